/* Stand-in for the quarilix template engine API (not served): only what the providers call. */
package com.quarilix.template.engine.provider;

public class NdDesignProviderTypedArg extends NdDesignProviderArg {

	private int type;
	private String defaultValue;
	private String group;
	private String newCmdName;
	private boolean multiple;

	public NdDesignProviderTypedArg(String name) {
		super(name);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getNewCmdName() {
		return newCmdName;
	}

	public void setNewCmdName(String newCmdName) {
		this.newCmdName = newCmdName;
	}

	public boolean isMultiple() {
		return multiple;
	}

	public void setMultiple(boolean multiple) {
		this.multiple = multiple;
	}
}
