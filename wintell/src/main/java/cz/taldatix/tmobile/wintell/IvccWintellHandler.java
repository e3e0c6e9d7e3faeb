/*
 * Turns a WEB action into a launch URL for one of two subtypes, IVCC or VCCNG. handle reads the
 * action log's body map, takes required keys from it, has the remote service handler encode them,
 * and appends the result to a base URL read from configuration. It returns true once url is built
 * and false for other class types or subtypes. It throws WintellHandlerException when a key is
 * missing, a number fails to parse or the service call fails. Callers then read getUrl and
 * getWindowName.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.tibco.WintellServiceHandlerRemote;
import cz.taldatix.tmobile.wintell.context.WintellActionContext;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Map;

import javax.persistence.EntityManager;

public class IvccWintellHandler extends WintellHandler {
	
    protected static DateFormat yyyyMMddHHmmssFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    private String url;	
	private String attributes;

	private String windowName;
	WintellActionContext actionContext;


    WintellServiceHandlerRemote wintellServices;
	public IvccWintellHandler(WintellServiceHandlerRemote wintellServices, final WintellActionContext actionContext) {
		this.wintellServices = wintellServices;
		this.actionContext = actionContext;
	}
	

	@Override
	public boolean handle(EntityManager em, WintellActionLog al)
			throws WintellHandlerException {
		WintellActionClass ac = al.getAction().getActionClass();
		if(!ac.getClassType().equals("WEB")) {
			return false;
		}

		Map<String, String> body = getBody(al, actionContext);
		// WINDOW_NAME is read before the subtype check, so windowName changes even when an unknown
		// subtype makes handle return false.
		windowName = body.get("WINDOW_NAME");
		if(ac.getSubType().equals("IVCC")) {
			url = wintellServices.getConfValue("ivcc.url")+"?";

			String user = null;
			String msisdn = null;
			Integer actionId = null;
			String activityId = null;
			String componentId = null;
			try {
				user = getString(body, "USER_NAME");
				msisdn = getString(body, "MSISDN");
				actionId = getInteger(body, "IACTION_ID");
				activityId = getString(body, "CASE_MEDIUM_ID");
				componentId = getString(body, "INTERACTION_ID");			
				
				String boostinfo = wintellServices.vccConvertBoost(user, msisdn, actionId, activityId, componentId, actionContext );
				// With a service result of X, the URL ends as
				// ?action=directPortlet&99=d&portletId=10&p2=X, with X appended as returned.
				url = url + "action=directPortlet";
				url = url + "&99=d";
				url = url + "&portletId=10";
				url = url + "&p2="+boostinfo; 
			} catch (Exception e) {
				// Clearing url on failure keeps a half-built string from this call out of getUrl.
				url = null;
				throw new WintellHandlerException("IVCC doesn't work corectly.", "IvccWintellHandler", e);
			} 
		}else if(ac.getSubType().equals("VCCNG")) {
			url = wintellServices.getConfValue("vccNG.url")+"?";

			String user = null;
			String msisdn = null;
			String actionId = null;
			String activityId = null;
			String componentId = null;
			try {
				msisdn = getString(body, "SUID");
				// VCCNG uses the SUID value as both msisdn and user, and passes the fixed string
				// "6" for both the action and the activity id.
				user = msisdn;
				actionId = "6";
				activityId = "6";
				componentId = getString(body, "IVCC_MODULE");
				Integer caseId = getInteger(body, "CASE_MEDIUM_ID");	
				String intId = getString(body, "INTERACTION_ID");			
				String clfUser = getString(body, "USER_NAME");			
				String boostinfo = wintellServices.vccngConvertWintell(activityId, msisdn, actionId, user, componentId, caseId, intId, clfUser, actionContext );
				// The VCCNG URL is the configured base, a question mark, then dn= and the service
				// result.
				url = url + "dn="+boostinfo; 
			} catch (Exception e) {
				url = null;
				throw new WintellHandlerException("IVCC doesn't work corectly.", "IvccWintellHandler", e);
			} 
		}else {
			return false;
		}
		return true;
	}

	private Integer getInteger(Map<String, String> body, String key) throws Exception {
		String val = getString(body, key);
		return Integer.parseInt(val);
	}
	/**
	 * A missing key or a null value raises a plain Exception naming the key, which handle wraps in
	 * WintellHandlerException. getInteger can also throw NumberFormatException for non-numeric
	 * values.
	 */
	private String getString(Map<String, String> body, String key) throws Exception {
		String ret = body.get(key);
		if (ret == null) throw new Exception("the key="+key+" is not defined"); 
		return ret;
	}
	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}
	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the attributes
	 */
	public String getAttributes() {
		return attributes;
	}

	/**
	 * @param attributes the attributes to set
	 */
	public void setAttributes(String attributes) {
		this.attributes = attributes;
	}

	/**
	 * @return the windowName
	 */
	public String getWindowName() {
		return windowName;
	}

}
