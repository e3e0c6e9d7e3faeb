/* Stand-in for the quarilix rule server (not served): the decision table a rule service evaluates. */
package com.quarilix.server.local;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import cz.taldatix.tmobile.wintell.ags.model.ActionValidationInput;
import cz.taldatix.tmobile.wintell.ags.model.ActionValidationOutput;
import cz.taldatix.tmobile.wintell.ags.model.OfferButton;
import cz.taldatix.tmobile.wintell.ags.model.Offer;
import cz.taldatix.tmobile.wintell.ags.model.Request;
import cz.taldatix.tmobile.wintell.ags.model.Response;
import cz.taldatix.tmobile.wintell.ags.model.Subscriber;

/**
 * Rows "&lt;service&gt;.row.N = entryPoints offerId categoryId listPriority condition": entryPoints is a
 * comma list of entry point names or *, condition is * or tariff=CODE (the first subscriber's
 * tariff code). "&lt;service&gt;.folded" lists the categories shown folded.
 */
public class NdDecisionTable {

	static final int ACCEPT = 2;
	static final int DECLINE = 4;

	private final List<String[]> rows = new ArrayList<String[]>();
	private final TreeSet<Integer> folded = new TreeSet<Integer>();

	public NdDecisionTable(Properties config, String service) {
		for (String key : new TreeSet<String>(config.stringPropertyNames()))
			if (key.startsWith(service + ".row."))
				rows.add(config.getProperty(key).trim().split("\\s+"));
		for (String category : config.getProperty(service + ".folded", "").split(","))
			if (!category.trim().isEmpty())
				folded.add(Integer.valueOf(category.trim()));
	}

	public Response decide(String entryPoint, Request request) {
		Response response = new Response();
		response.setId(request.getId());
		response.setResponseDate(new Date());
		for (String[] row : rows) {
			if (!row[0].equals("*") && !List.of(row[0].split(",")).contains(entryPoint))
				continue;
			if (!matches(row[4], request))
				continue;
			Offer offer = new Offer();
			offer.setId(Integer.parseInt(row[1]));
			offer.setCategoryId(Integer.parseInt(row[2]));
			offer.setListPriority(Integer.parseInt(row[3]));
			response.addDecisionOutput(offer);
			response.addVisitedCategory(offer.getCategoryId());
		}
		response.setFoldedCategories(new TreeSet<Integer>(folded));
		return response;
	}

	private static boolean matches(String condition, Request request) {
		if (condition.equals("*"))
			return true;
		String[] keyValue = condition.split("=", 2);
		if (keyValue[0].equals("tariff")) {
			try {
				Subscriber su = request.getCustomer().getBillingArrangementList().get(0).getSubscriberList().get(0);
				return keyValue[1].equals(su.getTariff().getCode());
			} catch (RuntimeException noSubscriberOrTariff) {
				return false;
			}
		}
		throw new IllegalArgumentException("unknown condition: " + condition);
	}

	/**
	 * An offer cannot be both accepted and declined: a pressed accept or decline is refused, and
	 * released, when the other one is pressed too or already stands for the offer.
	 */
	public ActionValidationOutput validate(ActionValidationInput input) {
		ActionValidationOutput output = new ActionValidationOutput();
		for (OfferButton button : input.getPressedButtons()) {
			int offerId = button.getOfferId();
			if ((input.isPressed(offerId, ACCEPT) || input.isContained(offerId, ACCEPT))
					&& (input.isPressed(offerId, DECLINE) || input.isContained(offerId, DECLINE))) {
				output.setValid(false);
				output.setErrorMessage("Offer " + offerId + " cannot be accepted and declined at once");
				if (button.getButtonId() == ACCEPT || button.getButtonId() == DECLINE)
					output.getButtons2release().add(button);
			}
		}
		return output;
	}
}
