/*
 * Serializable, JAXB field-mapped customer record with scalar attributes, an optional CallCentre,
 * and lists of services and billing arrangements. Both lists start empty, one filled in the
 * constructor and one at its declaration. The getters return the live lists, so changes made
 * through them alter this customer.
 */
package cz.taldatix.tmobile.wintell.ags.model;

import java.io.Serializable;
import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType
public class Customer implements Serializable {
	
	private static final long serialVersionUID = 862551011922758158L;
	private int id;
	private String marketingSegment;
	private String customerValue;
	private String csql;
	private int numSimCards;
	private CallCentre callCentre;
	
	/**
	 * Created in the constructor, not at declaration; setServiceList can replace it with another
	 * list or null.
	 */
	private ArrayList<Service> serviceList;
	private ArrayList<BillingArrangement> billingArrangementList = new ArrayList<BillingArrangement>();
	
	public Customer() {
		serviceList = new ArrayList<Service>();
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getMarketingSegment() {
		return marketingSegment;
	}
	public void setMarketingSegment(String marketingSegment) {
		this.marketingSegment = marketingSegment;
	}
	public String getCustomerValue() {
		return customerValue;
	}
	public void setCustomerValue(String customerValue) {
		this.customerValue = customerValue;
	}
	public String getCsql() {
		return csql;
	}
	public void setCsql(String csql) {
		this.csql = csql;
	}
	public int getNumSimCards() {
		return numSimCards;
	}
	
	public CallCentre getCallCentre() {
		return callCentre;
	}
	public void setCallCentre(CallCentre callCentre) {
		this.callCentre = callCentre;
	}
	public ArrayList<Service> getServiceList() {
		return serviceList;
	}
	public ArrayList<BillingArrangement> getBillingArrangementList() {
		return billingArrangementList;
	}

	public void setServiceList(ArrayList<Service> serviceList) {
		this.serviceList = serviceList;
	}
	
	/**
	 * Recreates the list if setServiceList(null) left it empty, so adding never hits a null list.
	 */
	public void addService(Service service) {
		if (serviceList==null) {
			serviceList = new ArrayList<Service>();
		}
		serviceList.add(service);
	}

	public void setBillingArrangementList(ArrayList<BillingArrangement> billingArrangementList) {
		this.billingArrangementList = billingArrangementList;
	}

	/**
	 * Same lazy recreation as addService, for when setBillingArrangementList(null) was called.
	 */
	public void addBillingArrangement(BillingArrangement billingArrangement) {
		if (billingArrangementList == null) {
			billingArrangementList = new ArrayList<BillingArrangement>();
		}
		billingArrangementList.add(billingArrangement);
	}
	
	public void setNumSimCards(int numSimCards) {
		this.numSimCards = numSimCards;
	}
}
