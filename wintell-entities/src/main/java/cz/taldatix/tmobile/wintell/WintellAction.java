/*
 * JPA entity for a configured action whose integer id comes from the SEQ_ACTION sequence. It
 * points to its action class through a two-column join that matches WintellActionClass's composite
 * key, and it can optionally point to a template. Its parameter values and offer links are
 * inverse-side lists owned by the action field of those entities. Equality and hashing use only
 * actionid.
 */
package cz.taldatix.tmobile.wintell;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

/***
 * WintellAction entity keeps Wintell action configuration 
 *
 */
@Entity
@Table( name="ACTIONS" )
public class WintellAction implements Serializable 
{
	private static final long	serialVersionUID	= 4641171343761420841L;
	

	/**
	 * With allocationSize 1, each new action takes exactly one sequence value. Until the action is
	 * persisted, actionid is 0, so unsaved actions compare equal to one another.
	 */
	@Id
	@GeneratedValue( generator="ActionId")
	@SequenceGenerator( name="ActionId", sequenceName="SEQ_ACTION", allocationSize=1 )
	@Column(name="ACTION_ID" )
	int			actionid;
	
	private String description;

	// action class ref.
	@ManyToOne
	@JoinColumns({ 
		// Both key columns of the action class are written on insert and are never updated, so an
		// action cannot be moved to a different class later.
		@JoinColumn( name = "ACT_C_TYPE",     nullable = false, updatable = false, insertable = true ), 
		@JoinColumn( name = "ACT_C_SUB_TYPE", nullable = false, updatable = false, insertable = true )  
	})
	WintellActionClass actionClass;
	
	/**
	 * Inverse side: adding to this list does not persist anything, and the link is stored through
	 * WintellActionAttrValue.action.
	 */
	@OneToMany( mappedBy = "action" )
	List<WintellActionAttrValue> params = new ArrayList<WintellActionAttrValue>();
	

 
	/**
	 * Also an inverse side, mapped by the action field of WintellOfferr2Action.
	 */
	@OneToMany( mappedBy = "action" )
	private List<WintellOfferr2Action> offer2actions = new ArrayList<WintellOfferr2Action>();
	
	/**
	 * Nullable, so an action may exist without a template.
	 */
	@ManyToOne
	@JoinColumn( name = "TEMPLATE_ID", nullable = true )
	private WintellActionTemplate template;

 
    public List<WintellOfferr2Action> getOffer2actions() {
		return offer2actions;
	}
	
	public void setOffer2actions(List<WintellOfferr2Action> offer2actions) {
		this.offer2actions = offer2actions;
	}

	public WintellActionTemplate getTemplate() {
		return template;
	}

	public void setTemplate(WintellActionTemplate template) {
		this.template = template;
	}
	
	public int getActionid() {
		return actionid;
	}

	public void setActionid(int actionid) {
		this.actionid = actionid;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public WintellActionClass getActionClass() {
		return actionClass;
	}

	public void setActionClass(WintellActionClass actionClass) {
		this.actionClass = actionClass;
	}

	public List<WintellActionAttrValue> getParams() {
		return params;
	}

	public void setParams(List<WintellActionAttrValue> params) {
		this.params = params;
	}

	@Transient
	public boolean equals(Object o) {
		if( o == null || !(o instanceof WintellAction) ) return( false );
		WintellAction that = (WintellAction)o;
		return( actionid == that.actionid );
	}
	
	@Transient
	public int hashCode() { 
		// Integer.hashCode returns the value itself, so action 42 hashes to 42.
		return( Integer.hashCode(actionid));
	}

	
}
