/*
 * Stand-in for the DB2 JDBC driver (com.ibm.db2.jcc). It takes the DB2 URLs the code builds,
 * jdbc:db2://host:port/NAME, and hands every call on to an embedded Derby database NAME in the
 * server's folder. Of the SQL it passes on it rewrites only the one DB2 spelling Derby lacks:
 * ROWNUMBER() becomes ROW_NUMBER().
 */
package com.ibm.db2.jcc;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.ibm.tklm.common.util.TKLMUtil;

public class DB2Driver implements Driver {

	private static final Pattern URL = Pattern.compile("jdbc:db2://[^/]*/(\\w+)(;.*)?");

	static {
		try {
			DriverManager.registerDriver(new DB2Driver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && URL.matcher(url).matches();
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		Matcher matcher = url == null ? null : URL.matcher(url);
		if (matcher == null || !matcher.matches()) {
			return null;
		}
		File database = new File(TKLMUtil.getConfigLocation(), matcher.group(1));
		Connection derby = DriverManager.getConnection("jdbc:derby:" + database.getPath() + ";create=true", info);
		return (Connection) wrap(derby, Connection.class);
	}

	/**
	 * The object behind an interface that rewrites the SQL text of each call and wraps the
	 * statements it makes the same way.
	 */
	private static Object wrap(Object target, Class<?> type) {
		InvocationHandler handler = (proxy, method, args) -> {
			if (args != null && args.length > 0 && args[0] instanceof String && isSql(method)) {
				args[0] = ((String) args[0]).replace("ROWNUMBER()", "ROW_NUMBER()");
			}
			try {
				Object result = method.invoke(target, args);
				if (result instanceof Statement && Statement.class.isAssignableFrom(method.getReturnType())) {
					return wrap(result, method.getReturnType());
				}
				return result;
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		};
		return Proxy.newProxyInstance(DB2Driver.class.getClassLoader(), new Class<?>[] { type }, handler);
	}

	private static boolean isSql(Method method) {
		String name = method.getName();
		return name.startsWith("prepare") || name.startsWith("execute") || name.equals("addBatch")
				|| name.equals("nativeSQL");
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
