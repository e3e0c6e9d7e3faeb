/*
 * Receives requests from a source system as URL parameters, authenticates them, and turns each one
 * into offers shown in browser tabs. getWintellEvent checks a hash signature over the sorted
 * parameters, persists an AgsEvent and parks the parameters in the event-scoped object manager om.
 * handleRequest later reads them back, gathers subscriber data through two handler calls, builds a
 * decision Request, calls the blaze bean and stores the returned offers as WintellOfferActivity
 * rows. State is shared only through om (per event) and wTabs (per HTTP session); aroundInvoke
 * re-resolves both before each business method when a faces context exists. The remaining methods
 * serve the page: switching and closing tabs, submits, tree toggling, message templating, CSS
 * output and stats messages.
 */
package cz.taldatix.tmobile.wintell;

import com.steadystate.css.parser.CSSOMParser;

import cz.taldatix.tmobile.tibco.WintellServiceHandlerRemote;
import cz.taldatix.tmobile.wintell.ags.model.DecisionOutput;
import cz.taldatix.tmobile.wintell.ags.model.OfferAction;
import cz.taldatix.tmobile.wintell.ags.model.OfferButtonEnumeration;
import cz.taldatix.tmobile.wintell.ags.model.Request;
import cz.taldatix.tmobile.wintell.ags.model.Response;
import cz.taldatix.tmobile.wintell.context.DefaultWintellActionContext;
import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.context.WintellSubprojectEnum;
import cz.taldatix.tmobile.wintell.events.AgsEvent;
import cz.taldatix.tmobile.wintell.events.EventFactory;
import cz.taldatix.tmobile.wintell.events.NotifyAcceptCaseEvent;
import cz.taldatix.tmobile.wintell.events.NotifySaveCaseEvent;
import cz.taldatix.tmobile.wintell.exceptions.WintellAppException;
import cz.taldatix.tmobile.wintell.exceptions.WintellDGException;
import cz.taldatix.tmobile.wintell.exceptions.WintellException;
import cz.taldatix.tmobile.wintell.logger.WintellLogger;
import cz.taldatix.tmobile.wintell.logger.identifiers.LogIdFactory;
import cz.taldatix.tmobile.wintell.request.WintellRequestStep;
import cz.taldatix.tmobile.wintell.rva.TibRvaError;
import cz.taldatix.tmobile.wintell.rva.TibRvaTimeout;
import cz.taldatix.tmobile.wintell.utils.HttpSessionContext;
import cz.tmobile.ei.wintell.datatypes.BillingArrangement;
import cz.tmobile.ei.wintell.datatypes.MoreInfoReq;
import cz.tmobile.ei.wintell.datatypes.MoreInfoResp;
import cz.tmobile.ei.wintell.datatypes.Subscriber;
import cz.tmobile.ei.wintell.datatypes.WintellRequest;
import cz.tmobile.ei.wintell.datatypes.WintellResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.Remove;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.faces.context.FacesContext;
import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.servlet.http.HttpServletRequest;

import org.jboss.ejb3.annotation.TransactionTimeout;
import org.jboss.seam.Component;
import org.jboss.seam.ScopeType;
import org.jboss.seam.annotations.In;
import org.jboss.seam.annotations.Name;
import org.jboss.seam.annotations.Out;
import org.jboss.seam.annotations.web.RequestParameter;
import org.richfaces.event.TreeToggleEvent;
import org.w3c.css.sac.InputSource;
import org.w3c.dom.css.CSSRule;
import org.w3c.dom.css.CSSRuleList;
import org.w3c.dom.css.CSSStyleSheet;

/**
 * Registered both as a stateless EJB and as a Seam component under the same name. Although
 * stateless, it keeps per-call values in instance fields (httpSessionContext, newRequest, om,
 * wTabs and the outjected web fields), which aroundInvoke and the entry methods refill at the
 * start of each call.
 */
@Stateless(name = "requestBean")
@Name("requestBean")
public class RequestBean implements IRequestBean, Serializable {
	private static final long serialVersionUID = 6370476630882428191L;
	private static final WintellLogger log = WintellLogger.getLogger(RequestBean.class);
	
	/**
	 * Logging context for the current call; aroundInvoke replaces it with a new HttpSessionContext
	 * before every invocation, and until then it stays null.
	 */
	private HttpSessionContext httpSessionContext = null;

	/**
	 * Used only by updateTS, which turns TS=NOW into a 14-digit local timestamp when CH=CLARIFY.
	 */
	private DateFormat yyyyMMddHHmmssFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * Gives the six-digit date part of generated interaction ids in createEvent.
	 */
	private DateFormat yyMMddFormat = new SimpleDateFormat("yyMMdd");
	/**
	 * Used with matches(), so the whole MSISDN must be digits: "12345" qualifies, while "+12345"
	 * or "123 45" does not and switches handleRequest to subscriber-id lookups.
	 */
	private static Pattern msisdnRegex = Pattern.compile("(\\d+)");

	/**
	 * getWintellEventTest sets this once H, TS and USR are all present; getWintellEvent2 resets it
	 * first and uses it to tell a new request from a reload on an already logged-in session.
	 */
	private boolean newRequest = false;

	/**
	 * Persistence context for events, sessions, offer activities, request logs and CSS classes;
	 * most writes are pushed to the database through dbFlush.
	 */
	@PersistenceContext(unitName = "wintell")
	private EntityManager em;
	/**
	 * Remote handler used for every ags.* configuration lookup and for the two data-gathering
	 * calls (find caller and more info).
	 */
	@Resource(mappedName = "java:global/wintell-tibco/wintell-tibco/wintell/WintellServiceHandler")
	private WintellServiceHandlerRemote handler;
	/**
	 * Decision service called in callBlaze; the entry point is chosen by the event class.
	 */
	@EJB(name = "AGSBlaze")
	private IAGSBlaze blaze;
	/**
	 * Event-scoped object manager carrying the queued parameters, error code, flags, debug info
	 * and request logs from getWintellEvent to handleRequest and rendering.
	 */
	@In(value="wintellObjectManager",required=false,scope=ScopeType.EVENT)
	@Out(value="wintellObjectManager",scope=ScopeType.EVENT)
	IWintellObjectManager om;
	/**
	 * Session-scoped tab state: login, per-tab gathered responses, error messages, active tab and
	 * buttons.
	 */
	@In(value="wintellTabs",required=false,scope=ScopeType.SESSION)
	@Out(value="wintellTabs",scope=ScopeType.SESSION)
	private IWintellTabs wTabs;
	/**
	 * Tells the page to open a browser window after submitWeb; outjected to the event scope
	 * together with webUrl, webAttributes and webWindowName.
	 */
	@In(required=false,scope=ScopeType.EVENT)
	@Out(required=false,scope=ScopeType.EVENT)
	private Boolean shallOpenWeb;
	@Out(required=false,scope=ScopeType.EVENT)
	private String webUrl;
	@Out(required=false,scope=ScopeType.EVENT)
	private String webAttributes;
	@Out(required=false,scope=ScopeType.EVENT)
	private String webWindowName;
	/**
	 * Id of a tab the form asks to close; aroundInvoke also reads it straight from the request,
	 * and setActiveTabId treats the string "null" as absent.
	 */
	@RequestParameter(value="tabsForm:objectIdtoClose")
	private String tabIdtoClose;

	/**
	 * Logs the error, then each parameter of the rejected request on its own line, in the map's
	 * iteration order.
	 */
	private void dumpBadRequest(String err,Map<String, String> mo) {
		log.error(httpSessionContext,err);
		for (Entry<String, String> s: mo.entrySet()) {
			log.error(httpSessionContext, "\tparam:"+s.getKey()+"="+s.getValue());
		}
	}

	/**
	 * Authentication-failure variant that dumps the parameters first; it returns the same outcome
	 * as failRequest(int, String) and sets the same error code.
	 */
	private String failRequest(int errorCode, String string,Map<String, String> m) {
		dumpBadRequest(string,m);
		return failRequest(errorCode, string);
	}

