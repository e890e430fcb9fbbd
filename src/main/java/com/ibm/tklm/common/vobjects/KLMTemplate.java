package com.ibm.tklm.common.vobjects;

/**
 * A template of the key server: defaults for the objects made from it.
 */
public class KLMTemplate {

	private String name;
	private String applicationName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
}
