/* Stand-in for the T-Mobile wintell datatypes (not served): JAXB data classes, called members only. */
package cz.tmobile.ei.wintell.datatypes;

import java.io.Serializable;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;

@XmlAccessorType(XmlAccessType.FIELD)
public class CaseSummary implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElementRef(name = "cmplOpenCnt", type = JAXBElement.class, required = false)
	protected JAXBElement<Double> cmplOpenCnt;
	@XmlElementRef(name = "cmplDispCnt", type = JAXBElement.class, required = false)
	protected JAXBElement<Double> cmplDispCnt;
	@XmlElementRef(name = "cmplCloseCnt", type = JAXBElement.class, required = false)
	protected JAXBElement<Double> cmplCloseCnt;
	@XmlElementRef(name = "cmplSolveCnt", type = JAXBElement.class, required = false)
	protected JAXBElement<Double> cmplSolveCnt;
	@XmlElementRef(name = "fraudCnt", type = JAXBElement.class, required = false)
	protected JAXBElement<Double> fraudCnt;
	@XmlElementRef(name = "collOpenCnt", type = JAXBElement.class, required = false)
	protected JAXBElement<Double> collOpenCnt;
	@XmlElementRef(name = "termOpenCnt", type = JAXBElement.class, required = false)
	protected JAXBElement<Double> termOpenCnt;
	@XmlElementRef(name = "reteAllCnt", type = JAXBElement.class, required = false)
	protected JAXBElement<Double> reteAllCnt;
	@XmlElementRef(name = "reteOpenCnt", type = JAXBElement.class, required = false)
	protected JAXBElement<Double> reteOpenCnt;
	@XmlElementRef(name = "reteDispCnt", type = JAXBElement.class, required = false)
	protected JAXBElement<Double> reteDispCnt;
	@XmlElementRef(name = "reteCloseCnt", type = JAXBElement.class, required = false)
	protected JAXBElement<Double> reteCloseCnt;
	@XmlElementRef(name = "reteAll14Cnt", type = JAXBElement.class, required = false)
	protected JAXBElement<Double> reteAll14Cnt;
	@XmlElementRef(name = "reteOpen14Cnt", type = JAXBElement.class, required = false)
	protected JAXBElement<Double> reteOpen14Cnt;
	@XmlElementRef(name = "reteClose14Cnt", type = JAXBElement.class, required = false)
	protected JAXBElement<Double> reteClose14Cnt;
	@XmlElementRef(name = "failOpenCnt", type = JAXBElement.class, required = false)
	protected JAXBElement<Double> failOpenCnt;
	@XmlElementRef(name = "failDispCnt", type = JAXBElement.class, required = false)
	protected JAXBElement<Double> failDispCnt;
	@XmlElementRef(name = "failCloseCnt", type = JAXBElement.class, required = false)
	protected JAXBElement<Double> failCloseCnt;
	@XmlElementRef(name = "salesCloseCnt", type = JAXBElement.class, required = false)
	protected JAXBElement<Double> salesCloseCnt;
	@XmlElementRef(name = "outboundCallsCnt", type = JAXBElement.class, required = false)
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
