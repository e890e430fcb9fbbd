/*
 * Writes and reads the KMIP attributes of secret data, templates and keys. Single-valued
 * attributes go into the NamedParameters of the object's own insert, or are set from its ResultSet
 * row. Multivalued ones go through KINDS, where each Kind pairs an attribute table entity with the
 * KMIPObject getter and setter for that attribute. The create, read, update and delete methods
 * walk KINDS in list order and work by the object's UUID, so that UUID must be set before any of
 * them is called.
 */
package com.ibm.tklm.server.db.daokmip;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;

import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;
import com.ibm.tklm.common.vobjects.KLMKey;
import com.ibm.tklm.common.vobjects.kmip.KMIPObject;
import com.ibm.tklm.common.vobjects.kmip.OpaqueObject;
import com.ibm.tklm.common.vobjects.kmip.SecretData;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;

/**
 * The KMIP attributes of stored objects: the single-valued ones are columns of the object's own
 * table, the multivalued ones rows of the attribute tables under the object's UUID.
 */
public class KmipEntityUtils {

	/**
	 * One kind of multivalued attribute: where it is stored and how the object holds it.
	 */
	private static final class Kind<A> {
		final KmipAttributeEntity<A> entity;
		final Function<KMIPObject, A> getter;
		final BiConsumer<KMIPObject, A> setter;

		Kind(KmipAttributeEntity<A> entity, Function<KMIPObject, A> getter, BiConsumer<KMIPObject, A> setter) {
			this.entity = entity;
			this.getter = getter;
			this.setter = setter;
		}

		void create(KMIPObject object) throws TklmDataStoreException {
			A value = getter.apply(object);
			// An attribute the object does not hold writes no rows.
			if (value != null) {
				entity.create(object.getUUID(), value);
			}
		}

		void read(KMIPObject object) throws TklmDataStoreException {
			// The setter is always called, so an attribute with no stored rows is set to null on
			// the object, replacing any value it held.
			setter.accept(object, entity.read(object.getUUID()));
		}

		void delete(KMIPObject object) throws TklmDataStoreException {
			// Rows are deleted only for attributes the object holds now; for an attribute that is
			// null on the object, stored rows are left as they are.
			if (getter.apply(object) != null) {
				entity.deleteByUuid(object.getUUID());
			}
		}
	}

	/**
	 * The order of this list is the order of every loop below.
	 */
	private static final List<Kind<?>> KINDS = Arrays.asList(
			new Kind<>(ObjectNameEntity.getInstance(), KMIPObject::getNames, KMIPObject::setNames),
			new Kind<>(AlternativeNameEntity.getInstance(), KMIPObject::getAlternativeNames, KMIPObject::setAlternativeNames),
			new Kind<>(ApplicationSpecificInformationEntity.getInstance(), KMIPObject::getApplicationSpecificInformation,
					KMIPObject::setApplicationSpecificInformation),
			new Kind<>(ObjectGroupEntity.getInstance(), KMIPObject::getObjectGroups, KMIPObject::setObjectGroups),
			new Kind<>(CustomAttributeEntity.getInstance(), KMIPObject::getCustoms, KMIPObject::setCustoms),
			new Kind<>(DigestEntity.getInstance(), KMIPObject::getDigest, KMIPObject::setDigest),
			new Kind<>(LinkEntity.getInstance(), KMIPObject::getLink, KMIPObject::setLink),
			new Kind<>(CryptoParametersEntity.getInstance(), KMIPObject::getParameters, KMIPObject::setParameters));

	private KmipEntityUtils() {
	}

	/**
	 * Adds the single-valued attributes that are set, under the columns of the object's table.
	 */
	public static void appendSinglevaluedAttributes(NamedParameters np, OpaqueObject object) {
		appendCommon(np, object, "INITIAL_DATE");
	}

	public static void appendSinglevaluedAttributes(NamedParameters np, SecretData object) {
		appendCommon(np, object, "INITIAL_DATE");
	}

	public static void appendSinglevaluedAttributes(NamedParameters np, KLMKey key) {
		appendCommon(np, key, "CREATIONDATE");
		// A state of 0 or less is left out of the row, as are the null dates below.
		if (key.getState() > 0) {
			np.addParam("STATE", key.getState());
		}
		add(np, "ACTIVATIONDATE", key.getActivationDate());
		add(np, "EXPIRATIONDATE", key.getDeactivationDate());
		add(np, "COMPROMISEDATE", key.getCompromiseDate());
	}

	static void appendCommon(NamedParameters np, KMIPObject object, String initialDateColumn) {
		add(np, "OWNER", object.getOwner());
		// Secret data and opaque objects keep the initial date in INITIAL_DATE, keys in
		// CREATIONDATE.
		add(np, initialDateColumn, object.getInitialDate());
		add(np, "DESTROYDATE", object.getDestroyDate());
		add(np, "LAST_CHANGED_DATE", object.getLastChanged());
	}

	private static void add(NamedParameters np, String column, Object value) {
		if (value != null) {
			np.addParam(column, value);
		}
	}

	/**
	 * Sets on the object the single-valued attributes of the row, among the columns it has.
	 */
	public static void appendSinglevaluedAttributes(ResultSet rs, KMIPObject object, Set<String> columns)
			throws SQLException {
		if (columns.contains("OWNER")) {
			object.setOwner(rs.getString("OWNER"));
		}
		if (columns.contains("VERSION")) {
			object.setVersion(rs.getInt("VERSION"));
		}
		if (columns.contains("ALIAS")) {
			object.setAlias(rs.getString("ALIAS"));
		}
		if (columns.contains("STATE")) {
			object.setState(rs.getInt("STATE"));
		}
		// JDBC getInt returns 0 for SQL NULL, so the null check keeps an unset previous state from
		// being read as 0.
		if (columns.contains("PREVSTATE") && rs.getObject("PREVSTATE") != null) {
			object.setPreviousState(rs.getInt("PREVSTATE"));
		}
		// Tables without INITIAL_DATE are read from CREATIONDATE. DESTROYDATE is read without a
		// check, so every table read here must have that column.
		object.setInitialDate(rs.getTimestamp(columns.contains("INITIAL_DATE") ? "INITIAL_DATE" : "CREATIONDATE"));
		object.setDestroyDate(rs.getTimestamp("DESTROYDATE"));
		if (columns.contains("LAST_CHANGED_DATE")) {
			object.setLastChanged(rs.getTimestamp("LAST_CHANGED_DATE"));
		}
	}

	public static void createMultivaluedAttributes(KMIPObject object) throws TklmDataStoreException {
		for (Kind<?> kind : KINDS) {
			kind.create(object);
		}
	}

	public static void appendMultivaluedAttributes(KMIPObject object) throws TklmDataStoreException {
		for (Kind<?> kind : KINDS) {
			kind.read(object);
		}
	}

	/**
	 * Replaces the stored values of each multivalued attribute the object holds.
	 */
	public static void updateMultivaluedAttributes(KMIPObject object) throws TklmDataStoreException {
		for (Kind<?> kind : KINDS) {
			// Deleting before creating keeps the new rows from sitting beside the old ones; a kind
			// the object holds as null is neither deleted nor written.
			kind.delete(object);
			kind.create(object);
		}
	}

	public static void deleteMultivaluedAttributes(KMIPObject object) throws TklmDataStoreException {
		for (Kind<?> kind : KINDS) {
			kind.delete(object);
		}
	}
}
