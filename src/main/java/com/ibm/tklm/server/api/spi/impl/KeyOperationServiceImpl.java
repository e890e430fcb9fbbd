/*
 * Generates, imports, exports, searches and destroys keys, keeping each key both as an entry in a
 * keystore file and as rows in the key tables. Every new key, whether generated or imported,
 * passes through store. store writes the keystore entry first, then the KMT_KEY and KMT_KEYSTR_RN
 * rows, then the digest attribute, and then the group membership where a group is given. Batch
 * operations turn an alias, a count or a hex range into a list of aliases and report on each one
 * in a KeyOpStatus. Searches read through KeyMetaDataEntity and are paged in memory with a 1-based
 * offset.
 */
package com.ibm.tklm.server.api.spi.impl;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.interfaces.DSAKey;
import java.security.interfaces.ECKey;
import java.security.interfaces.RSAKey;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.util.EncryptionManager;
import com.ibm.tklm.common.util.TKLMUtil;
import com.ibm.tklm.common.vobjects.KLMDeviceType;
import com.ibm.tklm.common.vobjects.KLMGroup;
import com.ibm.tklm.common.vobjects.KLMKey;
import com.ibm.tklm.common.vobjects.KLMKeyStore;
import com.ibm.tklm.common.vobjects.KLMUserSession;
import com.ibm.tklm.common.vobjects.KeyOpStatus;
import com.ibm.tklm.common.vobjects.KeyState;
import com.ibm.tklm.common.vobjects.kmip.attributes.ObjectType.ObjectTypes;
import com.ibm.tklm.common.vobjects.kmip.attributes.crypto.Digest;
import com.ibm.tklm.server.api.KeyOperationService;
import com.ibm.tklm.server.api.ServiceFactory;
import com.ibm.tklm.server.db.dao.GroupEntity;
import com.ibm.tklm.server.db.dao.KeyMetaDataEntity;
import com.ibm.tklm.server.db.dao.jdbc.Delete;
import com.ibm.tklm.server.db.dao.jdbc.Insert;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;
import com.ibm.tklm.server.db.dao.jdbc.UUIDFactory;
import com.ibm.tklm.server.db.daokmip.KmipEntityUtils;

/**
 * Keys in a keystore file and in the key tables (KMT_KEY, KMT_KEYSTR_RN): the metadata, the
 * material encrypted, and its SHA-256 digest. Secret keys are AES-256; an alias is three letters
 * and eighteen hex digits.
 */
public class KeyOperationServiceImpl implements KeyOperationService {

	/**
	 * Used both to make new secret keys and as the algorithm given to unwrap imported ones, so
	 * imported keys come back as AES keys too.
	 */
	static final String ALGORITHM = "AES";
	static final int KEY_SIZE = 256;
	/**
	 * Width of the zero-padded hex counter in generateKeys; for a counter of 26 the suffix is
	 * 00000000000000001a.
	 */
	static final int HEX_DIGITS = 18;
	/** KMIP's hashing algorithm number of SHA-256. */
	static final int SHA_256 = 6;

	/**
	 * One helper per service object; each load and store call through it rereads or rewrites the
	 * whole keystore file.
	 */
	private final KeyStoreServiceImpl keyStores = new KeyStoreServiceImpl();

	/**
	 * Only the name of the argument is used. The result is the stored record, with its UUID,
	 * location, type and decrypted password. A missing default keystore is created by the lookup
	 * rather than raising this error.
	 */
	private KLMKeyStore keyStore(KLMKeyStore keyStore) throws KLMException {
		KLMKeyStore found = keyStores.getKeyStoreByName(keyStore.getKeyStoreName());
		if (found == null) {
			throw new KLMException("The keystore " + keyStore.getKeyStoreName() + " does not exist", true);
		}
		return found;
	}

	private static int deviceTypeId(KLMUserSession session, String usage) throws KLMException {
		// A null usage skips the lookup, and a name the device service does not know gives the
		// UNKNOWN type's ordinal instead of failing.
		KLMDeviceType type = usage == null ? null : ServiceFactory.getDeviceService().lookupDeviceType(session, usage);
		return type == null ? KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal() : type.getInstanceId();
	}

