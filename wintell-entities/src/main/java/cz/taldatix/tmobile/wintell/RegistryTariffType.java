/*
 * Maps a tariff type code table keyed by a string code, with a description and a modification
 * date. Equality and hashing use only that code.
 */
package cz.taldatix.tmobile.wintell;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name="REGISTRY_TARIFF_TYPE")
public class RegistryTariffType implements Serializable {

	private static final long serialVersionUID = -7992154321585989420L;
	
	@Id
	@Column(name = "TART_CODE", length=256)
	private String  tartCode;
	
	@Column(name = "TART_DESC", length=256)
	private String  tartDesc;
	
	@Column(name = "MODIFY_DAT")
	private Date modifyDat;

	public String getTartCode() {
		return tartCode;
	}

	public void setTartCode(String tartCode) {
		this.tartCode = tartCode;
	}

	public String getTartDesc() {
		return tartDesc;
	}

	public void setTartDesc(String tartDesc) {
		this.tartDesc = tartDesc;
	}

	public Date getModifyDat() {
		return modifyDat;
	}

	public void setModifyDat(Date modifyDat) {
		this.modifyDat = modifyDat;
	}
	
	@Transient
	public boolean equals(Object o){
		if( o == null || !(o instanceof RegistryTariffType) )
			return false;
		RegistryTariffType that = (RegistryTariffType)o;
		// tartCode must be non-null, as it is dereferenced directly; an instance whose code was
		// never set throws NullPointerException here and in hashCode.
		return this.tartCode.equals(that.tartCode);
	}
	
	@Transient
	public int hashCode() {
		return this.tartCode.hashCode();
	}

}
