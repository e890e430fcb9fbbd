package com.ibm.tklm.server.db.ejb;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStoreException;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.crypto.spec.SecretKeySpec;

import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;
import com.ibm.tklm.common.util.EncryptionManager;
import com.ibm.tklm.common.vobjects.KLMCertificate;
import com.ibm.tklm.common.vobjects.KLMDeviceAudit;
import com.ibm.tklm.common.vobjects.KLMKey;
import com.ibm.tklm.common.vobjects.KLMKeyStore;
import com.ibm.tklm.common.vobjects.kmip.attributes.ObjectType.ObjectTypes;
import com.ibm.tklm.server.api.spi.impl.KeyStoreServiceImpl;
import com.ibm.tklm.server.db.dao.KeyMetaDataEntity;
import com.ibm.tklm.server.db.dao.jdbc.Insert;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;
import com.ibm.tklm.server.db.dao.jdbc.Search;
import com.ibm.tklm.server.db.dao.jdbc.UUIDFactory;
import com.ibm.tklm.server.db.dao.jdbc.Utils;

/**
 * The data store of keys, certificates and devices. There is no EJB container: the program makes
 * the one instance itself (DataStoreBeanUtil) and hands it out (APIUtil, DataStoreLocator).
 */
public class DataStoreLocal {

	private static final String CLASS_NAME = DataStoreLocal.class.getName();
	private static final String LIVE = "T.DESTROYDATE IS NULL AND ";

	DataStoreLocal() {
	}

	/**
	 * When the last backup was made; null where none was.
	 */
	public Date getLastBackupDate() throws TklmDataStoreException {
		ResultSet rs = new Search().executeSQL("SELECT LASTBACKUPDATE FROM KMT_BACKUP", new NamedParameters());
		Date date = null;
		try {
			if (rs.next()) {
				date = rs.getTimestamp(1);
			}
			rs.getStatement().close();
		} catch (SQLException e) {
			Utils.closeStatement(rs);
			Utils.defaultSqlExceptionHandler(CLASS_NAME, "getLastBackupDate", e);
		}
		return date;
	}

	public boolean existCertificatesWithNoBackup() throws TklmDataStoreException {
		return existsSinceLastBackup("KMT_CERT", LIVE, "CREATIONDATE");
	}

	public boolean existKeysWithNoBackup() throws TklmDataStoreException {
		return existsSinceLastBackup("KMT_KEY", LIVE, "CREATIONDATE");
	}

	public boolean existObjectsWithNoBackup() throws TklmDataStoreException {
		return existsSinceLastBackup("KMT_OBJECT", "", "LAST_UPDATE_TIMESTAMP");
	}

	/**
	 * True when a row of the table (T) that meets the condition is newer than the last backup, or
	 * any such row where no backup was made.
	 */
	private boolean existsSinceLastBackup(String table, String condition, String dateColumn)
			throws TklmDataStoreException {
		ResultSet rs = new Search().executeSQL("SELECT T.UUID FROM " + table + " T, KMT_BACKUP B WHERE " + condition
				+ "(B.LASTBACKUPDATE IS NULL OR T." + dateColumn + " > B.LASTBACKUPDATE) FETCH FIRST ROW ONLY",
				new NamedParameters());
		boolean exists = false;
		try {
			exists = rs.next();
			rs.getStatement().close();
		} catch (SQLException e) {
			Utils.closeStatement(rs);
			Utils.defaultSqlExceptionHandler(CLASS_NAME, "existsSinceLastBackup", e);
		}
		return exists;
	}

	/**
	 * The certificates that match the set fields of the template (alias, UUID, device type, state,
	 * trusted), with the alias prefix and in the keystore of the name where those are given, each
	 * with its certificate from its keystore.
	 */
	public List<KLMCertificate> searchCertificates(KLMCertificate template, String aliasPrefix, String keyStoreName)
			throws KLMException {
		StringBuilder sql = new StringBuilder("SELECT C.UUID, C.STATE, C.TRUSTED, C.ISSUERNAME, R.ALIAS, R.KEYSTOREID,"
				+ " R.DEVICE_TYPE_ID FROM KMT_CERT C JOIN KMT_CERTSTR_RN R ON R.UUID = C.UUID"
				+ " LEFT OUTER JOIN KMT_KEYSTR S ON S.UUID = R.KEYSTOREID WHERE 1 = 1");
		NamedParameters filter = new NamedParameters();
		Object[][] columns = { { "R.ALIAS", template.getAlias() }, { "C.UUID", template.getUUID() },
				{ "S.KEYSTORENAME", keyStoreName }, { "R.DEVICE_TYPE_ID", template.getDeviceType() >= 0 ? template.getDeviceType() : null },
				{ "C.STATE", template.getState() > 0 ? template.getState() : null },
				{ "C.TRUSTED", template.getTrusted() > 0 ? template.getTrusted() : null } };
		for (Object[] column : columns) {
			if (column[1] != null) {
				sql.append(" AND ").append(column[0]).append(" = ?");
				filter.addParam((String) column[0], column[1]);
			}
		}
		if (aliasPrefix != null) {
			sql.append(" AND R.ALIAS LIKE ?");
			filter.addParam("ALIAS", aliasPrefix + "%");
		}
		List<KLMCertificate> certificates = new Search().list(sql.toString(), filter, row -> {
			KLMCertificate certificate = new KLMCertificate();
			certificate.setUUID(row.getString("UUID"));
			certificate.setState(row.getInt("STATE"));
			certificate.setTrusted(row.getInt("TRUSTED"));
			certificate.setIssuer(row.getString("ISSUERNAME"));
			certificate.setAlias(row.getString("ALIAS"));
			certificate.setOwner(row.getString("KEYSTOREID"));
			certificate.setDeviceType(row.getInt("DEVICE_TYPE_ID"));
			return certificate;
		});
		KeyStoreServiceImpl keyStores = new KeyStoreServiceImpl();
		for (KLMCertificate certificate : certificates) {
			KLMKeyStore keyStore = keyStores.getKeyStoreByUuid(certificate.getOwner());
			certificate.setOwner(null);
			try {
				if (keyStore != null) {
					certificate.setCertificateMaterial((X509Certificate) keyStores.load(keyStore).getCertificate(certificate.getAlias()));
				}
			} catch (KeyStoreException e) {
				throw new KLMException(e);
			}
		}
		return certificates;
	}

