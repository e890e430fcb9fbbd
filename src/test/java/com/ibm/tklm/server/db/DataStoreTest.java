/*
 * Runs the DAO entities against the Derby database of a fresh server folder, seeding rows with raw
 * SQL through Utils where no entity method is under test. The KMIP tests register an object, look
 * it up, rename its owner, check the no-backup query, and end by deleting it. The key tests check
 * version counting on update. The no-backup checks are driven by moving KMT_BACKUP.LASTBACKUPDATE
 * a minute ahead and then back to NULL. All tests share one database, so fixed ids such as 'KS1',
 * 'KEY-1' and 'KEY-2' must stay unique across them.
 */
package com.ibm.tklm.server.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.tklm.common.exception.db.dao.ConcurrentUpdateException;
import com.ibm.tklm.common.exception.db.dao.InvalidVersionException;
import com.ibm.tklm.common.exception.db.dao.ObjectDoesNotExistException;
import com.ibm.tklm.common.vobjects.KLMKey;
import com.ibm.tklm.common.vobjects.KeyState;
import com.ibm.tklm.common.vobjects.kmip.KMIPObject;
import com.ibm.tklm.common.vobjects.kmip.OpaqueObject;
import com.ibm.tklm.common.vobjects.kmip.SecretData;
import com.ibm.tklm.common.vobjects.kmip.attributes.Custom;
import com.ibm.tklm.common.vobjects.kmip.attributes.Name;
import com.ibm.tklm.common.vobjects.kmip.base.Attribute;
import com.ibm.tklm.common.vobjects.kmip.base.KMIPTemplate;
import com.ibm.tklm.server.api.spi.impl.APIUtil;
import com.ibm.tklm.server.db.dao.KeyMetaDataEntity;
import com.ibm.tklm.server.db.dao.jdbc.Utils;
import com.ibm.tklm.server.db.daokmip.KmipOpaqueObjectEntity;
import com.ibm.tklm.server.db.daokmip.KmipSecretDataEntity;
import com.ibm.tklm.server.db.daokmip.KmipTemplateEntity;
import com.ibm.tklm.test.ServerHome;

/**
 * The store jobs on a fresh Derby database, through the data store the program hands out.
 */
public class DataStoreTest {

	@BeforeClass
	public static void freshServer() {
		ServerHome.fresh();
	}

	/**
	 * Binds the values in order to the 1-based placeholders and runs the statement as an update;
	 * for example, sql("UPDATE T SET A = ?", ts) sets parameter 1 to ts.
	 */
	private static void sql(String sql, Object... values) throws Exception {
		try (PreparedStatement ps = Utils.createPreparedStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			ps.executeUpdate();
		}
	}

	/**
	 * Reads the OWNER column of the row with this UUID; the table name is joined into the SQL text
	 * while the UUID is bound as a parameter.
	 */
	private static String owner(String table, String uuid) throws Exception {
		try (PreparedStatement ps = Utils.createPreparedStatement("SELECT OWNER FROM " + table + " WHERE UUID = ?")) {
			ps.setString(1, uuid);
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getString(1);
		}
	}

	/**
	 * A timestamp 60000 ms ahead of now makes every stored object older than the last backup, so
	 * each no-backup check turns false; the tests reset the column to NULL afterwards.
	 */
	private static void backupNow() throws Exception {
		sql("UPDATE KMT_BACKUP SET LASTBACKUPDATE = ?", new Timestamp(System.currentTimeMillis() + 60000));
	}

