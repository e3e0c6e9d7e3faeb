/*
 * Tracks whether one action button is pressed, keeping only the button id and loading the button
 * entity from an EntityManager on demand. The pressed flag and lastState together let isChanged
 * report a difference from the last recorded state.
 */
package cz.taldatix.tmobile.wintell;

import java.io.Serializable;

import javax.persistence.EntityManager;

public class WintellOfferActivityButton implements Serializable
{
    private static final long serialVersionUID = 5493511714385662400L;

    boolean pressed=false;
    /**
     * Initialised from pressed, which is false, so a new button reports no change.
     */
    boolean lastState=pressed;
    Integer buttonId;

    public WintellOfferActivityButton( WintellActionButton button ) {
        this.buttonId = button.getButtonId();
    }

    // indikuje ze se stav tlacitka lisi od posledniho stavu.
    public boolean isChanged() { return pressed ^ lastState ; }

    public boolean isPressed() {
        return pressed;
    }
    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public WintellActionButton getButton( EntityManager em ) {
        try {
            // Any exception from the lookup gives null instead of propagating.
            return em.find(WintellActionButton.class,this.buttonId);
        } catch( Exception e ) {
            return null;
        }
    }

    public Integer getButtonId() {
        return buttonId;
    }

    public void setButtonId(Integer buttonId) {
        this.buttonId = buttonId;
    }

    public String getDescription( EntityManager em ) {

        try {
            // When getButton returns null, the resulting NullPointerException is caught and
            // "??null??" is returned.
            return getButton(em).getDescription();
        } catch( Exception e ) {
            return "??null??";
        }
    }

    public boolean isLastState() {
        return lastState;
    }

    public void setLastState(boolean lastState) {
        this.lastState = lastState;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName()+"(id="+buttonId+")";
    }
}
