/*
 * Builds a client port by reading the WSDL at the given URL with ?wsdl appended. It then points
 * the port's endpoint address back at that same URL.
 */
package cz.taldatix.tmobile.http.ws.client;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;

/**
 * Gives a port of the http providers web service published at a URL.
 */
public class ServiceFactory {

	public static final String NAMESPACE = "http://cz.nextoraone.tmobile.wintell/http-providers";

	public static ProvidersServiceImpl getServiceProvider(String url) throws MalformedURLException {
		QName qname = new QName(NAMESPACE, "ProvidersServiceImplService");
		// Setting the endpoint address afterwards makes calls go to url itself, even if the WSDL
		// names some other address.
		ProvidersServiceImpl port = new ProvidersServiceImplService(new URL(url + "?wsdl"), qname)
				.getProvidersServiceImplPort();
		((BindingProvider) port).getRequestContext().put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, url);
		return port;
	}
}
