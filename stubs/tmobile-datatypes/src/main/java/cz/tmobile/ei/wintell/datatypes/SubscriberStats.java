/* Stand-in for the T-Mobile wintell datatypes (not served): JAXB data classes, called members only. */
package cz.tmobile.ei.wintell.datatypes;

import java.io.Serializable;
import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class SubscriberStats implements Serializable {

	private static final long serialVersionUID = 1L;

	protected CallStats callStats;
	protected BigInteger tarifId;
	protected BigInteger contractType;
	protected String churnScore;
	protected CaseSummary caseSummary;
	protected HintsType hints;
	protected ArdwTariffsType ardwTariffs;

	public CallStats getCallStats() {
		return callStats;
	}

	public void setCallStats(CallStats value) {
		this.callStats = value;
	}

	public BigInteger getTarifId() {
		return tarifId;
	}

	public void setTarifId(BigInteger value) {
		this.tarifId = value;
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

	public CaseSummary getCaseSummary() {
		return caseSummary;
	}

	public void setCaseSummary(CaseSummary value) {
		this.caseSummary = value;
	}

	public HintsType getHints() {
		return hints;
	}

	public void setHints(HintsType value) {
		this.hints = value;
	}

	public ArdwTariffsType getArdwTariffs() {
		return ardwTariffs;
	}

	public void setArdwTariffs(ArdwTariffsType value) {
		this.ardwTariffs = value;
	}

}
