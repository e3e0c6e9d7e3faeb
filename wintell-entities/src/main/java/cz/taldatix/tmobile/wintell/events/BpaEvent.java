/*
 * Stores one BPA event as a row of EVENT_Bpa, joined to the parent event table, with nineteen
 * public String attributes and one Date. Each attribute has both an @EventField tag, which gives
 * its external name, example value, description and whether it is mandatory, and a @Column
 * mapping. The map-based constructor passes every public field of the runtime class, the raw
 * parameter map and the action context to the inherited setFields. Only processId breaks the
 * pattern in which the Java field name matches the column and event names.
 */
package cz.taldatix.tmobile.wintell.events;

import cz.taldatix.tmobile.wintell.context.WintellActionContext;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

/**
 * Joined subclass. Its columns live in EVENT_Bpa alongside the parent's table.
 */
@Inheritance(strategy = InheritanceType.JOINED)
@Entity
@Table(name = "EVENT_Bpa")
public class BpaEvent extends GeneralEvent implements Serializable {
	
	/**
	 * This field is private and static, so it is not among the public fields that getFields hands
	 * to setFields, and it gets no column.
	 */
	private static final long serialVersionUID = 5395965290014074727L;

    /**
     * No-argument constructor for the persistence provider. The map-based constructor below is the
     * one EventFactory calls.
     */
    public BpaEvent() {
    }

	/**
	 * Every String field here is optional, nullable and at most 256 characters. Only processId
	 * differs.
	 */
	@EventField(name = "AGENT_ID", exVal = "UNKNOWN", descr = "AGENT_ID attribute description", mandatory = false)
    @Column(name = "AGENT_ID", length = 256, nullable = true)
    public String AGENT_ID; // string 
	
	@EventField(name = "EXTID_BA", exVal = "UNKNOWN", descr = "EXTID_BA attribute description", mandatory = false)
    @Column(name = "EXTID_BA", length = 256, nullable = true)
    public String EXTID_BA; // string

	@EventField(name = "EXTID_INST", exVal = "UNKNOWN", descr = "EXTID_INST attribute description", mandatory = false)
    @Column(name = "EXTID_INST", length = 256, nullable = true)
    public String EXTID_INST; // string	
	
	/**
	 * This is the only mandatory field and the only NOT NULL column, so a row lacking it is
	 * rejected on insert.
	 */
	@EventField(name = "PROCESS_ID", exVal = "12000000534996", descr = "Process ID from SMServiceChanged", mandatory = true)
    @Column(name = "PROCESS_ID", length = 256, nullable = false)
    public String processId;
	
	@EventField(name = "MEDIUM", exVal = "UNKNOWN", descr = "MEDIUM attribute description", mandatory = false)
    @Column(name = "MEDIUM", length = 256, nullable = true)
    public String MEDIUM; // string	

	@EventField(name = "OUTLET_ID", exVal = "UNKNOWN", descr = "OUTLET_ID attribute description", mandatory = false)
    @Column(name = "OUTLET_ID", length = 256, nullable = true)
    public String OUTLET_ID; // string	

	@EventField(name = "PACKAGE_ID", exVal = "UNKNOWN", descr = "PACKAGE_ID attribute description", mandatory = false)
    @Column(name = "PACKAGE_ID", length = 256, nullable = true)
    public String PACKAGE_ID; // string	
	
	/**
	 * REASON_RESOURCE and REASON_STATUS are separate optional columns with no rule linking them,
	 * so either may be null while the other holds a value.
	 */
	@EventField(name = "REASON_RESOURCE", exVal = "UNKNOWN", descr = "REASON_RESOURCE attribute description", mandatory = false)
    @Column(name = "REASON_RESOURCE", length = 256, nullable = true)
    public String REASON_RESOURCE; // string	

	@EventField(name = "REASON_STATUS", exVal = "UNKNOWN", descr = "REASON_STATUS attribute description", mandatory = false)
    @Column(name = "REASON_STATUS", length = 256, nullable = true)
    public String REASON_STATUS; // string	

	@EventField(name = "REQ_STATUS", exVal = "UNKNOWN", descr = "REQ_STATUS attribute description", mandatory = false)
    @Column(name = "REQ_STATUS", length = 256, nullable = true)
    public String REQ_STATUS; // string
	
