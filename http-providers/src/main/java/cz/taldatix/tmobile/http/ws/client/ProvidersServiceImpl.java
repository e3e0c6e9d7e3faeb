/*
 * The JAX-WS contract that the client port implements. Both operations take a login and password
 * on every call, and the WebParam and WebResult names fix the XML element names on the wire.
 */
package cz.taldatix.tmobile.http.ws.client;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

/**
 * The http providers web service: selects over JDBC and syncs a table from a selected result.
 */
@WebService(name = "ProvidersServiceImpl", targetNamespace = ServiceFactory.NAMESPACE)
public interface ProvidersServiceImpl {

	@WebMethod
	@WebResult(name = "result")
	Result select(@WebParam(name = "login") String login, @WebParam(name = "password") String password,
			@WebParam(name = "query") String query, @WebParam(name = "requireColumns") boolean requireColumns);

	/**
	 * update takes a Result as its data, so the output of select can be passed straight in, as the
	 * service test does.
	 */
	@WebMethod
	@WebResult(name = "return")
	Return update(@WebParam(name = "login") String login, @WebParam(name = "password") String password,
			@WebParam(name = "table") String table, @WebParam(name = "keyColumnJoin") String keyColumnJoin,
			@WebParam(name = "flags") Flags flags, @WebParam(name = "data") Result data);
}
