/* Stand-in for the T-Mobile wintell datatypes (not served): JAXB data classes, called members only. */
package cz.tmobile.ei.wintell.datatypes;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "wintellRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class WintellRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String MSISDN;
	protected Consumer consumer;

	public String getMSISDN() {
		return MSISDN;
	}

	public void setMSISDN(String value) {
		this.MSISDN = value;
	}

	public Consumer getConsumer() {
		return consumer;
	}

	public void setConsumer(Consumer value) {
		this.consumer = value;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Consumer implements Serializable {

		private static final long serialVersionUID = 1L;

		protected int CSTYPE;
		protected int EXTIDCS;

		public int getCSTYPE() {
			return CSTYPE;
		}

		public void setCSTYPE(int value) {
			this.CSTYPE = value;
		}

		public int getEXTIDCS() {
			return EXTIDCS;
		}

		public void setEXTIDCS(int value) {
			this.EXTIDCS = value;
		}

	}

}
