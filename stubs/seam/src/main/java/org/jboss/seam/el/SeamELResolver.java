/* Stand-in for Seam 2 (not served): only what this project calls. */
package org.jboss.seam.el;

import java.beans.FeatureDescriptor;
import java.util.Iterator;

import javax.el.ELContext;
import javax.el.ELResolver;
import javax.faces.context.FacesContext;

import org.jboss.seam.Component;

/** Resolves a top-level EL name that is a declared component to its instance, creating it if needed. */
public class SeamELResolver extends ELResolver {

	@Override
	public Object getValue(ELContext context, Object base, Object property) {
		if (base != null || !(property instanceof String) || FacesContext.getCurrentInstance() == null
				|| Component.forName((String) property) == null)
			return null;
		Object o = Component.getInstance((String) property, true);
		context.setPropertyResolved(true);
		return o;
	}

	@Override
	public Class<?> getType(ELContext context, Object base, Object property) {
		return null;
	}

	@Override
	public void setValue(ELContext context, Object base, Object property, Object value) {
	}

	@Override
	public boolean isReadOnly(ELContext context, Object base, Object property) {
		return false;
	}

	@Override
	public Iterator<FeatureDescriptor> getFeatureDescriptors(ELContext context, Object base) {
		return null;
	}

	@Override
	public Class<?> getCommonPropertyType(ELContext context, Object base) {
		return base == null ? Object.class : null;
	}
}
