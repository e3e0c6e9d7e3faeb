/* Stand-in for the T-Mobile wintell datatypes (not served): JAXB data classes, called members only. */
package cz.tmobile.ei.wintell.datatypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "moreInfoResp")
@XmlAccessorType(XmlAccessType.FIELD)
public class MoreInfoResp implements Serializable {

	private static final long serialVersionUID = 1L;

	protected SubscriberStats subscriber;
	protected CustomerStats customer;
	protected BillingArrangementStats billingArrangement;
	protected String clfyUser;
	@XmlElementRef(name = "clfyTeam", type = JAXBElement.class, required = false)
	protected JAXBElement<Double> clfyTeam;
	protected PacList pacList;
	protected SkillList skillList;
	protected List<CalcValuesRecord> calcValues;

	public SubscriberStats getSubscriber() {
		return subscriber;
	}

	public void setSubscriber(SubscriberStats value) {
		this.subscriber = value;
	}

	public CustomerStats getCustomer() {
		return customer;
	}

	public void setCustomer(CustomerStats value) {
		this.customer = value;
	}

	public BillingArrangementStats getBillingArrangement() {
		return billingArrangement;
	}

	public void setBillingArrangement(BillingArrangementStats value) {
		this.billingArrangement = value;
	}

	public String getClfyUser() {
		return clfyUser;
	}

	public void setClfyUser(String value) {
		this.clfyUser = value;
	}

	public JAXBElement<Double> getClfyTeam() {
		return clfyTeam;
	}

	public void setClfyTeam(JAXBElement<Double> value) {
		this.clfyTeam = value;
	}

	public PacList getPacList() {
		return pacList;
	}

	public void setPacList(PacList value) {
		this.pacList = value;
	}

	public SkillList getSkillList() {
		return skillList;
	}

	public void setSkillList(SkillList value) {
		this.skillList = value;
	}

	public List<CalcValuesRecord> getCalcValues() {
		if (calcValues == null)
			calcValues = new ArrayList<CalcValuesRecord>();
		return calcValues;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class PacList implements Serializable {

		private static final long serialVersionUID = 1L;

		protected List<Pac> pac;

		public List<Pac> getPac() {
			if (pac == null)
				pac = new ArrayList<Pac>();
			return pac;
		}

	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class SkillList implements Serializable {

		private static final long serialVersionUID = 1L;

		protected List<Skill> skill;

		public List<Skill> getSkill() {
			if (skill == null)
				skill = new ArrayList<Skill>();
			return skill;
		}

	}

}
