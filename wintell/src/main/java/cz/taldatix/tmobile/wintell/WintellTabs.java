package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.tibco.WintellServiceHandlerRemote;
import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.exceptions.WintellAppException;
import cz.taldatix.tmobile.wintell.exceptions.WintellDGException;
import cz.taldatix.tmobile.wintell.logger.WintellLogger;
import cz.taldatix.tmobile.wintell.logger.identifiers.LogIdFactory;
import cz.taldatix.tmobile.wintell.utils.HttpSessionContext;
import cz.tmobile.ei.wintell.datatypes.MoreInfoResp;
import cz.tmobile.ei.wintell.datatypes.WintellResponse;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.ejb.AccessTimeout;
import javax.ejb.EJBException;
import javax.ejb.PostActivate;
import javax.ejb.PrePassivate;
import javax.ejb.Remove;
import javax.ejb.SessionSynchronization;
import javax.ejb.Stateful;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.jboss.ejb3.annotation.Clustered;
import org.jboss.seam.ScopeType;
import org.jboss.seam.annotations.Destroy;
import org.jboss.seam.annotations.Name;
import org.jboss.seam.annotations.Scope;
import org.jboss.seam.annotations.Synchronized;

/**
 * WintellTabs keep all info about opened tabs for the logged user.
 */
@Stateful(name = "wintellTabs")
@Name("wintellTabs")
@Scope(ScopeType.SESSION)
@Synchronized
@AccessTimeout(value = 20, unit = TimeUnit.SECONDS)
@Clustered
public class WintellTabs implements Serializable, SessionSynchronization, IWintellTabs {

	public static final String ERROR_TAB_NAME = "errorTab";
	private static final long serialVersionUID = -4389419375609457563L;
	private static final WintellLogger log = WintellLogger.getLogger(WintellTabs.class);
	/**
	 * logging context of the http session
	 */
	private HttpSessionContext httpSessionContext = new HttpSessionContext();
	/**
	 * name of current clasifier
	 */
	private String loggedUser = null;
	/**
	 * show last error as separated tab ?
	 */
	private boolean showErrorTab;
	/**
	 * is errorTab activate ?
	 */
	private boolean errorTabActive;
	/**
	 * message for last error
	 */
	private String lastError = null;
	/**
	 * is debug activate ?
	 */
	private boolean debugEvent = false;
	/**
	 * map: tabId->node key->isOpen?
	 */
	private Map<String, Map<String, Boolean>> tabNodesMap = new HashMap<String, Map<String, Boolean>>();

	/**
	 * proxy interface to IWintellSessionManager
	 */
	private transient IWintellSessionManager sm = null;
	/**
	 * proxy interface to IWintellTabsDG
	 */
	IWintellTabsDG wTabsDG;
	/**
	 * all opened tabs for this session by tab id
	 */
	private transient HashMap<String, WintellTab> wintellTabs;
	/**
	 * opended tabs for the session in the list
	 */
	private ArrayList<WintellTab> wintellTabsList;
	/**
	 * active tab id for the session
	 */
	private String activeTabId;
	/**
	 * flag - data are modified : use for cluster replication
	 */
	private transient boolean modified = false;
	/**
	 * flag - request finished : use for cluster replication
	 */
	private transient boolean finished = false;

	/**
	 * create this object
	 */
	public WintellTabs() {
		// Only the list is serialized. The map stays null until getWintellTabs builds it from the
		// list.
		this.wintellTabs = null;
		this.wintellTabsList = new ArrayList<WintellTab>();
	}

	/**
	 * @return wintell sessionId for currenlty activated tab
	 */
	public Long getActiveSessionId() {
		// Returns null both when no tab is active and when the active id has no open tab.
		if (activeTabId != null) {
			WintellTab t = getTab(activeTabId);
			if (t != null) {
				return t.getSessionId();
			}
			return null;
		}
		return null;
	}

