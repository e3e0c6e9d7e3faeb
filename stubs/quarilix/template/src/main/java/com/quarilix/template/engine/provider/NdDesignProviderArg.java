/* Stand-in for the quarilix template engine API (not served): only what the providers call. */
package com.quarilix.template.engine.provider;

/** How a design tool shows one provider argument. */
public class NdDesignProviderArg {

	private final String name;
	private String displayName;
	private String description;
	private boolean mandatory;

	public NdDesignProviderArg(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The key a design tool looks the display name up by: the argument's name. */
	public String getDisplayKey() {
		return name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}
}
