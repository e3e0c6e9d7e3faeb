/*
 * Publishes an in-memory H2 database as a web service once for the class. Each test builds a
 * provider the way the template engine does, through the provider helper, then checks its allowed
 * values, display conversions, errors or logging. The sql helper and the service use the same DB
 * URL, so rows a test inserts are visible to the service at once. The one extra tariff row a test
 * adds is deleted again in a finally block.
 */
package cz.taldatix.quarilix.psextensions.customprovider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.BeforeClass;
import org.junit.Test;

import com.quarilix.psextensions.customprovider.IdCodeNdJdbcProvider;
import com.quarilix.psextensions.customprovider.LoggedNdJdbcProvider;
import com.quarilix.template.engine.NdDefaultTemplateValueProvider;
import com.quarilix.template.engine.NdMissingArgumentException;
import com.quarilix.template.engine.NdProviderContext;
import com.quarilix.template.engine.NdProviderStaticArg;
import com.quarilix.template.engine.NdTemplateException;
import com.quarilix.template.engine.NdUnsupportedProviderArgException;
import com.quarilix.template.engine.provider.NdDesignProviderArg;

import cz.taldatix.tmobile.http.ws.client.DbServicePublisher;

/**
 * The three providers as the template engine drives them: reset, setArgs, then the allowed values.
 * IdCodeNdJdbcProvider finds the service through the test advdb.properties (port 18391).
 */
