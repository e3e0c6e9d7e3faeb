/*
 * Sends an action log as a TIBCO message when its action class type is TIBCO_MESSAGE; for any
 * other type handle returns false and does nothing. The message body comes from getBody, and the
 * message name is the action class subtype. The process id comes from the action log unless the
 * body carries a parsable TIB_PROCESS_ID. The action log status is set to true only after a
 * successful send; every failure is logged as fatal and handle still returns true.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.tibco.WintellServiceHandlerRemote;
import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.logger.WintellLogger;
import cz.taldatix.tmobile.wintell.logger.identifiers.LogIdFactory;
import cz.taldatix.tmobile.wintell.tibor.TibOrException;

import java.io.Serializable;
import java.util.Map;

import javax.persistence.EntityManager;

public class TiborOutWintellHandler extends WintellHandler implements Serializable {

    private static final long serialVersionUID = 2231301286103411404L;
    private static final WintellLogger log = WintellLogger.getLogger(TiborOutWintellHandler.class);
    
	WintellServiceHandlerRemote wintellServices = null;
	private WintellActionContext actionContext;
	
	public TiborOutWintellHandler(WintellServiceHandlerRemote wintellServices, WintellActionContext actionContext){
		this.wintellServices = wintellServices;
		this.actionContext = actionContext;
	}
	
	public boolean handle(EntityManager em, WintellActionLog al){
		
		WintellActionClass ac = al.getAction().getActionClass();
		if (!"TIBCO_MESSAGE".equals(ac.getClassType()))
			return false;

    	// The status is cleared first, so every exit below except a successful send leaves it
    	// false.
    	al.setStatus(false);
		Long processId = al.getTibProcessId();
		log.info(actionContext,"sending message["+al.getAction().getActionid()+", actionLogId="+al.getActionLogId()+"], TIB_PROCESS_ID="+processId);
		Map<String, String> body = getBody(al, actionContext);
		// a TIB_PROCESS_ID in the body overrides the one from the action log
		if (body.get("TIB_PROCESS_ID")!= null){
			 // A non-numeric value is swallowed, and the process id from the action log is kept.
			 try{
				processId=Long.parseLong(body.get("TIB_PROCESS_ID"));
			 }catch(Exception e){}
		}
		
		// Neither the action log nor the body gave a process id: the action counts as handled but
		// stays failed.
		if (processId==null){
			String errMsg="error when sendig message "+
					  "[actionId:"+al.getAction().getActionid()+"]: no TIB_PROCESS_ID can be counted";
			log.fatal(actionContext,errMsg);
			return true;
		}
	
		// Logging from here on uses a context narrowed by the process id, so send errors can be
		// traced to it.
		WintellActionContext tibProcessIdCtx = actionContext.getMoreSpecificContext(LogIdFactory.createTibProcessId(processId));
		String msgName=ac.getSubType();
		
		try{
			wintellServices.sendMessageRaw(msgName, body, processId, tibProcessIdCtx);
			al.setStatus(true);
		}catch(TibOrException er){
			String errMsg="error when sendig message"+
						  "[actionId:"+al.getAction().getActionid()+"]:"+
						  er.getMessage();
			log.fatal(tibProcessIdCtx,errMsg, er);
		}		
		catch(Exception e){
			// Any other failure from the service call is logged as the service not being ready.
			log.fatal(tibProcessIdCtx,"Tibor is not ready: "+e.getMessage(), e);
		}

		return true;
	}
		
}
