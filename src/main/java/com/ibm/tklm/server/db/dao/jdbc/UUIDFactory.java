package com.ibm.tklm.server.db.dao.jdbc;

import java.util.UUID;

import com.ibm.tklm.common.exception.KLMException;

/**
 * Makes the unique ids of stored objects: the prefix that tells the kind of object, then a random
 * UUID.
 */
public class UUIDFactory {

	private static final UUIDFactory INSTANCE = new UUIDFactory();

	public static UUIDFactory getInstance() {
		return INSTANCE;
	}

	public String createUUID(String prefix) throws KLMException {
		if (prefix == null) {
			throw new KLMException("A UUID needs the prefix of its kind of object");
		}
		return prefix + "-" + UUID.randomUUID();
	}
}
