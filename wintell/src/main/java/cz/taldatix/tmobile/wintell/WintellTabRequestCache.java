/*
 * Lazily builds the sorted offer, message, category and event lists for one stored session, and
 * keeps them until deactivate() clears them. Each list getter, and also isSubmitable and isFocus,
 * first calls activate(). On its first run, activate() loads the session by id through the given
 * EntityManager, sorts its events newest first, and walks each event's categories and offer
 * activities once. An offer keeps only the first enabled activity met in that order, and its later
 * activities are marked disabled. The activated flag is set only after a full pass, so a pass that
 * throws is repeated on the next call.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.events.AgsEvent;
import cz.taldatix.tmobile.wintell.events.GeneralEvent;
import cz.taldatix.tmobile.wintell.logger.WintellLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.persistence.EntityManager;

public class WintellTabRequestCache
{
   /**
    * Orders events newest first by timestamp truncated to whole seconds. Both arguments are cast
    * to AgsEvent whatever T is, so sorting any other element type throws ClassCastException.
    */
   static class EventsSort<T> implements Comparator<T>
   {
      @Override
      public int compare(Object o1, Object o2)
      {
         Long m1 = ((AgsEvent) o1).getTs().getTime() / 1000;
         Long m2 = ((AgsEvent) o2).getTs().getTime() / 1000;
         // Events in the same second tie, e.g. 300 ms and 900 ms into one second, and then the
         // larger request id sorts first.
         if (m1.equals(m2)) {
            return -((AgsEvent) o1).getRequestId().compareTo(((AgsEvent) o2).getRequestId());
         }
         return -m1.compareTo(m2);
      }
   }

   private final static WintellLogger log = WintellLogger.getLogger(WintellTabRequestCache.class);

   /**
    * Becomes true only at the end of a full activate() pass; deactivate() clears it so the next
    * getter rebuilds every list.
    */
   private boolean activated;
   /**
    * Each activation recomputes this from the activities, so a value given to setSubmitable()
    * lasts only until the next rebuild.
    */
   private boolean submitable;
   private List<WintellOfferActivity> sortedOffers = null;
   private List<WintellOfferActivity> sortedMessages = null;
   private List<WintellOfferActivityCategory> sortedCategories = null;
   /**
    * A copy of the session's events, so sorting it leaves the session's own collection in its
    * order.
    */
   private ArrayList<AgsEvent> sortEvents = null;
   /**
    * Set when at least one offer from the newest event appears in no older event.
    */
   private boolean focus;
   private boolean hideMoreInfo;
   private String tabTitle;
   private long sessionId;
   /**
    * Button sets keyed by offer activity id; they do not depend on activation and setButtons()
    * replaces the whole map.
    */
   private Map<Long, WintellOfferActivityButtons> buttons = new TreeMap<Long, WintellOfferActivityButtons>();
   private WintellActionContext ctx;

   /**
    * The list fields stay null until the first getter activates the cache.
    */
   WintellTabRequestCache(long sessionId, String tabTitle, boolean hideMoreInfo, WintellActionContext httpSessionContext)
   {
      this.sessionId = sessionId;
      this.tabTitle = tabTitle;
      this.ctx = httpSessionContext;
      this.hideMoreInfo = hideMoreInfo;
   }

   public void setSubmitable(boolean submitable)
   {
      this.submitable = submitable;
   }

   /**
    * Activates first when not yet active, and a rebuild replaces any value passed to
    * setSubmitable().
    */
   public boolean isSubmitable(EntityManager em)
   {
      activate(em);
      return submitable;
   }

   /**
    * Returns the cached list of enabled activities, one per offer in OfferActivitySort order, and
    * the same instance is returned until deactivate().
    */
   public List<WintellOfferActivity> getAllOffers(EntityManager em)
   {
      activate(em);
      if (log.isDebugEnabled()) {
         log.debug(ctx, "getAllOffers()");
         for (WintellOfferActivity woa : sortedOffers) {
            log.debug(ctx, "\twoa=" + woa);
         }
      }
      return sortedOffers;
   }

   public List<WintellOfferActivity> getAllMessages(EntityManager em)
   {
      activate(em);
      return sortedMessages;
   }

   public List<WintellOfferActivityCategory> getAllCategories(EntityManager em)
   {
      activate(em);
      return sortedCategories;
   }

   public List<AgsEvent> getSessionEvents(EntityManager em)
   {
      activate(em);
      return sortEvents;
   }

   public boolean isFocus(EntityManager em)
   {
      activate(em);
      return focus;
   }

   public void setHideMoreInfo(boolean hideMoreInfo)
   {
      this.hideMoreInfo = hideMoreInfo;
   }

   public boolean isHideMoreInfo()
   {
      return hideMoreInfo;
   }

   /**
    * Drops the cached lists so the next getter reloads them from the database; the title,
    * hideMoreInfo and buttons are kept, and focus is recomputed on the next activation.
    */
   public void deactivate()
   {
      this.activated = false;
      this.submitable = false;
      this.sortedOffers = null;
      this.sortedMessages = null;
      this.sortedCategories = null;
      this.sortEvents = null;
   }

   private void activate(EntityManager em)
   {
      if (activated) {
         return;
      }

      // A missing session gives empty lists rather than an error.
      WintellSession session = em.find(WintellSession.class, sessionId);

      long eTime = new Date().getTime();

      this.submitable = false;
      this.focus = false;
      this.sortEvents = null;

      Set<WintellOffer> allOffers = new HashSet<WintellOffer>();
      Set<WintellOffer> firstOffers = new HashSet<WintellOffer>();
      Set<WintellOfferActivity> allOfferActivities = new HashSet<WintellOfferActivity>();
      HashMap<WintellOfferCategory, Map<Integer, WintellOfferActivity>> offersInCategories = new HashMap<WintellOfferCategory, Map<Integer, WintellOfferActivity>>();
      this.sortedMessages = new ArrayList<WintellOfferActivity>();
      long numActivities = 0;
      boolean firstEvent = true;

      if (session != null) {
         // Refresh reloads the session state from the database, so events stored after it was
         // loaded into this EntityManager are included.
         em.refresh(session);
         this.sortEvents = new ArrayList<AgsEvent>(session.getWintellEvents());
      } else {
         this.sortEvents = new ArrayList<AgsEvent>();
         // A missing session is logged only for a real tab: nothing is logged for a null title,
         // the errorTab title or session id -1.
         if (tabTitle != null && !"errorTab".equals(tabTitle)) {
            if (sessionId != -1) {
               log.error(ctx, "cannot lookup session [where sessionId=" + sessionId + "] in activate(), tabTitle=" + tabTitle, new Throwable());
            }
         }
      }

      Collections.sort(sortEvents, new EventsSort());
      for (AgsEvent e : sortEvents) {
         if (log.isDebugEnabled())
            log.debug(ctx, "\trequestId=" + e.getRequestId());
         for (WintellOfferActivityCategory c : e.getOfferTypes()) {
            if (log.isDebugEnabled())
               log.debug(ctx, "\t\tcategory=" + c.getCategory().getName());
            for (WintellOfferActivity a : c.getOffers()) {
               // Each activity is reloaded from the database before its flags are read and
               // changed.
               em.refresh(a); // TODO: poresit efektivne??
               numActivities++;

               if (log.isDebugEnabled())
                  log.debug(ctx, "\t\t\tofferActivityId=" + a.getOfferActivityId() + ", offerType=" + a.getOffer().getOfferType() + ", offerId=" + a.getOffer().getOfferId());
               a.isAcceptable();
               a.isMoreInfo();
               // From the second event on, every offer met again, enabled or not, is removed from
               // firstOffers, leaving only offers unique to the newest event.
               if (!firstEvent) {
                  firstOffers.remove(a.getOffer());
               }
               if (a.isDisabled()) {
                  if (log.isDebugEnabled())
                     log.debug(ctx, "\t\t\t\t.isDisabled");
                  continue;
               }
               // An offer already taken from a newer event, or from earlier in this one, makes
               // this activity disabled and skipped.
               if (allOffers.contains(a.getOffer())) {
                  a.setDisabled(true);
                  if (log.isDebugEnabled())
                     log.debug(ctx, "\t\t\t\t.setDisabled()");
                  continue;
               }
               if (log.isDebugEnabled())
                  log.debug(ctx, "\t\t\t\t.isEnabled");
               allOffers.add(a.getOffer());
               if (!submitable) {
                  // prvni request, ze ktereho je pouzitelna submit akce,
                  // aktivuje tlacitko submit
                  submitable = a.isSubmitable();
               }

               allOfferActivities.add(a);

               if (!offersInCategories.containsKey(a.getOfferCategory())) {
                  offersInCategories.put(a.getOfferCategory(), new HashMap<Integer, WintellOfferActivity>());
               }

               // Keyed by offer id inside each category, so a category holds at most one activity
               // per offer id.
               offersInCategories.get(a.getOfferCategory()).put(a.getOffer().getOfferId(), a);

               if (a.isMessage()) {
                  // Negative offer ids count as errors, and these are kept only from the newest
                  // event, while other messages come from every event; e.g. offer id -5 in the
                  // second event is not added.
                  boolean isError = a.getOffer().getOfferId() < 0;
                  if (isError && firstEvent || !isError) {
                     sortedMessages.add(a);
                  }
               }
            }
         }
         // After the newest event is walked, firstOffers is seeded with its enabled offers that
         // have non-negative ids.
         if (firstEvent) {
            firstEvent = false;

            for (WintellOffer o : allOffers) {
               if (o.getOfferId() < 0) {
                  continue;
               }
               firstOffers.add(o);
            }
         }
      }

      // Focus is raised when the newest event brought at least one offer absent from all older
      // events.
      if (!firstOffers.isEmpty()) {

         if (log.isDebugEnabled()) {
            log.debug(ctx, "firstOffers is not empty:");
            for (WintellOffer o : firstOffers) {
               log.debug(ctx, "\t" + o.getOfferId() + ":" + o.getDescription());
            }
         }
         focus = true;
      }

      // The set has no order, so order comes only from the sort that follows.
      this.sortedOffers = new ArrayList<WintellOfferActivity>(allOfferActivities);
      Collections.sort(sortedOffers, new WintellOfferActivityCategory.OfferActivitySort());

      this.sortedCategories = new ArrayList<WintellOfferActivityCategory>();
      // One category object per distinct category, with its activities in hash-map order, and only
      // the categories themselves are then sorted.
      for (Map.Entry<WintellOfferCategory, Map<Integer, WintellOfferActivity>> category : offersInCategories.entrySet()) {
         this.sortedCategories.add(new WintellOfferActivityCategory(category.getKey(), new ArrayList<WintellOfferActivity>(category.getValue().values())));
      }
      Collections.sort(this.sortedCategories, new GeneralEvent.CategorySort());
      Collections.sort(this.sortedMessages, new WintellOfferActivityCategory.OfferActivitySort());

      // Logs the rebuild's elapsed milliseconds and how many activities it visited, including
      // disabled ones.
      log.info(ctx, "activate tab: time=" + (new Date().getTime() - eTime) + "ms,numActivities=" + numActivities + ",title=" + tabTitle);

      // Set last so that a partial pass is never taken as complete.
      this.activated = true;

   }

   public String getTabTitle()
   {
      return tabTitle;
   }

   public void setTabTitle(String tabTitle)
   {
      this.tabTitle = tabTitle;
   }

   /**
    * Returns null for an activity id with no entry.
    */
   public WintellOfferActivityButtons getButtons(long offerActivityId)
   {
      return buttons.get(offerActivityId);
   }

   public void setButtons(Map<Long, WintellOfferActivityButtons> buttons)
   {
      this.buttons = buttons;
   }

}
