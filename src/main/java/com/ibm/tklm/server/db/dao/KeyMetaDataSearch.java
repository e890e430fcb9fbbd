/*
 * Builds SELECT statements over the key table joined to its keystore relation and keystore, runs
 * them through Search, and maps each row to a KLMKey in toKey. lookup, lookupKeyByAlias and
 * searchByTemplate share SELECT_KEYS and the search helper; lookupForUpdate and lookupKeyData read
 * the key table alone. The left outer joins keep keys with no relation row, whose alias, keystore
 * and device type then come back null. search reads the result's column names once and hands them
 * to each toKey call.
 */
package com.ibm.tklm.server.db.dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;
import com.ibm.tklm.common.vobjects.KLMKey;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;
import com.ibm.tklm.server.db.dao.jdbc.Search;
import com.ibm.tklm.server.db.dao.jdbc.Utils;
import com.ibm.tklm.server.db.daokmip.KmipEntityUtils;

/**
 * Reads the metadata of keys (KMT_KEY) with their place in a keystore (KMT_KEYSTR_RN).
 */
class KeyMetaDataSearch {

	private static final String CLASS_NAME = KeyMetaDataSearch.class.getName();
	private static final KeyMetaDataSearch INSTANCE = new KeyMetaDataSearch();

	/**
	 * A key with several relation rows yields one result row per relation, each becoming its own
	 * KLMKey.
	 */
	static final String SELECT_KEYS = "SELECT K.*, R.ALIAS, R.KEYSTOREID, R.DEVICE_TYPE_ID, S.KEYSTORENAME FROM KMT_KEY K"
			+ " LEFT OUTER JOIN KMT_KEYSTR_RN R ON R.UUID = K.UUID LEFT OUTER JOIN KMT_KEYSTR S ON S.UUID = R.KEYSTOREID";

	public static KeyMetaDataSearch getInstance() {
		return INSTANCE;
	}

	/**
	 * The key with the UUID; null where there is none.
	 */
	public KLMKey lookup(String uuid) throws TklmDataStoreException {
		NamedParameters filter = new NamedParameters();
		filter.addParam("UUID", uuid);
		// Where the key has several relation rows, the first row's alias and keystore are the ones
		// returned.
		List<KLMKey> keys = search(SELECT_KEYS + " WHERE K.UUID = ?", filter);
		return keys.isEmpty() ? null : keys.get(0);
	}

	/**
	 * The key with the UUID as it is stored now, read to be updated; null where there is none.
	 */
	public KLMKey lookupForUpdate(String uuid) throws TklmDataStoreException {
		// Only UUID and VERSION are read, so the returned key carries just those two fields.
		ResultSet rs = new Search().lookupForUpdate("KMT_KEY", "UUID, VERSION", uuid);
		KLMKey key = null;
		try {
			if (rs.next()) {
				key = new KLMKey();
				key.setUUID(rs.getString("UUID"));
				key.setVersion(rs.getInt("VERSION"));
			}
			rs.getStatement().close();
		} catch (SQLException e) {
			Utils.closeStatement(rs);
			Utils.defaultSqlExceptionHandler(CLASS_NAME, "lookupForUpdate", e);
		}
		return key;
	}

	/**
	 * The keys with the alias in the keystore of that name; null where there is none.
	 */
	public KLMKey[] lookupKeyByAlias(String alias, String keyStoreName) throws TklmDataStoreException {
		NamedParameters filter = new NamedParameters();
		filter.addParam("ALIAS", alias);
		filter.addParam("KEYSTORENAME", keyStoreName);
		List<KLMKey> keys = search(SELECT_KEYS + " WHERE R.ALIAS = ? AND S.KEYSTORENAME = ?", filter);
		// No match gives null, not an empty array, so callers must check for null.
		return keys.isEmpty() ? null : keys.toArray(new KLMKey[keys.size()]);
	}

