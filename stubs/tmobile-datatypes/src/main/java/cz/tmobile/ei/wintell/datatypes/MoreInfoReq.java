/* Stand-in for the T-Mobile wintell datatypes (not served): JAXB data classes, called members only. */
package cz.tmobile.ei.wintell.datatypes;

import java.io.Serializable;
import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "moreInfoReq")
@XmlAccessorType(XmlAccessType.FIELD)
public class MoreInfoReq implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String MSISDN;
	protected BigInteger subscriberId;
	protected BigInteger userPin;
	protected boolean billingArrangementInfo;
	protected boolean pacList;
	protected boolean skillList;
	protected boolean customerInfo;
	protected boolean subscriberInfo;
	protected boolean TLSPoints;
	protected boolean teamMemberFullInfo;

	public String getMSISDN() {
		return MSISDN;
	}

	public void setMSISDN(String value) {
		this.MSISDN = value;
	}

	public BigInteger getSubscriberId() {
		return subscriberId;
	}

	public void setSubscriberId(BigInteger value) {
		this.subscriberId = value;
	}

	public BigInteger getUserPin() {
		return userPin;
	}

	public void setUserPin(BigInteger value) {
		this.userPin = value;
	}

	public boolean isBillingArrangementInfo() {
		return billingArrangementInfo;
	}

	public void setBillingArrangementInfo(boolean value) {
		this.billingArrangementInfo = value;
	}

	public boolean isPacList() {
		return pacList;
	}

	public void setPacList(boolean value) {
		this.pacList = value;
	}

	public boolean isSkillList() {
		return skillList;
	}

	public void setSkillList(boolean value) {
		this.skillList = value;
	}

	public boolean isCustomerInfo() {
		return customerInfo;
	}

	public void setCustomerInfo(boolean value) {
		this.customerInfo = value;
	}

	public boolean isSubscriberInfo() {
		return subscriberInfo;
	}

	public void setSubscriberInfo(boolean value) {
		this.subscriberInfo = value;
	}

	public boolean isTLSPoints() {
		return TLSPoints;
	}

	public void setTLSPoints(boolean value) {
		this.TLSPoints = value;
	}

	public boolean isTeamMemberFullInfo() {
		return teamMemberFullInfo;
	}

	public void setTeamMemberFullInfo(boolean value) {
		this.teamMemberFullInfo = value;
	}

}
