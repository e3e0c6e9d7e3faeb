/*
 * Adds no fields to DecisionOutput, so it serializes exactly the inherited state while remaining a
 * distinct Java and XML type.
 */
package cz.taldatix.tmobile.wintell.ags.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType
public class Offer extends DecisionOutput implements Serializable
{
	private static final long serialVersionUID = 2170224722302665267L;
}
