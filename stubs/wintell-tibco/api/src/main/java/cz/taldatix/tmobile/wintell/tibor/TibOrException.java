/* Stand-in for the wintell-tibco client API (a separate application). */
package cz.taldatix.tmobile.wintell.tibor;

public class TibOrException extends Exception {

	private static final long serialVersionUID = 1L;

	public TibOrException(String message) {
		super(message);
	}
}
