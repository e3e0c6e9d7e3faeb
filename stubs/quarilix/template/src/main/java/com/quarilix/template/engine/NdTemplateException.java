/* Stand-in for the quarilix template engine API (not served): only what the providers call. */
package com.quarilix.template.engine;

public class NdTemplateException extends Exception {

	private static final long serialVersionUID = 1L;

	public NdTemplateException(String message) {
		super(message);
	}

	public NdTemplateException(Throwable cause) {
		super(cause);
	}

}
