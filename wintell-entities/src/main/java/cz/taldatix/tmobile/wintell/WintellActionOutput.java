/*
 * JPA entity for one ACTION_OUTPUT row: a timestamped record, with a user string, of a button used
 * on an offer activity, owning the WintellActionLog rows produced under it. The named query looks
 * outputs up by offer activity and button. addActionLog links a new log on both sides of the
 * relation. Equality goes by actionOutputId.
 */
package cz.taldatix.tmobile.wintell;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * The wintellAObyOAandBT query takes the offer activity and button entities as :oa and :bt and
 * returns the outputs recorded for that pair.
 */
@Entity
@Table(name = "ACTION_OUTPUT")
@NamedQueries(value = { @NamedQuery(name = "wintellAObyOAandBT", query = "SELECT OBJECT(x) FROM WintellActionOutput x WHERE x.offerActivity = :oa and x.button = :bt") })
public class WintellActionOutput implements Serializable {

    private static final long serialVersionUID = -2201719240338735622L;

    // Taken from SEQ_ACTION_OUTPUT one value at a time; equals and hashCode need it set.
    @Id
    @GeneratedValue(generator="actionOututId")
    @SequenceGenerator(name="actionOututId",sequenceName="SEQ_ACTION_OUTPUT", allocationSize=1)
    @Column(name="ACTION_OUTPUT_ID")
    Long actionOutputId;
    
    Date ts;
    
    String usr;
    
    // The offer activity and the button are both non-null columns and must be set before saving.
    @ManyToOne
    @JoinColumn(name = "OFFERACTIVITYID", nullable = false)
    WintellOfferActivity offerActivity;

    @ManyToOne
    @JoinColumn(name = "BUTTON_ID", nullable = false)
    WintellActionButton button;
    
    // Inverse side of WintellActionLog.actionOutput; JPA takes the link from the log, so
    // addActionLog sets it there as well as appending here.
    @OneToMany(mappedBy="actionOutput")
    List<WintellActionLog> actions = new ArrayList<WintellActionLog>();
    
    @Transient
    public void addActionLog (WintellActionLog l) {
        l.setActionOutput (this);
        actions.add (l);
    }

    public Date getTs() {
        return ts;
    }
    public void setTs(Date ts) {
        this.ts = ts;
    }
    public String getUsr() {
        return usr;
    }
    public void setUsr(String usr) {
        this.usr = usr;
    }
    public Long getActionOutputId() {
        return actionOutputId;
    }
    public void setActionOutputId(Long actionOutputId) {
        this.actionOutputId = actionOutputId;
    }
    public WintellOfferActivity getOfferActivity() {
        return offerActivity;
    }
    public void setOfferActivity(WintellOfferActivity offerActivity) {
        this.offerActivity = offerActivity;
    }
    public WintellActionButton getButton() {
        return button;
    }
    public void setButton(WintellActionButton button) {
        this.button = button;
    }
    public List<WintellActionLog> getActions() {
        return actions;
    }
    public void setActions(List<WintellActionLog> actions) {
        this.actions = actions;
    }
    
    // Equal by actionOutputId only, which must be assigned before comparing.
    @Override
    @Transient
    public boolean equals(Object o){
        if (o != null && (o instanceof WintellActionOutput)) {
            WintellActionOutput that = (WintellActionOutput) o;
            return this.actionOutputId.equals(that.actionOutputId);
        } else {
            return false;
        }
    }

    @Override
    @Transient
    public int hashCode() {
        return this.actionOutputId.hashCode();
    }

}
