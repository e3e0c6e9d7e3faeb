/*
 * Local view of the statistics bean: one overload counts each visited category once, the other
 * adds a given amount per category.
 */
package cz.taldatix.tmobile.wintell;

import java.util.Map;
import java.util.Set;

public interface BlazeStatsLocal
{
    public void increment(String msisdn,Set<Integer> visitedCategories);
    
    public void increment(String msisdn,Map<Integer, Integer> categoriesCount);

}
