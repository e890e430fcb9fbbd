package com.ibm.tklm.server.db.dao.jdbc;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;

/**
 * Queries that hand back an open result set; the caller closes it and its statement
 * (rs.getStatement()).
 */
public class Search {

	/**
	 * Runs the SQL with the values bound in order to its parameters.
	 */
	public ResultSet executeSQL(String sql, NamedParameters params) throws TklmDataStoreException {
		PreparedStatement ps = Utils.createPreparedStatement(sql);
		try {
			Utils.bind(ps, 1, params);
			return ps.executeQuery();
		} catch (SQLException e) {
			try {
				ps.close();
			} catch (SQLException closing) {
				e.addSuppressed(closing);
			}
			Utils.defaultSqlExceptionHandler(Search.class.getName(), "executeSQL", e);
			return null;
		}
	}

	/**
	 * The rows whose column holds the value.
	 */
	public ResultSet lookup(String table, String schema, String column, String value) throws TklmDataStoreException {
		NamedParameters filter = new NamedParameters();
		filter.addParam(column, value);
		return executeSQL("SELECT * FROM " + Utils.table(table, schema) + " WHERE " + Utils.assignments(filter, " AND "),
				filter);
	}

	/**
	 * The row of the UUID, read to be updated: the columns of the select clause, all where it is
	 * empty.
	 */
	public ResultSet lookupForUpdate(String table, String selectClause, String uuid) throws TklmDataStoreException {
		NamedParameters filter = new NamedParameters();
		filter.addParam("UUID", uuid);
		String columns = (selectClause == null || selectClause.trim().isEmpty()) ? "*" : selectClause;
		return executeSQL("SELECT " + columns + " FROM " + table + " WHERE UUID = ? FOR UPDATE", filter);
	}

	/**
	 * Reads one value from the current row of a result.
	 */
	public interface RowReader<T> {
		T read(ResultSet row) throws SQLException;
	}

	/**
	 * The rows of the query as the reader gives them; the statement is closed.
	 */
	public <T> List<T> list(String sql, NamedParameters params, RowReader<T> reader) throws TklmDataStoreException {
		ResultSet rs = executeSQL(sql, params);
		List<T> rows = new ArrayList<T>();
		try {
			while (rs.next()) {
				rows.add(reader.read(rs));
			}
			rs.getStatement().close();
		} catch (SQLException e) {
			Utils.closeStatement(rs);
			Utils.defaultSqlExceptionHandler(Search.class.getName(), "list", e);
		}
		return rows;
	}

	/**
	 * The first row of the query as the reader gives it; null where there is none.
	 */
	public <T> T first(String sql, NamedParameters params, RowReader<T> reader) throws TklmDataStoreException {
		List<T> rows = list(sql, params, reader);
		return rows.isEmpty() ? null : rows.get(0);
	}
}
