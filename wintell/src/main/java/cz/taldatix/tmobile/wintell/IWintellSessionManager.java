/*
 * Declares the local contract for opening and closing sessions, submitting a tab's data through
 * the remote service handler, and reading per-tab content from a WintellTabRequestCache instead of
 * a tab id.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.tibco.WintellServiceHandlerRemote;
import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.events.AgsEvent;
import cz.taldatix.tmobile.wintell.exceptions.WintellAppException;
import cz.taldatix.tmobile.wintell.exceptions.WintellDGException;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

@Local
public interface IWintellSessionManager {

	/**
	 * The returned long has the same role as the wintellSessionId that closeSession and submitWeb
	 * take.
	 */
	long allocSession(String username, String directoryNumber, String mediumId, int actionId, WintellActionContext actionContext);

	void closeSession(long wintellSessionId, Date endTime);
	
	void submit(WintellTab activeTabtab, WintellTabData activeTabData, WintellServiceHandlerRemote wintellServices,
			WintellStats stats) throws WintellAppException;
	
	/**
	 * Returns an IvccWintellHandler, whose getUrl and getWindowName expose the link it built; it
	 * may also throw WintellDGException, which submit does not declare.
	 */
	IvccWintellHandler submitWeb(WintellTab activeTabtab, WintellTabData activeTabData, long wintellSessionId, int actionId, WintellServiceHandlerRemote wintellServices,
			WintellStats stats) throws WintellAppException, WintellDGException;

	void debugSetButtons(String nodeId, Map<Long, WintellOfferActivityButtons> buttons);

	boolean isSubmitable(WintellTabRequestCache cache);

	List<WintellOfferActivity> getAllOffers(WintellTabRequestCache cache);

	List<WintellOfferActivity> getAllMessages(WintellTabRequestCache cache);

	List<WintellOfferActivityCategory> getAllCategories(WintellTabRequestCache cache);

	List<AgsEvent> getSessionEvents(WintellTabRequestCache cache);

	String getTabTitle(WintellTabRequestCache cache);

	boolean isFocus(WintellTabRequestCache cache);

}
