/* Stand-in for Seam 2 (not served): only what this project calls. */
package org.jboss.seam;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jboss.seam.annotations.Logger;
import org.jboss.seam.log.Log;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Context variables: EVENT is the request, SESSION the HTTP session, APPLICATION the servlet
 * context. The components are declared in WEB-INF/components.xml (name, class, scope, jndi-name);
 * a missing one is created, when asked to, by a JNDI lookup of its jndi-name, else with new.
 */
public class Component {

	private static Map<String, Element> components;

	private final String name;
	private final ScopeType scope;

	private Component(String name, ScopeType scope) {
		this.name = name;
		this.scope = scope;
	}

	/** The declared component of that name, or null. */
	public static Component forName(String name) {
		Element e = declarations().get(name);
		if (e == null)
			return null;
		String scope = e.getAttribute("scope");
		return new Component(name, scope.isEmpty() ? ScopeType.EVENT : ScopeType.valueOf(scope));
	}

	public ScopeType getScope() {
		return scope;
	}

	public static Object getInstance(String name, boolean create) {
		// Only the event, session and application contexts are searched here, while Seam 2 also
		// searches the page, conversation and business-process contexts.
		for (ScopeType scope : new ScopeType[] { ScopeType.EVENT, ScopeType.SESSION, ScopeType.APPLICATION }) {
			Object o = context(scope).get(name);
			if (o != null)
				return o;
		}
		Component component = forName(name);
		return create && component != null ? create(name, component.scope) : null;
	}

	public static Object getInstance(String name, ScopeType scope, boolean create) {
		if (scope == ScopeType.UNSPECIFIED)
			return getInstance(name, create);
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
		Element e = declarations().get(name);
		if (e == null)
			return null;
		Object o;
		try {
			if (!e.getAttribute("jndi-name").isEmpty()) {
				o = new InitialContext().lookup(e.getAttribute("jndi-name"));
			} else {
				o = Class.forName(e.getAttribute("class"), true, Thread.currentThread().getContextClassLoader())
						.getDeclaredConstructor().newInstance();
				injectLog(o);
			}
		} catch (NamingException | ReflectiveOperationException ex) {
			throw new IllegalStateException("cannot create component " + name, ex);
		}
		context(scope).put(name, o);
		return o;
	}

	/** Sets each null @Logger field to a Log of the object's class. */
	public static void injectLog(Object o) throws IllegalAccessException {
		for (Class<?> c = o.getClass(); c != Object.class; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (f.isAnnotationPresent(Logger.class)) {
					f.setAccessible(true);
					if (f.get(o) == null)
						f.set(o, new Log(o.getClass().getName()));
				}
	}

	private static synchronized Map<String, Element> declarations() {
		if (components == null) {
			Map<String, Element> m = new HashMap<String, Element>();
			try (InputStream in = FacesContext.getCurrentInstance().getExternalContext()
					.getResourceAsStream("/WEB-INF/components.xml")) {
				if (in != null) {
					NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
							.getElementsByTagName("component");
					for (int i = 0; i < list.getLength(); i++)
						m.put(((Element) list.item(i)).getAttribute("name"), (Element) list.item(i));
				}
			} catch (Exception ex) {
				throw new IllegalStateException("cannot read WEB-INF/components.xml", ex);
			}
			components = m;
		}
		return components;
	}
}
