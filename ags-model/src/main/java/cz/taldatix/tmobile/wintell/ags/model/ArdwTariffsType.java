package cz.taldatix.tmobile.wintell.ags.model;

import java.io.Serializable;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * With field access, JAXB reads and writes the fields directly, and the accessors below play no
 * part in marshalling. propOrder fixes the element sequence and lists field names, not element
 * names. Every mapped field must appear in it exactly once, so renaming a field also means
 * changing its entry there.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ArdwTariffsType", propOrder = { "arpu", "inpQprotarId",
		"inpQprotarDes", "newQprotarId", "newQprotarDes", "newHitFlg",
		"newMf", "c2DExtraMinutes", "c2DExtraMessages", "c2DExtraData",
		"tariffDiscount", "result", "valueIndex", "prolFlg",
		"outcallsTmMean", "outcallsNtmMean", "outcallsPeakMean",
		"outcallsOpeakMean", "smsMean", "dataMean", "friendsCallsRatio",
		"rollUnits", "qproaoptId", "freeText1", "freeText2", "freeNum1",
		"freeNum2", "calcDat", "qpromktCode" })
public class ArdwTariffsType implements Serializable {

	// Java serialization checks this value. Changing it makes instances serialized under the old
	// value fail to deserialize.
	private final static long serialVersionUID = 1L;
	// Has no @XmlElement, so the element name is the field name. All fields here use wrapper
	// types, so an element that is absent stays null.
	protected Double arpu;
	// Element names use underscores while the fields use camel case. The mapping between them is
	// held only in these annotations.
	@XmlElement(name = "inp_qprotar_id")
	protected BigInteger inpQprotarId;
	@XmlElement(name = "inp_qprotar_des")
	protected String inpQprotarDes;
	@XmlElement(name = "new_qprotar_id")
	protected BigInteger newQprotarId;
	@XmlElement(name = "new_qprotar_des")
	protected String newQprotarDes;
	// Integer rather than int, so a missing flag stays null instead of reading as 0.
	@XmlElement(name = "new_hit_flg")
	protected Integer newHitFlg;
	@XmlElement(name = "new_mf")
	protected Double newMf;
	// Stored as Long. Unboxing an absent value into a long throws NullPointerException.
	@XmlElement(name = "c2d_extra_minutes")
	protected Long c2DExtraMinutes;
	@XmlElement(name = "c2d_extra_messages")
	protected Long c2DExtraMessages;
	@XmlElement(name = "c2d_extra_data")
	protected Long c2DExtraData;
	@XmlElement(name = "tariff_discount")
	protected Double tariffDiscount;
	// Has no @XmlElement, so it maps to an element named result.
	protected BigInteger result;
	@XmlElement(name = "value_index")
	protected Double valueIndex;
	@XmlElement(name = "prol_flg")
	protected Integer prolFlg;
	@XmlElement(name = "outcalls_tm_mean")
	protected Double outcallsTmMean;
	@XmlElement(name = "outcalls_ntm_mean")
	protected Double outcallsNtmMean;
	@XmlElement(name = "outcalls_peak_mean")
	protected Double outcallsPeakMean;
	@XmlElement(name = "outcalls_opeak_mean")
	protected Double outcallsOpeakMean;
	@XmlElement(name = "sms_mean")
	protected Double smsMean;
	@XmlElement(name = "data_mean")
	protected Double dataMean;
	@XmlElement(name = "friends_calls_ratio")
	protected Double friendsCallsRatio;
	@XmlElement(name = "roll_units")
	protected Double rollUnits;
	@XmlElement(name = "qproaopt_id")
	protected BigInteger qproaoptId;
	@XmlElement(name = "free_text1")
	protected String freeText1;
	@XmlElement(name = "free_text2")
	protected String freeText2;
	@XmlElement(name = "free_num1")
	protected Double freeNum1;
	@XmlElement(name = "free_num2")
	protected Double freeNum2;
	// Mapped as xsd:dateTime. The calendar keeps whatever timezone the document gave, and its
	// timezone field is undefined when the document gave none.
	@XmlElement(name = "calc_dat")
	@XmlSchemaType(name = "dateTime")
	protected XMLGregorianCalendar calcDat;
	@XmlElement(name = "qpromkt_code")
	protected String qpromktCode;

