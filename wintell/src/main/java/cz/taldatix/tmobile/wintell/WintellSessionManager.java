/*
 * Stores Wintell sessions through JPA and turns the buttons pressed in a tab into action outputs
 * that go to output handlers. The submit method runs in three steps. First it fills an
 * ActionValidationInput with stored button states, newly pressed buttons and submittable offers
 * from the tab's session events. Then validateActions has the blaze service check that input on a
 * platform picked from the first event, release or add buttons, and stop on an invalid result.
 * Last, handleOfferActivity allocates outputs for the buttons still pressed. The submitWeb method
 * does the same for one offer activity and button, with no validation. Before each intercepted
 * business call, aroundInvoke replaces the shared httpSessionContext, which logging and context
 * creation use.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.tibco.WintellServiceHandlerRemote;
import cz.taldatix.tmobile.wintell.ags.model.ActionValidationInput;
import cz.taldatix.tmobile.wintell.ags.model.ActionValidationOutput;
import cz.taldatix.tmobile.wintell.ags.model.OfferButton;
import cz.taldatix.tmobile.wintell.ags.model.OfferButtonEnumeration;
import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.events.AgsEvent;
import cz.taldatix.tmobile.wintell.exceptions.WintellAppException;
import cz.taldatix.tmobile.wintell.exceptions.WintellDGException;
import cz.taldatix.tmobile.wintell.logger.WintellLogger;
import cz.taldatix.tmobile.wintell.logger.identifiers.LogIdFactory;
import cz.taldatix.tmobile.wintell.utils.HttpSessionContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.jboss.ejb3.annotation.TransactionTimeout;
import org.jboss.seam.annotations.Name;
import org.jboss.seam.faces.FacesMessages;

@Stateless(name = "wintellSessionManager")
@Name("wintellSessionManager")
public class WintellSessionManager implements IWintellSessionManager, Serializable {
    private static final long serialVersionUID = -8208562289750008380L;
    private static final WintellLogger log = WintellLogger.getLogger(WintellSessionManager.class);
    /**
     * Shared by every method here; the delegating getters at the end hand it to
     * WintellTabRequestCache so that it can run its own queries.
     */
    @PersistenceContext(unitName = "wintell")
    private EntityManager em;
    /**
     * Used only by validateActions, to call the action validation service.
     */
    @EJB(name = "AGSBlaze")
    private IAGSBlaze blaze;
    /**
     * Null until aroundInvoke runs, then replaced at the start of each intercepted call. Logging
     * uses it, and submit and submitWeb derive their action context from it.
     */
    private HttpSessionContext httpSessionContext = null;

    public WintellSessionManager() {
    }

    /**
     * Runs in its own transaction with a 30 second timeout, so the new session row is committed
     * apart from the caller's transaction. The tabObjectId appears only in the debug message; the
     * id returned is read from the entity after persist.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    @TransactionTimeout(value = 30)
    public long allocSession(String user, String tabObjectId, String objectId, int objectType, WintellActionContext requestContext) {
        if (log.isDebugEnabled()) {
            log.debug(requestContext, "Session for tabId: " + tabObjectId + " not found, creating...");
        }

        final WintellSession wintellSession = new WintellSession(user, objectId, objectType);
        em.persist(wintellSession);
        log.info(requestContext, "created new session:" + wintellSession.toString());

        return wintellSession.getSessionId();
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    @TransactionTimeout(value = 30)
    public void closeSession(long sessionId, Date stopDate) {
        // An unknown id is only logged, not thrown, so callers get no failure signal. A found
        // session is managed, so the stop date is written when this new transaction commits.
        WintellSession s = em.find(WintellSession.class, sessionId);
        if (s == null) {
            log.error(httpSessionContext,
                    "cannot find session(id=" + sessionId + ") in database");
        } else {
            s.setSessionStop(stopDate);
        }
    }

    /**
     * Checks first before allocating new WintellActionOutput object.
     * 
     * <pre>
     * Allows only one common button.Doesnt allow duplicities of common buttons (i.e. one common button for one woa).
     * Check is by woa and button (more simply - if 2 different requests has same button for same woa then only one of them is enabled).
     * </pre>
     * 
     * e.g. submit pressed duplicity button = not OK.
     * 
     * @throws WintellAppException
     */
    public WintellActionOutput allocAOifPossible(WintellActionHandle ah, WintellOfferActivity o, WintellActionButton b) throws WintellAppException {
        // Only common buttons are checked for duplicates. The named query asks for one row at
        // most, since only existence matters: any existing output for the same offer activity and
        // button raises an exception whose message starts with "detect DUPLICIT button".
        // handleOfferActivity matches that prefix to log the duplicate instead of failing.
        if (b.isCommonButton()) {
            Query q = em.createNamedQuery("wintellAObyOAandBT");
            q.setParameter("oa", o);
            q.setParameter("bt", b);
            q.setMaxResults(1);
            try {
                @SuppressWarnings("unchecked")
                List<WintellActionOutput> l = q.getResultList();
                if (!l.isEmpty()) {
                    throw new WintellAppException(
                            "detect DUPLICIT button=" + b + " for wintellOfferActivity: " + o);
                }
            } catch (WintellAppException er) {
                throw er;
            } catch (Exception er) {
                throw new WintellAppException(er);
            }
        }
        return ah.allocActionOutput(o, b);
    }

    /**
     * Count pressed buttons for specified offer activity and insert to ActionValidationInput object.
     * 
     * @param activeTab
     * @param actionContext
     * @param o
     * @param avi
     * @throws WintellAppException
     */
    private void countOfferActivities(WintellTab activeTab, WintellActionContext actionContext, WintellOfferActivity o, ActionValidationInput avi)
            throws WintellAppException {
        // Cleared when an accept or decline transition is found, so that the finally block does
        // not list the offer as submittable.
        boolean isSubmitable = true;
        OfferButton ob = null;

        try {
            // The early return still runs the finally block, so an unchanged but submittable offer
            // is still added to the submittable offers.
            if (!activeTab.isChanged(o)) {
                //not changed so nothing to do !!!
                return;
            }

            WintellOfferActivityButtons bs = activeTab.getButtons(o);

            log.info(actionContext, "pre woa/bs offerActivity.id=" + o.getOfferActivityId() + " A=" + (o.isAccepted() ? 1 : 0) + "/" + (bs.isAccepted() ? 1 : 0) + " D=" + (o.isDeclined() ? 1 : 0) + "/" + (bs.isDeclined() ? 1 : 0) + " O=" + (o.isOffered() ? 1 : 0) + "/" + (bs.isOffered() ? 1 : 0));

            //state from table (tab->button->state) - same button
            if (o.isAccepted() != bs.isAccepted() && bs.isAccepted()) {
                ob = new OfferButton(o.getOffer().getOfferId(), OfferButtonEnumeration.BUTTON_ACCEPT);
                isSubmitable = false;
            }
            if (o.isDeclined() != bs.isDeclined() && bs.isDeclined()) {
                ob = new OfferButton(o.getOffer().getOfferId(), OfferButtonEnumeration.BUTTON_DECLINE);
                isSubmitable = false;
            }
            //only one button should be reported as pressed in one request
            if (o.isOffered() != bs.isOffered() && bs.isOffered()) {
                ob = new OfferButton(o.getOffer().getOfferId(), OfferButtonEnumeration.BUTTON_OFFER);
            }
            if (bs != null && bs.getButtons() != null) {
                //state from table (tab->offerActivity->button->state) - different buttons
                for (WintellOfferActivityButton b : bs.getButtons()) {
                    if (b.isChanged()) {
                        //button changed
                        if (b.isPressed()) {
                            //anything changed to TRUE
                            ob = new OfferButton(o.getOffer().getOfferId(), OfferButtonEnumeration.fromId(b.getButtonId()));
                        }
                    }
                }
            }

            // At most one pressed button is added for each offer activity per call.
            if (ob != null) {
                avi.addPressedButton(ob);
            }

        } finally {
            if (o.isSubmitable() && isSubmitable) {
                avi.addSubmitableOffer(o.getOffer().getOfferId());
            }
        }
    }

    /**
     * Runs after validation, so it acts on the pressed set that validateActions left in avi, with
     * released buttons removed and mandatory ones added, rather than on the raw tab flags.
     */
    private void handleOfferActivity(WintellTab activeTab, WintellActionContext actionContext, WintellActionHandle ah, List<WintellActionOutput> aoList,
            WintellOfferActivity o, ActionValidationInput avi, WintellStats stats) throws WintellAppException {
        WintellActionOutput ao;
        WintellOfferActivityButtons bs = activeTab.getButtons(o);

        // Non-submittable activities are skipped before any output is allocated or any flag is
        // changed.
        if (!o.isSubmitable()) {
            //offer cannot be submitted
            return;
        }

        try {
            ao = null;

            //state from table (tab->button->last state) - same button
            if (avi.isPressed(o.getOffer().getOfferId(), WintellActionButton.BUTTON_ACCEPT)) {
                ao = allocAOifPossible(ah, o, em.find(WintellActionButton.class, WintellActionButton.BUTTON_ACCEPT));
                o.setAccepted(true);
                o.setOffered(false);
            }
            if (avi.isPressed(o.getOffer().getOfferId(), WintellActionButton.BUTTON_DECLINE)) {
                ao = allocAOifPossible(ah, o, em.find(WintellActionButton.class, WintellActionButton.BUTTON_DECLINE));
                o.setDeclined(true);
                o.setOffered(false);
            }
            if (avi.isPressed(o.getOffer().getOfferId(), WintellActionButton.BUTTON_OFFER)) {
                ao = allocAOifPossible(ah, o, em.find(WintellActionButton.class, WintellActionButton.BUTTON_OFFER));
                o.setOffered(true);
            }

            if (bs != null && bs.getButtons() != null) {
                //state from table (tab->offerActivity->button->last state) - different buttons
                for (WintellOfferActivityButton b : bs.getButtons()) {
                    if (avi.isPressed(o.getOffer().getOfferId(), b.getButtonId())) {
                        // The last state of an additional button is recorded before allocation, so
                        // it is set even if allocation then throws.
                        b.setLastState(true);
                        ao = allocAOifPossible(ah, o, b.getButton(em));
                    }
                }
            }

            // Only when something was allocated are the tab buttons reset and the output queued;
            // the flush then writes the new rows before the next activity's duplicate query runs.
            if (ao != null) {
                o.setSomeButtonPressed(true);
                activeTab.resetButtons(o);
                //add to batch output
                aoList.add(ao);
                dbFlush(stats);

                if (log.isDebugEnabled()) {
                    log.debug(actionContext, "post woa/bs offerActivity.id=" + o.getOfferActivityId() + " A=" + (o.isAccepted() ? 1 : 0) + "/" + (bs.isAccepted() ? 1 : 0) + " D=" + (o.isDeclined() ? 1 : 0) + "/" + (bs.isDeclined() ? 1 : 0) + " O=" + (o.isOffered() ? 1 : 0) + "/" + (bs.isOffered() ? 1 : 0));
                }
            }
        } catch (WintellAppException e) {
            // A duplicate is logged and swallowed so that the remaining activities still go ahead.
            // Anything this activity allocated before the exception is not added to aoList.
            if (e.getMessage() != null && e.getMessage().startsWith("detect DUPLICIT button")) {
                log.error(actionContext, e.getMessage());
            } else {
                throw e;
            }
        }
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void submit(WintellTab activeTab, WintellTabData activeTabData, WintellServiceHandlerRemote handler, WintellStats stats)
            throws WintellAppException {
        log.info(httpSessionContext, "wintell-tabs/submit:" + activeTab.getObjIdStr());
        WintellActionContext actionContext = httpSessionContext.getMoreSpecificContext(LogIdFactory.createWintellSessionId(activeTab.getSessionId()));
        WintellActionHandle ah = new WintellActionHandleAgs(activeTabData, em, handler, actionContext);
        List<WintellActionOutput> aoList = new ArrayList<WintellActionOutput>();

        /* define vars/params for counter */
        WintellTabRequestCache rq = new WintellTabRequestCache(activeTab.getSessionId(), activeTab.getTabTitle(), activeTab.isHideMoreInfo(),
                actionContext);
        ActionValidationInput avi = new ActionValidationInput();
        // The request id is "S:" followed by the session id; for session 42 it is "S:42".
        avi.setRequestId("S:" + activeTab.getSessionId()); //session id used as request id

        //count pressed button (for state field) and submitable offers
        Query q = em.createNamedQuery("offerActivityForPressed");
        // The stored session gives the object id and object type that the named query filters on.
        WintellSession session = em.find(WintellSession.class, activeTab.getSessionId());
        q.setParameter("objectId", session.getObjectId()).setParameter("objectType", session.getObjectType());

        // Gathers the buttons already recorded as outputs for each activity. The set removes
        // duplicates, so two outputs for button 3 lead to a single isButtonPressed(3) check. Only
        // buttons whose stored state is still pressed are sent as state buttons.
        for (WintellOfferActivity woa : (List<WintellOfferActivity>) q.getResultList()) {
            /* pressed buttons - STATE = true  */
            HashSet<Integer> hs = new HashSet<Integer>();
            for (WintellActionOutput wao : woa.getActionActivities()) {
                hs.add(wao.getButton().getButtonId());
            }
            for (Integer buttonId : hs) {
                if (woa.isButtonPressed(buttonId)) {
                    avi.addStateButton(new OfferButton(woa.getOffer().getOfferId(), OfferButtonEnumeration.fromId(buttonId)));
                }
            }
        }

        /* analyze actual requests */
        for (AgsEvent a : rq.getSessionEvents(em)) {
            for (WintellOfferActivity o : a.getOffers()) {
                countOfferActivities(activeTab, actionContext, o, avi);
            }
        }

        /* release or press buttons before another action */
        if (!validateActions(rq, activeTab, actionContext, avi)) {
            return;
        }

        /* handle pressed buttons for all events */
        for (AgsEvent a : rq.getSessionEvents(em)) {
            // The current event is set on the handle before its offers are handled, so each
            // allocated output is tied to the event it came from.
            ah.setRequest(a);
            for (WintellOfferActivity o : a.getOffers()) {
                handleOfferActivity(activeTab, actionContext, ah, aoList, o, avi, stats);
            }
        }

        WintellActionOutputHandler actionOutputHandler = new WintellActionOutputHandler();

        List<WintellHandler> wintellHandlerList = new ArrayList<WintellHandler>();
        wintellHandlerList.add(new TiborOutWintellHandler(handler, actionContext));
        // The batch goes only to the TiborOut handler.
        actionOutputHandler.makeOutput(aoList, wintellHandlerList, em, actionContext);

        dbFlush(stats);
    }

    /**
     * @param rq
     * @param activeTab
     * @param actionContext
     * @param avi
     * @return true if selected actions are OK, otherwise false
     */
    private boolean validateActions(WintellTabRequestCache rq, WintellTab activeTab, WintellActionContext actionContext, ActionValidationInput avi) {
        ActionValidationOutput avo;
        boolean result; //validate button set
        String platform;

        // The whole dump depends on debug being enabled but is written at info level.
        if (log.isDebugEnabled()) {
            for (OfferButton ob : avi.getStateButtons()) {
                log.info(actionContext,
                        "validateActions.state: offerId=" + ob.getOfferId() + ", buttonId=" + ob.getButtonId());
            }
            for (OfferButton ob : avi.getPressedButtons()) {
                log.info(actionContext,
                        "validateActions.pressed: offerId=" + ob.getOfferId() + ", buttonId=" + ob.getButtonId());
            }
            for (Integer oId : avi.getSubmitableOffers()) {
                log.info(actionContext, "validateActions.submitable: offerId=" + oId);
            }
        }

        //determine platform from first event in this tab
        platform = null;
        // Any failure here, including get(0) on an empty event list, leaves platform null, and the
        // default below is used.
        try {
            AgsEvent e = rq.getSessionEvents(em).get(0);
            platform = AGSBlaze.testSwitchPlatform(em, e, actionContext);
            log.info(httpSessionContext, "AGSBlaze.testSwitchPlatform: usr=" + e.getUsr() + ",msisdn=" + e.getMsisdn() + " -> " + platform);
        } catch (Exception e) {
            //failure leaves the default platform below
        }
        if (platform == null) {
            platform = "Production";//default platform
        }

        //call blaze service to do full validation
        for (OfferButton ob : avi.getPressedButtons()) {
            log.info(httpSessionContext, " before validation <- pressed button:" + ob.getButtonId() + " on offerId:" + ob.getOfferId());
        }
        log.info(httpSessionContext, "platform: " + platform + ", was used based on blaze.invokeactionValidationEP");
        try {
            // The service name is "AGS" followed by the platform, for example "AGSProduction"
            // under the default.
            avo = blaze.invokeactionValidationEP(
                    "AGS" + platform, avi, actionContext);
        } catch (WintellAppException e) {
            // A failed call becomes an invalid output with a Czech error text, so the caller sees
            // a screen message instead of an exception.
            avo = new ActionValidationOutput();
            avo.setValid(false);
            avo.setErrorMessage("Nebylo možné validovat vstup - interní chyba: " + e.getLocalizedMessage());
        }

        //release optional buttons (has to be done before handling another action because of reseting wintell tab buttons)
        for (OfferButton ob : avo.getButtons2release()) {
            log.info(httpSessionContext,
                    "release pressed button:" + ob.getButtonId() + " on offerId:" + ob.getOfferId());
        }
        // Released buttons are taken out of avi before any outputs exist, so handleOfferActivity
        // will not allocate them. The tab buttons of each matching offer are reset once; the break
        // stops after the first match for each activity.
        avi.removePressedButtons(avo.getButtons2release());
        for (AgsEvent a : rq.getSessionEvents(em)) {
            for (WintellOfferActivity o : a.getOffers()) {
                for (OfferButton ob : avo.getButtons2release()) {
                    if (ob.getOfferId() == o.getOffer().getOfferId()) {
                        log.info(
                                httpSessionContext,
                                "reset buttons for offerActivityID=" + o.getOfferActivityId() + "  ,offerId=" + ob.getOfferId());
                        activeTab.resetButtons(o);//reset because next action can be performed
                        break;
                    }
                }
            }
        }

        //is selected button combination OK - if NOK, add warnings
        if (!(result = avo.isValid())) {
            //not valid -> print out warning on the screen
            String error = avo.getErrorMessage();
            if (error == null) {
                error = "Zvolená kombinace voleb není validní";
            }
            log.error(actionContext, error);
            FacesMessages.instance().add(error);
            return result;
        }

        //press mandatory buttons
        for (OfferButton ob : avo.getButtons2press()) {
            avi.addPressedButton(ob);
        }

        //print out who are pressed after validation
        for (OfferButton ob : avi.getPressedButtons()) {
            log.info(httpSessionContext, " after validation -> pressed button:" + ob.getButtonId() + " on offerId:" + ob.getOfferId());
        }

        return result;
    }

    /**
     * Allocates straight through the handle for the given activity and button, with no duplicate
     * check and no validation. The batch goes first to the IVCC handler and then to the TiborOut
     * handler, and the IVCC handler instance is returned after makeOutput has run through it.
     */
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public IvccWintellHandler submitWeb(WintellTab activeTab, WintellTabData activeTabData, long woaId, int buttonId, WintellServiceHandlerRemote handler,
            WintellStats stats) throws WintellAppException, WintellDGException {
        log.info(httpSessionContext, "wintell-tabs/submitWeb:" + activeTab.getObjIdStr());
        WintellOfferActivity woa = em.find(WintellOfferActivity.class, woaId);
        WintellActionContext actionContext = httpSessionContext.getMoreSpecificContext(LogIdFactory.createWintellSessionId(activeTab.getSessionId()));
        WintellActionHandle ah = new WintellActionHandleAgs(activeTabData, em, handler, actionContext);
        ah.setRequest(woa.getEvent());
        WintellActionOutput ao = ah.allocActionOutput(woa, em.find(WintellActionButton.class, buttonId));
        ah = null;

        //create some batch buffer for handling (IvccWintellHandler.java)
        List<WintellActionOutput> aoList = new ArrayList<WintellActionOutput>();
        aoList.add(ao);
        WintellActionOutputHandler actionOutputHandler = new WintellActionOutputHandler();

        List<WintellHandler> wintellHandlerList = new ArrayList<WintellHandler>();
        IvccWintellHandler ivccHandler = new IvccWintellHandler(handler, actionContext);
        wintellHandlerList.add(ivccHandler);
        wintellHandlerList.add(new TiborOutWintellHandler(handler, actionContext));

        actionOutputHandler.makeOutput(aoList, wintellHandlerList, em, httpSessionContext);

        return ivccHandler;
    }

    /**
     * Times the flush as the DB_FLUSH state; the inner finally stops the timer even when the flush
     * fails. Callers always get a WintellAppException: one already of that type passes through,
     * and others are wrapped.
     */
    private void dbFlush(WintellStats stats) throws WintellAppException {
        try {
            stats.startState(WintellStats.RequestState.DB_FLUSH, httpSessionContext);
            try {
                em.flush();
            } catch (Exception er) {
                throw er;
            } finally {
                stats.stopState(WintellStats.RequestState.DB_FLUSH, httpSessionContext);
            }
        } catch (Exception er) {
            if (er instanceof WintellAppException) {
                throw (WintellAppException) er;
            } else {
                throw new WintellAppException(er);
            }
        }
    }

    @AroundInvoke
    public Object aroundInvoke(InvocationContext ctx) throws Exception {
        httpSessionContext = new HttpSessionContext();
        if (log.isDebugEnabled()) {
            log.debug(httpSessionContext,
                    "aroundInvoke:" + ctx.getMethod() + ", this=" + this);
        }
        return ctx.proceed();
    }

    /**
     * Logs stored versus tab flags for each offer activity in the map. A stored value of -1 means
     * no entity exists for that id.
     */
    public void debugSetButtons(String objIdStr, Map<Long, WintellOfferActivityButtons> buttons) {
        log.debug(httpSessionContext, "setButtons: (objIdStr=" + objIdStr + ", size=" + buttons.size() + ")");
        for (Map.Entry<Long, WintellOfferActivityButtons> b : buttons.entrySet()) {
            final long offerActivityId = b.getKey();
            WintellOfferActivity o = em.find(WintellOfferActivity.class, offerActivityId);
            WintellOfferActivityButtons bs = b.getValue();
            log.debug(httpSessionContext,
                    "\twoa.id[" + offerActivityId + "]" + " A=" + (o == null ? -1 : o.isAccepted() ? 1 : 0) + "/" + (bs.isAccepted() ? 1 : 0) + " D=" + (o == null ? -1 : o.isDeclined() ? 1 : 0) + "/" + (bs.isDeclined() ? 1 : 0) + " O=" + (o == null ? -1 : o.isOffered() ? 1 : 0) + "/" + (bs.isOffered() ? 1 : 0));
        }
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public boolean isSubmitable(WintellTabRequestCache t) {
        return t.isSubmitable(em);
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public List<WintellOfferActivity> getAllOffers(WintellTabRequestCache t) {
        return t.getAllOffers(em);
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public List<WintellOfferActivity> getAllMessages(WintellTabRequestCache t) {
        return t.getAllMessages(em);
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public List<WintellOfferActivityCategory> getAllCategories(WintellTabRequestCache t) {
        return t.getAllCategories(em);
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public List<AgsEvent> getSessionEvents(WintellTabRequestCache t) {
        return t.getSessionEvents(em);
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public String getTabTitle(WintellTabRequestCache t) {
        return t.getTabTitle();
    }

    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public boolean isFocus(WintellTabRequestCache t) {
        return t.isFocus(em);
    }

}
