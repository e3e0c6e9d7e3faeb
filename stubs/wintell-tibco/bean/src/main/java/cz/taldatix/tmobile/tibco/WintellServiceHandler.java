/*
 * Stand-in for the wintell-tibco application (a separate deployment that bridges wintell to TIBCO).
 * Configuration answers come from wintell-tibco.properties shipped with it, RVA answers from
 * customers.properties (CustomerData); TIBOR messages are recorded in a file.
 */
package cz.taldatix.tmobile.tibco;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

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

	/**
	 * Records the message as one line "processId TAB name TAB body" (body keys sorted, k=v joined
	 * with &amp;) in wintell-tibco-messages.txt of the server's data directory.
	 */
	public void sendMessageRaw(String messageName, Map<String, String> body, Long processId, WintellActionContext ctx)
			throws TibOrException {
		StringBuilder line = new StringBuilder().append(processId).append('\t').append(messageName).append('\t');
		for (Map.Entry<String, String> e : new TreeMap<String, String>(body).entrySet())
			line.append(line.charAt(line.length() - 1) == '\t' ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
		Path file = Paths.get(System.getProperty("jboss.server.data.dir", "."), "wintell-tibco-messages.txt");
		try {
			synchronized (WintellServiceHandler.class) {
				Files.write(file, (line + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE,
						StandardOpenOption.APPEND);
			}
		} catch (IOException e) {
			throw new TibOrException("cannot send " + messageName + ": " + e.getMessage());
		}
	}

	/** The IVCC boost token: the inputs joined with "|", URL-safe Base64. */
	public String vccConvertBoost(String user, String msisdn, Integer actionId, String activityId, String componentId,
			WintellActionContext ctx) {
		return token(user, msisdn, actionId, activityId, componentId);
	}

	/** The VCC NG token: the inputs joined with "|", URL-safe Base64. */
	public String vccngConvertWintell(String activityId, String msisdn, String actionId, String user, String componentId,
			Integer caseId, String intId, String clfUser, WintellActionContext ctx) {
		return token(activityId, msisdn, actionId, user, componentId, caseId, intId, clfUser);
	}

	static String token(Object... inputs) {
		StringBuilder joined = new StringBuilder();
		for (Object input : inputs)
			joined.append(joined.length() == 0 ? "" : "|").append(input);
		return Base64.getUrlEncoder().withoutPadding().encodeToString(joined.toString().getBytes(StandardCharsets.UTF_8));
	}
}
