/*
 * Snapshots an offer activity's accepted, declined and offered flags plus one wrapper per
 * non-common action button of its offer. A later isChanged or isChangedDebug call compares that
 * snapshot with a given activity and reports a change when a wrapped button is pressed or a flag
 * differs. The constructor fills the state, and the setters can replace it afterwards.
 */
package cz.taldatix.tmobile.wintell;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WintellOfferActivityButtons implements Serializable {

    private static final long serialVersionUID = -3292866318721589571L;
    private boolean accepted;
    private boolean offered;
    private boolean declined;

    /**
     * Stays null until the first non-common button is added, so an offer without such buttons
     * leaves it null; both change checks guard for that.
     */
    private List<WintellOfferActivityButton> buttons;
    /**
     * Needs a non-null activity with an offer; buttons are wrapped in the order getActionButtons()
     * returns them.
     */
    public WintellOfferActivityButtons(WintellOfferActivity activity  ) {
        super();
        this.accepted = activity.isAccepted();
        this.declined = activity.isDeclined();
        this.offered = activity.isOffered();
        for( WintellOfferr2Action o2a : activity.getOffer().getActionButtons() ) {
            WintellActionButton b = o2a.getButton();
            if( b.isCommonButton() ) 
                continue;   // common buttons are not part of the state
            addButton(b);
        }
    }

    /**
     * Creates the list lazily on first use and wraps the raw button in a
     * WintellOfferActivityButton, whose pressed state the change checks read.
     */
    private void addButton( WintellActionButton b ) {
        if( buttons == null) buttons = new ArrayList<WintellOfferActivityButton>();
        buttons.add( new WintellOfferActivityButton(b));
    }

    /**
     * check if the state of buttons is changed: any button pressed or
     * accepted/declined/offered differs from the given activity
     */
    public boolean isChanged( WintellOfferActivity activity ) {
        // A pressed button reports a change at once, before any flag is compared.
        if(getButtons() != null)
            for(WintellOfferActivityButton b : getButtons() ) {
                if( b.isPressed() )   // The buttons are changed
                    return true;
            }
        // Otherwise any differing flag counts, e.g. snapshot accepted=false against activity
        // accepted=true gives true.
        if( accepted == activity.isAccepted() &&
            declined == activity.isDeclined() && 
            offered == activity.isOffered()      )
            return false;
        return true;
        
    }
    
    /**
     * Tests the same conditions as isChanged but lists every difference, comma-separated, instead
     * of stopping at the first. Flag entries read activity value, then snapshot value, e.g.
     * "isAccepted(): true -> false"; with nothing found the result is "no changes".
     */
    public String isChangedDebug( WintellOfferActivity activity ) {
        String ch = "";
        if(getButtons() != null)
            for(WintellOfferActivityButton b : getButtons() ) {
                if( b.isPressed() ) {
                    if( !ch.equals("")) ch+= ",";
                    ch+= b.toString() + "isPressed()";
                }
            }
        if( isAccepted() != activity.isAccepted() ) {
            if( !ch.equals("")) ch+= ",";
            ch += "isAccepted(): " +activity.isAccepted() +" -> "+isAccepted() ;
        }
        if( isDeclined() != activity.isDeclined() ) {
            if( !ch.equals("")) ch+= ",";
            ch += "isDeclined(): " +activity.isDeclined() +" -> "+isDeclined() ;
        }
        if( isOffered() != activity.isOffered() ) {
            if( !ch.equals("")) ch+= ",";
            ch += "isOffered(): " + activity.isOffered() +" -> "+isOffered() ;
        }
        if( ch.equals("") )
            ch = "no changes";
        return ch;
    }

    public boolean isAccepted() {
        return accepted;
    }
    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }
    public boolean isOffered() {
        return offered;
    }
    public void setOffered(boolean offered) {
        this.offered = offered;
    }
    public boolean isDeclined() {
        return declined;
    }
    public void setDeclined(boolean declined) {
        this.declined = declined;
    }

    public List<WintellOfferActivityButton> getButtons() {
        return buttons;
    }

    public void setButtons(List<WintellOfferActivityButton> buttons) {
        this.buttons = buttons;
    }

}
