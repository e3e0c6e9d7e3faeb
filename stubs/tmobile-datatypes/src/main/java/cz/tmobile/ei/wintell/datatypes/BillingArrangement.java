/* Stand-in for the T-Mobile wintell datatypes (not served): JAXB data classes, called members only. */
package cz.tmobile.ei.wintell.datatypes;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class BillingArrangement implements Serializable {

	private static final long serialVersionUID = 1L;

	protected BigInteger id;
	protected List<Subscriber> subscriberList;

	public BigInteger getId() {
		return id;
	}

	public void setId(BigInteger value) {
		this.id = value;
	}

	public List<Subscriber> getSubscriberList() {
		if (subscriberList == null)
			subscriberList = new ArrayList<Subscriber>();
		return subscriberList;
	}

}
