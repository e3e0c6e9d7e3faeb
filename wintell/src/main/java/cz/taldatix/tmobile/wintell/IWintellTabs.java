/*
 * Declares the local contract for a set of tabs addressed by directory number or node id. It
 * covers creating, activating, closing and trimming tabs, caching RVA and more-info responses per
 * tab, tracking error and debug state, and submitting the active tab's data. Several lookups come
 * in pairs. In each pair, one overload takes flags and an action context and declares
 * WintellAppException, and the other takes only an id and declares no checked exception.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.tibco.WintellServiceHandlerRemote;
import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.exceptions.WintellAppException;
import cz.taldatix.tmobile.wintell.exceptions.WintellDGException;
import cz.tmobile.ei.wintell.datatypes.MoreInfoResp;
import cz.tmobile.ei.wintell.datatypes.WintellResponse;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;

@Local
public interface IWintellTabs {

	void createTab(String directoryNumebr, long wintellSessionId, String mediumId, String title, boolean setActive, final WintellActionContext actionContext) throws WintellAppException;

	void closeAll()  throws WintellAppException;
	boolean closeTab(String directoryNumebr)  throws WintellAppException;

	String getActiveTabId();

	List<String> getTabIdsList();

	boolean isShowErrorTab();

	String getLastError();

	void failRequest(String error);

	boolean isDebugEvent();

	void setErrorTabActive(boolean value);

	/**
	 * Only this overload takes the tab's request data and the action context; the one-argument getTab
	 * has neither and declares no checked exception.
	 */
	long getTab(String tabObjectId, String tabTitle, String defaultClfyUser, String user, String objectId, int objectType,
			boolean useMSISDN, String msisdn, String pin, String interId, boolean hideMoreInfo, final WintellActionContext actionContext) throws WintellAppException;

	WintellTab getTab(String directoryNumebr);

	void activate(String directoryNumebr)  throws WintellAppException;

	/**
	 * The boxed Boolean return type admits null as a third result besides true and false.
	 */
	Boolean adviseNodeOpened(String nodeId, Object evClass, Set<Integer> nodeFolderCategories);

	void toggleListener(String event);

	WintellTab getActiveTab();

	boolean trimLru(Integer maxSize)  throws WintellAppException;

	boolean isLogged();

	void logIn(String directoryUserName);

	boolean togleDebug();

	void finishRequest();

	void remove();

	void destroy();

	void setRvaResponse(String nodeId, WintellResponse resp);

	/**
	 * This overload takes a flag and an action context and declares WintellAppException; the
	 * overload below looks up by user name alone and declares none.
	 */
	WintellResponse getRvaResponse(String nodeId, boolean setActiveIfNotExists, final WintellActionContext actionContext) throws WintellAppException;

	WintellResponse getRvaResponse(String directoryUserName);

	void setMiResp(String nodeId, MoreInfoResp miResp);

	MoreInfoResp getMiResp(String nodeId, boolean setActiveIfNotExists, final WintellActionContext actionContext) throws WintellAppException;

	MoreInfoResp getMiResp(String directoryUserName);

	WintellTabData getActiveTabData(boolean allowEmpty, final WintellActionContext actionContext) throws WintellAppException;

	WintellTabData getTabData(String id, boolean allowEmpty, final WintellActionContext actionContext) throws WintellAppException;

	long getSessionId(String id);

	String getTabTitle(String id);

	void submit(WintellServiceHandlerRemote wintellServices,
			WintellStats stats) throws WintellAppException, WintellDGException;
	
	/**
	 * Unlike submit, submitWeb needs the selected activity and an action id, and returns the
	 * IvccWintellHandler holding the built URL and window name.
	 */
	IvccWintellHandler submitWeb(WintellOfferActivity selectedActivity, int actionId, WintellServiceHandlerRemote wintellServices,
			WintellStats stats) throws WintellAppException, WintellDGException;

	/**
	 * The result map is keyed by Long, the same map type that IWintellObjectManager.setButtons
	 * accepts.
	 */
	Map<Long, WintellOfferActivityButtons> getButtons(String activeTabId, List<WintellOfferActivity> offers);

	boolean isHideMoreInfo(String id);

	void setErrorMessage(String event, String title);

	String getErrorMessage(String id);
}
