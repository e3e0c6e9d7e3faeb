/*
 * Session-scoped Seam/EJB component that loads the offer activity history of one object for a
 * page. An objectId request parameter of the form type:id selects the object, and getAllActivities
 * then resets the filters and runs the query. filter() reruns the query with whatever filter
 * values the page has bound. The time window, four show flags and free text are turned into JPQL
 * in refreshList. The result stays in the session until the next refresh.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.logger.WintellLogger;
import cz.taldatix.tmobile.wintell.utils.HttpSessionContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.ejb.Remove;
import javax.ejb.Stateful;
import javax.faces.context.FacesContext;
import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.PersistenceContextType;
import javax.persistence.Query;
import javax.servlet.http.HttpServletRequest;

import org.jboss.ejb3.annotation.Clustered;
import org.jboss.seam.Component;
import org.jboss.seam.ScopeType;
import org.jboss.seam.annotations.Begin;
import org.jboss.seam.annotations.Destroy;
import org.jboss.seam.annotations.End;
import org.jboss.seam.annotations.In;
import org.jboss.seam.annotations.Name;
import org.jboss.seam.annotations.Out;
import org.jboss.seam.annotations.Scope;
import org.jboss.seam.annotations.Synchronized;
import org.jboss.seam.annotations.web.RequestParameter;

@Stateful(name = "wintellHistoryManager")
@Clustered
@Scope(ScopeType.SESSION)
@Name("wintellHistoryManager")
@Synchronized
public class WintellHistoryManager implements Serializable,
		IWintellHistoryManager {

	private static final long serialVersionUID = -3010041644412002451L;
	private static final WintellLogger log = WintellLogger
			.getLogger(WintellHistoryManager.class);

	/**
	 * The field initializer runs before the constructor body, so the constructor's log call
	 * already has a context; Seam injection later replaces it and outjects it to the session.
	 */
	@In(create = true)
	@Out(scope = ScopeType.SESSION)
	private HttpSessionContext httpSessionContext = new HttpSessionContext();

	/**
	 * Besides Seam filling it, aroundInvoke overwrites it from the raw request on each intercepted
	 * JSF call, so it is null when the current request lacks the parameter.
	 */
	@RequestParameter("objectId")
	private String objectId;

	@PersistenceContext(unitName = "wintell", type = PersistenceContextType.EXTENDED)
	private EntityManager em;

	@In(scope = ScopeType.SESSION, value = "wintellTabs", required = true)
	private IWintellTabs wTabs;

	/**
	 * refreshList unboxes these flags, so each must be non-null when a query is built; initValues
	 * sets all to true.
	 */
	private Boolean showAccepted;
	private Boolean showOffered;
	private Boolean showDeclined;
	private Boolean showMessages;

	Date historyFrom;
	Date historyTo;
	String fullText;

	/**
	 * Identify the object whose history is shown; set only from objectId in getAllActivities and
	 * bound as query parameters.
	 */
	String defaultObjectId;
	int defaultObjectType;

	private ArrayList<WintellOfferActivity> selectedActivities = new ArrayList<WintellOfferActivity>();
	/**
	 * Stays null until the first refresh and is returned unchanged between refreshes.
	 */
	private List<WintellOfferActivity> allActivities = null;

	@Begin
	public String setup() {
		log.info(httpSessionContext, "@Begin");
		return "";
	}

	@End
	public String clear() {
		log.info(this.httpSessionContext, "@End");
		return "";
	}

	@Destroy
	@Remove
	public void destroy() {
		log.info(this.httpSessionContext, "@Desroy @Remove");
	};

	public WintellHistoryManager() {
		log.info(httpSessionContext, "constructor");
		initValues();
	}

	/**
	 * Default window runs from today 00:00:00.000 to tomorrow 00:00:00.000. Called at
	 * 14:35, it gives today 00:00 through tomorrow 00:00. All four show flags are switched on and
	 * the text is emptied.
	 */
	private void initValues() {
		Calendar cal = null;
		cal = new GregorianCalendar();
		cal.setTime(new Date());
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		setHistoryFrom(cal.getTime());

		cal = new GregorianCalendar();
		cal.setTime(new Date());
		cal.add(Calendar.DATE, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		setHistoryTo(cal.getTime());

		setShowAccepted(true);
		setShowOffered(true);
		setShowDeclined(true);
		setShowMessages(true);
		setFullText(null);
	}

	/**
	 * The text-filter test runs twice so :fullTextLike is bound only when the clause naming it was
	 * appended, since JPA rejects binding a parameter the query lacks.
	 */
	private void refreshList() {
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT x FROM WintellOfferActivity x where x.objectId = :objectId ");
		sb.append(" and x.objectType = :objectType ");
		// Both ends are inclusive, so with the default window an activity stamped exactly at
		// tomorrow 00:00 is included.
		sb.append(" and x.dateTime >= :timeFrom and x.dateTime <= :timeTo");

		boolean someSelected = getShowAccepted() | getShowOffered()
				| getShowDeclined() | getShowMessages();
		// Example: with only showAccepted off this appends " and x.accepted=0 and
		// (x.someButtonPressed=1 or x.offer.offerType='Text')". A cleared flag excludes rows with
		// that flag set, and the bracket keeps only pressed-button rows, plus text offers when
		// messages are shown. With all four off nothing is appended and no flag limits the rows.
		if ((someSelected)) {
			sb.append(getShowAccepted() ? "" : " and x.accepted=0");
			sb.append(getShowOffered() ? "" : " and x.offered=0");
			sb.append(getShowDeclined() ? "" : " and x.declined=0");
			sb.append(getShowMessages() ? "" : " and x.offer.offerType!='Text'");
			sb.append(" and (");
			sb.append("x.someButtonPressed=1");
			sb.append(getShowMessages() ? " or x.offer.offerType='Text'" : "");
			sb.append(")");
		}
		if ((getFullText() != null) && (!getFullText().equals(""))) {
			sb.append(" and LOWER(x.offer.description) like LOWER(:fullTextLike)");
		}


		Query q = em.createQuery(sb.toString());
		q.setParameter("timeFrom", historyFrom).setParameter("timeTo",
				historyTo);
		q.setParameter("objectId", defaultObjectId).setParameter("objectType",
				Integer.valueOf(defaultObjectType));
		if ((getFullText() != null) && (!getFullText().equals(""))) {
			// Wrapping in % gives a substring match and LOWER on both sides makes it
			// case-insensitive, so "sms" matches "Free SMS"; a % or _ in the text also acts as a
			// wildcard.
			q.setParameter("fullTextLike", "%" + fullText + "%");
		}

		allActivities = q.getResultList();
	}

	public String filter() {
		log.info(httpSessionContext, "HistoryFrom:" + historyFrom);
		log.info(httpSessionContext, "filter objId:" + defaultObjectId);
		refreshList();
		return "history";
	}

	public List<WintellOfferActivity> getAllActivities() {
		log.info(httpSessionContext, "getSelectedObject(objectId=" + objectId
				+ ")");
		// A request naming an object drops the user's filter settings back to defaults and
		// reloads; without it the cached list is returned.
		if (objectId != null) {
			// The type comes before the colon and the id after: "3:ABC" gives type 3, id "ABC"; a
			// value with no colon or a non-numeric type throws.
			String[] a = objectId.split(":");
			defaultObjectId = a[1];
			defaultObjectType = Integer.parseInt(a[0]);
			initValues();
			refreshList();
		}
		return allActivities;
	}

	public Date getHistoryFrom() {
		return historyFrom;
	}

	public void setHistoryFrom(Date historyFrom) {
		this.historyFrom = historyFrom;
	}

	public Date getHistoryTo() {
		return historyTo;
	}

	public void setHistoryTo(Date historyTo) {
		this.historyTo = historyTo;
	}

	public String getFullText() {
		return fullText;
	}

	public void setFullText(String fullText) {
		this.fullText = fullText;
	}

	public ArrayList<WintellOfferActivity> getSelectedActivities() {
		return selectedActivities;
	}

	public void setSelectedActivities(
			ArrayList<WintellOfferActivity> selectedActivities) {
		this.selectedActivities = selectedActivities;
	}

	public Boolean getShowAccepted() {
		return showAccepted;
	}

	public void setShowAccepted(Boolean showAccepted) {
		this.showAccepted = showAccepted;
	}

	public Boolean getShowOffered() {
		return showOffered;
	}

	public void setShowOffered(Boolean showOffered) {
		this.showOffered = showOffered;
	}

	public Boolean getShowDeclined() {
		return showDeclined;
	}

	public void setShowDeclined(Boolean showDeclined) {
		this.showDeclined = showDeclined;
	}

	public Boolean getShowMessages() {
		return showMessages;
	}

	public void setShowMessages(Boolean showMessages) {
		this.showMessages = showMessages;
	}

	/**
	 * Returns the "session-expired" outcome when the tab component reports no login, otherwise an
	 * empty outcome.
	 */
	public String checkSession() {
		log.info(httpSessionContext, "checkSession called");
		if (!wTabs.isLogged()) {
			log.error(httpSessionContext, "!wTabs.isLogged()");
			return "session-expired";
		}
		log.info(httpSessionContext, "checkSession OK");
		return "";
	}

	public String getObjectTitle() {
		// Any failure, such as a missing active tab, yields an empty title instead of an error.
		try {
			return wTabs.getActiveTab().getTabTitle();
		} catch (Exception e) {
			log.error(httpSessionContext, "in getObjectTitle()", e);
			return "";
		}

	}

	@AroundInvoke
	public Object aroundInvoke(InvocationContext ctx) throws Exception {

		// Outside a JSF request there is no FacesContext, so the request read and tab check are
		// skipped and failures are only logged and rethrown.
		FacesContext facesContext = FacesContext.getCurrentInstance();
		if (facesContext != null) {
			HttpServletRequest req = (HttpServletRequest) FacesContext
					.getCurrentInstance().getExternalContext().getRequest();
			objectId = req.getParameter("objectId");
			if (log.isDebugEnabled())
				log.debug(httpSessionContext, "aroundInvoke:"
						+ ctx.getMethod() + ", this=" + this);
		}

		try {
			if (facesContext != null) {
				if (wTabs != null) {
					try {
						// Probe call: if the held reference throws, it is dropped and fetched
						// again from the session scope, created if missing.
						wTabs.isLogged();
					} catch (Exception e1) {
						log.error(httpSessionContext, "reset wintellTabs=null, because ["
										+ e1.getClass().getName() + "]: "
										+ e1.getMessage(), e1);
						wTabs = null;
					}
				}
				if (wTabs == null) {
					wTabs = (IWintellTabs) Component
							.getInstance("wintellTabs", ScopeType.SESSION, true);
				}
			}
			return ctx.proceed();
		} catch (Exception e2) {
			// Rethrown unchanged, so callers see the original exception.
			log.error(httpSessionContext, "uncatched exeption[class="
					+ e2.getClass().getSimpleName() + "]:" + e2.getMessage(),
					e2);
			throw e2;
		}
	}

}
