/* Stand-in for the quarilix rule server API (not served): only what AGSBean calls. */
package com.quarilix.server.deploy.ejb.session;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import com.quarilix.server.base.NdServiceException;
import com.quarilix.server.base.NdServiceSessionException;
import com.quarilix.server.config.NdServerConfigFactory;
import com.quarilix.server.local.NdDecisionTable;
import com.quarilix.server.local.NdLocalServerException;

import cz.taldatix.tmobile.wintell.ags.model.ActionValidationInput;
import cz.taldatix.tmobile.wintell.ags.model.Request;

/**
 * Base of a stateless session bean that hosts rule services. The configuration names the services
 * (key "services", comma separated); invoking any other service fails. Each service evaluates its
 * decision table (NdDecisionTable).
 */
public abstract class NdStatelessEjb3ServerBean {

	/** The decision table of each rule service, read at initialize; null before. */
	private Map<String, NdDecisionTable> services;

	protected abstract NdServerConfigFactory getServerConfigFactory();

	public void create() {
		services = null;
	}

	public void initialize() throws NdLocalServerException {
		Properties config;
		try {
			config = getServerConfigFactory().createConfig();
		} catch (Exception e) {
			throw new NdLocalServerException("cannot read the server configuration", e);
		}
		Map<String, NdDecisionTable> tables = new HashMap<String, NdDecisionTable>();
		for (String service : config.getProperty("services", "").split("\\s*,\\s*"))
			if (!service.isEmpty())
				tables.put(service, new NdDecisionTable(config, service));
		services = tables;
	}

	public void destroy() {
		services = null;
	}

	protected Object invokeService(String service, String entryPoint, Object session, Object[] args)
			throws NdLocalServerException, NdServiceSessionException, NdServiceException {
		if (services == null)
			throw new NdLocalServerException("server not initialized");
		NdDecisionTable table = services.get(service);
		if (table == null)
			throw new NdServiceException("unknown rule service: " + service);
		if (entryPoint.equals("invokeactionValidationEP"))
			return table.validate((ActionValidationInput) args[0]);
		if (entryPoint.equals("invokefindCallerDebugEP") || entryPoint.equals("invokeacceptCaseDebugEP")
				|| entryPoint.equals("invokesaveCaseDebugEP"))
			return table.decide(entryPoint, (Request) args[0]);
		throw new NdServiceException("entry point " + entryPoint + " is not deployed in " + service);
	}
}