public class ValueProvidersTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes.
	 * Without it, the tables made in publish would vanish between the sql calls and the service's
	 * own connections.
	 */
	static final String DB = "jdbc:h2:mem:providers;DB_CLOSE_DELAY=-1";
	static final String SERVICE = "http://localhost:18391/providers";
	static final NdProviderContext CONTEXT = new NdProviderContext("offer-template");

	@BeforeClass
	public static void publish() throws Exception {
		// Seeds two tariffs, ids 60 and 120, which the provider tests expect in that id order.
		sql("create table tariffs(id int, code varchar(20))", "insert into tariffs values(60,'T60'),(120,'T120')");
		// The endpoint is published before any test runs and is never stopped in this class, so it
		// lives for the rest of the JVM.
		DbServicePublisher.publish("org.h2.Driver", DB, SERVICE);
	}

	@Test
	public void httpProviderSelectsOverTheServiceAndCachesTheValues() throws Exception {
		String query = "query=select code from tariffs order by id";
		NdHttpProvider provider = provider(new NdHttpProvider(), "url=" + SERVICE, "user=sa", "password=pw", query);
		assertArrayEquals(new String[] { "T60", "T120" }, provider.getAllowedInstantiationValues(CONTEXT));
		// Asserts that, after the provider has run, the JVM-wide default HTTPS hostname verifier
		// still answers false for localhost.
		assertFalse(HttpsURLConnection.getDefaultHostnameVerifier().verify("localhost", null));

		// A row added after the first fetch must not show up. A second, freshly set-up provider
		// with the same arguments still returns only T60 and T120, so the values outlive the first
		// instance.
		sql("insert into tariffs values(240,'T240')");
		try {
			NdHttpProvider again = provider(new NdHttpProvider(), "url=" + SERVICE, "user=sa", "password=pw", query);
			assertArrayEquals(new Object[] { "T60", "T120" }, again.getAllowedDisplayValues(CONTEXT));
		} finally {
			// Done in finally so the extra row never reaches the other tests, even when the
			// assertion fails.
			sql("delete from tariffs where id = 240");
		}
	}

	@Test
	public void idCodeProviderTakesServiceFromAdvdbAndMapsIdsToCodes() throws Exception {
		// The url, user and password here do not lead to the service, yet the select still
		// succeeds. This shows that these arguments are not what this provider uses to reach it.
		IdCodeNdJdbcProvider provider = provider(new IdCodeNdJdbcProvider(), "url=http://localhost:1/elsewhere",
				"user=nobody", "password=none", "query=select id||'::'||code from tariffs order by id");
		// Each row reads id::code. The instantiation value is the part before the separator and
		// the display value is the whole row: 60::T60 gives 60, and 120 converts back to
		// 120::T120.
		assertArrayEquals(new String[] { "60", "120" }, provider.getAllowedInstantiationValues(CONTEXT));
		assertArrayEquals(new Object[] { "60::T60", "120::T120" }, provider.getAllowedDisplayValues(CONTEXT));
		assertEquals("120::T120", provider.convertToDisplayValue(CONTEXT, "120"));
		assertEquals("60", provider.convertFromDisplayValue(CONTEXT, "60::T60"));
	}

	@Test
	public void loggedJdbcProviderSelectsOverJdbcAndMapsIdsToCodes() throws Exception {
		// The ? in the query is bound from the param argument. With param=0 both rows pass id > 0.
		LoggedNdJdbcProvider provider = provider(new LoggedNdJdbcProvider(), "driver=org.h2.Driver", "url=" + DB,
				"user=sa", "password=pw", "query=select id||'::'||code from tariffs where id > ? order by id", "param=0");
		assertArrayEquals(new String[] { "60", "120" }, provider.getAllowedInstantiationValues(CONTEXT));
		assertArrayEquals(new Object[] { "60::T60", "120::T120" }, provider.getAllowedDisplayValues(CONTEXT));
		assertEquals("60::T60", provider.convertToDisplayValue(CONTEXT, "60"));
		// A null value converts to null rather than throwing.
		assertNull(provider.convertToDisplayValue(CONTEXT, null));
		assertEquals("120", provider.convertFromDisplayValue(CONTEXT, "120::T120"));
	}

	@Test
	public void missingArgumentsAndFailingSelectThrowAndAreNotCached() throws Exception {
		// Captures NdHttpProvider's log4j output in memory so the logged error texts can be
		// checked. The appender is never removed, so it stays attached to that logger.
		StringWriter log = new StringWriter();
		Logger.getLogger(NdHttpProvider.class).addAppender(new WriterAppender(new SimpleLayout(), log));

		// Without a url, the fetch fails with NdMissingArgumentException and the missing name is
		// logged. The next call shows the same for a missing query.
		assertFails(NdMissingArgumentException.class, provider(new NdHttpProvider(), "user=sa", "query=select 1"));
		assertTrue(log.toString(), log.toString().contains("missing argument: url"));
		assertFails(NdMissingArgumentException.class, provider(new NdHttpProvider(), "url=" + SERVICE, "user=sa", "password=pw"));
		assertTrue(log.toString(), log.toString().contains("missing argument: query"));
		// Table later does not exist yet, so the select fails. Once it is created, a new provider
		// with the very same query returns L1, which shows that a failed fetch is not cached.
		String query = "query=select code from later order by code";
		assertFails(NdTemplateException.class, provider(new NdHttpProvider(), "url=" + SERVICE, "user=sa", "password=pw", query));
		assertTrue(log.toString(), log.toString().contains("Error in select"));
		sql("create table later(code varchar(20))", "insert into later values('L1')");
		assertArrayEquals(new String[] { "L1" },
				provider(new NdHttpProvider(), "url=" + SERVICE, "user=sa", "password=pw", query).getAllowedInstantiationValues(CONTEXT));

		// Every argument the provider describes must resolve to a descriptor, while an unknown
		// name such as colour must throw NdUnsupportedProviderArgException.
		NdHttpProvider provider = new NdHttpProvider();
		for (NdDesignProviderArg arg : provider.getArgumentDescriptors(CONTEXT))
			provider.getDescriptor(arg.getName());
		try {
			provider.getDescriptor("colour");
			fail();
		} catch (NdUnsupportedProviderArgException expected) {
		}
	}

	@Test
	public void httpProviderLoadsWithoutLoggingConfiguration() throws Exception {
		// Builds a loader over the same class path but with the bootstrap loader as parent, and
		// sets an empty context class loader. The class is therefore initialised afresh, and
		// nothing can be found through the context loader. The test passes if initialisation does
		// not throw.
		ClassLoader context = Thread.currentThread().getContextClassLoader();
		List<URL> path = new ArrayList<URL>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
			path.add(new File(entry).toURI().toURL());
		try (URLClassLoader fresh = new URLClassLoader(path.toArray(new URL[0]), null)) {
			Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[0], null));
			Class.forName(NdHttpProvider.class.getName(), true, fresh);
		} finally {
			// Restores the thread's original context class loader even on failure, since later
			// tests may run on this thread.
			Thread.currentThread().setContextClassLoader(context);
		}
	}

	/**
	 * Checks the exact exception class, not a subclass. fail() raises an AssertionError, which is
	 * not an Exception, so catch Exception does not swallow it.
	 */
	static void assertFails(Class<? extends Exception> expected, NdHttpProvider provider) {
		try {
			provider.getAllowedInstantiationValues(CONTEXT);
			fail();
		} catch (Exception e) {
			assertEquals(expected, e.getClass());
		}
	}

	/**
	 * Mirrors the engine's order: reset first, then setArgs. Each argument is split at its first =
	 * only, so url=jdbc:h2:mem:providers;DB_CLOSE_DELAY=-1 gives the name url and keeps the rest
	 * whole as the value. An argument with no = throws ArrayIndexOutOfBoundsException.
	 */
	static <T extends NdDefaultTemplateValueProvider> T provider(T provider, String... args) throws Exception {
		NdProviderStaticArg[] templateArgs = new NdProviderStaticArg[args.length];
		for (int i = 0; i < args.length; i++) {
			String[] nameValue = args[i].split("=", 2);
			templateArgs[i] = new NdProviderStaticArg(nameValue[0], nameValue[1]);
		}
		provider.reset(CONTEXT);
		provider.setArgs(CONTEXT, templateArgs);
		return provider;
	}

	/**
	 * Opens a new connection per call, with the same credentials the tests pass to the providers,
	 * and runs the statements in order. A failing statement throws and skips the rest.
	 */
	static void sql(String... statements) throws Exception {
		try (Connection c = DriverManager.getConnection(DB, "sa", "pw"); Statement st = c.createStatement()) {
			for (String s : statements)
				st.execute(s);
		}
	}
}
