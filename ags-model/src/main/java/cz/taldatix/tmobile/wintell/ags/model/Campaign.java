/*
 * A serializable bean, bound by JAXB through its fields, that carries a campaign's int id, name,
 * start and end dates, a priority and three long identifiers. Each property has a plain getter and
 * setter with no checks.
 */
package cz.taldatix.tmobile.wintell.ags.model;

import java.io.Serializable;
import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType
public class Campaign implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	/**
	 * The setter keeps the Date it is given, not a copy, and the getter returns that object. A
	 * caller that mutates it changes this bean too. Either date may be null, and no
	 * start-before-end order is checked.
	 */
	private Date startDate;
	private Date endDate;
	private int wintellPriority;
	private long cycleId;
	private long nodeId;
	/**
	 * campaignID is a long kept apart from the int id, and nothing here ties the two together.
	 */
	private long campaignID;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public int getWintellPriority() {
		return wintellPriority;
	}

	public void setWintellPriority(int wintellPriority) {
		this.wintellPriority = wintellPriority;
	}

	public long getCycleId() {
		return cycleId;
	}

	public void setCycleId(long cycleId) {
		this.cycleId = cycleId;
	}

	public long getNodeId() {
		return nodeId;
	}

	public void setNodeId(long nodeId) {
		this.nodeId = nodeId;
	}

	public long getCampaignID() {
		return campaignID;
	}

	public void setCampaignID(long campaignID) {
		this.campaignID = campaignID;
	}

}
