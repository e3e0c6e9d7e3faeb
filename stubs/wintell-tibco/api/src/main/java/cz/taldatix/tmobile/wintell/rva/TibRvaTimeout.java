/* Stand-in for the client API of the wintell-tibco application (a separate deployment). */
package cz.taldatix.tmobile.wintell.rva;

/** An RVA request that got no answer in time; overloaded when the bus refused it for load. */
public class TibRvaTimeout extends Exception {

	private static final long serialVersionUID = 1L;

	private final boolean overloaded;

	public TibRvaTimeout(String message) {
		this(message, false);
	}

	public TibRvaTimeout(String message, boolean overloaded) {
		super(message);
		this.overloaded = overloaded;
	}

	public boolean isOverloaded() {
		return overloaded;
	}
}
