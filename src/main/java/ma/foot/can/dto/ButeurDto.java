package ma.foot.can.dto;

import com.fasterxml.jackson.annotation.JsonRootName;

import org.codehaus.jackson.annotate.JsonProperty;

@JsonRootName(value = "buteur")
public class ButeurDto {

	private String position;
	private String logo;
	@JsonProperty("joueur")
	private String nomJo;
	@JsonProperty("equipe")
	private String nomEq;
	private String score;

	@JsonProperty("position")
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	@JsonProperty("logo")
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	@JsonProperty("joueur")
	public String getNomJo() {
		return nomJo;
	}
	public void setNomJo(String nomJo) {
		this.nomJo = nomJo;
	}
	@JsonProperty("equipe")
	public String getNomEq() {
		return nomEq;
	}
	public void setNomEq(String nomEq) {
		this.nomEq = nomEq;
	}
	@JsonProperty("score")
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
}