	/**
	 * @param objStrId
	 *            tab id to search
	 * @return open tab for this tab id
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public WintellTab getTab(String objStrId) {
		String objStrIdS = objStrId;
		if (objStrIdS == null) {
			objStrIdS = "_NULL_";
		}
		String ret = "_NULL_";
		// The map lookup uses the original id, so a null id queries the null key. "_NULL_" appears
		// only in the log text.
		if (getWintellTabs().get(objStrId) != null) {
			ret = getWintellTabs().get(objStrId).toString();
		}
		log.info(httpSessionContext, "1-WintellTabs:" + this.toString() + ".getTab(" + objStrIdS + ") -> " + ret);
		return getWintellTabs().get(objStrId);
	}

	/**
	 * return session id of the tab, the tab and its session are created when
	 * missing
	 * 
	 * @param tabObjectId
	 * @param tabTitle
	 * @param defaultClfyUser
	 * @param user
	 * @param objectId
	 * @param objectType
	 * @return
	 * @throws WintellAppException
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public long getTab(String tabObjectId, String tabTitle, String defaultClfyUser, String user, String objectId, int objectType,
			boolean useMSISDN, String msisdn, String pin, String interId, boolean hideMoreInfo, WintellActionContext requestContext)
			throws WintellAppException {
		WintellTab t = getTab(tabObjectId);
		long sessionId = -1;

		log.info(requestContext, "Looking for session for tab id: " + tabObjectId);
		// For an existing tab, no new session is allocated. Only the request data is refreshed,
		// and the stored session id is returned.
		if (t != null) {
			log.info(requestContext, "tab just exists for: '" + tabObjectId + "' -> " + t.getSessionId());
			t.setRequest(useMSISDN, msisdn, pin, interId, hideMoreInfo);
			return t.getSessionId();
		}
		try {
			// Any failure to allocate a session is wrapped into a WintellAppException, and no tab
			// is created.
			sessionId = sm.allocSession(user, tabObjectId, objectId, objectType, requestContext);
		} catch (Exception e) {
			throw new WintellAppException(e);
		}
		log.info(requestContext, "hideMoreInfo=" + hideMoreInfo);
		// The new tab is created already activated, so it becomes the active tab of the session.
		createTab(tabObjectId, sessionId, defaultClfyUser, tabTitle, true, requestContext);
		t = getTab(tabObjectId);
		t.setRequest(useMSISDN, msisdn, pin, interId, hideMoreInfo);
		return sessionId;
	}

	/**
	 * created on demand from the tabs list, because the map is transient
	 * 
	 * @return map of tab id to tab
	 */
	private Map<String, WintellTab> getWintellTabs() {
		// The map is transient and rebuilt from the serialized list after deserialization or after
		// closeAll. Tabs are keyed by getObjIdStr.
		if (wintellTabs == null) {
			wintellTabs = new HashMap<String, WintellTab>();
			for (WintellTab t : wintellTabsList) {
				wintellTabs.put(t.getObjIdStr(), t);
			}
		}
		return wintellTabs;
	}

