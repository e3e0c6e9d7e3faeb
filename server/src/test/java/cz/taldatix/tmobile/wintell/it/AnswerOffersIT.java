/*
 * Drives the offer table of the deployed tabs page through a Wintell browser, then checks the
 * effects in the server's database and in the text file of sent messages. Static helpers build an
 * XPath to a button in the row of a named offer, tick or click that button, submit the tabs form,
 * and pull the URL out of the page's window.open call. MoreInfoAndHistoryIT reuses button and
 * submit. The first test depends on order: the accept must be submitted before the decline, and it
 * polls for the rule-service log row, which arrives asynchronously.
 */
package cz.taldatix.tmobile.wintell.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSubmitInput;
import org.junit.Test;

/** Answering offers on the page: buttons and submit, and the web actions. */
public class AnswerOffersIT {

	/**
	 * One line per sent message; messages() returns an empty list while the file does not exist,
	 * so the first count is zero.
	 */
	static final Path MESSAGES = Paths.get(System.getProperty("wildfly.home"), "standalone/data/wintell-tibco-messages.txt");

	@Test
	public void acceptedOfferIsSentCannotThenBeDeclinedAndItsWebActionGoesToTheRuleService() throws Exception {
		Wintell w = new Wintell();
		HtmlPage page = w.open("EV=FindCaller", "HOOK=1.1", "SUID=1005");
		// Baselines are taken first because earlier tests on the same server may already have
		// written messages and log rows; the assertions expect baseline + 1.
		int sent = messages().size();
		long logged = Wintell.count("select count(*) from ACTION_LOG where status = true");
		check(page, "Loyalty bonus", "accept");
		page = submit(page);

		assertEquals(logged + 1, Wintell.count("select count(*) from ACTION_LOG where status = true"));
		List<String> lines = messages();
		assertEquals(sent + 1, lines.size());
		String message = lines.get(lines.size() - 1);
		// Tab-separated line: 6100000000 followed by four digits, the event name, then the message
		// content.
		assertTrue(message, message.matches("6100000000\\d{4}\tbusinessEvent.offer.response.1\t.*"));
		assertTrue(message, message.contains("MSISDN=420603555555") && message.contains("RESPONSE=ACCEPTED")
				&& message.contains("OFFER=Loyalty bonus"));

		// The accept already stands, so validate sees the offer both pressed for decline and
		// contained as accepted, refuses it with the "cannot be accepted and declined at once"
		// message, and nothing further is sent or logged.
		check(page, "Loyalty bonus", "decline");
		page = submit(page);
		assertTrue(Wintell.text(page), Wintell.text(page).contains("cannot be accepted and declined at once"));
		assertEquals("nothing sent", sent + 1, messages().size());
		assertEquals(logged + 1, Wintell.count("select count(*) from ACTION_LOG"
				+ " where status = true"));

		assertTrue(openedUrl(click(page, "Loyalty bonus", "web")).startsWith(Wintell.CONFIG.getProperty("ivcc.url")));
		// A new Wintell has a new browser session, so this is a fresh event for the same customer.
		String again = Wintell.text(new Wintell().open("EV=FindCaller", "HOOK=1.1", "SUID=1005", "DEBUG=1"));
		assertFalse("an accepted offer is skipped", again.contains("Loyalty bonus"));
		assertTrue(again, again.contains("Tariff 120: 100 free minutes"));
		// The highest REQUEST_ID is read right after the open, so it names that event's request
		// only if no other event runs meanwhile.
		String toRules = " from LOG_REQUEST where type = 'BA-FindCaller' and state = 'REQ' and REQUEST_ID = "
				+ Wintell.count("select max(REQUEST_ID) from EVENT_GENERAL");
		// Polls at most 50 × 200 ms = 10 s and stops as soon as the row appears.
		for (int i = 0; i < 50 && Wintell.count("select count(*)" + toRules) == 0; i++)
			Thread.sleep(200);
		assertEquals("the web action goes to the rule service as BUTTON_OPEN", 1,
				Wintell.count("select count(*)" + toRules + " and XML like '%BUTTON_OPEN%'"));

		// The logged rule request is written to a temporary file and passed as __REUSE_BA_FILE, so
		// the replayed event must show the same offers.
		Path request = Files.createTempFile("rule-request", ".xml");
		try (Connection c = Wintell.database(); ResultSet rs = c.createStatement().executeQuery("select XML" + toRules)) {
			// The assertion above guarantees one row, so next() is not checked.
			rs.next();
			Files.write(request, rs.getString(1).getBytes(Charset.defaultCharset()));
		}
		String replayed = Wintell.text(new Wintell().open("EV=FindCaller", "HOOK=1.1", "SUID=1005", "__REUSE_BA_FILE=" + request));
		assertTrue("a logged rule request with offer actions is read back: " + replayed, replayed.contains("Tariff 120: 100 free minutes"));
	}

