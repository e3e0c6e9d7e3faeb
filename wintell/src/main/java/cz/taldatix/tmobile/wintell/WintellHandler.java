/*
 * Base for the handlers that carry out logged actions, and a helper that turns an action's
 * parameter values into a name-to-value map. Parameters named with the attribute prefix are
 * gathered into one XML document stored under a single key.
 */
package cz.taldatix.tmobile.wintell;

import cz.taldatix.tmobile.wintell.ags.model.Param;
import cz.taldatix.tmobile.wintell.ags.model.Params;
import cz.taldatix.tmobile.wintell.context.WintellActionContext;
import cz.taldatix.tmobile.wintell.logger.WintellLogger;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;

public abstract class WintellHandler {
	private static final WintellLogger log = WintellLogger.getLogger(WintellHandler.class);

	/**
	 * Returns true when this handler has taken the action, which stops the output handler from
	 * offering it to later handlers.
	 */
	public abstract boolean handle(EntityManager em, WintellActionLog al) throws WintellHandlerException;

	public Map<String, String> getBody(WintellActionLog al, WintellActionContext actionContext) {
		HashMap<String, String> body = new HashMap<String, String>();
		Params params = null;
		// Null entries and entries without an attribute are logged and skipped; entries with a
		// null value are skipped without logging.
		for (WintellActionLogParam alp : al.getParamVals()) {
			if (alp == null) {
				log.error(actionContext, "alp=NULL");
				continue;
			} else if (alp.getAttr() == null) {
				log.error(actionContext, "alp.getAttr=NULL");
				continue;
			} else if (alp.getValue() == null) {
				continue;
			} else {
				log.info(actionContext, "\t\t" + alp.getAttr().getName() + "=" + alp.getValue());
				if (alp.getAttr().getName().startsWith(".ATTRIBUTES.")) {
					// The prefix is 12 characters long, so ".ATTRIBUTES.42" gives attribute id 42;
					// a non-numeric rest throws NumberFormatException out of this method.
					String at = alp.getAttr().getName().substring(12);
					Param px = new Param();
					px.setParamId(Integer.parseInt(at));
					px.setParamValue(alp.getValue());
					if (params == null)
						params = new Params();
					params.addParam(px);
				} else {
					// This marker puts an explicit null into the map under the name, unlike null
					// values, which leave the name out.
					if (alp.getValue().equals("__:NULL:__")) {
						body.put(alp.getAttr().getName(), null);
					} else {
						body.put(alp.getAttr().getName(), alp.getValue());
					}
				}
			}
		}
		if (params != null) {
			// All attribute parameters are joined into one XML document under the key ATTRIBUTES;
			// & is escaped before < and > so the entities it adds are not escaped twice.
			String va = "<?xml version=\"1.0\" encoding=\"UTF-8\"?> <propertyAttributes> ";
			for (Param p : params.getParam()) {
				va += "<propertyAttribute> <attrId>" + p.getParamId() + "</attrId> <attrValue>" + p.getParamValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</attrValue> </propertyAttribute> ";
			}
			va += "</propertyAttributes>";
			body.put("ATTRIBUTES", va);
			log.info(actionContext, "\t\tATTRIBUTES=" + va);
		}
		return body;
	}

}
