/*
 * Abstract base that works out action attribute values for an offer activity and stores them as
 * persisted action outputs, action logs and log parameters. allocActionOutput persists an output
 * for the chosen button, then allocates one action log for each offer action bound to that button;
 * allocActionLog fills each log's parameters through getAttrValue. getAttrValue maps a name to a
 * public no-argument getter on this object (or on a value one of them returns), plus special forms
 * for properties and dates, so the getters here and in subclasses make up the names that attribute
 * mappings can use. Getters read shared fields (request, button, offer activity, current action
 * log, campaign) and return null until these are set.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.tibco.WintellServiceHandlerRemote;
import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.events.GeneralEvent;
import cz.taldatix.tmobile.wintell.events.NotifyAcceptCaseEvent;
import cz.taldatix.tmobile.wintell.events.NotifySaveCaseEvent;
import cz.taldatix.tmobile.wintell.logger.WintellLogger;
import cz.tmobile.ei.wintell.datatypes.Campaign;
import cz.tmobile.ei.wintell.datatypes.Customer;
import cz.tmobile.ei.wintell.datatypes.CustomerStats;
import cz.tmobile.ei.wintell.datatypes.Subscriber;
import cz.tmobile.ei.wintell.datatypes.SubscriberStats;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.xml.bind.JAXBElement;
import javax.xml.datatype.XMLGregorianCalendar;

public abstract class WintellActionHandle {
    
    private static final WintellLogger log = WintellLogger.getLogger(WintellActionHandle.class);
    
	protected DateFormat yyyyMMddHHmmssFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	protected DateFormat yyyyMMddFormat = new SimpleDateFormat("yyyyMMdd");
	/**
	 * Matches an offset after "=now+", such as "3m" (three months) or "10d" (ten days).
	 */
	protected static Pattern addMD = Pattern.compile("(\\d+)(m|d)");
	protected WintellActionContext actionContext;
    protected GeneralEvent request=null;
    protected WintellOfferActivity offerActivity=null;
    protected WintellActionButton button=null;
    protected EntityManager em=null;
    protected WintellServiceHandlerRemote wintellServices = null;
    /**
     * The current log, set by allocActionLog; getTibProcessId and getTibCorrelationId read it.
     */
    private WintellActionLog actionLog = null;
    
    public WintellActionHandle(EntityManager em, WintellServiceHandlerRemote wintellServices, 
    		WintellActionContext actionContext){
         this.em = em;
         this.wintellServices = wintellServices;
         this.actionContext = actionContext;
    }
    
	/**
	 * Set by allocActionOutput only while it builds a log for a matching campaign, and reset to
	 * null after the campaign loop; the campaign getters return null at any other time unless
	 * setCampaign is called.
	 */
	private Campaign campaign = null;

	public abstract String  getErrorMessage();
	public abstract Subscriber getSubscriber();
	public abstract Customer getCustomer();
	public abstract CustomerStats getCustomerStats();
	public abstract SubscriberStats getSubscriberStats();
	
	public String getCampaignResponseTrackingCode(){
		log.info(actionContext,"campaign: "+campaign);
		if (campaign == null || 
				campaign.getResponseTrackingCode() == null ||
				campaign.getResponseTrackingCode().isNil()){
			return null;
		}
		// The tracking code is turned into text by string concatenation, whatever its type.
		String responseTrackingCode = campaign.getResponseTrackingCode().getValue()+"";
		log.info(actionContext,"campaign.getResponseTrackingCode(): "+responseTrackingCode);
		return responseTrackingCode;
	}

	/**
	 * Accept, offer and decline give statuses 301, 302 and 303. Any other button, or no button,
	 * gives null.
	 */
	public String getCampaignDeliveryStatusByButton(){
		log.info(actionContext,"button: "+button);
		String status = null;
		if(button != null)
		switch (button.getButtonId()) {
		case WintellActionButton.BUTTON_ACCEPT: status = "301";break;			
		case WintellActionButton.BUTTON_OFFER: status = "302";break;			
		case WintellActionButton.BUTTON_DECLINE: status = "303";break;
		}
		log.info(actionContext,"getCampaignDeliveryStatusByButton(): "+status);
		return status;
	}
	
	public String getCampaignCycleId(){
		log.info(actionContext,"campaign: "+campaign);
		if (campaign == null || 
				campaign.getCycleId() == null ||
				campaign.getCycleId().isNil()){
			return null;
		}
		// The cycle id is written out through its int value.
		String cycleId = campaign.getCycleId().getValue()
						.intValue()+"";
		log.info(actionContext,"campaign.getCycleId(): "+cycleId);
		return cycleId;
	}
	
	public String getCampaignId(){
		if (campaign == null || 
				campaign.getId() == null){
			return null;
		}
		String id = campaign.getId().intValue()+"";
		return id;
	}

	public String getCampaignNodeId(){
		if (campaign == null || 
				campaign.getNodeId() == null ||
				campaign.getNodeId().isNil()){
			return null;
		}
		String nodeId = campaign.getNodeId().getValue()
						.intValue()+"";
		return nodeId;
	}
	
	/**
	 * Reachable through attribute name "NULL", since getAttrValue turns it into getNULL.
	 */
	public String getNULL(){ return "__:NULL:__"; }
	
	public String getUserPin(){
		if (request != null)
			if (request.getPin() != null)
					return request.getPin();
		return null;
	}
	
	public String getTibSendDatim(){ 
		// Current time, formatted with the instance's shared yyyy-MM-dd HH:mm:ss formatter.
		return yyyyMMddHHmmssFormat.format(new Date());
	}
	public String getTibRoutingKey(){ return null; }
	
	public String getTibProcessId(){
		if (actionLog == null)
			return null;
		Long ret=actionLog.getTibProcessId();
		return ret.toString(); 
	}	

	public String getTibCorrelationId()  { 
		if (actionLog == null)
			return null;
		Long ret=actionLog.getActionLogId();
		// Keeps the low 12 digits, zero-padded: id 42 gives WIN-C-000000000042, and id
		// 1234567890123456 gives WIN-C-567890123456.
		return String.format("WIN-C-%012d", ret%1000000000000l);
	}
	
	public String getExtidBa()  { return null; }
	public String getExtidCo()  { return null; }
	public String getExtidOu()  { return null; }
	/**
	 * Set only for object type OBJECT_TYPE_SU (4). getExtidCs returns the object id for every type.
	 */
	public String getExtidSu()  {
		if (request!=null && request.getObjectType() == WintellObjectManager.OBJECT_TYPE_SU)
			return request.getObjectId();
		return null;
	}

	public String getExtidCs()  { 
		if (request!=null)
			return request.getObjectId();
		return null;
	}
	public String getCsType()  { 
		if (request!=null) 
			return request.getObjectType()+"";
		return null;
	}

	public String getInteractionId() { 
		if (request==null)
			return null;
		return request.getInterid(); 
	}

	public String getMsisdn()  { 
		// Like getExtidSu, set only for subscriber objects; other types give null.
		if (request!=null && request.getObjectType() == WintellObjectManager.OBJECT_TYPE_SU)
			return request.getMsisdn();
		return null;
	}
	
	public String getOfferName() {
		// Any exception, including a null offer activity or offer, gives null.
		try{
			return offerActivity.getOffer().getDescription();
		}catch(Exception er){}
		return null;
	}

	public String getShortOfferName() {
		try{
			return offerActivity.getOffer().getShortDescription();
		}catch(Exception er){}
		return null;
	}
	
	/**
	 * String concatenation prints "null" after the prefix when there is no offer name.
	 */
	public String getSpecialAction(){ return "Speciální akce: "+getOfferName(); }

	public String getOpenCaseID(){ 
		// Case events carry their own case id; any other request, or none, falls back to the
		// ivcc.universalCaseId config value.
		if (request instanceof NotifyAcceptCaseEvent){
			NotifyAcceptCaseEvent req = (NotifyAcceptCaseEvent)request;
			return req.getCaseid();
		}
		if (request instanceof NotifySaveCaseEvent){
			NotifySaveCaseEvent req = (NotifySaveCaseEvent)request;
			return req.getCaseid();
		}
		return wintellServices.getConfValue("ivcc.universalCaseId");
	}
	
	public String getMedium(){ 
		if (request instanceof NotifySaveCaseEvent){
			NotifySaveCaseEvent req = (NotifySaveCaseEvent)request;
			return req.getMedia();
		}
		// Only save-case events carry a medium; every other request uses the
		// ivcc.universalMediumId config value.
		return wintellServices.getConfValue("ivcc.universalMediumId");
	}
	
	/**
	 * A value set on the action overrides the class default. A non-mapping value is returned as
	 * literal text; a mapping value is used as an attribute name and resolved by
	 * getAttrValue(String). attrClass is read only when attrValue is null.
	 */
	public String getAttrValue(WintellActionClassAttr attrClass, WintellActionAttrValue attrValue){
		String mName=null;
		if (attrValue!=null){
			if (!attrValue.isVarMapping()) 
				{
					return attrValue.getValue();
				}
			mName=attrValue.getValue();
		}
		else{
			if (!attrClass.isValueMapping()) 
				{
					return attrClass.getDefaultValue();
				}
			
			mName=attrClass.getDefaultValue();
		}
		// An empty name is caught here, because the getter-name step below would fail on it.
		if (mName == null || mName.length()==0){
			log.error(actionContext,"cannot get attributeName mName=NULL or ''");
			return null;
		}
		return getAttrValue(mName);
	}
	
	public String getAttrValue(String allName){
		return getAttrValue(allName, this, 0);
	}
	
	private String getAttrValue(String allName, Object target, int depth){
		String mName=allName;
		String restName=null;
		// Splits at the first dot: "subscriber.tariff.description" gives mName "subscriber" and
		// restName "tariff.description"; a name with no dot is used whole.
		Pattern misCons = Pattern.compile("(^[^.]+)\\.(.*)$");
	    Matcher mamisCons = misCons.matcher(allName);
	    if (mamisCons.matches()){
	    	String attr=mamisCons.group(1);
	    	restName=mamisCons.group(2);
	    	mName=attr;
	    }

	    // Special forms work only at the top level: "property.x" returns config value x,
	    // "nowyyyyMMdd" formats the current time with the pattern after "now", and "=now+3m" gives
	    // today plus three months as yyyyMMdd.
	    if (depth == 0){
	    	if (mName.equals("property") && restName != null)
	    	{
	    		return wintellServices.getConfValue(restName);
	    	}

	    	if (mName.startsWith("now")){
	    		return this.getDateInFromat(mName.substring(3));
	    	}
	    	if (mName.startsWith("=now+")){
	    		String nx=mName.substring(5);
	    		
	    		Matcher m = addMD.matcher(nx);
	    		if (m.matches()){
	    			Integer len =Integer.parseInt(m.group(1));
	    			Calendar cal = new GregorianCalendar();
	    			cal.setTime(new Date());
	    			if (m.group(2).equals("m"))cal.add(Calendar.MONTH, len);
	    			else cal.add(Calendar.DAY_OF_YEAR , len);
	    			return yyyyMMddFormat.format(cal.getTime());
	    		}
	    		// A "=now+" offset that does not fit addMD, such as "=now+3w", logs an error and
	    		// gives null.
	    		log.error(actionContext,"no attribute matches: "+ mName);
	    		return null;
	    	}
	    }
		Class<?>[] argTypes = new Class[] { };
		Object[] theData = new Object[] {  };
		
		// convert attribute to getter name
		mName="get"+mName.substring(0,1).toUpperCase()+mName.substring(1);
		
		Method get=null;
		Object value=null;
		try {
			// getMethod looks up public methods on the runtime class, so getters a subclass
			// implements, such as getSubscriber, resolve too.
			get = target.getClass().getMethod(mName, argTypes);
		} catch (NoSuchMethodException ex) {
			log.error(actionContext, this.getClass().getSimpleName()+"."+mName+"() cannot find in getAttrValue: "+ex.getMessage());
			return null;
		}
		
		try {
			// Exceptions thrown inside the getter land here too; they are logged without the
			// cause, and the result is null.
			value=get.invoke(target, theData);
		} catch (Exception e) {
			log.error(actionContext,target.getClass().getSimpleName()+"."+mName+"() cannot invoke");
			return null;
		}

		if (value==null)
			return null;
		
		// A nil JAXB element counts as null; otherwise its value goes through the conversions
		// below.
		if (value instanceof JAXBElement){
			JAXBElement jaxb = (JAXBElement)value;
			if (jaxb.isNil())
				return null;
			value=jaxb.getValue();
		}
		
		
		// Turned into a Date, so the date-pattern step below formats it.
		if (value instanceof XMLGregorianCalendar){
			XMLGregorianCalendar gc= (XMLGregorianCalendar)value;
			value = gc.toGregorianCalendar().getTime();
		}
		
		// restName is read as a format pattern: no pattern gives two decimals. "kb" divides by
		// 1024 and rounds, so 1536.0 becomes 1.5 and then "2"; "mb" divides twice.
		if ((value instanceof Double) || (value instanceof Float)){
			if (restName==null) restName = "%.2f";
			if ("kb".equals(restName)) { value = ((Number)value).doubleValue() / 1024.0; restName = "%.0f"; }
			if ("mb".equals(restName)) { value = ((Number)value).doubleValue() / 1024.0 / 1024.0 ; restName = "%.0f"; } 
			return String.format(restName, value);
		}
		
		if (value instanceof Long || value instanceof Integer){
			// Whole numbers become doubles so the %f patterns apply: 5242880 with "mb" gives "5",
			// and with no pattern gives "5242880".
			value = (double) ((Number)value).longValue();
			if (restName==null) restName="%.0f";
			if ("kb".equals(restName)) { value = (Double)value / 1024.0; restName = "%.0f"; }
			if ("mb".equals(restName)) { value = (Double)value / 1024.0 / 1024.0 ; restName = "%.0f"; } 
			return String.format(restName, value);
		}
		
		// convert date to string
		if (value instanceof Date){
			// Here restName is a SimpleDateFormat pattern: "birthDate.dd.MM.yyyy" splits at the
			// first dot into getter birthDate and pattern dd.MM.yyyy.
			if (restName==null) restName="yyyy-MM-dd HH:mm:ss";
			DateFormat dateFormat = new SimpleDateFormat(restName);
			return dateFormat.format((Date)value);
		}
		
		// return String
		if (value instanceof String){
			return (String)value;
		}
		
		//try recursion
		if (restName!=null){
		  // Any other object is walked further: the rest of the path is resolved on it, with depth
		  // above 0, which turns off the special forms.
		  return getAttrValue(restName,value, depth+1);
		}				
		// error condition
		log.error(actionContext,this.getClass().getSimpleName()+"."+mName+"() return object of class:"+value.getClass().getName()+" instad of String");
		return null;
	}

	
	/**
	 * The new log becomes the current one and takes the output's offer activity before parameters
	 * are evaluated, so getters such as getTibCorrelationId and getOfferName see them. Class
	 * parameters are stored first, even with null values; then the action's own values are passed
	 * with true, skipping nulls. Only non-null results of addParamVal are persisted.
	 */
	public WintellActionLog allocActionLog(WintellAction action, WintellActionOutput actionOutput) {
		WintellActionLog actionLog = new WintellActionLog();	
		actionLog.setAction(action);	
		setActionLogId(actionLog);
		actionOutput.addActionLog(actionLog);
		setOfferActivity(actionOutput.getOfferActivity());
		
		em.persist(actionLog);
		
		// prejdi akcni tridu a pro kazdy z parametru vytahni jeho hodnotu
		WintellActionClass actionClass = action.getActionClass();
		for(WintellActionClassAttr ac:actionClass.getParams()){
			String value=getAttrValue(ac,null);
			WintellActionLogParam ap = new WintellActionLogParam();
			ap.setAttr(ac);
			ap.setValue(value);
			WintellActionLogParam np = actionLog.addParamVal(ap, false);
			if (np!=null)
				em.persist(np);
		}
		
		// prejdi vazbu akce a vyber zmapovane parametry a pro kazdy z parametru vytahni jeho hodnotu
		for (WintellActionAttrValue av: action.getParams()){
			WintellActionClassAttr ac = av.getAttr();
			String value=getAttrValue(ac,av);
			if (value==null)
				continue;
			
			
			
			WintellActionLogParam ap = new WintellActionLogParam();
			ap.setAttr(ac);
			ap.setValue(value);
			WintellActionLogParam np = actionLog.addParamVal(ap, true);
			if (np!=null)
				em.persist(np);
			
		}

		return actionLog;
	}
	
	/**
	 * Despite the name, it stores the whole log as the current action log.
	 */
	public void setActionLogId(WintellActionLog actionLog){
		this.actionLog=actionLog;
	}
	public WintellActionLog getActionLog(){
		return this.actionLog;
	}
	
	
	public void setRequest(GeneralEvent request){
		this.request = request;
	}
	public WintellOfferActivity getOfferActivity() {
		return offerActivity;
	}
	public void setOfferActivity(WintellOfferActivity offerActivity) {
		this.offerActivity = offerActivity;
	}
	public WintellActionButton getButton() {
		return button;
	}
	public void setButton(WintellActionButton button) {
		this.button = button;
	}

	public GeneralEvent getRequest(){
		return request;
	}
	
	public String getDateInFromat(String format){
		// The pattern comes from the attribute name, so a malformed one makes SimpleDateFormat
		// throw IllegalArgumentException.
		DateFormat dateFormat = new SimpleDateFormat(format);
		return dateFormat.format(new Date());
	}

	/**
	 * Persists one output for the offer activity and button, using getUserName, so the request
	 * should be set first. It then makes logs only for offer actions bound to the same button. The
	 * button field is set so that getCampaignDeliveryStatusByButton reflects it during parameter
	 * evaluation.
	 */
	public WintellActionOutput allocActionOutput(WintellOfferActivity oa, WintellActionButton b){
		WintellActionOutput actionOutput = new WintellActionOutput();
		actionOutput.setOfferActivity(oa);
		actionOutput.setButton(b);
		actionOutput.setTs(new Date());
		actionOutput.setUsr(getUserName());
		this.em.persist(actionOutput);
		setButton(b);
		// projdi vazby akci k nabidce
		// pro kazdou akci, je-li vybrana, alokuj WintellActionLog
		log.info(actionContext,"OFFERACTIVITY_ID: "+oa.getOfferActivityId()+" allocActionOutput for OFFER: "+oa.getOffer().getOfferId()+"|"+oa.getOffer().getDescription());
		
		for (WintellOfferr2Action o2a: oa.getOffer().getActionButtons()){
			if (!o2a.getButton().equals(b))
				continue;
			log.info(actionContext,"\tselect: [button: "+o2a.getButton().getButtonId()+"|"+o2a.getButton().getDescription()+"] "+", action: "+o2a.getAction().getActionid()+"|"+o2a.getAction().getDescription());
			WintellAction a=o2a.getAction();
			
			if (a.getActionClass().getClassType().equals("TIBCO_MESSAGE") && 
					a.getActionClass().getSubType().equals("businessEvent.subscriber.campaignDelivered.1")){
				//it is action with campaign
				Integer mktCampId=-1;
				//get id of campaign from action
				try{
					for (WintellActionAttrValue av:a.getParams()){
						WintellActionClassAttr ac = av.getAttr();
						if (ac.getName() == null)
							continue;
						if (ac.getName().equals("MKT_CAMP_ID") && av.getValue()!= null){
							mktCampId=Integer.parseInt(av.getValue());
							break;
						}
					}
				}catch(Exception e){
					log.error(actionContext,"java exeption in action: [actionId="+a.getActionid()+"] doesn't contain value for MKT_CAMP_ID => remove from campaign is not possible",e);
				}
				if (mktCampId==-1){
					log.error(actionContext,"action: [actionId="+a.getActionid()+"] doesn't contain value for MKT_CAMP_ID => remove from campaign is not possible");
					continue;
				}
				//searching for campaign with mktCampID: 
				boolean someCampaignFound = false;//flag if something created
				Subscriber su=getSubscriber();
				if (su != null && su.getCampaignList() != null){
					for(Campaign c:su.getCampaignList()){
						if (c.getMktId()!=null && c.getMktId().getValue()!=null)
							log.info(actionContext,"\t\tsearch campaign:"+c.getMktId().getValue());
						else
							log.info(actionContext,"\t\tsearch campaign mktId is not defined");
						
						// Each campaign with this mkt id and a tracking code gets its own log, so
						// two matching campaigns produce two logs of the same action. The campaign
						// field is set while that log's parameters are evaluated.
						if (c.getMktId()!=null && c.getMktId().getValue()!=null && 
							c.getMktId().getValue().intValue()==mktCampId){
							if (c.getResponseTrackingCode()!=null && c.getResponseTrackingCode().getValue()!=null){
								someCampaignFound= true;
								setCampaign(c);
								WintellActionLog al = allocActionLog(a, actionOutput);
								log.info(actionContext,"\t\tadd action: "+al.getAction().getDescription());
							}
							else
								log.info(actionContext,"\t\tsearch campaign mktId="+mktCampId+" : skiping - not defined responseTrackingCode");
						}
					}
					// Cleared so that logs allocated later do not pick up the last matched
					// campaign.
					setCampaign(null);
				}
				
				
				if (!someCampaignFound){
					//campaign was not present yet
					log.error(actionContext,"action: [actionId="+a.getActionid()+"] cannot find any campaign to send delete message for mktCampId="+mktCampId);
				}
				// A campaign-delivered action never gets the plain log below, even when no
				// campaign matched.
				continue;
			}
			
			WintellActionLog al = allocActionLog(a, actionOutput);
			log.info(actionContext,"\t\tadd action: "+al.getAction().getDescription());
		}
		
		return actionOutput;
	}

	public String getUserName(){
		if (request == null) return null;
		// Only the CLARIFY channel passes the request user through; other channels get the fixed
		// system user, and no request gives null.
		if (request.getCh()!=null && request.getCh().equals("CLARIFY")) return request.getUsr(); 
		return "SY_WINTELL_USER";
	}

	public String getExtidCu() {
		String cuId = null;
		
			try{
				Customer cu = getCustomer();
				// Any failure, including a null customer or id, leaves the result null.
				cuId = cu.getId().toString();
			}catch (Exception e){
			}
		return cuId;
	}

	public String getTariffDescription() {
		
		try {
			Subscriber subscriber = getSubscriber();
			return subscriber.getTariff().getDescription();
		} catch (Exception er) {
			return null;
		}
	}
	
	public String getPreviousTariffDescription() {
		// Prints "null" after the prefix when the tariff description is unavailable.
		return "Předchozí tarif: " + getTariffDescription();
	}

	public Campaign getCampaign() {
		return campaign;
	}

	public void setCampaign(Campaign campaign) {
		this.campaign = campaign;
	}
}
