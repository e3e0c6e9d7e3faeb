/*
 * Stores the value an offer activity holds for one info item, keyed by the pair of item id and
 * activity id in an embedded Id. Both relations reuse the key's columns read-only, so the stored
 * links follow the key and not the object references. The three-argument constructor copies both
 * parents' ids into the key, sets the item reference and then registers the new value with the
 * activity. Equality and hashing delegate to the key.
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
 *
 * Info request parameters assigned to parent
 * 
 */
@Entity
@Table(name="MOREINFO_OFFER_ITEM")
public class MoreInfoItemValue implements java.io.Serializable {

	private static final long serialVersionUID = -9032481890730083654L;

	@Embeddable
	public static class Id implements Serializable {
		
		private static final long serialVersionUID = -6982896596338804945L;
		
		@Column(name = "MOREINFOITEMID")
		private Integer moreInfoItemId = null;
		
		@Column(name = "OFFERACTIVITYID")
		private Long activityId = null;
		
		public Id() {
		}

		public Id(Integer moreInfoItemId, Long activityId) {
			super();
			this.moreInfoItemId = moreInfoItemId;
			this.activityId = activityId;
		}

		@Transient
		public boolean equals(Object o) {
			if (o == null || !(o instanceof Id))
				return false;
			Id that = (Id) o;
			// Both ids must be non-null; the no-arg constructor leaves them null.
			return this.moreInfoItemId.equals(that.moreInfoItemId) && this.activityId.equals(that.activityId);
		}

		@Transient
		public int hashCode() {
			return this.moreInfoItemId.hashCode() + this.activityId.hashCode();
		}

		public Integer getMoreInfoItemId() {
			return moreInfoItemId;
		}

		public void setMoreInfoItemId(Integer moreInfoItemId) {
			this.moreInfoItemId = moreInfoItemId;
		}

		public Long getActivityId() {
			return activityId;
		}

		public void setActivityId(Long activityId) {
			this.activityId = activityId;
		}

	}
	
	@EmbeddedId
	public Id id = new Id();
	
	private String value;
    
    @ManyToOne
    @JoinColumn( name = "MOREINFOITEMID", insertable = false, updatable = false )
    private MoreInfoItem moreInfoItem;		// parent item
    
    @ManyToOne
    @JoinColumn( name = "OFFERACTIVITYID", insertable = false, updatable = false )
    private WintellOfferActivity offerActivity;		// parent activity
    
    /**
     * parent and parentActivity must be non-null. The key is filled before addMoreInfoValue is
     * called so that equals and hashCode, which read it, already work when the activity receives
     * this object. The offerActivity field itself is not set here.
     */
    public MoreInfoItemValue(String value, MoreInfoItem parent, WintellOfferActivity parentActivity) {
    	this.value        = value;
    	this.moreInfoItem = parent;
    	// The int id is boxed into the Integer key field.
    	this.id.moreInfoItemId = parent.getMoreInfoItemId();
    	this.id.activityId     = parentActivity.getOfferActivityId();
    	parentActivity.addMoreInfoValue(this);
    }

    public MoreInfoItemValue() {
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

	public MoreInfoItem getMoreInfoItem() {
		return moreInfoItem;
	}

	public void setMoreInfoItem(MoreInfoItem moreInfoItem) {
		this.moreInfoItem = moreInfoItem;
	}

	public WintellOfferActivity getOfferActivity() {
		return offerActivity;
	}

	public void setOfferActivity(WintellOfferActivity offerActivity) {
		this.offerActivity = offerActivity;
	}
	
	@Transient
	public boolean equals(Object o){
		if( o == null || !(o instanceof MoreInfoItemValue) )
			return false;
		MoreInfoItemValue that = (MoreInfoItemValue)o;
		return this.id.equals(that.id);
	}
	
	@Transient
	public int hashCode() {
		return this.id.hashCode(); 
	}

}
