/*
 * Stand-in for the IBM JDK's subject-key-identifier definition (com.ibm.security.keystoreski): one
 * way of finding a certificate's subject key identifier, as hex text.
 */
package com.ibm.security.keystoreski;

import java.security.cert.X509Certificate;

public interface SKIDefinition {

	/**
	 * The identifier in hex; null where the certificate has none by this definition.
	 */
	String getSubjectKeyIdentifier(X509Certificate certificate);
}
