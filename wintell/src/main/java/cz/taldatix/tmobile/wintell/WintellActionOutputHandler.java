/*
 * Runs the actions recorded for each chosen offer output through a chain of handlers. Each action
 * is logged, then offered to the handlers in list order until one reports it has taken it. The
 * method keeps going past actions that no handler takes and past handler failures, logging them as
 * fatal.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.logger.WintellLogger;

import java.io.Serializable;
import java.util.List;

import javax.persistence.EntityManager;

public class WintellActionOutputHandler implements Serializable {

	private static final long serialVersionUID = -498998640217500048L;

	private static final WintellLogger log = WintellLogger.getLogger(WintellActionOutputHandler.class);

	/**
	 * Walks the outputs and their actions in list order; the result is always null.
	 */
	public String makeOutput(List<WintellActionOutput> aoList, List<WintellHandler> handlers, EntityManager em, WintellActionContext actionContext) {
		for (WintellActionOutput ao : aoList) {
			log.info(actionContext, "[OFFER_ID:" + ao.getOfferActivity().getOffer().getOfferId() + "]OfferActivity id="
					+ ao.getOfferActivity().getOfferActivityId() + " [on button: " + ao.getButton().getDescription() + "]");
			for (WintellActionLog al : ao.getActions()) {
				WintellActionClass ac = al.getAction().getActionClass();
				log.info(actionContext, "\taction:" + al.getAction().getActionid() + "|" + al.getAction().getDescription()
						+ "[class:" + ac.getClassType() + "/" + ac.getSubType() + "]");
				try {
					boolean handled = false;
					for (WintellHandler h : handlers) {
						// The first handler returning true takes the action, and later handlers
						// never see it.
						if (h.handle(em, al)) {
							handled = true;
							break;
						}
					}
					if (!handled) {
						log.fatal(actionContext, "No hahdler for action: " + al.getAction().getActionid() + "|" + al.getAction().getDescription()
								+ "[class:" + ac.getClassType() + "/" + ac.getSubType() + "]");
					}
				} catch (WintellHandlerException e) {
					log.fatal(actionContext, "Exception while handling action " + al.getAction().getActionid() + "|" + al.getAction().getDescription()
							+ "[class:" + ac.getClassType() + "/" + ac.getSubType() + "]", e);
				}
			}
		}
		return null;
	}

}
