/*
 * JPA entity for one ACTION_LOG row, linking a WintellAction to the WintellActionOutput it ran
 * under, with a status that may be unset and a list of parameter values. addParamVal merges
 * parameters by attribute id through a transient map built lazily from paramVals. New parameters
 * are attached to this log on both sides of the relation. Equality goes by actionLogId.
 */
package cz.taldatix.tmobile.wintell;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "ACTION_LOG")
public class WintellActionLog implements Serializable {

    private static final long serialVersionUID = -7957722642325591060L;

    @Id
    @GeneratedValue(generator="actionLogId")
    @SequenceGenerator(name="actionLogId",sequenceName="SEQ_ACTION_LOG", allocationSize=1)
    @Column(name="ACTION_LOG_ID")
    Long actionLogId;
    
    /**
     * Both many-to-one links are non-null columns, so action and actionOutput must be set before
     * the row is written.
     */
    @ManyToOne
    @JoinColumn(name = "ACTION_ID", nullable = false)
    WintellAction action;

    
    @ManyToOne
    @JoinColumn(name = "ACTION_OUTPUT_ID", nullable = false)
    WintellActionOutput actionOutput;
    
    /**
     * May be null; isStatus reads null as false while getStatus returns it unchanged.
     */
    Boolean status;
    
    /**
     * Inverse side of WintellActionLogParam.actionLog, so JPA takes the link from the parameter;
     * adding to this list alone does not set it, which is why addParamVal also calls setActionLog.
     */
    @OneToMany(mappedBy="actionLog")
    List<WintellActionLogParam> paramVals = new ArrayList<WintellActionLogParam>();
    
    /**
     * Cache keyed by attribute id; being transient, it is dropped on serialization and rebuilt on
     * the next addParamVal call.
     */
    @Transient
    transient Map<Integer,WintellActionLogParam> paramHash = null;

    /**
     * Adds a parameter value, or updates the existing one for the same attribute.
     * Returns the newly added parameter, or null if nothing was added.
     */
    @Transient
    public WintellActionLogParam addParamVal (WintellActionLogParam p, boolean rewriteByNull) {
        // Outcomes: an existing attribute with a null value and rewriteByNull false is left alone;
        // an existing attribute otherwise gets p's value copied into the old object; a new
        // attribute with a null value is dropped; a new attribute with a value is added. Only the
        // last case returns p. Any exception, e.g. p with no attr, is printed and gives null.
        try {
            if (paramHash == null) {
                paramHash = new HashMap<Integer,WintellActionLogParam> ();
                for (WintellActionLogParam q : getParamVals ()) {
                    paramHash.put (q.getAttr ().getAttrId (), q);
                }
            }
            if (paramHash.containsKey (p.getAttr ().getAttrId ())) {
                WintellActionLogParam oldP = paramHash.get (p.getAttr ().getAttrId ());
                if (p.getValue () == null && ! rewriteByNull) { return null; }
                oldP.setValue (p.getValue ());
                return null;
            } else {
                if (p.getValue () == null) { return null; }
                paramHash.put (p.getAttr ().getAttrId (), p);
            }
        } catch (Exception er) {er.printStackTrace (); return null;}
        // Reached only for a new non-null parameter; linking it to this log also copies this log's
        // id into its key, and it is then appended to the mapped list.
        p.setActionLog (this);
        paramVals.add (p);
        return p;
    }
    /**
     * ID canalu odvozena fce
     */
    @Transient
    public Long getTibProcessId() {
        if (actionLogId == null) {
            return null;
        } else {
            // Offsets the id by a fixed constant, e.g. actionLogId 42 gives 61000000000042; the
            // result stays null until the id is generated.
            Long ret = 61000000000000L + actionLogId;
            return ret;
        }
    }

    public Long getActionLogId() {
        return actionLogId;
    }
    public void setActionLogId(Long actionLogId) {
        this.actionLogId = actionLogId;
    }
    public WintellAction getAction() {
        return action;
    }
    public void setAction(WintellAction action) {
        this.action = action;
    }
    public WintellActionOutput getActionOutput() {
        return actionOutput;
    }
    public void setActionOutput(WintellActionOutput actionOutput) {
        this.actionOutput = actionOutput;
    }
    public List<WintellActionLogParam> getParamVals() {
        return paramVals;
    }
    public void setParamVals(List<WintellActionLogParam> paramVals) {
        this.paramVals = paramVals;
    }
    /**
     * Treats an unset status as false.
     */
    public boolean isStatus() {
        if(status == null){
            return false;
        }else{            
            return status;
        }
    }
    /**
     * Overloaded with setStatus(Boolean); this primitive form can never store null.
     */
    public void setStatus(boolean status) {
        this.status = status;
    }
    
    public Boolean getStatus() {
        return status;
    }
    public void setStatus(Boolean status) {
        this.status = status;
    }
    
    
    /**
     * Equal by actionLogId only, which must be assigned before comparing.
     */
    @Override
    @Transient
    public boolean equals(Object o){
        if (o != null && (o instanceof WintellActionLog)) {
            WintellActionLog that = (WintellActionLog) o;
            return this.actionLogId.equals(that.actionLogId);
        } else {
            return false;
        }
    }

    @Override
    @Transient
    public int hashCode() {
        return this.actionLogId.hashCode();
    }
        
}
