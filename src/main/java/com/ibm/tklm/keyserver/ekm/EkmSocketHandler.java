package com.ibm.tklm.keyserver.ekm;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.logic.DeviceMessageHandler;
import com.ibm.tklm.keyserver.ekm.transport.Transport;

public class EkmSocketHandler implements Runnable {

	public Transport transport;

	public EkmServer2 session;

	private DeviceMessageHandler worker;

	EkmWorker owner = null;

	private KMSDebug debugger = KMSDebug.getInstance();

	private static final String[] strings = new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("") };

	private static String tag = decode("");

	/*
	 * Creates the handler for one accepted connection.
	 * 
	 * @param owner Worker that is notified when the handler finishes
	 * 
	 * @param transport Transport Instance
	 * 
	 * @param session Session passed to the device message handler
	 */
	EkmSocketHandler(EkmWorker owner, Transport transport,
			EkmServer2 session) throws KLMException {

		if (transport == null || session == null) {
			throw new KLMException(strings[3]);
		}
		this.session = session;
		this.transport = transport;

		debugger.trace(strings[2], tag, strings[1], strings[0]
				+ transport.getInetAddress());
		debugger.trace(strings[2], tag, strings[1], strings[4]
				+ transport.getPort());

		this.owner = owner;

	}

	@Override
	public void run() {
		try {
			worker = new DeviceMessageHandler(transport, session);
			worker.start();

		} catch (Exception e) {
			// Ignored; the worker is unregistered below in any case
		}

		owner.unregister();
	}

	void stop() {

		worker.shutdown();

	}

	// Decodes the obfuscated string constants
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x52;
		}
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 102;
				break;
			case 1:
				key = 43;
				break;
			case 2:
				key = 35;
				break;
			case 3:
				key = 40;
				break;
			default:
				key = 82;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
