/*
 * Persists a request event as a JPA entity whose subclasses add their own tables under the joined
 * strategy, and fills public fields marked with @EventField from a string parameter map through
 * setFields. setFields reads each field's parameter name and type code from the annotation,
 * converts the text to an Integer, Date or String, and assigns it by reflection; the TS value is
 * parsed according to the raw CH parameter. While a request is handled, addLog appends timed log
 * entries and addOffer collects offer activities, and getOfferTypes and getMessages derive views
 * of those offers. Equality, hashing and ordering all use the sequence-generated requestId.
 */
package cz.taldatix.tmobile.wintell.events;

import cz.taldatix.tmobile.wintell.RequestLog;
import cz.taldatix.tmobile.wintell.WintellOfferActivity;
import cz.taldatix.tmobile.wintell.WintellOfferActivityCategory;
import cz.taldatix.tmobile.wintell.WintellOfferCategory;
import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.logger.WintellLogger;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OrderColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * <p>
 * General Event handler...it acts as a superclass for underlayered classes for
 * realizing more specific implementations demanded in some communication
 * environments
 * </p>
 */
@Inheritance(strategy = InheritanceType.JOINED)
@Entity
@Table(name = "EVENT_General")
public class GeneralEvent implements Serializable, Comparable<GeneralEvent> {

	private static final long serialVersionUID = -7361956846447952665L;
	/**
	 * The logger is specialized for GeneralEvent class of course
	 */
	private static final WintellLogger log = WintellLogger
			.getLogger(GeneralEvent.class);
	/**
	 * process a parameter as a simple string
	 */
	public static final int TYPE_STRING = 0;
	/**
	 * process a parameter as an integer
	 */
	public static final int TYPE_INT = 1;
	/**
	 * process a parameter as a date in the YYYYMMDD format
	 */
	public static final int TYPE_YYYYMMDD = 2;
	/**
	 * process a parameter as a date in the YYYYMMDDHHNNSS format
	 */
	public static final int TYPE_YYYYMMDDHHNNSS = 3;
	/**
	 * this type will become to be TYPE_YYYYMMDDHHNNSS in case of ch is equal to
	 * 'CLARIFY', otherwise the parameter will be processed as a numeric
	 * timestamp in milliseconds
	 */
	public static final int TYPE_TS = 4;
	/**
	 * The pattern for checking a parameter of YYYYMMDDHHNNSS format
	 */
	protected static Pattern dateYYYYMMDDHHMISS = Pattern
			.compile("(\\d{4})(\\d{2})(\\d{2})(\\d{2})(\\d{2})(\\d{2})");
	/**
	 * The pattern for checking a parameter of YYYYMMDD format
	 */
	protected static Pattern dateYYYYMMDD = Pattern
			.compile("(\\d{4})(\\d{2})(\\d{2})");
	/**
	 * Just an integer pattern
	 */
	protected static Pattern dateINT = Pattern.compile("\\d+");

	/* exported members */

	/**
	 * The common Event ID
	 */
	@Id
	@GeneratedValue(generator = "ReqId")
	@SequenceGenerator(name = "ReqId", sequenceName = "SEQ_REQ", allocationSize = 1)
	@Column(name = "REQUEST_ID")
	private Long requestId = null;

	@EventField(name = "EV", descr = "Name of the event")
	public String ev;

	/**
	 * The CH parameter, not this field, decides how TS is parsed in setFields; only the exact,
	 * case-sensitive value CLARIFY selects the fourteen-digit date form.
	 */
	@EventField(name = "CH", descr = "Channel name CUI/CLARIFY/BPA")
	public String ch;

	/**
	 * Without a CH parameter the TS value is ignored and ts stays null. For CLARIFY,
	 * "20080121103000" becomes 21 January 2008 10:30:00 in the default time zone; for any other
	 * channel, "1200000000000" is read as milliseconds since the epoch.
	 */
	@EventField(name = "TS", type = TYPE_TS, descr = "TimeStamp in case of\n"
			+ " if ch==CUI|BPA: long,\n"
			+ " if ch==CLARIFY: YYYYMMDDHHMISS")
	public Date ts;

	@EventField(name = "MSISDN", exVal = "600123456", descr = "Calling party identification [string]. At least one of MSISDN and EXTID_SU must be specified", mandatory = false)
	public String msisdn;

	@EventField(name = "INTERID", exVal = "CLF080121117455", descr = "Interaction ID [string]", mandatory = false)
	public String interid;

	@EventField(name = "PIN", descr = "User PIN identification", mandatory = false)
	public String pin;

	@EventField(name = "USR", descr = "User identification")
	public String usr;

	/**
	 * Each offer activity row carries this event's id in its REQUEST_ID column.
	 */
	@OneToMany
	@JoinColumn(name = "REQUEST_ID")
	private List<WintellOfferActivity> offers = new ArrayList<WintellOfferActivity>();

