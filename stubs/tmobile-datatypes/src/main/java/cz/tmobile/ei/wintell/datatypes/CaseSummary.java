/* Stand-in for the T-Mobile wintell datatypes (not served): JAXB data classes, called members only. */
package cz.tmobile.ei.wintell.datatypes;

import java.io.Serializable;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class CaseSummary implements Serializable {

	private static final long serialVersionUID = 1L;

	protected JAXBElement<Double> cmplOpenCnt;
	protected JAXBElement<Double> cmplDispCnt;
	protected JAXBElement<Double> cmplCloseCnt;
	protected JAXBElement<Double> cmplSolveCnt;
	protected JAXBElement<Double> fraudCnt;
	protected JAXBElement<Double> collOpenCnt;
	protected JAXBElement<Double> termOpenCnt;
	protected JAXBElement<Double> reteAllCnt;
	protected JAXBElement<Double> reteOpenCnt;
	protected JAXBElement<Double> reteDispCnt;
	protected JAXBElement<Double> reteCloseCnt;
	protected JAXBElement<Double> reteAll14Cnt;
	protected JAXBElement<Double> reteOpen14Cnt;
	protected JAXBElement<Double> reteClose14Cnt;
	protected JAXBElement<Double> failOpenCnt;
	protected JAXBElement<Double> failDispCnt;
	protected JAXBElement<Double> failCloseCnt;
	protected JAXBElement<Double> salesCloseCnt;
	protected JAXBElement<Double> outboundCallsCnt;

	public JAXBElement<Double> getCmplOpenCnt() {
		return cmplOpenCnt;
	}

	public void setCmplOpenCnt(JAXBElement<Double> value) {
		this.cmplOpenCnt = value;
	}

	public JAXBElement<Double> getCmplDispCnt() {
		return cmplDispCnt;
	}

	public void setCmplDispCnt(JAXBElement<Double> value) {
		this.cmplDispCnt = value;
	}

	public JAXBElement<Double> getCmplCloseCnt() {
		return cmplCloseCnt;
	}

	public void setCmplCloseCnt(JAXBElement<Double> value) {
		this.cmplCloseCnt = value;
	}

	public JAXBElement<Double> getCmplSolveCnt() {
		return cmplSolveCnt;
	}

	public void setCmplSolveCnt(JAXBElement<Double> value) {
		this.cmplSolveCnt = value;
	}

	public JAXBElement<Double> getFraudCnt() {
		return fraudCnt;
	}

	public void setFraudCnt(JAXBElement<Double> value) {
		this.fraudCnt = value;
	}

	public JAXBElement<Double> getCollOpenCnt() {
		return collOpenCnt;
	}

	public void setCollOpenCnt(JAXBElement<Double> value) {
		this.collOpenCnt = value;
	}

	public JAXBElement<Double> getTermOpenCnt() {
		return termOpenCnt;
	}

	public void setTermOpenCnt(JAXBElement<Double> value) {
		this.termOpenCnt = value;
	}

	public JAXBElement<Double> getReteAllCnt() {
		return reteAllCnt;
	}

	public void setReteAllCnt(JAXBElement<Double> value) {
		this.reteAllCnt = value;
	}

	public JAXBElement<Double> getReteOpenCnt() {
		return reteOpenCnt;
	}

	public void setReteOpenCnt(JAXBElement<Double> value) {
		this.reteOpenCnt = value;
	}

	public JAXBElement<Double> getReteDispCnt() {
		return reteDispCnt;
	}

	public void setReteDispCnt(JAXBElement<Double> value) {
		this.reteDispCnt = value;
	}

	public JAXBElement<Double> getReteCloseCnt() {
		return reteCloseCnt;
	}

	public void setReteCloseCnt(JAXBElement<Double> value) {
		this.reteCloseCnt = value;
	}

	public JAXBElement<Double> getReteAll14Cnt() {
		return reteAll14Cnt;
	}

	public void setReteAll14Cnt(JAXBElement<Double> value) {
		this.reteAll14Cnt = value;
	}

	public JAXBElement<Double> getReteOpen14Cnt() {
		return reteOpen14Cnt;
	}

	public void setReteOpen14Cnt(JAXBElement<Double> value) {
		this.reteOpen14Cnt = value;
	}

	public JAXBElement<Double> getReteClose14Cnt() {
		return reteClose14Cnt;
	}

	public void setReteClose14Cnt(JAXBElement<Double> value) {
		this.reteClose14Cnt = value;
	}

	public JAXBElement<Double> getFailOpenCnt() {
		return failOpenCnt;
	}

	public void setFailOpenCnt(JAXBElement<Double> value) {
		this.failOpenCnt = value;
	}

	public JAXBElement<Double> getFailDispCnt() {
		return failDispCnt;
	}

	public void setFailDispCnt(JAXBElement<Double> value) {
		this.failDispCnt = value;
	}

	public JAXBElement<Double> getFailCloseCnt() {
		return failCloseCnt;
	}

	public void setFailCloseCnt(JAXBElement<Double> value) {
		this.failCloseCnt = value;
	}

	public JAXBElement<Double> getSalesCloseCnt() {
		return salesCloseCnt;
	}

	public void setSalesCloseCnt(JAXBElement<Double> value) {
		this.salesCloseCnt = value;
	}

	public JAXBElement<Double> getOutboundCallsCnt() {
		return outboundCallsCnt;
	}

	public void setOutboundCallsCnt(JAXBElement<Double> value) {
		this.outboundCallsCnt = value;
	}

}
