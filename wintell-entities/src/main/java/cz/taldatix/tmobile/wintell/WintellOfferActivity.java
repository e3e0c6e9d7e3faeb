/*
 * Records what happened to one offer shown for one object, identified by objectId and objectType,
 * within one event. It keeps the offered, accepted, declined, more-info-opened, button-pressed and
 * disabled flags, plus priority, category, timestamp, CSS classes, more-info values and action
 * outputs. Questions about which buttons exist go to the linked offer's button list. Questions
 * about which were pressed use the stored flags or the action outputs. The add methods set the
 * child's back-reference before adding, since the children own those relations. The named queries
 * find pressed activities for an object.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.events.GeneralEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * The persistent class for the OFFER_ACTIVITIES database table.
 * 
 */
@Entity
@Table(name="OFFER_ACTIVITIES")

@NamedQueries({
	// Finds pressed activities of one offer for one object, newest first by id. The flag is
	// compared with 1, so it is stored as a number.
	@NamedQuery(name="offerActivityByOfferForPressed",query="SELECT x FROM WintellOfferActivity x WHERE x.offer.offerId = :offerId and someButtonPressed=1 and x.objectId = :objectId and x.objectType = :objectType order by x.offerActivityId desc"),
	@NamedQuery(name="offerActivityForPressed",query="SELECT x FROM WintellOfferActivity x WHERE someButtonPressed=1 and x.objectId = :objectId and x.objectType = :objectType order by x.offerActivityId")
})

public class WintellOfferActivity implements Serializable {
	
	private static final long serialVersionUID = 8853114733414499497L;
	
	@Id
	@GeneratedValue(generator="OfferActivityId")
	@SequenceGenerator(name="OfferActivityId", sequenceName="SEQ_OFFER_ACTIVITY",allocationSize=1)
	private long offerActivityId;
	
	private boolean accepted;
	
	private boolean offered;
	
	private boolean declined;
	
	private boolean moreInfoOpened;
	
	// Uses the Boolean wrapper so a null column can load. The getter reads null as false, and new
	// instances start false; disabled below follows the same rule.
	private Boolean someButtonPressed = false;
	
	
	private Boolean disabled = false;
		
	
	// May be null. WintellOfferActivityCategory sorts activities by calling compareTo on this
	// value, so any activity that gets sorted needs a priority.
	private Integer priority;
		
	@ManyToOne
	@JoinColumn(name="OFFERID", nullable = false)	
	private WintellOffer offer;
	
	@ManyToOne
	@JoinColumn(name="offerCategoryId", nullable = false)	
	private WintellOfferCategory offerCategory;	
	
	@Column(name="OBJECT_ID")
	private String objectId;
	
	@Column(name="OBJECT_TYPE")
	private int objectType;
	
	@ManyToOne
	@JoinColumn(name="REQUEST_ID", nullable = false)
	private GeneralEvent event;
	
	@OneToMany (mappedBy = "offerActivity")
	private List<MoreInfoItemValue> moreInfoValues = new ArrayList<MoreInfoItemValue>();
	
	@OneToMany (mappedBy = "offerActivity")
	private List<WintellActionOutput> actionActivities = new ArrayList<WintellActionOutput>();
	
	// Set when the instance is created. The getter falls back to the current time if the field is
	// null.
	private Date dateTime = new Date();
		
	@Column(name = "CSS_CLASSES")
	private String cssClasses;
	
	
	@Transient
	public void addMoreInfoValue(MoreInfoItemValue miV) {
		// The child side owns the mapping through offerActivity, so setting it is what links the
		// value in the database. Adding a value also marks more info as opened.
		miV.setOfferActivity(this);			
		moreInfoValues.add(miV);
		setMoreInfoOpened(true);
	}
	
	@Transient
	public void addActionOutput(WintellActionOutput aO) {
		// Sets the owning side first, for the same reason as in addMoreInfoValue, and leaves the
		// flags untouched.
		aO.setOfferActivity(this);			
		actionActivities.add(aO);		
	}
	
	@Transient
	public boolean isMoreInfo () {
		// Asks whether the offer has any more-info groups, unlike isMoreInfoStored, which reads
		// whether more info was opened. It needs offer to be set.
		return offer.isMoreInfo();				
	}
	
	@Transient
	public boolean isMoreInfoStored() {
		return moreInfoOpened;
	}
	
	@Transient
	public String getUsr() {
		return event.getUsr();
	}
	
	
	@Override
	@Transient
	public String toString() {
		return this.getClass().getSimpleName() + "(id=" + offerActivityId + 
				",offer=" + offer + ")";
	}
	
	@Transient
	public String getDescription() {
		return offer.getDescription();
	}
	
	@Transient
	public boolean isMessage() {
		if(offer == null) {
			// An activity without an offer counts as a message, so isSubmitable is false for it.
			return true;
		}
		return offer.isMessage();
	}
	
	@Transient
	public boolean isAcceptable() {
		// Accept, offer and decline match the cases in isButtonPressed. Accept also counts when the
		// offer has a WEB button.
		return isButtonPresent(WintellActionButton.BUTTON_ACCEPT) || isWebOpenable(); 
	}
	
	
	@Transient
	public boolean isOfferable() {
		return isButtonPresent(WintellActionButton.BUTTON_OFFER);
	}
	
