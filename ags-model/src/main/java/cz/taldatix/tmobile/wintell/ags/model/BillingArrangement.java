/*
 * A serializable bean that JAXB binds field by field, holding an int id, an average invoice amount
 * and a list of Subscriber beans.
 */
package cz.taldatix.tmobile.wintell.ags.model;

import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType
public class BillingArrangement implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private double avgInvoiceAmount;
	/**
	 * Starts as an empty list, so callers can add to the getter's result at once.
	 * setSubscriberList stores the given reference as it is, so null is accepted.
	 */
	private ArrayList<Subscriber> subscriberList = new ArrayList<Subscriber>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public double getAvgInvoiceAmount() {
		return avgInvoiceAmount;
	}

	public void setAvgInvoiceAmount(double avgInvoiceAmount) {
		this.avgInvoiceAmount = avgInvoiceAmount;
	}

	public ArrayList<Subscriber> getSubscriberList() {
		return subscriberList;
	}

	public void setSubscriberList(ArrayList<Subscriber> subscriberList) {
		this.subscriberList = subscriberList;
	}

}
