/*
 * Publishes two in-memory H2 databases as separate service endpoints on free ports. It then runs
 * the Select and Update command-line classes in child JVMs and checks their printed output and the
 * resulting destination rows. Source and destination start with overlapping offers tables, so an
 * update has rows to change, add and, with DEL, remove. The sql and rows helpers work on the
 * databases directly over JDBC, not through the service.
 */
package cz.taldatix.tmobile.http.ws.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** DbService published over H2 databases; Select and Update run as their users run them. */
public class ProvidersServiceTest {

	static final String SRC_DB = "jdbc:h2:mem:src;DB_CLOSE_DELAY=-1";
	static final String DST_DB = "jdbc:h2:mem:dst;DB_CLOSE_DELAY=-1";
	static String src;
	static String dst;

	@BeforeClass
	public static void publish() throws Exception {
		sql(SRC_DB, "create table offers(id int primary key, name varchar(40), price int)",
				"insert into offers values(1,'Tarif 120',120),(2,'Data',null),(3,'SMS',10)");
		sql(DST_DB, "create table offers(id int primary key, name varchar(40), price int)",
				"insert into offers values(3,'old',1),(9,'gone',2)");
		// Each URL gets a port the OS reported free at that moment, so no fixed port number is
		// needed.
		src = "http://localhost:" + freePort() + "/providers";
		dst = "http://localhost:" + freePort() + "/providers";
		DbServicePublisher.publish("org.h2.Driver", SRC_DB, src);
		DbServicePublisher.publish("org.h2.Driver", DST_DB, dst);
	}

	@Test
	public void selectPrintsColumnsAndRowsWithNullMarker() throws Exception {
		// Arguments take the url|user|pass form the clients require. The child's stdout and stderr
		// come back as one string.
		String out = run("Select", src + "|sa|pw", "select * from offers order by id");
		assertTrue(out, out.contains("\tcol: NAME / java.lang.String"));
		// The NULL price of row 2 prints as _NULL_, while the other values print as their text.
		assertTrue(out, out.contains("1|Tarif 120|120\n2|Data|_NULL_\n3|SMS|10\n"));
	}

	@Test
	public void updateSyncsTableAndReportsCounts() throws Exception {
		// The destination has ids 3 and 9, the source 1, 2 and 3. Id 3 is updated and ids 1 and 2
		// are inserted. Id 9 stays because DEL is not given, so the count goes from 2 to 4.
		String out = run("Update", src + "|sa|pw", dst + "|sa|pw", "offers", "ID");
		assertTrue(out, out.contains("dstOrigCount=2: 0updatedCount=1, +insertedCount=2, -deletedCount=0 => dstFinalCount=4"));
		assertEquals(Arrays.asList("1|Tarif 120|120", "2|Data|null", "3|SMS|10", "9|gone|2"), rows(DST_DB));

		// With the DEL flag, the destination row whose key is absent from the source, id 9, is
		// deleted, leaving three rows.
		out = run("Update", src + "|sa|pw", dst + "|sa|pw", "offers", "ID", "DEL");
		assertTrue(out, out.contains("delete: [key=9]"));
		assertTrue(out, out.contains("0updatedCount=0, +insertedCount=0, -deletedCount=1 => dstFinalCount=3"));
		assertEquals(Arrays.asList("1|Tarif 120|120", "2|Data|null", "3|SMS|10"), rows(DST_DB));

		// a destination column that the source lacks, before the key column
		sql(SRC_DB, "create table tariffs(id int primary key, code varchar(20))", "insert into tariffs values(1,'T1'),(2,'T2')");
		// The destination has an extra memo column, ahead of the key, that the source lacks. Only
		// the common columns are written, so row 1 keeps memo 'kept' while its code becomes T1,
		// and the inserted row 2 gets memo null.
		sql(DST_DB, "create table tariffs(memo varchar(20), id int primary key, code varchar(20))",
				"insert into tariffs values('kept',1,'old')");
		out = run("Update", src + "|sa|pw", dst + "|sa|pw", "tariffs", "ID");
		assertTrue(out, out.contains("0updatedCount=1, +insertedCount=1, -deletedCount=0 => dstFinalCount=2"));
		assertEquals(Arrays.asList("kept|1|T1", "null|2|T2"), rows(DST_DB, "select memo, id, code from tariffs order by id"));
	}

