package com.ibm.tklm.server.api;

import java.util.Collection;
import java.util.List;

import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.vobjects.KLMKey;
import com.ibm.tklm.common.vobjects.KLMKeyStore;
import com.ibm.tklm.common.vobjects.KLMUserSession;
import com.ibm.tklm.common.vobjects.KeyOpStatus;

/**
 * The keys of the server: secret keys made here or imported, private keys imported, each in a
 * keystore and in the store of key metadata.
 */
public interface KeyOperationService extends KLMService {

	/**
	 * Makes a secret key for each alias of the range "ppp<first hex>-<last hex>" (ppp: three
	 * letters), for the device type of the usage, in the group where one is given.
	 */
	KeyOpStatus generateKey(KLMUserSession session, String usage, String groupUuid, String aliasRange,
			KLMKeyStore keyStore) throws KLMException;

	/**
	 * Makes count secret keys: under the alias where it is a whole alias, else under the next free
	 * aliases of the three-letter prefix.
	 */
	KeyOpStatus generateKeys(KLMUserSession session, String usage, String groupUuid, String alias, int count,
			KLMKeyStore keyStore) throws KLMException;

	/**
	 * The key of the UUID; KLMException CTGKM1100E where there is none.
	 */
	KLMKey searchKey(KLMUserSession session, String uuid) throws KLMException;

	/**
	 * The keys that match the set fields of the template (alias, keystore, UUID, device type,
	 * pending, subject key identifiers).
	 */
	Collection<KLMKey> searchKeys(KLMUserSession session, KLMKey template) throws KLMException;

	/**
	 * The matching keys from the offset-th (1 is the first), count of them.
	 */
	Collection<KLMKey> searchKeys(KLMUserSession session, KLMKey template, int offset, int count) throws KLMException;

	KLMKey getKeyWithKeyMaterial(KLMUserSession session, String uuid) throws KLMException;

	/**
	 * The keys of the keystore of the type, state (-1 any), alias prefix and device type (null
	 * any), from the offset-th, count of them.
	 */
	Collection<KLMKey> getKeysInStore(KLMUserSession session, String keyStoreName, String type, int state,
			String aliasPrefix, int offset, int count, String deviceType) throws KLMException;

	List<KLMKey> getKeysInStore(KLMUserSession session, String keyStoreName, String type, int state,
			String aliasPrefix, int count, String deviceType) throws KLMException;

	int getKeyCountInStore(KLMUserSession session, String keyStoreName, String type, int state, String aliasPrefix,
			String deviceType) throws KLMException;

	void updateKey(KLMUserSession session, String uuid, KLMKey changes) throws KLMException;

	/**
	 * Removes the key of the alias in the keystore.
	 */
	void destroyKey(KLMUserSession session, KLMKey template) throws KLMException;

	/**
	 * Writes the private key of the alias with its certificate chain to a PKCS#12 file.
	 */
	void exportPrivateKey(KLMUserSession session, String alias, KLMKeyStore keyStore, String fileName, String password)
			throws KLMException;

	/**
	 * Writes the secret keys of the aliases (an alias or a range), wrapped with the public key of
	 * the certificate of keyAlias, to a file.
	 */
	void exportSecretKey(KLMUserSession session, String aliases, String keyAlias, KLMKeyStore keyStore, String fileName)
			throws KLMException;

	void importPrivateKey(KLMUserSession session, KLMKeyStore keyStore, String fileName, char[] password,
			String newAlias, String usage) throws KLMException;

	/**
	 * Reads the secret keys of a file that exportSecretKey wrote, unwrapping them with the private
	 * key of keyAlias.
	 */
	KeyOpStatus importSecretKey(KLMUserSession session, KLMKeyStore keyStore, String keyAlias, String fileName,
			String usage) throws KLMException;

	/**
	 * Reads the one secret key of the alias from the file, under the new alias where one is given.
	 */
	KeyOpStatus importSecretKey(KLMUserSession session, KLMKeyStore keyStore, String keyAlias, String fileName,
			String alias, String newAlias, String usage) throws KLMException;
}
