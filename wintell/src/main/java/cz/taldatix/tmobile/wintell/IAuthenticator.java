/*
 * Local contract for a single yes-or-no authentication check.
 */
package cz.taldatix.tmobile.wintell;

import javax.ejb.Local;

@Local
public interface IAuthenticator {
	// authenticate logic
	public boolean authenticate();
}
