package com.ibm.tklm.common.audit;

/**
 * A change to a managed resource, such as a keystore or a backup file.
 */
public class ResourceMgmt_Event extends Event {

	public ResourceMgmt_Event(Object source, String action, String location, String callerId,
			boolean success) {
		super(source, action, location + " caller=" + callerId, success);
	}

	@Override
	protected String getType() {
		return "ResourceManagement";
	}
}