	/**
	 * Bit length by key kind: the RSA modulus, the EC group order, or the DSA prime p. Any other
	 * key is eight times its encoded length, so a 32-byte AES key gives 256.
	 */
	private static int keyLength(Key key) {
		if (key instanceof RSAKey) {
			return ((RSAKey) key).getModulus().bitLength();
		}
		if (key instanceof ECKey) {
			return ((ECKey) key).getParams().getOrder().bitLength();
		}
		if (key instanceof DSAKey) {
			return ((DSAKey) key).getParams().getP().bitLength();
		}
		return key.getEncoded().length * 8;
	}

	/**
	 * Checks the key table, not the keystore file, and only within the one keystore.
	 */
	private static boolean exists(String alias, KLMKeyStore keyStore) throws KLMException {
		return KeyMetaDataEntity.getInstance().lookupKeyByAlias(alias, keyStore.getKeyStoreName()) != null;
	}

	/**
	 * Stores the key under the alias, in the keystore file and the key tables, and in the group
	 * where one is given; gives its UUID.
	 */
	private String store(KLMUserSession session, Key key, ObjectTypes type, String alias, int deviceType,
			String groupUuid, KLMKeyStore keyStore, Certificate[] chain) throws KLMException {
		// The UUID is made before any write so the keystore entry's rows, link and digest
		// attribute all carry the same value.
		String uuid = UUIDFactory.getInstance().createUUID("KEY");
		// The one hash is stored twice: as raw bytes in HASHVALUE and as a hex string in the
		// digest attribute.
		byte[] hash = new Crypto().calculateHashValue(key);
		Timestamp now = new Timestamp(System.currentTimeMillis());
		try {
			// Load, edit, store: the whole file is read, the entry is set under the keystore's own
			// password, and the file is rewritten. Secret keys pass a null chain. By the KeyStore
			// contract, an existing entry under the alias is replaced.
			KeyStore entries = keyStores.load(keyStore);
			entries.setKeyEntry(alias, key, keyStore.getKeyStorePwd(), chain);
			keyStores.store(keyStore, entries);
		} catch (GeneralSecurityException e) {
			throw new KLMException(e);
		}
		// A new key starts ACTIVE at version 0, with creation and activation at the same instant.
		// It has no owner when there is no session, and its material is encrypted by
		// EncryptionManager before it is stored.
		new Insert().execute("KMT_KEY", "", NamedParameters.of("UUID", uuid, "TYPE", type.name(), "ALGORITHM",
				key.getAlgorithm(), "LENGTH", keyLength(key), "STATE", KeyState.ACTIVE, "CREATIONDATE", now,
				"ACTIVATIONDATE", now, "HASHVALUE", hash, "VERSION", 0, "OWNER", session == null ? null : session.getUsername(),
				"KEY_DATA", EncryptionManager.getInstance().encrypt(key.getEncoded())));
		// This row ties the key to its keystore, alias and device type, which is what alias
		// lookups and keystore listings search on.
		new Insert().execute("KMT_KEYSTR_RN", "", NamedParameters.of("UUID", uuid, "KEYSTOREID", keyStore.getKeyStoreUuid(),
				"ALIAS", alias, "DEVICE_TYPE_ID", deviceType));
		// A throwaway key carrying only the UUID and the digest, so that only the digest attribute
		// is written.
		KLMKey digest = new KLMKey();
		digest.setUUID(uuid);
		digest.setDigest(new Digest(SHA_256, TKLMUtil.byteArrayToHexString(hash)));
		KmipEntityUtils.createMultivaluedAttributes(digest);
		if (groupUuid != null) {
			GroupEntity.getInstance().addMembers(Collections.singletonList(uuid), groupUuid, KLMGroup.MEMBER_TYPE.KEY.getMemberType());
		}
		return uuid;
	}

