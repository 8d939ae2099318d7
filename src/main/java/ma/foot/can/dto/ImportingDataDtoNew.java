/*
 * Top-level object of one import payload: the server's next URL, a refresh stamp, and lists of
 * palmares, scorers, group rows and matches. ImportAsync parses the whole response into it and
 * passes it to DBAdapter.insertData. It then stores dateRefresh under KEY_MAJ and url under
 * newLink in preferences.
 */
package ma.foot.can.dto;

import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

@JsonRootName(value = "import")
public class ImportingDataDtoNew {
	
	
	private List<PalmaresDto> palmares ;
    private String url;
    private String dateRefresh;
    private List<ButeurDto> buteurs ;
       
	private List<GroupeDto> groupes;
	private List<MatchDtoNew> matchs;
	
	
	@JsonProperty("palmares") 
	public List<PalmaresDto> getPalmares() {
		return palmares;
	}
	public void setPalmares(List<PalmaresDto> palmares) {
		this.palmares = palmares;
	}
	
	@JsonProperty("url")
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	@JsonProperty("dateRefresh") 
	public String getDateRefresh() {
		return dateRefresh;
	}
	public void setDateRefresh(String dateRefresh) {
		this.dateRefresh = dateRefresh;
	}
	@JsonProperty("buteurs") 
	public List<ButeurDto> getButeurs() {
		return buteurs;
	}
	public void setButeurs(List<ButeurDto> buteurs) {
		this.buteurs = buteurs;
	}
	/**
	 * The "terrains" key is accepted, so parsing a payload that carries it does not fail as an
	 * unknown property. Its value is thrown away, and this getter always writes null.
	 */
	@JsonProperty("terrains")
	public List getTerrains() {
		return null;
	}
	public void setTerrains(List terrains) {
	}
	@JsonProperty("groupes") 
	public List<GroupeDto> getGroupes() {
		return groupes;
	}
	public void setGroupes(List<GroupeDto> groupes) {
		this.groupes = groupes;
	}
	@JsonProperty("matchs") 
	public List<MatchDtoNew> getMatchs() {
		return matchs;
	}
	public void setMatchs(List<MatchDtoNew> matchs) {
		this.matchs = matchs;
	}
}
