/*
 * Starts one web server for the class with an extra "viewer" user, then drives the backup service
 * directly through ServiceFactory while reading keys over the REST API with the keyadmin token.
 * The main test is one ordered scenario whose steps depend on each other: the key created before
 * the first backup must come back after restore, and the key created after it must disappear.
 */
package com.ibm.tklm.server.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.http.HttpClient;
import java.util.Collection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.sklm.server.migrate.manifest.schema.Backup;
import com.ibm.tklm.common.exception.KLMAuthorizationException;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.vobjects.KLMUserSession;
import com.ibm.tklm.server.api.ServiceFactory;
import com.ibm.tklm.server.api.spi.BackupServiceSpi;
import com.ibm.tklm.test.WebServer;
import com.ibm.websphere.management.RealmFile;

/**
 * The backup service of the running program: backup, list, delete and restore of backup files.
 */
public class BackupServiceTest {

	private static WebServer web;

	private static HttpClient client;

	private static String auth;

	@BeforeClass
	public static void start() throws Exception {
		web = new WebServer();
		// Added to the realm before the server starts; userWithoutPermissionRefused needs this
		// user to exist and to lack the right to back up.
		RealmFile.getInstance().setUser("viewer", "V1ewer", "");
		web.start();
		client = WebServer.browser();
		auth = web.restAuth(client, "keyadmin", "Passw0rd");
	}

	@AfterClass
	public static void stop() throws Exception {
		web.stop();
	}

	/**
	 * Asks the REST API for one LTO key under the given alias and returns the response body; the
	 * listing then shows the alias with a numeric suffix, such as "old000000000000000000".
	 */
	private static String createKeys(String alias) throws Exception {
		return WebServer.json(client, "POST", web.https("/rest/v1/keys"), "{\"alias\":\"" + alias
				+ "\",\"numOfKeys\":\"1\",\"usage\":\"LTO\"}", "Authorization", auth).body();
	}

	private static String keys() throws Exception {
		return WebServer.send(client, "GET", web.https("/rest/v1/keys"), null, null, "Authorization", auth).body();
	}

	@Test
	public void backupListDeleteRestore() throws Exception {
		BackupServiceSpi service = ServiceFactory.getBackupService();
		KLMUserSession admin = new KLMUserSession("keyadmin", false);
		createKeys("old");
		assertTrue(service.existKeyCertWithNoBackup(admin));

		// A result of 0 is success; afterwards progress reads 100, no backup is running, a last
		// backup date exists, and no key is left without a backup.
		assertEquals(0, service.backup(admin, "first", null, null, "Backup0pw", false));
		String first = service.getBackupFileName(admin);
		assertEquals(100, service.getBackupProgress(admin));
		assertEquals(0, service.getBackupResult(admin, first));
		assertFalse(service.isBackupRunning(admin));
		assertFalse(service.existKeyCertWithNoBackup(admin));
		assertNotNull(service.getLastBackupDate(admin));

		// Passing true as the last argument yields a file ending in "_replica.jar", so the list
		// holds 2 backups until the replica is deleted and only "first" remains.
		service.backup(admin, "copy", null, null, "Backup0pw", true);
		String replica = service.getBackupFileName(admin);
		assertTrue(replica.endsWith("_replica.jar"));
		Collection<Backup> backups = service.listBackups(admin, null);
		assertEquals(2, backups.size());
		service.delete(admin, replica);
		assertFalse(new File(replica).exists());
		assertEquals("first", service.listBackups(admin, null).iterator().next().getInfo().getDescription());

		createKeys("new");
		// A wrong password must throw and leave the key made after the backup in place, so a
		// failed restore keeps the current data.
		try {
			service.restore(admin, first, "wrong0pw");
			fail("a wrong password");
		} catch (KLMException e) {
			assertTrue(keys().contains("new000000000000000000"));
		}
		// With the right password, restore returns 0 and the keys go back to the backup's state:
		// "old" is present and "new" is gone.
		assertEquals(0, service.restore(admin, first, "Backup0pw"));
		assertEquals(100, service.getRestoreProgress(admin));
		assertFalse(service.isRestoreRunning(admin));
		String restored = keys();
		assertTrue(restored.contains("old000000000000000000"));
		assertFalse(restored.contains("new000000000000000000"));
	}

	@Test(expected = KLMAuthorizationException.class)
	public void userWithoutPermissionRefused() throws Exception {
		ServiceFactory.getBackupService().backup(new KLMUserSession("viewer", false), "x", null, null, "Backup0pw", false);
	}
}
