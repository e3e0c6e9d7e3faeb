/*
 * Tests the more-info page of an offer and the history page of a customer. Both are reached
 * through links on the tabs page and fetched with the same WebClient, so the session carries over.
 * AnswerOffersIT.button and submit are reused to mark offers first, so that the history holds two
 * activities. Between two loads of the more-info page the test edits a stored item in the
 * database, which shows that the second load reads the stored values.
 */
package cz.taldatix.tmobile.wintell.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSubmitInput;
import org.htmlunit.html.HtmlTextInput;
import org.junit.Test;

/** The more info page of an offer and the history page of a customer. */
public class MoreInfoAndHistoryIT {

	@Test
	public void moreInfoShowsTheCustomersValuesAndThenReadsThemFromTheDatabase() throws Exception {
		Wintell w = new Wintell();
		HtmlPage page = w.open("EV=FindCaller", "HOOK=1.1", "SUID=1001", "MSISDN=420603111111", "PIN=1234");
		HtmlAnchor link = page.getFirstByXPath("//td[contains(.,'Loyalty bonus')]/following-sibling::td//a[contains(@id,':moreInfo')]");
		String url = link.getHrefAttribute();
		// The href starts with the "/wintell/" context path; stripping it and prefixing BASE gives
		// an absolute URL.
		String info = Wintell.text(w.browser.getPage(Wintell.BASE + url.substring("/wintell/".length())));
		for (String value : new String[] { "Tariff\tTarif 120", "Contract type\tPostpaid", "Average monthly invoice\t500.00",
				"Loyalty programme\tANO", "MSISDN\t420603111111", "Minutes to T-Mobile CZ\t90.00" })
			assertTrue(info, info.contains(value));
		// (?s) lets .* span line breaks, so the three values must appear in this order anywhere in
		// the page.
		assertTrue(info, info.matches("(?s).*: 120.00\t.*: 90.00\t.*: 60.00.*"));
		assertTrue("the offer text's placeholder is replaced", info.contains("Loyalty bonus for 420603111111"));

		// The activity id is taken from the href's query string and used in the SQL below.
		String activity = url.replaceAll(".*activityId=(\\d+).*", "$1");
		// The first load stored the items: six rows for this activity.
		assertEquals(6, Wintell.count("select count(*) from MOREINFO_OFFER_ITEM where OFFERACTIVITYID = " + activity));
		try (Connection c = Wintell.database(); Statement st = c.createStatement()) {
			// Changing item 1 and loading again must show the changed value, not a recomputed one.
			st.executeUpdate("update MOREINFO_OFFER_ITEM set value = 'Tarif 120 (stored)' where MOREINFOITEMID = 1 and OFFERACTIVITYID = " + activity);
		}
		String again = Wintell.text(w.browser.getPage(Wintell.BASE + url.substring("/wintell/".length())));
		assertTrue(again, again.contains("Tariff\tTarif 120 (stored)"));
	}

	@Test
	public void moreInfoOfAHiddenTabIsDenied() throws Exception {
		Wintell w = new Wintell();
		// Customer 1002's page has no more-info links, yet a hand-built URL must still be refused.
		HtmlPage page = w.open("EV=FindCaller", "HOOK=1.1", "SUID=1002");
		assertTrue(page.getByXPath("//a[contains(@id,':moreInfo')]").isEmpty());
		HtmlPage denied = w.browser.getPage(Wintell.BASE + "more-info.seam?activityId=1&offerId=101&moreInfoId=1");
		assertTrue(Wintell.text(denied), Wintell.text(denied).contains("Access denied"));
	}

	@Test
	public void historyListsEarlierActivitiesTheFilterNarrowsThemAndClearRestoresThem() throws Exception {
		Wintell w = new Wintell();
		// The first submit marks one offer as offered; the customer is then opened again and the
		// other offer accepted, giving two activities.
		HtmlPage page = w.open("EV=FindCaller", "HOOK=1.1", "SUID=1004", "PIN=1234");
		((HtmlCheckBoxInput) page.getFirstByXPath(AnswerOffersIT.button("Move to tariff 120", "offered"))).setChecked(true);
		AnswerOffersIT.submit(page);
		page = w.open("EV=FindCaller", "HOOK=1.1", "SUID=1004", "PIN=1234");
		((HtmlCheckBoxInput) page.getFirstByXPath(AnswerOffersIT.button("Loyalty bonus", "accept"))).setChecked(true);
		page = AnswerOffersIT.submit(page);

		HtmlAnchor link = page.getFirstByXPath("//a[contains(@id,':history')]");
		HtmlPage history = w.browser.getPage(Wintell.BASE + link.getHrefAttribute().substring("/wintell/".length()));
		assertEquals(2, activities(history).size());
		assertTrue(Wintell.text(history).contains("Move to tariff 120"));
		assertTrue(Wintell.text(history).contains("Loyalty bonus"));

		((HtmlCheckBoxInput) history.getHtmlElementById("historyForm:accepted")).setChecked(false);
		history = ((HtmlSubmitInput) history.getHtmlElementById("historyForm:filter")).click();
		assertEquals(1, activities(history).size());
		assertTrue(Wintell.text(history).contains("Move to tariff 120"));

		((HtmlCheckBoxInput) history.getHtmlElementById("historyForm:accepted")).setChecked(true);
		((HtmlTextInput) history.getHtmlElementById("historyForm:fullText")).setText("LOYALTY");
		history = ((HtmlSubmitInput) history.getHtmlElementById("historyForm:filter")).click();
		assertEquals(1, activities(history).size());
		assertTrue(Wintell.text(history).contains("Loyalty bonus"));

		// Clear empties the full text and resets "from" to today's midnight in the test machine's
		// time zone.
		history = ((HtmlSubmitInput) history.getHtmlElementById("historyForm:clear")).click();
		assertEquals("Clear restores the full list", 2, activities(history).size());
		assertEquals("", ((HtmlTextInput) history.getHtmlElementById("historyForm:fullText")).getText());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd 00:00").format(new Date()),
				((HtmlTextInput) history.getHtmlElementById("historyForm:from")).getText());

		((HtmlTextInput) history.getHtmlElementById("historyForm:from")).setText("2000-01-01 00:00");
		((HtmlTextInput) history.getHtmlElementById("historyForm:to")).setText("2000-12-31 00:00");
		history = ((HtmlSubmitInput) history.getHtmlElementById("historyForm:filter")).click();
		assertEquals(0, activities(history).size());

		((HtmlTextInput) history.getHtmlElementById("historyForm:from")).setText("yesterday");
		history = ((HtmlSubmitInput) history.getHtmlElementById("historyForm:filter")).click();
		assertTrue(Wintell.text(history), Wintell.text(history).contains("'yesterday' could not be understood as a date"));
	}

	static List<HtmlElement> activities(HtmlPage page) {
		// Only rows with class "activity" in the table with id "activities" count, so header rows
		// are not included.
		return page.getByXPath("//table[@id='activities']//tr[@class='activity']");
	}
}
