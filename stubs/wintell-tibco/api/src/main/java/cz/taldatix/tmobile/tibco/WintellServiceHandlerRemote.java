/* Stand-in for the client API of the wintell-tibco application (a separate deployment). */
package cz.taldatix.tmobile.tibco;

import java.util.Map;

import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.rva.TibRvaError;
import cz.taldatix.tmobile.wintell.rva.TibRvaTimeout;
import cz.taldatix.tmobile.wintell.tibor.TibOrException;
import cz.tmobile.ei.wintell.datatypes.MoreInfoReq;
import cz.tmobile.ei.wintell.datatypes.MoreInfoResp;
import cz.tmobile.ei.wintell.datatypes.WintellRequest;
import cz.tmobile.ei.wintell.datatypes.WintellResponse;

/** Remote view of the bean that bridges wintell to TIBCO (RVA requests, TIBOR messages). */
public interface WintellServiceHandlerRemote {

	String getConfValue(String key);

	boolean isConfValueTrue(String key);

	boolean isConfValueTrueDefaultTrue(String key);

	WintellResponse reqFindCallerAGS(WintellRequest request, String interId, long correlationId,
			WintellActionContext ctx) throws TibRvaError, TibRvaTimeout;

	MoreInfoResp reqMoreInfo(MoreInfoReq request, String interId, long correlationId, WintellActionContext ctx)
			throws TibRvaError, TibRvaTimeout;

	void sendMessageRaw(String messageName, Map<String, String> body, Long processId, WintellActionContext ctx)
			throws TibOrException;

	String vccConvertBoost(String user, String msisdn, Integer actionId, String activityId, String componentId,
			WintellActionContext ctx);

	String vccngConvertWintell(String activityId, String msisdn, String actionId, String user, String componentId,
			Integer caseId, String intId, String clfUser, WintellActionContext ctx);
}
