/*
 * Serves one fixed alias to the SSL engine for both the server and the client role, and fetches
 * that alias's certificate and private key from the server's data store each time they are asked
 * for. The alias methods ignore key type, issuers and socket, so the engine always gets the alias
 * given to the constructor. A failed lookup is traced and turns into null, which JSSE treats as no
 * key or certificate for that alias.
 */
package com.ibm.tklm.common.keystore;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.vobjects.KLMCertificate;
import com.ibm.tklm.common.vobjects.KLMKey;
import com.ibm.tklm.common.vobjects.kmip.attributes.ObjectType.ObjectTypes;
import com.ibm.tklm.server.api.spi.impl.APIUtil;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Properties;

import javax.net.ssl.X509KeyManager;

/**
 * The key manager of an SSL listener: it serves the private key and certificate of one alias,
 * read from the server's data store.
 */
public class TKLMKeyManager implements X509KeyManager {

	private final KMSDebug debug = KMSDebug.getInstance();

	/**
	 * Final, so it is the only alias this manager ever offers; a new alias needs a new manager.
	 */
	private final String alias;

	private Properties sslConfig;

	public TKLMKeyManager(Properties sslConfig, char[] password, String alias) {
		this.sslConfig = sslConfig;
		this.alias = alias;
	}

	public void setSSLConfig(Properties sslConfig) {
		this.sslConfig = sslConfig;
	}

	public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
		return alias;
	}

	public String chooseClientAlias(String[] keyTypes, Principal[] issuers, Socket socket) {
		return alias;
	}

	public String[] getServerAliases(String keyType, Principal[] issuers) {
		return new String[] { alias };
	}

	public String[] getClientAliases(String keyType, Principal[] issuers) {
		return new String[] { alias };
	}

	/**
	 * The chain holds only the stored certificate itself, with no issuers after it; an unknown
	 * alias gives null.
	 */
	public X509Certificate[] getCertificateChain(String name) {
		try {
			KLMCertificate certificate = APIUtil.getDataStore().getCertificateMaterialByAlias(name);
			return certificate == null ? null
					: new X509Certificate[] { (X509Certificate) certificate.getCertificateMaterial() };
		} catch (Exception e) {
			debug.trace("EKM", getClass().getName(), "getCertificateChain", name, e);
			return null;
		}
	}

	public PrivateKey getPrivateKey(String name) {
		try {
			// Asks the store for private-key objects only, so a public key or certificate under
			// the same alias is not picked up.
			KLMKey[] keys = APIUtil.getDataStore().getKeyMaterialByAlias(name, ObjectTypes.PRIVATE_KEY);
			// Only the first key returned is used; a null or empty result gives null.
			return keys == null || keys.length == 0 ? null : (PrivateKey) keys[0].getKeyMaterial();
		} catch (Exception e) {
			debug.trace("EKM", getClass().getName(), "getPrivateKey", name, e);
			return null;
		}
	}
}
