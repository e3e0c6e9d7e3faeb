/* Stand-in for the T-Mobile wintell datatypes (not served): JAXB data classes, called members only. */
package cz.tmobile.ei.wintell.datatypes;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "wintellResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class WintellResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	protected Customer responseData;

	public Customer getResponseData() {
		return responseData;
	}

	public void setResponseData(Customer value) {
		this.responseData = value;
	}

}
