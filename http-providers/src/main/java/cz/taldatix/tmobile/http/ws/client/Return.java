/*
 * The base status object returned by both service operations. @XmlSeeAlso makes JAXB aware of the
 * Result subclass when a Return is marshalled or unmarshalled.
 */
package cz.taldatix.tmobile.http.ws.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Status of a call: status code, error message and the log messages of the work done.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlSeeAlso(Result.class)
public class Return {

	protected String statusCode;
	protected String errorMessage;
	protected List<LogMessage> logMessages;

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Creates the list on first call, so a response with no log messages still gives an empty list
	 * that callers can add to, instead of null.
	 */
	public List<LogMessage> getLogMessages() {
		if (logMessages == null)
			logMessages = new ArrayList<LogMessage>();
		return logMessages;
	}
}
