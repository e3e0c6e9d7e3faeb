package cz.taldatix.tmobile.wintell.ags.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HintsType", propOrder = { "subId", "unlimited", "hit",
		"nonHit" })
public class HintsType implements Serializable {

	private final static long serialVersionUID = 3685512873712847505L;
	// Primitive long, so a missing sub_id unmarshals as 0 rather than null.
	@XmlElement(name = "sub_id")
	protected long subId;
	// Each of the three groups is null when its element is absent, so check before reading hints
	// from it.
	protected HintGroupType unlimited;
	protected HintGroupType hit;
	protected HintGroupType nonHit;

	// JAXB needs a no-argument constructor to create instances. Keep it if other constructors are
	// added.
	public HintsType() {

	}

	/**
	 * Gets the value of the subId property.
	 * 
	 */
	public long getSubId() {
		return subId;
	}

	/**
	 * Sets the value of the subId property.
	 * 
	 */
	public void setSubId(long value) {
		this.subId = value;
	}

	/**
	 * Gets the value of the unlimited property.
	 * 
	 * @return possible object is {@link HintGroupType }
	 * 
	 */
	public HintGroupType getUnlimited() {
		return unlimited;
	}

	/**
	 * Sets the value of the unlimited property.
	 * 
	 * @param value
	 *            allowed object is {@link HintGroupType }
	 * 
	 */
	public void setUnlimited(HintGroupType value) {
		this.unlimited = value;
	}

	/**
	 * Gets the value of the hit property.
	 * 
	 * @return possible object is {@link HintGroupType }
	 * 
	 */
	public HintGroupType getHit() {
		return hit;
	}

	/**
	 * Sets the value of the hit property.
	 * 
	 * @param value
	 *            allowed object is {@link HintGroupType }
	 * 
	 */
	public void setHit(HintGroupType value) {
		this.hit = value;
	}

	/**
	 * Gets the value of the nonHit property.
	 * 
	 * @return possible object is {@link HintGroupType }
	 * 
	 */
	public HintGroupType getNonHit() {
		return nonHit;
	}

	/**
	 * Sets the value of the nonHit property.
	 * 
	 * @param value
	 *            allowed object is {@link HintGroupType }
	 * 
	 */
	public void setNonHit(HintGroupType value) {
		this.nonHit = value;
	}

}
