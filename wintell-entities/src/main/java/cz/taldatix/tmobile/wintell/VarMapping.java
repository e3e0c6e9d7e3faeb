/*
 * JPA entity listing the variables that action parameters can be mapped from; each row is a
 * caller-assigned string id with a description, read and written only through plain getters and
 * setters.
 */
package cz.taldatix.tmobile.wintell;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/***
 * VarMapping entity keeps available Wintell vars to map action parametersfrom
 *
 */
@Entity
@Table( name="ACTION_TEMPLATE_VARMAPS" )
public class VarMapping implements Serializable 
{
	private static final long	serialVersionUID	= 4641171343761420841L;
	
	/**
	 * There is no generator, so varId must be set before the entity is persisted.
	 */
	@Id
	@Column(name="VAR_ID" )
	private String				varId;
	
	@Column(name="DESCRIPTION" )
	private String				description;
	
	
	public String getVarId() {
		return varId;
	}
	public void setVarId(String varId) {
		this.varId = varId;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	 

	
}
