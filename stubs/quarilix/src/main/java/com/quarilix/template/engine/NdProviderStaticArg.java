/* Stand-in for the quarilix template engine API (not served): only what the providers call. */
package com.quarilix.template.engine;

/** One argument of a template, as the engine passes it to setArgs. */
public class NdProviderStaticArg {

	private final String name;
	private final String value;

	public NdProviderStaticArg(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
