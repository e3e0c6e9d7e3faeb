package cz.taldatix.tmobile.wintell.utils;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

/**
 * pomocne metody pro praci se session
 */
public class HttpSessionUtils {

	/**
	 * vrati HttpSession id nebo null, pokud nemam aktualni FacesContext
	 * @return HttpSession id nebo null
	 */
	@SuppressWarnings("finally")
	public static String getHttpSessionId() {
		String httpSessionId = null;
		try {
			FacesContext ctx = FacesContext.getCurrentInstance();
			// getSession(true) creates a session when none exists.
			httpSessionId = ((HttpSession) ctx.getExternalContext()
					.getSession(true)).getId();
		} catch (Throwable t) {
			return null;
		} 
		finally {
			// Returning from finally swallows every Throwable, including Errors. The result is
			// null on any failure.
			return httpSessionId;
		}
	}
	
}
