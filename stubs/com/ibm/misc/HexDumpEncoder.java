/*
 * Stand-in for the IBM JDK's hex dump encoder (com.ibm.misc), written from its callers: sixteen
 * bytes a line, the offset first, then the bytes in hex, then the printable ones as text.
 */
package com.ibm.misc;

public class HexDumpEncoder {

	private static final String HEX = "0123456789abcdef";

	public String encode(byte[] data) {
		StringBuilder out = new StringBuilder();
		for (int line = 0; line < data.length; line += 16) {
			if (line > 0) {
				out.append(System.lineSeparator());
			}
			out.append(String.format("%04x: ", line));
			StringBuilder text = new StringBuilder();
			for (int i = line; i < line + 16; i++) {
				if (i < data.length) {
					int b = data[i] & 0xff;
					out.append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 0x0f)).append(' ');
					text.append(b >= 0x20 && b < 0x7f ? (char) b : '.');
				} else {
					out.append("   ");
				}
				if (i == line + 7) {
					out.append(' ');
				}
			}
			out.append(' ').append(text);
		}
		return out.toString();
	}

	/**
	 * The dump with a line end after its last line.
	 */
	public String encodeBuffer(byte[] data) {
		return encode(data) + System.lineSeparator();
	}
}
