/*
 * Declares the remote contract for per-tab state addressed by tab id. It covers closing tabs, the
 * default user, RVA and more-info responses, tab data and error messages, plus a DG check and a DG
 * action.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.exceptions.WintellAppException;
import cz.tmobile.ei.wintell.datatypes.MoreInfoResp;
import cz.tmobile.ei.wintell.datatypes.WintellResponse;

import javax.ejb.Remote;

@Remote
public interface IWintellTabsDG {
	
	
	void closeAll();

	void closeTab(String id);

	void remove();

	void destroy();

	void setDefaultClfyUser(String tabId, String clfyLogin);

	void setRvaResponse(String tabId, WintellResponse resp);

	WintellResponse getRvaResponse(String tabId);

	void setMiResp(String tabId, MoreInfoResp miResp);

	MoreInfoResp getMiResp(String tabId);

	WintellTabData getTabData(String tabId);

	boolean isDG(String tabId);

	/**
	 * doDG is the only method here that declares a checked exception, WintellAppException.
	 */
	void doDG(WintellTab tab, final WintellActionContext actionContext) throws WintellAppException;

	void checkLocalInterface();

	void setErrorMessage(String tabId, String title);

	String getErrorMessage(String tabId);
}
