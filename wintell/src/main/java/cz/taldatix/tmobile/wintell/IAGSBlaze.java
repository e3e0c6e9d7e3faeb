/*
 * Local contract of the AGS bridge: three debug calls and a validation call, each taking a
 * platform name, a request model and a log context and throwing WintellAppException on failure. It
 * also exposes accessors for the three trace masks that go with the debug calls.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.ags.model.ActionValidationInput;
import cz.taldatix.tmobile.wintell.ags.model.ActionValidationOutput;
import cz.taldatix.tmobile.wintell.ags.model.Request;
import cz.taldatix.tmobile.wintell.ags.model.Response;
import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.exceptions.WintellAppException;

public interface IAGSBlaze
{
	Response invokeacceptCaseDebugEP(String platform,
			Request request, WintellActionContext ctx) throws WintellAppException;
	
	Response invokefindCallerDebugEP(String platform,
			Request request, WintellActionContext ctx) throws WintellAppException;
	
	Response invokesaveCaseDebugEP(String platform,
			Request request, WintellActionContext ctx) throws WintellAppException;
	
	ActionValidationOutput invokeactionValidationEP(String platform,
			ActionValidationInput request, WintellActionContext ctx) throws WintellAppException;

	/**
	 * Level, target and event masks are read and set independently; the validation call does not
	 * use them.
	 */
	long getPrintLevel();

	void setPrintLevel(long printLevel);

	long getPrintTarget();

	void setPrintTarget(long printTarget);

	long getPrintEvent();

	void setPrintEvent(long printEvent);
}
