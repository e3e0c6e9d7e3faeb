/*
 * Stand-in for the wintell-tibco application: the customer data its RVA requests answer from,
 * read from customers.properties shipped with it ("<MSISDN>.<field>" keys).
 */
package cz.taldatix.tmobile.tibco;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import cz.taldatix.tmobile.wintell.rva.TibRvaError;
import cz.tmobile.ei.wintell.datatypes.BillingArrangement;
import cz.tmobile.ei.wintell.datatypes.BillingArrangementStats;
import cz.tmobile.ei.wintell.datatypes.CallStats;
import cz.tmobile.ei.wintell.datatypes.Campaign;
import cz.tmobile.ei.wintell.datatypes.CaseSummary;
import cz.tmobile.ei.wintell.datatypes.Customer;
import cz.tmobile.ei.wintell.datatypes.CustomerStats;
import cz.tmobile.ei.wintell.datatypes.MoreInfoReq;
import cz.tmobile.ei.wintell.datatypes.MoreInfoResp;
import cz.tmobile.ei.wintell.datatypes.Pac;
import cz.tmobile.ei.wintell.datatypes.Service;
import cz.tmobile.ei.wintell.datatypes.Skill;
import cz.tmobile.ei.wintell.datatypes.Subscriber;
import cz.tmobile.ei.wintell.datatypes.SubscriberStats;
import cz.tmobile.ei.wintell.datatypes.Tariff;

class CustomerData {

	static final Properties DATA = WintellServiceHandler.load("customers.properties");

	/** The MSISDN of the subscriber with that SU id. */
	static String msisdnOf(String suid) throws TibRvaError {
		for (String key : DATA.stringPropertyNames())
			if (key.endsWith(".suid") && DATA.getProperty(key).equals(suid))
				return key.substring(0, key.length() - ".suid".length());
		throw new TibRvaError("No record found in customer data for SU id " + suid);
	}

	static Customer customer(String msisdn) throws TibRvaError {
		String suid = get(msisdn, "suid");
		if (suid == null)
			throw new TibRvaError("No record found in customer data for MSISDN " + msisdn);
		Subscriber su = new Subscriber();
		su.setId(new BigInteger(suid));
		su.setMsisdn(msisdn);
		su.setContractType(number(msisdn, "contractType"));
		su.setIrpTags(get(msisdn, "irpTags"));
		Tariff tariff = new Tariff();
		tariff.setId(number(msisdn, "tariff"));
		su.setTariff(tariff);
		for (String[] s : list(msisdn, "services")) {
			Service service = new Service();
			service.setId(new BigInteger(s[0]));
			service.setName(s[1]);
			su.getServiceList().add(service);
		}
		for (String[] c : list(msisdn, "campaigns")) {
			Campaign campaign = new Campaign();
			campaign.setId(new BigInteger(c[0]));
			campaign.setMktId(element("mktId", Double.class, Double.valueOf(c[1])));
			campaign.setNodeId(element("nodeId", Double.class, Double.valueOf(c[0])));
			campaign.setName(element("name", String.class, c[2]));
			campaign.setResponseTrackingCode(element("responseTrackingCode", String.class, c[3]));
			campaign.setWintellPriority(element("wintellPriority", Double.class, 1.0));
			su.getCampaignList().add(campaign);
		}
		su.getPacList().addAll(pacs(msisdn));
		BillingArrangement ba = new BillingArrangement();
		ba.setId(number(msisdn, "ba"));
		ba.getSubscriberList().add(su);
		Customer customer = new Customer();
		customer.setId(number(msisdn, "customerId"));
		Customer.MarketingSegment segment = new Customer.MarketingSegment();
		segment.setId(number(msisdn, "segment"));
		customer.setMarketingSegment(segment);
		customer.setCustomerValue(get(msisdn, "customerValue"));
		customer.getBillingArrangementList().add(ba);
		return customer;
	}

