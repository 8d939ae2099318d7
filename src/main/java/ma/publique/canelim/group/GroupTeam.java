package ma.publique.canelim.group;

/**
 * A team of a group, the element type of Group's list.
 */
public class GroupTeam {
}
