package com.ibm.tklm.migration.ekm21;

import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.util.TKLMUtil;
import com.ibm.tklm.server.db.dao.jdbc.ConnectionFactory;

import java.io.File;
import java.sql.Connection;
import java.util.Properties;

/**
 * The command-line start of the EKM 2.1 settings migration: java ... Ekm21Migration
 * &lt;EKM 2.1 properties file&gt;, with the server stopped. It migrates into the server's database
 * and config (ConfigPropertiesMigrate) and writes the migration log migrate.log in the server's
 * folder; it asks for the database password where the config holds none.
 */
public class Ekm21Migration {

	public static final String LOG_FILE = "migrate.log";

	public static void main(String[] args) throws Exception {
		MigrateUtil.openMigrateLog(TKLMUtil.getConfigLocation() + File.separator + LOG_FILE);
		try {
			Properties ekmProperties = MigrateUtil.loadAndGetEKMProperties(args[0]);
			Config config = Config.getInstance();
			if (config.getAll().get("DB_PASSWORD") == null || config.getAll().get("DB_PASSWORD").toString().isEmpty()) {
				Password password = new Password();
				password.readJdbcPassword();
				config.add("DB_PASSWORD", password.getJdbcPassword());
			}
			Connection connection = ConnectionFactory.getInstance().getConnection();
			MigrateComp migration = new ConfigPropertiesMigrate(connection, ekmProperties);
			try {
				migration.init();
				migration.migrate();
				migration.dumpStat();
			} catch (Exception e) {
				migration.rollback();
				throw e;
			}
			MigrateUtil.writeMigrateLog(ConfigPropertiesMigrate.class.getName() + ": done");
		} catch (Exception e) {
			MigrateUtil.writeMigrateLog(e.toString());
			throw e;
		} finally {
			MigrateUtil.closeMigrateLog();
		}
	}
}
