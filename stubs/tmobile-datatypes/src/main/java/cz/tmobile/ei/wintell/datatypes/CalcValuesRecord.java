/* Stand-in for the T-Mobile wintell datatypes (not served): JAXB data classes, called members only. */
package cz.tmobile.ei.wintell.datatypes;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class CalcValuesRecord implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String code;
	protected String value;

	public String getCode() {
		return code;
	}

	public void setCode(String value) {
		this.code = value;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
