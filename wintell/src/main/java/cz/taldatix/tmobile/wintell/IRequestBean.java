/*
 * Local contract of the bean that handles one Wintell request: it starts, logs, fails and stops
 * requests, prepares data before rendering, translates message codes and responds to tab, tree and
 * form actions from the page. Several actions return a String result.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.exceptions.WintellAppException;
import cz.taldatix.tmobile.wintell.exceptions.WintellException;

import javax.ejb.Local;

import org.richfaces.event.TreeToggleEvent;

@Local
public interface IRequestBean
{
	String getWintellEvent();

	public void logAllRequests() throws WintellAppException;

	public void stopRequest();
	
	void startRendering();
	
	void prepareOM() throws WintellException;

	public String translateMessage(String code) throws WintellAppException;

	/**
	 * The second form takes an extra value along with the message code.
	 */
	public String translateMessage(String code, String value) throws WintellAppException;
	
	void setActiveTabId(String activeTabId);
	String getActiveTabId();
	
	String submit();
	String closeAllTabs();
	String closeTab();

	public String submitWeb(WintellOfferActivity offer, int index);

	/**
	 * Tree callbacks: one reports whether a node is shown open, the other receives RichFaces
	 * toggle events.
	 */
	public Boolean adviseNodeOpened(String nodeId, Object data);
	public void toggleListener(TreeToggleEvent event);

	public String toggleDebug();
	
	String failRequest(int code, String reason);

	public void failStatsAndLogs();

	public String handleRequest() throws WintellAppException;

	public void startRequest(String wintellEvent, WintellActionContext ctx);
	
	String getWintellCss();

}
