/* Stand-in for Seam 2 (not served): only what this project calls. */
package org.jboss.seam.ejb;

import java.lang.reflect.Field;

import javax.faces.context.FacesContext;
import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

import org.jboss.seam.Component;
import org.jboss.seam.ScopeType;
import org.jboss.seam.annotations.In;
import org.jboss.seam.annotations.Out;
import org.jboss.seam.annotations.web.RequestParameter;

/**
 * Bijection for EJB components, bound as a default interceptor in ejb-jar.xml: before a call
 * inside a Faces request it injects @In context variables, @RequestParameter values and @Logger
 * logs; after it, it outjects @Out fields.
 */
public class SeamInterceptor {

	@AroundInvoke
	public Object aroundInvoke(InvocationContext ctx) throws Exception {
		Object target = ctx.getTarget();
		FacesContext faces = FacesContext.getCurrentInstance();
		if (faces == null)
			return ctx.proceed();
		Component.injectLog(target);
		for (Class<?> c = target.getClass(); c != Object.class; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields()) {
				In in = f.getAnnotation(In.class);
				RequestParameter rp = f.getAnnotation(RequestParameter.class);
				if (in != null) {
					f.setAccessible(true);
					f.set(target, Component.getInstance(name(in.value(), f), in.scope(), in.create()));
				} else if (rp != null) {
					f.setAccessible(true);
					String value = faces.getExternalContext().getRequestParameterMap().get(name(rp.value(), f));
					f.set(target, value == null || f.getType() == String.class ? value
							: f.getType().getMethod("valueOf", String.class).invoke(null, value));
				}
			}
		Object result = ctx.proceed();
		for (Class<?> c = target.getClass(); c != Object.class; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields()) {
				Out out = f.getAnnotation(Out.class);
				if (out != null) {
					f.setAccessible(true);
					ScopeType scope = out.scope() == ScopeType.UNSPECIFIED ? ScopeType.EVENT : out.scope();
					Object value = f.get(target);
					if (value == null)
						Component.context(scope).remove(name(out.value(), f));
					else
						Component.context(scope).put(name(out.value(), f), value);
				}
			}
		return result;
	}

	private static String name(String value, Field f) {
		return value.isEmpty() ? f.getName() : value;
	}
}
