package com.ibm.tklm.ekm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

import com.ibm.tklm.keyserver.ekm.transport.SocketTransport;
import com.ibm.tklm.keyserver.ekm.transport.Transport;
import com.ibm.tklm.keyserver.ekm.transport.TransportMessage;

/**
 * A drive's messages arrive back to back: the transport splits them by the length that starts
 * each tape drive body, and hands the first one out again to the handler after the router.
 */
public class SocketTransportTest {

	@Test
	public void messagesFramedByLengthFirstOneReplayed() throws Exception {
		byte[] first = { 1, 0, 1, 0, 0, 0, 0, 0, 3, 7, 8, 9 };
		byte[] second = { 1, 0, 1, 0, 1, 0, 0, 0, 1, 5 };
		try (ServerSocket server = new ServerSocket(0); Socket drive = new Socket("localhost", server.getLocalPort())) {
			drive.getOutputStream().write(concat(first, second));
			Transport transport = Transport.getInstance(new SocketTransport(server.accept()));
			transport.open();
			TransportMessage routed = transport.receive();
			assertArrayEquals(first, routed.getMessage());
			assertArrayEquals("the handler gets the first message too", first, transport.receive().getMessage());
			TransportMessage next = transport.receive();
			assertEquals(1, next.getMessageHeader().getMinorType());
			assertArrayEquals(second, next.getMessage());
		}
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] both = new byte[a.length + b.length];
		System.arraycopy(a, 0, both, 0, a.length);
		System.arraycopy(b, 0, both, a.length, b.length);
		return both;
	}
}
