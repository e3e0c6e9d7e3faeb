/* Stand-in for the quarilix template engine API (not served): only what the providers call. */
package com.quarilix.template.engine;

public interface NdProviderArgInfo {

	NdProviderArgDescriptor getDescriptor(String name) throws NdTemplateException;
}