	/**
	 * Makes one secret key under each alias, noting which were made, which stood already and
	 * which failed.
	 */
	private KeyOpStatus generate(KLMUserSession session, String usage, String groupUuid, List<String> aliases,
			KLMKeyStore keyStore) throws KLMException {
		// The keystore and the device type are resolved once, before the loop. A missing keystore
		// therefore throws for the whole call rather than being reported per alias.
		KLMKeyStore store = keyStore(keyStore);
		int deviceType = deviceTypeId(session, usage);
		KeyOpStatus status = new KeyOpStatus();
		// Each alias is handled on its own, so one failure is recorded and the loop goes on with
		// the next.
		for (String alias : aliases) {
			try {
				if (exists(alias, store)) {
					status.getDuplicatedAliasList().add(alias);
				} else {
					// A fresh generator for each alias, set to 256 bits.
					KeyGenerator generator = KeyGenerator.getInstance(ALGORITHM);
					generator.init(KEY_SIZE);
					store(session, generator.generateKey(), ObjectTypes.SYMMETRIC_KEY, alias, deviceType, groupUuid, store, null);
					status.getSuccessfulAliasList().add(alias);
				}
			} catch (KLMException e) {
				// A KLMException from store is recorded as it is; a security failure from the
				// generator is wrapped first.
				status.getFailedAliasList().add(alias);
				status.getExceptions().add(e);
			} catch (GeneralSecurityException e) {
				status.getFailedAliasList().add(alias);
				status.getExceptions().add(new KLMException(e));
			}
		}
		return status;
	}

	/**
	 * The aliases of a range "pppFIRST-LAST" (hex), each with as many digits as the first.
	 */
	static List<String> aliasesOfRange(String range) throws KLMException {
		// The first three characters are the prefix. For example, "abc0a-0c" gives bounds "0a" and
		// "0c" and the aliases abc0a, abc0b and abc0c.
		String prefix = range.substring(0, 3);
		String[] bounds = range.substring(3).split("-");
		// No dash or more than one dash gives other than two bounds and fails with the range error
		// code.
		if (bounds.length != 2) {
			throw new KLMException("CTGKM0430E");
		}
		List<String> aliases = new ArrayList<String>();
		try {
			BigInteger last = new BigInteger(bounds[1], 16);
			// A first bound greater than the last gives an empty list. The width is only a
			// minimum, so "abc9-10" gives abc9 and abc10.
			for (BigInteger i = new BigInteger(bounds[0], 16); i.compareTo(last) <= 0; i = i.add(BigInteger.ONE)) {
				aliases.add(prefix + String.format("%0" + bounds[0].length() + "x", i));
			}
		} catch (NumberFormatException e) {
			throw new KLMException("CTGKM0430E");
		}
		return aliases;
	}

	@Override
	public KeyOpStatus generateKey(KLMUserSession session, String usage, String groupUuid, String aliasRange,
			KLMKeyStore keyStore) throws KLMException {
		// The whole range becomes the alias list, so existing aliases in it are reported as
		// duplicates, not skipped.
		return generate(session, usage, groupUuid, aliasesOfRange(aliasRange), keyStore);
	}

	@Override
	public KeyOpStatus generateKeys(KLMUserSession session, String usage, String groupUuid, String alias, int count,
			KLMKeyStore keyStore) throws KLMException {
		// An alias with a dash is read as a range, and count is then ignored.
		if (alias.contains("-")) {
			return generate(session, usage, groupUuid, aliasesOfRange(alias), keyStore);
		}
		List<String> aliases = new ArrayList<String>();
		// An alias longer than three characters is one explicit alias, and count is again ignored.
		if (alias.length() > 3) {
			aliases.add(alias);
		} else {
			// A prefix of three characters or fewer counts up from zero, skipping aliases already
			// in the keystore, until count free ones are found. For example, with "abc", a count
			// of 2 and only abc plus eighteen zeros taken, it gives the suffixes ...01 and ...02.
			// A count of zero or less gives an empty list.
			KLMKeyStore store = keyStore(keyStore);
			for (BigInteger i = BigInteger.ZERO; aliases.size() < count; i = i.add(BigInteger.ONE)) {
				String next = alias + String.format("%0" + HEX_DIGITS + "x", i);
				if (!exists(next, store)) {
					aliases.add(next);
				}
			}
		}
		return generate(session, usage, groupUuid, aliases, keyStore);
	}

