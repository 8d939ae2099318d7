/*
 * Plain holder that pairs a group's name with its list of GroupTeam entries; the setter stores the
 * given list reference as it is.
 */
package ma.publique.canelim.group;

import java.util.List;

public class Group {
	private String nameGroup;
	private List<GroupTeam> listTeams;

	public List<GroupTeam> getListTeams() {
		return listTeams;
	}

	public void setListTeams(List<GroupTeam> listTeams) {
		this.listTeams = listTeams;
	}

	public String getNameGroup() {
		return nameGroup;
	}

	public void setNameGroup(String nameGroup) {
		this.nameGroup = nameGroup;
	}
	
}
