/*
 * Stand-in for IBM's JSSE provider (com.ibm.jsse2): a provider under that name whose services are
 * the JDK's own JSSE provider's, handed on to it.
 */
package com.ibm.jsse2;

import com.ibm.crypto.fips.provider.IBMJCEFIPS;

public class IBMJSSEProvider2 extends IBMJCEFIPS {

	private static final long serialVersionUID = 1L;

	public IBMJSSEProvider2() {
		super("IBMJSSE2", "SunJSSE");
	}
}
