/* Stand-in for the client API of the wintell-tibco application (a separate deployment). */
package cz.taldatix.tmobile.wintell.tibor.model;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	public TibcoMessage createTibcoMessage() {
		return new TibcoMessage();
	}
}