	@Override
	public KLMKey searchKey(KLMUserSession session, String uuid) throws KLMException {
		KLMKey key = KeyMetaDataEntity.getInstance().lookup(uuid);
		if (key == null) {
			throw new KLMException("CTGKM1100E");
		}
		return key;
	}

	@Override
	public Collection<KLMKey> searchKeys(KLMUserSession session, KLMKey template) throws KLMException {
		return KeyMetaDataEntity.getInstance().searchByTemplate(template);
	}

	private static <T> List<T> page(List<T> all, int offset, int count) {
		// The offset is 1-based, and offsets below 1 start at the first item. With ten results,
		// offset 3 and count 4, from is 2 and the copy holds items 3 to 6. An offset past the end,
		// or a negative count, gives an empty list.
		int from = Math.min(Math.max(offset, 1) - 1, all.size());
		return new ArrayList<T>(all.subList(from, Math.min(from + Math.max(count, 0), all.size())));
	}

	@Override
	public Collection<KLMKey> searchKeys(KLMUserSession session, KLMKey template, int offset, int count) throws KLMException {
		return page(KeyMetaDataEntity.getInstance().searchByTemplate(template), offset, count);
	}

	@Override
	public KLMKey getKeyWithKeyMaterial(KLMUserSession session, String uuid) throws KLMException {
		// Throws the not-found code for an unknown UUID. The digest is read into a throwaway key
		// and copied, because it lives in the multivalued attributes rather than the key row.
		KLMKey key = searchKey(session, uuid);
		APIUtil.getDataStore().withKeyMaterial(key);
		KLMKey digest = new KLMKey();
		digest.setUUID(uuid);
		KmipEntityUtils.appendMultivaluedAttributes(digest);
		key.setDigest(digest.getDigest());
		return key;
	}

	private static List<KLMKey> inStore(KLMUserSession session, String keyStoreName, String type, int state,
			String aliasPrefix, String deviceType) throws KLMException {
		KLMKey template = new KLMKey();
		template.setKeyStoreName(keyStoreName);
		// the callers name the types secretkey and privatekey; the key table holds the object types
		template.setType("secretkey".equalsIgnoreCase(type) ? ObjectTypes.SYMMETRIC_KEY.name()
				: "privatekey".equalsIgnoreCase(type) ? ObjectTypes.PRIVATE_KEY.name() : type);
		// Negative states are sent as 0.
		template.setState(Math.max(state, 0));
		if (deviceType != null) {
			// The device type name goes through deviceTypeId, so an unknown name filters by the
			// UNKNOWN type's id.
			template.setDeviceType(deviceTypeId(session, deviceType));
		}
		List<KLMKey> keys = KeyMetaDataEntity.getInstance().searchByTemplate(template);
		if (aliasPrefix != null) {
			// The prefix filter runs in memory after the query, and it drops keys with no alias.
			keys.removeIf(key -> key.getAlias() == null || !key.getAlias().startsWith(aliasPrefix));
		}
		return keys;
	}

	@Override
	public Collection<KLMKey> getKeysInStore(KLMUserSession session, String keyStoreName, String type, int state,
			String aliasPrefix, int offset, int count, String deviceType) throws KLMException {
		return page(inStore(session, keyStoreName, type, state, aliasPrefix, deviceType), offset, count);
	}

	@Override
	public List<KLMKey> getKeysInStore(KLMUserSession session, String keyStoreName, String type, int state,
			String aliasPrefix, int count, String deviceType) throws KLMException {
		// The same listing, always from the first result.
		return page(inStore(session, keyStoreName, type, state, aliasPrefix, deviceType), 1, count);
	}

	@Override
	public int getKeyCountInStore(KLMUserSession session, String keyStoreName, String type, int state,
			String aliasPrefix, String deviceType) throws KLMException {
		// Counts after the prefix filter, without paging.
		return inStore(session, keyStoreName, type, state, aliasPrefix, deviceType).size();
	}

