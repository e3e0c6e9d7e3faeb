/* Stand-in for the T-Mobile wintell datatypes (not served): JAXB data classes, called members only. */
package cz.tmobile.ei.wintell.datatypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class CustomerStats implements Serializable {

	private static final long serialVersionUID = 1L;

	protected CaseSummary caseSummary;
	protected TeamMemberList teamMemberList;

	public CaseSummary getCaseSummary() {
		return caseSummary;
	}

	public void setCaseSummary(CaseSummary value) {
		this.caseSummary = value;
	}

	public TeamMemberList getTeamMemberList() {
		return teamMemberList;
	}

	public void setTeamMemberList(TeamMemberList value) {
		this.teamMemberList = value;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class TeamMemberList implements Serializable {

		private static final long serialVersionUID = 1L;

		protected List<TeamMember> teamMember;

		public List<TeamMember> getTeamMember() {
			if (teamMember == null)
				teamMember = new ArrayList<TeamMember>();
			return teamMember;
		}

	}

}
