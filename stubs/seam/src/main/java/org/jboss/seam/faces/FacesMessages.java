/* Stand-in for Seam 2 (not served): only what this project calls. */
package org.jboss.seam.faces;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

public class FacesMessages {

	private static final FacesMessages INSTANCE = new FacesMessages();

	public static FacesMessages instance() {
		return INSTANCE;
	}

	public void add(String message) {
		FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(message));
	}
}
