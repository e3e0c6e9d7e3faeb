/*
 * Maps a team type code table of caller-assigned integer ids and descriptions of up to 256
 * characters, with equality and hashing on the id alone.
 */
package cz.taldatix.tmobile.wintell;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name="REGISTRY_TEAM_TYPE")
public class RegistryTeamType implements Serializable {

	private static final long serialVersionUID = -1939802964000222294L;

	@Id
	@Column( name = "TEA_ID" )
	private int teamId;
	
	@Column(name = "TEA_DESC", length=256)
	private String description;

	public int getTeamId() {
		return teamId;
	}

	public void setTeamId(int teamId) {
		this.teamId = teamId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	@Transient
	public boolean equals(Object o){
		if( o == null || !(o instanceof RegistryTeamType) )
			return false;
		RegistryTeamType that = (RegistryTeamType)o;
		// Descriptions are ignored, so two instances with the same id are equal, and an instance
		// whose id was never set has 0.
		return this.teamId == that.teamId;
	}
	
	@Transient
	public int hashCode() {
		return Integer.hashCode(this.teamId); 
	}

}
