/*
 * Checks two start-up steps across two starts of one server home. A row of opaque data is inserted
 * as plain bytes before the first start and must read back decrypted to the same bytes afterwards,
 * with OpaqueDataProtected set to true. The 16-character instance id stored by the first start
 * must be the one returned after a second start, and the second start must leave the stored opaque
 * bytes unchanged.
 */
package com.ibm.tklm.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.util.EncryptionManager;
import com.ibm.tklm.server.api.ServiceFactory;
import com.ibm.tklm.server.api.spi.impl.APIUtil;
import com.ibm.tklm.server.db.dao.jdbc.Utils;
import com.ibm.tklm.test.WebServer;

/**
 * The start-up of the web application: the instance id is made once and kept; opaque data that
 * is stored unencrypted is encrypted once.
 */
public class StartupTest {

	@Test
	public void instanceAndOpaqueDataPass() throws Exception {
		WebServer web = new WebServer();
		try (PreparedStatement ps = Utils.createPreparedStatement(
				"INSERT INTO KMT_KMIP_OBJECT_OPAQUE (UUID, DATA, OPAQUE_DATA_TYPE) VALUES ('K_OPQ_OBJ-old', ?, 1)")) {
			ps.setBytes(1, "plain old payload".getBytes());
			ps.executeUpdate();
		}
		// start().stop() runs the application's start-up steps once against the row just inserted.
		web.start().stop();

		assertEquals("true", Config.getInstance().get("OpaqueDataProtected"));
		byte[] stored = APIUtil.getKMIPDataStore().getAllOpaqueData().get("K_OPQ_OBJ-old");
		assertArrayEquals("plain old payload".getBytes(), EncryptionManager.getInstance().decrypt(stored));

		String first;
		try (PreparedStatement ps = Utils.createPreparedStatement("SELECT INSTANCEID FROM KMT_CFGT_INSTDETAILS")) {
			ResultSet rs = ps.executeQuery();
			rs.next();
			first = rs.getString(1);
		}
		assertEquals(16, first.length());
		web.start().stop();
		assertEquals("the same instance after a restart", first,
				ServiceFactory.getInstanceService().getSKLMInstance("RANDOM", 16).getInstanceId());
		// Equal bytes after the second start show the already encrypted row was not encrypted
		// again.
		assertArrayEquals("the pass runs once", stored, APIUtil.getKMIPDataStore().getAllOpaqueData().get("K_OPQ_OBJ-old"));
	}
}