	/**
	 * Gets the value of the arpu property.
	 *
	 * @return possible object is {@link Double }
	 *
	 */
	public Double getArpu() {
		return arpu;
	}

	/**
	 * Sets the value of the arpu property.
	 *
	 * @param value
	 *            allowed object is {@link Double }
	 *
	 */
	public void setArpu(Double value) {
		// A null value leaves the element out of the marshalled XML entirely.
		this.arpu = value;
	}

	/**
	 * Gets the value of the inpQprotarId property.
	 *
	 * @return possible object is {@link BigInteger }
	 *
	 */
	public BigInteger getInpQprotarId() {
		// BigInteger places no limit on size. Converting with longValue or intValue drops
		// high-order bits of an oversized id without any error.
		return inpQprotarId;
	}

	/**
	 * Sets the value of the inpQprotarId property.
	 *
	 * @param value
	 *            allowed object is {@link BigInteger }
	 *
	 */
	public void setInpQprotarId(BigInteger value) {
		this.inpQprotarId = value;
	}

	/**
	 * Gets the value of the inpQprotarDes property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getInpQprotarDes() {
		return inpQprotarDes;
	}

	/**
	 * Sets the value of the inpQprotarDes property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setInpQprotarDes(String value) {
		this.inpQprotarDes = value;
	}

	/**
	 * Gets the value of the newQprotarId property.
	 *
	 * @return possible object is {@link BigInteger }
	 *
	 */
	public BigInteger getNewQprotarId() {
		// The same size rule as inpQprotarId applies when this id is converted to a primitive.
		return newQprotarId;
	}

	/**
	 * Sets the value of the newQprotarId property.
	 *
	 * @param value
	 *            allowed object is {@link BigInteger }
	 *
	 */
	public void setNewQprotarId(BigInteger value) {
		this.newQprotarId = value;
	}

	/**
	 * Gets the value of the newQprotarDes property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getNewQprotarDes() {
		return newQprotarDes;
	}

	/**
	 * Sets the value of the newQprotarDes property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setNewQprotarDes(String value) {
		this.newQprotarDes = value;
	}

	/**
	 * Gets the value of the newHitFlg property.
	 *
	 * @return possible object is {@link Integer }
	 *
	 */
	public Integer getNewHitFlg() {
		return newHitFlg;
	}

	/**
	 * Sets the value of the newHitFlg property.
	 *
	 * @param value
	 *            allowed object is {@link Integer }
	 *
	 */
	public void setNewHitFlg(Integer value) {
		this.newHitFlg = value;
	}

	/**
	 * Gets the value of the newMf property.
	 *
	 * @return possible object is {@link Double }
	 *
	 */
	public Double getNewMf() {
		return newMf;
	}

	/**
	 * Sets the value of the newMf property.
	 *
	 * @param value
	 *            allowed object is {@link Double }
	 *
	 */
	public void setNewMf(Double value) {
		this.newMf = value;
	}

	/**
	 * Gets the value of the c2DExtraMinutes property.
	 *
	 * @return possible object is {@link Long }
	 *
	 */
	public Long getC2DExtraMinutes() {
		// Null when the element was absent, so check before unboxing to long.
		return c2DExtraMinutes;
	}

	/**
	 * Sets the value of the c2DExtraMinutes property.
	 *
	 * @param value
	 *            allowed object is {@link Long }
	 *
	 */
	public void setC2DExtraMinutes(Long value) {
		this.c2DExtraMinutes = value;
	}

	// Returns null when the element was absent; check before unboxing.
	public Long getC2DExtraMessages() {
		return c2DExtraMessages;
	}

	public void setC2DExtraMessages(Long value) {
		this.c2DExtraMessages = value;
	}

	// Returns null when the element was absent; check before unboxing.
	public Long getC2DExtraData() {
		return c2DExtraData;
	}

