/*
 * Static helpers shared across the server. They convert between bytes and upper-case hex, find the
 * server's folder from a system property (creating it if needed) and check that a file lies inside
 * it. They also write audit events through one private path that records an optional throwable's
 * text and swallows audit failures.
 */
package com.ibm.tklm.common.util;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import com.ibm.tklm.common.audit.Audit;
import com.ibm.tklm.common.audit.Authn_Event;
import com.ibm.tklm.common.audit.Event;
import com.ibm.tklm.common.audit.Runtime_Event;
import com.ibm.tklm.common.exception.KLMException;

/**
 * Helpers shared by the server: hex text, the server's folder, audit shortcuts.
 */
public class TKLMUtil {

	/**
	 * The system property that names the server's folder.
	 */
	public static final String HOME_PROPERTY = "sklm.home";

	public static final String LINE_SEP = System.lineSeparator();

	static final String CONFIG_FILE = "keyserver.properties";

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private TKLMUtil() {
	}

	public static String byteArrayToHexString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		StringBuilder text = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The masks drop sign extension. For byte 0xA5, which is -91, b>>4 is -6, and -6 &
			// 0x0f is 10, giving 'A'; b & 0x0f is 5, so the result is "A5".
			text.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
		}
		return text.toString();
	}

	public static byte[] hexStringToByteArray(String hex) {
		if (hex == null) {
			return null;
		}
		// An odd length gets a leading zero, so "ABC" becomes "0ABC" and then the bytes 0x0A,
		// 0xBC.
		if (hex.length() % 2 != 0) {
			hex = "0" + hex;
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Any non-hex pair throws NumberFormatException. Upper and lower case are both
			// accepted.
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	public static void initialzeBytesWithZero(byte[] bytes) {
		if (bytes != null) {
			Arrays.fill(bytes, (byte) 0);
		}
	}

	/**
	 * The server's folder, made when it does not exist yet.
	 */
	public static String getConfigLocation() {
		// Without the property, the folder is relative to the working directory. It is made
		// absolute so that later comparisons and joins use a full path.
		File dir = new File(System.getProperty(HOME_PROPERTY, "target/sklm-home")).getAbsoluteFile();
		dir.mkdirs();
		return dir.getPath();
	}

	public static String getConfigFile() {
		return getConfigLocation() + File.separator + CONFIG_FILE;
	}

	/**
	 * The folder that file choices start from: the server's folder.
	 */
	public static String getBrowseRootDir() {
		return getConfigLocation();
	}

	public static boolean isFileWithinDataFolderPath(File file) throws IOException {
		String root = new File(getConfigLocation()).getCanonicalPath();
		// A separator is added to both sides, so a sibling such as sklm-home2 is not taken as
		// inside sklm-home, while the root folder itself counts as inside. Canonical paths resolve
		// ".." and links before the comparison.
		return (file.getCanonicalPath() + File.separator).startsWith(root + File.separator);
	}

	public static void writeAuditRuntimeSuccessEvent(Object source, String message) {
		write(new Runtime_Event(source, "runtime", message, true), null);
	}

	public static void writeAuditRuntimeFailEvent(Object source, String message, Throwable t) {
		write(new Runtime_Event(source, "runtime", message, false), t);
	}

	public static void writeAuditAuthnSuccessEvent(Object source, String message) {
		write(new Authn_Event(source, "authenticate", message, true), null);
	}

	public static void writeAuditAuthnFailEvent(Object source, String message, Throwable t) {
		write(new Authn_Event(source, "authenticate", message, false), t);
	}

	public static void writeAuditAuthzFailEvent(Object source, String message, Throwable t) {
		write(new Authn_Event(source, "authorize", message, false), t);
	}

	private static void write(Event event, Throwable t) {
		if (t != null) {
			// When a throwable is given, its toString text becomes the event's audit message.
			event.setAuditMsg(t.toString());
		}
		try {
			Audit.getInstance().record(event);
		} catch (KLMException e) {
			// an audit failure does not stop the caller
		}
	}
}
