/*
 * Declares the local EJB contract for per-tab view data and per-request bookkeeping. Readers pass
 * a tab id, and for buttons also an activity id, to get offers, messages, categories, session
 * events, the title and button sets; these reads may throw WintellException. Writers feed a
 * request in: prepare hands over the ordered tab caches with debug and error settings, and other
 * calls add buttons, flags, debug text, request parameters, timing states, log events and stats.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.events.AgsEvent;
import cz.taldatix.tmobile.wintell.exceptions.WintellException;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.ejb.Local;

@Local
public interface IWintellObjectManager {

	List<String> getTabIds();
	
	boolean isShowErrorTab();
	
	String getError();
	
	boolean isDebugEvent();
	
	boolean isShowDebugButton();
	
	String getDebugInfo();

	boolean isSubmitable(String tabId) throws WintellException;
	
	List<WintellOfferActivity> getAllOffers(String tabId) throws WintellException;
	
	List<WintellOfferActivity> getAllMessages(String tabId) throws WintellException;
	
	List<WintellOfferActivityCategory> getAllCategories(String tabId) throws WintellException;
	
	List<AgsEvent> getSessionEvents(String tabId) throws WintellException;
	
	String getTabTitle(String tabId) throws WintellException;
	
	boolean isFocus() throws WintellException;
	
	boolean isHideMoreInfo() throws WintellException;

	WintellOfferActivityButtons getButtons(String tabId, long activityId) throws WintellException;


	void destroy();
	
	void remove();

	void stopRequest();
	
	void startRequest(String tabId);

	void startRendering();
	
	/**
	 * Tab caches arrive as a LinkedHashMap, so iterating the argument yields entries in the order
	 * they were inserted.
	 */
	void prepare(LinkedHashMap<String, WintellTabRequestCache> tabCaches, final boolean isDebug,
			final String error, final boolean showDebugButton, final String debugInfo);

	void setButtons(String sessionId, Map<Long, WintellOfferActivityButtons> buttons);

	void setEventRequest(boolean eventRequest);

	void addDebugInfo(String debugInfo);

	void setRequestSendTime(Date requestSendTime);

	void addFlag(String key, String value);

	/**
	 * This overload also carries the from and to RequestState of a transition; the overload below
	 * omits both.
	 */
	void logEvent(AgsEvent ev, Object code, String mess, String stackTrace, final WintellActionContext actionContext,
			WintellStats.RequestState fromState, WintellStats.RequestState toState);

	void logEvent(AgsEvent ev, Object code, String mess, String stackTrace, final WintellActionContext actionContext);

	void startState(WintellStats.RequestState state, final WintellActionContext actionContext);

	void stopState(WintellStats.RequestState state, final WintellActionContext actionContext);

	void setErrCode(int i);

	String setErrcodeOK(String nodeId);

	void addStats(WintellStats log);

	boolean isLogSend();

	void failStatsAndLogs();

	/**
	 * Request parameters are held in a TreeMap, so iterating them yields keys in sorted order.
	 */
	TreeMap<String, String> getRequestParams();

	void setRequestParams(TreeMap<String, String> requestProps);

	void setDebugEvent(boolean debugEvent);

	void setFolderCategories(Set<Integer> set);

	Set<Integer> getFolderCategories();



}
