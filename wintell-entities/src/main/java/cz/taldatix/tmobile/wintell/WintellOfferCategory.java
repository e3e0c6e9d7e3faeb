/*
 * Maps an offer category row in REGISTRY_OFFER_CATEGORIES, with a sequence-generated integer id, a
 * name, and a many-to-many list of offers kept in the OFFER2CATEGORY join table. Equality and
 * hashing use the id alone, so two separately loaded categories with the same id count as one
 * element in sets and maps.
 */
package cz.taldatix.tmobile.wintell;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

@SuppressWarnings({ "serial" })
@Entity
@Table(name = "REGISTRY_OFFER_CATEGORIES")
public class WintellOfferCategory implements Serializable {

	private static final long serialVersionUID = -5256277954272006546L;

	// allocationSize 1 makes each new row take exactly one value from SEQ_OFFER_CATEGORY.
	@Id
	@GeneratedValue(generator = "OfferCategoryId")
	@SequenceGenerator(name = "OfferCategoryId", sequenceName = "SEQ_OFFER_CATEGORY", allocationSize = 1)
	private int offerCategoryId;

	private String name;
	
	public int getOfferCategoryId() {
		return offerCategoryId;
	}

	public void setOfferCategoryId(int offerCategoryId) {
		this.offerCategoryId = offerCategoryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public List<WintellOffer> getOffers() {
		return offers;
	}

	public void setOffers(List<WintellOffer> offers) {
		this.offers = offers;
	}

	// With no mappedBy this side owns the link: OFFERCATEGORYID holds this category's id and
	// OFFERID each offer's id, so changes to this list are what reach the join table.
	@ManyToMany
	@JoinTable(name="OFFER2CATEGORY",
			joinColumns=@JoinColumn(name="OFFERCATEGORYID"), 
			inverseJoinColumns=@JoinColumn(name="OFFERID"))
	private List<WintellOffer> offers = new ArrayList<WintellOffer>();

	// Categories not yet saved all carry id 0 and so compare equal to each other.
	@Transient
	public boolean equals(Object _t) {
		if (_t == null || !(_t instanceof WintellOfferCategory))
			return false;
		WintellOfferCategory t = (WintellOfferCategory) _t;
		return offerCategoryId == t.offerCategoryId;
	}

	@Transient
	public int hashCode() {
		return Integer.hashCode(offerCategoryId);
	}
	
}