	/**
	 * Validates and authenticates one incoming request and queues it for handleRequest. m is the
	 * raw parameter map and mo its sorted copy, which is trimmed, rewritten and finally stored in
	 * om. It returns "success" for a stored new request (newRequest true) or for a reload with
	 * missing parameters on a logged-in session; any other value is a failRequest outcome. The
	 * ags.skippALL switches are checked at fixed stages, so configuration can stop processing
	 * after each step.
	 */
	public String getWintellEventTest(Map<String, String> m,
			TreeMap<String, String> mo) throws Exception {
		// The skip stages before login mark the session as logged in with the placeholder user
		// NO-USER before failing; skippALL5, after login, does not.
		if (handler.isConfValueTrue("ags.skippALL")) {
			wTabs.logIn("NO-USER");
			return failRequest(WintellObjectManager.ERROR_CODE_SKIPP_ALL, "Vynechávám - ags.skippALL=true");
		}
		//	ags.addDebugInfo
		boolean useDebugInfo = "1".equals(m.get("DEBUG_INFO")) 
				|| handler.isConfValueTrue("ags.addDebugInfo");
		// With DEBUG_INFO=1 in the URL or ags.addDebugInfo set, the HTTP session id is shown as
		// debug info.
		if (useDebugInfo) {
			om.addDebugInfo("HTTP_SESSION: "+httpSessionContext.getLogIdChain().getTopId().getIdentity());
		}
		//

		if (handler.isConfValueTrue("ags.skippALL1")) {
			wTabs.logIn("NO-USER");
			return failRequest(WintellObjectManager.ERROR_CODE_SKIPP_ALL, "Vynechávám - ags.skippALL1=true");
		}
		String h = m.get("H");
		String user = m.get("USR");
		// A missing H, TS or USR is tolerated only on a logged-in session. The call then returns
		// success without setting newRequest, so getWintellEvent2 treats it as a page reload
		// rather than a new request.
		if (h == null) {
			if (wTabs.isLogged()) {
				if (log.isDebugEnabled()) log.debug(httpSessionContext, "h==null, but session");
				return "success";
			}
			return failRequest(WintellObjectManager.ERROR_CODE_BAD_AUTH, "noauth-nohash, add H=... into url", m);
		}

		if (handler.isConfValueTrue("ags.skippALL2")) {
			wTabs.logIn("NO-USER");
			return failRequest(WintellObjectManager.ERROR_CODE_SKIPP_ALL, "Vynechávám - ags.skippALL2=true");
		}
		String ts = m.get("TS");
		if (ts == null) {
			if (wTabs.isLogged()) {
				if (log.isDebugEnabled()) log.debug(httpSessionContext, "ts==null, but session");
				return "success";
			}
			return failRequest(WintellObjectManager.ERROR_CODE_BAD_AUTH, "noauth-noTs, add TS=... into url", m);
		}
		// USR is read together with H but checked only after TS, so a URL lacking several of them
		// reports the first missing one in the order H, TS, USR.
		if (user == null) {
			if (wTabs.isLogged()) {
				if (log.isDebugEnabled()) log.debug(httpSessionContext, "user==null, but session");
				return "success";
			}
			return failRequest(WintellObjectManager.ERROR_CODE_BAD_AUTH, "noauth-nouser, add USR=... into url", m);
		}

		// Debug mode for this event comes from the session toggle or from DEBUG=1 in the URL.
		om.setEventRequest(wTabs.isDebugEvent() || "1".equals(m.get("DEBUG")));
		// Marks a new request: from here on, getWintellEvent2 only treats "success" as done if the
		// session ends up logged in.
		newRequest  = true;

		//ags.skippALL3
		if (handler.isConfValueTrue("ags.skippALL3")) {
			wTabs.logIn("NO-USER");
			return failRequest(WintellObjectManager.ERROR_CODE_SKIPP_ALL, "Vynechávám - ags.skippALL3=true");
		}
		//
		String alg = "SHA-1";
		// Default signature scheme: SHA-1 over UTF-8 bytes of the parameter string.
		String enc = "utf8";

		// a leading '_' in H selects MD5 over cp1250 instead of SHA-1 over utf8
		if (h.length() > 0 && h.substring(0, 1).equals("_")) {
			alg = "MD5";
			enc = "cp1250";
			// Strip the marker so h holds only the hex digest; logMessage below still starts from
			// the original H value in m.
			h = h.substring(1);
		}
		// logMessage becomes the EV/CR-EVENT log text, one name=value per line; findOldEvent
		// parses it back when a later request reuses this one.
		String logMessage = "H=" + m.get("H"); 
		String data = "";

		// H and DEBUG_INFO are left out of the signed data; every other parameter, including TS,
		// USR, CH and DEBUG, is part of it.
		mo.remove("H");
		mo.remove("DEBUG_INFO");

		// mo is a TreeMap, so keys are joined in ascending String order: {USR=a, TS=1, CH=X} gives
		// "CH=X&TS=1&USR=a". Values are used as the request map delivered them, and the sender
		// must build the same string for the digests to match.
		for (Entry<String, String> s: mo.entrySet()) {
			if (data != "") {
				data += "&";
			}
			String value = s.getValue();
			data += s.getKey() + "=" + value;
			if (log.isDebugEnabled()) log.debug(httpSessionContext,"param:"+s.getKey()+"="+value);
			logMessage += "\n" + s.getKey() + "=" + value;
		}

		// ags.skippALL4
		if (handler.isConfValueTrue("ags.skippALL4")) {
			wTabs.logIn("NO-USER");
			return failRequest(WintellObjectManager.ERROR_CODE_SKIPP_ALL, "Vynechávám - ags.skippALL4=true");
		}
		//
		String passwd = handler.getConfValue("ags.passwd");
		// An H equal to the configured ags.passwd is accepted in place of a signature. In that
		// case TS=NOW is resolved to the current time and the H value is masked in the log text.
		if (passwd != null && h.equals(passwd)) {
			updateTS(ts, mo);
			// Cuts the original "H=<value>" prefix by its length and puts a mask in its place,
			// keeping the parameter lines that follow.
			logMessage = "H=******" + logMessage.substring(("H=" + m.get("H")).length());
		}
		if (!handler.isConfValueTrue("ags.skippAUTH")) {
			// signature = hash of the sorted request parameters joined with the shared key
			try {
				// The digest covers data plus the shared key (see hash4params); the same alg and
				// enc picked from the H prefix are used.
				String my_h = hash4params(data, alg, enc);
				log.info(httpSessionContext,"user:"+user);
				log.info(httpSessionContext,"hash_input:"+data);
				log.info(httpSessionContext,"alg=" + alg + ", H=" + (h.equals(passwd) ? "******" : h)  + ", MY_H=" + my_h);
				// Rejects only when H matches neither the password nor the computed digest. The
				// comparison is case-sensitive, so the sender's hex must be lowercase as
				// asciiArmor produces it.
				if (
						(passwd == null || !h.equals(passwd))
						&&
						!h.equals(my_h)
						) {
					return failRequest(WintellObjectManager.ERROR_CODE_BAD_AUTH,
							"Chyba autentizace - špatně spočítaný podpis požadavku ze zdrojového systému: "
									+ m.get("CH"));
				}
				my_h = null;
			} catch (NoSuchAlgorithmException e) {
				// MessageDigest.getInstance and String.getBytes signal an unknown algorithm or
				// charset here; both become authentication failures.
				return failRequest(WintellObjectManager.ERROR_CODE_BAD_AUTH, "Chyba autentizace - nepodporovaný typ podpisu požadavku");
			} catch (UnsupportedEncodingException e) {
				return failRequest(WintellObjectManager.ERROR_CODE_BAD_AUTH,
						"Chyba autentizace - nepodporovaný typ kódové sady v požadavku");
			} catch (Exception er) {
				String error = "Chyba autentizace - " + er.getMessage();
				log.error(httpSessionContext,error, er);
				return failRequest(WintellObjectManager.ERROR_CODE_BAD_AUTH, error);
			}
		}

		// The first authenticated request of an HTTP session logs its USR in; later requests do
		// not call logIn again, even with a different USR.
		if (!wTabs.isLogged()) {
			log.info(httpSessionContext,"open wintell(init web session) for user: " + user);
			wTabs.logIn(user);
		}
		// The DG-error flag reaches handleRequest only as the marker key __REPORT_DG2USERS in mo,
		// because handleRequest sees nothing but the stored map. Any REPORT_ERRORS value, even
		// empty, turns it on.
		boolean reportDGerrors2user = handler.isConfValueTrue("ags.reportDGerrors2user");
		if (m.containsKey("REPORT_ERRORS")) reportDGerrors2user = true;
		if (reportDGerrors2user) mo.put("__REPORT_DG2USERS", "true");

		if (handler.isConfValueTrue("ags.skippALL5")) {
			return failRequest(WintellObjectManager.ERROR_CODE_SKIPP_ALL, "Vynechávám - ags.skippALL5=true");
		}

		//
		// REUSE REQUEST
		//
		// do reuse prepared earlier EVENT
		AgsEvent oldEvent = null;
		AgsEvent e = null;
		try {
			// BLAZE_REUSE_REQ replaces all current parameters with those logged by an earlier
			// request (findOldEvent clears mo). The new TS is then put back and resolved, so the
			// event carries the current timestamp.
			if (mo.containsKey("BLAZE_REUSE_REQ")) {
				oldEvent = findOldEvent(mo);
				// TS= new timestamp
				mo.put("TS", ts);
				updateTS(ts, mo);
			}
			// createEvent persists the event, so the request id exists from here on even if the
			// checks below fail.
			e = createEvent(mo, logMessage,httpSessionContext);

			// Only fresh requests are checked against ags.tsTimeout; a replay of an old request is
			// exempt.
			if (oldEvent == null && !checkTimeout(e))
				return failRequest(WintellObjectManager.ERROR_CODE_INVALID_TIMESTAMP,
						"Časová známka požadavku je neplatná. Zkontrolujte prosím čas na Vaší pracovní stanici.");

			String objectId = e.getObjectId();
			int objectType = e.getObjectType();
			// objectId stays null when neither EventFactory nor setObjectIds filled it;
			// setObjectIds fills it only from a non-empty SUID.
			if (objectId == null)
				return failRequest(WintellObjectManager.ERROR_CODE_BAD_OBJECT, "V systému nebyla nalezena žádná vhodná nabídka.");

		} catch (Exception er) {
			log.fatal(httpSessionContext,"cannot create event: " + er.getMessage());
			// Rethrown so getWintellEvent2 can map it, for example to the overloaded error.
			throw er;
		}
		// The request send time and the CH channel flag go to om before the request is queued.
		om.setRequestSendTime(e.getTs());
		om.addFlag("CH", e.getCh());
		
		// ags.addDebugInfo
		WintellActionContext requestContext = httpSessionContext.getMoreSpecificContext(
				LogIdFactory.createRequestId(e.getRequestId())
				);
		// The request-level context id is added as debug info, and __USE_DEBUG_INFO tells
		// handleRequest to show the session id too.
		if (useDebugInfo) {
			mo.put("__USE_DEBUG_INFO", "true");
			om.addDebugInfo("REQUEST_ID: "+requestContext.getLogIdChain().getTopId().getIdentity());
		}
		//
		mo.put("__REQUEST_ID", ""+e.getRequestId());
		// queued
		om.setRequestParams(mo);
		//
		log.info(requestContext,"request stored");
		// om now holds mo with the internal __ keys (__REQUEST_ID always, __REUSED,
		// __REPORT_DG2USERS and __USE_DEBUG_INFO when set); handleRequest reads them back from the
		// same event scope.
		return "success";
	}


