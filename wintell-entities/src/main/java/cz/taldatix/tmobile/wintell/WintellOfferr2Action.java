/*
 * Maps one row of OFFER2ACTIONS, tying an offer and an action button at a given position to an
 * action, keyed by the embedded three-part Id. The offer and button relations read the same
 * OFFERID and BUTTON_ID columns as the key but are neither inserted nor updated, so those columns
 * are written only from the Id. The action relation alone writes ACTION_ID. Equality and hashing
 * of the row delegate to the Id.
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

@SuppressWarnings("serial")
@Entity
@Table(name="OFFER2ACTIONS")
public class WintellOfferr2Action implements Serializable {

	private static final long serialVersionUID = 5836263301597121878L;

	/**
	 * Composite key of offer id, button id and position; all three columns are non-null, and a row
	 * is identified only by the full combination.
	 */
	@SuppressWarnings("serial")
	@Embeddable
	static public class Id implements Serializable {

		private static final long serialVersionUID = 8954092685249667213L;
		
		/**
		 * No-argument constructor for the persistence provider; it leaves all three parts null.
		 */
		@SuppressWarnings("serial")
		public Id() {
		}

		@SuppressWarnings("serial")
		public Id(Integer offerId, Integer buttonId, Integer position) {
			this.offerId = offerId;
			this.buttonId = buttonId;
			this.position = position;
		}

		@Column( name="OFFERID", nullable=false )
		private Integer offerId = null;
		
		@Column( name="BUTTON_ID", nullable=false )
		private Integer buttonId = null;
		
		@Column( name="POSITION", nullable=false )
		private Integer position = null;
		
		/**
		 * Each part is compared by calling equals on this key's own values, so all three must be
		 * non-null before this is called.
		 */
		@Transient
		public boolean equals( Object _t ) {
			if( _t==null || !(_t instanceof Id )) return false;
			Id t = (Id)_t;
			return offerId.equals(t.offerId) && buttonId.equals(t.buttonId) && position.equals(t.position);
		}

		/**
		 * Sums the three hash codes, so keys holding the same values in another order collide,
		 * e.g. (1,2,3) and (3,2,1) both give 6, while equals still tells them apart.
		 */
		@Transient
		public int hashCode() {
			return offerId.hashCode() + buttonId.hashCode() + position.hashCode();
		}

		public Integer getOfferId() {
			return offerId;
		}

		public void setOfferId(Integer offerId) {
			this.offerId = offerId;
		}

		public Integer getButtonId() {
			return buttonId;
		}

		public void setButtonId(Integer buttonId) {
			this.buttonId = buttonId;
		}

		public Integer getPosition() {
			return position;
		}

		public void setPosition(Integer position) {
			this.position = position;
		}
		
		
	}
	
	public WintellOfferr2Action() {
	}

	/**
	 * The first argument is stored as the key's offer id; the offer and button objects are not set
	 * here and come from the key columns when the row is read back.
	 */
	public WintellOfferr2Action(Integer actionId, Integer buttonId, Integer position, WintellAction action) {
		this.id = new Id(actionId, buttonId , position );
		setAction(action);
	}

	/**
	 * Starts as an empty key so the field is not null after the no-argument constructor, though
	 * its three parts are.
	 */
	@EmbeddedId
	public Id id = new Id();

	@ManyToOne
	@JoinColumn(name="OFFERID", nullable=false, updatable=false, insertable=false)
	private WintellOffer offer;
	
	@ManyToOne
	@JoinColumn(name="BUTTON_ID", nullable=false, updatable=false, insertable=false)
	private WintellActionButton button;
	
	@ManyToOne
	@JoinColumn(name="ACTION_ID", nullable=false)
	WintellAction action;

	public WintellOffer getOffer() {
		return offer;
	}

	public void setOffer(WintellOffer offer) {
		this.offer = offer;
	}

	public WintellActionButton getButton() {
		return button;
	}

	public void setButton(WintellActionButton button) {
		this.button = button;
	}

	public Id getId() {
		return id;
	}

	public void setId(Id id) {
		this.id = id;
	}

	public WintellAction getAction() {
		return action;
	}

	public void setAction(WintellAction action) {
		this.action = action;
	}
	
	@Transient
	public boolean equals( Object _t ) {
		if( _t==null || !(_t instanceof WintellOfferr2Action )) return false;
		WintellOfferr2Action t = (WintellOfferr2Action)_t;
		return id.equals(t.id);
	}

	@Transient
	public int hashCode() {
		return id.hashCode();
	}

}
