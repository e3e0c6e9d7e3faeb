/* Stand-in for Seam 2 (not served): only what this project calls. */
package org.jboss.seam.web;

import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.beans.Introspector;
import java.util.Enumeration;

import javax.servlet.Filter;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;

/** A servlet filter whose init-params set its bean properties. */
public abstract class AbstractFilter implements Filter {

	/**
	 * Seam's AbstractFilter.init only keeps the servlet context; this stub instead copies each
	 * init-param onto a same-named writable bean property.
	 */
	public void init(FilterConfig config) throws ServletException {
		try {
			for (Enumeration<String> names = config.getInitParameterNames(); names.hasMoreElements();) {
				String name = names.nextElement();
				for (PropertyDescriptor pd : Introspector.getBeanInfo(getClass()).getPropertyDescriptors()) {
					if (pd.getName().equals(name) && pd.getWriteMethod() != null) {
						PropertyEditor editor = PropertyEditorManager.findEditor(pd.getPropertyType());
						editor.setAsText(config.getInitParameter(name));
						pd.getWriteMethod().invoke(this, editor.getValue());
					}
				}
			}
		} catch (Exception e) {
			throw new ServletException(e);
		}
	}

	public void destroy() {
	}
}
