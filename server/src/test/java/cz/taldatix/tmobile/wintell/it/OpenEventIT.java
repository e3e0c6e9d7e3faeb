/*
 * Opens events as signed URLs through Wintell.open and checks the offers shown, the tabs that
 * exist and what the server writes to its database. Tests that reuse one Wintell get successive
 * events as tabs in one session; tests that need independence use a fresh Wintell per event. Rows
 * written by message-driven beans arrive asynchronously, so those tests take a baseline first and
 * poll for up to about ten seconds. Small helpers list tabs, toggle a category node and read the
 * length of logged customer data.
 */
package cz.taldatix.tmobile.wintell.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSubmitInput;
import org.junit.Test;

/** Opening events from signed URLs, as a CRM does, and working with the tabs they open. */
public class OpenEventIT {

	static final String CUSTOMER_1 = "SUID=1001";
	static final String CUSTOMER_2 = "SUID=1002";

	@Test
	public void eventShowsTheOffersTheRuleServiceChoseForTheCustomer() throws Exception {
		Wintell w = new Wintell();
		HtmlPage page = w.open("EV=FindCaller", "HOOK=1.1", "MSISDN=420603111111", CUSTOMER_1);
		String text = Wintell.text(page);
		assertTrue(text, text.contains("MSISDN: 420603111111"));
		assertTrue(text, text.contains("Loyalty bonus for 420603111111"));
		assertTrue(text, text.contains("Tariff 120: 100 free minutes"));
		// "Data package 1 GB" is in a folded category, so its text stays absent until the category
		// is opened.
		assertFalse("category 3 is folded", text.contains("Data package 1 GB"));
		assertTrue(page.getWebResponse().getContentAsString().contains("*.highlight td { background-color"));
		assertTrue(page.getFirstByXPath("//span[@class='highlight'][contains(.,'Loyalty bonus')]") != null);

		// A fresh Wintell gives customer 1002 a separate session with a different set of offers.
		text = Wintell.text(new Wintell().open("EV=FindCaller", "HOOK=1.1", CUSTOMER_2));
		assertTrue(text, text.contains("Move to tariff 120"));
		assertFalse(text, text.contains("Tariff 120: 100 free minutes"));
	}

	@Test
	public void eachEventClassReachesItsEntryPoint() throws Exception {
		// A case event with its own parameter set reaches another entry point and shows none of
		// the FindCaller offers.
		String accept = Wintell.text(new Wintell().open("EV=NotifyAcceptCaseEvent", CUSTOMER_1, "BAID=7001", "CASEID=C-1",
				"CSQL=1", "CUID=501", "PROCID=C1551", "PSSS1=1", "PSSS2=2", "PSSS3=3", "PSSS4=4", "QUEUE=5", "SUSTAT=A",
				"TEAM=268436179", "TEAMNAME=Retention", "TITLE=Complaint"));
		assertTrue(accept, accept.contains("Case accepted: offer a callback"));
		assertFalse(accept, accept.contains("Loyalty bonus"));

		String save = Wintell.text(new Wintell().open("EV=NotifySaveCaseEvent", CUSTOMER_1, "BAID=7001", "BIRTHDT=19800101",
				"CASEID=C-2", "CRTIME=20261217101010", "CSQL=1", "CUID=501", "HGTIME=20261217101010", "MEDIA=Phone",
				"MKTSG=1", "PRIORITY=High", "PROCID=C1551", "PSSS1=1", "PSSS2=2", "PSSS3=3", "PSSS4=4", "RISKSC=1",
				"SUSTAT=A", "TAREXTID=120", "TARGRP=VOICE", "TARIFF=Tarif 120", "TARINTID=120", "TARTYPE=VOICE",
				"TEAM=268436179", "TEAMNAME=Retention", "TITLE=Complaint"));
		assertTrue(save, save.contains("Case saved: offer a satisfaction survey"));
	}

