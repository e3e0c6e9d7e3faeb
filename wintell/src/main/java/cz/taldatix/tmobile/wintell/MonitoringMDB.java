/*
 * Consumes ObjectMessages from the WintellMonitorQueue, handing RequestLogMessage payloads to
 * addLog and WintellStatsMessage payloads to addStats. A logging context is derived from each
 * message's correlation id, whose prefix before the first colon names the subproject. A successful
 * store returns at once. JMS errors, non-object messages, unsupported payload types and failed
 * stores all end in setRollbackOnly on the listener's transaction.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.context.DefaultWintellActionContext;
import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.context.WintellSubprojectEnum;
import cz.taldatix.tmobile.wintell.logger.WintellLogger;
import cz.taldatix.tmobile.wintell.logger.identifiers.LogIdFactory;

import java.util.Date;

import javax.annotation.Resource;
import javax.ejb.ActivationConfigProperty;
import javax.ejb.EJB;
import javax.ejb.MessageDriven;
import javax.ejb.MessageDrivenContext;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

@MessageDriven(activationConfig = {
        @ActivationConfigProperty(propertyName="destinationType", propertyValue="javax.jms.Queue"),
        @ActivationConfigProperty(propertyName="destination", propertyValue="queue/wintell/WintellMonitorQueue"),
        @ActivationConfigProperty(propertyName="acknowledgeMode", propertyValue="AUTO_ACKNOWLEDGE"),
        @ActivationConfigProperty(propertyName = "minSession", propertyValue = "4")
})
public class MonitoringMDB implements MessageListener {
	
    private static final WintellLogger log = WintellLogger.getLogger(MonitoringMDB.class);

    // Shared fallback context, used until a message's own context has been built.
    private static final WintellActionContext systemActionContext = new DefaultWintellActionContext(WintellSubprojectEnum.NONE, LogIdFactory.createSystemId());

	@EJB
	MonitoringLocal monitoring;

    @Resource
	private MessageDrivenContext context;
	@Override
    public void onMessage(Message message) {
		if(log.isDebugEnabled()) log.debug(systemActionContext, "consumerMDB");
        // The entry time feeds the process duration in the success log lines.
        long entry = new Date().getTime();
        WintellActionContext ctx = systemActionContext;
        if(message instanceof ObjectMessage) {
	        ObjectMessage om = (ObjectMessage) message;
	        Object o = null;
			try {
				o = om.getObject();
	        
   	        
		        String corelationId = om.getJMSCorrelationID();
		        if(corelationId == null) {
		        	log.error(systemActionContext, "corelationId=null");
		        	// Without a correlation id, "NONE:0" is used so that the prefix resolves to
		        	// NONE.
		        	corelationId = "NONE:0";		        	
		        }
		        
		        // the subproject is the part of the correlation id before the first colon
		    	    WintellSubprojectEnum prj = WintellSubprojectEnum.valueOf(corelationId.split(":")[0]);
			           // valueOf throws IllegalArgumentException for an unknown prefix, and the
			           // JMSException catch below does not handle it. For correlation id NONE:0
			           // and message id M, the log id is built from NONE:0/M.
			           ctx = new DefaultWintellActionContext(prj, LogIdFactory.createJmsMessageId(corelationId+"/"+om.getJMSMessageID()));

			} catch (JMSException e1) {
				log.error(systemActionContext, "Got JMSException while getting object from message.", e1);
				context.setRollbackOnly();				
				return;
			}

	        if (o instanceof RequestLogMessage) {
	           RequestLogMessage rl = (RequestLogMessage) o;
	    		try {
					// addLog runs in its own new transaction, so a stored log stays committed
					// regardless of this listener's transaction.
					monitoring.addLog(rl);
					// deltaDelivery is the current time minus the JMS send timestamp, and process
					// is the current time minus entry. For example, sent at 1000, entry at 1040
					// and done at 1100 give 100ms and 60ms.
					log.info(ctx, "LogRequestMessage:"+rl.getRequestLogId()+": done (deltaDelivery="+(new Date().getTime() - om.getJMSTimestamp())+"ms, process="+(new Date().getTime() - entry)+"ms)");
					return;
				}catch(Exception e) {
					// The failure is logged with the exception class name only, and control falls
					// through to the rollback below.
					log.info(ctx, "catch exeption:"+e.getClass().getSimpleName());
				}
	        }else if (o instanceof WintellStatsMessage) {
		           WintellStatsMessage ws = (WintellStatsMessage) o;
		    		try {
		    			monitoring.addStats(ws, ctx);
						log.info(ctx, "WintellStatsMessage: done (deltaDelivery="+(new Date().getTime() - om.getJMSTimestamp())+"ms, process="+(new Date().getTime() - entry)+"ms)");
						return;
					}catch(Exception e) {
						log.info(ctx, "catch exeption:"+e.getClass().getSimpleName(), e);
					}
			}else {
				log.warn(ctx, " unsupported object type of the message: "+(o == null ? null : o.getClass().getName()));
			}
        }

		// Reached after a failed store, an unsupported payload or a non-object message.
		context.setRollbackOnly();				

    }

}
