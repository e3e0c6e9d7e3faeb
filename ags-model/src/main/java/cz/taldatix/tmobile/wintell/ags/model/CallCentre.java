/*
 * Serializable, JAXB field-mapped holder for a call centre's service level. The level is an int
 * that defaults to zero.
 */
package cz.taldatix.tmobile.wintell.ags.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType
public class CallCentre implements Serializable {
	
	private static final long serialVersionUID = 6397385156831720426L;
	private int serviceLevel;

	public int getServiceLevel() {
		return serviceLevel;
	}

	public void setServiceLevel(int serviceLevel) {
		this.serviceLevel = serviceLevel;
	}
	
}
