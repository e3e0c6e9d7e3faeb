/* Stand-in for the quarilix template engine API (not served): only what the providers call. */
package com.quarilix.template.engine;

/** What the engine hands a provider: the template being valued. */
public class NdProviderContext {

	private final Object valuedTemplate;

	public NdProviderContext(Object valuedTemplate) {
		this.valuedTemplate = valuedTemplate;
	}

	public Object getValuedTemplate() {
		return valuedTemplate;
	}
}
