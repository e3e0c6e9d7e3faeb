/*
 * Serializable JAXB bean recording one button press on an offer: when it happened, which offer and
 * offer category, and which button. The button is held as an OfferButtonEnumeration but can also
 * be read and written as its integer id, which lets callers that only have numeric ids fill it in.
 * Request collects these records in its offer action list.
 */
package cz.taldatix.tmobile.wintell.ags.model;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType
public class OfferAction implements Serializable{
	private static final long serialVersionUID = 8635919232114830119L;
	private Date ts;
	private int offerId;
	private int offerCategoryId;
	private OfferButtonEnumeration button; 
	
	public Date getTs() {
		return ts;
	}
	public void setTs(Date ts) {
		this.ts = ts;
	}
	public int getOfferId() {
		return offerId;
	}
	public void setOfferId(int offerId) {
		this.offerId = offerId;
	}
	public int getOfferCategoryId() {
		return offerCategoryId;
	}
	public void setOfferCategoryId(int offerCategoryId) {
		this.offerCategoryId = offerCategoryId;
	}
	/**
	 * Requires button to be set; the id comes from the enum constant, for example BUTTON_DECLINE
	 * gives 4.
	 */
	public int getButtonId() {
		return button.id();
	}
	/**
	 * Resolves the id through OfferButtonEnumeration.fromId, so an unknown id such as 5 throws
	 * IllegalArgumentException and leaves the previous button unchanged.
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
	public OfferAction() {
	}
	public OfferAction(Date ts, int offerId, int offerCategoryId, OfferButtonEnumeration button) {
		super();
		this.ts = ts;
		this.offerId = offerId;
		this.offerCategoryId = offerCategoryId;
		this.button = button;
	}
	/**
	 * Requires both ts and button to be non-null; the output looks like
	 * [<date>,offer.id=7,offerCategoryId=3,btn=BUTTON_OPEN].
	 */
	@Override
	public String toString() {
		return "[" + ts.toString() + ",offer.id=" + this.offerId+",offerCategoryId="+this.offerCategoryId+",btn="+button.name()+"]";
	}

}