	static MoreInfoResp moreInfo(String msisdn, MoreInfoReq request) throws TibRvaError {
		customer(msisdn);
		MoreInfoResp mi = new MoreInfoResp();
		mi.setClfyUser(get(msisdn, "clfyUser"));
		SubscriberStats su = new SubscriberStats();
		su.setTarifId(number(msisdn, "tariff"));
		su.setContractType(number(msisdn, "contractType"));
		su.setChurnScore(get(msisdn, "churnScore"));
		su.setCaseSummary(caseSummary(msisdn, "su"));
		String[][] calls = list(msisdn, "calls");
		if (calls.length == 3) {
			CallStats stats = new CallStats();
			stats.setTmczCallQtyM1(Double.valueOf(calls[0][0]));
			stats.setTmczCallCntM1(Double.valueOf(calls[0][1]));
			stats.setTmczCallQtyM2(Double.valueOf(calls[1][0]));
			stats.setTmczCallCntM2(Double.valueOf(calls[1][1]));
			stats.setTmczCallQtyM3(Double.valueOf(calls[2][0]));
			stats.setTmczCallCntM3(Double.valueOf(calls[2][1]));
			su.setCallStats(stats);
		}
		mi.setSubscriber(su);
		if (request.isCustomerInfo()) {
			CustomerStats cu = new CustomerStats();
			cu.setCaseSummary(caseSummary(msisdn, "cu"));
			mi.setCustomer(cu);
		}
		if (request.isBillingArrangementInfo()) {
			BillingArrangementStats ba = new BillingArrangementStats();
			ba.setCaseSummary(caseSummary(msisdn, "ba"));
			BillingArrangementStats.InvoiceInfo invoice = new BillingArrangementStats.InvoiceInfo();
			invoice.setInvoicedAmountM3(element("invoicedAmountM3", Double.class, Double.valueOf(get(msisdn, "invoicedAmountM3"))));
			ba.setInvoiceInfo(invoice);
			mi.setBillingArrangement(ba);
		}
		if (request.isPacList()) {
			mi.setPacList(new MoreInfoResp.PacList());
			mi.getPacList().getPac().addAll(pacs(msisdn));
		}
		if (request.isSkillList()) {
			mi.setSkillList(new MoreInfoResp.SkillList());
			for (String[] s : list("pin." + request.getUserPin(), "skills")) {
				Skill skill = new Skill();
				skill.setId(new BigInteger(s[0]));
				skill.setName(s[1]);
				mi.getSkillList().getSkill().add(skill);
			}
		}
		return mi;
	}

	/** The PACs "pacs=id:name,..." of the subscriber. */
	private static List<Pac> pacs(String msisdn) {
		List<Pac> pacs = new ArrayList<Pac>();
		for (String[] p : list(msisdn, "pacs")) {
			Pac pac = new Pac();
			pac.setId(new BigInteger(p[0]));
			pac.setName(p[1]);
			pacs.add(pac);
		}
		return pacs;
	}

	/** Case counts "<prefix>.cases=name:count,..." of the CaseSummary fields. */
	private static CaseSummary caseSummary(String msisdn, String prefix) {
		CaseSummary cs = new CaseSummary();
		for (String[] count : list(msisdn, prefix + ".cases")) {
			try {
				CaseSummary.class.getMethod("set" + Character.toUpperCase(count[0].charAt(0)) + count[0].substring(1),
						JAXBElement.class).invoke(cs, element(count[0], Double.class, Double.valueOf(count[1])));
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException("unknown case count " + count[0], e);
			}
		}
		return cs;
	}

	private static String get(String msisdn, String field) {
		return DATA.getProperty(msisdn + "." + field);
	}

	private static BigInteger number(String msisdn, String field) {
		String value = get(msisdn, field);
		return value == null ? null : new BigInteger(value);
	}

	/** A comma list of colon separated values. */
	private static String[][] list(String msisdn, String field) {
		String value = get(msisdn, field);
		if (value == null || value.trim().isEmpty())
			return new String[0][];
		String[] items = value.split(",");
		String[][] result = new String[items.length][];
		for (int i = 0; i < items.length; i++)
			result[i] = items[i].trim().split(":");
		return result;
	}

	private static <T> JAXBElement<T> element(String name, Class<T> type, T value) {
		return new JAXBElement<T>(new QName(name), type, value);
	}
}
