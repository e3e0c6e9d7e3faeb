/*
 * Builds an AGS action context whose log chain is keyed by the HTTP session id when one is
 * available. The no-argument constructor obtains the id through HttpSessionUtils from the current
 * FacesContext, while the other reads it from a given session.
 */
package cz.taldatix.tmobile.wintell.utils;

import cz.taldatix.tmobile.wintell.context.DefaultWintellActionContext;
import cz.taldatix.tmobile.wintell.context.WintellSubprojectEnum;
import cz.taldatix.tmobile.wintell.logger.identifiers.DefaultLogIdChain;
import cz.taldatix.tmobile.wintell.logger.identifiers.LogIdFactory;

import javax.servlet.http.HttpSession;

import org.jboss.seam.annotations.Name;

@Name("httpSessionContext")
public class HttpSessionContext extends DefaultWintellActionContext {
		
	private static final long serialVersionUID = -3959968513072927471L;
	
	public HttpSessionContext() {
		super(WintellSubprojectEnum.AGS);
		// Any failure is swallowed, so the context is still created, just without a log chain.
		try {
			String httpSessionId = HttpSessionUtils.getHttpSessionId();
			//log chain se nastavi jen pokud je dostupne HttpSession id
			if (httpSessionId!=null)
				this.setLogChain(new DefaultLogIdChain(LogIdFactory.createHttpSessionId(httpSessionId)));
		} catch (Exception e) { 
			//mimo FacesContext neni session dostupna, log chain se nenastavi
		}
	}
	
	public HttpSessionContext(HttpSession session) {
		super(WintellSubprojectEnum.AGS);
		// The session must be non-null, or this call throws NullPointerException.
		String httpSessionId = session.getId();
		if (httpSessionId!=null)
			this.setLogChain(new DefaultLogIdChain(LogIdFactory.createHttpSessionId(httpSessionId)));
	}
	
}
