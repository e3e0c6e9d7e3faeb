/* Stand-in for the quarilix template engine API (not served): only what the providers call. */
package com.quarilix.template.engine;

import java.io.Serializable;

import com.quarilix.repository.naming.NdRepositoryItemReference;

/**
 * Base of value providers whose values are strings: the content, display and Java forms of a value
 * are the same text.
 */
public abstract class NdDefaultTemplateValueProvider implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int VALUE_TYPE_STRING = 5;

	private NdRepositoryItemReference templateRef;

	public abstract void reset(NdProviderContext context) throws NdTemplateException;

	public abstract void setArgs(NdProviderContext context, NdProviderStaticArg[] args) throws NdTemplateException;

	public String getProviderType(NdProviderContext context) {
		return getClass().getName();
	}

	public int getValueType(NdProviderContext context) throws NdTemplateException {
		return VALUE_TYPE_STRING;
	}

	public Class<?> getValueClass(NdProviderContext context) throws NdTemplateException {
		return String.class;
	}

	public Class<?> getDisplayValueClass(NdProviderContext context) throws NdTemplateException {
		return String.class;
	}

	public Object convertToDisplayValue(NdProviderContext context, String content) throws NdTemplateException {
		return content;
	}

	public String convertFromDisplayValue(NdProviderContext context, Object display) throws NdTemplateException {
		return display == null ? null : display.toString();
	}

	public Object convertToJavaObject(NdProviderContext context, String content) throws NdTemplateException {
		return content;
	}

	public String convertFromJavaObject(NdProviderContext context, Object java) throws NdTemplateException {
		return java == null ? null : java.toString();
	}

	public String convertToContentValue(NdProviderContext context, String content) throws NdTemplateException {
		return content;
	}

	public boolean validateInstantiationValue(NdProviderContext context, String value) throws NdTemplateException {
		return value != null;
	}

	protected void checkInstantiationValue(NdProviderContext context, String value) throws NdTemplateException {
		if (!validateInstantiationValue(context, value))
			throw new NdTemplateException("invalid value: " + value);
	}

	public NdRepositoryItemReference createRepositoryItemReference(NdProviderContext context, String ref)
			throws NdTemplateException {
		templateRef = new NdRepositoryItemReference(ref);
		return templateRef;
	}

	public NdRepositoryItemReference getTemplateRefOfInstance(NdProviderContext context) throws NdTemplateException {
		return templateRef;
	}

	protected void missingArgument(String name, NdProviderContext context) throws NdMissingArgumentException {
		throw new NdMissingArgumentException(name);
	}

	protected void missingDynamicArgument(String name, NdProviderContext context, NdTemplateException cause)
			throws NdMissingDynamicArgumentException {
		throw new NdMissingDynamicArgumentException(name, cause);
	}
}
