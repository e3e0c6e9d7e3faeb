/* Stand-in for Seam 2 (not served): only what this project calls. */
package org.jboss.seam;

import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Context variables: EVENT is the request, SESSION the HTTP session, APPLICATION the servlet
 * context. A missing component is created, when asked to, as the EJB component of that name in
 * module wintell.jar.
 */
public class Component {

	public static Object getInstance(String name, boolean create) {
		for (ScopeType scope : new ScopeType[] { ScopeType.EVENT, ScopeType.SESSION, ScopeType.APPLICATION }) {
			Object o = context(scope).get(name);
			if (o != null)
				return o;
		}
		return create ? create(name, ScopeType.SESSION) : null;
	}

	public static Object getInstance(String name, ScopeType scope, boolean create) {
		Object o = context(scope).get(name);
		return o == null && create ? create(name, scope) : o;
	}

	public static Map<String, Object> context(ScopeType scope) {
		ExternalContext ec = FacesContext.getCurrentInstance().getExternalContext();
		switch (scope) {
		case SESSION:
			return ec.getSessionMap();
		case APPLICATION:
			return ec.getApplicationMap();
		default:
			return ec.getRequestMap();
		}
	}

	private static Object create(String name, ScopeType scope) {
		try {
			Object o = new InitialContext().lookup("java:app/wintell.jar/" + name);
			context(scope).put(name, o);
			return o;
		} catch (NamingException e) {
			return null;
		}
	}
}
