package cz.taldatix.tmobile.wintell.ags.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * XML type SMServiceChangeParam, children in the order paramId, then paramValue. paramId is a
 * primitive, so it is always written, as 0 when unset.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SMServiceChangeParam", propOrder = { "paramId", "paramValue" })
public class Param implements Serializable {
	private static final long serialVersionUID = -6718636925324059610L;
	protected int paramId;
	@XmlElement(required = true)
	protected String paramValue;

	/**
	 * Gets the value of the paramId property.
	 * 
	 */
	public int getParamId() {
		return paramId;
	}

	/**
	 * Sets the value of the paramId property.
	 * 
	 */
	public void setParamId(int value) {
		this.paramId = value;
	}

	/**
	 * Gets the value of the paramValue property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getParamValue() {
		return paramValue;
	}

	/**
	 * Sets the value of the paramValue property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setParamValue(String value) {
		this.paramValue = value;
	}

}
