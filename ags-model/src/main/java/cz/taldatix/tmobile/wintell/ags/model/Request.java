/*
 * Serializable JAXB bean carrying one decision request: the customer, user and case it concerns,
 * per-case statistics, the offer actions taken so far, and a free-form list of key/value decision
 * inputs. Collections are exposed as live lists rather than copies. Callers can either replace a
 * list through its setter or append through the add methods, which create the list on demand. The
 * key/value inputs act as a small map kept in insertion order: addAttribute updates an existing
 * key in place and getAttributeValue looks keys up linearly.
 */
package cz.taldatix.tmobile.wintell.ags.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType
public class Request implements Serializable
{
    private static final long serialVersionUID = -973247648365484007L;

    private long id;
    private Date requestDatetime;
    private Customer customer;
    private User user;
    private Case requestCase;
    private ArrayList<CaseStat> caseStatList;
    private String cuiHook;
    private ArrayList<OfferAction> offerActionList;

    /**
     * Only caseStatList is pre-created; offerActionList stays null until addOfferAction or its
     * setter is called.
     */
    public Request()
    {
        this.caseStatList = new ArrayList<>();
    }

    public long getId()
    {
        return id;
    }

    public void setId(final long id)
    {
        this.id = id;
    }

    public Date getRequestDatetime()
    {
        return requestDatetime;
    }

    public void setRequestDatetime(final Date requestDatetime)
    {
        this.requestDatetime = requestDatetime;
    }

    public Customer getCustomer()
    {
        return customer;
    }

    public void setCustomer(final Customer customer)
    {
        this.customer = customer;
    }

    public User getUser()
    {
        return user;
    }

    public void setUser(final User agent)
    {
        this.user = agent;
    }

    public Case getRequestCase()
    {
        return requestCase;
    }

    public void setRequestCase(final Case requestCase)
    {
        this.requestCase = requestCase;
    }

    public ArrayList<CaseStat> getCaseStatList()
    {
        return caseStatList;
    }

    public void setCaseStatList(final ArrayList<CaseStat> caseStatList)
    {
        this.caseStatList = caseStatList;
    }

    /**
     * Recreates the list if a setter earlier replaced it with null, so appending never depends on
     * the list having been set.
     */
    public void addCaseStat(final CaseStat caseStat)
    {
        if (caseStatList == null)
        {
            this.caseStatList = new ArrayList<>();
        }
        this.caseStatList.add(caseStat);
    }

    public String getCuiHook()
    {
        return cuiHook;
    }

    public void setCuiHook(final String cuiHook)
    {
        this.cuiHook = cuiHook;
    }

    /**
     * Returns null until an offer action is added or a list is set; callers must check before
     * iterating.
     */
    public ArrayList<OfferAction> getOfferActionList()
    {
        return offerActionList;
    }

    public void setOfferActionList(final ArrayList<OfferAction> offerActionList)
    {
        this.offerActionList = offerActionList;
    }

    public void addOfferAction(final OfferAction offerAction)
    {
        if (offerActionList == null)
        {
            this.offerActionList = new ArrayList<>();
        }
        this.offerActionList.add(offerAction);
    }

    /**
     * Package-private and initialised at declaration, so it is never null unless
     * setDecisionInputParams is given null.
     */
    List<KeyValueParam> decisionInputParams = new ArrayList<KeyValueParam>();

    public List<KeyValueParam> getDecisionInputParams()
    {
        return decisionInputParams;
    }

    public void setDecisionInputParams(final List<KeyValueParam> decisionInputParams)
    {
        this.decisionInputParams = decisionInputParams;
    }

    /**
     * Keeps at most one entry per key when entries are only added through this method: an existing
     * key is overwritten in place, keeping its position. For example, adding a=1, b=2, then a=3
     * leaves [a=3, b=2].
     */
    public void addAttribute(final String k, final String v)
    {
        for (KeyValueParam p : decisionInputParams)
        {
            if (p.getKey().equals(k))
            {
                p.setValue(v);
                return;
            }
        }
        KeyValueParam p = new KeyValueParam();
        p.setKey(k);
        p.setValue(v);
        decisionInputParams.add(p);
    }

    /**
     * Returns the first entry whose key matches, or null when absent; a stored null value is
     * indistinguishable from a missing key.
     */
    public String getAttributeValue(final String k)
    {
        for (KeyValueParam p : decisionInputParams)
        {
            if (p.getKey().equals(k))
            {
                return p.getValue();
            }
        }
        return null;
    }

}
