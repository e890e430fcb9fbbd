package com.ibm.tklm.migration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.tklm.common.util.TKLMUtil;
import com.ibm.tklm.migration.ekm21.Ekm21Migration;

/**
 * The EKM 2.1 settings migration from its command line, without its properties file (the
 * migration log opens once a JVM, so this run has a JVM of its own).
 */
public class Ekm21MigrationMissingFileTest {

	private static File log;

	@BeforeClass
	public static void home() throws Exception {
		log = Ekm21MigrationTest.freshHome();
	}

	@Test
	public void missingPropertiesFileChangesNothing() throws Exception {
		byte[] config = Files.readAllBytes(new File(TKLMUtil.getConfigFile()).toPath());
		try {
			Ekm21Migration.main(new String[] { new File(TKLMUtil.getConfigLocation(), "none.properties").getPath() });
			fail("no properties file");
		} catch (FileNotFoundException e) {
			assertTrue(new String(Files.readAllBytes(log.toPath())).contains("FileNotFoundException"));
			assertArrayEquals(config, Files.readAllBytes(new File(TKLMUtil.getConfigFile()).toPath()));
		}
	}
}
