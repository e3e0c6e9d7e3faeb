/*
 * Wraps the injected request bean in a retry loop: it creates the event once, then handles and
 * logs the request and returns the handler's result. A RuntimeException replaces the bean through
 * a JNDI lookup. It is retried, with at most five attempts in total, when it is an
 * IllegalStateException or is caused by a transaction rollback or heuristic-mixed outcome. Any
 * other exception leaves the loop. A caught failure is logged and the request is failed with the
 * overloaded error code; stats and logs are failed first when the event was never created.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.logger.WintellLogger;
import cz.taldatix.tmobile.wintell.utils.HttpSessionContext;

import java.io.Serializable;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.HeuristicMixedException;
import javax.transaction.RollbackException;

import org.jboss.seam.annotations.Name;

@Stateless(name="requestBean2")
@Name("requestBean2")
public class RequestBean2 implements IRequestBean2,Serializable {
	private static final long serialVersionUID = 1966092609782216170L;

	private static final WintellLogger log = WintellLogger.getLogger(RequestBean2.class);

	@EJB(name = "requestBean")
	private IRequestBean rb;

	/*
	 * Handles the event through the request bean; on transaction failures the bean is
	 * replaced and the request retried, otherwise the request is failed.
	 */
	@Override
	public String getWintellEvent() {
		HttpSessionContext httpSessionContext=new HttpSessionContext();
		Throwable er=null;
		String excS=null;
		// Once set, retries skip getWintellEvent and repeat only handleRequest, so the event is
		// not created twice.
		boolean isEventCreated=false;
		
		try {
		int retryCount = 5;
			
		while(retryCount>0) {
			if (log.isDebugEnabled())
				log.debug(httpSessionContext, "getWintellEvent(before retryCount="+retryCount+"x)");
			
			try
			{
				String ret=null;
				if (!isEventCreated)
				{
					ret=rb.getWintellEvent();
					// Any result other than "success" is returned as it is, without handling or
					// the failure path.
					if (!"success".equals(ret))
						return ret;
					isEventCreated = true;
				}
				
				ret=rb.handleRequest();
				// A failure in logAllRequests is only logged and does not change the returned
				// result.
				try
				{
					rb.logAllRequests();
				}
				catch (Exception e)
				{
					log.error(httpSessionContext,"ERROR in logAllRequests:"+e.getClass().getCanonicalName()+":"+e.getMessage(),e);
				}
				
				return ret;
			}
			catch (RuntimeException e) {
				// replace the bean with a fresh one
				rb = newRequestBeen(httpSessionContext);
				er = e;
				excS = er.getClass().getCanonicalName()+":"+er.getMessage();
				boolean retry=false;
				if (e instanceof IllegalStateException)
					retry=true;
				if (e.getCause()!=null && (e.getCause() instanceof RollbackException || e.getCause() instanceof HeuristicMixedException)) {
					er = e.getCause();
					retry=true;
					excS = e.getClass().getCanonicalName()+"/"+er.getClass().getCanonicalName()+":"+er.getMessage();
				}
					
				if (retry) {
					log.warn(httpSessionContext,"(try to retry "+retryCount+"x) "+excS);
					retryCount--;
				} else {
					break;
				}
			} catch (Exception e) {
				er = e;
				rb = newRequestBeen(httpSessionContext);
				break;
			} 
		} // while
		} catch (Exception e) {
			er=e;
		}
		
		// excS is still null when the failure came from the checked-exception branch or the outer
		// catch.
		if (excS==null)
			excS = er.getClass().getCanonicalName()+":"+er.getMessage();
		log.error(httpSessionContext,"ERROR(OVERLOADED) in getWintellEvent:"+excS,er);

		// event not created
		if (!isEventCreated)
			rb.failStatsAndLogs();
		
		return rb.failRequest(WintellObjectManager.ERROR_CODE_OVERLOADED, "Systém je momentálně přetížen - "+er.getMessage());
	}

	// looks up a fresh request bean
	private IRequestBean newRequestBeen(HttpSessionContext httpSessionContext) throws NamingException {
		InitialContext c=new InitialContext();
		IRequestBean ret = (IRequestBean) c.lookup("java:app/wintell.jar/requestBean");
		return ret;
	}
	
}
