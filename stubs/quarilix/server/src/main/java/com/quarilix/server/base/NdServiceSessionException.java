/* Stand-in for the quarilix rule server API (not served): only what AGSBean calls. */
package com.quarilix.server.base;

public class NdServiceSessionException extends Exception {

	private static final long serialVersionUID = 1L;

	public NdServiceSessionException(String message) {
		super(message);
	}

	public NdServiceSessionException(String message, Throwable cause) {
		super(message, cause);
	}
}
