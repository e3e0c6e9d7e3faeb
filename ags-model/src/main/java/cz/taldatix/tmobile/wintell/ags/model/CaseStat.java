/*
 * Serializable, JAXB field-mapped pair of a code string and a case count. The count defaults to
 * zero and the code to null until set.
 */
package cz.taldatix.tmobile.wintell.ags.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType
public class CaseStat implements Serializable {
	private static final long serialVersionUID = 2755445267063897705L;
	private String code;
	private int numOfCases;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public int getNumOfCases() {
		return numOfCases;
	}

	public void setNumOfCases(int numOfCases) {
		this.numOfCases = numOfCases;
	}

}
