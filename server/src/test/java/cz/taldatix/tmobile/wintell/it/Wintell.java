/*
 * Each Wintell owns its WebClient, so cookies and session belong to one instance, while static
 * methods build signed query strings and read the server's H2 database. CONFIG is loaded once when
 * the class initializes; a failure there aborts every test that uses it.
 */
package cz.taldatix.tmobile.wintell.it;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;
import java.util.TreeMap;

import org.htmlunit.HttpMethod;
import org.htmlunit.WebClient;
import org.htmlunit.WebRequest;
import org.htmlunit.html.HtmlPage;

/** A browser on the deployed application: signed event URLs as the CRM builds them, and the database. */
class Wintell {

	static final String BASE = "http://localhost:8080/wintell/";
	static final Properties CONFIG = new Properties();

	static {
		// The path is relative to the working directory, so tests must start in the module
		// directory.
		try (InputStream in = Files.newInputStream(Paths.get("../stubs/wintell-tibco/bean/src/main/resources/wintell-tibco.properties"))) {
			CONFIG.load(in);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	final WebClient browser = new WebClient();

	Wintell() {
		// Script errors and error statuses do not throw, so tests can assert on error pages.
		browser.getOptions().setThrowExceptionOnScriptError(false);
		browser.getOptions().setCssEnabled(false);
		browser.getOptions().setThrowExceptionOnFailingStatusCode(false);
	}

	/** Opens an event: "NAME=value" parameters, TS now unless given, signed with H. */
	HtmlPage open(String... params) throws Exception {
		return browser.getPage(BASE + "wintell-tabs.seam?" + signed(true, params));
	}

	static String signed(boolean sign, String... params) throws Exception {
		// A TreeMap sorts the keys, so signed data has a fixed order; defaults CH, USR and TS are
		// replaced by given parameters of the same name.
		TreeMap<String, String> p = new TreeMap<String, String>();
		p.put("CH", "CUI");
		p.put("USR", "anna");
		p.put("TS", String.valueOf(System.currentTimeMillis()));
		for (String param : params) {
			// Limit 2 keeps any "=" inside a value; a parameter without "=" fails with an index
			// error.
			String[] nv = param.split("=", 2);
			p.put(nv[0], nv[1]);
		}
		StringBuilder data = new StringBuilder();
		StringBuilder query = new StringBuilder();
		for (String k : p.keySet()) {
			// The signed data uses raw values, while the query uses URL-encoded ones, e.g.
			// "CH=CUI&EV=FindCaller&TS=…&USR=…".
			data.append(data.length() == 0 ? "" : "&").append(k).append('=').append(p.get(k));
			query.append(k).append('=').append(URLEncoder.encode(p.get(k), "UTF-8")).append('&');
		}
		if (!sign)
			return query.toString();
		// SHA-1 over the data plus "&s=" and the shared key, rendered as 40 lowercase hex digits
		// and appended last as H.
		byte[] digest = MessageDigest.getInstance("SHA-1")
				.digest((data + "&s=" + CONFIG.getProperty("ags.sharedKey")).getBytes(StandardCharsets.UTF_8));
		StringBuilder h = new StringBuilder();
		for (byte b : digest)
			h.append(String.format("%02x", b));
		return query + "H=" + h;
	}

	static String text(HtmlPage page) {
		return page.asNormalizedText();
	}

	/** A POST to the tabs page whose form body carries no charset. */
	HtmlPage post(String body) throws Exception {
		WebRequest post = new WebRequest(new URL(BASE + "wintell-tabs.seam"), HttpMethod.POST);
		post.setRequestBody(body);
		// Only the media type is set, with no charset.
		post.setAdditionalHeader("Content-Type", "application/x-www-form-urlencoded");
		return browser.getPage(post);
	}

	/** The application's database: the H2 file of the server, open to local clients. */
	static Connection database() throws Exception {
		String db = Paths.get(System.getProperty("wildfly.home"), "standalone/data/wintell").toAbsolutePath().toString();
		// AUTO_SERVER=TRUE lets the test process open the same database file that the running
		// server holds.
		return DriverManager.getConnection("jdbc:h2:" + db + ";AUTO_SERVER=TRUE", "sa", "sa");
	}

	/** A number from the application's database. */
	static long count(String sql) throws Exception {
		try (Connection c = database(); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			rs.next();
			// Reads the first column of the first row, which suits count, max and sum queries; a
			// null max reads as 0.
			return rs.getLong(1);
		}
	}
}
