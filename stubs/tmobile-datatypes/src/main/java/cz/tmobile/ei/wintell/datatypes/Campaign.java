/* Stand-in for the T-Mobile wintell datatypes (not served): JAXB data classes, called members only. */
package cz.tmobile.ei.wintell.datatypes;

import java.io.Serializable;
import java.math.BigInteger;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
public class Campaign implements Serializable {

	private static final long serialVersionUID = 1L;

	protected BigInteger id;
	@XmlElementRef(name = "mktId", type = JAXBElement.class, required = false)
	protected JAXBElement<Double> mktId;
	@XmlElementRef(name = "cycleId", type = JAXBElement.class, required = false)
	protected JAXBElement<Double> cycleId;
	@XmlElementRef(name = "nodeId", type = JAXBElement.class, required = false)
	protected JAXBElement<Double> nodeId;
	@XmlElementRef(name = "name", type = JAXBElement.class, required = false)
	protected JAXBElement<String> name;
	@XmlElementRef(name = "startDate", type = JAXBElement.class, required = false)
	protected JAXBElement<XMLGregorianCalendar> startDate;
	@XmlElementRef(name = "endDate", type = JAXBElement.class, required = false)
	protected JAXBElement<XMLGregorianCalendar> endDate;
	@XmlElementRef(name = "wintellPriority", type = JAXBElement.class, required = false)
	protected JAXBElement<Double> wintellPriority;
	@XmlElementRef(name = "responseTrackingCode", type = JAXBElement.class, required = false)
	protected JAXBElement<String> responseTrackingCode;

	public BigInteger getId() {
		return id;
	}

	public void setId(BigInteger value) {
		this.id = value;
	}

	public JAXBElement<Double> getMktId() {
		return mktId;
	}

	public void setMktId(JAXBElement<Double> value) {
		this.mktId = value;
	}

	public JAXBElement<Double> getCycleId() {
		return cycleId;
	}

	public void setCycleId(JAXBElement<Double> value) {
		this.cycleId = value;
	}

	public JAXBElement<Double> getNodeId() {
		return nodeId;
	}

	public void setNodeId(JAXBElement<Double> value) {
		this.nodeId = value;
	}

	public JAXBElement<String> getName() {
		return name;
	}

	public void setName(JAXBElement<String> value) {
		this.name = value;
	}

	public JAXBElement<XMLGregorianCalendar> getStartDate() {
		return startDate;
	}

	public void setStartDate(JAXBElement<XMLGregorianCalendar> value) {
		this.startDate = value;
	}

	public JAXBElement<XMLGregorianCalendar> getEndDate() {
		return endDate;
	}

	public void setEndDate(JAXBElement<XMLGregorianCalendar> value) {
		this.endDate = value;
	}

	public JAXBElement<Double> getWintellPriority() {
		return wintellPriority;
	}

	public void setWintellPriority(JAXBElement<Double> value) {
		this.wintellPriority = value;
	}

	public JAXBElement<String> getResponseTrackingCode() {
		return responseTrackingCode;
	}

	public void setResponseTrackingCode(JAXBElement<String> value) {
		this.responseTrackingCode = value;
	}

}
