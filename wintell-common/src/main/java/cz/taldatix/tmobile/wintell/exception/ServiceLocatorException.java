/*
 * A checked WintellException subtype whose four constructors only forward their message and cause,
 * unchanged, to the superclass.
 */
package cz.taldatix.tmobile.wintell.exception;

public class ServiceLocatorException extends WintellException {

    private static final long serialVersionUID = 1234567890L;

    public ServiceLocatorException() {
        super();
    }

    public ServiceLocatorException(String msg) {
        super(msg);
    }

    public ServiceLocatorException(Throwable t) {
        super(t);
    }

    public ServiceLocatorException(String msg, Throwable t) {
        super(msg, t);
    }

}
