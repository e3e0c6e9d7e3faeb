/*
 * JPA entity for an action button with a caller-assigned integer id, a description, a
 * single-action flag, and a many-to-many link to the action classes it runs. Fixed ids are
 * declared as constants, and toString, isCommonButton and isUrl classify a button by comparing its
 * id to them. The class links are stored in the ACTION_TEMPLATE_BTN_CLASS join table, with one
 * button column and the two action-class key columns. Equality and hashing use only buttonId.
 */
package cz.taldatix.tmobile.wintell;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

/***
 * WintellActionButton entity keeps WintellActionButton ID, with descriptions & executing action classes mappings  
 *
 */
@Entity
@Table( name="ACTION_BUTTONS" )
public class WintellActionButton implements Serializable 
{
	private static final long	serialVersionUID	= 4689596291592659879L;
	
    /**
     * Ids 1 to 4 and 10 are named here, and the classification methods below match against these
     * values.
     */
    public static final int BUTTON_OPEN = 1;
    public static final int BUTTON_ACCEPT = 2;
    public static final int BUTTON_OFFER = 3;
    public static final int BUTTON_DECLINE = 4;
    public static final int BUTTON_AUTOMATIC = 10;

    /**
     * No generator is declared, so ids must be set explicitly and should match the constants
     * above.
     */
    @Id
	@Column(name="BUTTON_ID" )
	private Integer				buttonId;
	
	private String description;

	@Column(name="SINGLE_ACTION")
	private boolean isSingleAction;
	
	/**
	 * Owning side of the link; WintellActionClass.executingButtons is mapped by this field, so
	 * changes must be made here to be stored.
	 */
	@ManyToMany
	@JoinTable( name = "ACTION_TEMPLATE_BTN_CLASS",
		joinColumns = @JoinColumn( name="buttonId" ),
		inverseJoinColumns = {
			@JoinColumn( name="ACT_C_TYPE" ),
			@JoinColumn( name="ACT_C_SUB_TYPE")
		}
	)
	private List<WintellActionClass> actionClasses;

	@Transient
	public boolean equals(Object o) {
		if( o == null || !(o instanceof WintellActionButton) ) return( false );
		WintellActionButton that = (WintellActionButton)o;
		// buttonId must be non-null before equals or hashCode is called.
		return( buttonId.equals( that.buttonId ));
	}
	
	@Transient
	public int hashCode() { return( buttonId.hashCode()); }
	
	@Transient
	public String toString() {
		// Switching on the Integer unboxes it, so buttonId must be set. An unlisted id such as 7
		// returns "BUTTON.Id=7".
		switch( buttonId) {
		case BUTTON_ACCEPT: 	return "BUTTON_ACCEPT";
		case BUTTON_OPEN: 		return "BUTTON_OPEN";
		case BUTTON_DECLINE: 	return "BUTTON_DECLINE";
		case BUTTON_OFFER: 	    return "BUTTON_OFFER";
		case BUTTON_AUTOMATIC: 	return "BUTTON_AUTOMATIC";
		default: 				return( "BUTTON.Id=" + buttonId );
		}
	}
	
	@Transient
	public boolean isCommonButton() {
		// Accept, offer and decline count as common, while open and automatic do not.
		if( buttonId == BUTTON_ACCEPT )  return( true );
		if( buttonId == BUTTON_OFFER )  return( true );
		if( buttonId == BUTTON_DECLINE )  return( true );
		return( false );
	}

	public Integer getButtonId() {
		return buttonId;
	}

	public void setButtonId(Integer buttonId) {
		this.buttonId = buttonId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<WintellActionClass> getActionClasses() {
		return actionClasses;
	}

	public void setActionClasses(List<WintellActionClass> actionClasses) {
		this.actionClasses = actionClasses;
	}
	
	@Transient
	public boolean isUrl() {
		// Only BUTTON_OPEN counts as a URL button.
		if( buttonId == BUTTON_OPEN )  return( true );
		return( false );
	}

	public boolean isSingleAction() {
		return isSingleAction;
	}

	public void setSingleAction(boolean isSingleAction) {
		this.isSingleAction = isSingleAction;
	};
		
	
}
