/*
 * Stores an object's digest as one row of hashing algorithm code and digest value, and rebuilds it
 * from that row.
 */
package com.ibm.tklm.server.db.daokmip;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import com.ibm.tklm.common.vobjects.kmip.attributes.crypto.Digest;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;

/**
 * The digests of KMIP objects (KMT_KMIP_ATTR_DIGEST).
 */
public class DigestEntity extends KmipAttributeEntity<Digest> {

	private static final DigestEntity INSTANCE = new DigestEntity();

	private DigestEntity() {
		super("KMT_KMIP_ATTR_DIGEST", "MANAGED_OBJECT_UUID");
	}

	public static DigestEntity getInstance() {
		return INSTANCE;
	}

	@Override
	List<NamedParameters> toRows(Digest value) {
		return Collections.singletonList(NamedParameters.of("HASHING_ALGORITHM", value.getHashingAlgorithm(), "DIGEST_VALUE", value.getValue(), "INDEX_ID", 0));
	}

	@Override
	Digest addRow(Digest value, ResultSet row) throws SQLException {
		// Each row builds a new Digest, so with several rows the last one read is kept; getInt
		// reads a NULL algorithm as 0.
		return new Digest(row.getInt("HASHING_ALGORITHM"), row.getString("DIGEST_VALUE"));
	}
}
