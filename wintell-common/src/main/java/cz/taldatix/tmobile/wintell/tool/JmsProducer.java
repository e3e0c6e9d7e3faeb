package cz.taldatix.tmobile.wintell.tool;

import cz.taldatix.tmobile.wintell.exception.JmsProducerException;
import cz.taldatix.tmobile.wintell.exception.ServiceLocatorException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Generic helper for posting messages on JMS queue/topic. Handles resource
 * initialization via JNDI and in case of a broken connection, it clears the
 * cache and tries to reestablish the connection.
 * 
 */
public class JmsProducer {

	/**
	 * Total attempts per send: the first try plus one retry after the cache is cleared.
	 */
	private static final int MAX_FAILURES = 2;

	/**
	 * Shared by all instances and by ServiceLocator, and keyed by JNDI name; every access
	 * synchronizes on this map.
	 */
	private static Map<String, Object> lookupCache = new HashMap<String, Object>();

	public JmsProducer() {
	}

	/**
	 * Generic method for posting messages on queue/topic.
	 * 
	 * 
	 * @param payload
	 *            - any serializable object
	 * @param jmsCorrelationID
	 *            - JMSCorrelationID to be set on posted JMS message (null -
	 *            NEVER SET)
	 * @param destinationJndiName
	 *            - name of the destination
	 * @throws JmsProducerException
	 */
	public void sendMessage(Serializable payload, String jmsCorrelationID,
			String destinationJndiName) throws JmsProducerException {

		// on failure clear the lookup cache and retry once
		for (int i = 1;; i++) {
			// After a failure on the first attempt the cached lookups are cleared, so the retry
			// does fresh JNDI lookups. A failure on the second attempt is wrapped in
			// JmsProducerException.
			try {
				// Always sends through the connection factory bound as
				// "ClusteredConnectionFactory".
				sendMessage(payload, jmsCorrelationID,
						"ClusteredConnectionFactory", destinationJndiName);
				break;
			} catch (Exception e) {
				if (i < MAX_FAILURES) {
					synchronized (lookupCache) {
						lookupCache.clear();
					}
				} else {
					throw new JmsProducerException(e);
				}
			}
		}
	}

	/**
	 * Send message on the specified channel
	 * 
	 * @param payload
	 * @param jmsCorrelationID
	 *            - can be not set (null)
	 * @param connectionFactoryJndiName
	 * @param destinationJndiName
	 * @throws JmsProducerException
	 * @throws ServiceLocatorException
	 * @throws JMSException
	 */
	public void sendMessage(Serializable payload, String jmsCorrelationID,
			String connectionFactoryJndiName, String destinationJndiName)
			throws JmsProducerException, ServiceLocatorException, JMSException {

		ConnectionFactory connectionFactory = null;
		Connection connection = null;
		Session session = null;
		Destination destination = null;
		MessageProducer messageProducer = null;
		ObjectMessage message = null;

		connectionFactory = ServiceLocator
				.getJmsConnectionFactory(connectionFactoryJndiName);
		connection = connectionFactory.createConnection();
		try {
			// The session is non-transacted, so the message is handed over on send without a commit.
			session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			destination = ServiceLocator.getJmsDestination(destinationJndiName);
			messageProducer = session.createProducer(destination);
			message = session.createObjectMessage(payload);

			// A null correlation ID leaves the header unset.
			if (jmsCorrelationID != null) {
				message.setJMSCorrelationID(jmsCorrelationID);
			}

			messageProducer.send(message);

			messageProducer.close();
			session.close();
		} finally {
			connection.close();
		}

	}

	/**
	 * Caches JNDI results in lookupCache. Factories and destinations share that map, so one name
	 * must not be used for both kinds.
	 */
	public static class ServiceLocator {

		private ServiceLocator() {
		}

		public static ConnectionFactory getJmsConnectionFactory(
				String jmsConnectionFactoryJndiName)
				throws ServiceLocatorException {

			synchronized (lookupCache) {
				if (lookupCache.containsKey(jmsConnectionFactoryJndiName)) {
					return (ConnectionFactory) lookupCache
							.get(jmsConnectionFactoryJndiName);
				}

				ConnectionFactory jmsConnectionFactory = null;

				try {
					// The lookup runs while holding the lock, so concurrent callers wait on JNDI.
					// A failed lookup caches nothing.
					Context ctx = new InitialContext();
					jmsConnectionFactory = (ConnectionFactory) ctx
							.lookup(jmsConnectionFactoryJndiName);
					lookupCache.put(jmsConnectionFactoryJndiName,
							jmsConnectionFactory);
					ctx.close();
				} catch (ClassCastException cce) {
					throw new ServiceLocatorException(cce);
				} catch (NamingException ne) {
					throw new ServiceLocatorException(ne);
				}

				return jmsConnectionFactory;

			}
		}

		public static Destination getJmsDestination(String jmsDestinationJndiName)
				throws ServiceLocatorException {
			synchronized (lookupCache) {
				if (lookupCache.containsKey(jmsDestinationJndiName)) {
					return (Destination) lookupCache.get(jmsDestinationJndiName);
				}

				Destination jmsDestination = null;

				try {
					Context ctx = new InitialContext();
					jmsDestination = (Destination) ctx
							.lookup(jmsDestinationJndiName);
					lookupCache.put(jmsDestinationJndiName, jmsDestination);
					ctx.close();
				} catch (ClassCastException cce) {
					throw new ServiceLocatorException(cce);
				} catch (NamingException ne) {
					throw new ServiceLocatorException(ne);
				}

				return jmsDestination;
			}

		}
	}

}
