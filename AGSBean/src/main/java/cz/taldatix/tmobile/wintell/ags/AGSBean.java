/*
 * A stateless remote EJB that forwards each business call to the service entry point of the same
 * name through the inherited invokeService. Each method packs its arguments into an Object array
 * in the entry point's parameter order, passes the caller's platform unchanged, and casts the
 * returned object to the declared result type. The service configuration comes from
 * getServerConfigFactory. On creation, base setup runs and then initialize.
 */
package cz.taldatix.tmobile.wintell.ags;

import com.quarilix.server.base.NdServiceException;
import com.quarilix.server.base.NdServiceSessionException;
import com.quarilix.server.config.NdServerConfigFactory;
import com.quarilix.server.deploy.ejb.session.NdStatelessEjb3ServerBean;
import com.quarilix.server.local.NdLocalServerException;
import com.quarilix.server.local.NdURLServerConfigFactory;

import cz.taldatix.tmobile.wintell.ags.model.ActionValidationInput;
import cz.taldatix.tmobile.wintell.ags.model.ActionValidationOutput;
import cz.taldatix.tmobile.wintell.ags.model.Request;
import cz.taldatix.tmobile.wintell.ags.model.Response;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.ejb.EJBException;
import javax.ejb.Remote;
import javax.ejb.Stateless;

@Stateless(name="wintell/AGSBean")
@Remote(AGSBusiness.class)
public class AGSBean extends NdStatelessEjb3ServerBean
implements AGSBusiness
{
/**
 * Static logger shared by all bean instances; it records each configuration lookup and any
 * initialization failure.
 */
private static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(AGSBean.class);    

    @Override
	protected NdServerConfigFactory getServerConfigFactory() 
	{
		log.info("getServerConfigFactory");
		// A new factory is built on each call and points at the AGS.server configuration by a
		// relative path.
		return new NdURLServerConfigFactory("../server/wintell1/config/AGS.server");
	}

    public Response invokeacceptCaseDebugEP(String platform, Request request, long printLevel, long printTarget, long printEvent)
            throws NdLocalServerException, NdServiceSessionException, NdServiceException {
        // Element order must match the entry point's parameters: request first, then the three
        // trace masks, boxed because the array holds objects.
        Object[] args = new Object[4];
        args[0] = request;
        args[1] = printLevel;
        args[2] = printTarget;
        args[3] = printEvent;

        // The name string selects the entry point; if the service returns something other than a
        // Response, the cast throws ClassCastException, while a null result passes through as
        // null.
        return (Response) invokeService(platform, "invokeacceptCaseDebugEP", null, args);
    }    
    /**
     * Same packing as invokeacceptCaseDebugEP; only the entry point name differs.
     */
    public Response invokefindCallerDebugEP(String platform, Request request, long printLevel, long printTarget, long printEvent)
            throws NdLocalServerException, NdServiceSessionException, NdServiceException {
        Object[] args = new Object[4];
        args[0] = request;
        args[1] = printLevel;
        args[2] = printTarget;
        args[3] = printEvent;

        return (Response) invokeService(platform, "invokefindCallerDebugEP", null, args);
    }   
    /**
     * Same packing as the other debug methods, sent to the save-case entry point.
     */
    public Response invokesaveCaseDebugEP(String platform, Request request, long printLevel, long printTarget, long printEvent)
            throws NdLocalServerException, NdServiceSessionException, NdServiceException {
        Object[] args = new Object[4];
        args[0] = request;
        args[1] = printLevel;
        args[2] = printTarget;
        args[3] = printEvent;

        return (Response) invokeService(platform, "invokesaveCaseDebugEP", null, args);
    }  
      
    /**
     * Takes no trace masks: the input is the only argument, and the result is cast to
     * ActionValidationOutput.
     */
    public ActionValidationOutput invokeactionValidationEP(String platform, ActionValidationInput input)
            throws NdLocalServerException, NdServiceSessionException, NdServiceException {
        Object[] args = new Object[1];
        args[0] = input;

        return (ActionValidationOutput) invokeService(platform, "invokeactionValidationEP", null, args);
    }

    @PostConstruct
    public void create() {
        // Base setup runs before initialize; an exception from initialize is logged and fails the
        // bean's creation.
        super.create();
        try
        {
            initialize();
        } catch(Exception ex)
        {
            log.error("Error in initialization", ex);
            throw new EJBException(ex);
        }
    }

    @PreDestroy
    public void destroy() {
        // Only delegates teardown to the base class; the @PreDestroy annotation makes the
        // container call it when the instance is discarded.
        super.destroy();
    }

}
