/* Stand-in for the quarilix template engine API (not served): only what the providers call. */
package com.quarilix.template.engine.provider;

public class NdDesignProviderBooleanArg extends NdDesignProviderArg {

	private final boolean defaultValue;

	public NdDesignProviderBooleanArg(String name, boolean defaultValue) {
		super(name);
		this.defaultValue = defaultValue;
	}

	public boolean getDefaultValue() {
		return defaultValue;
	}
}
