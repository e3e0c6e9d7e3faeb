/*
 * Holds per-request state for the tab screen: the tab caches, the active tab, error and debug
 * flags, and one WintellStats accumulator. It is both a stateful EJB and an event-scoped Seam
 * component. Before every business call except the Destroy/Remove ones, aroundInvoke lazily
 * creates the stats and looks up the session manager. stopRequest closes and drops the stats, so
 * the next call starts a fresh one. prepare must fill tabsCache before the tab queries, which
 * resolve an id through getC and delegate to the session manager, wrapping any failure in
 * WintellException.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.tibco.WintellServiceHandlerRemote;
import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.events.AgsEvent;
import cz.taldatix.tmobile.wintell.exceptions.WintellException;
import cz.taldatix.tmobile.wintell.logger.WintellLogger;
import cz.taldatix.tmobile.wintell.logger.identifiers.LogIdFactory;
import cz.taldatix.tmobile.wintell.utils.HttpSessionContext;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.EJBException;
import javax.ejb.PostActivate;
import javax.ejb.PrePassivate;
import javax.ejb.Remove;
import javax.ejb.SessionContext;
import javax.ejb.SessionSynchronization;
import javax.ejb.Stateful;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.jboss.seam.ScopeType;
import org.jboss.seam.annotations.Destroy;
import org.jboss.seam.annotations.Name;
import org.jboss.seam.annotations.Scope;

/**
 * Trida prace s objekty tabu a statistikami requestu.
 */

@Name("wintellObjectManager")
@Scope(ScopeType.EVENT)
@Stateful(name = "wintellObjectManager")
public class WintellObjectManager implements Serializable,IWintellObjectManager,SessionSynchronization
{
    public static final int ERROR_OFFER_CATEGORY_ID = -101;
    public static final int ERROR_OFFER_ID_MSISDN_NOT_FOUND = -101;
    public static final int ERROR_OFFER_ID_NO_OFFER_FOUND   = -102;
    public static final int ERROR_OFFER_ID_TIMEOUT = -103;
    public static final int ERROR_OFFER_ID_GATHERING_ERROR = -104;
    public static final int ERROR_OFFER_ID_NO_OFFER_EXISTS = -105;
    public static final int ERROR_OFFER_ID_BLAZE_ERROR = -106;

    /**
     * Error codes are negative and ERROR_CODE_OK is zero; this class never reads them itself, and
     * setErrCode forwards whatever int it receives to the stats.
     */
    public static final int ERROR_CODE_UNKNOWN = -1;
    public static final int ERROR_CODE_BAD_TIME = -2;
    public static final int ERROR_CODE_INVALID_TIMESTAMP = -3;
    public static final int ERROR_CODE_BAD_AUTH = -4;
    public static final int ERROR_CODE_BAD_OBJECT = -5;
    public static final int ERROR_CODE_SKIPP_DG = -6;
    public static final int ERROR_CODE_SKIPP_AUTH = -7;
    public static final int ERROR_CODE_SKIPP_TABS = -8;
    public static final int ERROR_CODE_SKIPP_ALL = -9;

    public static final int ERROR_CODE_OVERLOADED = -10;
    public static final int ERROR_CODE_SESSION_EXPIRED = -11;

    public static final int ERROR_CODE_OK = 0;

    // outcome konstanty
    public static final String OUTCOME_KNOWN_ERROR = "known-error";
    /**
     * setErrcodeOK compares only against this outcome.
     */
    public static final String OUTCOME_SUCCESS = "success";
    public static final String OUTCOME_NOAUTH = "noauth";
    public static final String OUTCOME_SESSION_EXPIRED = "session-expired";
    public static final String OUTCOME_WINTELL_TABS  = "wintell-tabs";
	public final static int OBJECT_TYPE_SU = 4;

    private static final long serialVersionUID = -6025441340095424234L;
    transient private static final WintellLogger log = WintellLogger.getLogger(WintellObjectManager.class);

    /**
     * Logging context for nearly every log call here, and the base from which getC derives the
     * context of a placeholder tab; it is not transient, so it is written out with the bean.
     */
    private HttpSessionContext httpSessionContext = new HttpSessionContext();
    
    /**
     * Source of the configuration flags read by checkStats, logEvent, isFocus and
     * isShowDebugButton; being transient, defaultWriteObject skips it.
     */
    @EJB(lookup="java:global/wintell-tibco/wintell-tibco/wintell/WintellServiceHandler")
    private transient WintellServiceHandlerRemote handler;
    
