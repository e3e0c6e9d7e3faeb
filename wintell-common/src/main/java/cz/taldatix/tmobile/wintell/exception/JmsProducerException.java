/*
 * A checked WintellException subtype with the four usual constructors, each passing message and
 * cause straight to the superclass.
 */
package cz.taldatix.tmobile.wintell.exception;

public class JmsProducerException extends WintellException {

    private static final long serialVersionUID = 1234567890L;

    public JmsProducerException() {
        super();
    }

    public JmsProducerException(String msg) {
        super(msg);
    }

    public JmsProducerException(Throwable t) {
        super(t);
    }

    public JmsProducerException(String msg, Throwable t) {
        super(msg, t);
    }
}
