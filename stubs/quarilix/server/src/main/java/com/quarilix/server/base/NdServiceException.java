/* Stand-in for the quarilix rule server API (not served): only what AGSBean calls. */
package com.quarilix.server.base;

public class NdServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public NdServiceException(String message) {
		super(message);
	}

	public NdServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
