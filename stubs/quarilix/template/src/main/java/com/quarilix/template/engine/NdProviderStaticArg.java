/* Stand-in for the quarilix template engine API (not served): only what the providers call. */
package com.quarilix.template.engine;

/** One argument of a template, as the engine passes it to setArgs. */
public class NdProviderStaticArg {

	private final String name;
	private final String value;
	private final String target;

	public NdProviderStaticArg(String name, String value) {
		this(name, value, null);
	}

	/** target: the template element the argument is given for, or null. */
	public NdProviderStaticArg(String name, String value, String target) {
		this.name = name;
		this.value = value;
		this.target = target;
	}

	public String getFullName() {
		return target == null ? name : target + "." + name;
	}

	public String getTarget() {
		return target;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
