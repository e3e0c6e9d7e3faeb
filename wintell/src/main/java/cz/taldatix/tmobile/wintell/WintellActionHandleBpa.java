/*
 * Serves the handle's queries from one customer object given at construction. The subscriber is
 * the first subscriber of that customer's first billing arrangement. Stats and the error message
 * always come back null, since this handle holds no such data.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.tibco.WintellServiceHandlerRemote;
import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.logger.WintellLogger;
import cz.tmobile.ei.wintell.datatypes.Customer;
import cz.tmobile.ei.wintell.datatypes.CustomerStats;
import cz.tmobile.ei.wintell.datatypes.Subscriber;
import cz.tmobile.ei.wintell.datatypes.SubscriberStats;

import javax.persistence.EntityManager;

/**
 * Abstraction on customer
 */
public class WintellActionHandleBpa extends WintellActionHandle {
	private static final WintellLogger log = WintellLogger.getLogger(WintellActionHandleBpa.class);

	private Customer customer;

	public WintellActionHandleBpa(EntityManager em, Customer customer, WintellServiceHandlerRemote wintellServices,
			WintellActionContext actionContext) {
		super(em, wintellServices, actionContext);
		setCustomer(customer);
	}

	@Override
	public Subscriber getSubscriber() {
		try {
			// A null customer or an empty billing-arrangement or subscriber list throws; unlike
			// the tab-based handle, the failure is logged as an error before null is returned.
			return getCustomer().getBillingArrangementList().get(0)
					.getSubscriberList().get(0);
		} catch (Exception e) {
			log.error(actionContext, "Cannot get subscriber: " + e.getMessage(), e);
		}
		return null;
	}

	@Override
	public Customer getCustomer() {

		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	@Override
	public CustomerStats getCustomerStats() {
		return null;
	}

	@Override
	public SubscriberStats getSubscriberStats() {

		return null;
	}

	@Override
	public String getErrorMessage() {
		return null;
	}
}
