/*
 * Persists monitoring records, each call in a transaction of its own (REQUIRES_NEW), so the
 * outcome does not depend on the caller's transaction. addLog links a RequestLog to the
 * GeneralEvent found by the message's request id. addStats copies four phase timings into a
 * RequestStats, linked to an existing event or, when the message has no request id, to a new
 * GeneralEvent it creates.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.events.EventFactory;
import cz.taldatix.tmobile.wintell.events.GeneralEvent;
import cz.taldatix.tmobile.wintell.logger.WintellLogger;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@Local(MonitoringLocal.class)
public class MonitoringBean implements MonitoringLocal, Serializable { 

	private static final long serialVersionUID = 6523813744760486148L;

	private static final WintellLogger log = WintellLogger.getLogger(MonitoringBean.class);

	
	@PersistenceContext(unitName = "wintell")
	private EntityManager em;

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void addLog(RequestLogMessage rlm) {
        // find yields null when no event has that id, and the log is then persisted with a null
        // event.
        GeneralEvent e = em.find(GeneralEvent.class, rlm.getRequestId());
        RequestLog rl = rlm.getRequestLog();
        rl.setEvent(e);
        em.persist(rl);
    }

	@Override
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void addStats(WintellStatsMessage ws, WintellActionContext ctx) throws Exception {
		GeneralEvent e = null;
		Long requestId = ws.getRequestId();
		String chan = ws.getFlag("CH");
		if(requestId != null) {
			e = em.find(GeneralEvent.class, requestId);
			// A request id with no matching event aborts the call before any stats are stored.
			if(e == null) {
				log.error(ctx, "cannot find event for requestId="+requestId);
				throw new Exception("cannot find event for requestId="+requestId);
			}
		}else {
			Map<String, String> mo = new HashMap<String, String>();
			mo.put("EV", "GeneralEvent");
			// The event factory gets a property map: type GeneralEvent, TS as the current time in
			// milliseconds, and the message's CH and INTERID flags.
			mo.put("TS", ""+new Date().getTime());
			mo.put("CH", chan);
			mo.put("INTERID", ws.getFlag("INTERID"));
			try {
				e = EventFactory.createEvent(mo, ctx);
				// The new event is persisted before the stats, so rs can reference it within the
				// same transaction.
				em.persist(e);				
			}catch(Exception ex) {
				log.error(ctx, "cannot create requestId for: CH="+chan, ex);
				throw ex;
			}
		}
		RequestStats rs = new RequestStats();
		rs.setDecisionOverAllTime(ws.getTime(WintellStats.RequestState.ALL));
		rs.setEvalInBlazeTime(ws.getTime(WintellStats.RequestState.EVALUATING_IN_BLAZE));
		rs.setGatheringDataTime(ws.getTime(WintellStats.RequestState.GATHERING_DATA));
		rs.setRequestDeliveryTime(ws.getTime(WintellStats.RequestState.DELIVERY_TIME));
		rs.setNodeId(ws.getNodeId());
		rs.setErrCode(ws.getErrCode());
		rs.setEvent(e);
		em.persist(rs);
	}
}
