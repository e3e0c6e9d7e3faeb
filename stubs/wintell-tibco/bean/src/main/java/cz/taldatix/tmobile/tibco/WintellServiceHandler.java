/*
 * Stand-in for the wintell-tibco application (a separate deployment that bridges wintell to TIBCO).
 * Configuration answers come from wintell-tibco.properties shipped with it.
 */
package cz.taldatix.tmobile.tibco;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

import javax.ejb.Remote;
import javax.ejb.Stateless;

import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.rva.TibRvaError;
import cz.taldatix.tmobile.wintell.tibor.TibOrException;
import cz.tmobile.ei.wintell.datatypes.MoreInfoReq;
import cz.tmobile.ei.wintell.datatypes.MoreInfoResp;
import cz.tmobile.ei.wintell.datatypes.WintellRequest;
import cz.tmobile.ei.wintell.datatypes.WintellResponse;

@Stateless(name = "wintell/WintellServiceHandler")
@Remote(WintellServiceHandlerRemote.class)
public class WintellServiceHandler implements WintellServiceHandlerRemote {

	static final Properties CONFIG = load("wintell-tibco.properties");

	static Properties load(String resource) {
		Properties p = new Properties();
		try (InputStream in = WintellServiceHandler.class.getClassLoader().getResourceAsStream(resource)) {
			p.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + resource, e);
		}
		return p;
	}

	public String getConfValue(String key) {
		return CONFIG.getProperty(key);
	}

	public boolean isConfValueTrue(String key) {
		return Boolean.parseBoolean(CONFIG.getProperty(key, "false").trim());
	}

	public boolean isConfValueTrueDefaultTrue(String key) {
		return Boolean.parseBoolean(CONFIG.getProperty(key, "true").trim());
	}

	public WintellResponse reqFindCallerAGS(WintellRequest request, String interId, long correlationId,
			WintellActionContext ctx) throws TibRvaError {
		String msisdn = request.getMSISDN() != null ? request.getMSISDN()
				: CustomerData.msisdnOf(String.valueOf(request.getConsumer().getEXTIDCS()));
		WintellResponse response = new WintellResponse();
		response.setResponseData(CustomerData.customer(msisdn));
		return response;
	}

	public MoreInfoResp reqMoreInfo(MoreInfoReq request, String interId, long correlationId, WintellActionContext ctx)
			throws TibRvaError {
		String msisdn = request.getMSISDN() != null ? request.getMSISDN()
				: CustomerData.msisdnOf(String.valueOf(request.getSubscriberId()));
		return CustomerData.moreInfo(msisdn, request);
	}

	public void sendMessageRaw(String messageName, Map<String, String> body, Long processId, WintellActionContext ctx)
			throws TibOrException {
		throw new TibOrException("TIBOR is not connected");
	}

	public String vccConvertBoost(String user, String msisdn, Integer actionId, String activityId, String componentId,
			WintellActionContext ctx) {
		return null;
	}

	public String vccngConvertWintell(String activityId, String msisdn, String actionId, String user, String componentId,
			Integer caseId, String intId, String clfUser, WintellActionContext ctx) {
		return null;
	}
}
