package com.ibm.tklm.migration;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.util.TKLMUtil;
import com.ibm.tklm.migration.ekm21.Ekm21Migration;
import com.ibm.tklm.test.ServerHome;

/**
 * The EKM 2.1 settings migration from its command line, against the server's database and config.
 */
public class Ekm21MigrationTest {

	private static File log;

	/**
	 * A fresh server folder with its config; gives the migration log's file.
	 */
	static File freshHome() throws Exception {
		ServerHome.fresh();
		Config.getInstance().write();
		return new File(TKLMUtil.getConfigLocation(), Ekm21Migration.LOG_FILE);
	}

	@BeforeClass
	public static void home() throws Exception {
		log = freshHome();
	}

	@Test
	public void migrationRunsUntilTheHiddenReportName() throws Exception {
		File ekm = File.createTempFile("ekm", ".properties");
		Files.write(ekm.toPath(), "TransportListener.tcp.port=3801\n".getBytes());
		System.setIn(new ByteArrayInputStream("dbpassword\n".getBytes()));
		try {
			Ekm21Migration.main(new String[] { ekm.getPath() });
			fail("the report's line separator is named by a hidden string");
		} catch (KLMException e) {
			// migrate ran, and its dumpStat stops on System.getProperty("")
			assertTrue(e.getCause() instanceof IllegalArgumentException);
			assertTrue(new String(Files.readAllBytes(log.toPath())).contains("KLMException"));
		}
	}
}
