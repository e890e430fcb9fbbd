/*
 * Stand-in for the IBM JDK's subject-key-identifier definitions (com.ibm.security.keystoreski):
 * the identifier of the certificate's extension, or the SHA-1 hash of its public key (RFC 5280,
 * 4.2.1.2, method 1). BouncyCastle reads the extension and makes the hash.
 */
package com.ibm.security.keystoreski;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.util.encoders.Hex;

public class SKIDefinitionFactory {

	private SKIDefinitionFactory() {
	}

	public static SKIDefinition newX509ExtensionSKIDefinition() {
		return certificate -> {
			byte[] extension = certificate.getExtensionValue(Extension.subjectKeyIdentifier.getId());
			if (extension == null) {
				return null;
			}
			try {
				return Hex.toHexString(SubjectKeyIdentifier
						.getInstance(JcaX509ExtensionUtils.parseExtensionValue(extension)).getKeyIdentifier());
			} catch (IOException e) {
				return null;
			}
		};
	}

	public static SKIDefinition newSHA1PublicKeySKIDefinition() {
		return certificate -> {
			try {
				return Hex.toHexString(new JcaX509ExtensionUtils()
						.createSubjectKeyIdentifier(certificate.getPublicKey()).getKeyIdentifier());
			} catch (NoSuchAlgorithmException e) {
				return null;
			}
		};
	}
}
