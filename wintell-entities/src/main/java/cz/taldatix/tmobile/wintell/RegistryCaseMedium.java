/*
 * Maps a case medium code table where CM_ID is assigned by the caller, since no generator is
 * declared, and CM_DESC is unique. The caseMediumByDesc query thus finds at most one medium per
 * description, and equality and hashing use only the id.
 */
package cz.taldatix.tmobile.wintell;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

@Entity
@Table(name="REGISTRY_CASE_MEDIUM", 
		uniqueConstraints=@UniqueConstraint(columnNames={"CM_DESC"}))
@NamedQueries({
	// ?1 is a positional parameter compared for equality with the description.
	@NamedQuery( name = "caseMediumByDesc",
			query = "SELECT OBJECT(x) FROM RegistryCaseMedium x WHERE x.description = ?1")
})
public class RegistryCaseMedium implements Serializable {
	
	private static final long serialVersionUID = -4797532266915920702L;

	@Id
	@Column( name = "CM_ID" )
	private int mediumId;
	
	@Column(name = "CM_DESC", length=256)
	private String description;

	public int getMediumId() {
		return mediumId;
	}

	public void setMediumId(int mediumId) {
		this.mediumId = mediumId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	@Transient
	public boolean equals(Object o){
		if( o == null || !(o instanceof RegistryCaseMedium) )
			return false;
		RegistryCaseMedium that = (RegistryCaseMedium)o;
		// Two instances with the same id are equal even if their descriptions differ.
		return this.mediumId == that.mediumId;
	}
	
	@Transient
	public int hashCode() {
		return Integer.hashCode(this.mediumId); 
	}

}
