/*
 * Root JPA entity of an action class hierarchy that uses JOINED inheritance, so each subclass
 * keeps its own table, joined to ACTION_CLASSES by the two-string key of type and subtype. The key
 * columns ACT_C_TYPE and ACT_C_SUB_TYPE are the ones that WintellAction and the button join table
 * reference. Both lists are inverse sides: attributes are owned by
 * WintellActionClassAttr.actionClass, and buttons by WintellActionButton.actionClasses. Equality
 * and hashing use only the key, and the instanceof check lets a subclass instance equal a base
 * instance that has the same key.
 */
package cz.taldatix.tmobile.wintell;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

/***
 * WintellActionClass entity/base class entity defines WintellActionClass family hierarchy
 *
 */
@Entity
@Table( name="ACTION_CLASSES" )
@Inheritance(strategy = InheritanceType.JOINED)
public class WintellActionClass implements Serializable 	
{
	private static final long	serialVersionUID	= -1720139253718560327L;
	

    /*
	 * Primary key identifier class:  
	 * compound primary key = field atype + subType 
	 */

	@Embeddable
	public static class Id implements Serializable
	{
		private static final long	serialVersionUID	= 5086770461432344651L;
		/**
		 * The Java field is named atype, but it is exposed through getClassType on the entity.
		 */
		@Column(name="ACT_C_TYPE")
		private String				atype = null;
		
		@Column(name="ACT_C_SUB_TYPE")
		private String				subType = null;

		// JPA needs obligatory constructor without args 
		public Id(){};
		
		public Id( String type, String subType)
		{
			this.atype = type;
			this.subType = subType;
		}
		
		@Transient
		public boolean equals(Object o) {
			if (o == null || !(o instanceof WintellActionClass.Id))
				return false;
			Id that = (Id) o;
			// Both key strings must be non-null before equals or hashCode is called.
			return atype.equals(that.atype) && subType.equals(that.subType);
		}
		@Transient
		public int hashCode() {
			// Adds the two string hashes, so swapping the type and subtype values gives the same
			// hash while equals still tells them apart.
			return( atype.hashCode() + subType.hashCode() );
		}
		public String getAtype() {
			return atype;
		}
		public void setAtype(String atype) {
			this.atype = atype;
		}
		public String getSubType() {
			return subType;
		}
		public void setSubType(String subType) {
			this.subType = subType;
		}
		
	};
	public WintellActionClass() {
		// JPA needs obligatory constructor without args 
	}

	/**
	 * type is stored in the key's atype field.
	 */
	public WintellActionClass( String type, String subType) {
        id = new Id(type,subType);
   }

	@EmbeddedId
	public Id	id = new Id();
			
	/**
	 * Inverse side: adding to this list does not persist anything.
	 */
	@OneToMany( mappedBy = "actionClass" )
	List<WintellActionClassAttr> params	= new ArrayList<WintellActionClassAttr>();	
	
	
	/**
	 * Not initialised, so it is null on a newly built instance until it is set or loaded.
	 */
	@ManyToMany(mappedBy = "actionClasses")
	private List<WintellActionButton> executingButtons;


	public Id getId() {
		return id;
	}

	public void setId(Id id) {
		this.id = id;
	}

	public List<WintellActionClassAttr> getParams() {
		return params;
	}

	public void setParams(List<WintellActionClassAttr> params) {
		this.params = params;
	}

	@Transient
	public String getClassType() {
		// Reads the key directly, so the result is null when the instance was built with the
		// no-argument constructor.
		return id.atype;
	}

	@Transient
	public String getSubType() {
		return id.subType;
	}
	public List<WintellActionButton> getExecutingButtons() {
		return executingButtons;
	}

	public void setExecutingButtons(List<WintellActionButton> executingButtons) {
		this.executingButtons = executingButtons;
	}

	@Transient
	public boolean equals(Object o) {
		if( o == null || !(o instanceof WintellActionClass) ) return( false );
		WintellActionClass that = (WintellActionClass)o;
		// Compares only the keys, so subclass instances with the same type and subtype count as
		// equal.
		return( id.equals( that.id ));
	}
	
	@Transient
	public int hashCode() { return( id.hashCode()); }
	
}
