/*
 * Stores a NewInteraction notification in its own table, joined to the inherited event columns,
 * with each public field bound by @EventField to a request parameter. GeneralEvent.setFields turns
 * date parameters in YYYYMMDD form into Dates and integer ones into Integers through
 * Integer.parseInt, and keeps the rest as raw strings. The class redeclares usr and overrides its
 * accessors, so getUsr and setUsr here work on this class's own field rather than the inherited
 * one.
 */
package cz.taldatix.tmobile.wintell.events;

import cz.taldatix.tmobile.wintell.context.WintellActionContext;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * The NewInteraction Event
 */

@Entity
@Table(name = "EVENT_NewInteraction")
public class NotifyNewInteractionEvent extends AgsEvent implements Serializable {

    private static final long serialVersionUID = 5399821730527902365L;

    /**
     * A Java field name cannot start with a digit, so the 1STACT parameter maps to date1stAct;
     * "19990614" becomes 14 June 1999.
     */
    @EventField(name = "1STACT", exVal = "19990614", type = GeneralEvent.TYPE_YYYYMMDD, descr = "The date when the SU has been activated for the first time (SU valid from, for prepaid it is equal to the date of the first call) [date in YYYYMMDD format]")
    public Date date1stAct;

    /**
     * A value that is not exactly eight digits throws; an empty value is skipped and the field
     * stays null.
     */
    @EventField(name = "BIRTHDT", exVal = "", type = GeneralEvent.TYPE_YYYYMMDD, descr = "Birth date of primary contact [YYYYMMDD]")
    public Date birthdt;

    @EventField(name = "CSQL", exVal = "", type = GeneralEvent.TYPE_INT, descr = "Customer segmentation (External ID) [integer]")
    public Integer csql;

    @EventField(name = "MKTSG", exVal = "LE", descr = "Customer market segment (title from MKT_SEGMENT enumeration list) [string]")
    public String mktsg;

    /**
     * Stored exactly as sent, including non-ASCII text such as the example value.
     */
    @EventField(name = "RISKSC", exVal = "nízká rizikovost", descr = "Risk Score from DWH [string]")
    public String risksc;

    @EventField(name = "SUSTAT", exVal = "Active", descr = "Status of the subscriber (title from STATUS_OU enumeration list) [string]")
    public String sustat;

    /**
     * TAREXTID and TARINTID are separate integer parameters, each parsed on its own.
     */
    @EventField(name = "TAREXTID", exVal = "34", type = GeneralEvent.TYPE_INT, descr = "External ID from TARIFF enumeration list [number]")
    public Integer tarextid;

    @EventField(name = "TARGRP", exVal = "2G", descr = "Attribute 10 from TARIFF enumeration list [string]")
    public String targrp;

    @EventField(name = "TARIFF", exVal = "Tarif 120", descr = "Tariff name (title) from TARIFF enumeration list [string]")
    public String tariff;

    @EventField(name = "TARINTID", exVal = "34", type = GeneralEvent.TYPE_INT, descr = "Internal ID from TARIFF enumeration list [number]")
    public Integer tarintid;

    @EventField(name = "TARTYPE", exVal = "GSM", descr = "Attribute 3 (ISDN/GSM flag) from TARIFF enumeration list [string]")
    public String tartype;

    @EventField(name = "TEAM", exVal = "268436179", type = GeneralEvent.TYPE_INT, descr = "User team role (External ID) [integer]")
    public Integer team;

    @EventField(name = "TEAMNAME", exVal = "Technical Department", descr = "Name of team which the user belongs to [string]")
    public String teamname;

    /**
     * Hides GeneralEvent.usr. Both fields carry the USR parameter name, and which of them
     * setFields fills depends on the field array it is given; code in GeneralEvent that reads usr
     * directly sees its own field.
     */
    @EventField(name = "USR", exVal = "WINTELL", descr = "User login name [string]")
    public String usr;

    @EventField(name = "MEDIA", mandatory = false, exVal = "Phone", descr = "Communication media (title from CSR_MEDIUM list) [string]")
    public String media;
    
    /**
     * Basic Constructor
     */
    public NotifyNewInteractionEvent() {
    }

    /**
     * The Initializer of basic members
     */
    public NotifyNewInteractionEvent(Map<String, String> params, WintellActionContext ctx) throws Exception {
        // Conversion errors raised in the superclass reach the caller as an Exception.
        super(params, ctx);
    }

    @Override
    @Transient
    public String getMessageName() {
        // Fixed name of this message type; the same text ends the table name EVENT_NewInteraction.
        return "NewInteraction";
    }

    public Date getDate1stAct() {
        return date1stAct;
    }

    public void setDate1stAct(Date date1stAct) {
        this.date1stAct = date1stAct;
    }

    public Date getBirthdt() {
        return birthdt;
    }

    public void setBirthdt(Date birthdt) {
        this.birthdt = birthdt;
    }

    public Integer getCsql() {
        return csql;
    }

    public void setCsql(Integer csql) {
        this.csql = csql;
    }

    public String getMktsg() {
        return mktsg;
    }

    public void setMktsg(String mktsg) {
        this.mktsg = mktsg;
    }

    public String getRisksc() {
        return risksc;
    }

    public void setRisksc(String risksc) {
        this.risksc = risksc;
    }

    public String getSustat() {
        return sustat;
    }

    public void setSustat(String sustat) {
        this.sustat = sustat;
    }

    public Integer getTarextid() {
        return tarextid;
    }

    public void setTarextid(Integer tarextid) {
        this.tarextid = tarextid;
    }

    public String getTargrp() {
        return targrp;
    }

    public void setTargrp(String targrp) {
        this.targrp = targrp;
    }

    public String getTariff() {
        return tariff;
    }

    public void setTariff(String tariff) {
        this.tariff = tariff;
    }

    public Integer getTarintid() {
        return tarintid;
    }

    public void setTarintid(Integer tarintid) {
        this.tarintid = tarintid;
    }

    public String getTartype() {
        return tartype;
    }

    public void setTartype(String tartype) {
        this.tartype = tartype;
    }

    public Integer getTeam() {
        return team;
    }

    public void setTeam(Integer team) {
        this.team = team;
    }

    public String getTeamname() {
        return teamname;
    }

    public void setTeamname(String teamname) {
        this.teamname = teamname;
    }

    /**
     * Overridden so that callers of getUsr on this class receive the redeclared field, not the
     * hidden inherited one.
     */
    @Override
    public String getUsr() {
        return usr;
    }

    /**
     * Writes only this class's usr; the inherited GeneralEvent.usr is left unchanged.
     */
    @Override
    public void setUsr(String usr) {
        this.usr = usr;
    }

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

}
