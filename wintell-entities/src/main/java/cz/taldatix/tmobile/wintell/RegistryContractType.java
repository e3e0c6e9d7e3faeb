/*
 * Maps a contract type code table of caller-assigned integer ids, since no generator is declared,
 * and descriptions of up to 256 characters. Equality and hashing use only the id, so instances
 * with the same id but different descriptions are equal.
 */
package cz.taldatix.tmobile.wintell;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name="REGISTRY_CONTRACT_TYPE")
public class RegistryContractType implements Serializable {
	
	private static final long serialVersionUID = 6221409231695241416L;

	@Id
	@Column( name = "CT_ID" )
	private int contractId;
	
	@Column(name = "CT_DESC", length=256)
	private String description;

	public int getContractId() {
		return contractId;
	}

	public void setContractId(int contractId) {
		this.contractId = contractId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	@Transient
	public boolean equals(Object o){
		if( o == null || !(o instanceof RegistryContractType) )
			return false;
		RegistryContractType that = (RegistryContractType)o;
		return this.contractId == that.contractId;
	}
	
	@Transient
	public int hashCode() {
		return Integer.hashCode(this.contractId); 
	}

}
