/* Stand-in for the quarilix template engine API (not served): only what the providers call. */
package com.quarilix.template.engine;

public class NdMissingDynamicArgumentException extends NdTemplateException {

	private static final long serialVersionUID = 1L;

	public NdMissingDynamicArgumentException(String name, Throwable cause) {
		super("missing dynamic argument: " + name + (cause == null ? "" : ": " + cause.getMessage()));
	}

}
