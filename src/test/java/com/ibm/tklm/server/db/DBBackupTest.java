/*
 * Fills the database once through the REST API with two LTO keys under the alias "bak", then stops
 * the server. Each test then runs a backup path offline: back up, delete the table data, check
 * that the rows changed, restore, and check that the rows match exactly. Comparison goes through
 * rows(), which renders every row of the listed tables as text, so the before and after snapshots
 * compare as plain strings.
 */
package com.ibm.tklm.server.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.http.HttpClient;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.sklm.server.migrate.db.backup.DBBackup;
import com.ibm.sklm.server.migrate.v2v.db.backup.DBBackupV2V;
import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.server.db.dao.jdbc.ConnectionFactory;
import com.ibm.tklm.test.WebServer;

/**
 * The standalone database backup and restore, and the version-to-version one, on a database
 * filled through the REST API of the running program, which is stopped before the backups.
 */
public class DBBackupTest {

	/**
	 * The tables whose contents rows() snapshots; a table missing from this list is checked by
	 * neither restore.
	 */
	static final String[] TABLES = { "KMT_KEY", "KMT_KEYSTR", "KMT_KEYSTR_RN", "KMT_DEVICE_TYPE", "KMT_KMIP_ATTR_DIGEST" };

	/**
	 * The rows of the tables, as text, in a fixed order.
	 */
	static String rows() throws Exception {
		// the version-to-version backup closes the connection of the thread
		Connection conn = ConnectionFactory.getInstance().getConnection();
		// One text for all tables, each column value followed by '|' and each row by a newline;
		// for example, a row of "K1" and 0 becomes "K1|0|\n".
		StringBuilder text = new StringBuilder();
		for (String table : TABLES) {
			try (Statement statement = conn.createStatement();
					ResultSet rs = statement.executeQuery("SELECT * FROM " + table + " ORDER BY 1, 2")) {
				while (rs.next()) {
					for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
						Object value = rs.getObject(i);
						// A Blob has no content-based toString, so its bytes are read from
						// position 1 (Blob positions are 1-based) and turned into a list such as
						// "[1, 2, 3]".
						if (value instanceof Blob) {
							value = Arrays.toString(((Blob) value).getBytes(1, (int) ((Blob) value).length()));
						}
						text.append(value).append('|');
					}
					text.append('\n');
				}
			}
		}
		return text.toString();
	}

	@BeforeClass
	public static void fill() throws Exception {
		WebServer web = new WebServer().start();
		HttpClient client = WebServer.browser();
		String auth = web.restAuth(client, "keyadmin", "Passw0rd");
		assertEquals(200, WebServer.json(client, "POST", web.https("/rest/v1/keys"),
				"{\"alias\":\"bak\",\"numOfKeys\":\"2\",\"usage\":\"LTO\"}", "Authorization", auth).statusCode());
		// The server is stopped here, before any test runs, so the backups work on the database
		// without the running program.
		web.stop();
	}

	@Test
	public void backupAndRestoreStandalone() throws Exception {
		String before = rows();
		// Checks that the fill reached the tables; a key from the "bak" request must be in the
		// snapshot.
		assertTrue(before.contains("bak000000000000000001"));

		String home = System.getProperty("sklm.home");
		String archive = DBBackup.getInstance().backupDatabase(home, "backupFile");
		assertTrue(new File(archive).isFile());

		// Deleting the table data must change the snapshot, so the equality after restore shows
		// the rows really came back from the archive.
		DBBackup.getInstance().deleteDataFromTables(home, archive, true);
		assertNotEquals(before, rows());
		DBBackup.getInstance().restoreDatabase(home, archive, true);
		assertEquals(before, rows());
	}

	@Test
	public void versionToVersionBackupAndRestore() throws Exception {
		String before = rows();
		String home = System.getProperty("sklm.home");
		String archive = DBBackupV2V.getInstance().backupDatabase(home, "v2v", true);

		// A restore to version "1.0" must throw KLMException and leave the rows exactly as they
		// were before.
		try {
			DBBackupV2V.getInstance().restoreDatabase(home, archive, "1.0", true);
			fail("a version without a handler");
		} catch (KLMException e) {
			assertEquals(before, rows());
		}
		// With the product's own version, delete and restore both run; the rows differ after the
		// delete and match the snapshot after the restore.
		DBBackupV2V.getInstance().deleteDataFromTables(home, archive, Config.getProductVersion(), true);
		assertNotEquals(before, rows());
		DBBackupV2V.getInstance().restoreDatabase(home, archive, Config.getProductVersion(), true);
		assertEquals(before, rows());
	}
}
