/*
 * Describes one match for JSON transport: names, logos and scores in pairs ending in 1 and 2, plus
 * date, time, venue, phase, group, status flags and two event logs. Every value except the flags
 * and the logs is a String. Jackson fills it through the setters and writes it through the
 * getters, using the keys named in the JsonProperty annotations.
 */
package ma.foot.can.dto;

import com.fasterxml.jackson.annotation.JsonRootName;

import org.codehaus.jackson.annotate.JsonProperty;

@JsonRootName(value = "match")
public class MatchDtoNew {
	
	private String idt,equipe1,equipe2,logo1,logo2,score1,score2,scorePena1,scorePena2,dateMatch,heureMatch,terrain,idtPhase,groupe,rnd;
	/**
	 * Both event builders start empty rather than null, so code can append to a fresh object at
	 * once. The setters below can replace them, including with null.
	 */
	private StringBuilder events1 = new StringBuilder();
	private StringBuilder events2 = new StringBuilder();
	private String phase,scorePro1,scorePro2;
	/**
	 * These primitive flags default to false, so a payload that lacks one of these keys leaves
	 * that flag false.
	 */
	private boolean finMatch=false,prolongation=false,penaltie=false,enCours=false;
	
	@JsonProperty("rnd")
	public String getRnd() {
		return rnd;
	}
	public void setRnd(String rnd) {
		this.rnd = rnd;
	}
	/**
	 * enCours and phase carry no annotation but are still mapped, under the keys "enCours" and
	 * "phase", because Jackson detects public getters and setters by their bean names.
	 */
	public boolean isEnCours() {
		return enCours;
	}
	public void setEnCours(boolean enCours) {
		this.enCours = enCours;
	}
	public String getPhase() {
		return phase;
	}
	public void setPhase(String phase) {
		this.phase = phase;
	}
	@JsonProperty("scorePro1") 
	public String getScorePro1() {
		return scorePro1;
	}
	public void setScorePro1(String scorePro1) {
		this.scorePro1 = scorePro1;
	}
	@JsonProperty("scorePro2") 
	public String getScorePro2() {
		return scorePro2;
	}
	public void setScorePro2(String scorePro2) {
		this.scorePro2 = scorePro2;
	}
	@JsonProperty("groupe")
	public String getGroupe() {
		return groupe;
	}
	public void setGroupe(String groupe) {
		this.groupe = groupe;
	}
	@JsonProperty("idt") 
	public String getIdt() {
		return idt;
	}
	
	
	/**
	 * The boolean getters use the is prefix, and the annotations fix their JSON keys as finMatch,
	 * prolongation and penaltie.
	 */
	@JsonProperty("finMatch") 
	public boolean isFinMatch() {
		return finMatch;
	}
	@JsonProperty("prolongation") 
	public boolean isProlongation() {
		return prolongation;
	}
	@JsonProperty("penaltie") 
	public boolean isPenaltie() {
		return penaltie;
	}
	@JsonProperty("equipe1") 
	public String getEquipe1() {
		return equipe1;
	}
	@JsonProperty("equipe2") 
	public String getEquipe2() {
		return equipe2;
	}
	@JsonProperty("logo1") 
	public String getLogo1() {
		return logo1;
	}
	@JsonProperty("logo2") 
	public String getLogo2() {
		return logo2;
	}
	@JsonProperty("score1") 
	public String getScore1() {
		return score1;
	}
	@JsonProperty("score2") 
	public String getScore2() {
		return score2;
	}
	@JsonProperty("scorePena1") 
	public String getScorePena1() {
		return scorePena1;
	}
	@JsonProperty("scorePena2") 
	public String getScorePena2() {
		return scorePena2;
	}
	@JsonProperty("dateMatch") 
	public String getDateMatch() {
		return dateMatch;
	}
	@JsonProperty("heureMatch") 
	public String getHeureMatch() {
		return heureMatch;
	}
	/**
	 * These getters return the live builders, not copies, so appending to a returned builder
	 * changes this match.
	 */
	@JsonProperty("events1") 
	public StringBuilder getEvents1() {
		return events1;
	}
	@JsonProperty("events2") 
	public StringBuilder getEvents2() {
		return events2;
	}
	@JsonProperty("terrain") 
	public String getTerrain() {
		return terrain;
	}
	@JsonProperty("idtPhase") 
	public String getIdtPhase() {
		return idtPhase;
	}
	
	public void setIdt(String idt) {
		this.idt = idt;
	}
	public void setFinMatch(boolean finMatch) {
		this.finMatch = finMatch;
	}
	public void setProlongation(boolean prolongation) {
		this.prolongation = prolongation;
	}
	public void setPenaltie(boolean penaltie) {
		this.penaltie = penaltie;
	}
	public void setEquipe1(String equipe1) {
		this.equipe1 = equipe1;
	}
	public void setEquipe2(String equipe2) {
		this.equipe2 = equipe2;
	}
	public void setLogo1(String logo1) {
		this.logo1 = logo1;
	}
	public void setLogo2(String logo2) {
		this.logo2 = logo2;
	}
	public void setScore1(String score1) {
		this.score1 = score1;
	}
	public void setScore2(String score2) {
		this.score2 = score2;
	}
	public void setScorePena1(String scorePena1) {
		this.scorePena1 = scorePena1;
	}
	public void setScorePena2(String scorePena2) {
		this.scorePena2 = scorePena2;
	}
	public void setDateMatch(String dateMatch) {
		this.dateMatch = dateMatch;
	}
	public void setHeureMatch(String heureMatch) {
		this.heureMatch = heureMatch;
	}
	
	public void setEvents1(StringBuilder events1) {
		this.events1 = events1;
	}
	public void setEvents2(StringBuilder events2) {
		this.events2 = events2;
	}
	public void setTerrain(String terrain) {
		this.terrain = terrain;
	}
	public void setIdtPhase(String idtPhase) {
		this.idtPhase = idtPhase;
	}
}
