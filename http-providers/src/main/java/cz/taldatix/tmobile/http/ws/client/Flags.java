package cz.taldatix.tmobile.http.ws.client;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Flags of an update, such as DEL.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Flags {

	protected List<String> f;

	public List<String> getF() {
		return f;
	}
}