	@Column(name = "OBJECT_ID")
	private String objectId;

	@Column(name = "OBJECT_TYPE")
	private int objectType;

	public List<WintellOfferActivity> getOffers() {
		return offers;
	}

	public void setOffers(List<WintellOfferActivity> offers) {
		this.offers = offers;
	}

	/**
	 * Entries link back through their event property, and the POSITION column keeps their list
	 * order when reloaded.
	 */
	@OneToMany(mappedBy = "event")
	@OrderColumn(name = "POSITION")
	private List<RequestLog> logReq = new ArrayList<RequestLog>();

	/**
	 * Add the log entry
	 * 
	 * @param r
	 *            the RequestLog entry
	 * @return the size of the current log
	 */
	@Transient
	public Integer addLog(RequestLog r) {
		// Each entry after the first gets, as its delta, the milliseconds elapsed since the
		// current last entry; for example, a last ms of 1000 and a new ms of 1250 give a delta of
		// 250. The returned size is the new entry's 1-based position.
		if (logReq.size() > 0) {
			RequestLog last = logReq.get(logReq.size() - 1);
			r.setDelta((int) (r.getMs() - last.getMs()));
		}
		logReq.add(r);
		return logReq.size();
	}

	/**
	 * Adds the offer to the list of obtained offers
	 * 
	 * @param o
	 *            the offer to add
	 */
	@Transient
	public void addOffer(WintellOfferActivity o, WintellActionContext ctx) {
		// The list can be null, for example after setOffers(null); it is recreated so the add
		// still succeeds, and the error log records that this happened.
		if (offers == null) {
			offers = new ArrayList<WintellOfferActivity>();
			log.error(ctx, "new ArrayList<WintellOffer>()");
		}
		offers.add(o);
	}

	/**
	 * This class serves for sorting of instances of categories in the ordered
	 * fashion
	 * 
	 */
	public static class CategorySort<T> implements Comparator<T> {
		/**
		 * Orders by priority and, on ties, by category id, then negates the result so higher
		 * values come first: priorities 5 and 3 compare as 1, which is returned as -1, so 5 sorts
		 * ahead. Any exception while reading the category ids leaves the pair equal.
		 */
		@SuppressWarnings("unchecked")
		@Override
		@Transient
		public int compare(Object obj1, Object obj2) {

			Integer i1 = ((WintellOfferActivityCategory) obj1).getPriority();
			Integer i2 = ((WintellOfferActivityCategory) obj2).getPriority();
			int ret = i1.compareTo(i2);
			if (ret == 0)
				try {
					i1 = ((WintellOfferActivityCategory) obj1).getCategory()
							.getOfferCategoryId();
					i2 = ((WintellOfferActivityCategory) obj2).getCategory()
							.getOfferCategoryId();
					ret = i1.compareTo(i2);
				} catch (Exception er) {
				}

			return -ret;
		}
	}

	/**
	 * Groups the evaluated offers by their category, sorted by descending
	 * priority.
	 */
	@Transient
	public List<WintellOfferActivityCategory> getOfferTypes() {
		// Offers are grouped by category through a HashMap, so grouping relies on
		// WintellOfferCategory equality, and each group keeps the offers' list order. The map's
		// arbitrary iteration order is replaced by the final sort; with no offers, the result is
		// empty.
		List<WintellOfferActivityCategory> ret = new ArrayList<WintellOfferActivityCategory>();
		HashMap<WintellOfferCategory, List<WintellOfferActivity>> map = new HashMap<WintellOfferCategory, List<WintellOfferActivity>>();
		for (WintellOfferActivity o : offers) {
			List<WintellOfferActivity> lo = map.get(o.getOfferCategory());
			if (lo == null) {
				lo = new ArrayList<WintellOfferActivity>();
				map.put(o.getOfferCategory(), lo);
			}
			lo.add(o);
		}
		for (Map.Entry<WintellOfferCategory, List<WintellOfferActivity>> e : map
				.entrySet()) {
			ret.add(new WintellOfferActivityCategory(e.getKey(), e.getValue()));
		}

		Collections.sort(ret, new CategorySort<WintellOfferActivityCategory>());
		return ret;
	}

	/**
	 * Returns all the messages from the evaluated offers
	 */
	@Transient
	public List<WintellOfferActivity> getMessages() {
		// Returns a new list in offer order, so changing it does not touch offers.
		List<WintellOfferActivity> ret = new ArrayList<WintellOfferActivity>();
		for (WintellOfferActivity o : offers) {
			if (o.isMessage())
				ret.add(o);
		}
		return ret;
	}

	public Long getRequestId() {
		return requestId;
	}

	public void setRequestId(Long requestId) {
		this.requestId = requestId;
	}

	public String getEv() {
		return ev;
	}

	public void setEv(String ev) {
		this.ev = ev;
	}

	public String getCh() {
		return ch;
	}

	public void setCh(String ch) {
		this.ch = ch;
	}

