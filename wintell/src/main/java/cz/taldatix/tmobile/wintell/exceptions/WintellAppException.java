package cz.taldatix.tmobile.wintell.exceptions;

import org.jboss.seam.annotations.ApplicationException;

/**
 * Zakladni trida application-exception. System vyhazuje datovy chyby 
 * (napr. usere-app id nebyl nenalezen v OSS)
 * 
 * Toto jsou pouze aplikacni vyjimky, ktere nemaji za nasledek rollback citace, DB transakci apod. 
 * - pro tuto je nutne pouzit nektery ze standardnich mechanizmu -> Exception nebo RuntimeException.
 */
@ApplicationException(rollback = false, end = false)
public class WintellAppException extends Exception {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -6025441340095424235L;

	/**
	 * Creates a new datagine exception
	 */
	public WintellAppException() {
		super();
	}

	/**
	 * Creates a new datagine exception
	 * 
	 * @param message
	 *            message
	 */
	public WintellAppException(String message) {
		super(message);
	}

	/**
	 * Creates a new datagine exception
	 * 
	 * @param e
	 *            root exception
	 */
	public WintellAppException(Throwable e) {
		// The message is the fixed prefix plus the cause's message, giving "null" text when the
		// cause has none. A null cause throws NullPointerException here.
		super("WintellAppException: " + e.getMessage(), e);
	}

	/**
	 * Creates a new datagine exception
	 * 
	 * @param message
	 *            message
	 * @param e
	 *            root exception
	 */
	public WintellAppException(String message, Throwable e) {
		super(message, e);
	}
}
