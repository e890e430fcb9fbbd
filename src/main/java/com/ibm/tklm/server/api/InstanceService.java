/*
 * getSKLMInstance reads the stored id through readInstanceId, and only when no row comes back does
 * it build one: a Random seeded from the clock or from SecureRandom picks idLength characters from
 * DIGITS, then the seed, id and time of generation are inserted. The method is synchronized so
 * that two callers on this one object, which ServiceFactory shares, cannot both see no row and
 * each insert an id.
 */
package com.ibm.tklm.server.api;

import java.security.SecureRandom;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Random;

import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;
import com.ibm.tklm.common.vobjects.SKLMInstance;
import com.ibm.tklm.server.db.dao.jdbc.Insert;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;
import com.ibm.tklm.server.db.dao.jdbc.Search;
import com.ibm.tklm.server.db.dao.jdbc.Utils;

/**
 * The identity of this server instance: made once, from a seed, and kept in the database
 * (KMT_CFGT_INSTDETAILS); every later call returns the same one.
 */
public class InstanceService {

	/**
	 * The seed type that seeds the id with the time; any other takes a random seed.
	 */
	static final String SEED_TIME = "TIME";
	/**
	 * These are 36 symbols, and each id character is nextInt(36) into this string, so an idLength
	 * of 8 gives eight digits or upper-case letters.
	 */
	private static final String DIGITS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	public synchronized SKLMInstance getSKLMInstance(String seedType, int idLength) throws KLMException {
		String instanceId = readInstanceId();
		if (instanceId == null) {
			long seed = SEED_TIME.equalsIgnoreCase(seedType) ? System.currentTimeMillis() : new SecureRandom().nextLong();
			Random random = new Random(seed);
			StringBuilder id = new StringBuilder();
			for (int i = 0; i < idLength; i++) {
				id.append(DIGITS.charAt(random.nextInt(DIGITS.length())));
			}
			instanceId = id.toString();
			NamedParameters values = new NamedParameters();
			values.addParam("INPUTSEED", seed);
			values.addParam("INSTANCEID", instanceId);
			values.addParam("GENERATEDTIME", new Timestamp(System.currentTimeMillis()));
			new Insert().execute("KMT_CFGT_INSTDETAILS", "", values);
		}
		return new SKLMInstance(instanceId);
	}

	private String readInstanceId() throws TklmDataStoreException {
		// Only the first row the query returns is read, so any later rows are ignored.
		ResultSet rs = new Search().executeSQL("SELECT INSTANCEID FROM KMT_CFGT_INSTDETAILS", new NamedParameters());
		String id = null;
		try {
			if (rs.next()) {
				id = rs.getString(1);
			}
			rs.getStatement().close();
		} catch (SQLException e) {
			Utils.closeStatement(rs);
			Utils.defaultSqlExceptionHandler(InstanceService.class.getName(), "readInstanceId", e);
		}
		return id;
	}
}
