/*
 * A serializable JAXB bean, bound by field, that carries an id, a category id, a list priority and
 * a string of CSS class names.
 */
package cz.taldatix.tmobile.wintell.ags.model;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType
public class DecisionOutput implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int categoryId;
	/**
	 * Nothing here sorts by or validates listPriority. Like the other int fields, it reads as 0
	 * until set.
	 */
	private int listPriority;
	private String cssClasses;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getListPriority() {
		return listPriority;
	}

	public void setListPriority(int listPriority) {
		this.listPriority = listPriority;
	}

	public String getCssClasses() {
		return cssClasses;
	}

	public void setCssClasses(String cssClasses) {
		this.cssClasses = cssClasses;
	}

}
