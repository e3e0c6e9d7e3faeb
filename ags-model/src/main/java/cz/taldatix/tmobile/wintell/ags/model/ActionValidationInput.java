/*
 * Holds the button state for validating one request, keyed by offer id and button id. Buttons are
 * kept twice: once as ordered lists of OfferButton, and once as maps from offer id to a set of
 * button ids for fast lookups. The add methods keep the two in step and drop duplicates. Removal
 * goes through removePressedButtons, which rebuilds the pressed map from the list afterwards.
 */
package cz.taldatix.tmobile.wintell.ags.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class ActionValidationInput implements Serializable {

	private static final long serialVersionUID = 8223887654002273188L;

	String requestId;
	
	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	/**
	 * The pressed map is rebuilt from pressedButtons by refreshPressedMap. The state map is filled
	 * only by addStateButton.
	 */
	HashMap<Integer, HashSet<Integer>> pressed = new HashMap<Integer, HashSet<Integer>>();
	HashMap<Integer, HashSet<Integer>> state = new HashMap<Integer, HashSet<Integer>>();

	List<OfferButton> pressedButtons = new ArrayList<OfferButton>();

	public List<OfferButton> getPressedButtons() {
		return pressedButtons;
	}

	public void setPressedButtons(List<OfferButton> pressedButtons) {
		this.pressedButtons = pressedButtons;
	}

	List<OfferButton> stateButtons = new ArrayList<OfferButton>();

	public List<OfferButton> getStateButtons() {
		return stateButtons;
	}

	public void setStateButtons(List<OfferButton> stateButtons) {
		this.stateButtons = stateButtons;
	}

	/**
	 * Looks up or creates the offer's set, and appends to the list only when the button id is new.
	 * Example: adding offer 5, button 2 twice stores {5→{2}} and one list entry.
	 */
	public void addPressedButton(OfferButton ob) {
		HashSet<Integer> hs = null;
		if (pressed.containsKey(ob.getOfferId())) {
			hs = pressed.get(ob.getOfferId());
		} else {
			hs = new HashSet<Integer>();
			pressed.put(ob.getOfferId(), hs);
		}

		if (!hs.contains(ob.getButtonId())) {
			hs.add(ob.getButtonId());
			pressedButtons.add(ob);
		}
	}

	/**
	 * removeAll matches list entries using OfferButton's equals. The map is then rebuilt so
	 * isPressed agrees with what is left.
	 */
	public void removePressedButtons(List<OfferButton> btns2Release) {
		pressedButtons.removeAll(btns2Release);
		refreshPressedMap();
	}

	/**
	 * Clears the map and rebuilds it from pressedButtons. Call this after changing that list
	 * through its getter or setter.
	 */
	public void refreshPressedMap() {
		pressed.clear();
		for (OfferButton ob : pressedButtons) {
			HashSet<Integer> hs = null;
			if (pressed.containsKey(ob.getOfferId())) {
				hs = pressed.get(ob.getOfferId());
			} else {
				hs = new HashSet<Integer>();
				pressed.put(ob.getOfferId(), hs);
			}
			hs.add(ob.getButtonId());
		}
	}

	/**
	 * The int arguments are boxed for the map lookup. An offer with no set returns false.
	 */
	public boolean isPressed(int offerId, int buttonId) {
		if (!pressed.containsKey(offerId)) {
			return false;
		}

		HashSet<Integer> hs = pressed.get(offerId);
		return hs.contains(buttonId);
	}

	public void addStateButton(OfferButton ob) {
		HashSet<Integer> hs = null;
		if (state.containsKey(ob.getOfferId())) {
			hs = state.get(ob.getOfferId());
		} else {
			hs = new HashSet<Integer>();
			state.put(ob.getOfferId(), hs);
		}

		if (!hs.contains(ob.getButtonId())) {
			hs.add(ob.getButtonId());
			stateButtons.add(ob);
		}
	}

	/**
	 * Same lookup as isPressed, but against the state map.
	 */
	public boolean isContained(int offerId, int buttonId) {
		if (!state.containsKey(offerId)) {
			return false;
		}

		HashSet<Integer> hs = state.get(offerId);
		return hs.contains(buttonId);
	}

	/**
	 * Offer ids only; adding an id twice keeps one entry.
	 */
	HashSet<Integer> submitableOffers = new HashSet<Integer>();

	public HashSet<Integer> getSubmitableOffers() {
		return submitableOffers;
	}

	public void setSubmitableOffers(HashSet<Integer> submitableOffers) {
		this.submitableOffers = submitableOffers;
	}

	public void addSubmitableOffer(int offerId) {
		submitableOffers.add(offerId);
	}
}