	@Test
	public void tabsSwitchCloseCloseAllAndTrim() throws Exception {
		Wintell w = new Wintell();
		w.open("EV=FindCaller", "HOOK=1.1", CUSTOMER_1);
		HtmlPage page = w.open("EV=FindCaller", "HOOK=1.1", CUSTOMER_2);
		// Both events ran in one session, so they are two tabs, and the second one is active.
		assertEquals(2, tabs(page).size());
		assertTrue(Wintell.text(page).contains("Move to tariff 120"));

		page = ((HtmlAnchor) page.getFirstByXPath("//ul[@id='tabs']/li[1]/a[contains(@id,':switch')]")).click();
		assertTrue(Wintell.text(page), Wintell.text(page).contains("Tariff 120: 100 free minutes"));

		// Closing the first tab leaves the tab of customer 1002 active.
		page = ((HtmlAnchor) page.getFirstByXPath("//ul[@id='tabs']/li[1]/a[contains(@id,':close')]")).click();
		assertEquals(1, tabs(page).size());
		assertTrue(Wintell.text(page).contains("SU: 1002"));

		w.open("EV=FindCaller", "HOOK=1.1", CUSTOMER_1);
		w.open("EV=FindCaller", "HOOK=1.1", "SUID=1003");
		page = w.open("EV=FindCaller", "HOOK=1.1", "SUID=1004");
		// Opening alone allows four tabs; the trim to three happens only on the switch below.
		assertEquals(4, tabs(page).size());
		page = ((HtmlAnchor) page.getFirstByXPath("//ul[@id='tabs']/li[4]/a[contains(@id,':switch')]")).click();
		// Customer 1002's tab, opened earliest and not used since, is the one removed.
		assertEquals("trimmed to ags.maxTabs", 3, tabs(page).size());
		assertFalse("the least recently used tab went", Wintell.text(page).contains("SU: 1002"));

		page = ((HtmlSubmitInput) page.getHtmlElementById("tabsForm:closeAll")).click();
		assertEquals(0, tabs(page).size());
	}

	@Test
	public void categoryToggleOpensAndFoldsIt() throws Exception {
		Wintell w = new Wintell();
		HtmlPage page = w.open("EV=FindCaller", "HOOK=1.1", CUSTOMER_1);
		assertFalse(Wintell.text(page).contains("Data package 1 GB"));
		page = toggle(page, "Services");
		assertTrue(Wintell.text(page), Wintell.text(page).contains("Data package 1 GB"));
		page = toggle(page, "Services");
		assertFalse(Wintell.text(page), Wintell.text(page).contains("Data package 1 GB"));
	}

	@Test
	public void debugToggleLogsTheRequestDataAndReuseReplaysALoggedRequest() throws Exception {
		Wintell w = new Wintell();
		HtmlPage page = w.open("EV=FindCaller", "HOOK=1.1", CUSTOMER_1);
		// debugInfo appears only once debug is switched on.
		assertTrue(page.getElementById("tabsForm:debugInfo") == null);
		long before = Wintell.count("select max(REQUEST_ID) from EVENT_GENERAL");
		// Without debug no row appears, so this waits the full ten seconds of polling.
		assertEquals("no data logged out of debug", 0, loggedCustomerData(before));

		// Debug stays on for the session, so the next event in this Wintell logs its customer
		// data.
		page = ((HtmlSubmitInput) page.getHtmlElementById("tabsForm:debug")).click();
		assertTrue(Wintell.text(page), page.getElementById("tabsForm:debugInfo") != null);
		w.open("EV=FindCaller", "HOOK=1.1", CUSTOMER_2);
		long logged = Wintell.count("select max(REQUEST_ID) from EVENT_GENERAL");
		assertTrue(loggedCustomerData(logged) > 0);

		// Replaying request "logged" in a fresh session for customer 1003 shows customer 1002's
		// data and MSISDN, not 1003's.
		String reused = Wintell.text(new Wintell().open("EV=FindCaller", "HOOK=1.1", "SUID=1003", "BLAZE_REUSE_REQ=" + logged));
		assertTrue(reused, reused.contains("SU: 1002"));
		assertTrue(reused, reused.contains("Loyalty bonus for 420603222222"));
	}

	@Test
	public void statsAndLogsAreWrittenByTheMessageDrivenBeans() throws Exception {
		long stats = Wintell.count("select count(*) from STATS_REQUEST");
		// coalesce makes the sum 0 while BLAZE_STATS is empty.
		long blaze = Wintell.count("select coalesce(sum(count), 0) from BLAZE_STATS");
		new Wintell().open("EV=FindCaller", "HOOK=1.1", CUSTOMER_2);
		// Only STATS_REQUEST is polled; BLAZE_STATS is asserted at once after it.
		for (int i = 0; i < 50 && Wintell.count("select count(*) from STATS_REQUEST") == stats; i++)
			Thread.sleep(200);
		assertTrue(Wintell.count("select count(*) from STATS_REQUEST") > stats);
		assertTrue(Wintell.count("select coalesce(sum(count), 0) from BLAZE_STATS") > blaze);
	}

