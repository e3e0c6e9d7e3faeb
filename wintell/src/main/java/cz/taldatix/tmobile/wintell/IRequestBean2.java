/*
 * Minimal local view that exposes only the current Wintell event.
 */
package cz.taldatix.tmobile.wintell;

import javax.ejb.Local;

@Local
public interface IRequestBean2
{
	String getWintellEvent();
}
