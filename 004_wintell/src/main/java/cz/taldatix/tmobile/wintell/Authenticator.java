package cz.taldatix.tmobile.wintell;

import org.jboss.seam.annotations.Logger;
import org.jboss.seam.annotations.Name;
import org.jboss.seam.log.Log;

@Name("authenticator")
public class Authenticator
{
	@Logger
	Log logger;
	
	public boolean authenticate() {
		logger.info("authenticate()");
		return true;
	}
}
