/*
 * Serializable JMS payload carrying an MSISDN with either a set of visited categories or a map
 * from category to the amount to add. Each constructor fills one of the two collections and leaves
 * the other null, and the consumer picks the increment overload by which one is set.
 */
package cz.taldatix.tmobile.wintell;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class BlazeStatsMessage implements Serializable
{

	private static final long serialVersionUID = -6915562188327567093L;

	// identifikace zpravy - v payloadu / property / polozce?
	private Long requestId;
	
	private String msisdn;
	
	/**
	 * Each category here is counted once; left null by the map constructor.
	 */
	private Set<Integer> visitedCategories;
	
	/**
	 * Category id to the amount added to its count; left null by the set constructor.
	 */
	private Map<Integer, Integer> incrementCategories;

	
	public BlazeStatsMessage(Long requestId, String msisdn, Set<Integer> visitedCategories)
	{
		this.requestId = requestId;
		this.msisdn = msisdn;
		this.visitedCategories = visitedCategories;
	}

	public BlazeStatsMessage(Long requestId, String msisdn, Map<Integer, Integer> incrementCategories)
	{
		this.requestId = requestId;
		this.msisdn = msisdn;
		this.incrementCategories = incrementCategories;
	}

	public Long getRequestId()
	{
		return requestId;
	}

	public void setRequestId(Long requestId)
	{
		this.requestId = requestId;
	}

	public String getMsisdn()
	{
		return msisdn;
	}

	public void setMsisdn(String msisdn)
	{
		this.msisdn = msisdn;
	}

	public Set<Integer> getVisitedCategories()
	{
		return visitedCategories;
	}

	public void setVisitedCategories(Set<Integer> visitedCategories)
	{
		this.visitedCategories = visitedCategories;
	}


	public Map<Integer, Integer> getIncrementCategories()
	{
		return incrementCategories;
	}

	public void setIncrementCategories(Map<Integer, Integer> incrementCategories)
	{
		this.incrementCategories = incrementCategories;
	}
	
}
