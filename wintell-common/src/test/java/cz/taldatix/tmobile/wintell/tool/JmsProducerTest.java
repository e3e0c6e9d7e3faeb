/*
 * Tests JmsProducer by sending through an embedded in-VM Artemis broker and reading each message
 * back with receive(). The broker is started once for the class and stopped after all tests. It is
 * shared by every test, together with the factory cache held in JmsProducer.ServiceLocator.
 * receive() takes whatever message is next on the shared queue, so each test that reads sends
 * exactly one message before reading.
 */
package cz.taldatix.tmobile.wintell.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;

import org.apache.activemq.artemis.core.config.impl.ConfigurationImpl;
import org.apache.activemq.artemis.core.server.embedded.EmbeddedActiveMQ;
import org.apache.activemq.artemis.jms.client.ActiveMQConnectionFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import cz.taldatix.tmobile.wintell.exception.JmsProducerException;
import cz.taldatix.tmobile.wintell.exception.ServiceLocatorException;

/** JmsProducer against an embedded Artemis broker, looked up through Artemis' JNDI (jndi.properties). */
public class JmsProducerTest {

	static final String QUEUE = "queue/wintell/WintellMonitorQueue";
	static EmbeddedActiveMQ broker;

	@BeforeClass
	public static void startBroker() throws Exception {
		// The in-VM acceptor lets clients in this JVM connect without sockets, and turning
		// persistence off keeps the broker from writing journal files.
		broker = new EmbeddedActiveMQ().setConfiguration(new ConfigurationImpl().setPersistenceEnabled(false)
				.setSecurityEnabled(false).addAcceptorConfiguration("in-vm", "vm://0"));
		broker.start();
	}

	@AfterClass
	public static void stopBroker() throws Exception {
		broker.stop();
	}

	@Test
	public void sentMessageArrivesWithPayloadAndCorrelationId() throws Exception {
		new JmsProducer().sendMessage("first", "corr-1", QUEUE);
		ObjectMessage m = receive();
		assertEquals("first", m.getObject());
		assertEquals("corr-1", m.getJMSCorrelationID());
	}

	@Test
	public void staleCachedFactoryIsLookedUpAgainAndTheSendRetried() throws Exception {
		// Closing the cached factory leaves it stale, so sendMessage must fail with it, look the
		// factory up again and retry.
		ConnectionFactory cached = JmsProducer.ServiceLocator.getJmsConnectionFactory("ClusteredConnectionFactory");
		((ActiveMQConnectionFactory) cached).close();

		new JmsProducer().sendMessage("retried", "corr-2", QUEUE);
		assertEquals("retried", receive().getObject());
		// A different instance proves the cache entry was replaced, not reused.
		assertNotSame(cached, JmsProducer.ServiceLocator.getJmsConnectionFactory("ClusteredConnectionFactory"));
	}

	@Test
	public void unknownDestinationEndsInJmsProducerExceptionAndClosesTheConnection() throws Exception {
		// This baseline is taken before the failing send, so that any connection the send leaves
		// open shows up as a surplus.
		int connections = broker.getActiveMQServer().getConnectionCount();
		try {
			new JmsProducer().sendMessage("lost", null, "queue/wintell/NoSuchQueue");
			fail();
		} catch (JmsProducerException e) {
			// Passing the cause as the assertion message shows the actual cause if it is not the
			// wrapped lookup failure.
			assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof ServiceLocatorException);
		}
		// The server sees a connection close asynchronously, so this polls up to 50 times at 100
		// ms, about 5 s, before comparing.
		for (int i = 0; i < 50 && broker.getActiveMQServer().getConnectionCount() > connections; i++)
			Thread.sleep(100);
		assertEquals(connections, broker.getActiveMQServer().getConnectionCount());
	}

	/**
	 * Opens its own connection from the same cached factory; start() is needed before the consumer
	 * is delivered anything. receive(5000) yields null after 5 s, and the caller then fails on
	 * getObject(). Try-with-resources closes the connection and with it the session and consumer.
	 */
	static ObjectMessage receive() throws Exception {
		ConnectionFactory cf = JmsProducer.ServiceLocator.getJmsConnectionFactory("ClusteredConnectionFactory");
		try (Connection c = cf.createConnection()) {
			c.start();
			Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageConsumer consumer = s.createConsumer((Queue) JmsProducer.ServiceLocator.getJmsDestination(QUEUE));
			return (ObjectMessage) consumer.receive(5000);
		}
	}
}
