/* Stand-in for the client API of the wintell-tibco application (a separate deployment). */
package cz.taldatix.tmobile.wintell.tibor.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/** A message sent to TIBOR: its name, body and process id. */
@XmlRootElement(name = "tibcoMessage")
@XmlAccessorType(XmlAccessType.FIELD)
public class TibcoMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String name;
	protected String body;
	protected Long processId;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String value) {
		this.body = value;
	}

	public Long getProcessId() {
		return processId;
	}

	public void setProcessId(Long value) {
		this.processId = value;
	}
}
