/*
 * Result of an action validation: a validity flag, an error message that is null until set, and
 * lists of buttons to press and to release. Both lists start empty.
 */
package cz.taldatix.tmobile.wintell.ags.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActionValidationOutput implements Serializable {

	private static final long serialVersionUID = -5060592361252041751L;

	public boolean isValid() {
		return isValid;
	}

	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public List<OfferButton> getButtons2press() {
		return buttons2press;
	}

	public void setButtons2press(List<OfferButton> buttons2press) {
		this.buttons2press = buttons2press;
	}

	public List<OfferButton> getButtons2release() {
		return buttons2release;
	}

	public void setButtons2release(List<OfferButton> buttons2release) {
		this.buttons2release = buttons2release;
	}

	/**
	 * Starts true, so the output counts as valid unless setValid(false) is called.
	 */
	private boolean isValid = true;
	private String errorMessage = null;

	List<OfferButton> buttons2press = new ArrayList<OfferButton>();
	List<OfferButton> buttons2release = new ArrayList<OfferButton>();
}