	@Test
	public void serviceReportsBadLoginBadQueryAndMissingKeyColumn() throws Exception {
		ProvidersServiceImpl port = ServiceFactory.getServiceProvider(src);
		// A wrong password comes back as an ERROR status with a message, not as an exception.
		Result badLogin = port.select("sa", "wrong", "select * from offers", true);
		assertEquals("ERROR", badLogin.getStatusCode());
		assertTrue(badLogin.getErrorMessage().startsWith("authentication error - bad login or password"));

		String sessions = "select count(*) from information_schema.sessions";
		// Counting sessions before and after the failing select checks that the service leaves no
		// extra connection open when the query fails.
		List<String> before = rows(SRC_DB, sessions);
		Result badQuery = port.select("sa", "pw", "select * from nothing", true);
		assertTrue(badQuery.getErrorMessage(), badQuery.getErrorMessage().contains("NOTHING"));
		assertTrue(badQuery.getRows().isEmpty());
		assertEquals(before, rows(SRC_DB, sessions));

		Result data = port.select("sa", "pw", "select id, name from offers", true);
		// PRICE is not among the selected columns ID and NAME, so the update answers ERROR and
		// names the common columns.
		Return ret = ServiceFactory.getServiceProvider(dst).update("sa", "pw", "offers", "PRICE", new Flags(), data);
		assertEquals("ERROR", ret.getStatusCode());
		assertEquals("no keyColumn=[PRICE]: in common columns set = ID,NAME", ret.getErrorMessage());
	}

	@Test
	public void clientsRefuseAnArgumentNotInUrlUserPassForm() throws Exception {
		// An argument without the url|user|pass separators is refused with a message. For Update,
		// the output must then not contain UPDATE.
		String out = run("Select", src, "select * from offers");
		assertTrue(out, out.contains("src_url_user_pass not in correct format: url|user|pass"));
		out = run("Update", src + "|sa|pw", dst, "offers", "ID");
		assertTrue(out, out.contains("dst_url_user_pass not in correct format: url|user|pass"));
		assertFalse(out, out.contains("UPDATE"));
	}

	/**
	 * Starts the named class of this package in a new JVM, using the current java binary and class
	 * path. The output is read to the end before waitFor, so a child that prints a lot cannot
	 * stall on a full pipe.
	 */
	static String run(String main, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"), ProvidersServiceTest.class.getPackage().getName() + "." + main));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		p.waitFor();
		return out;
	}

	static void sql(String url, String... statements) throws Exception {
		try (Connection c = DriverManager.getConnection(url, "sa", "pw"); Statement st = c.createStatement()) {
			for (String s : statements)
				st.execute(s);
		}
	}

	static List<String> rows(String url) throws Exception {
		return rows(url, "select id, name, price from offers order by id");
	}

	/**
	 * Joins each row's columns with |. SQL NULL comes back from getString as null, and the
	 * concatenation turns it into the text null, as the expected lists show.
	 */
	static List<String> rows(String url, String query) throws Exception {
		List<String> rows = new ArrayList<String>();
		try (Connection c = DriverManager.getConnection(url, "sa", "pw"); Statement st = c.createStatement();
				ResultSet rs = st.executeQuery(query)) {
			while (rs.next()) {
				String row = rs.getString(1);
				for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++)
					row += "|" + rs.getString(i);
				rows.add(row);
			}
		}
		return rows;
	}

	/**
	 * Binding port 0 lets the OS pick a free port. The socket is then closed and the port number
	 * returned.
	 */
	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}
}
