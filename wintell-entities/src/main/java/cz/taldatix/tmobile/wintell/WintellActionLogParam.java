/*
 * JPA entity for one ACTION_LOG_PARAMS row: the string value of one class attribute within one
 * action log, keyed by the composite Id of log id and attribute id. The actionLog and attr
 * relations reuse the key's columns without inserting or updating them. Their setters therefore
 * copy the related entity's id into the key so that key and relations agree. Equality and hashing
 * go through the key.
 */
package cz.taldatix.tmobile.wintell;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "ACTION_LOG_PARAMS")
public class WintellActionLogParam implements Serializable {
    private static final long serialVersionUID = -425576519488980071L;

    /**
     * Composite key embedded in the entity; both parts must be non-null for equals and hashCode,
     * which dereference them directly.
     */
    @Embeddable
    public static class Id implements Serializable {
        private static final long serialVersionUID = -4307171365829383559L;
        @Column(name="ACTION_LOG_ID", nullable=false, updatable=false, insertable=false)
        private Long actionLogId = null;
        @Column(name="ATTR_ID")
        private Integer attrId = null;
        
        public Id () {}
        
        public Id(Long actionLogId, Integer attrId) {
            this.actionLogId = actionLogId;
            this.attrId = attrId;
        }
        
        @Override
        @Transient
        public boolean equals(Object o){
            if (o != null && (o instanceof Id)) {
                Id that = (Id) o;
                return this.actionLogId.equals(that.actionLogId) && this.attrId.equals(that.attrId);
            } else {
                return false;
            }
        }
        @Override
        @Transient
        public int hashCode() {
            // Sums the two hashes, e.g. log 7 and attribute 3 give 7 + 3 = 10.
            return this.actionLogId.hashCode() + this.attrId.hashCode();
        }
        
        public Long getActionLogId() {
            return actionLogId;
        }
        public void setActionLogId(Long actionLogId) {
            this.actionLogId = actionLogId;
        }
        public Integer getAttrId() {
            return attrId;
        }
        public void setAttrId(Integer attrId) {
            this.attrId = attrId;
        }
    }
    
    public WintellActionLogParam() {}
    
    /**
     * paramId becomes the key's attrId; both relations stay null until setActionLog and setAttr
     * are called.
     */
    public WintellActionLogParam(Long actionLogId, Integer paramId, String value) {
        this.id = new Id(actionLogId, paramId);
        this.value = value;
    }
    
    /**
     * Initialised to an empty key so that setAttr and setActionLog can write into it without first
     * creating one.
     */
    @EmbeddedId
    public Id id = new Id();
    
    @Column(length = 4000)
    String value;

    /**
     * Shares the ACTION_LOG_ID column with the key and is neither inserted nor updated through
     * this field.
     */
    @ManyToOne
    @JoinColumn(name = "ACTION_LOG_ID", insertable = false, updatable = false)
    private WintellActionLog actionLog;

    /**
     * Shares ATTR_ID with the key's attrId and is neither inserted nor updated through this field;
     * setAttr keeps the two in step.
     */
    @ManyToOne
    @JoinColumn(name = "ATTR_ID", insertable = false, updatable = false)
    private WintellActionClassAttr attr;

    public Id getId() {
        return id;
    }
    public void setId(Id id) {
        this.id = id;
    }
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }
    public WintellActionClassAttr getAttr() {
        return attr;
    }
    public void setAttr(WintellActionClassAttr attr) {
        this.attr = attr;
        // attr must be non-null with its id set, since getAttrId unboxes the id to int.
        this.id.attrId = attr.getAttrId();
    }
    public WintellActionLog getActionLog() {
        return actionLog;
    }
    public void setActionLog(WintellActionLog actionLog) {
        this.actionLog = actionLog;
        // Copies the log's id as it is at call time, which is null if the log has no id yet; the
        // key does not change when the log later gets one.
        this.id.actionLogId = actionLog.getActionLogId();
    }
    
    @Override
    @Transient
    public boolean equals(Object o){
        if (o != null && (o instanceof WintellActionLogParam)) {
            WintellActionLogParam that = (WintellActionLogParam) o;
            return this.id.equals(that.id);
        } else {
            return false;
        }
    }

    @Override
    @Transient
    public int hashCode() {
        return this.id.hashCode();
    }
    

}
