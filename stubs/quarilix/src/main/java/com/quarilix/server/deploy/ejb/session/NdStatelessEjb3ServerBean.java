/* Stand-in for the quarilix rule server API (not served): only what AGSBean calls. */
package com.quarilix.server.deploy.ejb.session;

import java.util.Arrays;
import java.util.Properties;

import com.quarilix.server.base.NdServiceException;
import com.quarilix.server.base.NdServiceSessionException;
import com.quarilix.server.config.NdServerConfigFactory;
import com.quarilix.server.local.NdLocalServerException;

/**
 * Base of a stateless session bean that hosts rule services. The configuration names the services
 * (key "services", comma separated); invoking any other service fails.
 */
public abstract class NdStatelessEjb3ServerBean {

	private Properties config;

	protected abstract NdServerConfigFactory getServerConfigFactory();

	public void create() {
		config = null;
	}

	public void initialize() throws NdLocalServerException {
		try {
			config = getServerConfigFactory().createConfig();
		} catch (Exception e) {
			throw new NdLocalServerException("cannot read the server configuration", e);
		}
	}

	public void destroy() {
		config = null;
	}

	protected Object invokeService(String service, String entryPoint, Object session, Object[] args)
			throws NdLocalServerException, NdServiceSessionException, NdServiceException {
		if (config == null)
			throw new NdLocalServerException("server not initialized");
		if (service == null || !Arrays.asList(config.getProperty("services", "").split("\\s*,\\s*")).contains(service))
			throw new NdServiceException("unknown rule service: " + service);
		throw new NdServiceException("entry point " + entryPoint + " is not deployed in " + service);
	}
}
