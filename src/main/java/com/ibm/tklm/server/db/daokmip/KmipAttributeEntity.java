package com.ibm.tklm.server.db.daokmip;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;
import com.ibm.tklm.server.db.dao.jdbc.Delete;
import com.ibm.tklm.server.db.dao.jdbc.Insert;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;
import com.ibm.tklm.server.db.dao.jdbc.Search;
import com.ibm.tklm.server.db.dao.jdbc.Utils;

/**
 * The rows of one kind of multivalued KMIP attribute, kept in its own table under the UUID of the
 * object that holds it.
 *
 * @param <A> the value of the attribute as the object holds it
 */
public abstract class KmipAttributeEntity<A> {

	private static final String CLASS_NAME = KmipAttributeEntity.class.getName();

	private final String table;
	private final String uuidColumn;

	protected KmipAttributeEntity(String table, String uuidColumn) {
		this.table = table;
		this.uuidColumn = uuidColumn;
	}

	/**
	 * The columns of each row that store the value, without the object's UUID.
	 */
	abstract List<NamedParameters> toRows(A value);

	/**
	 * The value with the row added to what the rows before it gave (null before the first row).
	 */
	abstract A addRow(A value, ResultSet row) throws SQLException;

	public void deleteByUuid(String uuid) throws TklmDataStoreException {
		new Delete().delete(table, null, uuidColumn, uuid);
	}

	void create(String uuid, A value) throws TklmDataStoreException {
		for (NamedParameters row : toRows(value)) {
			row.addParam(uuidColumn, uuid);
			new Insert().execute(table, "", row);
		}
	}

	/**
	 * The value stored for the object; null where it has none.
	 */
	A read(String uuid) throws TklmDataStoreException {
		ResultSet rs = new Search().lookup(table, null, uuidColumn, uuid);
		A value = null;
		try {
			while (rs.next()) {
				value = addRow(value, rs);
			}
			rs.getStatement().close();
		} catch (SQLException e) {
			Utils.closeStatement(rs);
			Utils.defaultSqlExceptionHandler(CLASS_NAME, "read", e);
		}
		return value;
	}
}
