/*
 * Looks up an existing offer activity for a given offer and target object and returns the first
 * match or null. The query runs in a new transaction, and any failure while querying is wrapped in
 * WintellAppException.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.exceptions.WintellAppException;
import cz.taldatix.tmobile.wintell.logger.WintellLogger;

import java.io.Serializable;
import java.util.List;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

/**
 * Session Bean implementation class OffersChecker
 */
@Stateless
@Local(IOffersChecker.class)
public class OffersChecker implements Serializable, IOffersChecker {

	private static final long serialVersionUID = -5330956533307030957L;

	private static final WintellLogger log = WintellLogger.getLogger(OffersChecker.class);

	@PersistenceContext(unitName = "wintell")
	private EntityManager em;

	/**
	 * REQUIRES_NEW suspends any caller transaction, so this read runs in its own. Named query
	 * offerActivityByOfferForPressed is bound by name to offerId, objectId and objectType and
	 * limited to one row; when no row matches, the result is null.
	 */
	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public WintellOfferActivity check(final int offerId, final int objectType, final String objectId,
			final WintellActionContext requestContext) throws WintellAppException {
		final Query q = em.createNamedQuery("offerActivityByOfferForPressed");
		q.setParameter("offerId", offerId);
		q.setParameter("objectId", objectId);
		q.setParameter("objectType", objectType);
		q.setMaxResults(1);
		WintellOfferActivity oldOffer = null;
		try {
			final List<WintellOfferActivity> results = q.getResultList();
			if (!results.isEmpty()) {
				log.debug(requestContext, "oldOfferActivity for the same offerId=" + offerId + " and object id="
						+ objectId + " type=" + objectType);
				oldOffer = results.get(0);
			} else {
				log.debug(requestContext, "oldOfferActivity for the same offerId=" + offerId + " and object id="
						+ objectId + " type=" + objectType + " not found");
			}
		} catch (Exception e) {
			throw new WintellAppException(e);
		}
		return oldOffer;
	}

}
