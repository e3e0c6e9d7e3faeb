/*
 * Maps one row of REGISTRY_TARIFF_CODE onto a JPA entity whose columns are exposed as getter and
 * setter pairs with no logic between them. The single relationship, tarTartCode, loads a
 * RegistryTariffType through a many-to-one join, while the other fields are plain column values.
 * Identity is decided by equals and hashCode, which both rest on tarId alone, so the two always
 * agree.
 */
package cz.taldatix.tmobile.wintell;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * A tariff row keyed by a hand-assigned tarId. There is no generator, so set it before persist.
 * The Integer-typed columns can hold null.
 */
@Entity
@Table(name="REGISTRY_TARIFF_CODE")
public class RegistryTariffCode implements Serializable {
	
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 2814297812996752329L;

	/**
	 * Being a primitive int, tarId is 0 on a new instance until setTarId runs, and a persist
	 * before that writes 0 as the key.
	 */
	@Id
	@Column(name = "TAR_ID")
	private int tarId;
	
	@Column(name = "TAR_DES", length=256)
	private String tarDes;
	
	@Column(name = "MODIFY_DAT")
	private Date modifyDat;
	
	@Column(name = "TAR_CZ_DES", length=256)
	private String tarCzDes;
	
	@Column(name = "TAR_QPROIBS_ID")
	private Integer tarQproibsId;
	
	@Column(name = "TAR_PREFERENCE")
	private Integer tarPreference;
	
	@Column(name = "TAR_QPROAOF_CODE", length=10)
	String tarQproaofCode;
	
	@Column(name = "TAR_ACTIVE_FLG")
	private Integer tarActiveFlg;
	
	@Column(name = "TAR_TARG_CODE", length=256)
	private String tarTargCode;
	
    /**
     * Joins TAR_TART_CODE to the RegistryTariffType key. The column may be null, which leaves the
     * code with no tariff type.
     */
    @ManyToOne
    @JoinColumn( name = "TAR_TART_CODE", nullable = true )
	private RegistryTariffType tarTartCode;
	
	@Column(name = "TAR_ADSL_SERVICE", length=256)
	private String tarAdslService;
	
	public int getTarId() {
		return tarId;
	}

	public void setTarId(int tarId) {
		this.tarId = tarId;
	}

	public String getTarDes() {
		return tarDes;
	}

	public void setTarDes(String tarDes) {
		this.tarDes = tarDes;
	}

	public Date getModifyDat() {
		return modifyDat;
	}

	public void setModifyDat(Date modifyDat) {
		this.modifyDat = modifyDat;
	}

	public String getTarCzDes() {
		return tarCzDes;
	}

	public void setTarCzDes(String tarCzDes) {
		this.tarCzDes = tarCzDes;
	}

	public Integer getTarQproibsId() {
		return tarQproibsId;
	}

	public void setTarQproibsId(Integer tarQproibsId) {
		this.tarQproibsId = tarQproibsId;
	}

	public Integer getTarPreference() {
		return tarPreference;
	}

	public void setTarPreference(Integer tarPreference) {
		this.tarPreference = tarPreference;
	}

	public String getTarQproaofCode() {
		return tarQproaofCode;
	}

	public void setTarQproaofCode(String tarQproaofCode) {
		this.tarQproaofCode = tarQproaofCode;
	}

	public Integer getTarActiveFlg() {
		return tarActiveFlg;
	}

	public void setTarActiveFlg(Integer tarActiveFlg) {
		this.tarActiveFlg = tarActiveFlg;
	}

	public String getTarTargCode() {
		return tarTargCode;
	}

	public void setTarTargCode(String tarTargCode) {
		this.tarTargCode = tarTargCode;
	}

	public String getTarAdslService() {
		return tarAdslService;
	}

	public void setTarAdslService(String tarAdslService) {
		this.tarAdslService = tarAdslService;
	}

	public RegistryTariffType getTarTartCode() {
		return tarTartCode;
	}

	/**
	 * Passing null leaves TAR_TART_CODE null on the next flush, which the nullable join column
	 * allows.
	 */
	public void setTarTartCode(RegistryTariffType tarTartCode) {
		this.tarTartCode = tarTartCode;
	}

	/**
	 * Compares by tarId only. Two rows with the same id but different descriptions, flags or dates
	 * are equal.
	 */
	@Transient
	public boolean equals(Object o){
		if( o == null || !(o instanceof RegistryTariffCode) )
			return false;
		RegistryTariffCode that = (RegistryTariffCode)o;
		// The key is a primitive, so there is no null case here; two codes that both still hold
		// the default tarId of 0 compare equal.
		return this.tarId == that.tarId;
	}
	
	@Transient
	public int hashCode() {
		// Integer.hashCode(int) returns the value unchanged, so tarId 42 hashes to 42, and equal
		// ids always give equal hashes.
		return Integer.hashCode(this.tarId); 
	}

}