	/**
	 * Writes the changes at the stored version; a group name in the changes puts the key in that
	 * group.
	 */
	@Override
	public void updateKey(KLMUserSession session, String uuid, KLMKey changes) throws KLMException {
		// The version is taken from the stored key, so the update is made at its current version.
		// An unknown UUID throws before anything is written.
		changes.setVersion(searchKey(session, uuid).getVersion());
		KeyMetaDataEntity.getInstance().update(uuid, changes);
		// The groups are only added to; memberships the key already has are left in place.
		if (changes.getKeyGroupIDs() != null) {
			for (String group : changes.getKeyGroupIDs()) {
				GroupEntity.getInstance().addMembers(Collections.singletonList(uuid), group, KLMGroup.MEMBER_TYPE.KEY.getMemberType());
			}
		}
	}

	@Override
	public void destroyKey(KLMUserSession session, KLMKey template) throws KLMException {
		// Every key under the alias in that keystore is removed, not only the first.
		KLMKey[] keys = KeyMetaDataEntity.getInstance().lookupKeyByAlias(template.getAlias(), template.getKeyStoreName());
		if (keys == null) {
			throw new KLMException("CTGKM1100E");
		}
		KLMKeyStore store = keyStores.getKeyStoreByName(template.getKeyStoreName());
		try {
			// The file entry is removed first, then the rows of each key: attributes, group
			// membership, keystore link, and the KMT_KEY row last.
			KeyStore entries = keyStores.load(store);
			entries.deleteEntry(template.getAlias());
			keyStores.store(store, entries);
		} catch (GeneralSecurityException e) {
			throw new KLMException(e);
		}
		for (KLMKey key : keys) {
			// The key is read in full here so its multivalued attributes are known to the delete.
			// This uses the key row, so it must come before the KMT_KEY delete.
			KmipEntityUtils.deleteMultivaluedAttributes(getKeyWithKeyMaterial(session, key.getUUID()));
			new Delete().delete("KMT_GROUP_MEMBERS", null, "MEMBERID", key.getUUID());
			new Delete().delete("KMT_KEYSTR_RN", null, "UUID", key.getUUID());
			new Delete().delete("KMT_KEY", null, "UUID", key.getUUID());
		}
	}

	private KLMKey withMaterial(KLMUserSession session, String alias, KLMKeyStore keyStore) throws KLMException {
		KLMKey[] keys = KeyMetaDataEntity.getInstance().lookupKeyByAlias(alias, keyStore.getKeyStoreName());
		if (keys == null) {
			throw new KLMException("CTGKM1100E");
		}
		// Where several keys share the alias, the first match is used.
		return getKeyWithKeyMaterial(session, keys[0].getUUID());
	}

	@Override
	public void exportPrivateKey(KLMUserSession session, String alias, KLMKeyStore keyStore, String fileName,
			String password) throws KLMException {
		KLMKeyStore store = keyStore(keyStore);
		// The output file is opened, and so created or truncated, before the source keystore is
		// read.
		try (OutputStream out = new FileOutputStream(fileName)) {
			KeyStore source = keyStores.load(store);
			// A new in-memory PKCS#12 store. The key is read with the source keystore's password
			// and re-protected with the export password, and its certificate chain is copied with
			// it.
			KeyStore export = KeyStore.getInstance("PKCS12");
			export.load(null, password.toCharArray());
			export.setKeyEntry(alias, source.getKey(alias, store.getKeyStorePwd()), password.toCharArray(),
					source.getCertificateChain(alias));
			export.store(out, password.toCharArray());
		} catch (GeneralSecurityException | IOException e) {
			throw new KLMException(e);
		}
	}

	@Override
	public void exportSecretKey(KLMUserSession session, String aliases, String keyAlias, KLMKeyStore keyStore,
			String fileName) throws KLMException {
		KLMKeyStore store = keyStore(keyStore);
		Properties export = new Properties();
		try {
			// RSA-OAEP with SHA-256 wraps each secret key with the public key in the certificate
			// under keyAlias. importSecretKey unwraps with the private key under the same alias.
			Cipher wrap = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
			wrap.init(Cipher.WRAP_MODE, keyStores.load(store).getCertificate(keyAlias));
			// A dash makes the argument a range; otherwise it is one alias.
			for (String alias : aliases.contains("-") ? aliasesOfRange(aliases) : Collections.singletonList(aliases)) {
				// Each property maps an alias to its wrapped key in Base64. An alias with no key
				// throws the not-found code and ends the export.
				export.setProperty(alias, Base64.getEncoder().encodeToString(wrap.wrap(withMaterial(session, alias, store).getKeyMaterial())));
			}
		} catch (GeneralSecurityException e) {
			throw new KLMException(e);
		}
		// The file is written only after every key has been wrapped, so a failure in the loop
		// writes no file.
		try (OutputStream out = new FileOutputStream(fileName)) {
			export.store(out, "secret keys wrapped with the public key of " + keyAlias);
		} catch (IOException e) {
			throw new KLMException(e);
		}
	}

