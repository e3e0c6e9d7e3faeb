package cz.taldatix.tmobile.wintell.ags.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Three profiles, each null until set. With FIELD access, the element names come from the field
 * names, so renaming a field changes the XML. The fixed serialVersionUID lets older serialized
 * forms load after field changes, with missing fields left null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType
public class SimProfiles implements Serializable {
	private static final long serialVersionUID = 1L;
	protected SimProfile simType;
	protected SimProfile electricalProfile;
	protected SimProfile graficalProfile;

	/**
	 * Gets the value of the simType property.
	 * 
	 * @return possible object is {@link SimProfile }
	 * 
	 */
	public SimProfile getSimType() {
		return simType;
	}

	/**
	 * Sets the value of the simType property.
	 * 
	 * @param value
	 *            allowed object is {@link SimProfile }
	 * 
	 */
	public void setSimType(SimProfile value) {
		this.simType = value;
	}

	/**
	 * Gets the value of the electricalProfile property.
	 * 
	 * @return possible object is {@link SimProfile }
	 * 
	 */
	public SimProfile getElectricalProfile() {
		return electricalProfile;
	}

	/**
	 * Sets the value of the electricalProfile property.
	 * 
	 * @param value
	 *            allowed object is {@link SimProfile }
	 * 
	 */
	public void setElectricalProfile(SimProfile value) {
		this.electricalProfile = value;
	}

	/**
	 * Gets the value of the graficalProfile property.
	 * 
	 * @return possible object is {@link SimProfile }
	 * 
	 */
	public SimProfile getGraficalProfile() {
		return graficalProfile;
	}

	/**
	 * Sets the value of the graficalProfile property.
	 * 
	 * @param value
	 *            allowed object is {@link SimProfile }
	 * 
	 */
	public void setGraficalProfile(SimProfile value) {
		this.graficalProfile = value;
	}

}
