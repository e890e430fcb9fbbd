package com.ibm.tklm.keyserver.ekm.logic.spike;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.nls.PropertyResource;
import com.ibm.tklm.keyserver.ekm.EkmServer2;
import com.ibm.tklm.keyserver.ekm.logic.AlgorithmPolicy;
import com.ibm.tklm.keyserver.ekm.logic.CryptoUtil;
import com.ibm.tklm.keyserver.ekm.protocol.KeyExchangeSession;
import com.ibm.tklm.keyserver.ekm.transport.Transport;
import com.ibm.ws.security.core.ContextManagerFactory;

import java.util.LinkedList;

import javax.security.auth.Subject;

/**
 * The worker of one device (WWN and connection id) on a connection: SpikeLogic queues the
 * device's frames, the worker hands each to the device's key exchange and sends the exchange's
 * next record back in a 20 10 frame. A frame the exchange refuses gets a status reply.
 */
class SpikeSession extends Thread {

	private static final String COMPONENT = "EKM";

	private static final PropertyResource resources = new PropertyResource(null);

	boolean running = true;

	final LinkedList queue = new LinkedList();

	Object context;

	final SpikeLogic connection;

	byte[] deviceName;

	private final KMSDebug debug = KMSDebug.getInstance();

	private final EkmServer2 session;

	SpikeSession(Transport transport, EkmServer2 session, SpikeLogic connection) {
		this.connection = connection;
		this.session = session;
	}

	@Override
	public void run() {
		try {
			Subject subject = ContextManagerFactory.getInstance().getServerSubject();
			ContextManagerFactory.getInstance().runAsSpecified(subject, new QueueDrainAction(this));
		} catch (Exception e) {
			debug.trace(COMPONENT, getClassName(), "run", e);
		}
	}

	void shutdown() {
		running = false;
	}

	LinkedList getMessageQueue() {
		return queue;
	}

	/**
	 * Feeds the frame to the key exchange: a 20 20 request starts it, any other frame carries the
	 * device's next record; the device's key exchange is made with its first frame. Returns the
	 * frame with the exchange's next record, or null.
	 */
	byte[] processMessage(Object exchangeContext, byte[] message) {
		try {
			if (exchangeContext == null) {
				context = exchangeContext = new KeyExchangeSession(new SpikeKeyService(connection.crypto, session));
			}
			KeyExchangeSession exchange = (KeyExchangeSession) exchangeContext;
			SpikeMessage2 frame = new SpikeMessage2(message);
			int command = frame.getEncodedLength();
			if (message[command] == 0x20 && message[command + 1] == 0x20) {
				new SpikeMessageDecoder(message, connection.crypto, exchange);
				exchange.process(null);
			} else {
				new SpikeResponseParser(message, connection.crypto, exchange, frame.getPayload().getTypeCode());
			}
			if (exchange.getCurrentMessage() == null) {
				return null;
			}
			return new SpikeResponse(frame, exchange.getMessageBytes(), (byte) 0x21, connection.crypto).getData();
		} catch (Exception e) {
			debug.trace(COMPONENT, getClassName(), "processMessage", e);
			connection.statusMessage(message, (byte) 5, (byte) 0xEE, (byte) 0x0F);
			return null;
		}
	}

	static KMSDebug getDebug(SpikeSession session) {
		return session.debug;
	}

	static String getClassName() {
		return SpikeSession.class.getName();
	}

	static String getReasonText(byte reason) {
		return AlgorithmPolicy.toHexString(new byte[] { reason });
	}

	static PropertyResource getResources() {
		return resources;
	}
}
