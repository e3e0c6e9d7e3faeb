/*
 * Message-driven bean that consumes statistics messages from a JMS queue and passes them to the
 * BlazeStatsLocal bean. For each ObjectMessage it builds a log context from the correlation id,
 * whose part before the first colon names a WintellSubprojectEnum constant. It then calls the Set
 * overload when visited categories are present and the Map overload otherwise. Messages it cannot
 * read, of the wrong payload type, or whose processing throws, mark the container transaction for
 * rollback.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.context.DefaultWintellActionContext;
import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.context.WintellSubprojectEnum;
import cz.taldatix.tmobile.wintell.logger.WintellLogger;
import cz.taldatix.tmobile.wintell.logger.identifiers.LogIdFactory;

import java.util.Date;
import java.util.Map;

import javax.annotation.Resource;
import javax.ejb.ActivationConfigProperty;
import javax.ejb.EJB;
import javax.ejb.MessageDriven;
import javax.ejb.MessageDrivenContext;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

/**
 * Blaze stats updater reading messages from JMS queue
 * 
 */

@MessageDriven
(
	activationConfig = 
	{
		@ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Queue"),
		@ActivationConfigProperty(propertyName = "destination"	, propertyValue = "queue/wintell/BlazeLogQueue"),
		@ActivationConfigProperty(propertyName = "acknowledgeMode"	, propertyValue = "AUTO_ACKNOWLEDGE"),
		@ActivationConfigProperty(propertyName="minSession",propertyValue="4")
	}
)
public class BlazeStatsMDB implements MessageListener
{
	private static final WintellLogger log = WintellLogger.getLogger(BlazeStatsMDB.class);
	// Context used for logging until a message's correlation id yields its own.
	private static final WintellActionContext systemActionContext = new DefaultWintellActionContext(WintellSubprojectEnum.NONE,LogIdFactory.createSystemId());
	
	@EJB
	BlazeStatsLocal blazeStats;
	@Resource
	private MessageDrivenContext context;
	
	@Override
	public void onMessage(Message message)
	{
		if(log.isDebugEnabled())log.debug(systemActionContext,"consumerMDB");
		// Start time, used for the process duration in the final log line.
		long entry = new java.util.Date ().getTime ();
		WintellActionContext ctx = systemActionContext;
		if(message instanceof ObjectMessage)
		{
			ObjectMessage om = (ObjectMessage) message;
			Object o = null;
			try
			{
				o = om.getObject();
				String corelationId = om.getJMSCorrelationID();
				if(corelationId == null)
				{
					log.error(systemActionContext,"corelationId=null");
					// A missing correlation id falls back to the NONE subproject.
					corelationId = "NONE:0";
				}
				// extract preserved context from correlation id
				// and create corresponding context for this thread processing ...
				WintellSubprojectEnum prj = WintellSubprojectEnum.valueOf(corelationId.split(":")[0]);
				// The log id joins the raw correlation id, which is still null in the fallback
				// case, with the JMS message id.
				ctx = new DefaultWintellActionContext(prj, LogIdFactory.createJmsMessageId(om.getJMSCorrelationID() + "/" + om.getJMSMessageID()));
			}
			catch(JMSException e1)
			{
				log.error(systemActionContext, "Got JMSException while getting object from message.", e1);
				// Marks the delivery's transaction for rollback, so the message is not taken as
				// consumed.
				context.setRollbackOnly();
				return;
			}
			// Payloads of any other type are rolled back as well rather than just dropped.
			if(!(o instanceof BlazeStatsMessage))
			{
				log.info(ctx, " not instance of " + BlazeStatsMessage.class.getSimpleName() );
				context.setRollbackOnly();
				return;
			}
			if(log.isDebugEnabled())log.debug(ctx, "casting to " + BlazeStatsMessage.class.getSimpleName() );
			BlazeStatsMessage p = (BlazeStatsMessage) o;
			
			try
			{
				// A non-null visited set takes precedence; otherwise the increment map is used.
				if(p.getVisitedCategories() != null)
				{
					
					if(log.isDebugEnabled())
					{
						// The category list is built only when debug is on; a set {3,5} logs as
						// cats=3,5.
						String cats = "";
						for(Integer categoryId : p.getVisitedCategories())
						{
							if(!"".equals(cats)) cats += ",";
							cats += categoryId;
						}
						log.debug(ctx, "MSISDN=" + p.getMsisdn() + ", cats=" + cats);
					}
					blazeStats.increment(p.getMsisdn(), p.getVisitedCategories());
				}
				else
				{
					if(log.isDebugEnabled())
					{
						String cats = "";
						for(Map.Entry<Integer, Integer> categoryIdCount : p.getIncrementCategories().entrySet())
						{
							Integer categoryId = categoryIdCount.getKey();
							Integer count = categoryIdCount.getValue();
							if(!"".equals(cats)) cats += ",";
							cats += "[cat=" + categoryId + ",count=" + count + "]";
						}
						log.debug(ctx, "MSISDN=" + p.getMsisdn() + ", cats=" + cats);
					}
					blazeStats.increment(p.getMsisdn(), p.getIncrementCategories());
				}
				// deltaDelivery is now minus the JMS send timestamp; process is now minus the time
				// taken at entry.
				log.info(ctx, "done (deltaDelivery=" + (new java.util.Date ().getTime () - om.getJMSTimestamp())
					+ "ms, process=" + (new java.util.Date ().getTime () - entry) 
					+ "ms) for msisdn=" + p.getMsisdn());
				// Returning here is what skips the rollback at the end of the method.
				return;
			}
			catch(Exception e)
			{
				// Processing errors are logged only by exception class name and then fall through
				// to the rollback.
				log.info(ctx, "catch exeption:" + e.getClass().getSimpleName());
			}
		}
		// Reached for messages that are not ObjectMessages and for failed processing.
		context.setRollbackOnly();
	}

}
