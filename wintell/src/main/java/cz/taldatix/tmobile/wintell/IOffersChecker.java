/*
 * Contract for checking one offer, given by order number and context id, for an MSISDN, returning
 * a WintellOfferActivity or throwing WintellAppException.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.exceptions.WintellAppException;

public interface IOffersChecker {
	public WintellOfferActivity check(int orderNum, int contextId, String msisdn, WintellActionContext ctx) throws WintellAppException;
}
