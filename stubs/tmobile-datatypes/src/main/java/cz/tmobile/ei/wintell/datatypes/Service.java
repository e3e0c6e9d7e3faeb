/* Stand-in for the T-Mobile wintell datatypes (not served): JAXB data classes, called members only. */
package cz.tmobile.ei.wintell.datatypes;

import java.io.Serializable;
import java.math.BigInteger;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;

@XmlAccessorType(XmlAccessType.FIELD)
public class Service implements Serializable {

	private static final long serialVersionUID = 1L;

	protected BigInteger id;
	protected String name;
	@XmlElementRef(name = "channel", type = JAXBElement.class, required = false)
	protected JAXBElement<BigInteger> channel;

	public BigInteger getId() {
		return id;
	}

	public void setId(BigInteger value) {
		this.id = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public JAXBElement<BigInteger> getChannel() {
		return channel;
	}

	public void setChannel(JAXBElement<BigInteger> value) {
		this.channel = value;
	}

}
