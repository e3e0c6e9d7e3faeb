/* Stand-in for the T-Mobile wintell datatypes (not served): JAXB data classes, called members only. */
package cz.tmobile.ei.wintell.datatypes;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class Subscriber implements Serializable {

	private static final long serialVersionUID = 1L;

	protected BigInteger id;
	protected String msisdn;
	protected BigInteger contractType;
	protected String churnScore;
	protected String irpTags;
	protected Tariff tariff;
	protected List<Campaign> campaignList;
	protected List<Pac> pacList;
	protected List<Service> serviceList;

	public BigInteger getId() {
		return id;
	}

	public void setId(BigInteger value) {
		this.id = value;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public void setMsisdn(String value) {
		this.msisdn = value;
	}

	public BigInteger getContractType() {
		return contractType;
	}

	public void setContractType(BigInteger value) {
		this.contractType = value;
	}

	public String getChurnScore() {
		return churnScore;
	}

	public void setChurnScore(String value) {
		this.churnScore = value;
	}

	public String getIrpTags() {
		return irpTags;
	}

	public void setIrpTags(String value) {
		this.irpTags = value;
	}

	public Tariff getTariff() {
		return tariff;
	}

	public void setTariff(Tariff value) {
		this.tariff = value;
	}

	public List<Campaign> getCampaignList() {
		if (campaignList == null)
			campaignList = new ArrayList<Campaign>();
		return campaignList;
	}

	public List<Pac> getPacList() {
		if (pacList == null)
			pacList = new ArrayList<Pac>();
		return pacList;
	}

	public List<Service> getServiceList() {
		if (serviceList == null)
			serviceList = new ArrayList<Service>();
		return serviceList;
	}

}
