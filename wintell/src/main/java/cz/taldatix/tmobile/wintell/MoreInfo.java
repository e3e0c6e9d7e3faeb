/*
 * Supplies the values shown on a "more info" page for one offer activity, as a Seam/EJB stateless
 * component. Each lookup first resolves the activity from the activityId request parameter, which
 * aroundInvoke copies into the fields before every call. getValue serves a named item from a
 * stored MoreInfoItemValue when one exists. Otherwise it computes the whole value from the
 * session-scoped wintellTabs data through getValueFromMI, persists it, and returns the month slice
 * chosen by m through getValueFromDB. getValueFromMI handles a few names by hand and resolves the
 * rest as reflective getter paths through getValueByPath.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.logger.WintellLogger;
import cz.taldatix.tmobile.wintell.utils.HttpSessionContext;
import cz.tmobile.ei.wintell.datatypes.Customer;
import cz.tmobile.ei.wintell.datatypes.MoreInfoResp;
import cz.tmobile.ei.wintell.datatypes.Service;
import cz.tmobile.ei.wintell.datatypes.WintellResponse;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.Stateless;
import javax.faces.context.FacesContext;
import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.servlet.http.HttpServletRequest;
import javax.xml.bind.JAXBElement;
import javax.xml.datatype.XMLGregorianCalendar;

import org.jboss.ejb3.annotation.Clustered;
import org.jboss.seam.Component;
import org.jboss.seam.ScopeType;
import org.jboss.seam.annotations.In;
import org.jboss.seam.annotations.Name;
import org.jboss.seam.annotations.Out;
import org.jboss.seam.annotations.web.RequestParameter;

@Stateless(name = "moreInfo")
@Clustered
@Name("moreInfo")
public class MoreInfo implements IMoreInfo, Serializable {

	private static final long serialVersionUID = -3959968513072927471L;
	/**
	 * Formats XMLGregorianCalendar leaves in getValueByPath as day.month.year.
	 */
	private DateFormat ddMMyyyyFormat = new SimpleDateFormat("dd.MM.yyyy");
	/**
	 * Czech full month name and year, used by getMonth.
	 */
	private DateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", new Locale("cs", "CZ"));

	/**
	 * Matches a path segment ending in the literal suffix $m. Group 1 is the prefix that gets 1, 2
	 * and 3 appended for the three-month aggregate.
	 */
	private static Pattern l3MaPattern = Pattern.compile("(.*)\\$m$");

	/**
	 * Service id whose presence on the subscriber or customer marks bonusProgramme as registered.
	 */
	private static int SERVICE_LOYALITY = 772;

	private WintellLogger log = WintellLogger.getLogger(MoreInfo.class);

	/**
	 * Injected by Seam, but aroundInvoke also overwrites it from the servlet request whenever a
	 * FacesContext exists.
	 */
	@RequestParameter("activityId")
	String activityId;

	@RequestParameter("offerId")
	String offerId;

	@RequestParameter("moreInfoId")
	String moreInfoId;

	/**
	 * Optional here; aroundInvoke replaces it when it is null or when calling it throws.
	 */
	@In(scope = ScopeType.SESSION, value = "wintellTabs", required = false)
	private IWintellTabs wTabs;

	@In(create = true)
	@Out(scope = ScopeType.SESSION)
	private HttpSessionContext httpSessionContext = new HttpSessionContext();

	@PersistenceContext(unitName = "wintell")
	private EntityManager em;

	/**
	 * Set by findOfferActivity at the start of the lookups, so it is re-read on every call rather
	 * than kept from an earlier request.
	 */
	private WintellOfferActivity offerActivity = null;

	@Override
	public WintellOffer getOffer() {
		// Integer.valueOf throws NumberFormatException when offerId is absent or not numeric;
		// em.find returns null for an unknown id.
		Integer id = Integer.valueOf(offerId);
		log.info(httpSessionContext, "offerId: " + Integer.toString(id));
		WintellOffer offer = em.find(WintellOffer.class, id);
		return offer;
	}

	@Override
	public WintellOfferActivity getOfferActivity() {

		if (activityId == null) {
			log.info(httpSessionContext, "activityId is not set");
			return null;
		}
		// Long.valueOf throws on a non-numeric id; only a null activityId is turned into a null
		// result.
		Long id = Long.valueOf(activityId);
		WintellOfferActivity activity = em.find(WintellOfferActivity.class, id);
		if (activity == null) {
			log.info(httpSessionContext, "Not found activity for: " + id);
		}

		return activity;
	}

	@Override
	public MoreInfoGroup getmoreInfoGroup() {
		Integer id = Integer.valueOf(moreInfoId);
		log.info(httpSessionContext, "moreInfoId: " + Integer.toString(id));
		MoreInfoGroup group = em.find(MoreInfoGroup.class, id);
		return group;
	}

	/**
	 * Renders a path as [a,b,c] for log messages; an empty array gives [].
	 */
	public String array2str(String[] parts) {
		String ret = "";
		for (String s : parts) {
			if (ret.length() > 0)
				ret += ",";
			ret += s;
		}
		return "[" + ret + "]";
	}

	/**
	 * Walks path from index pos, turning each segment into a no-argument getter call on o and
	 * recursing on the result; once past the last segment, o itself is formatted. A null getter
	 * result or a nil JAXBElement ends the walk with null. Empty segments, missing getters and
	 * failing invocations are logged and thrown as Throwable. Example: {subscriber, tarifId} calls
	 * getSubscriber() then getTarifId() and returns its string form.
	 */
	public String getValueByPath(final String path[], final Integer pos, Object o) throws Throwable {
		if (path.length == pos) {
			// Leaf formatting: calendars become dd.MM.yyyy, JAXB wrappers are unwrapped and
			// formatted again at the same position, floating values get two decimals, and anything
			// else uses toString.
			if (o instanceof XMLGregorianCalendar) {
				// special case
				XMLGregorianCalendar xGc = (XMLGregorianCalendar) o;
				return ddMMyyyyFormat.format(xGc.toGregorianCalendar().getTime());
			} else if (o instanceof JAXBElement) {
				JAXBElement jaxbElement = (JAXBElement) o;
				if (jaxbElement.isNil()) {
					return null;
				} else {
					return getValueByPath(path, pos, jaxbElement.getValue());
				}
			} else if (o instanceof Double || o instanceof Float) {
				return String.format("%.2f", o);
			} else {
				return o.toString();
			}
		}
		String mName = path[pos];
		if (mName.length() == 0) {
			log.error(httpSessionContext, "bad name for more info on pos=" + pos + "in path=" + array2str(path));
			throw new Throwable("NOT IMPLEMENTED");
		}

		// A $m segment is a three-month aggregate: prefix1 to prefix3 are each read as single
		// getters on the current object, and any segments after this one are not visited.
		Matcher l3MaMatcher = l3MaPattern.matcher(mName);
		if (l3MaMatcher.matches()) {
			log.info(httpSessionContext, "getL3MA on " + o.getClass().getName() + ", " + mName + ") for more info:"
					+ array2str(path));
			Integer[] values = { 1, 2, 3 };
			String ret = "";
			Double sum = 0.0;
			Double n = 0.0;
			// Example: tmczCallQtyM$m reads getTmczCallQtyM1 to M3; values 10, 20 and 30 give the
			// average 20 with two decimals, followed by ;10;20;30. The result therefore always
			// holds the average slot first, then the three raw values.
			for (Integer i : values) {
				Double r = null;
				if (ret.length() > 0)
					ret += ";";
				String[] nPath = { l3MaMatcher.group(1) + i };
				String rx = getValueByPath(nPath, 0, o);
				ret += rx;
				// A null result appends the text null and, like any non-numeric value, fails to
				// parse; it stays in the raw list but is left out of the average, so n counts only
				// parsed months.
				try {
					r = Double.parseDouble(rx);
				} catch (Exception ex) {
					log.error(httpSessionContext,
							"not parseble number: [" + i + "]=" + rx + ", method: " + o.getClass().getSimpleName()
									+ "." + mName + "() for more info:" + array2str(path) + ", ERR:"
									+ ex.getMessage());
					continue;
				}
				if (r != null) {
					sum += r;
					n += 1.0;
				}
			}
			// With no parsable month the average slot holds ?UNKNOWN?, which keeps the four-field
			// layout that getValueFromDB indexes.
			if (n > 0.0) {
				Double avg = sum / n;
				return String.format("%.2f", avg) + ";" + ret;
			} else {
				log.error(httpSessionContext, "cannot count avg for: " + ret + ", "
						+ "method: " + o.getClass().getSimpleName() + "." + mName + "() for more info:"
						+ array2str(path));
				return "?UNKNOWN?;" + ret;
			}
		} else {
			Class<?>[] argTypes = new Class<?>[0];
			Object[] args = new Object[0];
			// Capitalises the segment into a bean getter name, for example callStats becomes
			// getCallStats.
			mName = "get" + mName.substring(0, 1).toUpperCase() + mName.substring(1);
			Method getter = null;
			try {
				getter = o.getClass().getMethod(mName, argTypes);
			} catch (NoSuchMethodException ex) {
				log.error(httpSessionContext,
						"cannot find method: " + o.getClass().getSimpleName() + "." + mName + "() for more info:"
								+ array2str(path) + " ERR: " + ex.getMessage());
				throw new Throwable("NOT IMPLEMENTED");
			}
			log.info(httpSessionContext, "get method: " + o.getClass().getSimpleName() + "." + mName
					+ "() for more info:" + array2str(path));
			Object result = null;
			try {
				result = getter.invoke(o, args);
			} catch (Exception ex) {
				log.error(httpSessionContext,
						"cannot invoke " + o.getClass().getSimpleName() + "." + mName + "() for more info:"
								+ array2str(path) + " ERR: " + ex.getMessage());
				throw new Throwable("NOT IMPLEMENTED");
			}
			if (result == null) {
				return null;
			}
			// Continues the walk one segment deeper on the getter's result.
			return getValueByPath(path, pos + 1, result);
		}
	}

	/**
	 * Entry point for dotted paths: the string is split on literal dots and walked from the first
	 * segment.
	 */
	public String getValueByPath(final String pathString, Object o) throws Throwable {
		final String[] path = pathString.split("\\.");
		return getValueByPath(path, 0, o);
	}

	/**
	 * Maps an item name to its display string. A few names are computed by hand. Names starting
	 * with Customer. are walked from the first subscriber of the customer's first billing
	 * arrangement. Every other name is a getter path on the MoreInfoResp. Path failures return NOT
	 * IMPLEMENTED: plus the name instead of throwing.
	 */
	public String getValueFromMI(String name, MoreInfoResp r, Customer cc) {
		if (name.equals("bonusProgramme")) {
			boolean isRegistered;
			try {
				isRegistered = false;
				// Registered when SERVICE_LOYALITY appears on the first subscriber, or failing
				// that on the customer itself. Any exception while navigating, such as an empty
				// list or a null, gives ?UNDEFINED?.
				for (Service s : cc.getBillingArrangementList().get(0).getSubscriberList().get(0).getServiceList()) {
					if (s.getId() != null && s.getId().intValue() == SERVICE_LOYALITY) {
						isRegistered = true;
						break;
					}
				}
				if (!isRegistered) {
					for (Service s : cc.getServiceList()) {
						if (s.getId() != null && s.getId().intValue() == SERVICE_LOYALITY) {
							isRegistered = true;
							break;
						}
					}
				}
			} catch (Exception e) {
				return "?UNDEFINED?";
			}
			return isRegistered ? "ANO" : "NE";
		} else if (name.equals("lenOfCallToTMCZ")) {
			String[] c = null;
			String[] j = null;
			try {
				// Call quantity and call count each come back as average;m1;m2;m3, and the loop
				// divides them slot by slot. If either path throws, both fall back to null fields,
				// and each slot that cannot be computed gets an ERROR text instead of a number.
				c = getValueByPath("subscriber.callStats.tmczCallQtyM$m", r).split(";");
				j = getValueByPath("subscriber.callStats.tmczCallCntM$m", r).split(";");
			} catch (Throwable e) {
				c = "null;null;null".split(";");
				j = "null;null;null".split(";");
			}
			String ret = "";
			for (Integer i = 0; i <= 3; i++) {
				if (ret.length() > 0)
					ret += ";";
				try {
					ret += String.format("%.2f",
							Double.parseDouble(c[i]) / Double.parseDouble(j[i]));
				} catch (Exception e) {
					ret += "ERROR (" + name + "):" + e.getMessage();
				}
			}
			return ret;
		} else if (name.equals("tarif")) {
			// Translates the tariff id into its Czech description through the registry entity; an
			// unknown or null id yields a marker string rather than an exception.
			if (r.getSubscriber().getTarifId() != null) {
				RegistryTariffCode tc = em.find(RegistryTariffCode.class, r.getSubscriber().getTarifId().intValue());
				if (tc == null) {
					log.error(httpSessionContext, "cannot find tarif in MoreInfo, id=" + r.getSubscriber().getTarifId()
							+ "in REGISTRY_TARIFF_CODE");
					return "?UNKNOWN tarifId=" + r.getSubscriber().getTarifId();
				} else {
					return tc.getTarCzDes();
				}
			} else {
				log.error(httpSessionContext, "subscriber.tarifId=null in MoreInfo, id=" + r.getSubscriber().getTarifId());
				return "subscriber.tarifId=null";
			}
		} else if (name.equals("Contract")) {
			// Same registry translation for the contract type, returning its description or a
			// marker string.
			if (r.getSubscriber().getContractType() != null) {
				RegistryContractType ct = em.find(RegistryContractType.class, r.getSubscriber().getContractType().intValue());
				if (ct == null) {
					log.error(httpSessionContext, "cannot find contract in MoreInfo, id=" + r.getSubscriber().getTarifId()
							+ "in REGISTRY_CONTRACT_TYPE");
					return "?UNKNOWN contractType=" + r.getSubscriber().getContractType();
				} else {
					return ct.getDescription();
				}
			} else {
				log.error(httpSessionContext, "subscriber.contractType=null in MoreInfo, id=" + r.getSubscriber().getTarifId());
				return "subscriber.contractType=null";
			}
		} else if (name.equals("custSpend")) {
			Double s = null;
			try {
				// A nil amount gives ??NULL??, and any exception while navigating, such as a
				// missing billing arrangement, gives PREPAID. Otherwise the three-month invoiced
				// amount is divided by 3: 300 gives 100 with two decimals.
				if (r.getBillingArrangement().getInvoiceInfo().getInvoicedAmountM3().isNil()) {
					return "??NULL??";
				}
			} catch (Exception e) {
				return "PREPAID";
			}
			s = r.getBillingArrangement().getInvoiceInfo().getInvoicedAmountM3().getValue();
			return String.format("%.2f", s.doubleValue() / 3);
		}

		// Group 1 can only be the literal Customer, so o is set to the first subscriber before the
		// walk.
		Pattern customerPattern = Pattern.compile("(Customer)\\.(.*)$");
		Matcher customerMatcher = customerPattern.matcher(name);

		if (customerMatcher.matches()) {
			// we are asked for Customer object
			final String attr = customerMatcher.group(1);
			String restName = customerMatcher.group(2);
			Object o = null;
			if ("Customer".equals(attr)) {
				o = cc.getBillingArrangementList().get(0).getSubscriberList().get(0);
			}
			try {
				final String ret = getValueByPath(restName, o);
				log.info(httpSessionContext, "CC: " + name + " => " + ret);
				return ret;
			} catch (Throwable e) {
				return "NOT IMPLEMENTED:" + name;
			}
		} else {
			try {
				final String ret = getValueByPath(name, r);
				log.info(httpSessionContext, "MI: " + name + " => " + ret);
				return ret;
			} catch (Throwable e) {
				return "NOT IMPLEMENTED:" + name;
			}
		}
	}

	/**
	 * Stored values for items whose type ends in 3MA hold average;m1;m2;m3, and m selects a field
	 * by its negation: m = 0 gives the average, and m = -2 gives the second raw value. An m
	 * outside that range logs and gives ?ERROR?. Other item types return the stored string
	 * whatever m is.
	 */
	public String getValueFromDB(MoreInfoItemValue miV, Integer m, WintellOfferActivity oa) {
		MoreInfoItem miI = miV.getMoreInfoItem();
		if (miI.getMItype().endsWith("3MA")) {
			Integer n = -m;
			String[] ret = miV.getValue().split(";");
			if (n >= 0 && n < ret.length) {
				return ret[n];
			} else {
				log.error(httpSessionContext, "error while getting miValue " + miI.getName() + "[" + n + "]" + " from '"
						+ miV.getValue() + "'" + ", offeractivityId=" + oa.getOfferActivityId());
				return "?ERROR?";
			}
		} else {
			return miV.getValue();
		}
	}

	public void findOfferActivity() {
		offerActivity = getOfferActivity();
	}

	@Override
	public List<MoreInfoItem> getMoreInfoItems() {
		// Gives an empty list when activityId is unset or names no activity.
		findOfferActivity();
		if (offerActivity == null)
			return new ArrayList<MoreInfoItem>();
		return offerActivity.getOffer().getMoreInfoGroup().getMoreInfoItems();
	}

	@Override
	public String getMonth(Integer m) {
		// Adds m months to the activity's timestamp, so m = -1 names the month before the
		// activity. Requires activityId to name an existing activity.
		Calendar cal = new GregorianCalendar();
		findOfferActivity();
		cal.setTime(offerActivity.getDateTime());
		cal.add(Calendar.MONTH, m);
		return monthFormat.format(cal.getTime());
	}

	@Override
	public String getValue(String name, Integer m) {
		MoreInfoResp r = null;
		Customer cc = null;
		findOfferActivity();
		MoreInfoItem moreInfoItem = getMoreInfoItem(name);
		if (moreInfoItem == null) {
			log.error(httpSessionContext,
					"cannot get moreInfoItem, while getting miValue " + name + "[" + m + "]" + ", offeractivityId="
							+ offerActivity.getOfferActivityId());
			return "?ERROR?";
		}
		MoreInfoItemValue miV = em.find(MoreInfoItemValue.class, new MoreInfoItemValue.Id(
				moreInfoItem.getMoreInfoItemId(), offerActivity.getOfferActivityId()));
		if (miV != null) {
			return getValueFromDB(miV, m, offerActivity);
		} else {
			WintellResponse wr = null;

			// Tab key built as objectType:objectId, for example type 1 and id 123 give 1:123.
			String tabId = offerActivity.getObjectType() + ":" + offerActivity.getObjectId();
			try {
				r = wTabs.getMiResp(tabId);
				wr = wTabs.getRvaResponse(tabId);
				if (wr != null) cc = wr.getResponseData();
				if (r == null || cc == null) {
					log.error(httpSessionContext,
							"error while getting miValue " + name + "[" + m + "]" + ", offeractivityId="
									+ offerActivity.getOfferActivityId());
					return "null";
				}
				String ret = getValueFromMI(name, r, cc);
				if (ret != null) {
					// persistence
					miV = new MoreInfoItemValue(ret, moreInfoItem, offerActivity);
					em.persist(miV);
					return getValueFromDB(miV, m, offerActivity);
				} else {
					log.info(httpSessionContext, "miValue " + name + "[" + m + "]" + ":= null" + ", offeractivityId="
							+ offerActivity.getOfferActivityId());
					return "null";
				}

			} catch (Exception e) {
				log.error(httpSessionContext, "Exception evaluating: miValue " + name + "[" + m + "]"
						+ " offeractivityId=" + offerActivity.getOfferActivityId(), e);
				return "null";
			}
		}
	}

	/**
	 * Runs the named query with positional parameter 1; no match returns null, while several
	 * matches let NonUniqueResultException propagate.
	 */
	public MoreInfoItem getMoreInfoItem(String name) {
		Query q = em.createNamedQuery("moreInfoItemByName");
		q.setParameter(1, name);
		try {
			return (MoreInfoItem) q.getSingleResult();
		} catch (NoResultException e) {
			return null;
		}
	}

	@Override
	public String checkSession() {
		log.info(httpSessionContext, "checkSession called");
		if (!wTabs.isLogged()) {
			log.error(httpSessionContext, "!wTabs.isLogged()");
			return "session-expired";
		}
		if (wTabs.isHideMoreInfo(null)) {
			return "denied";
		}
		log.info(httpSessionContext, "checkSession OK");
		return "";
	}

	@Override
	public String getObjectTitle() {
		try {
			return wTabs.getActiveTab().getTabTitle();
		} catch (Exception e) {
			log.error(httpSessionContext, "in getObjectTitle()", e);
			return "";
		}
	}

	@Override
	public String getTabId() {
		try {
			return wTabs.getActiveTabId();
		} catch (Exception e) {
			log.error(httpSessionContext, "in getObjectTitle()", e);
			return "";
		}
	}

	@AroundInvoke
	public Object aroundInvoke(InvocationContext ctx) throws Exception {
		final FacesContext facesContext = FacesContext.getCurrentInstance();
		if (facesContext != null) {
			HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext()
					.getRequest();
			activityId = req.getParameter("activityId");
			offerId = req.getParameter("offerId");
			moreInfoId = req.getParameter("moreInfoId");
		}

		if (log.isDebugEnabled())
			log.debug(httpSessionContext, "aroundInvoke:" + ctx.getMethod() + ", this=" + this);
		try {
			if (facesContext != null) {
				if (wTabs != null) {
					try {
						wTabs.isLogged();
					} catch (Exception e1) {
						log.error(httpSessionContext, "reset wintellTabs=null, because [" + e1.getClass().getName()
								+ "]: " + e1.getMessage(), e1);
						wTabs = null;
					}
				}
				if (wTabs == null) {
					wTabs = (IWintellTabs) Component.getInstance("wintellTabs", ScopeType.SESSION, true);
				}
			}
			return ctx.proceed();
		} catch (Exception e2) {
			log.error(httpSessionContext, "uncatched exeption[class=" + e2.getClass().getSimpleName() + "]:"
					+ e2.getMessage(), e2);
			throw e2;
		}
	}
}
