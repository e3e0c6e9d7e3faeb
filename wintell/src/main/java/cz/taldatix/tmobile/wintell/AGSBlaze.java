/*
 * Stateless local bean that forwards AGS calls to an AGSBusiness bean and wraps failures in
 * WintellAppException. Each invoke method first runs ensureConnected, which does a JNDI lookup
 * only while the reference is still null, then makes the call in a new transaction. The three
 * debug variants also pass the printLevel, printTarget and printEvent masks held in the bean; the
 * validation call passes none. The static testSwitchPlatform helpers read BlazePlatfomSwitch rows
 * to find a per-MSISDN or per-user platform, returning null when neither has a row.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.ags.AGSBusiness;
import cz.taldatix.tmobile.wintell.ags.model.ActionValidationInput;
import cz.taldatix.tmobile.wintell.ags.model.ActionValidationOutput;
import cz.taldatix.tmobile.wintell.ags.model.Request;
import cz.taldatix.tmobile.wintell.ags.model.Response;
import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.events.AgsEvent;
import cz.taldatix.tmobile.wintell.exceptions.WintellAppException;
import cz.taldatix.tmobile.wintell.logger.WintellLogger;

import javax.annotation.PreDestroy;
import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.persistence.EntityManager;

@Stateless(name = "AGSBlaze")
@Local( {
	IAGSBlaze.class
})
public class AGSBlaze implements IAGSBlaze
{
	public static final String DEFAULT_PLATFORM = "AGSProduction";
	private static final WintellLogger log = WintellLogger.getLogger(AGSBlaze.class);
	// trace bit masks passed to the AGS server with each debug call
	private long printLevel = 255;
	private long printTarget = 2;
	private long printEvent = 63;

	// The container injects this reference; ensureConnected uses the same JNDI name as a fallback
	// while the field is still null.
	@EJB(lookup = "java:global/AGSBean/AGSBean/wintell/AGSBean")
	private AGSBusiness _server = null;

	protected static Context getInitialContext() throws Exception
	{
		return new InitialContext();
	}

    @PreDestroy
	public void destroyBean()
	{
	}
 
	@SuppressWarnings("static-access")
	private void ensureConnected(WintellActionContext actionContext) throws WintellAppException
	{
		// The lookup runs only on a null reference, so once it succeeds the reference is reused by
		// later calls on this bean instance.
		if (_server == null)
		{
			log.info(actionContext,"Trying to connect to blaze...");
			try
			{
				Context ctx = getInitialContext();
				_server = (AGSBusiness) ctx.lookup("java:global/AGSBean/AGSBean/wintell/AGSBean");
			}
			catch (Exception e)
			{
				// Keeps the reference null so the next call tries the lookup again.
				_server = null;
				log.fatal(actionContext, "Exception when connecting to Blaze: " +  e.getMessage(), e); 
				throw new WintellAppException(e);
			}
		}
	}
		
	// REQUIRES_NEW runs the AGS call in its own transaction, separate from any transaction the
	// caller holds; the other invoke methods use the same setting.
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public Response invokeacceptCaseDebugEP(String platform, Request request, WintellActionContext ctx) throws WintellAppException
	{
		ensureConnected(ctx);
		try
		{
			// The masks sent here are whatever values the setters last stored on this instance.
			Response response = _server.invokeacceptCaseDebugEP(platform, request, printLevel, printTarget, printEvent);
			return response;
		}
		catch (Exception e)
		{
			throw new WintellAppException(e);
		}
	}

	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public Response invokefindCallerDebugEP(String platform, Request request, WintellActionContext ctx) throws WintellAppException
	{
		ensureConnected(ctx);
		try
		{
			Response response = _server.invokefindCallerDebugEP(platform, request, printLevel, printTarget, printEvent);
			return response;
		}
		catch (Exception e)
		{
			throw new WintellAppException(e);
		}
	}

	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public Response invokesaveCaseDebugEP(String platform, Request request, WintellActionContext ctx) throws WintellAppException
	{
		ensureConnected(ctx);
		try
		{
			Response response = _server.invokesaveCaseDebugEP(platform, request, printLevel, printTarget, printEvent);
			return response;
		}
		catch (Exception e)
		{
			throw new WintellAppException(e);
		}
	}

	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public ActionValidationOutput invokeactionValidationEP(String platform, 
			ActionValidationInput request, WintellActionContext ctx) throws WintellAppException
	{
		ensureConnected(ctx);
		try
		{
			// Validation takes no trace masks, unlike the three debug calls.
			ActionValidationOutput response = _server.invokeactionValidationEP(platform, request);
			return response;
		}
		catch (Exception e)
		{
			throw new WintellAppException(e);
		}
	}

	// The masks are instance fields of a stateless bean, so a value set through these setters
	// holds only for the pooled instance that received it; a later call may be served by another
	// instance still holding 255, 2 and 63.
	public long getPrintLevel()
	{
		return printLevel;
	}

	public void setPrintLevel(long printLevel)
	{
		this.printLevel = printLevel;
	}

	public long getPrintTarget()
	{
		return printTarget;
	}

	public void setPrintTarget(long printTarget)
	{
		this.printTarget = printTarget;
	}

	public long getPrintEvent()
	{
		return printEvent;
	}

	public void setPrintEvent(long printEvent)
	{
		this.printEvent = printEvent;
	}

	// selects a non-default platform configured for the MSISDN, or else for the user
	public static String testSwitchPlatform(EntityManager em, AgsEvent e, WintellActionContext ctx)
	{
		// platform starts as null, so the MSISDN lookup always runs; the USER lookup runs only
		// when no MSISDN row exists, and the result stays null when neither has one.
		String platform = null;
		if (platform == null)
		{
			platform = testSwitchPlatform(em, "MSISDN", e.getMsisdn(), ctx);
		}
		if (platform == null)
		{
			platform = testSwitchPlatform(em, "USER", e.getUsr(), ctx);
		}
		return platform;
	}
	
	private static String testSwitchPlatform(EntityManager em, String type, String id, WintellActionContext ctx)
	{
		// em.find returns null when no row has the id built from type and id, so a missing row
		// means no override for that key.
		BlazePlatfomSwitch plSwitch = em.find(BlazePlatfomSwitch.class, BlazePlatfomSwitch.newId(type, id));
		String platform = null;
		if (plSwitch != null)
		{
			platform = plSwitch.getPlatform();
			log.info(ctx, "platform: " + platform + ", was used based on " + type + " params");
		}
		return platform;
	}
}