	@EventField(name = "RESOURCE_ID", exVal = "UNKNOWN", descr = "RESOURCE_ID attribute description", mandatory = false)
    @Column(name = "RESOURCE_ID", length = 256, nullable = true)
    public String RESOURCE_ID; // string

	@EventField(name = "RESOURCE_VALUE", exVal = "UNKNOWN", descr = "RESOURCE_VALUE attribute description", mandatory = false)
    @Column(name = "RESOURCE_VALUE", length = 256, nullable = true)
    public String RESOURCE_VALUE; // string

	/**
	 * RESOURCE_VALUE_OLD has its own column beside RESOURCE_VALUE, and both are optional, so one
	 * can be set while the other stays null.
	 */
	@EventField(name = "RESOURCE_VALUE_OLD", exVal = "UNKNOWN", descr = "RESOURCE_VALUE_OLD attribute description", mandatory = false)
    @Column(name = "RESOURCE_VALUE_OLD", length = 256, nullable = true)
    public String RESOURCE_VALUE_OLD; // string	

	@EventField(name = "SCHEDULE_ID", exVal = "UNKNOWN", descr = "SCHEDULE_ID attribute description", mandatory = false)
    @Column(name = "SCHEDULE_ID", length = 256, nullable = true)
    public String SCHEDULE_ID; // string		
	
	@EventField(name = "SERVICE_ID", exVal = "UNKNOWN", descr = "SERVICE_ID attribute description", mandatory = false)
    @Column(name = "SERVICE_ID", length = 256, nullable = true)
    public String SERVICE_ID; // string	

	@EventField(name = "STATUS", exVal = "UNKNOWN", descr = "STATUS attribute description", mandatory = false)
    @Column(name = "STATUS", length = 256, nullable = true)
    public String STATUS; // string	
	
	/**
	 * STATUS_OU_HIGH is a separate optional column from STATUS, and a value in one does not fill
	 * the other.
	 */
	@EventField(name = "STATUS_OU_HIGH", exVal = "UNKNOWN", descr = "STATUS_OU_HIGH attribute description", mandatory = false)
    @Column(name = "STATUS_OU_HIGH", length = 256, nullable = true)
    public String STATUS_OU_HIGH; // string		
	
	/**
	 * TIB_PROCESS_ID is an optional column apart from the mandatory processId, and a value here
	 * does not meet the NOT NULL rule on PROCESS_ID.
	 */
	@EventField(name = "TIB_PROCESS_ID", exVal = "UNKNOWN", descr = "TIB_PROCESS_ID attribute description", mandatory = false)
    @Column(name = "TIB_PROCESS_ID", length = 256, nullable = true)
    public String TIB_PROCESS_ID; // string

	@EventField(name = "TIB_ROUTING_KEY", exVal = "UNKNOWN", descr = "TIB_ROUTING_KEY attribute description", mandatory = false)
    @Column(name = "TIB_ROUTING_KEY", length = 256, nullable = true)
    public String TIB_ROUTING_KEY; // string
	
	/**
	 * The only Date field, and the only field declaring a non-default type. Its column has no
	 * length limit.
	 */
	@EventField(name = "TIB_SEND_DATIM", type = GeneralEvent.TYPE_TS, exVal = "UNKNOWN", descr = "TIB_SEND_DATIM attribute description", mandatory = false )
    @Column(name = "TIB_SEND_DATIM", nullable = true)
	public Date TIB_SEND_DATIM;

	/**
	 * This constructor sits beside the no-argument one, and it declares Exception, so whatever
	 * setFields throws reaches the caller and no BpaEvent is returned.
	 */
	public BpaEvent(Map<String, String> params, WintellActionContext ctx) throws Exception {
		// getClass().getFields() returns only public fields, inherited public ones included, in no
		// guaranteed order. Because the lookup is reflective and uses the runtime class, making a
		// field non-public drops it from this array, and a subclass instance would also pass its
		// own public fields.
		setFields( this.getClass().getFields(), params, ctx );
	}

	
	/**
	 * Accessors keep the upper-case field names as they stand. Renaming a field means changing its
	 * getter and setter to match.
	 */
	public String getAGENT_ID() {
		// Getters return the field as it stands, so an attribute that was never set reads as null.
		return this.AGENT_ID;
	}

	/**
	 * Setters assign without any check, so a value longer than 256 characters is accepted here and
	 * meets the column limit only when it is written.
	 */
	public void setAGENT_ID(String agent_id) {
		this.AGENT_ID = agent_id;
	}
	
