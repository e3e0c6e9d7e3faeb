package cz.taldatix.tmobile.wintell;

import org.jboss.seam.Component;
import org.jboss.seam.ScopeType;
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
		// the session is authenticated once a signed request has logged its user in
		IWintellTabs wTabs = (IWintellTabs) Component.getInstance("wintellTabs", ScopeType.SESSION, false);
		return wTabs != null && wTabs.isLogged();
	}
}
