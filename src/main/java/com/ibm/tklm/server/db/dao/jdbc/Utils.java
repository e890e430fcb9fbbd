package com.ibm.tklm.server.db.dao.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;
import com.ibm.tklm.common.exception.db.dao.TklmStoreSqlException;

/**
 * Statements on the calling thread's connection, and the shared handling of SQL failures.
 */
public class Utils {

	private Utils() {
	}

	public static PreparedStatement createPreparedStatement(String sql) throws TklmDataStoreException {
		try {
			return ConnectionFactory.getInstance().getConnection().prepareStatement(sql);
		} catch (SQLException e) {
			throw new TklmStoreSqlException(e);
		}
	}

	public static Statement createStatement() throws TklmDataStoreException {
		try {
			return ConnectionFactory.getInstance().getConnection().createStatement();
		} catch (SQLException e) {
			throw new TklmStoreSqlException(e);
		}
	}

	/**
	 * Traces the failure and raises it as a store failure.
	 */
	public static void defaultSqlExceptionHandler(String className, String methodName, SQLException e)
			throws TklmStoreSqlException {
		KMSDebug.getInstance().trace("klmstoreapi", className, methodName, e);
		throw new TklmStoreSqlException(e);
	}

	/**
	 * Closes the statement of a result that failed; the failure itself is reported by the caller.
	 */
	public static void closeStatement(ResultSet rs) {
		try {
			rs.getStatement().close();
		} catch (SQLException ignored) {
		}
	}

	/**
	 * The upper-cased names of the columns of the result.
	 */
	public static Set<String> getColumnNameSet(ResultSet rs) throws SQLException {
		Set<String> names = new HashSet<String>();
		ResultSetMetaData meta = rs.getMetaData();
		for (int i = 1; i <= meta.getColumnCount(); i++) {
			names.add(meta.getColumnName(i).toUpperCase());
		}
		return names;
	}

	/**
	 * Binds the values in order from the first parameter on; a null binds SQL NULL of the
	 * parameter's type. Returns the next parameter index.
	 */
	static int bind(PreparedStatement ps, int index, NamedParameters params) throws SQLException {
		for (Map.Entry<String, Object> param : params.getParams().entrySet()) {
			Object value = param.getValue();
			if (value == null) {
				ps.setNull(index, ps.getParameterMetaData().getParameterType(index));
			} else if (value instanceof java.util.Date && !(value instanceof java.sql.Timestamp)) {
				ps.setTimestamp(index, new java.sql.Timestamp(((java.util.Date) value).getTime()));
			} else {
				ps.setObject(index, value);
			}
			index++;
		}
		return index;
	}

	/**
	 * The table name with the schema in front where one is given.
	 */
	static String table(String table, String schema) {
		return (schema == null || schema.isEmpty()) ? table : schema + "." + table;
	}

	/**
	 * "A = ?" for each column, joined by the separator.
	 */
	static String assignments(NamedParameters params, String separator) {
		StringBuilder sql = new StringBuilder();
		for (String column : params.getParams().keySet()) {
			sql.append(sql.length() == 0 ? "" : separator).append(column).append(" = ?");
		}
		return sql.toString();
	}

	/**
	 * Runs an update or insert and closes its statement.
	 */
	static int executeUpdate(String sql, NamedParameters first, NamedParameters second) throws TklmDataStoreException {
		try (PreparedStatement ps = createPreparedStatement(sql)) {
			int index = bind(ps, 1, first);
			if (second != null) {
				bind(ps, index, second);
			}
			return ps.executeUpdate();
		} catch (SQLException e) {
			defaultSqlExceptionHandler(Utils.class.getName(), "executeUpdate", e);
			return 0;
		}
	}
}
