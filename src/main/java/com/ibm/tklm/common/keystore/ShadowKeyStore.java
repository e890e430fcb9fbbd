package com.ibm.tklm.common.keystore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The keystore that the key server edits, with writes to its file batched: store takes a change
 * and writes the file once batchSize changes are pending or batchTimer milliseconds have passed
 * since the first of them. With no batch size it writes nothing and answers false, so that the
 * caller writes the file itself.
 */
public class ShadowKeyStore {

	private KeyStore keyStore;

	private final String location;

	private char[] password;

	private final int batchSize;

	private final long batchTimer;

	private int pending;

	private long firstPending;

	private static final Timer FLUSH_TIMER = new Timer("ShadowKeyStore flush", true);

	ShadowKeyStore(int batchSize, long batchTimer, String location, KeyStore keyStore, char[] password) {
		this.batchSize = batchSize;
		this.batchTimer = batchTimer;
		this.location = location;
		this.keyStore = keyStore;
		this.password = password;
	}

	String getLocation() {
		return location;
	}

	public boolean containsAlias(String alias) throws Exception {
		return keyStore.containsAlias(alias);
	}

	public void deleteEntry(String alias) throws Exception {
		keyStore.deleteEntry(alias);
	}

	public Key getKey(String alias, char[] keyPassword) throws Exception {
		return keyStore.getKey(alias, keyPassword);
	}

	public Certificate getCertificate(String alias) throws Exception {
		return keyStore.getCertificate(alias);
	}

	public void setKeyEntry(String alias, Key key, char[] keyPassword, Certificate[] chain) throws Exception {
		keyStore.setKeyEntry(alias, key, keyPassword, chain);
	}

	public void setCertificateEntry(String alias, X509Certificate certificate) throws Exception {
		keyStore.setCertificateEntry(alias, certificate);
	}

	public boolean isCertificateEntry(String alias) throws Exception {
		return keyStore.isCertificateEntry(alias);
	}

	public boolean isKeyEntry(String alias) throws Exception {
		return keyStore.isKeyEntry(alias);
	}

	public Enumeration<String> aliases() throws Exception {
		return keyStore.aliases();
	}

	public Certificate[] getCertificateChain(String alias) throws Exception {
		return keyStore.getCertificateChain(alias);
	}

	/**
	 * The file password from now on; the next write uses it.
	 */
	public synchronized void changePassword(char[] oldPassword, char[] newPassword) {
		password = newPassword;
	}

	public synchronized boolean store(String keyStoreName, char[] keyStorePassword) throws IOException {
		if (batchSize <= 0) {
			return false;
		}
		if (pending++ == 0) {
			firstPending = System.currentTimeMillis();
			scheduleFlush(firstPending);
		}
		if (pending >= batchSize || System.currentTimeMillis() - firstPending >= batchTimer) {
			flush();
		}
		return true;
	}

	private void scheduleFlush(final long started) {
		FLUSH_TIMER.schedule(new TimerTask() {
			@Override
			public void run() {
				synchronized (ShadowKeyStore.this) {
					if (pending > 0 && firstPending == started) {
						try {
							flush();
						} catch (IOException e) {
							// left pending; the next store writes it
						}
					}
				}
			}
		}, Math.max(batchTimer, 0));
	}

	/**
	 * Writes the pending changes to the keystore file.
	 */
	public synchronized void flush() throws IOException {
		if (pending == 0) {
			return;
		}
		try (OutputStream out = new FileOutputStream(location)) {
			keyStore.store(out, password);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException(e.getMessage(), e);
		}
		pending = 0;
	}

	/**
	 * The keystore is about to be taken up again from elsewhere: write what is pending first.
	 */
	public void updatePending() throws IOException {
		flush();
	}

	public synchronized void update(KeyStore keyStore) {
		this.keyStore = keyStore;
	}
}
