/*
 * Persists a named group of info items, linked many-to-many through the MOREINFO_ASSN join table.
 * Groups get their id from a sequence and are equal only by that id, and join lets one group take
 * in another group's items.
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
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

/**
 *
 * Group of "Info request parameters" as application attributes 
 * 
 */
@Entity
@Table(name="MOREINFO_GROUPS",
		uniqueConstraints=@UniqueConstraint(columnNames={"groupName"}))
public class MoreInfoGroup implements Serializable {

	private static final long serialVersionUID = -7177763579813798539L;

	@Id
	@GeneratedValue(generator="MiGroupId")
	@SequenceGenerator(name="MiGroupId", sequenceName="SEQ_MI_GROUP", allocationSize=1)
	private int moreInfoGroupId;
	
	@Column(length=1000)
	private String groupName;
	
	@ManyToMany
    @JoinTable( name="MOREINFO_ASSN", 
			joinColumns={@JoinColumn(name="moreInfoGroupId")}, 
			inverseJoinColumns={@JoinColumn(name="moreInfoItemId")} 
	)
	private List< MoreInfoItem > moreInfoItems = new ArrayList< MoreInfoItem >();

	// Appends every item of g in order without checking for items already present, so an item in
	// both groups ends up listed twice. Passing this group itself changes the list while it is
	// being iterated, which ArrayList rejects with ConcurrentModificationException.
	@Transient
	public void join(MoreInfoGroup g){
		for(MoreInfoItem mi : g.getMoreInfoItems()) {
			moreInfoItems.add(mi);
		}
	}
	
	public int getMoreInfoGroupId() {
		return moreInfoGroupId;
	}

	public void setMoreInfoGroupId(int moreInfoGroupId) {
		this.moreInfoGroupId = moreInfoGroupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<MoreInfoItem> getMoreInfoItems() {
		return moreInfoItems;
	}

	public void setMoreInfoItems(List<MoreInfoItem> moreInfoItems) {
		this.moreInfoItems = moreInfoItems;
	}
	
	@Transient
	public boolean equals(Object o){
		if( o == null || !(o instanceof MoreInfoGroup) )
			return false;
		MoreInfoGroup that = (MoreInfoGroup)o;
		// Before the sequence assigns an id the field is 0, so any two unsaved groups are equal.
		return this.moreInfoGroupId == that.moreInfoGroupId;
	}
	
	@Transient
	public int hashCode() {
		return Integer.hashCode(this.moreInfoGroupId); 
	}
	
}
