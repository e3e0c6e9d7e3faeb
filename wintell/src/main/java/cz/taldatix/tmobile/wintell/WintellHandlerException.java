/*
 * Checked exception for a failed action handler, carrying the handler's name together with a
 * message and an optional cause.
 */
package cz.taldatix.tmobile.wintell;

public class WintellHandlerException extends Exception {
	private static final long serialVersionUID = 5301550234740991267L;

	private String nameOfHandler;

	public String getNameOfHandler() {
		return nameOfHandler;
	}

    public WintellHandlerException(String message, String nameOfHangler, Throwable e) {
        super(message, e);
        nameOfHandler = nameOfHangler;
    }

	public WintellHandlerException(String message, String nameOfHangler) {
		super(message);
		nameOfHandler = nameOfHangler;
	}

	@Override
	public String toString() {
		// Shows the handler name, then the message on the next line, with neither the class name
		// nor the cause.
		String retString = "Name Of Handler: " + getNameOfHandler() + "\n" + getMessage();
		return retString;
	}
}