	@Test
	public void webActionsOpenTheApplicationWithATokenOfTheRowValues() throws Exception {
		Wintell w = new Wintell();
		// MSISDN and INTERID passed here reappear inside the decoded tokens below.
		HtmlPage page = w.open("EV=FindCaller", "HOOK=1.1", "SUID=1001", "MSISDN=420603111111", "INTERID=INT-7");
		page = click(page, "Loyalty bonus", "web");
		String ivcc = openedUrl(page);
		assertTrue(ivcc, ivcc.startsWith(Wintell.CONFIG.getProperty("ivcc.url") + "?action=directPortlet&99=d&portletId=10&p2="));
		// The token after "p2=" is URL-safe Base64 of pipe-joined values, e.g. MSISDN 420603111111
		// and INTERID INT-7 in the expected string.
		assertEquals("CLF_ANNA|420603111111|7|" + Wintell.CONFIG.getProperty("ivcc.universalMediumId") + "|INT-7",
				decode(ivcc.substring(ivcc.indexOf("p2=") + 3)));

		page = click(page, "Tariff 120", "web");
		String vccng = openedUrl(page);
		// Tariff 120's web action goes to the vccNG application and carries its token in dn
		// instead.
		assertTrue(vccng, vccng.startsWith(Wintell.CONFIG.getProperty("vccNG.url") + "?dn="));
		assertEquals("6|1001|6|1001|retention|" + Wintell.CONFIG.getProperty("ivcc.universalMediumId") + "|INT-7|CLF_ANNA",
				decode(vccng.substring(vccng.indexOf("dn=") + 3)));
	}

	static void check(HtmlPage page, String offer, String button) throws Exception {
		// getFirstByXPath returns null when nothing matches, so a wrong offer or button name fails
		// here with a NullPointerException.
		HtmlCheckBoxInput box = page.getFirstByXPath(button(offer, button));
		box.setChecked(true);
	}

	static HtmlPage click(HtmlPage page, String offer, String button) throws Exception {
		((HtmlSubmitInput) page.getFirstByXPath(button(offer, button))).click();
		// Reads whatever page the window holds after the click instead of trusting click()'s own
		// result.
		return (HtmlPage) page.getEnclosingWindow().getEnclosedPage();
	}

	static String button(String offer, String button) {
		// E.g. button("Loyalty bonus", "web") finds an input whose id contains ":web" in a cell
		// after the cell containing "Loyalty bonus"; contains() also matches longer offer names,
		// and the first match wins.
		return "//td[contains(.,'" + offer + "')]/following-sibling::td//input[contains(@id,':" + button + "')]";
	}

	static HtmlPage submit(HtmlPage page) throws Exception {
		return ((HtmlSubmitInput) page.getHtmlElementById("tabsForm:submit")).click();
	}

	static String openedUrl(HtmlPage page) {
		// Takes the first argument of the first window.open('url', 'name') in the raw response; a
		// missing call fails the test with the whole response as its message.
		Matcher m = Pattern.compile("window.open\\('([^']*)', '([a-z]+)'\\)").matcher(page.getWebResponse().getContentAsString());
		assertTrue(page.getWebResponse().getContentAsString(), m.find());
		return m.group(1);
	}

	static String decode(String token) {
		// Uses the URL-safe Base64 alphabet and reads the bytes as UTF-8.
		return new String(Base64.getUrlDecoder().decode(token), StandardCharsets.UTF_8);
	}

	static List<String> messages() throws Exception {
		return Files.exists(MESSAGES) ? Files.readAllLines(MESSAGES) : List.of();
	}
}
