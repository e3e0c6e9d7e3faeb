/*
 * Local contract through which the monitoring listener stores request logs and request stats.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.context.WintellActionContext;

import javax.ejb.Local;

@Local
public interface MonitoringLocal {

	void addLog(RequestLogMessage rlm);

	void addStats(WintellStatsMessage ws, WintellActionContext ctx) throws Exception;


	
}
