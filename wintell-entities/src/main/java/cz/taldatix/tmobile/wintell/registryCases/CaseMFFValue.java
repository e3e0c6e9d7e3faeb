/*
 * Maps REGISTRY_CASE_MFF_VALUES, where each row is keyed by the pair of MFF_OBJID and MFF_VALUE_ID
 * held in the nested embeddable Id, plus a text value and a VAL_ORDER number. Equality and hashing
 * of the entity delegate wholly to that Id, so two rows with the same pair are treated as the same
 * entity.
 */
package cz.taldatix.tmobile.wintell.registryCases;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name="REGISTRY_CASE_MFF_VALUES")
public class CaseMFFValue implements Serializable {
	private static final long serialVersionUID = 1650351146015377414L;
	@Embeddable
	public static class Id implements Serializable {
		private static final long serialVersionUID = 1650351146015377414L;
		@Column(name="MFF_OBJID")
		private int mffObjId;
		@Column(name="MFF_VALUE_ID")
		private int mffValueId;
		
		@Override
		public int hashCode(){
			return mffObjId + mffValueId;
		}
		
		@Override
		public boolean equals(Object obj){
			if (obj!=null && obj instanceof Id){
				Id that = (Id) obj;
				return (that.getMffObjId() == mffObjId) && (that.getMffValueId()==mffValueId);
			}else return false;
		}
		
		
		public int getMffObjId() {
			return mffObjId;
		}
		public void setMffObjId(int mffObjId) {
			this.mffObjId = mffObjId;
		}
		public int getMffValueId() {
			return mffValueId;
		}
		public void setMffValueId(int mffValueId) {
			this.mffValueId = mffValueId;
		}
	}
	
	@EmbeddedId
	private Id id;
	/**
	 * With insertable and updatable set to false, JPA reads VALUE but never writes it, so setValue
	 * changes only the in-memory object.
	 */
	@Column(name="VALUE",nullable=false,updatable=false,insertable=false)
	private String value;
	@Column(name="VAL_ORDER")
	private int valOrder;
	
	@Override
	public boolean equals(Object obj){
		if (obj!=null && obj instanceof CaseMFFValue){
			return id.equals( ((CaseMFFValue)obj).getId() );
		}else return false;
	}
	
	@Override
	public int hashCode(){
		return id.hashCode();
	}
	
	public Id getId() {
		return id;
	}
	public void setId(Id id) {
		this.id = id;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public int getValOrder() {
		return valOrder;
	}
	public void setValOrder(int valOrder) {
		this.valOrder = valOrder;
	}
}
