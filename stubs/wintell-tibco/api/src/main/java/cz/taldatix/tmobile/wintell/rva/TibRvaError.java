/* Stand-in for the wintell-tibco client API (a separate application). */
package cz.taldatix.tmobile.wintell.rva;

public class TibRvaError extends Exception {

	private static final long serialVersionUID = 1L;

	public TibRvaError(String message) {
		super(message);
	}
}
