/* Stand-in for the T-Mobile wintell datatypes (not served): JAXB data classes, called members only. */
package cz.tmobile.ei.wintell.datatypes;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class Customer implements Serializable {

	private static final long serialVersionUID = 1L;

	protected BigInteger id;
	protected MarketingSegment marketingSegment;
	protected String customerValue;
	protected CallCentre callCentre;
	protected List<BillingArrangement> billingArrangementList;
	protected List<Service> serviceList;

	public BigInteger getId() {
		return id;
	}

	public void setId(BigInteger value) {
		this.id = value;
	}

	public MarketingSegment getMarketingSegment() {
		return marketingSegment;
	}

	public void setMarketingSegment(MarketingSegment value) {
		this.marketingSegment = value;
	}

	public String getCustomerValue() {
		return customerValue;
	}

	public void setCustomerValue(String value) {
		this.customerValue = value;
	}

	public CallCentre getCallCentre() {
		return callCentre;
	}

	public void setCallCentre(CallCentre value) {
		this.callCentre = value;
	}

	public List<BillingArrangement> getBillingArrangementList() {
		if (billingArrangementList == null)
			billingArrangementList = new ArrayList<BillingArrangement>();
		return billingArrangementList;
	}

	public List<Service> getServiceList() {
		if (serviceList == null)
			serviceList = new ArrayList<Service>();
		return serviceList;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class MarketingSegment implements Serializable {

		private static final long serialVersionUID = 1L;

		protected BigInteger id;
		protected String name;

		public BigInteger getId() {
			return id;
		}

		public void setId(BigInteger value) {
			this.id = value;
		}

		public String getName() {
			return name;
		}

		public void setName(String value) {
			this.name = value;
		}

	}

}
