/*
 * One log entry carried in a Return: a priority string and a message, both bound by JAXB through
 * the fields and not checked.
 */
package cz.taldatix.tmobile.http.ws.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class LogMessage {

	protected String priority;
	protected String message;

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