	public void setC2DExtraData(Long value) {
		this.c2DExtraData = value;
	}

	/**
	 * Gets the value of the tariffDiscount property.
	 *
	 * @return possible object is {@link Double }
	 *
	 */
	public Double getTariffDiscount() {
		return tariffDiscount;
	}

	/**
	 * Sets the value of the tariffDiscount property.
	 *
	 * @param value
	 *            allowed object is {@link Double }
	 *
	 */
	public void setTariffDiscount(Double value) {
		this.tariffDiscount = value;
	}

	/**
	 * Gets the value of the result property.
	 *
	 * @return possible object is {@link BigInteger }
	 *
	 */
	public BigInteger getResult() {
		// Null when absent. It is a BigInteger, so compare it with equals or compareTo, not ==.
		return result;
	}

	/**
	 * Sets the value of the result property.
	 *
	 * @param value
	 *            allowed object is {@link BigInteger }
	 *
	 */
	public void setResult(BigInteger value) {
		this.result = value;
	}

	/**
	 * Gets the value of the valueIndex property.
	 *
	 * @return possible object is {@link Double }
	 *
	 */
	public Double getValueIndex() {
		// Null when absent. Unboxing it into double arithmetic throws NullPointerException.
		return valueIndex;
	}

	/**
	 * Sets the value of the valueIndex property.
	 *
	 * @param value
	 *            allowed object is {@link Double }
	 *
	 */
	public void setValueIndex(Double value) {
		this.valueIndex = value;
	}

	/**
	 * Gets the value of the prolFlg property.
	 *
	 * @return possible object is {@link Integer }
	 *
	 */
	public Integer getProlFlg() {
		return prolFlg;
	}

	/**
	 * Sets the value of the prolFlg property.
	 *
	 * @param value
	 *            allowed object is {@link Integer }
	 *
	 */
	public void setProlFlg(Integer value) {
		this.prolFlg = value;
	}

	/**
	 * Gets the value of the outcallsTmMean property.
	 *
	 * @return possible object is {@link Double }
	 *
	 */
	public Double getOutcallsTmMean() {
		return outcallsTmMean;
	}

	/**
	 * Sets the value of the outcallsTmMean property.
	 *
	 * @param value
	 *            allowed object is {@link Double }
	 *
	 */
	public void setOutcallsTmMean(Double value) {
		this.outcallsTmMean = value;
	}

	/**
	 * Gets the value of the outcallsNtmMean property.
	 *
	 * @return possible object is {@link Double }
	 *
	 */
	public Double getOutcallsNtmMean() {
		return outcallsNtmMean;
	}

	/**
	 * Sets the value of the outcallsNtmMean property.
	 *
	 * @param value
	 *            allowed object is {@link Double }
	 *
	 */
	public void setOutcallsNtmMean(Double value) {
		this.outcallsNtmMean = value;
	}

	/**
	 * Gets the value of the outcallsPeakMean property.
	 *
	 * @return possible object is {@link Double }
	 *
	 */
	public Double getOutcallsPeakMean() {
		return outcallsPeakMean;
	}

	/**
	 * Sets the value of the outcallsPeakMean property.
	 *
	 * @param value
	 *            allowed object is {@link Double }
	 *
	 */
	public void setOutcallsPeakMean(Double value) {
		this.outcallsPeakMean = value;
	}

	/**
	 * Gets the value of the outcallsOpeakMean property.
	 *
	 * @return possible object is {@link Double }
	 *
	 */
	public Double getOutcallsOpeakMean() {
		return outcallsOpeakMean;
	}

	/**
	 * Sets the value of the outcallsOpeakMean property.
	 *
	 * @param value
	 *            allowed object is {@link Double }
	 *
	 */
	public void setOutcallsOpeakMean(Double value) {
		this.outcallsOpeakMean = value;
	}

	/**
	 * Gets the value of the smsMean property.
	 *
	 * @return possible object is {@link Double }
	 *
	 */
	public Double getSmsMean() {
		return smsMean;
	}

