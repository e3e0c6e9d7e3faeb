/*
 * Stores an AcceptCase notification in its own table, joined to the inherited event columns, with
 * each public field bound by @EventField to a request parameter. GeneralEvent.setFields converts
 * fields typed TYPE_INT with Integer.parseInt and keeps the rest as raw text. The parameter-map
 * constructor hands everything to the superclass constructor, and getMessageName gives this
 * message's fixed name.
 */
package cz.taldatix.tmobile.wintell.events;

import cz.taldatix.tmobile.wintell.context.WintellActionContext;

import java.io.Serializable;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * The AcceptCase Event
 */

@Entity
@Table(name = "EVENT_AcceptCase")
public class NotifyAcceptCaseEvent extends AgsEvent implements Serializable {

    private static final long serialVersionUID = -4083878009045005067L;

    /**
     * BAID must be decimal text within the int range; anything else makes the conversion throw.
     */
    @EventField(name = "BAID", exVal = "", type = GeneralEvent.TYPE_INT, descr = "External ID of billing arrangement [integer]")
    public Integer baid;

    @EventField(name = "CASEID", exVal = "", descr = "ID of the saved case [string]")
    public String caseid;

    @EventField(name = "CSQL", exVal = "", type = GeneralEvent.TYPE_INT, descr = "Customer segmentation (External ID) [integer]")
    public Integer csql;

    @EventField(name = "CUID", exVal = "", type = GeneralEvent.TYPE_INT, descr = "External ID of customer [integer]")
    public Integer cuid;

    /**
     * CUTYPE may be absent, in which case the field stays null.
     */
    @EventField(name = "CUTYPE", exVal = "", type = GeneralEvent.TYPE_INT, descr = "Customer marketing segment (External ID) [integer]", mandatory = false)
    public Integer cutype;

    /**
     * Kept as free text; the four listed codes are not checked here.
     */
    @EventField(name = "LEVEL", exVal = "", descr = "Customer hierarchy level where the case was created, can be one of those values: \u201cSU\u201d, \u201cBA\u201d, \u201cCU\u201d, \u201cLE\u201d", mandatory = false)
    @Column(name = "HIERARCHY_LEVEL")
    public String level;

    @EventField(name = "PROCID", exVal = "", descr = "Case type (Procedure ID) [string]")
    public String procid;

    /**
     * The four PSSS parameters each hold one level of the case type and are converted separately,
     * so any one malformed value fails the conversion.
     */
    @EventField(name = "PSSS1", exVal = "", type = GeneralEvent.TYPE_INT, descr = "Case type level 1 (Internal ID) [integer]")
    public Integer psss1;

    @EventField(name = "PSSS2", exVal = "", type = GeneralEvent.TYPE_INT, descr = "Case type level 2 (Internal ID) [integer]")
    public Integer psss2;

    @EventField(name = "PSSS3", exVal = "", type = GeneralEvent.TYPE_INT, descr = "Case type level 3 (Internal ID) [integer]")
    public Integer psss3;

    @EventField(name = "PSSS4", exVal = "", type = GeneralEvent.TYPE_INT, descr = "Case type level 4 (Internal ID) [integer]")
    public Integer psss4;

    /**
     * Holds the queue's numeric id, stored in the QUEUE_NAME column.
     */
    @EventField(name = "QUEUE", exVal = "", type = GeneralEvent.TYPE_INT, descr = "ID of queue from which the case has been accepted (OBJID) [integer]")
    @Column(name = "QUEUE_NAME")
    public Integer queue;

    @EventField(name = "SUSTAT", exVal = "", descr = "Status of the subscriber (title from STATUS_OU enumeration list) [string]")
    public String sustat;

    /**
     * An empty TEAM value is skipped by setFields and leaves the field null, because empty text is
     * stored only for string fields.
     */
    @EventField(name = "TEAM", exVal = "268436179", type = GeneralEvent.TYPE_INT, descr = "User team role (External ID) [integer]")
    public Integer team;

    @EventField(name = "TEAMNAME", exVal = "Technical Department", descr = "Name of team which the user belongs to [string]")
    public String teamname;

    @EventField(name = "TITLE", exVal = "", descr = "Case title [string]")
    public String title;
    
    /**
     * When MEDIA is absent the field stays null; when it is sent empty, the field becomes an empty
     * string.
     */
    @EventField(name = "MEDIA", mandatory = false, exVal = "Phone", descr = "Communication media (title from CSR_MEDIUM list) [string]")
    public String media;

    /**
     * Basic Constructor
     */
    public NotifyAcceptCaseEvent() {
    }

    /**
     * The Initializer of basic members
     */
    public NotifyAcceptCaseEvent(Map<String, String> params, WintellActionContext ctx) throws Exception {
        // Failures in the superclass, such as a missing mandatory parameter or a malformed number,
        // reach the caller as an Exception.
        super(params, ctx);
    }

    @Override
    @Transient
    public String getMessageName() {
        // Fixed name of this message type; the same text ends the table name EVENT_AcceptCase.
        return "AcceptCase";
    }

    public Integer getBaid() {
        return baid;
    }

    public void setBaid(Integer baid) {
        this.baid = baid;
    }

    public String getCaseid() {
        return caseid;
    }

    public void setCaseid(String caseid) {
        this.caseid = caseid;
    }

    public Integer getCsql() {
        return csql;
    }

    public void setCsql(Integer csql) {
        this.csql = csql;
    }

    public Integer getCuid() {
        return cuid;
    }

    public void setCuid(Integer cuid) {
        this.cuid = cuid;
    }

    public Integer getCutype() {
        return cutype;
    }

    public void setCutype(Integer cutype) {
        this.cutype = cutype;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getProcid() {
        return procid;
    }

    public void setProcid(String procid) {
        this.procid = procid;
    }

    public Integer getPsss1() {
        return psss1;
    }

    public void setPsss1(Integer psss1) {
        this.psss1 = psss1;
    }

    public Integer getPsss2() {
        return psss2;
    }

    public void setPsss2(Integer psss2) {
        this.psss2 = psss2;
    }

    public Integer getPsss3() {
        return psss3;
    }

    public void setPsss3(Integer psss3) {
        this.psss3 = psss3;
    }

    public Integer getPsss4() {
        return psss4;
    }

    public void setPsss4(Integer psss4) {
        this.psss4 = psss4;
    }

    public Integer getQueue() {
        return queue;
    }

    public void setQueue(Integer queue) {
        this.queue = queue;
    }

    public String getSustat() {
        return sustat;
    }

    public void setSustat(String sustat) {
        this.sustat = sustat;
    }

    public String getTeamname() {
        return teamname;
    }

    public void setTeamname(String teamname) {
        this.teamname = teamname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getTeam() {
        return team;
    }

    public void setTeam(Integer team) {
        this.team = team;
    }

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

}
