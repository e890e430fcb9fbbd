/*
 * Wraps one accepted connection in a worker thread. The constructor traces the peer address, port,
 * version and cipher strength. Only when ekmVersion is 2 does it pick a handler: a
 * TransportHandler when the low 16 bits of cipherStrength equal 1, otherwise an EkmSocketHandler.
 * It then creates an unstarted thread for that handler in the owner's worker thread group. For any
 * other version no handler or thread is created, and getThread returns null. EkmSocketHandler
 * calls unregister when its run ends, which removes this worker from its SemaphoreOwner.
 */
package com.ibm.tklm.keyserver.ekm;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.transport.Transport;

public class EkmWorker {

	private Thread thread;

	private EkmSocketHandler tcpHandler;

	private TransportHandler secureHandler;

	private SemaphoreOwner server;

	private KMSDebug debugger = KMSDebug.getInstance();

	private static final String[] strings = new String[] {
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("") };

	private static String tag = decode("");

	EkmWorker(SemaphoreOwner server, Transport transport,
			EkmServer2 session, int ekmVersion, int cipherStrength)
			throws KLMException {

		// This is checked first because unregister relies on server. transport is not checked, so
		// a null transport fails at the trace calls when ekmVersion is 2.
		if (server == null) {
			throw new KLMException(strings[1]);
		}

		this.server = server;

		if (ekmVersion == 2) {
			debugger.trace(strings[8], tag, strings[6], strings[4]
					+ transport.getInetAddress());
			debugger.trace(strings[8], tag, strings[6], strings[2]
					+ transport.getPort());
			debugger.trace(strings[8], tag, strings[6], strings[0]
					+ ekmVersion + strings[7] + cipherStrength);

			// The short cast keeps only the low 16 bits, so 65537 (0x10001) also selects the
			// secure handler, while 2 selects the plain one.
			if ((short) cipherStrength == 1) {

				debugger.trace(strings[8], tag, strings[6], strings[5]);

				secureHandler = new TransportHandler(this, transport,
						session);

				thread = new Thread(server.getWorkerThreadGroup(), secureHandler);

			} else {

				debugger.trace(strings[8], tag, strings[6], strings[3]);

				tcpHandler = new EkmSocketHandler(this, transport, session);

				thread = new Thread(server.getWorkerThreadGroup(), tcpHandler);

			}
		}
	}

	Thread getThread() {
		return thread;
	}

	EkmSocketHandler getTcpHandler() {
		return tcpHandler;
	}

	TransportHandler getSecureHandler() {
		return secureHandler;
	}

	public void unregister() {
		server.removeWorker(this);
	}

	// Decodes the obfuscated string constants
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x5c;
		}
		// Each character is XORed with one of five keys chosen by index modulo 5; the result is
		// interned.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 84;
				break;
			case 1:
				key = 124;
				break;
			case 2:
				key = 51;
				break;
			case 3:
				key = 116;
				break;
			default:
				key = 92;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
