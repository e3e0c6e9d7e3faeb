/*
 * Describes one column of a select result: its name, a class name and an Integer id that stays
 * null when absent. JAXB binds all three through the fields.
 */
package cz.taldatix.tmobile.http.ws.client;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class Column {

	protected String name;
	protected String className;
	protected Integer colId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public Integer getColId() {
		return colId;
	}

	public void setColId(Integer colId) {
		this.colId = colId;
	}
}
