/*
 * Remote interface under which AGSBean is published. It exposes three debug entry points that
 * share one signature and one action validation call. Each method takes a platform name and
 * declares the local-server, session and service exceptions that the bean's forwarding can raise.
 */
package cz.taldatix.tmobile.wintell.ags;

import com.quarilix.server.base.NdServiceException;
import com.quarilix.server.base.NdServiceSessionException;
import com.quarilix.server.local.NdLocalServerException;

import cz.taldatix.tmobile.wintell.ags.model.ActionValidationInput;
import cz.taldatix.tmobile.wintell.ags.model.ActionValidationOutput;
import cz.taldatix.tmobile.wintell.ags.model.Request;
import cz.taldatix.tmobile.wintell.ags.model.Response;

public interface AGSBusiness
{    
/**
 * platform is passed unchanged to invokeService; the trace masks printLevel, printTarget and
 * printEvent follow request in this same order.
 */
public Response invokeacceptCaseDebugEP(String platform, Request request, long printLevel, long printTarget, long printEvent)
        throws NdLocalServerException, NdServiceSessionException, NdServiceException;
    
/**
 * Uses the same parameter order as invokeacceptCaseDebugEP; the bean forwards it to the entry
 * point of the same name.
 */
public Response invokefindCallerDebugEP(String platform, Request request, long printLevel, long printTarget, long printEvent)
        throws NdLocalServerException, NdServiceSessionException, NdServiceException; 

/**
 * Uses the same signature as the other two debug calls and is forwarded to the save-case entry
 * point.
 */
public Response invokesaveCaseDebugEP(String platform, Request request, long printLevel, long printTarget, long printEvent)
        throws NdLocalServerException, NdServiceSessionException, NdServiceException; 
    

/**
 * Carries a single input object with no trace masks and returns the service's validation result.
 */
public ActionValidationOutput invokeactionValidationEP(String platform, ActionValidationInput input)
        throws NdLocalServerException, NdServiceSessionException, NdServiceException;
}