	/**
	 * Processes the parameters queued by getWintellEvent in a new transaction. It reloads the
	 * event by __REQUEST_ID, opens or reuses its tab, gathers data, builds and sends the decision
	 * request and records the offers. Most failures end in assignResults with an error offer id;
	 * with the DG-report flag, data-gathering failures instead return the raw error text as the
	 * outcome. Replay and file-reuse modes take logged data in place of live calls.
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@TransactionTimeout(30)
	public String handleRequest() throws WintellAppException {
		TreeMap<String, String> mo = om.getRequestParams();
		// No queued map means no new request in this event, such as a reload.
		if (mo == null) return "success"; // nothing to do
		if (log.isDebugEnabled()) {
			log.debug(httpSessionContext,"om.getRequestParams():");
			for (Entry<String, String> s: mo.entrySet()) {
				log.debug(httpSessionContext,"\tparam:"+s.getKey()+"="+s.getValue());
			}
		}
		// ags.useDgCache lets a tab reuse responses it already holds in place of new handler
		// calls.
		boolean useDgCache = handler.isConfValueTrue("ags.useDgCache");

		boolean reportDGerrors2user = mo.containsKey("__REPORT_DG2USERS");
		boolean useDebugInfo = mo.containsKey("__USE_DEBUG_INFO");

		AgsEvent oldEvent = null;
		// __REUSED is set only by findOldEvent and holds the old request id whose logged responses
		// are replayed below.
		if  (mo.containsKey("__REUSED")) {
			oldEvent = em.find(
					AgsEvent.class,
					Long.parseLong(mo.get("__REUSED"))
					);
		}
		// Long.parseLong fails if __REQUEST_ID is absent; getWintellEventTest sets it on its
		// success path before storing the map.
		AgsEvent e = em.find(
				AgsEvent.class, 
				Long.parseLong(mo.get("__REQUEST_ID"))
				);
		//ags.addDebugInfo
		WintellActionContext requestContext = httpSessionContext.getMoreSpecificContext(
				LogIdFactory.createRequestId(e.getRequestId())
				);
		
		String objectId = e.getObjectId();
		int objectType = e.getObjectType();
		// Tab key of the form type:id, e.g. type 3 and id "777" give "3:777"; responses, error
		// messages and the active tab are all keyed by it.
		String tabObjectId = Integer.toString(objectType)+":"+objectId;

		// A BLAZE_PLATFORM parameter wins; otherwise AGSBlaze.testSwitchPlatform picks the
		// platform. platformDescr stays empty here, because callBlaze only changes its own copy.
		String platform = null;
		String platformDescr = "";

		if (platform == null && mo.containsKey("BLAZE_PLATFORM")) {
			platform = mo.get("BLAZE_PLATFORM"); 
			log.info(httpSessionContext,"platform: "+platform+", was used based on EVENT params");
		} 

		if (platform == null) {
			platform = AGSBlaze.testSwitchPlatform(
					em, e, requestContext);
		}



		// useMSISDN is true only when the event's MSISDN is all digits; otherwise the lookups use
		// the SUID, and the MSISDN is filled in from the first response.
		boolean useMSISDN = false;
		Matcher ma = null;
		if (e.getMsisdn() != null)
			ma = msisdnRegex.matcher(e.getMsisdn());
		if (ma != null && ma.matches())
			useMSISDN = true;

		// ags.skippTABS
		if (handler.isConfValueTrue("ags.skippTABS")) {
			return failRequest(WintellObjectManager.ERROR_CODE_SKIPP_TABS, "Vynechávám - ags.skippTABS=true");
		}
		//

		boolean hideMoreInfo = false;

		// The tab title shows the MSISDN when it is usable, otherwise the subscriber id.
		String tabTitle;
		if (useMSISDN) {
			tabTitle = "MSISDN: " + e.getMsisdn();
		} else {
			tabTitle = "SU: " + e.getObjectId();
		}
		// A missing PIN hides the more-info part unless USR starts with CONTA. It is then replaced
		// by ags.defaultPIN or "0", so the later BigInteger(pin) gets a number and the skill list
		// is requested with that PIN.
		if (e.getPin() == null || "".equals(e.getPin())) {
			if (e.getUsr() == null || !e.getUsr().startsWith("CONTA")) {
				hideMoreInfo = true;
			}
			String defaultPIN = handler.getConfValue("ags.defaultPIN");
			if (defaultPIN == null || "".equals(defaultPIN))
				defaultPIN = "0";
			e.setPin(defaultPIN);
		}
		// Flush first so the new event row is written before getTab links it to a session.
		dbFlush();
		// getTab may close and reopen the tab once if its session row is missing.
		Long sessionId = getTab(tabObjectId,tabTitle,getDefaultClfyUser(),e, useMSISDN,hideMoreInfo,requestContext);

		// ags.addDebugInfo
		if (useDebugInfo) 
			om.addDebugInfo("WINTELL_SESSION_ID: "+sessionId);
		//

		em.merge(e);

		// ags.skippDG records only error offer -6, with no data gathering and no decision call.
		if (handler.isConfValueTrue("ags.skippDG")) {
			return assignResults(e, null, -6, requestContext);
		}
		Request baRequest = null;
		try {
			// __REUSE_BA_FILE loads a saved decision request from a server file. baRequest is then
			// non-null, which skips data gathering and request building entirely.
			if (mo.containsKey("__REUSE_BA_FILE")) {
				// reuse a blaze request stored in a file
				log.info(requestContext,
						"__REUSE_BA_FILE="
								+ mo.get("__REUSE_BA_FILE")
						);
				om.logEvent(e, "reuse BLAZE REQUEST FROM FILE:"
						+ mo.get("__REUSE_BA_FILE"), "BA.fake", "REQ",
						requestContext
						);
				String xml = null;

				// The whole file is memory-mapped read-only and decoded with the platform default
				// charset; the stream is closed in finally even if mapping fails.
				FileInputStream stream = new FileInputStream(new File(mo
						.get("__REUSE_BA_FILE")));
				try {
					FileChannel fc = stream.getChannel();
					MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0,
							fc.size());
					xml = Charset.defaultCharset().decode(bb).toString();
				} finally {
					stream.close();
				}
				if (log.isDebugEnabled()) log.debug(requestContext,
						"__REUSE_BA_XML=" + xml
						);
				WintellRequestStep st = new WintellRequestStep(
						Request.class, requestContext);
				baRequest = (Request) st.getObject(xml);
			}
		} catch (Exception er) {
			String err = "error in fake-query of blaze:" + er.getMessage();
			log.error(requestContext,err, er);
			om.logEvent(e, er.getMessage(), "BA.fake", "ERR",
					requestContext
					);
			// The error text itself is returned as the navigation outcome.
			return err; //! exception
		}

		/* OK DATA READY */
		wTabs.setErrorMessage(tabObjectId,null);
		/* request only RVA */
		if (baRequest == null) {
			try {
				// Replay: the first logged DG or DG.* response of the old event, in getLogReq
				// order, is parsed back and used in place of a live call.
				if (oldEvent != null && mo.containsKey("__REUSED")) {
					om.logEvent(e,
							"reuse data by tibco from request:"
									+ mo.get("__REUSED"), "DG.fake",
									"REQ", requestContext
									);
					for (RequestLog rl : oldEvent.getLogReq()) {
						if (log.isDebugEnabled()) log.debug(requestContext,
								"REUSE: id=" + rl.getPosition()
										+ ", type=" + rl.getType() + ", state="
										+ rl.getState()
								);
						if ((rl.getType().equals("DG") || rl.getType()
								.startsWith("DG."))
								&& rl.getState().equals("RESP")) {
							WintellRequestStep st = new WintellRequestStep(
									WintellResponse.class, requestContext);
							wTabs.setRvaResponse(tabObjectId,
									(WintellResponse) st
									.getObject(rl.getXml()));
							break;
						}
					}
					// The replay fails outright when the old request logged no usable DG response.
					if (wTabs.getRvaResponse(tabObjectId) == null) {
						String err = "cannot reuse tibco data from request:"
								+ mo.get("__REUSED");
						log.error(requestContext,err);
						return err; //! exception
					}
					om.logEvent(e, wTabs.getRvaResponse(tabObjectId),
							"DG.fake", "RESP", requestContext
							);
				} else {
					// With ags.useDgCache a find-caller response already held by the tab is reused
					// and logged as DG.cached.
					if (wTabs.getRvaResponse(tabObjectId) != null && oldEvent==null &&  useDgCache) {
						om.logEvent(e, wTabs.getRvaResponse(tabObjectId),
								"DG.cached", "RESP",
								requestContext
								);
					} else {
						// Lookup by MSISDN when it is all digits, otherwise by subscriber id;
						// Integer.parseInt on a non-numeric or too long SUID ends in the outer
						// catch as a gathering error.
						WintellRequest req = new WintellRequest();
						if (useMSISDN)
							req.setMSISDN(new String(e.getMsisdn()));
						else {
							WintellRequest.Consumer consumer = new WintellRequest.Consumer();
							consumer.setCSTYPE(4);
							consumer.setEXTIDCS(Integer.parseInt(e.getSuid()));
							req.setConsumer(consumer);
							consumer = null;
						}
						om.logEvent(e, req, "DG", "REQ",
								requestContext
								, null,WintellStats.RequestState.GATHERING_DATA
								);
						//
						// TIBCO RVA CALL (find caller)
						//
						try {
							// Handler sub-request id is requestId*100 + 1 (the more-info call uses
							// + 2), e.g. request 42 gives 4201; getErrStringForTimeOut prints the
							// same value for the user.
							wTabs.setRvaResponse(tabObjectId,
									handler.reqFindCallerAGS(
											req,
											e.getInterid(),
											e.getRequestId() * 100L + 01L,
											requestContext
											));
							req = null; // is in log_request
						} catch (TibRvaTimeout er) {
							om.logEvent(e, er.getMessage(), "DG", "ERR",
									requestContext
									, WintellStats.RequestState.GATHERING_DATA , null);
							log.error(requestContext,er.getMessage());

							// With the report flag, the raw timeout text becomes the outcome;
							// otherwise the tab gets an HTML error text and the timeout error
							// offer is recorded.
							if (reportDGerrors2user)
								return er.getMessage();
							String err = getErrStringForTimeOut(e, er, 01, null);
							wTabs.setErrorMessage(tabObjectId, err);
							return assignResults(e, null, WintellObjectManager.ERROR_OFFER_ID_TIMEOUT,
									requestContext);
						} catch (Exception er) {
							om.logEvent(e, er.toString(), "DG", "ERR",
									requestContext							
									, WintellStats.RequestState.GATHERING_DATA , null);
							String err = "cannot gather data by RVA:"
									+ er.toString();
							// A not-found answer is recognised by substrings of the error text and
							// maps to the MSISDN-not-found offer, without an error message on the
							// tab.
							if (er instanceof TibRvaError && (er.toString().contains("QSUB_SUBSCRIBER_BY_MSISDN 0")||er.toString().contains("QSUB_SUBSCRIBER_BY_ID0")||er.toString().contains("No record found in "))) {
								log.error(requestContext,err);
								return assignResults(e, null, WintellObjectManager.ERROR_OFFER_ID_MSISDN_NOT_FOUND, requestContext);
							}
							log.error(requestContext,err, er);
							if (reportDGerrors2user) {
								return err;
							}
							err = getErrStringForTimeOut(e, null, 01, err);
							wTabs.setErrorMessage(tabObjectId, err);
							return assignResults(e, null, WintellObjectManager.ERROR_OFFER_ID_GATHERING_ERROR,
									requestContext);
						}
						// The response is logged only when the handler returned one; a null result
						// leads to skipping the decision stage further down.
						if (wTabs.getRvaResponse(tabObjectId) != null)
							om
									.logEvent(e, wTabs
											.getRvaResponse(tabObjectId), "DG",
											"RESP", requestContext		
											, WintellStats.RequestState.GATHERING_DATA , null);
					}
				}
				// set irpTag
				try {
					// irpTag comes from the first subscriber of the first billing arrangement; an
					// empty list or null response is only logged and leaves the tag unset.
					e
					.setIrpTag(wTabs.getRvaResponse(tabObjectId)
							.getResponseData().getBillingArrangementList()
							.get(0).getSubscriberList().get(0)
							.getIrpTags());
				} catch (Exception er) {
					log.error(requestContext,"cannot set IrpTag: "+er.getMessage(),er);
				}

			} catch (Exception er) {
				// Failures outside the handler call, such as parsing the SUID or replaying logged
				// XML, end here as gathering errors.
				String err = "error in handling data (wintell cannot handle data gathered by RVA-AGS): "
						+ er.getMessage();
				om.logEvent(e, err, "DG", "ERR",
						requestContext			
						, WintellStats.RequestState.GATHERING_DATA , null);
				log.error(requestContext,err, er);
				if (reportDGerrors2user)
					return err;
				return assignResults(e, null, WintellObjectManager.ERROR_OFFER_ID_GATHERING_ERROR, requestContext);
			}
			// When the lookup was by subscriber id, the event's MSISDN is taken from the first
			// subscriber of the first billing arrangement; a failure is only logged and keeps the
			// previous value.
			if (!useMSISDN)
				// set MSISDN
				try {
					e
					.setMsisdn(wTabs.getRvaResponse(tabObjectId)
							.getResponseData().getBillingArrangementList()
							.get(0).getSubscriberList().get(0).getMsisdn());
				} catch (Exception er) {
					log.error(requestContext,"cannot set MSISDN: "+er.getMessage(),er);
				}

			try {
				// Replay of the more-info response: the first logged DGM or DGM.* response of the
				// old event is used in place of a live call.
				if (oldEvent != null && mo.containsKey("__REUSED")) {
					// reuse the MoreInfo response logged by the old request
					om.logEvent(e,
							"reuse data by tibco request:"
									+ mo.get("__REUSED"), "DGM.fake",
									"REQ", requestContext
									);
					for (RequestLog rl : oldEvent.getLogReq()) {
						if ((rl.getType().equals("DGM") || rl.getType()
								.startsWith("DGM."))
								&& rl.getState().equals("RESP")) {

							WintellRequestStep st = new WintellRequestStep(
									MoreInfoResp.class, requestContext);
							wTabs.setMiResp(tabObjectId,
									(MoreInfoResp) st
									.getObject(rl.getXml()));
							break;
						}
					}
					// The replay fails outright when the old request logged no usable more-info
					// response.
					if (wTabs.getMiResp(tabObjectId) == null) {
						String err = "cannot reuse tibco data on MI request:"
								+ mo.get("__REUSED");
						log.error(requestContext,err);
						return err; //! exception
					}
					om.logEvent(e, wTabs.getMiResp(tabObjectId),
							"DGM.fake", "RESP", requestContext
							);
				} else {

					// With ags.useDgCache a more-info response already held by the tab is reused
					// and logged as DGM.cached.
					if (wTabs.getMiResp(tabObjectId) != null && oldEvent==null && useDgCache) {
						om.logEvent(e, wTabs.getMiResp(tabObjectId),
								"DGM.cached", "RESP",
								requestContext
								);
					} else {
						// More-info lookup uses the same key as find caller: the MSISDN or the
						// SUID as a BigInteger.
						MoreInfoReq miReq = new MoreInfoReq();
						if (useMSISDN)
							miReq.setMSISDN(e.getMsisdn());
						else
							miReq.setSubscriberId(new BigInteger(e.getSuid()));
						// Billing arrangement data, PAC list and TLS points are always requested,
						// and full team member info never.
						miReq.setBillingArrangementInfo(true);
						miReq.setPacList(true);
						// User pin
						boolean useSkillList = handler
								.isConfValueTrueDefaultTrue("ags.useSkillList");
						// The skill list needs a user PIN: it is switched off for an empty PIN,
						// otherwise the PIN must parse as an integer or the outer catch reports a
						// gathering error.
						if (e.getPin() == null || "".equals(e.getPin()))
							useSkillList = false;
						else
							miReq.setUserPin(new BigInteger(e.getPin()));
						miReq.setSkillList(useSkillList);
						// Customer info and subscriber info default to on unless configured
						// otherwise.
						boolean useCustomerInfo = handler
								.isConfValueTrueDefaultTrue("ags.useCustomerInfo");

						miReq.setCustomerInfo(useCustomerInfo);
						boolean useSubscriberInfo = handler
								.isConfValueTrueDefaultTrue("ags.useSubscriberInfo");

						miReq.setSubscriberInfo(useSubscriberInfo);

						miReq.setTLSPoints(true);

						miReq.setTeamMemberFullInfo(false);
								
						om.logEvent(e, miReq, "DGM", "REQ",
								requestContext
								, null,WintellStats.RequestState.GATHERING_DATA 
								);
						//
						// TIBCO RVA CALL (more info)
						//
						try {
							// Sub-request id requestId*100 + 2, e.g. request 42 gives 4202.
							wTabs.setMiResp(tabObjectId,
									handler.reqMoreInfo(
											miReq,
											e.getInterid(),
											e.getRequestId() * 100L + 02L,
											requestContext
											));
							miReq = null; // is in log_request
						} catch (TibRvaTimeout er) {
							// If the tab still holds a more-info response from an earlier request,
							// which happens when ags.useDgCache is off, a timeout is ignored and
							// that older response is used.
							if (wTabs.getMiResp(tabObjectId) == null) {
								om.logEvent(e, er.getMessage(), "DGM", "ERR",
										requestContext
										, WintellStats.RequestState.GATHERING_DATA, null );
								log.error(requestContext,er.getMessage());
								if (reportDGerrors2user) {
									return er.getMessage();
								}
								String err = getErrStringForTimeOut(e, er, 02, null);
								wTabs.setErrorMessage(tabObjectId, err);
								return assignResults(e, null, WintellObjectManager.ERROR_OFFER_ID_TIMEOUT,
										requestContext);
							}
						} catch (Exception er) {
							om.logEvent(e, er.toString(), "DGM", "ERR", 
									requestContext
									, WintellStats.RequestState.GATHERING_DATA , null);
							String err = "cannot gather MI data by RVA:"
									+ er.toString();
							log.error(requestContext,err, er);
							if (reportDGerrors2user)
								return err;
							err = getErrStringForTimeOut(e, null, 02, err);
							wTabs.setErrorMessage(tabObjectId, err);
							return assignResults(e, null, WintellObjectManager.ERROR_OFFER_ID_GATHERING_ERROR,
									requestContext);
						}
						// The response is logged only when one is held for the tab.
						if (wTabs.getMiResp(tabObjectId) != null)
							om.logEvent(e,
									wTabs.getMiResp(tabObjectId), "DGM",
									"RESP", requestContext			
									, WintellStats.RequestState.GATHERING_DATA , null);
					}
				}
				//--
			} catch (Exception er) {
				String err = "error in handling data (wintell cannot handle data gathered by RVA-MI): "
						+ er.getMessage();
				om.logEvent(e, err, "DGM", "ERR", requestContext	
						, WintellStats.RequestState.GATHERING_DATA , null);
				log.error(requestContext,err, er);
				if (reportDGerrors2user)
					return err;
				return assignResults(e, null, WintellObjectManager.ERROR_OFFER_ID_GATHERING_ERROR, requestContext);
			}
		}

