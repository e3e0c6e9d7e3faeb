package cz.taldatix.tmobile.wintell.ags.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Six independent slots, each a HintType or null. The tariff and add-on slots share one type and
 * differ only by element name, so swapping names in the annotations swaps their meaning silently.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HintGroupType", propOrder = { "optimalTariff1",
		"optimalAddOn1", "optimalTariff2", "optimalAddOn2", "upSellTariff",
		"upSellAddOn" })
public class HintGroupType implements Serializable {

	private final static long serialVersionUID = 3644712751863337293L;
	// Element names start with a capital letter, unlike the fields. XML that uses lower-case names
	// leaves these fields null, because unknown elements are skipped.
	@XmlElement(name = "OptimalTariff1")
	protected HintType optimalTariff1;
	@XmlElement(name = "OptimalAddOn1")
	protected HintType optimalAddOn1;
	@XmlElement(name = "OptimalTariff2")
	protected HintType optimalTariff2;
	@XmlElement(name = "OptimalAddOn2")
	protected HintType optimalAddOn2;
	@XmlElement(name = "UpSellTariff")
	protected HintType upSellTariff;
	@XmlElement(name = "UpSellAddOn")
	protected HintType upSellAddOn;

	/**
	 * Gets the value of the optimalTariff1 property.
	 * 
	 * @return possible object is {@link HintType }
	 * 
	 */
	public HintType getOptimalTariff1() {
		return optimalTariff1;
	}

	/**
	 * Sets the value of the optimalTariff1 property.
	 * 
	 * @param value
	 *            allowed object is {@link HintType }
	 * 
	 */
	public void setOptimalTariff1(HintType value) {
		// Stores the given instance itself, so later changes to that HintType show here.
		this.optimalTariff1 = value;
	}

	/**
	 * Gets the value of the optimalAddOn1 property.
	 * 
	 * @return possible object is {@link HintType }
	 * 
	 */
	public HintType getOptimalAddOn1() {
		return optimalAddOn1;
	}

	/**
	 * Sets the value of the optimalAddOn1 property.
	 * 
	 * @param value
	 *            allowed object is {@link HintType }
	 * 
	 */
	public void setOptimalAddOn1(HintType value) {
		this.optimalAddOn1 = value;
	}

	/**
	 * Gets the value of the optimalTariff2 property.
	 * 
	 * @return possible object is {@link HintType }
	 * 
	 */
	public HintType getOptimalTariff2() {
		return optimalTariff2;
	}

	/**
	 * Sets the value of the optimalTariff2 property.
	 * 
	 * @param value
	 *            allowed object is {@link HintType }
	 * 
	 */
	public void setOptimalTariff2(HintType value) {
		this.optimalTariff2 = value;
	}

	/**
	 * Gets the value of the optimalAddOn2 property.
	 * 
	 * @return possible object is {@link HintType }
	 * 
	 */
	public HintType getOptimalAddOn2() {
		return optimalAddOn2;
	}

	/**
	 * Sets the value of the optimalAddOn2 property.
	 * 
	 * @param value
	 *            allowed object is {@link HintType }
	 * 
	 */
	public void setOptimalAddOn2(HintType value) {
		this.optimalAddOn2 = value;
	}

	/**
	 * Gets the value of the upSellTariff property.
	 * 
	 * @return possible object is {@link HintType }
	 * 
	 */
	public HintType getUpSellTariff() {
		return upSellTariff;
	}

	/**
	 * Sets the value of the upSellTariff property.
	 * 
	 * @param value
	 *            allowed object is {@link HintType }
	 * 
	 */
	public void setUpSellTariff(HintType value) {
		this.upSellTariff = value;
	}

	/**
	 * Gets the value of the upSellAddOn property.
	 * 
	 * @return possible object is {@link HintType }
	 * 
	 */
	public HintType getUpSellAddOn() {
		return upSellAddOn;
	}

	/**
	 * Sets the value of the upSellAddOn property.
	 * 
	 * @param value
	 *            allowed object is {@link HintType }
	 * 
	 */
	public void setUpSellAddOn(HintType value) {
		this.upSellAddOn = value;
	}

}
