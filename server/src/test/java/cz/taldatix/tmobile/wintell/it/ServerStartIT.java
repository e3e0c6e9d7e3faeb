/*
 * Checks that the started server has deployed its three archives, that the web application answers
 * its root page, and that the server log records a successful first AGSBean call.
 */
package cz.taldatix.tmobile.wintell.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

/** The started server: all three deployments up, the web application answering, the first AGS call made. */
public class ServerStartIT {

	static final Path HOME = Paths.get(System.getProperty("wildfly.home"));

	@Test
	public void deploymentsAreUpAndFirstAgsCallSucceeded() throws Exception {
		Path deployments = HOME.resolve("standalone/deployments");
		for (String ear : new String[] { "wintell-tibco.ear", "AGSBean.ear", "wintell.ear" })
			assertTrue(ear, Files.exists(deployments.resolve(ear + ".deployed")));

		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:8080/wintell/").openConnection();
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>wintell</h1>"));
		}

		String log = Files.readString(HOME.resolve("standalone/log/server.log"));
		// The expected text is spelled as the server writes it in its log.
		assertTrue(log.contains("First call of AGSBean succed"));
		assertFalse(log.contains("First call of AGSBean failed"));
	}
}