		// ----- OK DATA READY --- PREPARE RESPONSE
		String ret = "success";
		// && binds tighter than ||, so this reads baRequest != null || (both responses present). A
		// file-based request needs no gathered data; otherwise a missing response skips the
		// decision stage and only flushes and logs the stop.
		if (baRequest != null || wTabs.getRvaResponse(tabObjectId) != null
				&& wTabs.getMiResp(tabObjectId) != null) {

			if (baRequest == null) {
				try {
					if (log.isDebugEnabled()) log.debug(requestContext,"before BL initRequest");

					// ags.skippInitRequest
					if (!handler.isConfValueTrue("ags.skippInitRequest")) {												

						// RequestClass builds the decision request from the event and both
						// gathered responses. With ags.skippInitRequest it is not called,
						// baRequest stays null and the check below records a decision error.
						RequestClass rc = new RequestClass(
								httpSessionContext,
								em		
						);
						baRequest = rc.initRequest(
								e,
								wTabs.getRvaResponse(tabObjectId)
								.getResponseData(),
								wTabs.getMiResp(tabObjectId), requestContext);
						
						rc = null;
					}
				} catch (Exception er) {
					String err = "cannot create query for blaze";
					om.logEvent(e, err, "AS", "ERR", requestContext);
					log.fatal(requestContext,err, er);
					return assignResults(e, null, WintellObjectManager.ERROR_OFFER_ID_BLAZE_ERROR, requestContext);
				}
				if (baRequest == null) {
					om.logEvent(e, "NULL baRequest", "AS", "ERR", requestContext);
					return assignResults(e, null, WintellObjectManager.ERROR_OFFER_ID_BLAZE_ERROR, requestContext);
				}
			}
			//--
			//
			// BLAZE CALL
			Response baResponse = null;
			
			try {
				// With __REUSED, the first logged BA or BA.* response of the old event is returned
				// as the result and the decision service is not called. If none was logged,
				// baResponse stays null and only the no-offer entry results. This return skips the
				// final flush and the EV/STOP entry.
				if (mo.containsKey("__REUSED")) {
					om.logEvent(e, "reuse BLAZE RESPONSE:"
							+ mo.get("__REUSED"), "BA.fake", "REQ",
							requestContext
							);
					for (RequestLog rl : oldEvent.getLogReq()) {
						if ((rl.getType().equals("BA") || rl.getType()
								.startsWith("BA."))
								&& rl.getState().equals("RESP")) {

							WintellRequestStep st = new WintellRequestStep(
									Response.class, requestContext);
							baResponse = (Response) st
									.getObject(rl.getXml());
							break;
						}
					}
					om.logEvent(e, baResponse, "BA.fake", "RESP",
							requestContext
							);
					return assignResults(e, baResponse, 0, requestContext);
				}
			} catch (Exception er) {
				String err = "error in fake-query of blaze:" + er.getMessage();
				log.error(requestContext,err, er);
				om.logEvent(e, er.getMessage(), "BA.fake", "ERR",
						requestContext
						);
				// The error text itself is returned as the navigation outcome.
				return err; //! exception
			}

			// ags.disableBlazeCalls

			boolean disableBlazeCalls = handler.isConfValueTrue("ags.disableBlazeCalls");

			// With ags.disableBlazeCalls set, baResponse stays null and assignResults adds only
			// fake offers or the no-offer entry.
			if (!disableBlazeCalls) {
				if (log.isDebugEnabled()) log.debug(requestContext,"before BL call");
				
				// Earlier activities on the same object are sent with the request as offer
				// actions, one per distinct button of each activity that the activity reports as
				// pressed.
				Query q = em.createNamedQuery("offerActivityForPressed");
				q
				.setParameter("objectId", objectId)
				.setParameter("objectType", objectType);

				// pass earlier pressed buttons to blaze as offer actions
						List<WintellOfferActivity> pressedList = q.getResultList();
						for (WintellOfferActivity woa: pressedList) {
							// The HashSet keeps each button id once per activity, even when
							// several action outputs use the same button.
							HashSet<Integer> hs = new HashSet<Integer>();
							for (WintellActionOutput wao: woa.getActionActivities()) {
								hs.add(wao.getButton().getButtonId());
							}
							for (Integer buttonId : hs.toArray(new Integer[0])) {
								if (woa.isButtonPressed(buttonId)
									 ) {

									OfferAction oa =
											new OfferAction(
													woa.getDateTime(),
													woa.getOffer().getOfferId(),
													woa.getOfferCategory().getOfferCategoryId(),
													OfferButtonEnumeration.fromId(buttonId)
													);
									if (log.isDebugEnabled()) log.debug(requestContext,"addOfferAction for the [object id="
											+ objectId + " type=" + objectType
											+ "]=>"
											+ oa.toString()
											);
									baRequest.addOfferAction(oa);
								}
							}
						}
				//

				try {
					// Only WintellAppException is turned into the decision error offer; any other
					// exception leaves handleRequest.
					baResponse = callBlaze(e, requestContext, platform, platformDescr, baRequest);
				} catch (WintellAppException er) {
					String err = "error in query of blaze:" + er.getMessage();
					log.error(
							requestContext,
							err, er);
					om.logEvent(e, er.getMessage(), "BA", "ERR",
							requestContext
							, WintellStats.RequestState.EVALUATING_IN_BLAZE , null);
					return assignResults(e, null, WintellObjectManager.ERROR_OFFER_ID_BLAZE_ERROR, requestContext);
				}

				// The response is logged before the stats are sent, so it is kept even if sending
				// stats fails.
				om.logEvent(e, baResponse, "BA", "RESP", requestContext
						,WintellStats.RequestState.EVALUATING_IN_BLAZE ,null);
				if (log.isDebugEnabled()) log.debug(requestContext,"after BL call");
				// Visited categories go to the stats queue; sendStats never throws on send errors.
				sendStats(e.getRequestId(), e.getMsisdn(), baResponse.getVisitedCategories(), requestContext);
			}
			// Normal path: the response's decision outputs plus any configured fakes are sorted,
			// deduplicated and recorded.
			ret = assignResults(e, baResponse, 0, requestContext);
			//
		}
		// Final flush, then the EV/STOP log entry closes the request's log.
		dbFlush();
		om.logEvent(e,"","EV","STOP", requestContext);
		
