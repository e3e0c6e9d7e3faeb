/*
 * Contract for browsing a history of offer activities, filtered by a date range, full text and
 * per-status flags for accepted, offered, declined and message entries. filter applies the current
 * settings, while clear, setup and destroy reset, prepare and release the bean, alongside a
 * session check.
 */
package cz.taldatix.tmobile.wintell;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public interface IWintellHistoryManager {

	public List<WintellOfferActivity> getAllActivities();
	
	/**
	 * The selection uses a concrete ArrayList, while all activities come back as a List.
	 */
	public ArrayList<WintellOfferActivity> getSelectedActivities();

	public void setSelectedActivities(ArrayList<WintellOfferActivity> selectedActivities);

	public String filter();

	public Date getHistoryFrom();

	public void setHistoryFrom(Date historyFrom);

	public Date getHistoryTo();

	public void setHistoryTo(Date historyTo);

	public String getFullText();

	public void setFullText(String fullText);

	public Boolean getShowAccepted();
	
	public void setShowAccepted(Boolean showAccepted);
	
	public Boolean getShowOffered();

	public void setShowOffered(Boolean showOffered);

	public Boolean getShowDeclined();

	public void setShowDeclined(Boolean showDeclined);

	public Boolean getShowMessages();

	public void setShowMessages(Boolean showMessages);

	public void destroy();

	public String clear();

	public String setup();
	
	public String checkSession();

	public String getObjectTitle();
}