    /**
     * Transient, so it can be null after deserialization; checkSM looks it up again through JNDI
     * whenever it is null.
     */
    @EJB(name="wintellSessionManager")
    private transient IWintellSessionManager sm ;
    
    @Resource private SessionContext sctx;

    private String debugInfo = "";

    /**
     * One accumulator per request, and null between stopRequest and the next intercepted call.
     * Most methods dereference it without a check, so they depend on aroundInvoke having run
     * checkStats first.
     */
    private WintellStats stats;
    /**
     * Set by setEventRequest and reset by startRequest; it gates isFocus and is passed to
     * stats.stopRequest.
     */
    private boolean eventRequest = false;
    private boolean showErrorTab;
    private String lastError;
    private boolean debugEvent;
    /**
     * Only stored and returned by setFolderCategories and getFolderCategories; nothing here reads
     * its contents.
     */
    private Set<Integer> foldedCategories = new HashSet<Integer>();

    // tady je ulozena hodnota ktera se pouzije pro metodu isFocus().
    private String activeTabId = null;

    // LinkedHashMap aby se zachoval poradi
    LinkedHashMap<String,WintellTabRequestCache> tabsCache = new LinkedHashMap<String,WintellTabRequestCache>();
    /**
     * Snapshot of the tabsCache keys in insertion order, rebuilt by prepare; stopRequest clears
     * tabsCache but leaves this list as it was.
     */
    List<String> tabIds = new ArrayList<String>();
    /**
     * Cleared and set to null by stopRequest.
     */
    private TreeMap<String, String> requestParams;

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void logEvent(AgsEvent e, Object data, String type, String state, WintellActionContext ctx, WintellStats.RequestState endState, WintellStats.RequestState startState)
    {
        // With no stats nothing is recorded, not even the state transitions.
        if( stats == null ) {
            log.error(ctx,"logEvent() called on stats=null object");
            return;
        }
        // Closing the old state, logging, and then opening the new state places the event between
        // the two states in the stats timeline.
        if( endState != null ) {
            stats.stopState(endState, ctx );
        }
        logEvent( e, data, type, state, ctx );
        if( startState != null ) {
            stats.startState(startState, ctx);
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void logEvent(AgsEvent e, Object data, String type, String state, WintellActionContext ctx)
    {
        if( stats == null ) {
            log.error(httpSessionContext,"logEvent() called on stats=null object");
            return;
        }
        // A debug event bypasses both configuration switches, so with ags.skippLogRequest true an
        // ordinary event is dropped while a debug event is still logged with its full data.
        if( ! isDebugEvent() && handler.isConfValueTrue("ags.skippLogRequest")) {
            return;
        }
        // The event is still recorded, but its payload is replaced by an empty string.
        if( ! isDebugEvent() && handler.isConfValueTrue("ags.skippLogRequestData")) {
            data="";
        }
        stats.logEvent( e, data, type, state, ctx );
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public String setErrcodeOK(String ret) {
        // Only "success" marks the request OK; every other outcome passes through untouched, so a
        // caller can wrap its return value in this call.
        if( OUTCOME_SUCCESS.equals(ret)) {
            stats.setErrCodeOK();
        }
        return ret;
    }
 
    private void checkStats()
    {
        if(stats == null ) {
            // The two boolean arguments are the negated config flags ags.skippLogRequest and
            // ags.skippStats, read once when the stats object is created. Because creation happens
            // only when stats is null, repeated intercepted calls within one request reuse the
            // same object.
            stats = new WintellStats(  "AGS", ! handler.isConfValueTrue("ags.skippLogRequest"), ! handler.isConfValueTrue("ags.skippStats") );
            stats.startRequest(httpSessionContext );
        }
    }

    private void checkSM()
    {
        if(sm == null) {
            try {
            	InitialContext c = new InitialContext();
            	// If the lookup fails, sm stays null and later sm calls throw
            	// NullPointerException, which the tab query methods wrap in WintellException.
            	Object o = c.lookup("java:app/wintell.jar/wintellSessionManager");
            	sm = (IWintellSessionManager) o;
            } catch( NamingException e1 ) {
                log.error(httpSessionContext,"cannot find sessionManager",e1);
            }
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public List<String> getTabIds() {
        return tabIds;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public boolean isShowErrorTab() {
        return showErrorTab;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public String getError() {
        return lastError;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public boolean isDebugEvent() {
        return debugEvent;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void setDebugEvent(boolean debugEvent) {
        this.debugEvent = debugEvent;
    }

    @PostConstruct
    public void postConstruct() {
        log.info(httpSessionContext,"@PostConstruct: this="+this);
    }

    @PostActivate
    public void postActivate() {
        if(log.isDebugEnabled()) log.debug(httpSessionContext,"@PostActivate: this="+this);
    }

    @PrePassivate
    public void prePassivate() {
        if(log.isDebugEnabled()) log.debug(httpSessionContext,"@PrePassivate: this="+this);
    }

    @PreDestroy
    public void preDestroy() {
        log.info(httpSessionContext,"@PreDesroy: this="+this);
    }

    @Override
    @Remove
    public void remove() {
        log.info(httpSessionContext,"@Remove: this="+this);
    }

    @Override
    @Destroy
    public void destroy() {
        if(log.isDebugEnabled()) log.debug(httpSessionContext,"@Destroy: this="+this);
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public boolean isShowDebugButton() {
        return handler.isConfValueTrueDefaultTrue("ags.showDebugButton");
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public String getDebugInfo() {
        return debugInfo;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void startRequest( String url ) {
        // Clears any event flag left over from an earlier request on the same bean; the URL is
        // recorded as a flag in the stats.
        eventRequest = false;
        stats.addFlag("URL",url);
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void startRendering( ) {
        stats.startState( WintellStats.RequestState.RENDERING_RESPONSE, httpSessionContext);
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void prepare( LinkedHashMap<String,WintellTabRequestCache> tabsCache, boolean showErrorTab, String lastError, boolean debugEvent, String activeTabId) {
        // The map is stored by reference, not copied, so the tabsCache.clear() in stopRequest also
        // empties the caller's map.
        this.showErrorTab = showErrorTab;
        this.lastError = lastError;
        this.debugEvent = debugEvent;
        this.activeTabId = activeTabId;
        this.tabsCache = tabsCache;
        // A new list is built instead of clearing the old one, so a list already returned by
        // getTabIds keeps its old ids.
        tabIds = new ArrayList<String>();
        for( String x : tabsCache.keySet()) {
            tabIds.add(x);
        }
    }


    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void stopRequest()
    {
        try {
            // Each step runs inside one try block, so a failure is logged and never reaches the
            // caller; a failure in stats.stopRequest, though, skips setting stats to null and the
            // cleanup of requestParams.
            debugInfo = "";
            tabsCache.clear();
            if( stats == null ) {
                log.error(httpSessionContext,"stopRequest() called on stats=null object");
            } else {
                // The rendering state is closed before the request itself, so the final stats
                // include it; setting stats to null afterwards makes the next intercepted call
                // create a fresh accumulator.
                stats.stopState( WintellStats.RequestState.RENDERING_RESPONSE, httpSessionContext);
                stats.stopRequest(httpSessionContext, eventRequest );
                stats=null;
            }
            if( requestParams != null ) {
                // This clears the map that setRequestParams received by reference.
                requestParams.clear();
                requestParams = null;
            }
        } catch( Exception e ) {
            log.error(httpSessionContext,"unhandled exception in stopRequest()",e);
        }
    }

    @AroundInvoke
    public Object aroundInvoke( InvocationContext ctx ) throws Exception
    {
        if( log.isDebugEnabled()) {
            log.debug(httpSessionContext,"aroundInvoke:"+ctx.getMethod()+", this="+this);
        }

        // pri destroy/remove se stats ani sessionManager nepripravuji
        if( ctx.getMethod().getAnnotation( Destroy.class ) == null 
         && ctx.getMethod().getAnnotation( Remove.class ) == null ) {
            // checkStats goes first and needs handler for its config flags; checkSM then restores
            // sm if it is missing.
            checkStats();
            checkSM();
        }

        return ctx.proceed();
    }

    private void readObject( ObjectInputStream stream ) throws IOException, ClassNotFoundException
    {
        // Measures in milliseconds how long default deserialization takes; the transient handler
        // and sm are not restored here.
        long t = (new java.util.Date()).getTime();

        stream.defaultReadObject();
        
        log.info( httpSessionContext,"readObject:time="+(new java.util.Date().getTime()-t) );
    }

    private void writeObject( ObjectOutputStream stream ) throws IOException
    {
        long t = ( new java.util.Date() ).getTime();

        stream.defaultWriteObject();

        log.info(httpSessionContext,"writeObject:time="+( new java.util.Date().getTime() - t ));
    }

    /**
     * Returns the cache for a tab id and never returns null. For an unknown id, say "42", it logs
     * with a new Throwable to capture the call stack. It then builds a placeholder with session id
     * -1 and the title "ERROR: neexistující 42" and stores it under "42", so later lookups of that
     * id in the same request get the same placeholder without logging again. A null id works the
     * same way, because LinkedHashMap accepts a null key.
     */
    private WintellTabRequestCache getC(String objIdStr )
    {
        WintellTabRequestCache ret = null;

        ret = tabsCache.get( objIdStr );

        if( ret == null ) {
            log.error(httpSessionContext,"cannot find tab for: "+objIdStr,new Throwable());
            long sessionId = -1;
            String tabTitle = "ERROR: neexistující "+objIdStr;

            WintellActionContext actionContext = httpSessionContext.getMoreSpecificContext(LogIdFactory.createWintellSessionId(sessionId) );
            ret = new WintellTabRequestCache( sessionId, tabTitle, true, actionContext );
            tabsCache.put( objIdStr,ret );
        }

        return ret;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public boolean isSubmitable(String objIdStr) throws WintellException {
        try {
            // Every delegating query follows this pattern: any exception, including a
            // NullPointerException when sm is null, is logged and rethrown wrapped as
            // WintellException.
            return sm.isSubmitable(getC(objIdStr) );
        }catch(Exception e) {
            WintellException er = new WintellException(e);
            log.error(httpSessionContext,"unhandled exception",e);
            throw er;
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public List<WintellOfferActivity> getAllOffers(String objIdStr) throws WintellException {
        try {
            return sm.getAllOffers(getC(objIdStr) );
        }catch(Exception e) {
            WintellException er = new WintellException(e);
            log.error(httpSessionContext,"unhandled exception",e);
            throw er;
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public List<WintellOfferActivity> getAllMessages(String objIdStr) throws WintellException {
        try {
            return sm.getAllMessages(getC(objIdStr) );
        }catch(Exception e) {
            WintellException er = new WintellException(e);
            log.error(httpSessionContext,"unhandled exception",e);
            throw er;
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public List<WintellOfferActivityCategory> getAllCategories(String objIdStr) throws WintellException {
        try {
            return sm.getAllCategories(getC(objIdStr));
        }catch(Exception e) {
            WintellException er = new WintellException(e);
            log.error(httpSessionContext,"unhandled exception",e);
            throw er;
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public List<AgsEvent> getSessionEvents(String objIdStr) throws WintellException {
        try {
            return sm.getSessionEvents(getC(objIdStr));
        }catch(Exception e) {
            WintellException er = new WintellException(e);
            log.error(httpSessionContext,"unhandled exception",e);
            throw er;
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public String getTabTitle(String objIdStr) throws WintellException {
        try {
            WintellTabRequestCache t = getC(objIdStr);
            // An unknown id yields the placeholder title rather than an exception.
            return t.getTabTitle();
        }catch(Exception e) {
            WintellException er = new WintellException(e);
            log.error(httpSessionContext,"unhandled exception",e);
            throw er;
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public boolean isFocus() throws WintellException {
        // False unless setEventRequest was called since the last startRequest.
        if(!eventRequest) {
            return false;
        }
        boolean ret = true;

        try {
        	// This config switch forces false for every tab before the active tab is examined.
        	if(handler.isConfValueTrue("ags.skippRenderingAllTabs"))
               return false;

            String objIdStr = activeTabId;

            if( objIdStr == null ) {
                log.error(httpSessionContext,"isFocus() -> cannot get activeTab");
                return false;
            }
            // The error tab and the "???" id return false without consulting the session manager.
            if( "errorTab".equals(objIdStr) ) {
                return false;
            }
            if( "???".equals(objIdStr)) {
                return false;
            }
            // Only here does the session manager decide; the initial value true assigned to ret is
            // always overwritten before it is returned.
            ret = sm.isFocus(getC(objIdStr));

            log.info(httpSessionContext,"isFocus() -> "+ret);

            return ret;
        }catch(Exception e) {
            WintellException er = new WintellException(e);
            log.error(httpSessionContext,"unhandled exception",e);
            throw er;
        }
    }
    
    /**
     * Metoda zistuje flag, či na aktivnej karte nezobrazujeme More info.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public boolean isHideMoreInfo() throws WintellException {
        try {
            // There is no null check here, unlike in isFocus; a null activeTabId reaches getC and
            // yields a placeholder keyed by null.
            String objIdStr = activeTabId;

            WintellTabRequestCache t = getC(objIdStr);

            if( ! t.isHideMoreInfo() ) {
                return false;
            }
                
            log.info(httpSessionContext,"HideMoreInfo: activeTabId="+activeTabId);

            return true;
        }catch(Exception e) {
            WintellException er = new WintellException(e);
            log.error(httpSessionContext,"unhandled exception",e);
            throw er;
        }
    }

    /**
     * Metoda vrátí nastavené tlačítka.
     */
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public WintellOfferActivityButtons  getButtons( String objIdStr, long offerActivityId ) throws WintellException {
        try {
            WintellTabRequestCache t = getC(objIdStr);
            if( t == null ) return null;

            // Looks up the buttons of one offer activity in the tab cache; an unknown tab id gives
            // a placeholder cache.
            return t.getButtons( offerActivityId );
        } catch( Exception e ) {
            WintellException er = new WintellException(e);
            log.error(httpSessionContext,"unhandled exception",e);
            throw er;
        }
    }

    @Override
    public void afterBegin() throws EJBException, RemoteException {
        // The transaction callbacks only log at debug level and do not change any state.
        if(log.isDebugEnabled()) log.debug(httpSessionContext,"{ afterBegin: this="+this+",handle="+sctx);
    }

    @Override
    public void afterCompletion(boolean succ) throws EJBException, RemoteException {
        if(log.isDebugEnabled()) log.debug(httpSessionContext,"} afterCompletion("+succ+"):"+" this="+this );
    }

    @Override
    public void beforeCompletion() throws EJBException, RemoteException {
        if(log.isDebugEnabled()) log.debug(httpSessionContext,"beforeCompletion: this="+this+",handle="+sctx );
    }

    public WintellStats getStats() {
        return stats;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void setEventRequest(boolean isDebugEvent) {
        // This parameter replaces the debugEvent value set by prepare. When it is true, stats
        // logging is forced on through setDoLog(true); when it is false, logging is not switched
        // off.
        eventRequest=true;
        this.debugEvent = isDebugEvent;
        if( isDebugEvent ) stats.setDoLog(true);
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void addDebugInfo(String string) {
        // Each call appends one line. For example, "a" and then "b" give "a\nb\n"; stopRequest
        // resets the text to empty.
        debugInfo+=string+"\n";
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void addFlag(String key, String value) {
        stats.addFlag(key,value);
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void setRequestSendTime( java.util.Date ts ) {
        stats.setRequestSendTime(ts);
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void startState( WintellStats.RequestState state, WintellActionContext ctx ) {
        stats.startState( state, ctx );
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void stopState(WintellStats.RequestState state, WintellActionContext ctx) {
        stats.stopState( state, ctx );
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void setErrCode(int errorCode) {
        stats.setErrCode(errorCode);
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void addStats(WintellStats stats) {
        // The parameter shadows the field, so this.stats is the current request's accumulator, and
        // the argument is merged into it.
        this.stats.merge(stats);
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public boolean isLogSend() {
        return stats.isLogSend();
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void setButtons(String objIdStr, Map<Long, WintellOfferActivityButtons> buttons)
    {
        // Unlike the query methods, failures here are only logged and are never thrown to the
        // caller.
        try {
            WintellTabRequestCache t = getC(objIdStr);

            t.setButtons(buttons);

            if( log.isDebugEnabled() ) {
                // At debug level the same buttons are also passed to the session manager's
                // debugSetButtons.
                sm.debugSetButtons( objIdStr, buttons );
            }
        } catch( Exception e) {
            log.error(httpSessionContext,"unhandled exception",e);
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void failStatsAndLogs() {
        try {
            // Errors are logged and swallowed, so marking the stats as failed cannot itself fail
            // the caller.
            stats.failStatsAndLogs();
        } catch( Exception e ) {
            log.error(httpSessionContext,"unhandled exception in setDoStats()",e);
        }
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public TreeMap<String, String> getRequestParams() {
        return requestParams;
    }

    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void setRequestParams(TreeMap<String, String> mo) {
        // Stored by reference, so stopRequest later clears the caller's map.
        this.requestParams = mo;
    }
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void setFolderCategories(Set<Integer> foldedCategories) {
        // Stored by reference and replaces the initial empty set; a null argument is kept as null.
        this.foldedCategories = foldedCategories;
    }
    @Override
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public Set<Integer> getFolderCategories() {
        return this.foldedCategories;
    }

}
