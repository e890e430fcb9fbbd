/*
 * Drains a shared queue of request buffers as a privileged action while the owning worker's
 * running flag is set. Each pass removes the first buffer under the queue's own lock, passes any
 * non-empty buffer with the worker's checkpoint to handleRequest, and sends a non-null result
 * through the worker's ekmUtil. It then polls the queue size every 500 ms until an item arrives or
 * running turns false.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import java.security.PrivilegedExceptionAction;
import java.util.NoSuchElementException;

class QueueDrainer implements PrivilegedExceptionAction {

	final EkmKeyWorker source;
	QueueDrainer(EkmKeyWorker source) {
		this.source = source;
	}
	@Override
	public Object run() throws Exception {
		while (this.source.running) {
			byte[] writeBuffer = null;
			try {
				synchronized (this.source.queue) {
					// If removeFirst throws NoSuchElementException the catch below traces it and
					// writeBuffer stays null, so this pass handles nothing.
					writeBuffer = (byte[]) (byte[])this.source.queue.removeFirst();
				}
				EkmKeyWorker.getDebug(this.source).trace(strings[1], EkmKeyWorker.getToken(), strings[5], strings[3]);
				EkmKeyWorker.getDebug(this.source).trace(strings[1], EkmKeyWorker.getToken(), strings[5], writeBuffer);
			} catch (NoSuchElementException nsee) {
				EkmKeyWorker.getDebug(this.source).trace(strings[1], EkmKeyWorker.getToken(), strings[5], nsee);
			} catch (Exception e) {
				e.printStackTrace();
				EkmKeyWorker.getDebug(this.source).trace(strings[1], EkmKeyWorker.getToken(), strings[5], e);
			}

			// Zero-length buffers are dropped without calling handleRequest.
			if ((writeBuffer != null) && (writeBuffer.length != 0)) {
				byte[] encrypted = this.source.handleRequest(this.source.checkpoint, writeBuffer);
				EkmKeyWorker.getDebug(this.source).trace(strings[1], EkmKeyWorker.getToken(), strings[5], strings[2] + this.source.checkpoint);

				EkmKeyWorker.getDebug(this.source).trace(strings[1], EkmKeyWorker.getToken(), strings[5], strings[0]);
				if (encrypted != null) {
					EkmKeyWorker.getDebug(this.source).trace(strings[1], EkmKeyWorker.getToken(), strings[5], encrypted);
				}
				// A null reply from handleRequest means nothing is sent for this request.
				if (encrypted != null) {
					this.source.ekmUtil.send(encrypted);
				}
			}

			int size = 0;
			synchronized (this.source.queue) {
				size = this.source.queue.size();
			}
			// Leaves the wait as soon as the queue holds an item or running is cleared; a cleared
			// flag then also ends the outer loop.
			while ((size == 0) && (this.source.running)) {
				if (size == 0) {
					try {
						Thread.sleep(500L);
					} catch (InterruptedException ie) {
						// An interrupt is only traced; the wait continues.
						EkmKeyWorker.getDebug(this.source).trace(strings[1], EkmKeyWorker.getToken(), strings[5], strings[4] + ie.getMessage());
					}

				}

				synchronized (this.source.queue) {
					size = this.source.queue.size();
				}
			}
		}
		return null;
	}

	private static String decodeString(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		// XOR every character with a rotating five-value key
		while (i < chars.length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 68;
					break;
				case 1:
					key = 107;
					break;
				case 2:
					key = 1;
					break;
				case 3:
					key = 28;
					break;
				default:
					key = 18;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}
  private static final String[] strings = {
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
		decodeString(""),
};
}