	/**
	 * The certificate of the alias; null where there is none.
	 */
	public KLMCertificate getCertificateMaterialByAlias(String alias) throws KLMException {
		return lookupCertificateByAlias(alias, null);
	}

	public KLMCertificate lookupCertificateByAlias(String alias, String keyStoreName) throws KLMException {
		KLMCertificate template = new KLMCertificate();
		template.setAlias(alias);
		List<KLMCertificate> certificates = searchCertificates(template, null, keyStoreName);
		return certificates.isEmpty() ? null : certificates.get(0);
	}

	public Collection<KLMCertificate> searchCertificatesByDeviceTypeAndAliasPrefix(int deviceType, String aliasPrefix,
			String keyStoreName) throws KLMException {
		KLMCertificate template = new KLMCertificate();
		template.setDeviceType(deviceType);
		return searchCertificates(template, aliasPrefix, keyStoreName);
	}

	/**
	 * The key with its material: the stored material decrypted, or else the key of its alias in its
	 * keystore.
	 */
	public KLMKey withKeyMaterial(KLMKey key) throws KLMException {
		byte[] data = KeyMetaDataEntity.getInstance().lookupKeyData(key.getUUID());
		String algorithm = key.getAlgorithm() == null ? "AES" : key.getAlgorithm();
		try {
			if (data != null) {
				byte[] material = EncryptionManager.getInstance().decrypt(data);
				key.setKeyMaterial(ObjectTypes.PRIVATE_KEY.name().equals(key.getType())
						? KeyFactory.getInstance(algorithm).generatePrivate(new PKCS8EncodedKeySpec(material))
						: new SecretKeySpec(material, algorithm));
			} else if (key.getKeyStoreUuid() != null) {
				KeyStoreServiceImpl keyStores = new KeyStoreServiceImpl();
				KLMKeyStore keyStore = keyStores.getKeyStoreByUuid(key.getKeyStoreUuid());
				key.setKeyMaterial(keyStores.load(keyStore).getKey(key.getAlias(), keyStore.getKeyStorePwd()));
			}
		} catch (GeneralSecurityException e) {
			throw new KLMException(e);
		}
		return key;
	}

	/**
	 * The keys of the alias and type, with their material; null where there is none.
	 */
	public KLMKey[] getKeyMaterialByAlias(String alias, ObjectTypes type) throws KLMException {
		KLMKey template = new KLMKey();
		template.setAlias(alias);
		template.setType(type.name());
		List<KLMKey> keys = KeyMetaDataEntity.getInstance().searchByTemplate(template);
		for (KLMKey key : keys) {
			withKeyMaterial(key);
		}
		return keys.isEmpty() ? null : keys.toArray(new KLMKey[keys.size()]);
	}

	/**
	 * The key of the subject key identifier that the template holds (X.509 extension or SHA-1 of
	 * the public key), with its material; null where there is none.
	 */
	public KLMKey getKeyMaterialBySKI(KLMKey template) throws KLMException {
		KLMKey search = new KLMKey();
		search.setX509ExtSKI(template.getX509ExtSKI());
		search.setSha1PubKeySKI(template.getSha1PubKeySKI());
		List<KLMKey> keys = KeyMetaDataEntity.getInstance().searchByTemplate(search);
		return keys.isEmpty() ? null : withKeyMaterial(keys.get(0));
	}

	/**
	 * The alias of the key of the subject key identifier; null where there is none.
	 */
	public String getAliasBySKI(KLMKey template) throws KLMException {
		KLMKey key = getKeyMaterialBySKI(template);
		return key == null ? null : key.getAlias();
	}

	public void createDeviceAuditMeta(KLMDeviceAudit audit) throws KLMException {
		new Insert().execute("KMT_DEVAUDIT", "", NamedParameters.of("UUID", UUIDFactory.getInstance().createUUID("DEVAUDIT"),
				"SERIALNO", audit.getSerialNumber(), "VOLSERIALNO", audit.getVolumeSerialNumber(), "WWN", audit.getWwn(),
				"KEYALIAS1", audit.getKeyAlias1(), "KEYALIAS2", audit.getKeyAlias2(), "TIME_STAMP", audit.getTimeStamp(),
				"DKI", audit.getDki(), "EXTATTR", audit.getAttributes(), "DEVICE_TYPE_NAME", audit.getDeviceTypeName()));
	}

	/**
	 * The keys with the alias in the keystore of that name; null where there is none.
	 */
	public KLMKey[] lookupKeyByAlias(String alias, String keyStoreName) throws TklmDataStoreException {
		return KeyMetaDataEntity.getInstance().lookupKeyByAlias(alias, keyStoreName);
	}
}
