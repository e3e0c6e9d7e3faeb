/*
 * Base checked exception extended by the other two exceptions shown; each constructor forwards
 * message and cause unchanged to Exception.
 */
package cz.taldatix.tmobile.wintell.exception;

public class WintellException extends Exception {

    private static final long serialVersionUID = 1234567890L;

    public WintellException() {
        super();
    }

    public WintellException(String msg) {
        super(msg);
    }

    public WintellException(Throwable t) {
        super(t);
    }

    public WintellException(String msg, Throwable t) {
        super(msg, t);
    }

}
