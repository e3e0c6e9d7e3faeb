/*
 * Local contract for sending a serializable payload to a named JMS destination, tagged with a
 * consumer marker id and throwing WintellAppException on failure.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.exceptions.WintellAppException;

import java.io.Serializable;

import javax.ejb.Local;

@Local
public interface IWintellJmsSender
{
	void sendMessage(String destination, Serializable data, String consumerMarkerId) throws WintellAppException;
}
