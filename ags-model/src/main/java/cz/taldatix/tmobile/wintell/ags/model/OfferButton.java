/*
 * Value object pairing an offer id with the button chosen for it, usable as a key in hash-based
 * collections. Equality and hashing use both fields, and the button is stored as an enum constant
 * but exposed also through its integer id.
 */
package cz.taldatix.tmobile.wintell.ags.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType
public class OfferButton implements Serializable {
	
	private static final long serialVersionUID = -4586740068886173179L;
	private int offerId;
	private OfferButtonEnumeration button; 

	public int getOfferId() {
		return offerId;
	}

	public void setOfferId(int offerId) {
		this.offerId = offerId;
	}

	/**
	 * Requires button to be set; returns the enum's numeric id.
	 */
	public int getButtonId() {
		return button.id();
	}

	/**
	 * Unknown ids throw IllegalArgumentException from fromId, leaving the stored button unchanged.
	 */
	public void setButtonId(int buttonId) {
		this.button = OfferButtonEnumeration.fromId(buttonId);
	}

	public void setButton(OfferButtonEnumeration button) {
		this.button = button;
	}

	public OfferButtonEnumeration getButton() {
		return this.button;
	}

	public OfferButton() {
	}

	public OfferButton(int offerId, OfferButtonEnumeration button) {
		super();
		this.offerId = offerId;
		this.button = button;
	}


	/**
	 * Combines both fields used by equals; a null button contributes 0, so with button null and
	 * offerId 5 the result is 31*(31*1+0)+5 = 966.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((button == null) ? 0 : button.hashCode());
		result = prime * result + offerId;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		OfferButton other = (OfferButton) obj;
		// Enum constants are singletons, so identity comparison is enough and also handles null on
		// either side.
		if (button != other.button)
			return false;
		if (offerId != other.offerId)
			return false;
		return true;
	}
	
	

}
