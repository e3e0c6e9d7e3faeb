/*
 * Stateless bean that sends one serializable object as a non-persistent JMS message inside its own
 * bean-managed transaction. The queue name picks the target, the message goes through a transacted
 * session on the XA factory, and the commit makes the send final. Any failure rolls back and is
 * rethrown as WintellAppException.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.exceptions.WintellAppException;

import java.io.Serializable;

import javax.annotation.Resource;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.DeliveryMode;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;
import javax.transaction.Status;
import javax.transaction.UserTransaction;

import org.jboss.seam.annotations.Name;

@Stateless(name = "wintellJmsSender")
@TransactionManagement(TransactionManagementType.BEAN)
@Name("wintellJmsSender")
public class WintellJmsSender       
        implements IWintellJmsSender, Serializable
{

	private static final long serialVersionUID = 3147200779660710932L;



	@Resource(mappedName = "java:/JmsXA")
	private transient ConnectionFactory connFactory;

	@Resource(mappedName = "java:jboss/queue/wintell/WintellMonitorQueue")
	private transient Queue monitoringQueue;

	@Resource(mappedName = "java:jboss/queue/wintell/BlazeLogQueue")
	private Queue statsQueue;


	@Resource
	UserTransaction ut;

	public void sendMessage(String queue, Serializable m,
			String jmsCorrelationID) throws WintellAppException {

		Connection connection = null;
		Session session = null;
		MessageProducer sender = null;
		try {
			// Set before begin so the 10-second timeout applies to this transaction.
			ut.setTransactionTimeout(10);
			ut.begin();

			connection = connFactory.createConnection();
			session = connection.createSession(true, Session.AUTO_ACKNOWLEDGE);
			Queue q = null;
			// Only the exact string "monitoringQueue" selects the monitoring queue; any other name
			// goes to the stats queue, and a null name throws into the catch block.
			if ("monitoringQueue".compareTo(queue) == 0) {
				q = monitoringQueue;

			} else {
				q = statsQueue;
			}
			sender = session.createProducer(q);

			ObjectMessage message = session.createObjectMessage(m);
			if (jmsCorrelationID != null)
				message.setJMSCorrelationID(jmsCorrelationID);

			sender.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
			sender.send(message);


			ut.commit();

		} catch (Exception er) {
			try {
				// Rollback errors are ignored so the original error is the one rethrown.
				if (ut.getStatus() != Status.STATUS_ROLLEDBACK)
					ut.rollback();
			} catch (Exception e) {
			}
			
			if (er instanceof WintellAppException) {
				throw (WintellAppException) er;
			} else {
				throw new WintellAppException(er);
			}
		} finally {
			// Closed in reverse order of creation, each guarded so one failed close does not skip
			// the others.
			if (sender != null)
				try {
					sender.close();
				} catch (Exception e) {
				}

			if (session != null)
				try {
					session.close();
				} catch (Exception e) {
				}

			if (connection != null)
				try {
					connection.close();
				} catch (Exception e) {
				}
		}



	}
}
