/*
 * Maps an offer with its description, type, short text, more-info groups, action buttons,
 * categories, default CSS classes and automatic flag. isMessage, getMoreInfoGroup, isMoreInfo and
 * the WEB helpers derive views from these fields. The WEB helpers scan actionButtons for the first
 * link whose action class type equals "WEB" and report on its button. isWebOpenable caches its
 * answer in a transient field per instance. Equality and hashing use offerId alone.
 */
package cz.taldatix.tmobile.wintell;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * The persistent class for the REGISTRY_OFFERS database table.
 * 
 */
@Entity
@Table(name="REGISTRY_OFFERS")
public class WintellOffer implements Serializable {

	private static final long serialVersionUID = 1650351146015377414L;
	
	/**
	 * Takes each id from SEQ_OFFER with allocation size 1.
	 */
	@Id
	@GeneratedValue(generator="OfferId")
	@SequenceGenerator(name="OfferId", sequenceName="SEQ_OFFER",allocationSize=1)
	private int offerId;
	
	private String description;
	
	private String offerType;
	
	@Column(name="SHORT_DESCRIPTION",length=80)
	private String shortDescription;
	
	@ManyToMany
	@JoinTable(
			name="OFFER_MINFO_ASSN",
			joinColumns={@JoinColumn(name="offerId")},
	        inverseJoinColumns={@JoinColumn(name="moreInfoGroupId")} 
	)
	private List<MoreInfoGroup> moreInfoGroups = new ArrayList<MoreInfoGroup>();
	
	/**
	 * This is the inverse side, owned by the link's offer field. The list is loaded sorted by
	 * POSITION, so the first WEB button found below is the one with the lowest position.
	 */
	@OneToMany(mappedBy="offer")		
	@OrderBy("POSITION")
	private List<WintellOfferr2Action> actionButtons = new ArrayList<WintellOfferr2Action>();
	
	@ManyToMany
	@JoinTable(
			name = "OFFER2CATEGORY",
			joinColumns = {@JoinColumn(name = "OFFERID")},
			inverseJoinColumns = {@JoinColumn(name = "OFFERCATEGORYID")}
	)
	private List<WintellOfferCategory> categories = new ArrayList<WintellOfferCategory>();
	
	@Column(name = "DEFAULT_CSS_CLASSES")
	private String defaultCssClasses;
	
	/**
	 * The column is not nullable, and new offers start as not automatic.
	 */
	@Column(nullable=false)
	private boolean isAutomatic = false;

	public int getOfferId() {
		return offerId;
	}

	public void setOfferId(int offerId) {
		this.offerId = offerId;
	}

	@Transient
	public boolean isMessage() {
		// A null type counts as not a message. The match ignores case, so "Text", "text" and
		// "TEXT" all count.
		if(offerType == null) {
			return false;
		}
		if(offerType.equalsIgnoreCase("Text")) {
			return true;
		}
		return false;
	}

	@Transient
	public MoreInfoGroup getMoreInfoGroup() {
		// Starts from an empty group and joins each assigned group into it in list order. With no
		// groups it returns the empty group rather than null.
		MoreInfoGroup ret = new MoreInfoGroup();
		for(MoreInfoGroup g : getMoreInfoGroups()) {
			ret.join(g);
		}
		return ret;
	}

	public List<MoreInfoGroup> getMoreInfoGroups() {
		return moreInfoGroups;
	}

	public void setMoreInfoGroups(List<MoreInfoGroup> moreInfoGroups) {
		this.moreInfoGroups = moreInfoGroups;
	}

	public List<WintellOfferCategory> getCategories() {
		return categories;
	}

	public void setCategories(List<WintellOfferCategory> categories) {
		this.categories = categories;
	}

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	@Transient
	public boolean isMoreInfo() {
		return !moreInfoGroups.isEmpty();
	}

	public String getOfferType() {
		return offerType;
	}

	public void setOfferType(String offerType) {
		this.offerType = offerType;
	}

	public List<WintellOfferr2Action> getActionButtons() {
		return actionButtons;
	}

	public void setActionButtons(List<WintellOfferr2Action> actionButtons) {
		this.actionButtons = actionButtons;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getDefaultCssClasses() {
		return defaultCssClasses;
	}

	public void setDefaultCssClasses(String defaultCssClasses) {
		
		this.defaultCssClasses = defaultCssClasses;
	}

	@Override
	@Transient
	public boolean equals(Object o) {
		if(o != null && o instanceof WintellOffer) {
			WintellOffer that = (WintellOffer)o;
			// Only the id is compared, so offers with the same offerId are equal whatever their
			// other fields hold.
			return this.offerId == that.offerId;
		} else {
			return false;
		}
	}

	@Override
	@Transient
	public int hashCode() {
		return Integer.hashCode(offerId);
	}
	
	@Transient
	private transient Boolean webOpenable;

	@Transient
	public boolean isWebOpenable() {
		if(webOpenable != null) {
			return webOpenable;
		}
		// Sets false before the scan, so an offer without any WEB button also caches its answer.
		webOpenable = false;
		for(WintellOfferr2Action o2a : getActionButtons() ) {
			if(o2a.getAction().getActionClass().getClassType().equals("WEB")) {
				webOpenable = true;
				break;
			}
		}
		return webOpenable;
	}
	
	@Transient
	public String getWebButtonName() {
		// Returns the description of the first WEB button in position order, or "BUTTON_NOT_FOUND"
		// when there is none.
		for(WintellOfferr2Action o2a : getActionButtons() ) {
			if(o2a.getAction().getActionClass().getClassType().equals("WEB")) {
				return o2a.getButton().getDescription();
			}		
		}
		return "BUTTON_NOT_FOUND";
	}

	@Transient
	public int getWebButtonId() {
		// Returns the same button's id, or -1 when the offer has no WEB button.
		for(WintellOfferr2Action o2a : getActionButtons() ) {
			if(o2a.getAction().getActionClass().getClassType().equals("WEB")) {
				return o2a.getButton().getButtonId();
			}		
		}
		return -1;
	}
	
	@Override
	@Transient
	public String toString() {
		return this.getClass().getSimpleName() + "(type=" + offerType + 
				",offerId=" + offerId + ",descr=" + description + ")";
	}

	public boolean isAutomatic() {
		return isAutomatic;
	}

	public void setAutomatic(boolean isAutomatic) {
		this.isAutomatic = isAutomatic;
	}

}
