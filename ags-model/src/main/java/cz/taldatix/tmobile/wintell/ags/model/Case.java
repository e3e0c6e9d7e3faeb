/*
 * A serializable bean, bound by JAXB through its fields, that describes a case: a string id,
 * several descriptive strings, three timestamps and an int user id. Each accessor only reads or
 * writes its field.
 */
package cz.taldatix.tmobile.wintell.ags.model;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType
public class Case implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Unlike the int ids of the other model beans, this id is a String, so it reads as null until
	 * it is set rather than 0.
	 */
	private String id;
	private String title;
	private String process;
	private String subject;
	private String subSubject;
	private String step;
	private String queue;
	private String medium;
	private String mff;
	/**
	 * The three dates are held as the given Date objects, not copies. No order between creation,
	 * update and close is checked, and an unset date stays null.
	 */
	private Date creationDate;
	private Date updateDate;
	private Date closeDate;
	/**
	 * userId is a primitive int, so an unset value reads as 0 and can never be null.
	 */
	private int userId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getProcess() {
		return process;
	}

	public void setProcess(String process) {
		this.process = process;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSubSubject() {
		return subSubject;
	}

	public void setSubSubject(String subSubject) {
		this.subSubject = subSubject;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getQueue() {
		return queue;
	}

	public void setQueue(String queue) {
		this.queue = queue;
	}

	public String getMedium() {
		return medium;
	}

	public void setMedium(String medium) {
		this.medium = medium;
	}

	public String getMff() {
		return mff;
	}

	public void setMff(String mff) {
		this.mff = mff;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public Date getCloseDate() {
		return closeDate;
	}

	public void setCloseDate(Date closeDate) {
		this.closeDate = closeDate;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}
