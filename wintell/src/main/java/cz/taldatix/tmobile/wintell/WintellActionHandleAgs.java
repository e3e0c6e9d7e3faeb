/*
 * Answers the handle's data queries from the active tab's stored responses: stats come from the
 * more-info response, while subscriber and customer come from the RVA response. Each lookup
 * catches every exception, so a missing tab, a missing response or an empty list yields null. The
 * user name and case medium are worked out from the request's channel and event type, with
 * fallbacks.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.tibco.WintellServiceHandlerRemote;
import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.events.NotifyAcceptCaseEvent;
import cz.taldatix.tmobile.wintell.events.NotifyNewInteractionEvent;
import cz.taldatix.tmobile.wintell.events.NotifySaveCaseEvent;
import cz.taldatix.tmobile.wintell.logger.WintellLogger;
import cz.tmobile.ei.wintell.datatypes.Customer;
import cz.tmobile.ei.wintell.datatypes.CustomerStats;
import cz.tmobile.ei.wintell.datatypes.MoreInfoResp;
import cz.tmobile.ei.wintell.datatypes.Subscriber;
import cz.tmobile.ei.wintell.datatypes.SubscriberStats;

import javax.persistence.EntityManager;

public class WintellActionHandleAgs extends WintellActionHandle {
	private static final WintellLogger log = WintellLogger.getLogger(WintellActionHandleAgs.class);


	/**
	 * Case medium returned for every request on the CUI channel, whatever the event type.
	 */
	private static final String CASE_MEDUIUM_PERSONALLY = "268435560";

	/**
	 * Null until set, and the accessors below return null rather than fail while it is null.
	 */
	private WintellTabData activeTab = null;

	public WintellTabData getActiveTab() {
		return activeTab;
	}

	public void setActiveTabData(WintellTabData activeTab) {
		this.activeTab = activeTab;
	}

	public WintellActionHandleAgs(WintellTabData activeTab, EntityManager em,
			WintellServiceHandlerRemote wintellServices, WintellActionContext actionContext) {
		super(em, wintellServices, actionContext);
		this.activeTab = activeTab;
	}

	@Override
	public SubscriberStats getSubscriberStats() {
		SubscriberStats su = null;
		// A null tab or a null more-info response throws a NullPointerException here, which is
		// swallowed so the result stays null.
		try {
			su = activeTab.getMiResp().getSubscriber();
		} catch (Exception e) {
		}
		return su;
	}

	@Override
	public CustomerStats getCustomerStats() {
		CustomerStats cu = null;
		try {
			cu = activeTab.getMiResp().getCustomer();
		} catch (Exception e) {
		}
		return cu;
	}

	@Override
	public Subscriber getSubscriber() {
		Subscriber su = null;
		try {
			// Takes the first subscriber of the first billing arrangement; an empty list throws
			// IndexOutOfBoundsException, which is swallowed and gives null.
			su = activeTab.getRvaResponse().getResponseData()
					.getBillingArrangementList().get(0).getSubscriberList().get(0);
		} catch (Exception e) {

		}
		return su;
	}

	@Override
	public Customer getCustomer() {
		Customer cu = null;
		try {
			cu = activeTab.getRvaResponse().getResponseData();
		} catch (Exception e) {

		}
		return cu;
	}

	public MoreInfoResp getMoreInfo() {
		if (this.activeTab == null)
			return null;
		return this.activeTab.getMiResp();
	}

	/**
	 * Picks the user in order: the request's user on the CLARIFY channel, then the Clarify user
	 * from the more-info response, then the tab's default user, and a fixed system user name when
	 * there is no tab; null if there is no request.
	 */
	@Override
	public String getUserName() {
		if (request == null)
			return null;
		// in the CLARIFY channel the user comes directly from the request
		if (request.getCh() != null && request.getCh().equals("CLARIFY")) {
			return request.getUsr();
		}

		MoreInfoResp mi = getMoreInfo();
		if (mi != null && mi.getClfyUser() != null) {
			log.info(actionContext, "set CLFyUser=" + mi.getClfyUser());
			return mi.getClfyUser();
		}

		// Fallback to default
		log.info(actionContext, "cannot get CLFyUser(PIN=" + getUserPin() + ")->fallback");

		if (activeTab == null) {
			return "SY_WINTELL_USER";
		}
		return activeTab.getDefaultClfyUser();
	}

	/**
	 * Expects request to be set. The CUI channel wins over the event type, and otherwise only the
	 * three case and interaction event types carry a medium.
	 */
	public String getCaseMediumId() {
		if (request.getCh() != null && request.getCh().equals("CUI")) {
			return CASE_MEDUIUM_PERSONALLY;
		} else if (request instanceof NotifySaveCaseEvent) {
			NotifySaveCaseEvent c = (NotifySaveCaseEvent) request;
			return c.getMedia();
		} else if (request instanceof NotifyAcceptCaseEvent) {
			NotifyAcceptCaseEvent c = (NotifyAcceptCaseEvent) request;
			return c.getMedia();
		} else if (request instanceof NotifyNewInteractionEvent) {
			NotifyNewInteractionEvent c = (NotifyNewInteractionEvent) request;
			return c.getMedia();
		} else {
			return null;
		}
	}

	@Override
	public String getMsisdn() {
		// An empty string from the base class counts as missing, so the first subscriber of the
		// RVA response is used instead.
		String ret = super.getMsisdn();
		if (ret != null && !"".equals(ret)) {
			return ret;
		}
		Subscriber su = getSubscriber();
		if (su == null) {
			return null;
		}
		return su.getMsisdn();
	}

	@Override
	public String getErrorMessage() {
		String errorMessage = null;
		// Null when there is no active tab, because the NullPointerException is swallowed.
		try {
			errorMessage = activeTab.getErrorMessage();
		} catch (Exception e) {
		}
		return errorMessage;
	}
}
