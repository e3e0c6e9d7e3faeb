/*
 * Wraps a JAX-WS Service built from a WSDL URL and a service name, and hands out the typed port by
 * its fixed port QName in the shared namespace.
 */
package cz.taldatix.tmobile.http.ws.client;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;

/**
 * Client side of the http providers web service.
 */
public class ProvidersServiceImplService extends Service {

	public ProvidersServiceImplService(URL wsdlLocation, QName serviceName) {
		super(wsdlLocation, serviceName);
	}

	@WebEndpoint(name = "ProvidersServiceImplPort")
	public ProvidersServiceImpl getProvidersServiceImplPort() {
		return getPort(new QName(ServiceFactory.NAMESPACE, "ProvidersServiceImplPort"), ProvidersServiceImpl.class);
	}
}
