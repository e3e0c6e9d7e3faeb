/*
 * Holds a monthly count per subscriber number and offer category, and those three values form an
 * embedded composite key. The constructors pass the date to the key's constructor, which truncates
 * it to the first day of its month, so all dates in one month map to the same row; every
 * constructor starts the count at zero. The offer category relation reads the same column as the
 * key's category id and is never written through. The named query fetches every month and category
 * row for one number.
 */
package cz.taldatix.tmobile.wintell;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name="BLAZE_STATS")
@NamedQueries({
	@NamedQuery( name = "blazeStatsByMSISDN",
			query = "SELECT OBJECT(x) FROM BlazeStats x WHERE x.id.msisdn = ?1")
})
public class BlazeStats implements Serializable {
	
	private static final long serialVersionUID = -1690730126245427342L;
	
	@Embeddable
	public static class Id implements Serializable {
		
		private static final long serialVersionUID = -6925487827228727405L;
		
		@Column(name = "MONTH" , nullable = false, updatable = false)
		private Date month = null;
		
		@Column(name = "MSISDN" , nullable = false, updatable = false)
		private String msisdn = null;
		
		@Column(name = "OFFERCATEGORYID")
		private Integer categoryId = null;
		
		public Id() {
		}

		/**
		 * Truncation uses a GregorianCalendar in the default time zone: a time of 14:25:10.500 on
		 * the 17th becomes 00:00:00.000 on the 1st of that month. month must be non-null or
		 * setTime fails.
		 */
		public Id(String msisdn, Integer categoryId, Date month) {
			super();
			this.msisdn = msisdn;
			this.categoryId = categoryId;
			Calendar cal = null;
			cal = new GregorianCalendar();
			cal.setTime(month);
			cal.set(Calendar.MILLISECOND, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.DAY_OF_MONTH, 1);
			this.month = cal.getTime();;
		}

		@Transient
		public boolean equals(Object o){
			// All three fields must be non-null; a key made by the no-arg constructor and never
			// filled in throws NullPointerException here.
			if( o == null || !(o instanceof Id) )
				return false;
			Id that = (Id)o;
			return this.month.equals(that.month) && this.msisdn.equals(that.msisdn) && this.categoryId.equals(that.categoryId);
		}
		
		@Transient
		public int hashCode() {
			return this.msisdn.hashCode() + this.categoryId.hashCode() + this.month.hashCode(); 
		}
		
		public Date getMonth() {
			return month;
		}

		/**
		 * Stores the date as given, without the first-of-month truncation the constructor applies.
		 */
		public void setMonth(Date month) {
			this.month = month;
		}

		public String getMsisdn() {
			return msisdn;
		}

		public void setMsisdn(String msisdn) {
			this.msisdn = msisdn;
		}

		public Integer getCategoryId() {
			return categoryId;
		}

		public void setCategoryId(Integer categoryId) {
			this.categoryId = categoryId;
		}
	
	}
	
	public BlazeStats(Id statsId) {
		this.statsId = statsId;
		this.count = 0;
	}

	public BlazeStats(String msisdn, Integer categoryId, Date month) {
		this.statsId = new Id(msisdn, categoryId, month);
		this.count = 0;
	}
	
	public BlazeStats() {
		this.count = 0; 
	}

	@EmbeddedId
	public Id statsId = new  Id();
	
	int count;
	
    @ManyToOne
    @JoinColumn( name = "OFFERCATEGORYID", insertable = false, updatable = false )
    private WintellOfferCategory offerCategory;

	public Id getStatsId() {
		return statsId;
	}

	public void setStatsId(Id statsId) {
		this.statsId = statsId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public WintellOfferCategory getOfferCategory() {
		return offerCategory;
	}

	public void setOfferCategory(WintellOfferCategory offerCategory) {
		this.offerCategory = offerCategory;
	}
	
	@Transient
	public boolean equals(Object o){
		if( o == null || !(o instanceof BlazeStats) )
			return false;
		BlazeStats that = (BlazeStats)o;
		return this.statsId.equals(that.statsId);
	}
	
	@Transient
	public int hashCode() {
		return this.statsId.hashCode(); 
	}
	
}
