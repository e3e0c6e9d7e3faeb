/* Stand-in for the quarilix rule server API (not served): only what AGSBean calls. */
package com.quarilix.server.local;

public class NdLocalServerException extends Exception {

	private static final long serialVersionUID = 1L;

	public NdLocalServerException(String message) {
		super(message);
	}

	public NdLocalServerException(String message, Throwable cause) {
		super(message, cause);
	}
}
