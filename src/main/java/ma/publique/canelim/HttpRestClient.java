/*
 * Performs one HTTP GET and returns the response body as a String, or null when anything fails.
 * Each call builds its own client with fixed credentials scoped to the given server and timeouts
 * of 7.5 s to connect and 8.5 s to read. It shuts the client down before returning.
 */
package ma.publique.canelim;

import android.os.Build;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HttpRestClient {

	public static String getData(String url,String serveurAuth) {

		DefaultHttpClient httpclient = new DefaultHttpClient();
		try {
			// serveurAuth is "host:port" or a bare host (port 80)
			if (serveurAuth != null && serveurAuth.contains(":")) {
				// Only the first two pieces of the split are used, so "h:8080" gives host h and
				// port 8080. A non-numeric port throws inside the try, and the call ends in null.
				httpclient.getCredentialsProvider().setCredentials(
						new AuthScope(serveurAuth.split(":")[0],Integer
								.valueOf(serveurAuth.split(":")[1])),
						new UsernamePasswordCredentials("USERNAME",
								"PASSWORD"));
			} else {
				httpclient.getCredentialsProvider().setCredentials(
						new AuthScope(serveurAuth, 80),
						new UsernamePasswordCredentials("USERNAME",
								"PASSWORD"));
			}

			HttpParams httpParameters = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(httpParameters, 7500);
			HttpConnectionParams.setSoTimeout(httpParameters, 8500);
			httpclient.setParams(httpParameters);
			HttpContext localContext = new BasicHttpContext();

			HttpGet httpGet = new HttpGet(url);
			
			// BasicResponseHandler throws for any status of 300 or above, so those responses also
			// come back as null through the catch.
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			return httpclient.execute(httpGet, responseHandler,
					localContext);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			
			// Shutdown runs after execute has already read the whole body into the String, so the
			// returned value is not affected.
			httpclient.getConnectionManager().shutdown();

		}
		return null;
	}
	
	private static void disableConnectionReuseIfNecessary() {
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }
}
