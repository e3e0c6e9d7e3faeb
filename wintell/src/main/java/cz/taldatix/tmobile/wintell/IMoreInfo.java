/*
 * Local contract for a view that shows extra detail items for a selected offer, with a session
 * check and helpers that resolve named values and month names.
 */
package cz.taldatix.tmobile.wintell;

import java.util.List;

import javax.ejb.Local;

@Local
public interface IMoreInfo
{
	String checkSession();
	
	WintellOfferActivity getOfferActivity();
	WintellOffer getOffer();
	MoreInfoGroup getmoreInfoGroup();
	
	String getObjectTitle();
	String getTabId();
	
	List<MoreInfoItem> getMoreInfoItems();

	String getValue(String valName, Integer valIndex);
	String getMonth(Integer monthId);
}
