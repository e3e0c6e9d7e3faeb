/*
 * Holds one saved-case notification as a flat JPA entity stored in the EVENT_SaveCase table. Each
 * public field carries an EventField annotation with an upper-case parameter name, a value type, a
 * description and an example value. Building the event from a map of string parameters plus a
 * WintellActionContext is left entirely to AgsEvent, and getMessageName identifies the event as
 * SaveCase. Every field is both public and reachable through a getter and setter pair, so code may
 * set it either way.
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
 * Entity plus Table binds every non-transient field below to a column of EVENT_SaveCase, so
 * renaming or retyping a field changes the stored schema as well.
 */
@Entity
@Table(name = "EVENT_SaveCase")
public class NotifySaveCaseEvent extends AgsEvent implements Serializable {

	/**
	 * Keep this value unchanged so that instances serialized earlier can still be read back.
	 */
	private static final long serialVersionUID = 2757848810034165606L;
	
	/**
	 * Only this field sets mandatory=false explicitly. Every other field relies on the default
	 * declared in EventField.
	 */
	@EventField(name="1STACT",type=GeneralEvent.TYPE_YYYYMMDD,mandatory=false,descr="The date when the SU has been activated for the first time (SU valid from, for prepaid it is equal to the date of the first call) [date in YYYYMMDD format]",exVal="")
	public Date date1stAct;
	/**
	 * Throughout this class, TYPE_INT fields are Integer, TYPE_YYYYMMDD and TYPE_YYYYMMDDHHNNSS
	 * fields are Date, and fields with no type are String. Keep a new field's Java type and type attribute
	 * paired the same way as its neighbours.
	 */
	@EventField(name="BAID",type=GeneralEvent.TYPE_INT,descr="External ID of billing arrangement [integer]",exVal="51665")
	public Integer baid;
	/**
	 * BIRTHDT holds only a calendar date, while CRTIME and HGTIME carry a time of day too, so
	 * their annotation types differ even though all three are Date.
	 */
	@EventField(name="BIRTHDT",type=GeneralEvent.TYPE_YYYYMMDD,descr="Birth date of primary contact [YYYYMMDD]",exVal="")
	public Date birthdt;
	/**
	 * CASEID stays a String because its example 080121/007090 contains a slash and leading zeros,
	 * which an integer type could not hold.
	 */
	@EventField(name="CASEID",descr="ID of the saved case [string]",exVal="080121/007090")
	public String caseid;
	/**
	 * The CRTIME example 20080121140604 and the HGTIME example 20080121140854 are 2 min 50 s
	 * apart, so the save time is expected to come after the creation time.
	 */
	@EventField(name="CRTIME",type=GeneralEvent.TYPE_YYYYMMDDHHNNSS,descr="Date and time the case was created [YYYYMMDDHHNNSS format]",exVal="20080121140604")
	public Date crtime;
	/**
	 * CSQL and CUID are both External IDs held as nullable Integer, so a missing parameter can
	 * stay null instead of becoming zero.
	 */
	@EventField(name="CSQL",type=GeneralEvent.TYPE_INT,descr="Customer segmentation (External ID) [integer]",exVal="")
	public Integer csql;
	@EventField(name="CUID",type=GeneralEvent.TYPE_INT,descr="External ID of customer [integer]",exVal="2422070")
	public Integer cuid;
	@EventField(name="HGTIME",type=GeneralEvent.TYPE_YYYYMMDDHHNNSS,descr="Date and time the new case was saved [YYYYMMDDHHNNSS format]",exVal="20080121140854")
	public Date hgtime;
	/**
	 * MEDIA, MKTSG and PRIORITY hold list titles such as Phone or LE as text, not list IDs, so
	 * they are compared as strings.
	 */
	@EventField(name="MEDIA",descr="Communication media (title from CSR_MEDIUM list) [string]",exVal="Phone")
	public String media;
	@EventField(name="MKTSG",descr="Customer market segment (title from MKT_SEGMENT list) [string]",exVal="LE")
	public String mktsg;
	@EventField(name="PRIORITY",descr="Case priority (title from \u201cResponse Priority Code\u201d list) [string]",exVal="Not specified")
	public String priority;
	/**
	 * PROCID is a text code like C1551, unlike the integer PSSS levels that also describe the case
	 * type.
	 */
	@EventField(name="PROCID",descr="Case type (Procedure ID) [string]",exVal="C1551")
	public String procid;
	/**
	 * The four PSSS fields hold the case type at levels 1 to 4. Each is a separate nullable
	 * Integer, so any level may be absent.
	 */
	@EventField(name="PSSS1",type=GeneralEvent.TYPE_INT,descr="Case type level 1 (Internal ID) [integer]",exVal="268443415")
	public Integer psss1;
	@EventField(name="PSSS2",type=GeneralEvent.TYPE_INT,descr="Case type level 2 (Internal ID) [integer]",exVal="268446238")
	public Integer psss2;
	@EventField(name="PSSS3",type=GeneralEvent.TYPE_INT,descr="Case type level 3 (Internal ID) [integer]",exVal="268488517")
	public Integer psss3;
	@EventField(name="PSSS4",type=GeneralEvent.TYPE_INT,descr="Case type level 4 (Internal ID) [integer]",exVal="268488518")
	public Integer psss4;
	/**
	 * Unicode escapes in exVal keep the source ASCII while the example text itself is accented,
	 * since Java resolves these escapes before compiling.
	 */
	@EventField(name="RISKSC",descr="Risk Score from DWH [string]",exVal="n\u00edzk\u00e1 rizikovost")
	public String risksc;
	@EventField(name="SUSTAT",descr="Status of the subscriber (title from STATUS_OU enumeration list) [string]",exVal="Active")
	public String sustat;
	/**
	 * TAREXTID and TARINTID are distinct IDs from the TARIFF list even though both examples are
	 * 34; their descriptions say number but the annotation type is TYPE_INT.
	 */
	@EventField(name="TAREXTID",type=GeneralEvent.TYPE_INT,descr="External ID from TARIFF enumeration list [number]",exVal="34")
	public Integer tarextid;
	@EventField(name="TARGRP",descr="Attribute 10 from TARIFF enumeration list [string]",exVal="2G")
	public String targrp;
	@EventField(name="TARIFF",descr="Tariff name (title) from TARIFF enumeration list [string]",exVal="Tarif 120")
	public String tariff;
	@EventField(name="TARINTID",type=GeneralEvent.TYPE_INT,descr="Internal ID from TARIFF enumeration list [number]",exVal="34")
	public Integer tarintid;
	@EventField(name="TARTYPE",descr="Attribute 3 (ISDN/GSM flag) from TARIFF list [string]",exVal="GSM")
	public String tartype;
	/**
	 * TEAM is the numeric team role ID, while TEAMNAME holds the team's name as text; the two are
	 * set independently.
	 */
	@EventField(name="TEAM",type=GeneralEvent.TYPE_INT,descr="User team role (External ID) [integer]",exVal="268436179")
	public Integer team;
	@EventField(name="TEAMNAME",descr="Name of team which the user belongs to [string]",exVal="Technical Department")
	public String teamname;
	@EventField(name="TITLE",descr="Case title [string]",exVal="Dobropis k nespr\u00e1vn\u00e9 \u010d\u00e1stce vyu\u010dtov\u00e1n\u00ed")
	public String title;
	/**
	 * Transient keeps JPA from treating messageName as a persistent property, since it is a fixed
	 * constant with no column.
	 */
	@Override
	@Transient
	public String getMessageName() {
		// The returned name matches the suffix of the table name EVENT_SaveCase.
		return "SaveCase";
	}

	
	/**
	 * A public no-argument constructor is required for JPA to instantiate the entity when loading
	 * it.
	 */
	public NotifySaveCaseEvent(){}

