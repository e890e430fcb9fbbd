/*
 * Reads keystore records from KMT_KEYSTR and loads and rewrites the keystore files they point to.
 * Passwords are stored as Base64 of the EncryptionManager ciphertext of their UTF-8 bytes, and
 * READER reverses this on every row. A lookup of the default name that finds no row makes the
 * default keystore: a random password and an empty PKCS#12 file, written before its row. load and
 * store each open the file afresh, so a change is a load, an edit, then a store of the whole file.
 */
package com.ibm.tklm.server.api.spi.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Base64;

import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.util.EncryptionManager;
import com.ibm.tklm.common.vobjects.KLMKeyStore;
import com.ibm.tklm.server.db.dao.jdbc.Insert;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;
import com.ibm.tklm.server.db.dao.jdbc.Search;
import com.ibm.tklm.server.db.dao.jdbc.UUIDFactory;

/**
 * The keystores of the server (KMT_KEYSTR): their file, type and password, which is stored
 * encrypted. The default keystore, a PKCS#12 file in the server's keystore folder, is made the
 * first time it is asked for.
 */
public class KeyStoreServiceImpl {

	public static final String DEFAULT_KEYSTORE = "defaultKeyStore";
	static final String TYPE = "PKCS12";

	/**
	 * Maps one KMT_KEYSTR row, with every column read by name.
	 */
	private static final Search.RowReader<KLMKeyStore> READER = row -> {
		KLMKeyStore keyStore = new KLMKeyStore();
		keyStore.setKeyStoreUuid(row.getString("UUID"));
		keyStore.setKeyStoreName(row.getString("KEYSTORENAME"));
		keyStore.setKeyStoreLocation(row.getString("KEYSTORELOCATION"));
		keyStore.setKeyStoreType(row.getString("KEYSTORETYPE"));
		keyStore.setUserId(row.getString("USERID"));
		String password = row.getString("KEYSTOREPWD");
		try {
			keyStore.setKeyStorePwd(password == null ? null
					: new String(EncryptionManager.getInstance().decrypt(Base64.getDecoder().decode(password)), "UTF-8").toCharArray());
		} catch (KLMException | IOException e) {
			// A password that fails to decrypt is rethrown as an SQLException so it can leave the
			// row reader.
			throw new java.sql.SQLException("The keystore password does not decrypt", e);
		}
		return keyStore;
	};

	/**
	 * The keystore of the name; null where there is none.
	 */
	public synchronized KLMKeyStore getKeyStoreByName(String name) throws KLMException {
		// Synchronized so that, within one instance, two callers missing the default keystore
		// cannot both create it.
		KLMKeyStore keyStore = new Search().first("SELECT * FROM KMT_KEYSTR WHERE KEYSTORENAME = ?",
				NamedParameters.of("KEYSTORENAME", name), READER);
		if (keyStore == null && DEFAULT_KEYSTORE.equals(name)) {
			keyStore = createDefault();
		}
		return keyStore;
	}

	public KLMKeyStore getKeyStoreByUuid(String uuid) throws KLMException {
		return new Search().first("SELECT * FROM KMT_KEYSTR WHERE UUID = ?", NamedParameters.of("UUID", uuid), READER);
	}

	private KLMKeyStore createDefault() throws KLMException {
		// 24 random bytes give a 32-character Base64 password.
		byte[] random = new byte[24];
		new SecureRandom().nextBytes(random);
		char[] password = Base64.getEncoder().encodeToString(random).toCharArray();
		KLMKeyStore keyStore = new KLMKeyStore();
		keyStore.setKeyStoreUuid(UUIDFactory.getInstance().createUUID("KEYSTORE"));
		keyStore.setKeyStoreName(DEFAULT_KEYSTORE);
		keyStore.setKeyStoreType(TYPE);
		keyStore.setKeyStoreLocation(new File(EncryptionManager.getKeystoreDir(), DEFAULT_KEYSTORE + ".p12").getPath());
		keyStore.setKeyStorePwd(password);
		try {
			KeyStore empty = KeyStore.getInstance(TYPE);
			empty.load(null, password);
			// The empty file is written before the row is inserted; the password is encrypted the
			// same way READER expects to decrypt it.
			store(keyStore, empty);
			new Insert().execute("KMT_KEYSTR", "", NamedParameters.of("UUID", keyStore.getKeyStoreUuid(),
					"KEYSTORENAME", DEFAULT_KEYSTORE, "KEYSTORETYPE", TYPE, "KEYSTORELOCATION", keyStore.getKeyStoreLocation(),
					"KEYSTOREPWD", Base64.getEncoder().encodeToString(
							EncryptionManager.getInstance().encrypt(new String(password).getBytes("UTF-8")))));
		} catch (GeneralSecurityException | IOException e) {
			throw new KLMException(e);
		}
		return keyStore;
	}

	/**
	 * The keystore's file, loaded.
	 */
	public KeyStore load(KLMKeyStore keyStore) throws KLMException {
		try (InputStream in = new FileInputStream(keyStore.getKeyStoreLocation())) {
			// The type comes from the record, and the file is opened with the decrypted password.
			KeyStore loaded = KeyStore.getInstance(keyStore.getKeyStoreType());
			loaded.load(in, keyStore.getKeyStorePwd());
			return loaded;
		} catch (GeneralSecurityException | IOException e) {
			throw new KLMException(e);
		}
	}

	public void store(KLMKeyStore keyStore, KeyStore entries) throws KLMException {
		// FileOutputStream truncates the file, so the stored entries replace the whole file.
		try (OutputStream out = new FileOutputStream(keyStore.getKeyStoreLocation())) {
			entries.store(out, keyStore.getKeyStorePwd());
		} catch (GeneralSecurityException | IOException e) {
			throw new KLMException(e);
		}
	}
}
