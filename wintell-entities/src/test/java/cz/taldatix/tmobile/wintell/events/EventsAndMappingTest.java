/*
 * Tests two paths in the AGS subproject. EventFactory.createEvent builds an event from a map of
 * URL-style name=value parameters. Map2Bom.mapStructure copies a generated customer tree onto the
 * rule service's model. Parameter maps are built with params(), and every call shares the one AGS
 * context CTX.
 */
package cz.taldatix.tmobile.wintell.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBElement;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

import org.junit.Test;

import cz.taldatix.tmobile.wintell.context.DefaultWintellActionContext;
import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.context.WintellSubprojectEnum;
import cz.taldatix.tmobile.wintell.request.Map2Bom;
import cz.tmobile.ei.wintell.datatypes.BillingArrangement;
import cz.tmobile.ei.wintell.datatypes.Campaign;
import cz.tmobile.ei.wintell.datatypes.Customer;
import cz.tmobile.ei.wintell.datatypes.Subscriber;
import cz.tmobile.ei.wintell.datatypes.Tariff;

/** Events from the URL parameters, and the customer data mapped onto the rule service's model. */
public class EventsAndMappingTest {

	static final WintellActionContext CTX = new DefaultWintellActionContext(WintellSubprojectEnum.AGS);

	/**
	 * Splits each entry at its first '=' only, so a value may itself contain '='. An entry with no
	 * '=' throws ArrayIndexOutOfBoundsException, and a repeated name keeps its last value.
	 */
	static Map<String, String> params(String... nameValues) {
		Map<String, String> p = new HashMap<String, String>();
		for (String nv : nameValues)
			p.put(nv.split("=", 2)[0], nv.split("=", 2)[1]);
		return p;
	}

	@Test
	public void eventClassAndTimestampComeFromTheParameters() throws Exception {
		// EV selects the event class, here FindCaller. With CH=CUI the TS value is read as epoch
		// milliseconds, so 1000 gives getTime() 1000.
		GeneralEvent cui = EventFactory.createEvent(params("EV=FindCaller", "CH=CUI", "USR=anna", "TS=1000", "HOOK=1.1", "SUID=7"), CTX);
		assertTrue(cui instanceof FindCaller);
		assertEquals(1000L, cui.getTs().getTime());

		// With CH=CLARIFY the same TS parameter is read as a calendar timestamp in the local zone
		// rather than as milliseconds; the test checks only its year and minute fields.
		GeneralEvent clarify = EventFactory.createEvent(params("EV=FindCaller", "CH=CLARIFY", "USR=anna", "TS=20261217103015",
				"HOOK=2.1", "SUID=7"), CTX);
		Calendar c = new GregorianCalendar();
		c.setTime(clarify.getTs());
		assertEquals(2026, c.get(Calendar.YEAR));
		assertEquals(30, c.get(Calendar.MINUTE));
	}

	@Test
	public void eventsRefuseUnknownClassesMissingParametersAndBadValues() {
		// The four cases are a missing EV, an unknown event class, a missing SUID and a
		// non-numeric TS. Any exception type counts as refusal, and fail() names the map that was
		// wrongly accepted.
		for (Map<String, String> bad : new Map[] { params("CH=CUI"), params("EV=NoSuchEvent", "CH=CUI"),
				params("EV=FindCaller", "CH=CUI", "USR=anna", "TS=1000", "HOOK=1.1"),
				params("EV=FindCaller", "CH=CUI", "USR=anna", "TS=yesterday", "HOOK=1.1", "SUID=7") }) {
			try {
				EventFactory.createEvent(bad, CTX);
				fail(bad.toString());
			} catch (Exception expected) {
			}
		}
	}

	@Test
	public void customerDataIsMappedOntoTheModel() throws Exception {
		Tariff tariff = new Tariff();
		tariff.setId(BigInteger.valueOf(120));
		tariff.setCode("T120");
		Subscriber su = new Subscriber();
		su.setMsisdn("420603111111");
		su.setContractType(BigInteger.valueOf(2));
		su.setTariff(tariff);
		Campaign campaign = new Campaign();
		campaign.setId(BigInteger.valueOf(9));
		// Optional elements of the generated types are wrapped in JAXBElement, each needing a
		// QName and a value type.
		campaign.setNodeId(new JAXBElement<Double>(new QName("nodeId"), Double.class, 5.0));
		campaign.setMktId(new JAXBElement<Double>(new QName("mktId"), Double.class, 301.7));
		campaign.setWintellPriority(new JAXBElement<Double>(new QName("wintellPriority"), Double.class, 2.9));
		XMLGregorianCalendar end = DatatypeFactory.newInstance().newXMLGregorianCalendar("2026-12-31T00:00:00");
		campaign.setEndDate(new JAXBElement<XMLGregorianCalendar>(new QName("endDate"), XMLGregorianCalendar.class, end));
		su.getCampaignList().add(campaign);
		// This second campaign shows that missing optional elements do not stop the mapping.
		Campaign oldLayout = new Campaign(); // no node id, and no end date, name or start date
		oldLayout.setId(BigInteger.valueOf(4));
		su.getCampaignList().add(oldLayout);
		BillingArrangement ba = new BillingArrangement();
		ba.getSubscriberList().add(su);
		Customer customer = new Customer();
		customer.setId(BigInteger.valueOf(501));
		Customer.MarketingSegment segment = new Customer.MarketingSegment();
		segment.setId(BigInteger.valueOf(3));
		customer.setMarketingSegment(segment);
		customer.getBillingArrangementList().add(ba);

		// Fully qualified because the model's class names clash with the imported datatypes.
		cz.taldatix.tmobile.wintell.ags.model.Customer mapped = new cz.taldatix.tmobile.wintell.ags.model.Customer();
		Map2Bom.mapStructure(customer, mapped, CTX);

		// The BigInteger 501 becomes an int, while the segment id 3 and contract type 2 become the
		// strings "3" and "2".
		assertEquals(501, mapped.getId());
		assertEquals("3", mapped.getMarketingSegment());
		cz.taldatix.tmobile.wintell.ags.model.Subscriber msu = mapped.getBillingArrangementList().get(0).getSubscriberList().get(0);
		assertEquals("420603111111", msu.getMsisdn());
		assertEquals("2", msu.getContractType());
		assertEquals("T120", msu.getTariff().getCode());
		cz.taldatix.tmobile.wintell.ags.model.Campaign mc = msu.getCampaignList().get(0);
		// The model id comes from mktId, with 301.7 giving 301, while the source id 9 goes to
		// campaignID. A priority of 2.9 likewise gives 2, so fractions are dropped, not rounded.
		assertEquals(301, mc.getId());
		assertEquals(9L, mc.getCampaignID());
		assertEquals(2, mc.getWintellPriority());
		assertEquals(end.toGregorianCalendar().getTime(), mc.getEndDate());
		// The campaign without mktId takes its source id, 4, as the model id.
		assertEquals(4, msu.getCampaignList().get(1).getId());
	}
}
