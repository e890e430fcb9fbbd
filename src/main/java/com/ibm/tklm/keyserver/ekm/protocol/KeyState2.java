/*
 * Keeps an exchange's records in the order they are added; each getter scans from the newest back
 * and returns the latest record of its class or a subclass, or null when there is none.
 */
package com.ibm.tklm.keyserver.ekm.protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * The records of one key exchange so far, whose bytes the signatures cover.
 */
public class KeyState2 {

	private final List<DumpableRecord> records = new ArrayList<DumpableRecord>();

	public void add(DumpableRecord record) {
		records.add(record);
	}

	private <T extends DumpableRecord> T last(Class<T> kind) {
		for (int i = records.size() - 1; i >= 0; i--) {
			if (kind.isInstance(records.get(i))) {
				return kind.cast(records.get(i));
			}
		}
		return null;
	}

	public ReceivedMessage getReceivedMessage() {
		return last(ReceivedMessage.class);
	}

	public AuthRequest getAuthRequest() {
		return last(AuthRequest.class);
	}

	public ResponseMessage getResponseMessage() {
		return last(ResponseMessage.class);
	}
}
