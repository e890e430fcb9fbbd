/*
 * Wraps a DeviceMessageHandler as a privileged action whose run calls handleMessages once and
 * returns null.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import java.security.PrivilegedExceptionAction;

class TargetRunner implements PrivilegedExceptionAction {

	final DeviceMessageHandler target;
	TargetRunner(DeviceMessageHandler target) {
		this.target = target;
	}
	@Override
	public Object run() throws Exception {
		this.target.handleMessages();
		return null;
	}

}
