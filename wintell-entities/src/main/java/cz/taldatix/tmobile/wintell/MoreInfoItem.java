/*
 * Persists a single info item with a type code, a description and a name that a table constraint
 * keeps unique. The moreInfoItemByName query therefore returns at most one item, and equality and
 * hashing rest only on the sequence-generated id.
 */
package cz.taldatix.tmobile.wintell;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

/**
 *
 * Info request parameters as application attributes 
 * 
 */
@Entity
@Table(name="MOREINFO_ITEMS",
		uniqueConstraints=@UniqueConstraint(columnNames={"name"}))
@NamedQueries({
	@NamedQuery( name = "moreInfoItemByName",
			query = "SELECT x FROM MoreInfoItem x WHERE x.name = ?1")
})
public class MoreInfoItem implements Serializable {

	private static final long serialVersionUID = -8577527465570915474L;
	
	@Id
	@GeneratedValue(generator="MiId")
	@SequenceGenerator(name="MiId", sequenceName="SEQ_MI", allocationSize=1)
	private int moreInfoItemId;
	
	private String mItype;
	
	private String name;
	
	private String description;
	
	@Transient
	public Boolean typeIsArray() {
		return mItype.matches("3MA$");
	}
	
	@Transient
	public int getMoreInfoItemId() {
		return moreInfoItemId;
	}

	public void setMoreInfoItemId(int moreInfoItemId) {
		this.moreInfoItemId = moreInfoItemId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getMItype() {
		return mItype;
	}

	public void setMItype(String itype) {
		mItype = itype;
	}

	@Transient
	public boolean equals(Object o){
		if( o == null || !(o instanceof MoreInfoItem) )
			return false;
		MoreInfoItem that = (MoreInfoItem)o;
		// Compares only the generated id, which is 0 until the item is persisted.
		return this.moreInfoItemId == that.moreInfoItemId;
	}
	
	@Transient
	public int hashCode() {
		return Integer.hashCode(this.moreInfoItemId); 
	}

}