	@Test
	public void opaqueObjects() throws Exception {
		KmipOpaqueObjectEntity entity = KmipOpaqueObjectEntity.getInstance();
		OpaqueObject object = new OpaqueObject();
		object.setOpaqueData("payload".getBytes());
		object.setOpaqueDataType(3);
		object.setOwner("thumb-a");
		String uuid = entity.register(object).getUUID();
		// Registered opaque objects get UUIDs starting with K_OPQ_OBJ.
		assertTrue(uuid.startsWith("K_OPQ_OBJ"));

		OpaqueObject found = entity.lookup(uuid, "UUID");
		assertArrayEquals("payload".getBytes(), found.getOpaqueData());
		assertEquals(Integer.valueOf(3), found.getOpaqueDataType());
		// lookup gives the plain payload, while getAllOpaqueData gives the stored bytes, which
		// must differ from the plain payload.
		assertFalse("stored encrypted", Arrays.equals("payload".getBytes(), APIUtil.getKMIPDataStore().getAllOpaqueData().get(uuid)));

		// the payload moves to the large column and back; the reader takes the one written last
		byte[] large = new byte[20000];
		// One nonzero byte, so the round trip compares real content and not only the length.
		large[0] = 7;
		APIUtil.getKMIPDataStore().updateOpaqueData(uuid, large);
		assertArrayEquals(large, APIUtil.getKMIPDataStore().getAllOpaqueData().get(uuid));
		APIUtil.getKMIPDataStore().updateOpaqueData(uuid, "small".getBytes());
		assertArrayEquals("small".getBytes(), APIUtil.getKMIPDataStore().getAllOpaqueData().get(uuid));

		// Renames the owner of every opaque object owned by "thumb-a"; the result is checked with
		// direct SQL, not through the entity.
		entity.updateObjectsOwnerValue("thumb-a", "thumb-b");
		assertEquals("thumb-b", owner("KMT_KMIP_OBJECT_OPAQUE", uuid));

		assertTrue(entity.existOpaqueWithNoBackup());
		assertTrue(APIUtil.getKMIPDataStore().existKMIPObjectWithNoBackup());
		backupNow();
		assertFalse(entity.existOpaqueWithNoBackup());
		// Resetting the date to NULL lets the next test's no-backup checks start out true again.
		sql("UPDATE KMT_BACKUP SET LASTBACKUPDATE = NULL");

		// After the delete, lookup throws ObjectDoesNotExistException carrying the UUID, whereas
		// the secret data and template tests get null from lookupByUuid.
		entity.delete(found);
		try {
			entity.lookup(uuid, "UUID");
			fail("deleted");
		} catch (ObjectDoesNotExistException e) {
			assertEquals(uuid, e.getObjectUUID());
		}
	}

	@Test
	public void secretData() throws Exception {
		KmipSecretDataEntity entity = KmipSecretDataEntity.getInstance();
		SecretData secret = new SecretData();
		secret.setAlias("sd1");
		secret.setKeyStoreUuid("KS1");
		secret.setSecret("s3cret");
		secret.setOwner("thumb-a");
		secret.setNames(new Name("secret-one", 1));
		String uuid = entity.register(secret).getUUID();

		// A lookup by "NAME" finds the object through the Name attribute given at registration.
		SecretData byName = (SecretData) entity.lookup("secret-one", "NAME");
		assertEquals(uuid, byName.getUUID());
		assertEquals("s3cret", byName.getSecret());
		assertEquals(uuid, entity.lookupByUuid(uuid).getUUID());

		SecretData changes = new SecretData();
		// Version 0 matches the stored version, so the update passes and moves it to 1;
		// updateSecret with version 1 then moves it to 2.
		changes.setVersion(0);
		changes.setOwner("thumb-x");
		entity.update(uuid, changes);
		assertEquals(1, entity.lookupByUuid(uuid).getVersion());
		entity.updateSecret(uuid, "n3w", 1);
		// getAllWithSecret maps each UUID to its secret text, here the value written by
		// updateSecret.
		assertEquals("n3w", entity.getAllWithSecret().get(uuid));
		assertEquals(2, entity.lookupByUuid(uuid).getVersion());

		entity.updateObjectsOwnerValue("thumb-x", "thumb-y");
		assertEquals("thumb-y", owner("KMT_KMIP_OBJECT_SECRET_DATA", uuid));
		assertTrue(entity.existSecretDataWithNoBackup());
		backupNow();
		assertFalse(entity.existSecretDataWithNoBackup());
		sql("UPDATE KMT_BACKUP SET LASTBACKUPDATE = NULL");

		entity.delete(byName);
		assertNull(entity.lookupByUuid(uuid));
		// Deleting the object removes its name too, so a lookup by that name returns null.
		assertNull("the name went with it", entity.lookupByName("secret-one"));
	}

