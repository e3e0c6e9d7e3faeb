/*
 * Buttons an offer can receive, each with a fixed string value and numeric id; the ids are not
 * contiguous, so lookups scan the constants instead of indexing by ordinal.
 */
package cz.taldatix.tmobile.wintell.ags.model;

public enum OfferButtonEnumeration
{
	
	BUTTON_OPEN("BUTTON_OPEN",1),
	BUTTON_ACCEPT("BUTTON_ACCEPT",2),
	BUTTON_OFFER("BUTTON_OFFER",3),
	BUTTON_DECLINE("BUTTON_DECLINE",4),
	BUTTON_AUTOMATIC("BUTTON_AUTOMATIC",10);
	
	private int id;
	private String value;
	private OfferButtonEnumeration(String value, int id) {
		this.id = id;
		this.value = value;
	}
	public String value() {
		return value;
	}
	public int id() {
		return this.id;
	}
	/**
	 * Linear scan over all constants; fromId(10) returns BUTTON_AUTOMATIC, while fromId(5) throws
	 * IllegalArgumentException with message "5".
	 */
	public static OfferButtonEnumeration fromId(int v) {
		for (OfferButtonEnumeration c : OfferButtonEnumeration.values()) {
			if (c.id == v) {
				return c;
			}
		}
		throw new IllegalArgumentException(""+v);
	}
	/**
	 * Matches the stored string exactly and case-sensitively; a null argument finds no match and
	 * throws IllegalArgumentException.
	 */
	public static OfferButtonEnumeration fromValue(String v) {
	    for (OfferButtonEnumeration c: OfferButtonEnumeration.values()) {
	        if (c.value.equals(v)) {
	            return c;
	        }
	    }
	    throw new IllegalArgumentException(v);
	}
}
