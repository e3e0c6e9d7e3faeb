/* Stand-in for the T-Mobile wintell datatypes (not served): JAXB data classes, called members only. */
package cz.tmobile.ei.wintell.datatypes;

import java.io.Serializable;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;

@XmlAccessorType(XmlAccessType.FIELD)
public class BillingArrangementStats implements Serializable {

	private static final long serialVersionUID = 1L;

	protected CaseSummary caseSummary;
	protected InvoiceInfo invoiceInfo;

	public CaseSummary getCaseSummary() {
		return caseSummary;
	}

	public void setCaseSummary(CaseSummary value) {
		this.caseSummary = value;
	}

	public InvoiceInfo getInvoiceInfo() {
		return invoiceInfo;
	}

	public void setInvoiceInfo(InvoiceInfo value) {
		this.invoiceInfo = value;
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class InvoiceInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		@XmlElementRef(name = "invoicedAmountM3", type = JAXBElement.class, required = false)
		protected JAXBElement<Double> invoicedAmountM3;

		public JAXBElement<Double> getInvoicedAmountM3() {
			return invoicedAmountM3;
		}

		public void setInvoicedAmountM3(JAXBElement<Double> value) {
			this.invoicedAmountM3 = value;
		}

	}

}
