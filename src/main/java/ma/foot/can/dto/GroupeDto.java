/*
 * Holds one team's row in a group standings table as carried in JSON: identifiers, team and group
 * names, logo and result counters, each kept as a String. Jackson fills it through the setters and
 * writes it through the annotated getters. It travels inside the groupes list of
 * ImportingDataDtoNew.
 */
package ma.foot.can.dto;

import com.fasterxml.jackson.annotation.JsonRootName;

import org.codehaus.jackson.annotate.JsonProperty;

@JsonRootName(value = "groupe")
public class GroupeDto {
	
	private String idt;
	private String idtEquipe;
	/**
	 * The JSON key "equipe" maps to nomEq, both here and on its getter, so the Java field name
	 * never appears in the JSON.
	 */
	@JsonProperty("equipe")
	private String nomEq;
	private String qualifie;
	@JsonProperty("groupe")
	private String nomGroupe;
	private String logo;
	/**
	 * The score and the counters below are text, so comparing them as Strings puts "10" before
	 * "9". Parse them before doing any arithmetic or sorting.
	 */
	private String score;
	private String wins;
	private String loss;
	private String draws;
	private String diff;
	
	
	public String getIdt() {
		return idt;
	}
	public String getQualifie() {
		return qualifie;
	}
	public void setQualifie(String qualifie) {
		this.qualifie = qualifie;
	}
	public void setIdt(String idt) {
		this.idt = idt;
	}
	@JsonProperty("score")
	public String getScore() {
		return score;
	}
	@JsonProperty("idtEquipe")
	public String getIdtEquipe() {
		return idtEquipe;
	}
	public void setIdtEquipe(String idtEquipe) {
		this.idtEquipe = idtEquipe;
	}	
	@JsonProperty("wins")
	public String getWins() {
		return wins;
	}
	public void setWins(String wins) {
		this.wins = wins;
	}
	
	@JsonProperty("loss")
	public String getLoss() {
		return loss;
	}
	public void setLoss(String loss) {
		this.loss = loss;
	}
	@JsonProperty("draws")
	public String getDraws() {
		return draws;
	}
	public void setDraws(String draws) {
		this.draws = draws;
	}
	@JsonProperty("diff")
	public String getDiff() {
		return diff;
	}
	public void setDiff(String diff) {
		this.diff = diff;
	}
	public void setScore(String score) {
		this.score = score;
	}
	@JsonProperty("logo")
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	@JsonProperty("equipe")
	public String getNomEq() {
		return nomEq;
	}
	public void setNomEq(String nomEq) {
		this.nomEq = nomEq;
	}
	@JsonProperty("groupe")
	public String getNomGroupe() {
		return nomGroupe;
	}
	public void setNomGroupe(String nomGroupe) {
		this.nomGroupe = nomGroupe;
	}	
}
