/*
 * Per-tab state for one object in a wintell session: title, default user, the request parameters
 * useMSISDN, msisdn, pin, interId and hideMoreInfo, a last-use time, and a cache of button objects
 * per offer activity. getButtons creates and caches a WintellOfferActivityButtons the first time
 * an activity id is asked for, and resetButtons drops and rebuilds that entry. isChanged asks the
 * cached entry whether the given activity differs from it. TimeSort orders tabs by last use,
 * newest first, and activity() refreshes that time. getCorelationId hands out increasing ids
 * derived from the session id.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.context.DefaultWintellActionContext;
import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.context.WintellSubprojectEnum;
import cz.taldatix.tmobile.wintell.logger.WintellLogger;
import cz.taldatix.tmobile.wintell.logger.identifiers.LogIdFactory;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class WintellTab implements Serializable{

	private static final long serialVersionUID = 2830113070883617319L;


		/**
		 * Sorts WintellTab instances by lastUse descending through the negated compareTo; elements
		 * must be WintellTab with a non-null lastUse, which the constructor sets via activity().
		 */
		static class TimeSort <T> implements Comparator<T> {

			public int compare(Object o1, Object o2) {
				Date d1 = ((WintellTab)o1).getLastUse(); 
				Date d2 = ((WintellTab)o2).getLastUse(); 
				return -(d1.compareTo(d2));
			}	    	
		}
	
	private static final WintellLogger log=WintellLogger.getLogger(WintellTab.class); 

	private String defaultClfyUser;

	private long sessionId;
	
	private String objIdStr; 

	private String tabTitle;
	
	private Date lastUse;

	/**
	 * Keyed by offer activity id; the TreeMap keeps ids in ascending order.
	 */
	private Map<Long,WintellOfferActivityButtons> buttons=new TreeMap<Long,WintellOfferActivityButtons>();

	/**
	 * -1 means no id has been handed out yet.
	 */
	private long corelationId=-1;
	
	private boolean useMSISDN;
	
	private String msisdn;
	
	private String pin;
	
	private String interId;
	
	private boolean hideMoreInfo;
	
	/**
	 * A null object id is replaced by the placeholder "??NO OBJECT??"; last use is set to the
	 * construction time, and creation is logged under the session id.
	 */
	public WintellTab (String objIdStr, long wintellSessionId) {
		this.sessionId = wintellSessionId;
		if (objIdStr == null) { 
			this.objIdStr = "??NO OBJECT??";
		} else {
		 this.objIdStr = new String(objIdStr);
		}
		activity();
		WintellActionContext ctx = new DefaultWintellActionContext(WintellSubprojectEnum.AGS, LogIdFactory.createWintellSessionId(sessionId));
		log.info(ctx, "new WintellTab -> "+objIdStr); 
	}

	/**
	 * Runs only if the garbage collector finalizes the object, so the deletion log line is not
	 * tied to when the tab stops being used.
	 */
	@Override
	protected void finalize() throws Throwable
	{
		WintellActionContext ctx = new DefaultWintellActionContext(WintellSubprojectEnum.AGS, LogIdFactory.createWintellSessionId(sessionId));
		log.info(ctx, "delete WintellTab -> "+objIdStr);
		super.finalize();
	}

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}
	
	public Map<Long, WintellOfferActivityButtons> getButtons() {
		return buttons;
	}

	public void setButtons(Map<Long, WintellOfferActivityButtons> buttons) {
		this.buttons = buttons;
	}

	public void setTabTitle(String tabTitle) {
		this.tabTitle = new String(tabTitle); 
	}

	public String getTabTitle() {
		return tabTitle;
	}
	
	public String getObjIdStr() {
		return objIdStr;
	}
	
	/**
	 * Discards the cached buttons for this activity and at once builds a new entry from the given
	 * activity.
	 */
	public void resetButtons(WintellOfferActivity offerActivity) { 
		this.buttons.remove(offerActivity.getOfferActivityId());
		getButtons(offerActivity);
    }
	
	public WintellOfferActivityButtons getButtons(WintellOfferActivity offerActivity) {
		WintellOfferActivityButtons b = this.buttons.get(offerActivity.getOfferActivityId());
		if (b!= null) {
			return b;
		} 
		if (log.isDebugEnabled()) {
			WintellActionContext ctx = new DefaultWintellActionContext(WintellSubprojectEnum.AGS, LogIdFactory.createWintellSessionId(sessionId));
			log.debug(ctx, this.toString() + ".getButtons(" + offerActivity+")");
		}
		b=new WintellOfferActivityButtons(offerActivity); 
		this.buttons.put(offerActivity.getOfferActivityId(),b);
		return b;
	}
	
	/**
	 * An activity with no cached buttons counts as unchanged; with debug on, isChangedDebug runs
	 * before isChanged.
	 */
	public boolean isChanged(WintellOfferActivity offerActivity) {
		WintellOfferActivityButtons b = this.buttons.get(offerActivity.getOfferActivityId());
		if (b == null) {
			if (log.isDebugEnabled()) {
				WintellActionContext ctx = new DefaultWintellActionContext(WintellSubprojectEnum.AGS, LogIdFactory.createWintellSessionId(sessionId));
				log.debug(ctx, this.toString() + ".isChanged(" + offerActivity+") : null buttons");
			}
			return false;
		}
		if (log.isDebugEnabled()) {
			String changed = b.isChangedDebug(offerActivity);
			WintellActionContext ctx = new DefaultWintellActionContext(WintellSubprojectEnum.AGS, LogIdFactory.createWintellSessionId(sessionId));
			log.debug(ctx, this.toString() + ".isChanged(" + offerActivity+") : "+changed);
		}
		return b.isChanged(offerActivity);
	}

	public String getDefaultClfyUser() {
		return defaultClfyUser;
	}

	public void setDefaultClfyUser(String defaultClfyUser) {
		this.defaultClfyUser = new String(defaultClfyUser);
	}

	public void setObjIdStr(String objIdStr) {
		this.objIdStr = objIdStr;
	}

	public void activity() {
		/*update date of the last activity*/
		lastUse = new Date();
	}

	public Date getLastUse() {
		return lastUse;
	}

	public boolean useMSISDN() {
		return this.useMSISDN;
	}
	
	public String getMsisdn() {
		return this.msisdn;
	}
	
	/**
	 * The first call seeds the counter with sessionId*1000, and every call increments before
	 * returning, so session 7 yields 7001, 7002 and so on.
	 */
	public long getCorelationId(){
		if(corelationId<0){
			corelationId=this.sessionId*1000;
		}
		corelationId++;
		return corelationId;
	}

	public String getPin() {
		return pin;
	}

	public String getInterId() {
		return interId;
	}

	public void setHideMoreInfo(boolean hideMoreInfo) {
		this.hideMoreInfo = hideMoreInfo;
	}
	
	public boolean isHideMoreInfo() {
		return this.hideMoreInfo;
	}

	/**
	 * Replaces all request parameters together; none of them are checked for null.
	 */
	public void setRequest(boolean useMSISDN, String msisdn, String pin, String interId, boolean hideMoreInfo) {
		this.useMSISDN = useMSISDN;
		this.msisdn = msisdn;
		this.pin = pin;
		this.interId = interId;
		this.hideMoreInfo = hideMoreInfo;
	}

}
