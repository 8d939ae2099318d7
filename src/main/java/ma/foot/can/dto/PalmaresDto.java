package ma.foot.can.dto;

import com.fasterxml.jackson.annotation.JsonRootName;

import org.codehaus.jackson.annotate.JsonProperty;

@JsonRootName(value = "palmares")
public class PalmaresDto {

	private Integer idt;
	private String logo;
	private String pays;
	private String nbre;

	@JsonProperty("idt")
	public Integer getIdt() {
		return idt;
	}
	public void setIdt(Integer idt) {
		this.idt = idt;
	}
	@JsonProperty("logo")
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	@JsonProperty("pays")
	public String getPays() {
		return pays;
	}
	public void setPays(String pays) {
		this.pays = pays;
	}
	@JsonProperty("nbre")
	public String getNbre() {
		return nbre;
	}
	public void setNbre(String nbre) {
		this.nbre = nbre;
	}
}
