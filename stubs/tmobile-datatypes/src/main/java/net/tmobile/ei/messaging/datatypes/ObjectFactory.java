/* Stand-in for the T-Mobile messaging datatypes (not served): the registry of the JAXB context path
 * "net.tmobile.ei.messaging.datatypes" that WintellRequestStep opens; no type of it is called. */
package net.tmobile.ei.messaging.datatypes;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {
}
