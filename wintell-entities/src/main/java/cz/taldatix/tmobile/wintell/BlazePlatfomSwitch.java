/*
 * Maps one row of BLAZE_PLATFORM_SWITCH to a platform string; the row is keyed by an object type
 * and object identifier pair held in the nested Id class. Identity, equality and hashing of the
 * entity all come from that embedded key, so two instances with the same type and identifier are
 * equal whatever their platform.
 */
package cz.taldatix.tmobile.wintell;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "BLAZE_PLATFORM_SWITCH")
public class BlazePlatfomSwitch implements Serializable
{
	private static final long serialVersionUID = 1432761135497670093L;
	
	@Embeddable
	public static class Id implements Serializable
	{
		private static final long serialVersionUID = -8387891289920889973L;
		
		/**
		 * Required and fixed once inserted; the identifier half of the key is stored in OBJ_DESCR
		 * rather than in a column named after the field.
		 */
		@Column(name = "OBJ_TYPE", nullable = false, updatable = false)
		private String objType = null;
		
		@Column(name = "OBJ_DESCR")
		private String objId = null;
		
		public Id() {
		}

		public Id(String objType, String objId) {
			super();
			this.objType = objType;
			this.objId = objId;
		}

		@Override
		@Transient
		public boolean equals(Object o) {
			// Both fields must be non-null here, since each is dereferenced directly.
			if (o == null || !(o instanceof Id))
				return false;
			Id that = (Id) o;
			return this.objType.equals(that.objType) && this.objId.equals(that.objId);
		}

		@Transient
		public int hashCode() {
			return this.objType.hashCode() + this.objId.hashCode();
		}

		public String getObjType() {
			return objType;
		}

		public void setObjType(String objType) {
			this.objType = objType;
		}

		public String getObjId() {
			return objId;
		}

		public void setObjId(String objId) {
			this.objId = objId;
		}
		
	}
	
	@EmbeddedId
	public Id id = new Id();
	
    /**
     * Has no annotation, so it is persisted as a basic column named after the field.
     */
    String platform;

	public Id getId() {
		return id;
	}

	public void setId(Id id) {
		this.id = id;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
	
	@Transient
	public static Object newId(String objT, String objId) {
		return new Id(objT, objId);
	}

	@Override
	@Transient
	public boolean equals(Object o)
	{
		if (o == null || !(o instanceof BlazePlatfomSwitch))
			return false;
		BlazePlatfomSwitch that = (BlazePlatfomSwitch) o;
		return this.id.equals(that.id);
	}

	@Override
	@Transient
	public int hashCode()
	{
		return this.id.hashCode();
	}

}
