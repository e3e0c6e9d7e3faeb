/* Stand-in for the quarilix template engine API (not served): only what the providers call. */
package com.quarilix.template.engine;

public interface NdConstrainedListProvider {

	String[] getAllowedInstantiationValues(NdProviderContext context) throws NdTemplateException;

	Object[] getAllowedDisplayValues(NdProviderContext context) throws NdTemplateException;

	Object[] getAllowedJavaValues(NdProviderContext context) throws NdTemplateException;
}
