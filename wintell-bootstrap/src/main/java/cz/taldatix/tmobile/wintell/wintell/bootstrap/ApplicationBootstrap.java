package cz.taldatix.tmobile.wintell.wintell.bootstrap;

import javax.ejb.Local;

/**
 * Ensure proper bootstrap of the application
 */
@Local
public interface ApplicationBootstrap {

    /** The application bootstrap name */
    static String NAME = "applicationBootstrap";

    /** The application bootstrap jndi name */
    static String JNDI_NAME = "java:app/wintell-bootstrap/ApplicationBootstrapBean";

    /**
     * Initialize the application
     */
    public void init();

}
