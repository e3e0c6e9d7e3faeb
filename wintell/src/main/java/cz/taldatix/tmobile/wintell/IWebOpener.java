/*
 * Local contract describing a page to open: a URL, a form name, GET or POST chosen by two separate
 * setters, and parameters that can be set one at a time or replaced as a whole map.
 */
package cz.taldatix.tmobile.wintell;

import java.util.Map;

import javax.ejb.Local;

@Local
public interface IWebOpener
{
	public String getPageUrl();
	public void setPageUrl(String pageUrl);

	public String getFormName();
	public void setFormName(String formName);

	public String getMethod();
	public void setGetMethod();
	public void setPostMethod();

	public void setParam(String key, String value);
	public Map<String, String> getParams();
	public void setParams(Map<String, String> params);
}
