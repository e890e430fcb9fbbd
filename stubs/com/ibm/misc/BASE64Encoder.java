/*
 * Stand-in for the IBM JDK's Base64 encoder (com.ibm.misc); the JDK's MIME encoder does the work.
 */
package com.ibm.misc;

import java.util.Base64;

public class BASE64Encoder {

	public String encode(byte[] data) {
		return Base64.getMimeEncoder().encodeToString(data);
	}
}
