package com.ibm.tklm.migration;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;

import org.junit.Test;

import com.ibm.tklm.common.util.TKLMUtil;
import com.ibm.tklm.migration.ekm21.Ekm21Migration;

/**
 * The EKM 2.1 settings migration from its command line, where its log can't be opened (the
 * migration log opens once a JVM, so this run has a JVM of its own).
 */
public class Ekm21MigrationUnopenedLogTest {

	@Test
	public void missingPropertiesFileIsReportedWithoutTheLog() throws Exception {
		assertTrue(Ekm21MigrationTest.freshHome().mkdir());
		try {
			Ekm21Migration.main(new String[] { new File(TKLMUtil.getConfigLocation(), "none.properties").getPath() });
			fail("no properties file");
		} catch (FileNotFoundException e) {
			// the missing file is what the run reports, not the log it could not open
		}
	}
}