	@Test
	public void templates() throws Exception {
		KmipTemplateEntity entity = KmipTemplateEntity.getInstance();
		// Builds a template from a Name and a Custom attribute; its UUID starts with K_TEMPLATE.
		KMIPTemplate template = entity.create(new Attribute[] { new Name("tmpl-one", 1), new Custom("x-color", "blue") });
		String uuid = template.getUUID();
		assertTrue(uuid.startsWith("K_TEMPLATE"));

		KMIPObject byName = entity.lookup("tmpl-one", "NAME");
		assertEquals(uuid, byName.getUUID());
		assertEquals("blue", ((KMIPTemplate) byName).getCustoms().get("x-color").getValue());
		assertEquals(uuid, entity.lookupByName(new Name("tmpl-one", 1)).getUUID());
		// The name belongs only to the template, so a lookup among secret data by that name gives
		// null.
		assertNull("not a secret data name", KmipSecretDataEntity.getInstance().lookupByName("tmpl-one"));

		// create is given attributes only, so an owner is set with SQL before the rename can be
		// checked.
		sql("UPDATE KMT_KMIP_OBJECT_TEMPLATE SET OWNER = 'thumb-a'");
		entity.updateObjectsOwnerValue("thumb-a", "thumb-b");
		assertEquals("thumb-b", owner("KMT_KMIP_OBJECT_TEMPLATE", uuid));
		assertTrue(entity.existTemplateWithNoBackup());
		backupNow();
		assertFalse(entity.existTemplateWithNoBackup());
		sql("UPDATE KMT_BACKUP SET LASTBACKUPDATE = NULL");

		entity.delete((KMIPTemplate) byName);
		assertNull(entity.lookupByUuid(uuid));
	}

	/**
	 * Inserts a keystore 'KS1', a key 'KEY-1' at version 0 owned by "thumb-a", and its relation in
	 * KS1 with alias "abc000" and device type 3.
	 */
	private static String storeKey() throws Exception {
		sql("INSERT INTO KMT_KEYSTR (UUID, KEYSTORELOCATION, KEYSTORENAME) VALUES ('KS1', 'loc', 'defaultKeyStore')");
		sql("INSERT INTO KMT_KEY (UUID, TYPE, OWNER, VERSION) VALUES ('KEY-1', 'SYMMETRIC_KEY', 'thumb-a', 0)");
		sql("INSERT INTO KMT_KEYSTR_RN (UUID, KEYSTOREID, ALIAS, DEVICE_TYPE_ID) VALUES ('KEY-1', 'KS1', 'abc000', 3)");
		return "KEY-1";
	}

	@Test
	public void keyMetaData() throws Exception {
		KeyMetaDataEntity entity = KeyMetaDataEntity.getInstance();
		String uuid = storeKey();
		KLMKey changes = new KLMKey();
		changes.setVersion(0);
		changes.setDescription("first");
		changes.setState(KeyState.ACTIVE);
		changes.setDeviceType(4);
		// Version 0 matches the stored version, so the update passes: the description and state
		// change, the version becomes 1, and device type 4 replaces 3.
		entity.update(uuid, changes);
		KLMKey key = entity.lookup(uuid);
		assertEquals("first", key.getDescription());
		assertEquals(KeyState.ACTIVE, key.getState());
		assertEquals(1, key.getVersion());
		assertEquals("device type moved in the keystore relation", 4, key.getDeviceType());
		// lookupKeyByAlias takes an alias and a keystore name and returns an array, here holding
		// the key stored under "abc000".
		assertEquals("abc000", APIUtil.getDataStore().lookupKeyByAlias("abc000", "defaultKeyStore")[0].getAlias());

		// Version 1 matches the stored version, so the material is written and the version becomes
		// 2.
		entity.updateKeyMaterial(uuid, new byte[] { 1, 2, 3 }, 1);
		assertEquals(2, entity.lookup(uuid).getVersion());

		entity.updateObjectsOwnerValue("thumb-a", "thumb-b");
		assertEquals("thumb-b", owner("KMT_KEY", uuid));
	}

	@Test
	public void keyVersionConflict() throws Exception {
		KeyMetaDataEntity entity = KeyMetaDataEntity.getInstance();
		// The row starts at version 3, so any update must present 3.
		sql("INSERT INTO KMT_KEY (UUID, TYPE, VERSION) VALUES ('KEY-2', 'SYMMETRIC_KEY', 3)");
		KLMKey stale = new KLMKey();
		stale.setVersion(2);
		stale.setDescription("late");
		try {
			// Version 2 is older than the stored 3, so the update is refused and the exception
			// reports the stored version 3.
			entity.update("KEY-2", stale);
			fail("an older version must be refused");
		} catch (ConcurrentUpdateException e) {
			assertEquals(3, e.getVersionInStore());
		}
		try {
			// A negative version is refused with InvalidVersionException, which reports the value
			// given, -1.
			entity.updateKeyMaterial("KEY-2", new byte[] { 1 }, -1);
			fail("a negative version must be refused");
		} catch (InvalidVersionException e) {
			assertEquals(-1, e.getVersion());
		}
		stale.setVersion(3);
		// With the matching version 3 the same update passes and moves the version to 4.
		entity.update("KEY-2", stale);
		assertEquals(4, entity.lookup("KEY-2").getVersion());
	}
}