	/**
	 * Sets the value of the smsMean property.
	 *
	 * @param value
	 *            allowed object is {@link Double }
	 *
	 */
	public void setSmsMean(Double value) {
		this.smsMean = value;
	}

	/**
	 * Gets the value of the dataMean property.
	 *
	 * @return possible object is {@link Double }
	 *
	 */
	public Double getDataMean() {
		return dataMean;
	}

	/**
	 * Sets the value of the dataMean property.
	 *
	 * @param value
	 *            allowed object is {@link Double }
	 *
	 */
	public void setDataMean(Double value) {
		this.dataMean = value;
	}

	/**
	 * Gets the value of the friendsCallsRatio property.
	 *
	 * @return possible object is {@link Double }
	 *
	 */
	public Double getFriendsCallsRatio() {
		return friendsCallsRatio;
	}

	/**
	 * Sets the value of the friendsCallsRatio property.
	 *
	 * @param value
	 *            allowed object is {@link Double }
	 *
	 */
	public void setFriendsCallsRatio(Double value) {
		this.friendsCallsRatio = value;
	}

	/**
	 * Gets the value of the rollUnits property.
	 *
	 * @return possible object is {@link Double }
	 *
	 */
	public Double getRollUnits() {
		return rollUnits;
	}

	/**
	 * Sets the value of the rollUnits property.
	 *
	 * @param value
	 *            allowed object is {@link Double }
	 *
	 */
	public void setRollUnits(Double value) {
		this.rollUnits = value;
	}

	/**
	 * Gets the value of the qproaoptId property.
	 *
	 * @return possible object is {@link BigInteger }
	 *
	 */
	public BigInteger getQproaoptId() {
		// Same size caveat as the other BigInteger ids when converting to a primitive.
		return qproaoptId;
	}

	/**
	 * Sets the value of the qproaoptId property.
	 *
	 * @param value
	 *            allowed object is {@link BigInteger }
	 *
	 */
	public void setQproaoptId(BigInteger value) {
		this.qproaoptId = value;
	}

	/**
	 * Gets the value of the freeText1 property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getFreeText1() {
		return freeText1;
	}

	/**
	 * Sets the value of the freeText1 property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setFreeText1(String value) {
		this.freeText1 = value;
	}

	/**
	 * Gets the value of the freeText2 property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getFreeText2() {
		return freeText2;
	}

	/**
	 * Sets the value of the freeText2 property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setFreeText2(String value) {
		this.freeText2 = value;
	}

	/**
	 * Gets the value of the freeNum1 property.
	 *
	 * @return possible object is {@link Double }
	 *
	 */
	public Double getFreeNum1() {
		return freeNum1;
	}

	/**
	 * Sets the value of the freeNum1 property.
	 *
	 * @param value
	 *            allowed object is {@link Double }
	 *
	 */
	public void setFreeNum1(Double value) {
		this.freeNum1 = value;
	}

	/**
	 * Gets the value of the freeNum2 property.
	 *
	 * @return possible object is {@link Double }
	 *
	 */
	public Double getFreeNum2() {
		return freeNum2;
	}

	/**
	 * Sets the value of the freeNum2 property.
	 *
	 * @param value
	 *            allowed object is {@link Double }
	 *
	 */
	public void setFreeNum2(Double value) {
		this.freeNum2 = value;
	}

	/**
	 * Gets the value of the calcDat property.
	 *
	 * @return possible object is {@link XMLGregorianCalendar }
	 *
	 */
	public XMLGregorianCalendar getCalcDat() {
		return calcDat;
	}

	/**
	 * Sets the value of the calcDat property.
	 *
	 * @param value
	 *            allowed object is {@link XMLGregorianCalendar }
	 *
	 */
	public void setCalcDat(XMLGregorianCalendar value) {
		// Stores the caller's calendar object itself, so later changes to that object show through
		// here.
		this.calcDat = value;
	}

	/**
	 * Gets the value of the qpromktCode property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getQpromktCode() {
		return qpromktCode;
	}

	/**
	 * Sets the value of the qpromktCode property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setQpromktCode(String value) {
		this.qpromktCode = value;
	}

}
