/*
 * Stand-in for a tape drive (a device, which is not rebuilt): it connects to the key server's EKM
 * port, sends one message framed as a drive frames it and prints what comes back. A message is
 * the 5-byte transport header (version 1, major type 0x0001 tape drive, minor type 0 for the EKM
 * protocol or 1 for the Spike protocol) and a body that starts with the 4-byte count of the bytes
 * after it. The EKM body is a key blob (index, size, the 34-byte 02 00 session record) and a
 * 20 20 hello; the Spike body is a 20 20 request after the 34-byte header record. The records
 * follow the layouts that the server's parsers read; their length adjustments are hidden
 * constants, so the server stops on the first record.
 *
 * java -cp target/classes keyserver.drive.TapeDrive [ekm|spike|version] [host] [port]
 */
package keyserver.drive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class TapeDrive {

	public static void main(String[] args) throws Exception {
		String kind = args.length > 0 ? args[0] : "ekm";
		String host = args.length > 1 ? args[1] : "localhost";
		int port = args.length > 2 ? Integer.parseInt(args[2]) : 3801;
		byte[] reply = exchange(host, port, message(kind), 5000);
		if (reply == null) {
			System.out.println("The key server closed the connection.");
		} else if (reply.length == 0) {
			System.out.println("No answer within 5 seconds; the connection is open.");
		} else {
			System.out.println("The key server answered " + reply.length + " bytes: " + hex(reply));
		}
	}

	/**
	 * The message of the kind: "ekm" (minor type 0), "spike" (minor type 1), or "version", the EKM
	 * message with protocol version 2 in its header.
	 */
	public static byte[] message(String kind) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write("version".equals(kind) ? 2 : 1);
		out.write(0);
		out.write(1);
		out.write(0);
		out.write("spike".equals(kind) ? 1 : 0);
		byte[] body = "spike".equals(kind) ? spikeRequest() : ekmHello();
		out.write(body, 0, body.length);
		return out.toByteArray();
	}

	/**
	 * Sends the message and reads until the server closes the connection or is silent for the
	 * timeout: null when it closed without answering, else the bytes it sent.
	 */
	public static byte[] exchange(String host, int port, byte[] message, int timeout) throws IOException {
		try (Socket socket = new Socket(host, port)) {
			socket.setSoTimeout(timeout);
			socket.getOutputStream().write(message);
			socket.getOutputStream().flush();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			InputStream in = socket.getInputStream();
			byte[] buffer = new byte[4096];
			try {
				for (int n; (n = in.read(buffer)) > 0;) {
					reply.write(buffer, 0, n);
				}
			} catch (SocketTimeoutException e) {
				return reply.toByteArray();
			} catch (IOException e) {
				// reset by the server
			}
			return reply.size() == 0 ? null : reply.toByteArray();
		}
	}

	// The 34-byte 02 00 record: length, WWN (8), drive serial (12), counter (4), then message type,
	// key index/mode, flags, version, device type and subtype.
	private static byte[] record(byte type, byte deviceType) {
		byte[] record = new byte[34];
		record[0] = 2;
		record[3] = 34;
		for (int i = 0; i < 8; i++) {
			record[4 + i] = (byte) (0x50 + i);
		}
		byte[] serial = "DRV000000001".getBytes();
		System.arraycopy(serial, 0, record, 12, 12);
		record[27] = 1;
		record[28] = type;
		record[32] = deviceType;
		return record;
	}

	private static byte[] framed(byte[]... parts) {
		byte[] body = concat(parts);
		return concat(count(body.length, 4), body);
	}

	private static byte[] count(int value, int size) {
		byte[] bytes = new byte[size];
		for (int i = size - 1; i >= 0; i--, value >>= 8) {
			bytes[i] = (byte) value;
		}
		return bytes;
	}

	// EKM: key blob size, session record, then 20 20 hello: the 'U' record, an 8-byte nonce, the
	// message (first byte 0x65, 0xFE session parameters) with device and packet records, and no
	// checksum (00 00).
	private static byte[] ekmHello() {
		byte[] keyMessage = { 'U', 0, 0, 4 };
		byte[] nonce = { 1, 2, 3, 4, 5, 6, 7, 8 };
		byte[] parameters = { 0x22, 0, 0, 0x12, 0x70, 0, 0, 0, 0, 0, 0, 0, 0x0A, 0, 0, 0, 0, 0 };
		byte[] message = concat(new byte[] { 0x65, (byte) 0xFE }, record((byte) 0x20, (byte) 0x10),
				new byte[] { 0x0D, 0, 0, 0 }, new byte[] { 0x21, (byte) 0xFE }, count(parameters.length, 2), parameters);
		byte[] hello = concat(new byte[] { 0x20, 0x20 }, count(4 + keyMessage.length + nonce.length + message.length, 2),
				new byte[] { 0, 0 }, count(keyMessage.length, 2), keyMessage, nonce, message, new byte[] { 0, 0 });
		byte[] session = record((byte) 0x20, (byte) 0x10);
		return framed(count(session.length + hello.length, 4), session, hello);
	}

	// Spike: MAC'd length, header record, 20 20 request: key block (00 21), IV, the device record
	// and an empty 0D 01 record, then the MAC envelope 04 31 00 14 with 20 bytes.
	private static byte[] spikeRequest() {
		byte[] header = record((byte) 0x20, (byte) 0x10);
		byte[] keyBlock = { 0, 0x21, 0, 12, 1, 2, 3, 4, 5, 6, 7, 8, 0x11, 0, 0, 0 };
		byte[] request = concat(new byte[] { 0x20, 0x20 }, count(4 + keyBlock.length + 8 + 38, 2), new byte[] { 0, 0 },
				count(keyBlock.length, 2), keyBlock, new byte[8], record((byte) 0x20, (byte) 0x10),
				new byte[] { 0x0D, 1, 0, 0 });
		byte[] mac = concat(new byte[] { 0x04, 0x31, 0, 0x14 }, new byte[20]);
		return framed(count(header.length + request.length + 4, 4), header, request, mac);
	}

	private static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) {
			out.write(part, 0, part.length);
		}
		return out.toByteArray();
	}

	private static String hex(byte[] bytes) {
		StringBuilder text = new StringBuilder();
		for (byte b : bytes) {
			text.append(String.format("%02X", b));
		}
		return text.toString();
	}
}