	@Transient
	public boolean isDeclinable() {
		return isButtonPresent(WintellActionButton.BUTTON_DECLINE);
	}
	
	@Transient
	public boolean isWebOpenable() {
		
		// Delegates to the offer, which caches the answer on that offer instance.
		return getOffer().isWebOpenable();
	}
	
	@Transient
	public String getWebButtonName() {
		
		return getOffer().getWebButtonName();
	}
	
	@Transient
	public int getWebButtonId() {
		
		return getOffer().getWebButtonId();
	}
	
	@Transient
	public boolean isButtonPresent(int buttonId) {
		// Checks the buttons configured on the offer, not which ones were pressed.
		for(WintellOfferr2Action o2a : getOffer().getActionButtons() ) {
			if(o2a.getButton().getButtonId() == buttonId) {
				return true;
			}		
		}
		return false;
	}

	public long getOfferActivityId() {
		return offerActivityId;
	}

	public void setOfferActivityId(long offerActivityId) {
		this.offerActivityId = offerActivityId;
	}

	public boolean isAccepted() {
		return accepted;
	}

	public void setAccepted(boolean accepted) {
		this.accepted = accepted;
	}

	public boolean isOffered() {
		return offered;
	}

	public void setOffered(boolean offered) {
		this.offered = offered;
	}

	public boolean isDeclined() {
		return declined;
	}

	public void setDeclined(boolean declined) {
		this.declined = declined;
	}

	public WintellOffer getOffer() {
		return offer;
	}

	public void setOffer(WintellOffer offer) {
		this.offer = offer;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public int getObjectType() {
		return objectType;
	}

	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}

	public Date getDateTime() {
		// Returns a new current date when the field is null, without storing it.
		if(dateTime == null) {
			return new Date();
		} else {
			return dateTime;
		}
	}

	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}

	public GeneralEvent getEvent() {
		return event;
	}

	public void setEvent(GeneralEvent event) {
		this.event = event;
	}

	public List<MoreInfoItemValue> getMoreInfoValues() {
		return moreInfoValues;
	}

	public void setMoreInfoValues(List<MoreInfoItemValue> moreInfoValues) {
		this.moreInfoValues = moreInfoValues;
	}

	public List<WintellActionOutput> getActionActivities() {
		return actionActivities;
	}

	public void setActionActivities(List<WintellActionOutput> actionActivities) {
		this.actionActivities = actionActivities;
	}

	public WintellOfferCategory getOfferCategory() {
		return offerCategory;
	}

	public void setOfferCategory(WintellOfferCategory offerCategory) {
		this.offerCategory = offerCategory;
	}

	public boolean isMoreInfoOpened() {
		return moreInfoOpened;
	}

	public void setMoreInfoOpened(boolean moreInfoOpened) {
		this.moreInfoOpened = moreInfoOpened;
	}

	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public boolean isSomeButtonPressed() {
		if(someButtonPressed == null) {
			return false;
		} else {
			return someButtonPressed;
		}
	}

	public void setSomeButtonPressed(boolean someButtonPressed) {
		this.someButtonPressed = someButtonPressed;
	}

	
	public boolean isDisabled() {
		if(disabled == null) {
			return false;
		} else {
			return disabled;
		}
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public String getCssClasses() {
		return cssClasses;
	}

	public void setCssClasses(String cssClasses) {
		this.cssClasses = cssClasses;
	}

	@Override
	@Transient
	public boolean equals(Object o) {
		if(o != null && o instanceof WintellOfferActivity) {
			WintellOfferActivity that = (WintellOfferActivity)o;
			// Only the id is compared.
			return this.offerActivityId == that.offerActivityId;
		} else {
			return false;
		}
	}

	@Override
	@Transient
	public int hashCode() {
		return Long.hashCode(offerActivityId);
	}
	
	@Transient
	public boolean isButtonPressed(int buttonId) {
		// Accept, offer and decline come from the stored flags. Any other id counts only through
		// action outputs for that button.
		switch (buttonId) {
		case WintellActionButton.BUTTON_ACCEPT:
			return this.isAccepted();			
		case WintellActionButton.BUTTON_OFFER:
			return this.isOffered();			
		case WintellActionButton.BUTTON_DECLINE:
			return this.isDeclined();
		default:
			// For a button id outside accept, offer and decline, say 7, the result is true only if
			// some output for button 7 carries at least one action. Outputs for 7 with an empty
			// action list leave it false.
			for(WintellActionOutput ao : this.getActionActivities()) {			
				if(ao.getButton().getButtonId() == buttonId) {
					if(!ao.getActions().isEmpty()) {
						//button was pressed if at least one action was executed
						return true;
					}
				}
			}
			return false;		
		}
	}

	@Transient
	public boolean isSubmitable() {
		// An activity that is neither accepted, declined nor disabled, and whose offer exists and
		// is not of type "Text", is submittable. Accepting or declining it, or disabling it, makes
		// it not submittable.
		if (!this.isAccepted() && !this.isDeclined() && !this.isMessage() && !this.isDisabled()) {
			return true;
		} else {
			return false;
		}
	}
	
	@Transient
	public String extendClasses(String c) {
		// For c = "btn" and cssClasses = "hot" the result is "btn hot". With null cssClasses it
		// returns c unchanged.
		if(cssClasses == null) {
			return c;
		}
		return c + " " + cssClasses;
	}

}
