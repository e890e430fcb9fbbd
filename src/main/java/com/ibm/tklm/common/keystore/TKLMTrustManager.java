package com.ibm.tklm.common.keystore;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Properties;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The trust manager of an SSL listener: the PKIX checks of the JDK over the trust store that it
 * is given, or over the JDK's own trust store where it is given none.
 */
public class TKLMTrustManager implements X509TrustManager {

	private final X509TrustManager pkix;

	private Properties sslConfig;

	public TKLMTrustManager(KeyStore trustStore) throws Exception {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init(trustStore);
		X509TrustManager found = null;
		for (TrustManager manager : factory.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				found = (X509TrustManager) manager;
			}
		}
		pkix = found;
	}

	public void setSSLConfig(Properties sslConfig) {
		this.sslConfig = sslConfig;
	}

	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		pkix.checkClientTrusted(chain, authType);
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		pkix.checkServerTrusted(chain, authType);
	}

	public X509Certificate[] getAcceptedIssuers() {
		return pkix.getAcceptedIssuers();
	}
}