		return ret;
	}

	/**
	 * Builds the HTML error text shown on the tab: REQUEST_ID, INTER_ID and the handler request
	 * id, which repeats the sub-request formula (request 42 with offset 2 gives 4202). Then comes
	 * the error string or the timeout message, with newlines turned into </br> line breaks.
	 */
	private String getErrStringForTimeOut(AgsEvent e, TibRvaTimeout er,
			int reqIdOffset, String errorString) {
		String err = "&nbsp;Pro efektivní zpracování vašeho požadavku zkopírujte následující text do těla Service callu:</br><i>";
		err += "REQUEST_ID="+e.getRequestId();
		err += ", INTER_ID="+e.getInterid();
		err += ", TIBCO.REQUEST_ID="+(e.getRequestId().longValue()*100 + reqIdOffset);
		if (errorString != null) err += " : "+errorString;
		if (er != null) {

			// An overloaded timeout adds a fixed note in front of the timeout message.
			if (er.isOverloaded()) {
				err = err + " : nedostatek vláken pro připojení na Tibco : "+er.getMessage();
			} else {
				err = err + " : "+er.getMessage();
			}
		}
		return err.replaceAll("\n", "</br>\n")+"</i >";
	}

	/**
	 * Chooses the decision entry point by the event's exact runtime class: accept-case and
	 * save-case events have their own entry points, and every other class, including subclasses of
	 * those two, goes to find caller. The platform name is "AGS" plus the given platform, e.g. "X"
	 * gives "AGSX", otherwise AGSBlaze.DEFAULT_PLATFORM.
	 */
	private Response callBlaze(AgsEvent e,
			WintellActionContext requestContext, String platform,
			String platformDescr, Request baRequest) throws WintellAppException {
		String blazePlatform = AGSBlaze.DEFAULT_PLATFORM;
		if (platform != null) {
			blazePlatform = "AGS" + platform;
			// Assigning the parameter changes only this method's copy; the text shows up only in
			// the log types written below.
			platformDescr = "("+platform+")";
		}
		Response baResponse;
		if (e.getClass() == NotifyAcceptCaseEvent.class) {
			om.logEvent(e, baRequest, "BA-AcceptCase"+platformDescr, "REQ",
					requestContext
					,null,WintellStats.RequestState.EVALUATING_IN_BLAZE);
			baResponse = blaze.invokeacceptCaseDebugEP(blazePlatform,
					baRequest,
					requestContext
					);
		} else if (e.getClass() == NotifySaveCaseEvent.class) {
			om.logEvent(e, baRequest, "BA-SaveCase"+platformDescr, "REQ",
					requestContext
					,null,WintellStats.RequestState.EVALUATING_IN_BLAZE);
			baResponse = blaze.invokesaveCaseDebugEP(blazePlatform, baRequest,
					requestContext
					);
		} else {
			om.logEvent(e, baRequest, "BA-FindCaller"+platformDescr, "REQ",
					requestContext
					,null,WintellStats.RequestState.EVALUATING_IN_BLAZE);
			baResponse = blaze.invokefindCallerDebugEP(blazePlatform, baRequest,
					requestContext
					);
		}
		return baResponse;
	}


	/*
	 * CREATE EVENT
	 */
	public AgsEvent createEvent(TreeMap<String, String> mo, String logMessage, WintellActionContext ctx)
			throws Exception {
		// Builds the event from the parameters through EventFactory, persists it and logs the full
		// parameter text as the EV/CR-EVENT entry that findOldEvent later parses. A factory
		// failure is rethrown with the parameter text appended.
		AgsEvent e = null;
		try {
			e = (AgsEvent) EventFactory.createEvent(mo, ctx);
		} catch (Exception er) {
			log.error(httpSessionContext,"cannot create AgsEvent: " + er.getMessage());
			throw new Exception("cannot create AgsEvent:" + er.getMessage()
					+ "\nfor:\n" + logMessage, er);
		}
		// Object type and id must be set before persist so the stored row carries them.
		setObjectIds(e);
		em.persist(e);
		// The request id is read only after persist, both here and for the R flag below.
		if (e.getInterid() == null || e.getInterid().equals("")) {
			// A missing interaction id is generated as WIN + yyMMdd + the request id modulo
			// 1000000, zero-padded to six digits: request 1234567 gives WIN<yyMMdd>234567.
			e.setInterid(String.format("WIN%s%06d", yyMMddFormat
					.format(new Date()), e.getRequestId() % 1000000));
			log.info(httpSessionContext,"request:" + e.getRequestId() + ", generate interactionId:"
					+ e.getInterid());
		}
		// This log entry is the source that findOldEvent reads when a later request reuses this
		// one.
		om.logEvent(e, logMessage, "EV", "CR-EVENT", ctx);
		om.addFlag("R",e.getRequestId().toString());
		return e;
	}

	//
	// REUSE OF PARAMETERS FROM A PREVIOUS REQUEST
	// - loads the old event and refills the request params from its log
	//
	public AgsEvent findOldEvent(TreeMap<String, String> mo) throws Exception {

		// Loads the event named by BLAZE_REUSE_REQ and refills mo from its first EV/CR-EVENT log
		// entry, one name=value per line. mo is cleared first, so every current parameter, TS
		// included, is lost, and the caller restores TS. The first logged line is H=..., so the
		// refilled map also carries an H entry. Throws when the event or the entry is missing.
		String logMessage = "";
		Long oldReqId = Long.parseLong(mo.get("BLAZE_REUSE_REQ"));
		log.info(httpSessionContext,"REUSE_REQ: " + oldReqId);
		AgsEvent oldEvent = em.find(AgsEvent.class, oldReqId);
		if (oldEvent == null)
			throw new Exception(
					"REUSE_REQ: cannot get AgsEvent(request_id="
							+ oldReqId + ")");
		RequestLog rlf = null;
		for (RequestLog rl : oldEvent.getLogReq()) {
			if (rl.getType().equals("EV") && rl.getState().equals("CR-EVENT")) {
				rlf = rl;
				break;
			}
		}
		if (rlf == null)
			throw new Exception(
					"REUSE_REQ: cannot get RequestLog = AgsEvent(request_id="
							+ oldReqId + ").get(0)");
		// Splits each line at its first '=': "TS=12=3" gives key TS and value "12=3"; a line
		// without '=' is logged and skipped.
		Pattern paramP = Pattern.compile("^([^=]+)=(.*)",
				Pattern.DOTALL | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
		// cancel params of the current request
		mo.clear();
		// Marker that handleRequest uses to replay the old request's logged responses.
		mo.put("__REUSED", "" + oldReqId);
		//
		for (String par : rlf.getXml().split("\\n")) {
			Matcher paramM = paramP.matcher(par);

			if (paramM.matches()) {

				mo.put(paramM.group(1), paramM.group(2));
				logMessage += "\n" + paramM.group(1) + "=" + paramM.group(2);
				if (log.isDebugEnabled()) log.debug(httpSessionContext,"REUSE_REQ: reuse param:"
						+ paramM.group(1) + "="
						+ paramM.group(2));
			} else
				log
				.error(
						httpSessionContext,
						"REUSE_REQ: cannot match (from logReq as param=value) this line:"
								+ par);
		}
		// The old event gets the same SUID-based object type and id as a new one.
		setObjectIds(oldEvent);
		return oldEvent;
	}

	/**
	 * Only a non-empty SUID sets the object; otherwise the event keeps whatever type and id it
	 * already had.
	 */
	private void setObjectIds(AgsEvent e) {
		if (e.getSuid() != null && ! "".equals(e.getSuid())) {
			e.setObjectType(WintellObjectManager.OBJECT_TYPE_SU);
			e.setObjectId(e.getSuid());
		}
	}

	/**
	 * TS=NOW becomes the current time: a yyyyMMddHHmmss string for CH=CLARIFY, epoch milliseconds
	 * otherwise. Any other TS is left as sent. Only mo changes, not the caller's ts or the already
	 * built signed data.
	 */
	private void updateTS(String ts, Map<String, String> mo) {
		if (ts.equals("NOW")) {
			String chP = mo.get("CH");
			if (chP != null && chP.equals("CLARIFY"))
				mo.put("TS", yyyyMMddHHmmssFormat.format(new Date()));
			else
				mo.put("TS", ""+(new Date()).getTime() );
		} 
	}

	
	/**
	 * Copies the response's decision outputs into a new list, so sorting and the added fake and
	 * error entries do not touch the response, and stores its folded categories in om. A null
	 * response gives an empty list. The result is always "success" unless assignResults2 throws.
	 */
	private String assignResults(AgsEvent e, Response baResponse, int errorCode,
			WintellActionContext requestContext	)
									throws WintellAppException {
		List<DecisionOutput> soL = null;
		if (baResponse != null) {
			soL = new ArrayList<DecisionOutput>(baResponse
					.getDecisionOutputList());
			om.setFolderCategories(baResponse.getFoldedCategories());
		} else {
			soL = new ArrayList<DecisionOutput>();
		}
		String ret = assignResults2(soL,e, errorCode,
				requestContext		);
		soL.clear();
		soL = null;
		return ret;
	}
	/**
	 * Orders decision outputs by ascending list priority, so priority 1 comes before 5.
	 */
	static class OutputSort<T> implements Comparator {

		@Override
		public int compare(Object output1, Object output2) {
			Integer i1 = ((DecisionOutput) output1).getListPriority();
			Integer i2 = ((DecisionOutput) output2).getListPriority();
			return i1.compareTo(i2);
		}
	}

	/**
	 * Adds configured fake offers and an error entry, sorts, keeps the first entry per offer id,
	 * then asks check() for an earlier activity and lets addOffer record or skip each one. If
	 * nothing ends up on the event, a no-offer error entry becomes its single offer.
	 */
	private String assignResults2(List<DecisionOutput> soL, AgsEvent e, int errorCode,
			WintellActionContext requestContext)
					throws WintellAppException {
		// Flush first so check()'s queries see the activities written so far.
		dbFlush();
		// ags.fakeOffers
		String fakeOffers = handler.getConfValue("ags.fakeOffers");
		if (fakeOffers != null) {
			for (String fakeOffer: fakeOffers.split("\\|")) {
				String[] fields = fakeOffer.split(",");
				try {
					Integer offerId = Integer.parseInt(fields[0]);
					Integer categoryId = Integer.parseInt(fields[1]);
					Integer priority = Integer.parseInt(fields[2]);
					DecisionOutput oA = new DecisionOutput();
					oA.setCategoryId(categoryId);
					oA.setId(offerId);
					oA.setListPriority(priority);
					soL.add(oA);
					log.info(requestContext,"adding fake offer(id="+offerId+",categoryId="+categoryId+",priority="+priority+")");
				} catch (Exception er) {
					log.error(requestContext,"cannot handle fake offers",er);
				}
			}
		}

		// set_error_code
		if (errorCode != WintellObjectManager.ERROR_CODE_OK) {
			// A non-OK code is stored in om and also becomes an offer whose id is the code itself,
			// in the error category. addOffer records it only if a WintellOffer row with that id
			// exists.
			om.setErrCode(errorCode);
			log.info(requestContext,"Adding error offer, code: " + errorCode);
			DecisionOutput errorDecisionOutput = new DecisionOutput();
			errorDecisionOutput.setId(errorCode);
			errorDecisionOutput.setCategoryId(WintellObjectManager.ERROR_OFFER_CATEGORY_ID);
			soL.add(errorDecisionOutput);
		}
		
		// Without an event, only the error code is set and nothing is recorded.
		if (e == null) return "success";
		//
		Collections.sort(soL, new OutputSort());
		// Dedup after sorting keeps the entry with the lowest priority value for each offer id,
		// e.g. offer 7 at priorities 3 and 1 keeps the one at 1.
		HashSet<Integer> uniqueIds = new HashSet<Integer>();
		for (DecisionOutput o : soL) {
			if (uniqueIds.contains(o.getId()))  continue;
			uniqueIds.add(o.getId());
			// History lookup time is measured as the HISTORY_SEARCHING state.
			om.startState( WintellStats.RequestState.HISTORY_SEARCHING,requestContext);
			WintellOfferActivity oldOffer = check( o.getId(),e.getObjectType(),e.getObjectId(),requestContext);
			om.stopState( WintellStats.RequestState.HISTORY_SEARCHING ,requestContext);
			addOffer( o,e,oldOffer,requestContext);
		}
		uniqueIds.clear();
		// Empty when addOffer recorded nothing, because every entry was unknown or skipped as
		// accepted or declined.
		if (e.getOffers().isEmpty()) {
			log.info(requestContext,"No offers and warnings found, add no offer error");
			DecisionOutput errorDecisionOutput = new DecisionOutput();
			errorDecisionOutput.setId(WintellObjectManager.ERROR_OFFER_ID_NO_OFFER_EXISTS);
			errorDecisionOutput.setCategoryId(WintellObjectManager.ERROR_OFFER_CATEGORY_ID);
			addOffer(errorDecisionOutput, e, null, requestContext);
		}
			
		return "success";
	}

	/**
	 * Records one WintellOfferActivity for the event. Unknown offer or category ids are logged and
	 * dropped. An earlier activity that was accepted or declined suppresses the offer when
	 * ags.skippAcceptedOrDeclined is true or unset; otherwise its accepted, declined and offered
	 * flags carry over to the new activity.
	 */
	private void addOffer(DecisionOutput o, AgsEvent e, WintellOfferActivity oldOffer, WintellActionContext requestContext) {
		WintellOfferActivity act = new WintellOfferActivity();
		WintellOffer of = em.find(WintellOffer.class, o.getId());
		if (of == null) {
			log.fatal(requestContext,"offer not found, id="+o.getId());
			return;
		}
		WintellOfferCategory ofC = em.find(WintellOfferCategory.class, o.getCategoryId());
		if (ofC == null) {
			log.fatal(requestContext,"offerCategory not found, id="+o.getCategoryId()+", offerId: "+o.getId());
			return;
		}
		if (oldOffer != null) {
			if (log.isDebugEnabled()) log.debug(requestContext,"oldOfferActivity for the same offerId=" + o.getId()
			    			    + " and object id=" + e.getObjectId()
			                            + " type=" + e.getObjectType()
			                            + " found:" + oldOffer.getOfferActivityId());
			if (oldOffer.isAccepted()) {
				// ags.skippAcceptedOrDeclined
				if (handler.isConfValueTrueDefaultTrue("ags.skippAcceptedOrDeclined")) {
					log.info(requestContext, "oldOfferActivity for the same offerId=" + o.getId()
							+ " and object id=" + e.getObjectId()
							+ " type=" + e.getObjectType()
							+ " found:" + oldOffer.getOfferActivityId()
							+" isAccepted, so SKIPPING");
					return; //!
				} else
					act.setAccepted(true);
			}
			if (oldOffer.isDeclined()) {
				if (handler.isConfValueTrueDefaultTrue("ags.skippAcceptedOrDeclined")) {
					log.info(requestContext, "oldOfferActivity for the same offerId=" + o.getId()
					+ " and object id=" + e.getObjectId()
					+ " type=" + e.getObjectType()
					+ " found:" + oldOffer.getOfferActivityId()
					+" isDeclined, so SKIPPING");
					return; //!
				} else
					act.setDeclined(true);
			}
			if (oldOffer.isOffered()) {
				act.setOffered(true);
			}
		}
							
		// A new activity starts with no button pressed.
		act.setSomeButtonPressed(false);
		act.setEvent(e);
		act.setOffer(of);
		act.setOfferCategory(ofC);
		act.setObjectId(e.getObjectId());
		act.setObjectType(e.getObjectType());

		// The decision's list priority is kept on the activity.
		act.setPriority(o.getListPriority());
		// add css to offerActivity
		if (o.getCssClasses() != null) {
			// CSS precedence: classes from the decision output, then the offer's default classes,
			// then "default".
			act.setCssClasses(o.getCssClasses());
		} else
			if (of != null && of.getDefaultCssClasses() != null) {
				act.setCssClasses(of.getDefaultCssClasses());
		} else
			act.setCssClasses("default");

		// Persisted before the event's offer list is updated, so the logged activity id is
		// available below.
		em.persist(act);
		// update Event's list of offers
		e.addOffer(act,requestContext);

		if (log.isInfoEnabled()) log.info(requestContext,"add offerActivity(id="+act.getOfferActivityId()+",offerId="+act.getOffer().getOfferId()+",offerCategoryId="+act.getOfferCategory().getOfferCategoryId()+",prio="+act.getPriority()+",cssClasses="+act.getCssClasses()+")");
						
		if (log.isDebugEnabled()) log.debug(requestContext,"offerActivity[id="
				+ act.getOfferActivityId()
				+ "]: "
				+ act.getOfferCategory().getName()
				+ " / "
				+ act.getOffer().getDescription());
	}

	/**
	 * Signature as lowercase hex of the digest over s_in + "&s=" + ags.sharedKey, encoded in the
	 * given charset; SHA-1 gives 40 hex characters and MD5 32.
	 */
	private String hash4params(String s_in, String algN, String encoding)
			throws NoSuchAlgorithmException, UnsupportedEncodingException {
		String sharedSecret = handler.getConfValue("ags.sharedKey");
		MessageDigest alg = MessageDigest.getInstance(algN);
		String queryWithSecret = s_in + "&s=" + sharedSecret;
		sharedSecret = null;
		alg.update(queryWithSecret.getBytes(encoding));
		queryWithSecret = null;
		byte[] digest = alg.digest();
		alg = null;
		String ret = asciiArmor(digest);
		digest = null;
		return ret;
	}

	/**
	 * Lowercase hex with two characters per byte: byte -1 gives "ff" and byte 10 gives "0a".
	 */
	static String asciiArmor(byte[] digest) {
		StringBuilder hexString = new StringBuilder(digest.length * 2);
		for (int i = 0; i < digest.length; i++) {
			// byte -> unsigned byte -> int -> hexstring
			String hexByte = Integer
					.toHexString(0xFF & digest[i]);
			// Pads single-digit values so every byte takes exactly two characters.
			if (hexByte.length() < 2) {
				hexByte = "0" + hexByte;
			}
			hexString.append(hexByte);
		}
		return hexString.toString();
	}

	/**
	 * Entry point for an incoming request, run in its own transaction; any exception left by
	 * getWintellEvent2 becomes the unknown-error outcome.
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@TransactionTimeout(30)
	public String getWintellEvent() {
		try {
			return getWintellEvent2();
		} catch (Exception e) {
			log.error(httpSessionContext,"ERROR in getWintellEvent" + e.getMessage(), e);
			return failRequest(WintellObjectManager.ERROR_CODE_UNKNOWN, "Neošetřená vyjímka ("
					+ e.getClass().getName() + "): " + e.getMessage());
		}
	}

	/**
	 * Reads the parameters of the current faces request, runs getWintellEventTest and trims old
	 * tabs. A reload or a logged-in new request returns success with om's error code set OK, and
	 * failures return their own outcome. A successful new request on a session that is not logged
	 * in returns "session-expired". The finally block logs every non-success and turns a null
	 * result, such as a missing faces context, into a generic failure.
	 */
	public String getWintellEvent2() {
		Map<String, String> m = null;
		TreeMap<String, String> mo = null;
		String ret = null;
		try {

			if (log.isDebugEnabled()) log.debug(httpSessionContext,"entry getWintellEvent()");

			// ags.skippALL0
			if (handler.isConfValueTrue("ags.skippALL0")) {
				// Earliest skip stage, checked before the parameters are even read.
				wTabs.logIn("NO-USER");
				return failRequest(WintellObjectManager.ERROR_CODE_SKIPP_ALL, "Vynechávám - ags.skippALL0=true");
			}
			//

			newRequest = false;
			FacesContext facesContext = FacesContext.getCurrentInstance();
			if (facesContext == null) {
				log.info(httpSessionContext,"facesContext == null");
			} else {
				m = facesContext.getExternalContext()
						.getRequestParameterMap();
				// mo is a sorted, mutable copy, while m keeps the raw values for the H, DEBUG and
				// REPORT_ERRORS checks.
				mo = new TreeMap<String, String>(m);

				ret = getWintellEventTest(m, mo);

				// Tabs are trimmed even when the request check failed.
				trimLru();

				// Success without a new request means a reload of a logged-in session.
				if ("success".equals(ret) && !newRequest) {
					return om.setErrcodeOK(ret);
				}
				if (!"success".equals(ret)) {
					return ret;
				}
				if (wTabs.isLogged()) {
					return om.setErrcodeOK("success");
				}
			}
		} catch (Exception er) {
			// A failure to open a connection, recognised by the message suffix, maps to the
			// overloaded error instead of the unknown one.
			if (er.getMessage() != null
					&& er.getMessage().endsWith(": Cannot open connection")) {
				log.fatal(httpSessionContext,"System overloaded - " + er.getMessage(), er);
				ret = failRequest(WintellObjectManager.ERROR_CODE_OVERLOADED, "Systém je momentálně přetížen - "
						+ er.getMessage());
				return ret;
			}
			log.fatal(httpSessionContext,"unhandled exeption: " + er.getMessage(), er);
			ret = failRequest(WintellObjectManager.ERROR_CODE_UNKNOWN, "Neošetřená vyjímka ("
					+ er.getClass().getName() + "): " + er.getMessage());
			return ret;
		} finally {
			if (mo != null)
				mo = null;

			// A return in finally replaces whatever try or catch returned, but it fires only for
			// non-success values, so failRequest outcomes pass through unchanged.
			if (ret == null || !"success".equals(ret)) {
				log.error(httpSessionContext,"request returned error: " + ret + " : "
						+ wTabs.getLastError());
				// A "session-expired" outcome from the checks gets its own error code.
				if ("session-expired".equals(ret))
					return failRequest(WintellObjectManager.ERROR_CODE_SESSION_EXPIRED, ret);
				if (ret == null)
					return failRequest(WintellObjectManager.ERROR_CODE_UNKNOWN, "Došlo k neznámé chybě");
				return ret;
			}
		}
		return "session-expired";
	}

	/**
	 * Snapshots the session's tabs into a per-call cache, in the order of getTabIdsList, holding
	 * session id, title, hide flag and logging context. It hands this to om together with the
	 * error and active-tab state, then loads the active tab's buttons unless that tab is the error
	 * tab or the "???" placeholder.
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@TransactionTimeout(30)
	public void prepareOM() throws WintellException {

		boolean showErrorTab = wTabs.isShowErrorTab();
		String lastError = wTabs.getLastError();
		boolean debugEvent = om.isDebugEvent();
		String activeTabId = wTabs.getActiveTabId();
		
		// LinkedHashMap keeps the tab order that wTabs reports.
		LinkedHashMap <String, WintellTabRequestCache> tabsCache = new LinkedHashMap <String, WintellTabRequestCache> ();
		for (String objIdStr:wTabs.getTabIdsList()) {
			
			long sessionId = wTabs.getSessionId(objIdStr);
			String tabTitle = wTabs.getTabTitle(objIdStr);
			boolean hideMoreInfo = wTabs.isHideMoreInfo(objIdStr);
			WintellActionContext actionContext = httpSessionContext.getMoreSpecificContext(
					LogIdFactory.createWintellSessionId(sessionId)
					);
			
			WintellTabRequestCache rc = new WintellTabRequestCache(
					sessionId, tabTitle, hideMoreInfo, actionContext
					);
			tabsCache.put(objIdStr, rc);
		}
		
		om.prepare(
				tabsCache,
				showErrorTab, lastError, debugEvent, activeTabId);
		// markup
		if (activeTabId != null && !activeTabId.equals("errorTab") && !activeTabId.equals("???"))  {
			if (log.isDebugEnabled()) log.debug(httpSessionContext, "prepareOM(activeTabid=" + activeTabId
					+ ",lastError=" + lastError + ")");
			// The buttons are built from all offers om holds for the active tab.
			om.setButtons(activeTabId, wTabs.getButtons(activeTabId, om
					.getAllOffers(activeTabId)));
		}
	}

	//
	// start rendering of page
	//
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@TransactionTimeout(30)
	public void startRendering() {
		// Runs at the start of page rendering: it optionally closes all tabs, ends the tabs
		// request, refreshes om and starts its rendering. Failures are logged and not rethrown.
		try {
			
			// ags.skippStoreTabs
			if (handler.isConfValueTrue("ags.skippStoreTabs")) {
				// With ags.skippStoreTabs, pending writes are flushed and every tab is closed
				// before rendering.
				log.info(httpSessionContext,"clean all tabs (startRendering)");
				dbFlush();
				wTabs.closeAll();			
			}
				// Runs whether or not the tabs were closed above.
				wTabs.finishRequest();
			prepareOM();
			om.startRendering();
		} catch (Exception e) {
			log.error(httpSessionContext,"unhandled exception in startRendering()", e);
		}
	}

	/**
	 * Accepts the event timestamp when it lies within ags.tsTimeout seconds of now in either
	 * direction; the default is 60, "ANY" disables the check and an unparsable value keeps 60.
	 * With 60, a TS exactly 60000 ms away passes and one 61 s away fails.
	 */
	private boolean checkTimeout(AgsEvent e) {
		// ags.tsTimeout
		String tsTimeoutString = handler.getConfValue("ags.tsTimeout");
		// = "ANY" | number of seconds
		Long tsTimeoutSeconds = 60L;
		try {
			if (tsTimeoutString != null) {
				if (tsTimeoutString.equals("ANY")) return true;
				tsTimeoutSeconds = Long.parseLong(tsTimeoutString);
			}
		} catch (Exception er) {
			// keep the default timeout
		}
		// Positive when the timestamp lies in the past, negative when in the future; Math.abs
		// treats both alike.
		Long diff = new Date().getTime() - e.getTs().getTime();
		if (Math.abs(diff) <= tsTimeoutSeconds*1000) {
			diff = null;
			return true;
		}

		log.error(httpSessionContext,
				"timeout: |now(" + new Date() + ") - event.TS(" + e.getTs()
				+ ") = " + diff + "ms| > "
				+ (tsTimeoutSeconds*1000));
		diff = null;
		return false;
	}

	/**
	 * Asks wTabs for the tab's session id and loads the WintellSession. If the row is missing, the
	 * tab is closed and asked once more, and a second miss throws. The event is then linked to the
	 * session in both directions, the tab activated and the changes flushed. Other exceptions are
	 * wrapped as WintellAppException.
	 */
	private long getTab(String tabObjectId, String tabTitle, String defaultClfyUser, AgsEvent e, boolean useMSISDN, boolean hideMoreInfo, WintellActionContext requestContext)
			throws WintellAppException {
		try {
			Long wintellSessionId = null;
			WintellSession wintellSession = null;
			for (int reloopNo = 0; reloopNo < 2; reloopNo++) {
				wintellSessionId = wTabs.getTab(tabObjectId,tabTitle,defaultClfyUser,e.getUsr(),e.getObjectId(),e.getObjectType(),useMSISDN,e.getMsisdn(),e.getPin(),e.getInterid(), hideMoreInfo, requestContext);
				wintellSession = em.find(WintellSession.class,
						wintellSessionId);
				if (wintellSession != null) break;
				WintellAppException er = new WintellAppException("cannot find session(id=" + wintellSessionId + ") in database");
				if (reloopNo > 0)  throw er;
				log.fatal(httpSessionContext,er.getMessage());
				wTabs.closeTab(tabObjectId);
			}
			e.setSession(wintellSession);
			wintellSession.addEvent(e);
			
			wTabs.activate(tabObjectId);
			dbFlush();
			return wintellSessionId;
		} catch (Exception er) {
			if (er instanceof WintellAppException)
				throw (WintellAppException)er;
			throw new WintellAppException(er);
		}
	}


	/**
	 * Falls back to SY_WINTELL_USER when ags.defaultClfyUser is missing or empty.
	 */
	public String getDefaultClfyUser() {
		String ret = handler.getConfValue("ags.defaultClfyUser");
		if (ret == null || ret.equals(""))
			return "SY_WINTELL_USER";
		return ret;
	}

	//
	// find an earlier offer activity for the same offer and object
	//
	public WintellOfferActivity check(int offerId, int objectType,
			String objectId, WintellActionContext requestContext) throws WintellAppException {

		// Returns at most one earlier activity for the offer and object, the first in the named
		// query's order, or null; query failures become WintellAppException.
		Query q = em
				.createNamedQuery("offerActivityByOfferForPressed");

		 
		q.setParameter("offerId", offerId)
		.setParameter("objectId", objectId)
		.setParameter("objectType", objectType)
		.setMaxResults(1);

		WintellOfferActivity oldOffer = null;
		try {
			List<WintellOfferActivity> l = q.getResultList();
			if (!l.isEmpty()) {
				log.debug(requestContext,"oldOfferActivity for the same offerId=" + offerId
						+ " and object id=" + objectId + " type=" + objectType
						);
				oldOffer = l.get(0);
			} else {
				log.debug(requestContext,"oldOfferActivity for the same offerId=" + offerId
						+ " and object id=" + objectId + " type=" + objectType + " not found"
						);
			}
			return oldOffer;
		} catch (Exception er) {
			throw new WintellAppException(er);
		}
	}

	/**
	 * Flushes inside a timed DB_FLUSH state; stopState runs in finally so the timing ends even on
	 * failure, and errors reach the caller as WintellAppException.
	 */
	private void dbFlush() throws WintellAppException {
		try	{
			om.startState(WintellStats.RequestState.DB_FLUSH,httpSessionContext);
			try {
				em.flush();
			} catch (Exception er) {
				throw er;
			} finally {
				om.stopState(WintellStats.RequestState.DB_FLUSH,httpSessionContext);
			}
		} catch (Exception er) {
			if (er instanceof WintellAppException)
				throw (WintellAppException)er;
			throw new WintellAppException(er);
		}
	}

	//
	// collect blaze stats
	//


	private IWintellJmsSender newStatsSender() throws NamingException {
		// The sender bean is looked up on each call, and the naming context is closed afterwards.
		InitialContext c = new InitialContext();
		try {
			return (IWintellJmsSender) c
					.lookup("java:app/wintell.jar/wintellJmsSender") ;
		} finally {
			c.close();
		}
	}

	/**
	 * Tries up to five times, with a fresh lookup each time and no pause between tries. After the
	 * fifth failure it logs the message and returns normally, so callers do not receive the send
	 * error.
	 */
	private void sendMessage(WintellActionContext ctx, Serializable m, String jmsCorrelationID) throws Exception {
		int retryCount=5;
		while (retryCount > 0) {
			if (log.isDebugEnabled()) log.debug(ctx,"sendMessage(jmsCorrelationID="+jmsCorrelationID+",before retryCount="+retryCount + "x)");
			try {
				newStatsSender().sendMessage("statsQueue", m, jmsCorrelationID);
				return;
			} catch (Exception e) {
				log.warn(ctx, "sendMessage(statsQueue,jmsCorrelationID="+jmsCorrelationID+",try to retry "+retryCount + "x) "+e);
				retryCount--;
			}				
		}
		log.error(ctx, "sendMessage(jmsCorrelationID="+jmsCorrelationID+"): "+m.toString());
	}

	/**
	 * Sends the categories visited by one decision as a BlazeStatsMessage correlated as
	 * "AGS:R:<requestId>", e.g. AGS:R:42. Nothing is sent when no category was visited or
	 * ags.skippBlazeStats is set.
	 */
	private void sendStats(Long requestId, String msisdn,
			Set<Integer> visitedCategories, WintellActionContext requestContext) {

		if (visitedCategories == null || visitedCategories.isEmpty()) {
			log.warn(requestContext,"STATS|" + msisdn
					+ ": No categories visited in this request");
			return;
		}

		if (log.isDebugEnabled()) {
			String ll = "";
			for (Integer i : visitedCategories) {
				if (!ll.equals(""))
					ll += ", ";
				ll += i;
			}
			log.debug(requestContext,"STATS|" + msisdn + ":" + ll);
		}
		// ags.skippBlazeStats
		if (handler.isConfValueTrue("ags.skippBlazeStats")) return;
		//
		om.startState(WintellStats.RequestState.JMS_SEND_STATS,httpSessionContext);
		BlazeStatsMessage m = new BlazeStatsMessage(requestId, msisdn,
				visitedCategories);
		try {
			sendMessage(requestContext, m, "AGS:R:" + requestId);
			m = null;
		} catch (Exception e) {
			log.error(requestContext,"Caught exception while sending MSISDN stats", e);
		}
		om.stopState(WintellStats.RequestState.JMS_SEND_STATS,httpSessionContext);
	}

	/**
	 * Ends om's request; on failure om is cleared, and aroundInvoke resolves it again on the next
	 * call in a faces context.
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@TransactionTimeout(30)
	public void stopRequest() {
		try {
			om.stopRequest();
		} catch (Exception e) {
			log.error(httpSessionContext,"unhandled exception in stopRequest()", e);
			om = null;
		}
	}

	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@TransactionTimeout(30)
	public String getActiveTabId() {
		return wTabs.getActiveTabId();
	}

	/**
	 * Switches tabs. A pending close request (tabsForm:objectIdtoClose) takes precedence: the
	 * close runs and tabId is not activated.
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@TransactionTimeout(30)
	public void setActiveTabId(String tabId) {
		log.info(httpSessionContext,"setActiveTabId(" + tabId + ") was called");
		try {
			// Tab switches are recorded as SW flags in om.
			om.addFlag("SW", tabId);
			if (tabIdtoClose != null && !"null".equals(tabIdtoClose)) {
				closeTab();
				return;
			}
			wTabs.activate(tabId);
			trimLru();

		} catch (Exception e) {
			failRequest(e);
		}
	}

	//#{wTabs.closeAllTabs}"
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)	@TransactionTimeout(30)
	public String closeAllTabs() {
		// Flushes before closing so pending writes for the tabs reach the database; it returns
		// "wintell-tabs" even on failure.
		log.info(httpSessionContext,"closeAllTabs() was called");
		try {
			om.addFlag("CL", "ALL:"+httpSessionContext.getLogIdChain().getTopId().getIdentity());
			dbFlush();
			wTabs.closeAll();
		} catch (Exception e) {
			failRequest(e);
		}
		return "wintell-tabs";
	}

	/**
	 * Closes the requested tab; when wTabs.closeTab returns true, trimming is skipped.
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@TransactionTimeout(30)
	public String closeTab() {
		log.info(httpSessionContext,"closeTab(" + tabIdtoClose + ") was called");
		try {
			om.addFlag("CL", tabIdtoClose);
			if (wTabs.closeTab(tabIdtoClose))
				return "wintell-tabs";
			trimLru();
		} catch (Exception e) {
			failRequest(e);
		}
		return "wintell-tabs";
	}

	//

	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@TransactionTimeout(30)
	public String submitWeb(WintellOfferActivity woa, int buttonId) {
		// Runs a button action through wTabs. When the returned handler supplies a URL, the
		// outjected web fields are set so the page opens a window; shallOpenWeb is reset first so
		// a true value from an earlier call does not carry over. Data-gathering failures return
		// the failure outcome, while any other failure is recorded and the method still returns
		// OK.
		log.info(httpSessionContext,"submitWeb(" + woa + ", buttonId=" + buttonId
				+ ") was called");

		try {
			om.addFlag("SUBW", wTabs.getActiveTabId());
			shallOpenWeb = false;
			WintellStats stats = new WintellStats();
			IvccWintellHandler ivccHandler = wTabs.submitWeb(woa, buttonId,
					handler,stats);
			om.addStats(stats);
			// Assigns webUrl and tests it in one step; the window attributes are taken only when a
			// URL exists.
			if ((webUrl = ivccHandler.getUrl())!= null) {
				shallOpenWeb = true;
				webAttributes = ivccHandler.getAttributes();
				webWindowName = ivccHandler.getWindowName();
			}
			if (shallOpenWeb)
				log.info(httpSessionContext,"WEB: windowName=" + webWindowName
						+ ",url=" + webUrl + ", attributes: "
						+ webAttributes);
			trimLru();
		} catch (WintellDGException e) {
			return failDGRequest(e);
		} catch (Exception e) {
			failRequest(e);
		}
		return "OK";
	}

	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@TransactionTimeout(30)
	public String submit() {
		// Submits the active tab through wTabs and records its stats in om; error handling matches
		// submitWeb.
		try {
			log.info(httpSessionContext,"submit(activaTabId="
							+ wTabs.getActiveTabId() + ")");
			om.addFlag("SUB", wTabs.getActiveTabId());
			WintellStats stats = new WintellStats();
			wTabs.submit(handler, stats);
			om.addStats(stats);
			trimLru();

		} catch (WintellDGException e) {
			return failDGRequest(e);
		} catch (Exception e) {
			failRequest(e);
		}
		return "OK";
	}

	//
	// dynamic data-menu tree
	//
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@TransactionTimeout(30)
	public Boolean adviseNodeOpened(String key, Object rowData) {
		// Asks wTabs whether a tree node opens by default, using the folded categories stored from
		// the last decision response.
		return wTabs.adviseNodeOpened(key, rowData, om.getFolderCategories() );
	}

	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@TransactionTimeout(30)
	public void toggleListener(TreeToggleEvent event) {
		boolean isCollapsed = event.isCollapsed();
		log.info(httpSessionContext,"toggleListener() was called: collapsed="
				+ isCollapsed);
		om.addFlag("EXP", "NODE");
		// The node is identified by the client id of the toggled component.
		String key = event.getComponent().getClientId();
		wTabs.toggleListener(key);
	}

	/**
	 * Flips the session debug flag, mirrors it into om and writes debug logs for the active tab at
	 * once if debug was switched on.
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@TransactionTimeout(30)
	public String toggleDebug() {
		try {
			boolean debugEvent = wTabs.togleDebug();

			om.addFlag("TOGLE", "DEBUG=" + debugEvent
					+ ":"+httpSessionContext.getLogIdChain().getTopId().getIdentity());
			om.setDebugEvent(debugEvent);
			trimLru();
			logAllRequests();
			log.info(httpSessionContext,"toggleDebug() was called => " + debugEvent);
		} catch (Exception e) {
			log.info(httpSessionContext,"toggleDebug() was called => EXEPTION: " + e.getMessage());
			failRequest(e);
		}
		return "success";
	}

	/**
	 * When debug is on, logs were not yet sent and the session is logged in, writes debug log
	 * entries for each event of the active tab that has no log entries yet. These hold the
	 * gathered responses and a rebuilt decision request, under ".debug" types.
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@TransactionTimeout(30)
	public void logAllRequests() throws WintellAppException {
		try	{
			if (om.isDebugEvent() && !om.isLogSend() && wTabs.isLogged()) {
				String activeTabId = wTabs.getActiveTabId();
				if ("???".equals(activeTabId))
					return;
				prepareOM();
				for (AgsEvent e : om.getSessionEvents(activeTabId)) {
					// Reload the event as a managed entity so its log entries are read from the
					// database.
					e = em.find(AgsEvent.class, e.getRequestId());
					List<RequestLog> rls = e.getLogReq();
					if (!rls.isEmpty())
						continue;
					RequestClass rc = new RequestClass(httpSessionContext, em);
					WintellActionContext ctx = new DefaultWintellActionContext(
							WintellSubprojectEnum.AGS,
							LogIdFactory.createRequestId(e.getRequestId())
							);
					log.info(ctx, "logging debug into LOG_REQUEST");
					Request baRequest = null;
					try {
						// The decision request is rebuilt only when both responses exist and
						// ags.skippInitRequest is off; a build failure logs and skips just that
						// entry.
						if (wTabs.getRvaResponse(activeTabId) != null
								&& wTabs.getRvaResponse(activeTabId)
										.getResponseData() != null
								&& wTabs.getMiResp(activeTabId) != null
								&& ! handler.isConfValueTrue("ags.skippInitRequest")
								)
							baRequest = rc.initRequest(e,
									wTabs.getRvaResponse(activeTabId)
											.getResponseData(), wTabs
											.getMiResp(activeTabId), ctx);
					} catch (Exception er) {
						log.fatal(ctx, "cannot create query for blaze to log", er);
						baRequest = null;
					}

					if (wTabs.getRvaResponse(activeTabId) != null)
						logDebug(new RequestLog(e,
								wTabs.getRvaResponse(activeTabId),
								"DG.debug", "RESP", ctx));
					if (wTabs.getMiResp(activeTabId) != null)
						logDebug(new RequestLog(e,
								wTabs.getMiResp(activeTabId),
								"DGM.debug", "RESP", ctx));
					if (baRequest != null) {
						// Type names the event class, e.g. "BA-NotifyAcceptCaseEvent.debug".
						String reqType = "BA-"+e.getClass().getSimpleName()+".debug";
						logDebug(new RequestLog(e,
								baRequest, reqType, "REQ", ctx));
					}
				}
			}
		} catch (Exception e) {
			throw new WintellAppException(e);
		}

	}

	/**
	 * Expands #{...} placeholders in text against the given tab.
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@TransactionTimeout(30)
	public String translateMessage(String text, String tabId) throws WintellAppException {
		try	{
			return translateMessage2(text, tabId);
		} catch (WintellAppException e) {
			log.error(httpSessionContext,"error in translateMessage("+text+"): "+e.getMessage());
		return text+":<br><font color=red><b>ERROR:</b>"+e.getMessage()+"</font>";
		} catch (Exception e) {
			throw new WintellAppException(e);
		}
	}

	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@TransactionTimeout(30)
	public String translateMessage(String text) throws WintellAppException {
		try	{
			return translateMessage(text,wTabs.getActiveTabId());
		} catch (WintellAppException e) {
			throw e;
		} catch (Exception e) {
			throw new WintellAppException(e);
		}
	}

	/**
	 * Repeatedly splits the text at the first #{name}: the part before it is kept, the placeholder
	 * is replaced by the value from WintellActionHandleAgs (dropped when null), and scanning
	 * continues in the rest. "Hi #{a}, #{b}!" with a=X and b null gives "Hi X, !". The handler is
	 * built on the first placeholder only; any failure returns the original text unchanged.
	 */
	private String translateMessage2(String text, String tabId) throws WintellAppException {
		String origText = text;
		try {
		WintellActionHandleAgs wah = null;
		// The lazy (.*?) finds the first placeholder; a name cannot contain '}', and an unclosed
		// "#{" stays as literal text.
		Pattern mSubst = Pattern.compile("(.*?)#\\{([^}]+)\\}(.*)", Pattern.MULTILINE | Pattern.DOTALL);
		String retText = "";
		while (true) {
			Matcher mamSubst = mSubst.matcher(text);
			if (mamSubst.matches()) {
				retText += mamSubst.group(1);
				if (wah == null) {
					WintellTabData tabData = wTabs.getTabData(tabId,false,httpSessionContext);
					if (! tabData.isDG() && tabData.getException() == null) {
						tabData = wTabs.getTabData(tabId,false,httpSessionContext);
					}
					wah = new WintellActionHandleAgs(
							tabData, em, handler, httpSessionContext);
				}
				String val = wah.getAttrValue(mamSubst.group(2));
				if (val != null) {
					retText += val;
				}
				text = mamSubst.group(3);
			} else {
				retText += text;
				if (log.isDebugEnabled()) log.debug(httpSessionContext,"translateMessage("+origText+") => "+retText);
				return retText; /* finish */
			}

		}
		} catch (Exception e) {
			log.error(httpSessionContext,"error in translateMessage("+origText+"): "+e.getMessage());
			return origText; /* finish */
		}
	}

	/**
	 * Delta is cleared before persisting the debug entry.
	 */
	private void logDebug(RequestLog requestLog) {
		requestLog.setDelta(null);
		em.persist(requestLog);
	}

	/**
	 * Allows ags.maxTabs tabs, 3 when the value is missing or not a number; pending writes are
	 * flushed before any tab is trimmed.
	 */
	public void trimLru() throws WintellAppException  {
		// ags.maxTabs
		int maxTabs;
		try {
			maxTabs = Integer.parseInt(handler.getConfValue("ags.maxTabs"));
		} catch (Exception err) {
			// default when not configured
			maxTabs = 3;
		}
		dbFlush();
		if (wTabs.isLogged()) {
			wTabs.trimLru(maxTabs);
		}
	}

	/**
	 * Records the message on the tabs and returns the "known-error" outcome, leaving om's error
	 * code unchanged.
	 */
	public String failRequest(String message) {
		wTabs.failRequest(message);
		return "known-error";
	}

	/**
	 * Exceptions get the unknown error code and their message is shown.
	 */
	private String failRequest(Exception e) {
		log.error(httpSessionContext,
				"request failed: " + e.getMessage(), e);
		om.setErrCode(WintellObjectManager.ERROR_CODE_UNKNOWN);
		return failRequest(e.getMessage());
	}

	/**
	 * Sets om's error code, then records the message.
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@TransactionTimeout(30)
	public String failRequest(int errorCode, String string) {
		om.setErrCode(errorCode);
		return failRequest(string);
	}

	/**
	 * Only the exception's class name reaches the user; the full error goes to the log.
	 */
	private String failDGRequest(Exception e) {
		log.error(httpSessionContext,"data gathering error",e);
		return failRequest("Chyba při získávání dat: " + e.getClass().getName());
	}

	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@TransactionTimeout(30)
	public void failStatsAndLogs() {
		om.failStatsAndLogs();
	}

	/**
	 * Starts om's request for the URL, then prepares it from the tabs; prepareOM errors are logged
	 * only.
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@TransactionTimeout(30)
	public void startRequest(String url, WintellActionContext ctx) {
		om.startRequest(url);
		try {
			prepareOM();
		} catch (WintellException e1) {
			log.error(ctx,"error in prepareOM()  : " + e1.getMessage());
		}
		if (log.isDebugEnabled()) log.debug(ctx,"AFTER prepareOM()");
	}

	/**
	 * Takes om from the request attribute, or when absent or fromRequest is false looks it up by
	 * JNDI and stores it on the request so later calls in the same request share it; a lookup
	 * failure leaves om null.
	 */
	private void initOM(HttpServletRequest req,boolean fromRequest) {
		try {
			if (fromRequest)
				om = (IWintellObjectManager) req
						.getAttribute("wintellObjectManager");
			else
				om = null;
			if (om == null) {
				InitialContext c = new InitialContext();
				om  = (IWintellObjectManager) c
						.lookup("java:app/wintell.jar/wintellObjectManager") ;    
				log.info(httpSessionContext,"om==null, allocating new one"+"(url="
						+ req.getRequestURI() + ")");
				req.setAttribute("wintellObjectManager", om);
			}
		} catch (NamingException e1) {
			log.error(httpSessionContext,"cannot find wintellObjectManager",e1);
			om = null;
		}
	}

	//
	// catch/log exceptions
	//
	@AroundInvoke
	public Object aroundInvoke(InvocationContext ctx) throws Exception {
		// Runs before each business method. In a faces context it reloads the web fields, the
		// close parameter, om and wTabs from Seam, because a pooled stateless instance can still
		// hold values from another call. It always creates a new logging context, probes wTabs
		// with isLogged and replaces it with a new session-scoped instance when the probe throws.
		// Exceptions are logged and rethrown.
		FacesContext facesContext = FacesContext.getCurrentInstance();
		if (facesContext != null) {
			HttpServletRequest req = (HttpServletRequest) FacesContext
					.getCurrentInstance().getExternalContext().getRequest();
			// With create=false each of these is the existing event-scoped value or null.
			shallOpenWeb = (Boolean) Component.getInstance("shallOpenWeb", ScopeType.EVENT, false);
			webUrl = (String) Component.getInstance("webUrl", ScopeType.EVENT, false);
			webAttributes =(String) Component.getInstance("webAttributes", ScopeType.EVENT, false);
			webWindowName = (String) Component.getInstance("webWindowName", ScopeType.EVENT, false);
			tabIdtoClose = req.getParameter("tabsForm:objectIdtoClose");

			// With create=true a new object manager is made for the event when none exists.
			om = (IWintellObjectManager) Component.getInstance(
					"wintellObjectManager", ScopeType.EVENT, true);
			wTabs = (IWintellTabs) Component.getInstance("wintellTabs", true);

		}
		httpSessionContext = new HttpSessionContext();
		if (log.isDebugEnabled()) log.debug(httpSessionContext,"aroundInvoke:"+ctx.getMethod()+", this="+this);
		try {
			if (facesContext != null) {
				if (wTabs != null) {
					try {
						// probe whether the tabs component is still usable
						wTabs.isLogged();
					} catch (Exception e1) {
						log.error(httpSessionContext,"reset wintellTabs=null, because ["+ e1.getClass().getName() + "]: " + e1.getMessage(),e1);
						wTabs = null;
					}
				}
				if (wTabs == null) {
					wTabs = (IWintellTabs) Component.getInstance("wintellTabs", ScopeType.SESSION,true);
					log.info(httpSessionContext,"wTabs==null, allocating new one");
				}
			}
			return ctx.proceed();
		} catch (Exception er) {
			log.error(httpSessionContext,"uncatched exeption[class="+er.getClass().getSimpleName()+"]:" + er.getMessage(),er);
			throw er;
		}
	}


	@Remove
	void remove() {  }



	/**
	 * Builds one stylesheet from all stored CSS class definitions. Each definition is parsed, and
	 * every rule is emitted again with "*.<cssClassId> " in front, e.g. id btn with rule "a {
	 * color: red }" becomes "*.btn a { color: red }". A definition that throws IOException is
	 * logged and skipped.
	 */
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@TransactionTimeout(30)
	public String getWintellCss() {
		Query q = em.createNamedQuery("allCssClasses");
		List<WintellCssClass> csList = q.getResultList();
		String ret ="";
		ret += "/* ------------ requestBean.getWintellCss() - start ------------*/\n";
		for (WintellCssClass cs: csList) {
			CSSOMParser parser = new CSSOMParser();
			InputSource source = new InputSource(new StringReader(cs.getCssClassDef()));
			CSSStyleSheet stylesheet = null;
			try {
				stylesheet = parser.parseStyleSheet(source, null, null);
			} catch (IOException e) {
				log.error(httpSessionContext,String.format("cssparsing error(for css_class_id=%s): %s",
						cs.getCssClassId(), e.getMessage() ));
				continue;
			}
			CSSRuleList ruleList = stylesheet.getCssRules();
			// Rules follow each other without separators, in the parser's order.
			for (int i=0; i<ruleList.getLength(); i++) {
				CSSRule r = ruleList.item(i);
				ret += "*."+cs.getCssClassId()+" "+r.getCssText();
			}
		}
		ret+= "/* ------------ requestBean.getWintellCss() - end ------------*/\n";
		return ret;
	}

}