	@Override
	public void importPrivateKey(KLMUserSession session, KLMKeyStore keyStore, String fileName, char[] password,
			String newAlias, String usage) throws KLMException {
		KLMKeyStore store = keyStore(keyStore);
		try (InputStream in = new FileInputStream(fileName)) {
			KeyStore source = KeyStore.getInstance("PKCS12");
			source.load(in, password);
			// Only the first alias in the PKCS#12 file is imported.
			String alias = source.aliases().nextElement();
			// A null newAlias keeps the alias from the file; the key joins no group.
			store(session, source.getKey(alias, password), ObjectTypes.PRIVATE_KEY, newAlias == null ? alias : newAlias,
					deviceTypeId(session, usage), null, store, source.getCertificateChain(alias));
		} catch (GeneralSecurityException | IOException e) {
			throw new KLMException(e);
		}
	}

	@Override
	public KeyOpStatus importSecretKey(KLMUserSession session, KLMKeyStore keyStore, String keyAlias, String fileName,
			String usage) throws KLMException {
		// Imports every entry in the file, each under its own name.
		return importSecretKey(session, keyStore, keyAlias, fileName, null, null, usage);
	}

	@Override
	public KeyOpStatus importSecretKey(KLMUserSession session, KLMKeyStore keyStore, String keyAlias, String fileName,
			String alias, String newAlias, String usage) throws KLMException {
		KLMKeyStore store = keyStore(keyStore);
		Properties wrapped = new Properties();
		// Read as ISO-8859-1, the charset Properties.store uses for an OutputStream, which is how
		// exportSecretKey writes the file.
		try (InputStream in = Files.newInputStream(Paths.get(fileName))) {
			wrapped.load(new java.io.InputStreamReader(in, StandardCharsets.ISO_8859_1));
		} catch (IOException e) {
			throw new KLMException(e);
		}
		KeyOpStatus status = new KeyOpStatus();
		int deviceType = deviceTypeId(session, usage);
		try {
			Cipher unwrap = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
			unwrap.init(Cipher.UNWRAP_MODE, (PrivateKey) keyStores.load(store).getKey(keyAlias, store.getKeyStorePwd()));
			for (String name : wrapped.stringPropertyNames()) {
				// A given alias restricts the import to that one entry.
				if (alias != null && !alias.equals(name)) {
					continue;
				}
				// newAlias renames every entry that passes the filter. With no alias and several
				// entries, the first is imported and the rest are reported as duplicates of it.
				String target = newAlias != null ? newAlias : name;
				if (exists(target, store)) {
					status.getDuplicatedAliasList().add(target);
					continue;
				}
				try {
					// A value that is not Base64 throws IllegalArgumentException, which this catch
					// does not handle.
					SecretKey key = (SecretKey) unwrap.unwrap(Base64.getDecoder().decode(wrapped.getProperty(name)), ALGORITHM,
							Cipher.SECRET_KEY);
					store(session, key, ObjectTypes.SYMMETRIC_KEY, target, deviceType, null, store, null);
					status.getSuccessfulAliasList().add(target);
				} catch (GeneralSecurityException e) {
					// A failed unwrap is recorded and the loop goes on; a KLMException from store
					// is not caught here and ends the import.
					status.getFailedAliasList().add(target);
					status.getExceptions().add(new KLMException(e));
				}
			}
		} catch (GeneralSecurityException e) {
			// A failure to set up the cipher or read the private key is recorded with no alias,
			// and the status is returned instead of thrown.
			status.getExceptions().add(new KLMException(e));
		}
		return status;
	}
}
