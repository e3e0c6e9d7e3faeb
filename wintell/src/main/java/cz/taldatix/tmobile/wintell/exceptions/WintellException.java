package cz.taldatix.tmobile.wintell.exceptions;

import org.jboss.seam.annotations.ApplicationException;

/**
 * Datagine Basic Exception -> normal application exception (fakticky prazdna)
 */
@ApplicationException(rollback = false, end = false)
public class WintellException extends Exception {

	/**
	 * Changing this value breaks deserialization of earlier serialized instances.
	 */
	private static final long serialVersionUID = 7344867382629496940L;

	/**
	 * Creates a new datagine util exception
	 * 
	 * @param message
	 *            message
	 */
	public WintellException(String message) {
		super(message);
	}

	/**
	 * Creates a new datagine exception
	 * 
	 * @param e
	 *            root exception
	 */
	public WintellException(Throwable e) {
		// The message is the fixed prefix plus the cause's message. A null cause throws
		// NullPointerException.
		super("WintellAppException: " + e.getMessage(), e);
	}

	/**
	 * Creates a new datagine util exception
	 * 
	 * @param msg
	 *            message
	 * @param e
	 *            parent exception
	 */
	public WintellException(final String msg, final Throwable e) {
		super(msg, e);
	}
}
