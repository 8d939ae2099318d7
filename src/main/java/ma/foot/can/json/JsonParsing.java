/*
 * Turns a JSON text into an ImportingDataDtoNew tree with a new codehaus ObjectMapper on each
 * call, passing any parse IOException up to the caller.
 */
package ma.foot.can.json;

import java.io.IOException;

import ma.foot.can.dto.ImportingDataDtoNew;

import org.codehaus.jackson.map.ObjectMapper;

public class JsonParsing {
	
	public static void main(String[] args) throws IOException  {
    	 new JsonParsing().jsonToJava(null);
    }
	
	public ImportingDataDtoNew jsonToJava(String json) throws IOException  {
		
		 ObjectMapper mapper = new ObjectMapper();
	     return mapper.readValue(json, ImportingDataDtoNew.class);
	}

}
