/*
 * Maps one entry in a parameter's list of allowed values. Each row is keyed by the pair of
 * parameter id and position, and the text is held in value. The composite key is the embedded
 * nested Id class, and the entity's equals and hashCode defer to it. Two instances with the same
 * parameter and position are therefore equal whatever their value. The param link reads the same
 * PARAMID column as the key, but it can neither insert nor update that column.
 */
package cz.taldatix.tmobile.wintell;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * The persistent class for the ACTION_TEMPLATE_LIST_VALS database table.
 * 
 */
@Entity
@Table(name = "ACTION_TEMPLATE_LIST_VALS")
public class WintellActionTemplateListValues implements Serializable {

	private static final long serialVersionUID = -8577527465570915474L;
	@EmbeddedId
	private Id id;
	@Column(nullable = false, length = 4000)
	private String value;
	
	/**
	 * Shares PARAMID with Id.paramId, and insertable and updatable are false. The column is
	 * written only from the key, so calling setParam does not move the row to another parameter.
	 */
	@ManyToOne
	@JoinColumn(name = "PARAMID", nullable = false, insertable = false, updatable = false)
	private WintellActionTemplateParam param;
	
	@Embeddable
	public static class Id implements Serializable {

		private static final long serialVersionUID = -8577527465570915475L;

		public Id() {			
		}
		
		public Id(Integer paramId, Integer position) {
			
			this.paramId = paramId;
			this.position = position;			
		}
		
		@Column(name = "PARAMID", nullable = false)
		private Integer paramId;
		
		@Column(name = "POSITION", nullable = false)
		private Integer position;

		@Override
		@Transient
		public boolean equals(Object o) {
			if (o != null && o instanceof Id) {
				Id that = (Id) o;
				// Compares both key parts by value. Id(3, 1) equals another Id(3, 1) but not Id(1,
				// 3).
				return this.paramId.equals(that.paramId) && this.position.equals(that.position);
			} else {
				return false;
			}
		}

		@Override
		@Transient
		public int hashCode() {
			// Sums the two hashes, so Id(3, 1) and Id(1, 3) both give 4. Equal keys still share a
			// hash, and equals tells these two apart.
			return this.paramId.hashCode() + this.position.hashCode();
		}

		public Integer getParamId() {
			return paramId;
		}

		public void setParamId(Integer attributeId) {
			this.paramId = attributeId;
		}

		public Integer getPosition() {
			return position;
		}

		public void setPosition(Integer position) {
			this.position = position;
		}
		
		
	}
	
	@Override
	public boolean equals(Object obj) {
		
		if(obj != null && obj instanceof WintellActionTemplateListValues) {
			
			return id.equals(((WintellActionTemplateListValues)obj).getId());			
		} else {
			
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		return id.hashCode();
	}

	public WintellActionTemplateListValues() {
	}
	
	/**
	 * Builds only the key; attributeId becomes the key's paramId. The value and param fields stay
	 * null until they are set.
	 */
	public WintellActionTemplateListValues(
			Integer attributeId, Integer position) {	
		this.id = new Id(attributeId, position);
	}
	
	public Id getId() {
		return this.id;
	}

	public void setId(Id id) {
		this.id = id;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public WintellActionTemplateParam getParam() {
		return param;
	}

	public void setParam(WintellActionTemplateParam param) {
		this.param = param;
	}

}
