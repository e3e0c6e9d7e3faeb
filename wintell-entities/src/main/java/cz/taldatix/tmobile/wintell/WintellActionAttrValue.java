/*
 * JPA entity that stores one attribute value for one action under a composite key of attribute id
 * and action id. The attr and action relations reuse those two key columns as read-only, so the
 * stored row is decided by id, and objects passed to setAttr or setAction should match it. Each
 * row also carries a value of up to 4000 characters and an isVarMapping flag. Equality and hashing
 * use only the key.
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

/***
 * WintellActionAttrValue entity keeps value for WintellActionClassAttr for the specific WintellAction
 *
 */
@Entity
@Table( name="ACTION_ATTR_VALUES" )
public class WintellActionAttrValue implements Serializable 
{
	private static final long	serialVersionUID	= 6964658614549715014L;
	
    
    /*
	 * Primary key identifier class
	 */

	@Embeddable
	public static class Id implements Serializable
	{
		private static final long	serialVersionUID	= -4512736715458692960L;

		/**
		 * Not updatable, so the attribute of a persisted value cannot be changed.
		 */
		@Column(name="ATTR_ID", nullable=false, updatable=false )
		private Integer				attrId				= null;
 
		@Column(name="ACTION_ID" )
		private Integer				actionId			= null;
	
		// JPA needs obligatory constructor without args 
		public Id(){};
		
		public Id( Integer attrId, Integer actionId)
		{
			this.attrId = attrId;
 			this.actionId = actionId;
		}
		
		@Transient
		public boolean equals(Object o) {
			if (o == null || !(o instanceof WintellActionAttrValue.Id))
				return false;
			Id that = (Id) o;
			// Both key fields must be non-null before equals or hashCode is called.
			return attrId.equals(that.attrId) && actionId.equals(that.actionId);
		}
		@Transient
		public int hashCode() {
			// Adds the two hashes, so attr 3 with action 7 gives 10. The pair (7, 3) gives the
			// same hash but is not equal.
			return( attrId.hashCode() + actionId.hashCode() );
		}
		
		public Integer getAttrId() {
			return attrId;
		}
		
		public void setAttrId(Integer attrId) {
			this.attrId = attrId;
		}
		
		public Integer getActionId() {
            return actionId;
        }

        public void setActionId(Integer actionId) {
            this.actionId = actionId;
        }
		
		
	};
	public WintellActionAttrValue () {
		// JPA needs obligatory constructor without args 
	}

    /**
     * paramId becomes the key's attrId.
     */
    public WintellActionAttrValue (Integer paramId, Integer actionId) {
        id = new Id(paramId,actionId);
   }

	/**
	 * Replaced by the two-argument constructor or by setId.
	 */
	@EmbeddedId
	public Id   id = new Id();
			
	// attr+action mapping
	@ManyToOne
	@JoinColumn( name = "ATTR_ID", nullable = false, updatable = false, insertable = false )
	private WintellActionClassAttr attr;

	/**
	 * Owning side of WintellAction.params, mapped onto the key's ACTION_ID column as read-only.
	 */
	@ManyToOne
	@JoinColumn( name = "ACTION_ID", nullable = false, updatable = false, insertable = false )
	private WintellAction action;

	
	@Column(length=4000)
	private String value;
 
	private boolean isVarMapping;
	
	public Id getId() {
		return id;
	}

	public void setId(Id id) {
		this.id = id;
	}

	public WintellActionClassAttr getAttr() {
		return attr;
	}

	public void setAttr(WintellActionClassAttr attr) {
		this.attr = attr;
	}

	public WintellAction getAction() {
		return action;
	}

	public void setAction(WintellAction action) {
		this.action = action;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isVarMapping() {
		return isVarMapping;
	}

	public void setVarMapping(boolean isVarMapping) {
		this.isVarMapping = isVarMapping;
	}

	@Transient
	public boolean equals(Object o) {
		if( o == null || !(o instanceof WintellActionAttrValue) ) return( false );
		WintellActionAttrValue that = (WintellActionAttrValue)o;
		// Relies on Id.equals, so the key must be fully set.
		return( this.id.equals( that.id ));
	}
	
	@Transient
	public int hashCode() { return( id.hashCode()); }
	
}
