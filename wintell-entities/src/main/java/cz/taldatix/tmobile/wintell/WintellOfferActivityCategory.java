/*
 * Groups the activities shown under one offer category; the class is serializable but not
 * persisted. getOffers sorts the held list in place on every call, by descending priority with
 * ties broken by descending offer id. containsOffer and containsNonDisabledOffer compute their
 * answer once and cache it until setOffers replaces the list. getPriority reads the first activity
 * after sorting, which is the one with the highest priority.
 */
package cz.taldatix.tmobile.wintell;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The class for storing offer activities belonging to one offer category including its priority
 * 
 */
public class WintellOfferActivityCategory implements Serializable {
	
	private static final long serialVersionUID = 6332860646709671596L;
	
	private List<WintellOfferActivity> offers;
	private WintellOfferCategory category;
	
	private Boolean containsOfferB = null;
	private Boolean containsNonDisabledOfferB = null;
	
	public WintellOfferActivityCategory(
			WintellOfferCategory type, List<WintellOfferActivity> o) {		
		this.setCategory(type);
		this.setOffers(o);
	}
	
	/**
	 * Compares priorities, then offer ids on a tie, and negates the result. For priorities 5 and
	 * 3, compareTo gives 1 and the method returns -1, so 5 sorts first. Both arguments are cast to
	 * WintellOfferActivity.
	 */
	public static class OfferActivitySort<T> implements Comparator<T> {

		@Override
		public int compare(Object obj1, Object obj2) {

				Integer i1=((WintellOfferActivity) obj1).getPriority(); 
	            Integer i2=((WintellOfferActivity) obj2).getPriority();
	            int ret = i1.compareTo(i2);
	            if(ret == 0) {
	            	try {
	            		i1=((WintellOfferActivity) obj1).getOffer().getOfferId(); 
	            		i2=((WintellOfferActivity) obj2).getOffer().getOfferId();
	            		ret = i1.compareTo(i2);
	            	} catch(Exception er) {
	            	//we might miss offer
	            	}
	            }
	            //descending
	            return -ret;
		}
	}
	
	public String getType() {
		if(category == null) {
			return null;
		} else {
			return category.getName();
		}
	}


	public List<WintellOfferActivity> getOffers() {
		if(offers != null) {
			// Sorts the list given to setOffers in place, so the caller's list is reordered too.
			Collections.sort(offers, new OfferActivitySort<WintellOfferActivity>());					
		}		
		return offers;
	}

	public void setOffers(List<WintellOfferActivity> offers) {
		//just for recalculate on first call only
		containsOfferB = null;
		containsNonDisabledOfferB = null;
		this.offers = offers;
	}
	
	public boolean containsOffer() {
		if(containsOfferB != null) {
			return containsOfferB;
		}
		// Stores false before the scan, so a negative answer is cached as well. Later changes to
		// the activities are not seen until setOffers is called.
		containsOfferB = false;
		for(WintellOfferActivity o : getOffers()) {
			// A category that holds only message activities reports false.
			if(!o.isMessage()) {
				containsOfferB = true;
				break;
			}
		}
		return containsOfferB;
	}
	
	public boolean containsNonDisabledOffer() {
		if(containsNonDisabledOfferB != null) {
			return containsNonDisabledOfferB;
		}
		containsNonDisabledOfferB = false;
		for(WintellOfferActivity o : getOffers()) {
			if(!o.isDisabled()) {
				containsNonDisabledOfferB = true;
				break;
			}
		}
		return containsNonDisabledOfferB;
	}
	
	@Override
	public String toString() {
		return getType();
	}

	
	public WintellOfferCategory getCategory() {
		return category;
	}

	public void setCategory(WintellOfferCategory category) {
		this.category = category;
	}
	
	public int getPriority() {
		// Returns -1 for a null or empty list; each call sorts again before reading the first
		// activity.
		if(getOffers() == null || getOffers().isEmpty()) {
			return -1;
		} else {
			return getOffers().get(0).getPriority();
		}
	}
	
	public String getDescription() {
		return getType();
	}
	
	public Integer getCategoryId() {
		// Needs category to be set, whereas getType returns null when it is not.
		return category.getOfferCategoryId();		
	}
}