	/**
	 * create new tab for session
	 * 
	 * @param objIdStr
	 *            tab id
	 * @param wintellSessionId
	 *            session id for the tab
	 * @param defaultClfyUser
	 *            default clasifier user name
	 * @param tabTitle
	 *            title of the tab
	 * @param activateNewTab
	 *            flag to activate this tab immediatelly
	 * @param requestContext
	 * @throws WintellAppException
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void createTab(String objIdStr, long wintellSessionId, String defaultClfyUser, String tabTitle, boolean activateNewTab,
			WintellActionContext requestContext) throws WintellAppException {
		try {
			this.modified = true;

			WintellTab wt = new WintellTab(objIdStr, wintellSessionId);
			wt.setDefaultClfyUser(defaultClfyUser);
			wt.setTabTitle(tabTitle);
			wTabsDG.setDefaultClfyUser(objIdStr, defaultClfyUser);

			// An existing tab with this id is kept unchanged: its title and user stay, and the new
			// WintellTab is discarded. Activation below still uses the same id, so the existing
			// tab becomes active. The datagrid default user above is updated in both cases.
			if (!getWintellTabs().containsKey(objIdStr)) {
				getWintellTabs().put(objIdStr, wt);
				wintellTabsList.add(wt);
			}
			if (activateNewTab) {
				activate(wt.getObjIdStr());
			}
			log.info(requestContext, "created new tab, sessionId:" + wintellSessionId);
		} catch (Exception er) {
			if (er instanceof WintellAppException)
				throw (WintellAppException) er;
			else
				throw new WintellAppException(er);
		}
	}

	/**
	 * close all open tabs, (clear session datagrid and db)
	 * 
	 * @throws WintellAppException
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void closeAll() throws WintellAppException {
		try {
			this.modified = true;

			setShowErrorTab(false);
			setErrorTabActive(false);

			if (wintellTabsList == null) {
				wintellTabsList = new ArrayList<WintellTab>();
			}
			// All sessions share a single stop time. stopSession only logs failures, so one
			// failing session does not stop the others from closing.
			Date stopDate = new Date();
			for (WintellTab t : getTabsList()) {
				stopSession(t, stopDate);
			}
			wTabsDG.closeAll();

			// The map is set to null rather than cleared. It is rebuilt lazily from the emptied
			// list.
			this.wintellTabs = null;
			this.wintellTabsList.clear();
			this.tabNodesMap.clear();
			this.activeTabId = null;
			log.info(httpSessionContext, "all tabs closed");
		} catch (Exception er) {
			if (er instanceof WintellAppException)
				throw (WintellAppException) er;
			else
				throw new WintellAppException(er);
		}
	}

	/**
	 * close the session for tab id and remove it from database and datagrid
	 * 
	 * @param tabIdtoClose
	 *            id of closed tab
	 * @throws WintellAppException
	 *             error
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public boolean closeTab(String tabIdtoClose) throws WintellAppException {
		try {
			this.modified = true;
			// The error tab is not in the tab list; only the two flags represent it. If it was the
			// visible tab, the last tab in the list becomes active.
			if (ERROR_TAB_NAME.equals(tabIdtoClose)) {
				if (errorTabActive) {
					activateLast();
				}
				this.showErrorTab = false;
				this.errorTabActive = false;
				tabIdtoClose = null;
				return true;
			} else {
				// When the transient map has not been built yet, or the id is null, nothing is
				// closed and false is returned.
				if (wintellTabs == null || tabIdtoClose == null) {
					return false;
				}
				WintellTab t = getTab(tabIdtoClose);
				// For an id with no open tab, its node state and datagrid entry are still cleared,
				// and false is returned.
				if (t == null) {
					removeTabNodes(tabIdtoClose);
					wTabsDG.closeTab(tabIdtoClose);
					return false;
				}
				stopSession(t, new Date());
				if (t.getObjIdStr().equals(activeTabId)) {
					log.info(httpSessionContext, "closed tab is activeTabId");
					// next active tab: the previous one, or the following one when closing the first
					WintellTab nx = null;
					Boolean match = false;
					// Worked example with tabs [A,B,C]. Closing B picks A. Closing A picks B,
					// because nothing precedes it. Closing C picks B. The loop stops at the first
					// other tab after a match, once a candidate is already held.
					for (WintellTab tt : wintellTabsList) {
						if (tt == t) {
							match = true;
						} else {
							if (nx != null && match) {
								break;
							} else {
								nx = tt;
							}
						}
					}
					if (nx != null) {
						this.activeTabId = nx.getObjIdStr();
					} else {
						this.activeTabId = null;
					}
				}
				wintellTabs.remove(tabIdtoClose);
				wintellTabsList.remove(t);
				log.info(httpSessionContext, "closeTab(" + tabIdtoClose + ") with sessionId=" + t.getSessionId()
						+ ", next activeTabId=" + activeTabId);
				tabIdtoClose = null;
				return true;
			}
		} catch (Exception er) {
			if (er instanceof WintellAppException)
				throw (WintellAppException) er;
			else
				throw new WintellAppException(er);
		}
	}

	/**
	 * @param t
	 * @param stopDate
	 * @throws WintellAppException
	 */
	private void stopSession(WintellTab t, Date stopDate) throws WintellAppException {
		// Failures are logged and swallowed. Callers continue removing the tab even when the
		// backend session could not be closed.
		try {
			sm.closeSession(t.getSessionId(), stopDate);
		} catch (Exception e) {
			log.error(httpSessionContext, "tab cannot close session: title=" + t.getTabTitle() + ", sessionId=" + t.getSessionId());
		}
	}

	/**
	 * @return tab id for current active tab
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public String getActiveTabId() {
		if (errorTabActive) {
			return ERROR_TAB_NAME;
		} else if (activeTabId != null) {
			return activeTabId;
		} else {
			// "???" is returned when neither the error tab nor a real tab is active.
			return "???";
		}
	}

	private void removeTabNodes(String tabId) {
		this.modified = true;
		if (tabNodesMap.containsKey(tabId)) {
			tabNodesMap.remove(tabId);
		}
	}

	/**
	 * activtate last tab in list
	 */
	public void activateLast() {
		if (wintellTabsList != null && wintellTabsList.size() > 0) {
			activeTabId = wintellTabsList.get(wintellTabs.size() - 1).getObjIdStr();
			this.modified = true;
		} else if (activeTabId != null) {
			this.activeTabId = null;
			this.modified = true;
		}
	}

