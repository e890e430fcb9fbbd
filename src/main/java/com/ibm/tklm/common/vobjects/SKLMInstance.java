package com.ibm.tklm.common.vobjects;

/**
 * This server instance: its id, made once.
 */
public class SKLMInstance {

	private String instanceId;

	public String getInstanceId() {
		return instanceId;
	}

	public SKLMInstance(String instanceId) {
		this.instanceId = instanceId;
	}
}
