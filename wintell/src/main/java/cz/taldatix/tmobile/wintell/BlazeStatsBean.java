/*
 * Stateless bean that adds category visit counts for an MSISDN to BlazeStats rows keyed by MSISDN,
 * category and the current Date. Both increment overloads loop over the categories, look up the
 * row, persist a new one when it is absent and then raise its count, each call in its own new
 * transaction.
 */
package cz.taldatix.tmobile.wintell;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import javax.ejb.Local;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
@Local(value=BlazeStatsLocal.class)
public class BlazeStatsBean implements BlazeStatsLocal, Serializable
{
    private static final long serialVersionUID = -6685860331952907893L;

    @PersistenceContext(unitName="wintell")
    private EntityManager em;

    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void increment(String msisdn,Set<Integer> visitedCategories)
    {
        // add visitedCategories to the stats
        Date d = new Date();
        for(Integer categoryId : visitedCategories)
        {
    		BlazeStats bs = null;
    		try
    		{
    			// A lookup failure is swallowed and handled like a missing row.
    			bs = em.find(BlazeStats.class,new BlazeStats.Id(msisdn,categoryId,d));
    		}
    		catch (Exception e)
    		{
    		}
    		if (bs == null)
    		{
    			bs = new BlazeStats(msisdn, categoryId, d);
    			em.persist(bs);
    		}
    		// After find or persist the entity is managed, so the raised count is written when the
    		// transaction commits.
    		bs.setCount(bs.getCount()+1);            	
        }
    }
    
    @TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
    public void increment(String msisdn,Map<Integer, Integer> categoriesCount)
    {
        // add categoriesCount to the stats
        Date d = new Date();
        for(Map.Entry<Integer, Integer> categoryIdCount: categoriesCount.entrySet())
        {
        	Integer categoryId = categoryIdCount.getKey();
        	Integer count = categoryIdCount.getValue();
    		BlazeStats bs = null;
    		try
    		{
    			bs = em.find(BlazeStats.class, new BlazeStats.Id(msisdn,categoryId,d));
    		}
    		catch(Exception e)
    		{
    		}
    		if(bs == null)
    		{
    			bs = new BlazeStats(msisdn, categoryId, d);
    			em.persist(bs);
    		}
    		// Adds the given amount: an entry {7=3} on a row whose count is 2 leaves 5.
    		bs.setCount(bs.getCount()+count);            	
        }
    }

}