	@Test
	public void postbackWithoutSessionShowsSessionExpired() throws Exception {
		// A fresh client has no session and posts a stale ViewState.
		HtmlPage page = new Wintell().post("tabsForm=tabsForm&javax.faces.ViewState=stale");
		assertTrue(Wintell.text(page), Wintell.text(page).contains("Session expired"));
	}

	@Test
	public void eventPostedWithoutCharsetIsReadAsUtf8() throws Exception {
		// The body is signed over UTF-8 bytes and posted without a charset; the offers appear only
		// if the server reads a non-ASCII user name as UTF-8.
		String text = Wintell.text(new Wintell().post(Wintell.signed(true, "EV=FindCaller", "HOOK=1.1", CUSTOMER_1, "USR=Jiří")));
		assertTrue("the signature of the UTF-8 user name matches", text.contains("Loyalty bonus"));
	}

	@Test
	public void badRequestsAreRefused() throws Exception {
		// signed(false, …) leaves out H entirely.
		String unsigned = Wintell.text(new Wintell().browser.getPage(Wintell.BASE + "wintell-tabs.seam?"
				+ Wintell.signed(false, "EV=FindCaller", "HOOK=1.1", CUSTOMER_1)));
		assertTrue(unsigned, unsigned.contains("noauth-nohash"));

		// The unsigned query ends with "&", so "H=0123" becomes a last parameter whose hash does
		// not match.
		String wrongHash = Wintell.text(new Wintell().browser.getPage(Wintell.BASE + "wintell-tabs.seam?"
				+ Wintell.signed(false, "EV=FindCaller", "HOOK=1.1", CUSTOMER_1) + "H=0123"));
		assertTrue(wrongHash, wrongHash.contains("podpis požadavku"));

		// A TS one hour old replaces the current TS that signed() sets by default.
		String stale = Wintell.text(new Wintell().open("EV=FindCaller", "HOOK=1.1", CUSTOMER_1,
				"TS=" + (System.currentTimeMillis() - 3600000)));
		assertTrue(stale, stale.contains("Časová známka požadavku je neplatná"));

		String unknown = Wintell.text(new Wintell().open("EV=FindCaller", "HOOK=1.1", "SUID=9999"));
		assertTrue(unknown, unknown.contains("Customer not found"));

		String platform = Wintell.text(new Wintell().open("EV=FindCaller", "HOOK=1.1", CUSTOMER_1, "BLAZE_PLATFORM=Nowhere"));
		assertTrue(platform, platform.contains("Rule service not available"));
	}

	/** The length of the customer data logged for a request, once its log has arrived. */
	static long loggedCustomerData(long requestId) throws Exception {
		// Only the DG response row of this request is examined.
		String where = " from LOG_REQUEST where type = 'DG' and state = 'RESP' and REQUEST_ID = " + requestId;
		for (int i = 0; i < 50 && Wintell.count("select count(*)" + where) == 0; i++)
			Thread.sleep(200);
		// Returns the longest logged XML, or 0 when no row arrived within ten seconds.
		return Wintell.count("select coalesce(max(length(XML)), 0)" + where);
	}

	static List<HtmlElement> tabs(HtmlPage page) {
		return page.getByXPath("//ul[@id='tabs']/li");
	}

	static HtmlPage toggle(HtmlPage page, String category) throws Exception {
		// Finds the tree node whose label equals the category and clicks its expand handle.
		HtmlElement handle = page.getFirstByXPath("//div[contains(@class,'rf-tr-nd')][.//span[@class='rf-trn-lbl' and .='"
				+ category + "']]/div/span[contains(@class,'rf-trn-hnd')]");
		handle.click();
		// Waits up to 5000 ms for the Ajax update before reading the page now in the window.
		page.getEnclosingWindow().getWebClient().waitForBackgroundJavaScript(5000);
		return (HtmlPage) page.getEnclosingWindow().getEnclosedPage();
	}
}
