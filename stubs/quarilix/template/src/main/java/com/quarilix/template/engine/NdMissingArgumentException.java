/* Stand-in for the quarilix template engine API (not served): only what the providers call. */
package com.quarilix.template.engine;

public class NdMissingArgumentException extends NdTemplateException {

	private static final long serialVersionUID = 1L;

	public NdMissingArgumentException(String name) {
		super("missing argument: " + name);
	}

}