	/**
	 * The keys that match the set fields of the template: UUID, alias, keystore (by name), device
	 * type, state, pending, type and the subject key identifiers; ordered by alias.
	 */
	public List<KLMKey> searchByTemplate(KLMKey template) throws TklmDataStoreException {
		StringBuilder sql = new StringBuilder(SELECT_KEYS + " WHERE 1 = 1");
		NamedParameters filter = new NamedParameters();
		// Pairs of qualified column and template value; a null value leaves that column
		// unfiltered. For example, only alias "a" set gives " AND R.ALIAS = ?" with one bound
		// value.
		String[][] columns = { { "K.UUID", template.getUUID() }, { "R.ALIAS", template.getAlias() },
				{ "S.KEYSTORENAME", template.getKeyStoreName() }, { "K.TYPE", template.getType() },
				{ "K.X509EXT_SKI", template.getX509ExtSKI() }, { "K.SHA1PUBKEY_SKI", template.getSha1PubKeySKI() } };
		for (String[] column : columns) {
			if (column[1] != null) {
				sql.append(" AND ").append(column[0]).append(" = ?");
				filter.addParam(column[0], column[1]);
			}
		}
		// Device type 0 is a real filter; only a negative value matches any. Filtering on a
		// relation column drops keys without a relation, since NULL never equals a value.
		if (template.getDeviceType() >= 0) {
			sql.append(" AND R.DEVICE_TYPE_ID = ?");
			filter.addParam("DEVICE_TYPE_ID", template.getDeviceType());
		}
		// Only a positive state filters.
		if (template.getState() > 0) {
			sql.append(" AND K.STATE = ?");
			filter.addParam("STATE", template.getState());
		}
		// Pending 1 restricts to pending keys; any other value applies no pending filter at all,
		// so there is no way to ask for non-pending keys only.
		if (template.getPending() == 1) {
			sql.append(" AND K.PENDING = 1");
		}
		return search(sql.append(" ORDER BY R.ALIAS").toString(), filter);
	}

	/**
	 * The stored key material of the key, as it is stored (encrypted); null where it has none.
	 */
	public byte[] lookupKeyData(String uuid) throws TklmDataStoreException {
		// Search.first closes the statement and returns null where no row matches; a NULL KEY_DATA
		// column also gives null.
		return new Search().first("SELECT KEY_DATA FROM KMT_KEY WHERE UUID = ?", NamedParameters.of("UUID", uuid),
				row -> row.getBytes(1));
	}

	List<KLMKey> search(String sql, NamedParameters filter) throws TklmDataStoreException {
		ResultSet rs = new Search().executeSQL(sql, filter);
		List<KLMKey> keys = new ArrayList<KLMKey>();
		try {
			// The upper-cased column names are read once per result, not once per row.
			Set<String> columns = Utils.getColumnNameSet(rs);
			while (rs.next()) {
				keys.add(toKey(rs, columns));
			}
			rs.getStatement().close();
		} catch (SQLException e) {
			Utils.closeStatement(rs);
			Utils.defaultSqlExceptionHandler(CLASS_NAME, "search", e);
		}
		return keys;
	}

	private static KLMKey toKey(ResultSet rs, Set<String> columns) throws SQLException {
		KLMKey key = new KLMKey();
		key.setUUID(rs.getString("UUID"));
		// The row is passed together with the column set of its result.
		KmipEntityUtils.appendSinglevaluedAttributes(rs, key, columns);
		key.setType(rs.getString("TYPE"));
		key.setDescription(rs.getString("DESCRIPTION"));
		key.setAlgorithm(rs.getString("ALGORITHM"));
		key.setLength(rs.getInt("LENGTH"));
		key.setHashValue(rs.getBytes("HASHVALUE"));
		key.setActivationDate(rs.getTimestamp("ACTIVATIONDATE"));
		// The deactivation date is read from the EXPIRATIONDATE column.
		key.setDeactivationDate(rs.getTimestamp("EXPIRATIONDATE"));
		key.setCompromiseDate(rs.getTimestamp("COMPROMISEDATE"));
		// Pending is true only for the value 1; NULL reads as 0 and so as false.
		key.setPending(rs.getInt("PENDING") == 1);
		key.setX509ExtSKI(rs.getString("X509EXT_SKI"));
		key.setSha1PubKeySKI(rs.getString("SHA1PUBKEY_SKI"));
		key.setAlias(rs.getString("ALIAS"));
		key.setKeyStoreUuid(rs.getString("KEYSTOREID"));
		key.setKeyStoreName(rs.getString("KEYSTORENAME"));
		// Each list holds this row's single value, which is null where the key has no relation
		// row.
		key.setAliases(Collections.singletonList(key.getAlias()));
		key.setKeyStoreUuids(Collections.singletonList(key.getKeyStoreUuid()));
		key.setKeyStoreNames(Collections.singletonList(key.getKeyStoreName()));
		// getInt would turn NULL into 0, a valid device type, so the null check keeps the key's
		// own default where there is no relation.
		if (rs.getObject("DEVICE_TYPE_ID") != null) {
			key.setDeviceType(rs.getInt("DEVICE_TYPE_ID"));
		}
		return key;
	}
}