	/**
	 * activate tab for tab id
	 * 
	 * @param tabId
	 *            tabId
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void activate(String tabId) {
		this.modified = true;

		// For the error tab, activeTabId holds ERROR_TAB_NAME itself. Lookups of the active tab
		// then find a real tab only if one uses that id.
		activeTabId = tabId;
		if (ERROR_TAB_NAME.equals(tabId)) {
			this.errorTabActive = true;
		} else {
			this.errorTabActive = false;
			WintellTab tab = getActiveTab();
			if (tab != null) {
				tab.activity();
			}
		}
	}

	/**
	 * @return array of all open tabs for this session
	 */
	public List<WintellTab> getTabsList() {
		return wintellTabsList;
	}

	private Map<String, Boolean> getOpenNodesMap() {
		// Node state is kept per active tab id, and the entry is created on first use. A null
		// activeTabId is stored under the null key of the HashMap.
		if (!tabNodesMap.containsKey(activeTabId)) {
			tabNodesMap.put(activeTabId, new HashMap<String, Boolean>());
		}
		Map<String, Boolean> openNodesMap = tabNodesMap.get(activeTabId);
		return openNodesMap;
	}

	/**
	 * react for node which must be checked for visibility
	 * 
	 * @param key
	 *            object visibility key
	 * @param rowData
	 * @param foldedCategories
	 * @return is visible node ?
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public Boolean adviseNodeOpened(String key, Object rowData, Set<Integer> foldedCategories) {
		Map<String, Boolean> openNodesMap = getOpenNodesMap();
		// A key not seen before is reported open. Only a row whose category is in foldedCategories
		// is recorded, as closed. Once recorded, the stored value overrides the folded set.
		if (!openNodesMap.containsKey(key)) {
			if (rowData instanceof WintellOfferActivityCategory) {
				WintellOfferActivityCategory oc = (WintellOfferActivityCategory) rowData;
				if (foldedCategories != null && foldedCategories.contains(oc.getCategoryId())) {
					log.info(httpSessionContext, String.format("adviseNodeOpened(%s,%s).closed -> %s", key, rowData.toString(), "false"));
					openNodesMap.put(key, false);
					return false;
				}
			}
			return true;
		}
		return openNodesMap.get(key);
	}

	/**
	 * react on toggle event category tree node
	 * 
	 * @param key
	 *            object key for clicked tree node
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void toggleListener(String key) {
		Map<String, Boolean> openNodesMap = getOpenNodesMap();
		// An unseen node counts as open by default, so its first toggle stores false.
		if (!openNodesMap.containsKey(key)) {
			log.info(httpSessionContext, String.format("toggleListener(%s).first -> false", key));
			openNodesMap.put(key, false);
		} else {
			log.info(httpSessionContext,
					String.format("toggleListener(%s) : %s -> %s", key, openNodesMap.get(key) + "", !openNodesMap.get(key) + ""));
			openNodesMap.put(key, !openNodesMap.get(key));
		}
		this.modified = true;
	}

	/**
	 * activate specific tab
	 * 
	 * @param activeTab
	 *            active tab
	 */
	public void setActiveTab(WintellTab activeTab) {
		activeTabId = activeTab.getObjIdStr();
		this.modified = true;
	}

