package cz.taldatix.tmobile.wintell;

/**
 * WintellDeployService EJB interface.
 * 
 */
public interface WintellDeployServiceManagement {
	/**
	 * Executes call of AGSBlaze EJB.
	 */
	public void run();
}