	public Date getTs() {
		return ts;
	}

	public void setTs(Date ts) {
		this.ts = ts;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public List<RequestLog> getLogReq() {
		return logReq;
	}

	public void setLogReq(List<RequestLog> logReq) {
		this.logReq = logReq;
	}

	public String getInterid() {
		return interid;
	}

	public void setInterid(String interid) {
		this.interid = interid;
	}

	public String getPin() {
		return pin;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public int getObjectType() {
		return objectType;
	}

	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}

	public String getUsr() {
		return usr;
	}

	public void setUsr(String usr) {
		this.usr = usr;
	}

	/* Internal separated logic */

	@Transient
	protected void setFields(Field[] declaredFields,
			Map<String, String> params, WintellActionContext ctx)
			throws Exception {
		// Only the array passed in is scanned, so the caller decides which class's fields are
		// filled. A missing mandatory parameter fails the whole call, while a missing optional one
		// leaves the field unchanged.
		for (Field f : declaredFields) {
			EventField ef = f.getAnnotation(EventField.class);
			if (ef == null)
				continue;
			String fn = ef.name();
			if (!params.containsKey(fn))
				if (ef.mandatory())
					throw new Exception("the param: '" + fn + "' is mandatory");
				else
					log.debug(ctx, "the param: '" + fn
							+ "' not contained & is not mandatory");
			else {
				String p = params.get(fn);
				Integer tx = ef.type();
				/* special handling for the the timestamp type of data */
				if (tx == TYPE_TS) {
					// Reads the parameter map rather than the ch field, so the result does not
					// depend on which order fields are filled in.
					String chP = params.get("CH");
					if (chP == null)
						continue;
					else if (chP.equals("CLARIFY"))
						tx = TYPE_YYYYMMDDHHNNSS;
				}
				// An empty value is skipped for every non-string type and leaves the field
				// unchanged; for a TYPE_STRING field, an empty value is stored as "".
				if (tx != TYPE_STRING && p.length() == 0) {
					log.debug(ctx, "unexpected value='"
							+ "', just a number is expected as " + fn);
					continue;
				}
				Matcher m = null;
				Calendar c = null;
				switch (tx) {
				case TYPE_INT:
					// parseInt throws NumberFormatException on non-numeric text or values outside
					// the int range, and this aborts the whole call.
					f.set(this, Integer.parseInt(p));
					break;
				case TYPE_YYYYMMDD:
					m = dateYYYYMMDD.matcher(p);
					if (!m.matches()) {
						throw new Exception("unexpected value='" + p
								+ "', expected is YYYYMMDD as " + fn);
					}
					c = Calendar.getInstance();
					// Calendar months start at 0, hence the minus one: "19990614" sets year 1999,
					// month index 5 (June) and day 14.
					c.set(Integer.parseInt(m.group(1)),
							Integer.parseInt(m.group(2)) - 1,
							Integer.parseInt(m.group(3)));
					f.set(this, c.getTime());
					break;
				case TYPE_YYYYMMDDHHNNSS:
					// matches() requires the whole value to be exactly fourteen digits; the
					// individual parts are not range-checked here.
					m = dateYYYYMMDDHHMISS.matcher(p);
					if (!m.matches())
						throw new Exception("unexpected value='" + p
								+ "', expected is YYYYMMDDHHMISS as " + fn);
					c = Calendar.getInstance();
					c.set(Integer.parseInt(m.group(1)),
							Integer.parseInt(m.group(2)) - 1,
							Integer.parseInt(m.group(3)),
							Integer.parseInt(m.group(4)),
							Integer.parseInt(m.group(5)),
							Integer.parseInt(m.group(6)));
					f.set(this, c.getTime());
					break;
				case TYPE_TS:
					// Only unsigned digit strings pass; a digit string too long for a long makes
					// parseLong throw.
					m = dateINT.matcher(p);
					if (!m.matches())
						throw new Exception("unexpected value='" + p
								+ "', just a number is expected as " + fn);
					f.set(this, new Date(Long.parseLong(p)));
					break;
				// TYPE_STRING and any unknown type code store the raw text, so the target field
				// must accept a String.
				default:
					f.set(this, p);
				}
			}
		}
	}

	@Override
	@Transient
	public boolean equals(Object o) {
		// Two unsaved events with null ids are equal, and events of different subclasses that
		// share an id are equal too.
		if (o == null || !(o instanceof GeneralEvent))
			return false;
		GeneralEvent that = (GeneralEvent) o;
		return requestId == null ? that.requestId == null : requestId
				.equals(that.requestId);
	}

	@Override
	@Transient
	public int hashCode() {
		// Call only once requestId has been assigned.
		return requestId.hashCode();
	}

	@Override
	@Transient
	public int compareTo(GeneralEvent o) {
		// Orders events by ascending requestId; both ids must be non-null.
		return requestId.compareTo(o.getRequestId());
	}
}