	/**
	 * @return return active tab object
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public WintellTab getActiveTab() {
		// Every read of the active tab calls activity() and sets modified. Reading the active tab
		// therefore also counts as a change for replication.
		if (activeTabId != null) {
			WintellTab activeTab = getTab(activeTabId);
			if (activeTab != null) {
				activeTab.activity();
				this.modified = true;
			}
			return activeTab;
		} else {
			return null;
		}
	}

	/**
	 * trim the tabs list to n tabs, closing the least recently used ones
	 * 
	 * @param n
	 * @return wheter trimming was executed or not
	 * @throws WintellAppException
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public boolean trimLru(Integer n) throws WintellAppException {
		try {
			// Returns false and closes nothing when the list already holds n tabs or fewer.
			if (getTabsList().size() <= n) {
				return false;
			} else {
				ArrayList<WintellTab> sortedTabs = new ArrayList<WintellTab>();
				sortedTabs.addAll(getTabsList());
				Collections.sort(sortedTabs, new WintellTab.TimeSort());
				if (log.isDebugEnabled()) {
					log.debug(httpSessionContext, "trimLru - sorted tabs:");
					for (WintellTab t : sortedTabs) {
						log.debug(httpSessionContext, "\t" + t.getTabTitle() + " -> " + t.getLastUse());
					}
				}
				log.info(httpSessionContext, "evicting: numTabs=" + getTabsList().size() + ", maxTabs=" + n);
				// The upper bound is read once, before any closeTab call shrinks the list. The
				// loop walks a sorted copy, so removals from wintellTabsList do not disturb it.
				// Example: 7 tabs with n=5 closes the tabs at positions 5 and 6 of the TimeSort
				// order.
				for (WintellTab t : sortedTabs.subList(n, getTabsList().size())) {
					log.info(httpSessionContext, "evicting: closing LRU TAB:" + t.getTabTitle() + "(lastUse=" + t.getLastUse() + ")");
					closeTab(t.getObjIdStr());
				}
				return true;
			}
		} catch (Exception er) {
			if (er instanceof WintellAppException)
				throw (WintellAppException) er;
			else
				throw new WintellAppException(er);
		}
	}

	/**
	 * @return user in gui bean is logged ?
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public boolean isLogged() {
		if (this.loggedUser != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * log in client
	 * 
	 * @param user
	 *            name of clasifier
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void logIn(String user) {
		this.modified = true;

		this.loggedUser = user;
	}

	/**
	 * deserialize and rebuild the transient map of tabs
	 */
	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
		long t = new Date().getTime();
		// The transient map is not written, so it is rebuilt here from the restored list.
		stream.defaultReadObject();
		getWintellTabs();
		if (log.isDebugEnabled())
			log.debug(httpSessionContext, "readObject:time=" + (new Date().getTime() - t));
	}

	/**
	 * serialize this object
	 */
	private void writeObject(ObjectOutputStream stream) throws IOException {
		long t = new Date().getTime();
		stream.defaultWriteObject();
		if (log.isDebugEnabled())
			log.debug(httpSessionContext, "writeObject:time=" + (new Date().getTime() - t));
	}

	/**
	 * @return error tab activation from jsf
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public boolean isShowErrorTab() {
		return showErrorTab;
	}

	/**
	 * @param showErrorTab
	 *            flag to show error tab
	 */
	public void setShowErrorTab(boolean showErrorTab) {
		this.showErrorTab = showErrorTab;
		this.modified = true;
	}

	/**
	 * @return error tab active flag
	 */
	public boolean isErrorTabActive() {
		return errorTabActive;
	}

	/**
	 * @return last error for showing in <code>errorTab</code>
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public String getLastError() {
		return lastError;
	}

	/**
	 * @param errorTabActive
	 *            flag to activate tab
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void setErrorTabActive(boolean errorTabActive) {
		this.errorTabActive = errorTabActive;
		this.modified = true;
	}

	/**
	 * @param lastError
	 *            new last error
	 */
	public void setLastError(String lastError) {
		this.lastError = lastError;
		this.modified = true;
	}

	/**
	 * @return debug activation flag
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public boolean isDebugEvent() {
		return debugEvent;
	}

	/**
	 * @param debugEvent
	 *            set debug flag
	 */
	public void setDebugEvent(boolean debugEvent) {
		this.debugEvent = debugEvent;
		this.modified = true;
	}

	/**
	 * @param message
	 *            error message to show in error tab
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void failRequest(String message) {
		// The error tab is shown and made visible while activeTabId stays as it was.
		// getActiveTabId reports ERROR_TAB_NAME until the flag is cleared.
		this.showErrorTab = true;
		this.errorTabActive = true;
		this.lastError = message;
		this.modified = true;
	}

	/**
	 * togle debug activation of showing debug data in nodes
	 * 
	 * @return debug flag
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public boolean togleDebug() {
		this.debugEvent = !debugEvent;
		this.modified = true;
		return debugEvent;
	}

	/**
	 * get modified flag for replication: if modifed, after this call flag is
	 * false
	 * 
	 * @return was modiffied ?
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	public boolean isModified() {
		// This check consumes the flag. The first call after a change returns true and clears both
		// modified and finished. Later calls return false until some setter marks the bean
		// modified again.
		if (this.modified) {
			this.modified = false;
			this.finished = false;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * mark request as finished
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void finishRequest() {
		this.finished = true;
	}

	@PostConstruct
	@SuppressWarnings("unused")
	public void postConstruct() {
		log.info(httpSessionContext, "@PostConstruct: this=" + this);
	}

	@PostActivate
	@SuppressWarnings("unused")
	public void postActivate() {
		if (log.isDebugEnabled())
			log.debug(httpSessionContext, "@PostActivate: this=" + this);
		// After activation, the datagrid proxy is probed. If the probe fails, the reference is
		// cleared so that checkDG looks it up again on the next call.
		if (wTabsDG != null) {
			try {
				wTabsDG.checkLocalInterface();
			} catch (Exception e) {
				log.info(httpSessionContext, "PostActivate: deactivate wTabsDG -> wTabsDG = null");
				wTabsDG = null;
			}
		}
	}

	@PrePassivate
	@SuppressWarnings("unused")
	public void prePassivate() {
		if (log.isDebugEnabled())
			log.debug(httpSessionContext, "@PrePassivate: this=" + this);
	}

	@PreDestroy
	@SuppressWarnings("unused")
	public void preDestroy() {
		log.info(httpSessionContext, "@PreDesroy: this=" + this);
		// Errors from removing the datagrid bean are only logged. The reference is cleared in
		// either case.
		if (wTabsDG != null) {
			try {
				wTabsDG.remove();
			} catch (Exception e) {
				log.info(httpSessionContext, "error in call wTabsDG.remove()");
			}
			wTabsDG = null;
		}
	}

	@Remove
	@Override
	@SuppressWarnings("unused")
	public void remove() {
		log.info(httpSessionContext, "@Remove: this=" + this);
	}

	@Destroy
	@Override
	@SuppressWarnings("unused")
	public void destroy() {
		if (log.isDebugEnabled())
			log.debug(httpSessionContext, "@Destroy: this=" + this);
	}

	@AroundInvoke
	public Object aroundInvoke(InvocationContext ctx) throws Exception {
		Object ret;
		if (log.isDebugEnabled()) {
			log.debug(httpSessionContext, "aroundInvoke:" + ctx.getMethod() + ", this=" + this);
		}
		if (ctx.getMethod().getAnnotation(Destroy.class) == null
				&& ctx.getMethod().getAnnotation(Remove.class) == null) {
			checkDG();
			checkSM();
		}
		ret = ctx.proceed();
		// The transient session manager proxy is dropped after every call, so checkSM looks it up
		// again on the next invocation. Destroy and Remove calls skip both lookups.
		this.sm = null;
		return ret;
	}

	private void checkDG() {
		// A failed lookup is only logged and leaves wTabsDG null for the rest of the call.
		if (wTabsDG == null) {
			try {
				InitialContext c = new InitialContext();
				wTabsDG = (IWintellTabsDG) c.lookup("java:global/wintell/wintell.jar/wintellTabsDG");
			} catch (NamingException e1) {
				log.error(httpSessionContext, "cannot find wintellTabs", e1);
			}
		}
	}

	private void checkSM() {
		// A failed lookup is only logged and leaves sm null for the rest of the call.
		if (sm == null) {
			try {
				InitialContext c = new InitialContext();
				sm = (IWintellSessionManager) c.lookup("java:app/wintell.jar/wintellSessionManager");
			} catch (NamingException e1) {
				log.error(httpSessionContext, "cannot find sessionManager", e1);
			}
		}
	}

	/**
	 * 
	 * @param doDG
	 * @param ctx
	 * @return WintellTabData
	 * @throws WintellAppException
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public WintellTabData getActiveTabData(boolean doDG, WintellActionContext ctx) throws WintellAppException {
		if (activeTabId == null) {
			return null;
		}
		return getTabData(activeTabId, doDG, ctx);
	}

	/**
	 * 
	 * @param tabId
	 * @param doDG
	 * @return WintellTabData
	 * @throws WintellAppException
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public WintellTabData getTabData(String tabId, boolean doDG, WintellActionContext ctx) throws WintellAppException {
		if (tabId == null) {
			return null;
		}
		// Data gathering runs only when requested and when the datagrid does not already hold data
		// for this tab. For an unknown tab id, getSessionId yields -1 as the session id in the log
		// context.
		if (doDG && !wTabsDG.isDG(tabId)) {
			WintellActionContext actionContext = httpSessionContext.getMoreSpecificContext(LogIdFactory.createWintellSessionId(getSessionId(tabId)));
			String ret = "_NULL_";
			if (getTab(tabId) != null) {
				ret = getTab(tabId).toString();
			}
			log.info(httpSessionContext, "2-WintellTabs:" + this.toString() + ".getTab(" + tabId + ") -> " + ret);
			wTabsDG.doDG(getTab(tabId), actionContext);
		}
		return wTabsDG.getTabData(tabId);
	}

	/**
	 * if necessary do DG and return MoreInfoResp for the tab
	 * 
	 * @param tabObjectId
	 * @param doDG
	 * @return
	 * @throws WintellAppException
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public MoreInfoResp getMiResp(String tabObjectId, boolean doDG, WintellActionContext ctx) throws WintellAppException {
		// Gathering runs only when requested and when the datagrid does not already hold data for
		// this tab. The response is then read from the datagrid.
		if (doDG && !wTabsDG.isDG(tabObjectId)) {
			wTabsDG.doDG(getTab(tabObjectId), ctx);
		}
		return getMiResp(tabObjectId);
	}

	/**
	 * @param tabObjectId
	 * @return MoreInfoResp for tabId
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public MoreInfoResp getMiResp(String tabObjectId) {
		return wTabsDG.getMiResp(tabObjectId);
	}

	/**
	 * if necessary do DG and return RvaResponse for the tab
	 * 
	 * @param tabObjectId
	 * @param doDG
	 * @return
	 * @throws WintellAppException
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public WintellResponse getRvaResponse(String tabObjectId, boolean doDG, WintellActionContext ctx) throws WintellAppException {
		// Gathering runs only when requested and when the datagrid does not already hold data for
		// this tab. The response is then read from the datagrid.
		if (doDG && !wTabsDG.isDG(tabObjectId)) {
			wTabsDG.doDG(getTab(tabObjectId), ctx);
		}
		return getRvaResponse(tabObjectId);
	}

	/**
	 * @param tabObjectId
	 * @return WintellResponse for tabId
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public WintellResponse getRvaResponse(String tabObjectId) {
		return wTabsDG.getRvaResponse(tabObjectId);
	}

	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void setMiResp(String tabObjectId, MoreInfoResp reqMoreInfo) {
		wTabsDG.setMiResp(tabObjectId, reqMoreInfo);
	}

	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void setRvaResponse(String tabObjectId, WintellResponse object) {
		wTabsDG.setRvaResponse(tabObjectId, object);
	}

	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public long getSessionId(String objIdStr) {
		// -1 means the tab is not open.
		WintellTab t = getTab(objIdStr);
		if (t == null) {
			return -1;
		}
		return t.getSessionId();
	}

	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public List<String> getTabIdsList() {
		List<String> ret = new ArrayList<String>();
		for (WintellTab t : getTabsList()) {
			ret.add(t.getObjIdStr());
		}
		return ret;
	}

	/**
	 * @param objIdStr
	 * @return tab title
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public String getTabTitle(String objIdStr) {
		WintellTab t = getTab(objIdStr);
		if (t == null) {
			return null;
		} else {
			return t.getTabTitle();
		}
	}

	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public boolean isHideMoreInfo(String objIdStr) {
		try {
			WintellTab activeTab = null;
			// A null id refers to the active tab. A missing tab, or any exception, results in
			// true, which hides more info.
			if (objIdStr == null) {
				activeTab = getActiveTab();
			} else {
				activeTab = getTab(objIdStr);
			}
			if (activeTab == null) {
				return true;
			} else {
				return activeTab.isHideMoreInfo();
			}
		} catch (Exception e) {
			log.error(httpSessionContext, "isHideMoreInfo(" + objIdStr + ")", e);
			return true;
		}
	}

	/**
	 * submit data to WintellServiceHandler, get data from WintellDG and fill
	 * (replace) again WintellDG with new data from backend
	 * 
	 * @param handler
	 *            ejb proxy handle
	 * @param stats
	 *            statistics for this request
	 * @throws WintellAppException
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void submit(WintellServiceHandlerRemote handler, WintellStats stats) throws WintellAppException, WintellDGException {
		try {
			// The lock on this instance keeps two submits from running at once. A
			// WintellDGException raised inside reaches the caller wrapped in a
			// WintellAppException, because the outer catch wraps every exception. submitWeb
			// instead rethrows both exception types unchanged.
			synchronized (this) { // no parallel submits
				WintellTab activeTab = getActiveTab();
				if (activeTab == null) {
					throw new WintellAppException("submit: activeTab == null");
				}

				WintellTabData activeTabData;
				try {
					// The GATHERING_DATA state is stopped only when gathering succeeds. A failure
					// surfaces as a WintellDGException.
					stats.startState(WintellStats.RequestState.GATHERING_DATA, httpSessionContext);
					activeTabData = getActiveTabData(true, httpSessionContext);
					stats.stopState(WintellStats.RequestState.GATHERING_DATA, httpSessionContext);
				} catch (Exception e) {
					throw new WintellDGException(e);
				}
				sm.submit(activeTab, activeTabData, handler, stats);
			}
		} catch (Exception e) {
			throw new WintellAppException(e);
		}
	}

	/**
	 * get user action buttons for the offers of the tab
	 * 
	 * @param tabId
	 * @param allOffers
	 *            list of all offers
	 * @return map id of offer activity to its buttons
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public Map<Long, WintellOfferActivityButtons> getButtons(String tabId, List<WintellOfferActivity> allOffers) {
		Map<Long, WintellOfferActivityButtons> ret = new HashMap<Long, WintellOfferActivityButtons>();
		WintellTab t = getTab(tabId);
		if (t != null) {
			this.modified = true;
			for (WintellOfferActivity woa : allOffers) {
				if (log.isDebugEnabled())
					log.debug(
							httpSessionContext,
							"buttons(size=" + t.getButtons().size() + ").WintellOfferActivity=" + woa
							);
				// The call fills the tab's button map for this offer; its return value is unused.
				// The result below copies the tab's whole map, including buttons from earlier
				// offers.
				t.getButtons(woa);
			}
			ret.putAll(t.getButtons());
		} else {
			// An unknown tab yields an empty map and leaves modified unchanged.
			log.error(httpSessionContext, "getButtons, cannot find tabId=" + tabId);
		}
		return ret;
	}

	/**
	 * submit data to WintellServiceHandler, get data from WintellDG and fill
	 * modal dialog (replace) again WintellDG with new WebContent from backend
	 * 
	 * @param woa
	 *            activity triggered this event
	 * @param buttonId
	 *            button id in action category
	 * @param handler
	 *            ejb proxy handle
	 * @param stats
	 *            statistics for this request
	 * @return handler returned by the session manager
	 * @throws WintellDGException
	 * @throws WintellAppException
	 */
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public IvccWintellHandler submitWeb(WintellOfferActivity woa, int buttonId, WintellServiceHandlerRemote handler, WintellStats stats)
			throws WintellAppException, WintellDGException {
		try {
			synchronized (this) { // no parallel submits
				WintellTab activeTab = getActiveTab();
				if (activeTab == null) {
					throw new WintellAppException("submit: activeTab == null");
				}
				WintellTabData activeTabData;
				try {
					// The GATHERING_DATA state is stopped only when gathering succeeds. A failure
					// surfaces as a WintellDGException.
					stats.startState(WintellStats.RequestState.GATHERING_DATA, httpSessionContext);
					activeTabData = getActiveTabData(true, httpSessionContext);
					stats.stopState(WintellStats.RequestState.GATHERING_DATA, httpSessionContext);
				} catch (Exception e) {
					throw new WintellDGException(e);
				}
				IvccWintellHandler wh = sm.submitWeb(activeTab, activeTabData, woa.getOfferActivityId(), buttonId, handler, stats);
				return wh;
			}
		} catch (WintellAppException e) {
			throw e;
		} catch (WintellDGException e) {
			throw e;
		} catch (Exception e) {
			throw new WintellAppException(e);
		}
	}

	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void setErrorMessage(String tabId, String errorMessage) {
		wTabsDG.setErrorMessage(tabId, errorMessage);
	}

	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	@Override
	public String getErrorMessage(String tabId) {
		return wTabsDG.getErrorMessage(tabId);
	}

	@Override
	public void afterBegin() throws EJBException, RemoteException {
		// The transaction callbacks only trace the bean boundaries; they change no state.
		if (log.isDebugEnabled()) {
			log.debug(httpSessionContext, "{ afterBegin: this=" + this);
		}
	}

	@Override
	public void afterCompletion(boolean succ) throws EJBException, RemoteException {
		if (log.isDebugEnabled()) {
			log.debug(httpSessionContext, "} afterCompletion(" + succ + "):" + " this=" + this);
		}
	}

	@Override
	public void beforeCompletion() throws EJBException, RemoteException {
		if (log.isDebugEnabled()) {
			log.debug(httpSessionContext, "beforeCompletion: this=" + this);
		}
	}
}
