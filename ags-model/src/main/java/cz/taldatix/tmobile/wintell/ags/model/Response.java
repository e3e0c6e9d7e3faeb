/*
 * Serializable JAXB bean returned for a decision request: decision outputs, an error code and
 * message, sets of visited and folded category ids, and key/value output parameters. The decision
 * output list is created up front, while both category sets start null and are created as sorted
 * TreeSets only on the first add. Getters return the live collections, so changes made through
 * them are visible in the response. Output parameters behave like a small insertion-ordered map
 * with update-in-place semantics.
 */
package cz.taldatix.tmobile.wintell.ags.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType
public class Response implements Serializable
{
	private static final long serialVersionUID = 3786001731937690047L;

	private long id;
	private Date responseDate;
	private ArrayList<DecisionOutput> decisionOutputList;
	private int errorCode;
	private String errorMessage;

	private Set<Integer> visitedCategories;
	private Set<Integer> foldedCategories;

	/**
	 * Only the decision output list is pre-created; visitedCategories and foldedCategories remain
	 * null until added to or set.
	 */
	public Response()
	{
		decisionOutputList = new ArrayList<DecisionOutput>();
	}

	public long getId()
	{
		return id;
	}

	public void setId(final long id)
	{
		this.id = id;
	}

	public Date getResponseDate()
	{
		return responseDate;
	}

	public void setResponseDate(final Date responseDate)
	{
		this.responseDate = responseDate;
	}

	public ArrayList<DecisionOutput> getDecisionOutputList()
	{
		return decisionOutputList;
	}

	public void setDecisionOutputList(final ArrayList<DecisionOutput> decisionOutputList)
	{
		this.decisionOutputList = decisionOutputList;
	}

	public void addDecisionOutput(final DecisionOutput decisionOutput)
	{
		if (decisionOutputList == null)
		{
			this.decisionOutputList = new ArrayList<DecisionOutput>();
		}
		this.decisionOutputList.add(decisionOutput);
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public void setErrorCode(final int errorCode)
	{
		this.errorCode = errorCode;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public void setErrorMessage(final String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	public Set<Integer> getVisitedCategories()
	{
		return visitedCategories;
	}

	public void setVisitedCategories(final Set<Integer> visitedCategories)
	{
		this.visitedCategories = visitedCategories;
	}

	/**
	 * A lazily created TreeSet keeps ids sorted and drops duplicates, so adding 5, 2, 5 yields [2,
	 * 5]; a set supplied through the setter keeps whatever ordering its own class gives.
	 */
	public void addVisitedCategory(final int category)
	{
		if (visitedCategories == null)
		{
			this.visitedCategories = new TreeSet<Integer>();
		}
		this.visitedCategories.add(category);
	}

	public Set<Integer> getFoldedCategories()
	{
		return foldedCategories;
	}

	/**
	 * Replaces the folded set with the given reference; no copy is made.
	 */
	public void setFoldedCategories(final Set<Integer> visitedCategories)
	{
		this.foldedCategories = visitedCategories;
	}

	public void addFoldedCategory(final int category)
	{
		if (foldedCategories == null)
		{
			this.foldedCategories = new TreeSet<Integer>();
		}
		this.foldedCategories.add(category);
	}

	/**
	 * Package-private and initialised at declaration, so it is non-null unless its setter is given
	 * null.
	 */
	List<KeyValueParam> decisionOutputParams = new ArrayList<KeyValueParam>();

	public List<KeyValueParam> getDecisionOutputParams()
	{
		return decisionOutputParams;
	}

	public void setDecisionOutputParams(final List<KeyValueParam> decisionOutputParams)
	{
		this.decisionOutputParams = decisionOutputParams;
	}

	/**
	 * Updates the value for an existing key in place, keeping its position; otherwise it appends a
	 * new entry. Adding x=1 then x=2 leaves a single entry x=2.
	 */
	public void addAttribute(final String k, final String v)
	{
		for (KeyValueParam p : decisionOutputParams)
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
		decisionOutputParams.add(p);
	}

	/**
	 * Linear lookup returning the first match or null; null is also returned when the stored value
	 * itself is null.
	 */
	public String getAttributeValue(final String k)
	{
		for (KeyValueParam p : decisionOutputParams)
		{
			if (p.getKey().equals(k))
			{
				return p.getValue();
			}
		}
		return null;
	}

}
