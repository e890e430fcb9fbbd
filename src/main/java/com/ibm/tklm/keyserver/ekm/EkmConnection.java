/*
 * Wraps one transport listener for a given address. The constructor builds a TransportWrapper for
 * the address, initializes it with the configuration and hands it the owner. It then wraps it in a
 * thread in the owner's listener thread group. The thread is created but not started here, so a
 * caller must start it through getThread. The first constructor takes the configuration from the
 * owner's dispatch target and turns any failure into a KLMException. The second takes the
 * configuration explicitly and passes ListenerException and KLMException straight through.
 */
package com.ibm.tklm.keyserver.ekm;

import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.transport.ListenerException;
import com.ibm.tklm.keyserver.ekm.transport.TransportWrapper;

public class EkmConnection {
	private TransportWrapper transportHandler;

	private Thread thread;

	private Config config;

	private String address;

	private SemaphoreOwner owner;

	private static final String errorMessage = decode("");

	/**
	 * EkmConnection constructor
	 * 
	 * @param owner
	 *            Owner that supplies the thread group of the listener
	 * @param address
	 *            Address the listener is created for
	 * @exception KLMException
	 *                If the owner is null or the listener cannot be set up.
	 */
	EkmConnection(SemaphoreOwner owner, String address) throws KLMException {

		if (owner == null) {
			throw new KLMException(errorMessage);
		}

		this.owner = owner;

		this.address = address;

		// This must come before the try block, because init below reads the config field and would
		// otherwise receive null.
		setConfig(owner.getDispatchTarget().getConfig());

		try {

			transportHandler = TransportWrapper.create(address);

			transportHandler.init(config);

			transportHandler.setOwner(owner);

			thread = new Thread(owner.getListenerThreadGroup(), transportHandler);

		} catch (Exception e) {
			// Only the exception's toString text is kept; the original exception is not attached
			// as the cause.
			throw new KLMException(e.toString());
		}

	}

	EkmConnection(SemaphoreOwner owner, String address, Config config)
			throws ListenerException, KLMException {

		setConfig(config);

		if (owner == null) {
			throw new KLMException(errorMessage);
		}

		this.owner = owner;

		this.address = address;

		try {

			transportHandler = TransportWrapper.create(address);

			transportHandler.init(config);

			transportHandler.setOwner(owner);

			thread = new Thread(owner.getListenerThreadGroup(), transportHandler);

		} catch (ListenerException e) {
			throw e;
		} catch (KLMException ex) {
			throw ex;
		}

	}

	Thread getThread() {
		return thread;
	}

	TransportWrapper getTransportHandler() {

		return transportHandler;
	}

	String getAddress() {

		return address;
	}

	void setConfig(Config config) {
		this.config = config;
	}

	// Decodes the obfuscated string constant
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 53;
				break;
			case 1:
				key = 64;
				break;
			case 2:
				key = 13;
				break;
			case 3:
				key = 118;
				break;
			default:
				key = 40;
				break;
			}
			// Each character is XORed with one of five keys, chosen by its index modulo 5, so the
			// key sequence repeats every five characters.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