	public String getEXTID_BA() {
		return this.EXTID_BA;
	}

	public void setEXTID_BA(String extid_ba) {
		this.EXTID_BA = extid_ba;
	}
	
	public String getEXTID_INST() {
		return this.EXTID_INST;
	}

	public void setEXTID_INST(String extid_inst) {
		this.EXTID_INST = extid_inst;
	}
	
	public String getMEDIUM() {
		return this.MEDIUM;
	}

	public void setMEDIUM(String medium) {
		this.MEDIUM = medium;
	}
	
	public String getOUTLET_ID() {
		return this.OUTLET_ID;
	}

	public void setOUTLET_ID(String outlet_id) {
		this.OUTLET_ID = outlet_id;
	}
	
	public String getPACKAGE_ID() {
		return this.PACKAGE_ID;
	}

	public void setPACKAGE_ID(String package_id) {
		this.PACKAGE_ID = package_id;
	}
	
	public String getREASON_RESOURCE() {
		return this.REASON_RESOURCE;
	}

	public void setREASON_RESOURCE(String reason_resource) {
		this.REASON_RESOURCE = reason_resource;
	}
	
	public String getREASON_STATUS() {
		return this.REASON_STATUS;
	}

	public void setREASON_STATUS(String reason_status) {
		this.REASON_STATUS = reason_status;
	}
	
	public String getREQ_STATUS() {
		return this.REQ_STATUS;
	}

	public void setREQ_STATUS(String req_status) {
		this.REQ_STATUS = req_status;
	}
	
	public String getRESOURCE_ID() {
		return this.RESOURCE_ID;
	}

	public void setRESOURCE_ID(String resource_id) {
		this.RESOURCE_ID = resource_id;
	}
	
	public String getRESOURCE_VALUE() {
		return this.RESOURCE_VALUE;
	}

	public void setRESOURCE_VALUE(String resource_value) {
		this.RESOURCE_VALUE = resource_value;
	}
	
	public String getRESOURCE_VALUE_OLD() {
		return this.RESOURCE_VALUE_OLD;
	}

	public void setRESOURCE_VALUE_OLD(String resource_value_old) {
		this.RESOURCE_VALUE_OLD = resource_value_old;
	}
	
	public String getSCHEDULE_ID() {
		return this.SCHEDULE_ID;
	}

	public void setSCHEDULE_ID(String schedule_id) {
		this.SCHEDULE_ID = schedule_id;
	}
	
	public String getSERVICE_ID() {
		return this.SERVICE_ID;
	}

	public void setSERVICE_ID(String service_id) {
		this.SERVICE_ID = service_id;
	}
	
	public String getSTATUS() {
		return this.STATUS;
	}

	public void setSTATUS(String status) {
		this.STATUS = status;
	}
	
	public String getSTATUS_OU_HIGH() {
		return this.STATUS_OU_HIGH;
	}

	public void setSTATUS_OU_HIGH(String status_ou_high) {
		this.STATUS_OU_HIGH = status_ou_high;
	}
	
	public String getTIB_PROCESS_ID() {
		return this.TIB_PROCESS_ID;
	}

	public void setTIB_PROCESS_ID(String tib_process_id) {
		this.TIB_PROCESS_ID = tib_process_id;
	}
	
	public String getTIB_ROUTING_KEY() {
		return this.TIB_ROUTING_KEY;
	}

	public void setTIB_ROUTING_KEY(String tib_routing_key) {
		this.TIB_ROUTING_KEY = tib_routing_key;
	}
	
	/**
	 * This returns the stored Date reference itself, so a caller that changes it also changes this
	 * event's timestamp.
	 */
	public Date getTIB_SEND_DATIM() {
		return this.TIB_SEND_DATIM;
	}

	/**
	 * The caller's Date reference is stored rather than a copy, so later changes to that object
	 * show up in this event.
	 */
	public void setTIB_SEND_DATIM(Date tib_send_datim) {
		this.TIB_SEND_DATIM = tib_send_datim;
	}

	/**
	 * Unlike the other accessors, this pair follows the lowercase field name processId and not the
	 * PROCESS_ID column name.
	 */
	public String getProcessId() {
		return processId;
	}

	/**
	 * There is no null check here, and setting null leaves an instance whose insert is refused by
	 * the NOT NULL column.
	 */
	public void setProcessId(String processId) {
		this.processId = processId;
	}

}
