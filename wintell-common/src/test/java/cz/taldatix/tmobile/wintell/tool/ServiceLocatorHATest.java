/*
 * Tests ServiceLocatorHA against a JNP naming server run in a separate JVM by this class's own
 * main. Setup picks two free ports, launches the child with the same Java binary and class path,
 * waits until the naming port accepts, and only then sets the provider URL. The tests bind, look
 * up, remove and create subcontexts on that one server, so names left by one test are visible to
 * the others; the JMS test removes its bindings in a finally block. Teardown clears the URL and
 * destroys the child process.
 */
package cz.taldatix.tmobile.wintell.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;

import org.apache.activemq.artemis.jms.client.ActiveMQConnectionFactory;
import org.apache.activemq.artemis.jms.client.ActiveMQQueue;
import org.jnp.server.Main;
import org.jnp.server.NamingBeanImpl;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import cz.taldatix.tmobile.wintell.exception.ServiceLocatorException;

/** ServiceLocatorHA against a JNP naming server on this machine, found by java.naming.provider.url. */
public class ServiceLocatorHATest {

	static Process jnp;

	@BeforeClass
	public static void startNamingServer() throws Exception {
		// Port 0 makes the OS choose an ephemeral port; freePort returns it after closing the
		// socket.
		int port = freePort();
		// The child is given JNP's context factory, and localhost as the RMI host name so its
		// stubs point at loopback. The first argument is the naming port and the second is the RMI
		// port, in the order main reads them.
		jnp = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Djava.naming.factory.initial=org.jnp.interfaces.NamingContextFactory",
				"-Djava.naming.factory.url.pkgs=org.jboss.naming:org.jnp.interfaces", "-Djava.rmi.server.hostname=localhost",
				ServiceLocatorHATest.class.getName(), "" + port, "" + freePort()).inheritIO().start();
		// Polls up to 100 times at 100 ms, about 10 s; a successful connect breaks out, and if
		// none succeeds the loop gives up without failing.
		for (int i = 0; i < 100; i++) {
			try (Socket s = new Socket("localhost", port)) {
				break;
			} catch (IOException notYet) {
				Thread.sleep(100);
			}
		}
		System.setProperty("java.naming.provider.url", "jnp://localhost:" + port);
	}

	@AfterClass
	public static void stopNamingServer() {
		// Cleared so that later tests in this JVM do not reach the destroyed server.
		System.clearProperty("java.naming.provider.url");
		jnp.destroy();
	}

	@Test
	public void bindLookupUnbindInNestedSubcontext() throws Exception {
		// Each level of the path is created in turn, here wintell and then tabs.
		ServiceLocatorHA.createHaJndiSubcontext("wintell/tabs");
		ServiceLocatorHA.setHaJndiObject("wintell/tabs/active", "tab-1");
		assertEquals("tab-1", ServiceLocatorHA.getHaJndiObject("wintell/tabs/active"));
		ServiceLocatorHA.removeHaJndiObject("wintell/tabs/active");
		try {
			// After removal this lookup throws NameNotFoundException unwrapped, unlike
			// getJmsDestination, which wraps it in ServiceLocatorException.
			ServiceLocatorHA.getHaJndiObject("wintell/tabs/active");
			fail();
		} catch (NameNotFoundException expected) {
		}
	}

	@Test
	public void createSubcontextFailsOnAnExistingLevel() throws Exception {
		ServiceLocatorHA.createHaJndiSubcontext("cluster");
		try {
			// This fails because the first level, cluster, already exists, even though node does
			// not.
			ServiceLocatorHA.createHaJndiSubcontext("cluster/node");
			fail();
		} catch (NameAlreadyBoundException expected) {
		}
	}

	@Test
	public void jmsFactoryAndDestinationAreLookedUp() throws Exception {
		ServiceLocatorHA.setHaJndiObject("ClusteredConnectionFactory", new ActiveMQConnectionFactory("vm://0"));
		ServiceLocatorHA.setHaJndiObject("MonitorQueue", new ActiveMQQueue("Monitor"));
		try {
			assertTrue(ServiceLocatorHA.getJmsConnectionFactory("ClusteredConnectionFactory") instanceof ActiveMQConnectionFactory);
			assertEquals("Monitor", ((ActiveMQQueue) ServiceLocatorHA.getJmsDestination("MonitorQueue")).getQueueName());
			try {
				ServiceLocatorHA.getJmsDestination("UnknownQueue");
				fail();
			} catch (ServiceLocatorException e) {
				assertTrue(e.getCause() instanceof NameNotFoundException);
			}
		} finally {
			// Removed in finally so the names do not stay on the shared server for other tests.
			ServiceLocatorHA.removeHaJndiObject("ClusteredConnectionFactory");
			ServiceLocatorHA.removeHaJndiObject("MonitorQueue");
		}
	}

	/** The naming server process: a JNP server on the given port and RMI port. */
	public static void main(String[] args) throws Exception {
		NamingBeanImpl naming = new NamingBeanImpl();
		naming.start();
		Main server = new Main();
		server.setNamingInfo(naming);
		server.setPort(Integer.parseInt(args[0]));
		server.setRmiPort(Integer.parseInt(args[1]));
		server.start();
	}

	/**
	 * Returns a port the OS reported free when asked.
	 */
	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}
}
