/*
 * Stores an object's cryptographic parameters as one row of four integer codes, and rebuilds them
 * from that row for KmipEntityUtils.
 */
package com.ibm.tklm.server.db.daokmip;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import com.ibm.tklm.common.vobjects.kmip.attributes.crypto.Parameters;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;

/**
 * The cryptographic parameters of KMIP objects (KMT_KMIP_ATTR_CRYPTOPARAMS).
 */
public class CryptoParametersEntity extends KmipAttributeEntity<Parameters> {

	private static final CryptoParametersEntity INSTANCE = new CryptoParametersEntity();

	private CryptoParametersEntity() {
		super("KMT_KMIP_ATTR_CRYPTOPARAMS", "MANAGED_OBJECT_UUID");
	}

	public static CryptoParametersEntity getInstance() {
		return INSTANCE;
	}

	@Override
	List<NamedParameters> toRows(Parameters value) {
		return Collections.singletonList(NamedParameters.of("BLOCK_CIPHER_MODE", value.getBlockCipherMode(), "PADDING_METHOD", value.getPaddingMethod(),
				"HASHING_ALGORITHM", value.getHashingAlgorithm(), "ROLE_TYPE", value.getRoleType(), "INDEX_ID", 0));
	}

	@Override
	Parameters addRow(Parameters value, ResultSet row) throws SQLException {
		// getObject with a cast keeps SQL NULL as a null Integer, where getInt would turn an unset
		// mode, padding, hash or role into 0. The previous value is ignored, so with several rows
		// the last one read wins.
		return new Parameters((Integer) row.getObject("BLOCK_CIPHER_MODE"), (Integer) row.getObject("PADDING_METHOD"),
				(Integer) row.getObject("HASHING_ALGORITHM"), (Integer) row.getObject("ROLE_TYPE"));
	}
}
