/* Stand-in for the quarilix template engine API (not served): only what the providers call. */
package com.quarilix.template.engine;

import java.util.Vector;

public class NdInvalidAllowedValuesException extends NdTemplateException {

	private static final long serialVersionUID = 1L;

	private final Object[] validValues;

	public NdInvalidAllowedValuesException(Object[] validValues, Vector<?> errors, Object template) {
		super(errors.size() + " invalid allowed values in " + template + ": " + errors);
		this.validValues = validValues;
	}

	public Object[] getValidValues() {
		return validValues;
	}
}
