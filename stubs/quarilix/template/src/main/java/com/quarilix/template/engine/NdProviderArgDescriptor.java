/* Stand-in for the quarilix template engine API (not served): only what the providers call. */
package com.quarilix.template.engine;

public class NdProviderArgDescriptor {

	public static final int SINGLE_VALUE = 0;

	private final int kind;
	private final boolean multiple;

	public NdProviderArgDescriptor(int kind, boolean multiple) {
		this.kind = kind;
		this.multiple = multiple;
	}

	public int getKind() {
		return kind;
	}

	public boolean isMultiple() {
		return multiple;
	}
}
