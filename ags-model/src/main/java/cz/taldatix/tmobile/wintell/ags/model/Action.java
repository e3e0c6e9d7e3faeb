/*
 * Message-like output type that extends DecisionOutput and adds no fields; JAXB maps its fields
 * directly, and it is serializable.
 */
package cz.taldatix.tmobile.wintell.ags.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType
public class Action extends DecisionOutput implements Serializable {
	private static final long serialVersionUID = 4455766964244478276L;

}