	/**
	 * All of the construction work, including any exception it throws, is done by AgsEvent. This
	 * constructor adds no handling of its own.
	 */
	public NotifySaveCaseEvent(Map<String,String> params, WintellActionContext context) throws Exception{
		// The super call must come first in the constructor, and the same params and context are
		// passed on unchanged.
		super(params,context);
	}

	
	/**
	 * Returns the stored Date object itself, so a caller that mutates it also changes this
	 * entity's value.
	 */
	public Date getDate1stAct() {
		return date1stAct;
	}

	public void setDate1stAct(Date date1stAct) {
		this.date1stAct = date1stAct;
	}

	public Integer getBaid() {
		return baid;
	}

	public void setBaid(Integer baid) {
		this.baid = baid;
	}

	public Date getBirthdt() {
		return birthdt;
	}

	public void setBirthdt(Date birthdt) {
		this.birthdt = birthdt;
	}

	public String getCaseid() {
		return caseid;
	}

	public void setCaseid(String caseid) {
		this.caseid = caseid;
	}

	public Date getCrtime() {
		return crtime;
	}

	public void setCrtime(Date crtime) {
		this.crtime = crtime;
	}

	public Integer getCsql() {
		return csql;
	}

	public void setCsql(Integer csql) {
		this.csql = csql;
	}

	/**
	 * Returns a nullable Integer; unboxing it to int when no customer ID was set throws
	 * NullPointerException.
	 */
	public Integer getCuid() {
		return cuid;
	}

	public void setCuid(Integer cuid) {
		this.cuid = cuid;
	}

	public Date getHgtime() {
		return hgtime;
	}

	public void setHgtime(Date hgtime) {
		this.hgtime = hgtime;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getMktsg() {
		return mktsg;
	}

	public void setMktsg(String mktsg) {
		this.mktsg = mktsg;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getProcid() {
		return procid;
	}

	public void setProcid(String procid) {
		this.procid = procid;
	}

	/**
	 * Each level getter may return null independently, so a caller cannot assume level 2 is
	 * present just because level 1 is.
	 */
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

	/**
	 * Separate from getTarextid, which reads the external tariff ID.
	 */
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


	/**
	 * Team accessors sit after title instead of in field order; they read and write the same team
	 * field as any other code.
	 */
	public Integer getTeam() {
		return team;
	}


	public void setTeam(Integer team) {
		this.team = team;
	}
}
