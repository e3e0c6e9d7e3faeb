/* Stand-in for the T-Mobile wintell datatypes (not served): JAXB data classes, called members only. */
package cz.tmobile.ei.wintell.datatypes;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class CallStats implements Serializable {

	private static final long serialVersionUID = 1L;

	protected Double tmczCallQtyM1;
	protected Double tmczCallQtyM2;
	protected Double tmczCallQtyM3;
	protected Double tmczCallCntM1;
	protected Double tmczCallCntM2;
	protected Double tmczCallCntM3;

	public Double getTmczCallQtyM1() {
		return tmczCallQtyM1;
	}

	public void setTmczCallQtyM1(Double value) {
		this.tmczCallQtyM1 = value;
	}

	public Double getTmczCallQtyM2() {
		return tmczCallQtyM2;
	}

	public void setTmczCallQtyM2(Double value) {
		this.tmczCallQtyM2 = value;
	}

	public Double getTmczCallQtyM3() {
		return tmczCallQtyM3;
	}

	public void setTmczCallQtyM3(Double value) {
		this.tmczCallQtyM3 = value;
	}

	public Double getTmczCallCntM1() {
		return tmczCallCntM1;
	}

	public void setTmczCallCntM1(Double value) {
		this.tmczCallCntM1 = value;
	}

	public Double getTmczCallCntM2() {
		return tmczCallCntM2;
	}

	public void setTmczCallCntM2(Double value) {
		this.tmczCallCntM2 = value;
	}

	public Double getTmczCallCntM3() {
		return tmczCallCntM3;
	}

	public void setTmczCallCntM3(Double value) {
		this.tmczCallCntM3 = value;
	}

}
