package com.ibm.sklm.server.migrate.backup;

import com.ibm.sklm.server.migrate.db.backup.DBBackup;
import com.ibm.sklm.server.migrate.manifest.schema.Backup;
import com.ibm.sklm.server.migrate.v2v.db.backup.DBBackupV2V;
import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.util.EncryptionManager;
import com.ibm.tklm.common.util.FileUtil;
import com.ibm.tklm.common.util.TKLMUtil;
import com.ibm.tklm.common.vobjects.KLMUserSession;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.xml.bind.JAXBContext;

/**
 * Restores a backup file of BackupHandler with its password: the database through the
 * DBBackupV2V handler of the backup's version, then the config file, master key and keystores.
 */
public class RestoreHandlerAdapter extends HandlerState {

	private static final RestoreHandlerAdapter INSTANCE = new RestoreHandlerAdapter();

	private String restoreFilePath;

	public static RestoreHandlerAdapter getInstance() {
		return INSTANCE;
	}

	public static Backup readBackupDescriptor(File file) throws Exception {
		try (ZipFile jar = new ZipFile(file); InputStream in = jar.getInputStream(jar.getEntry(BackupHandler.MANIFEST_ENTRY))) {
			return (Backup) JAXBContext.newInstance(Backup.class).createUnmarshaller().unmarshal(in);
		}
	}

	public synchronized int restore(KLMUserSession session, String path, String password) throws KLMException {
		progress = 0;
		result = 1;
		restoreFilePath = path;
		File file = new File(path);
		File work = DBBackup.createTempDirectory(file.getAbsoluteFile().getParent(), "restore");
		running = true;
		try {
			Backup manifest = readBackupDescriptor(file);
			List<String> restored = new ArrayList<String>();
			try (ZipFile jar = new ZipFile(file); InputStream in = jar.getInputStream(jar.getEntry(BackupHandler.DATA_ENTRY))) {
				byte[] salt = in.readNBytes(BackupHandler.SALT_LENGTH);
				byte[] iv = in.readNBytes(BackupHandler.IV_LENGTH);
				// the whole data is read first, so that a wrong password fails before anything changes
				byte[] data = new CipherInputStream(in, BackupHandler.cipher(Cipher.DECRYPT_MODE, password, salt, iv)).readAllBytes();
				try (ZipInputStream files = new ZipInputStream(new java.io.ByteArrayInputStream(data))) {
					for (ZipEntry entry = files.getNextEntry(); entry != null; entry = files.getNextEntry()) {
						File target = new File(work, entry.getName());
						if (!target.getCanonicalFile().toPath().startsWith(work.getCanonicalFile().toPath())) {
							throw new java.io.IOException("Invalid entry in backup data: " + entry.getName());
						}
						target.getParentFile().mkdirs();
						Files.copy(files, target.toPath());
						restored.add(entry.getName());
					}
				}
			}
			progress = 30;
			String db = new File(work, BackupHandler.DB_FILE).getPath();
			String version = manifest.getInfo().getVersion();
			DBBackupV2V.getInstance().deleteDataFromTables(work.getPath(), db, version, false);
			DBBackupV2V.getInstance().restoreDatabase(work.getPath(), db, version, false);
			progress = 80;
			// a replica brings the data of its master, and the server keeps its own settings
			String keep = manifest.getInfo().isReplica() ? new File(TKLMUtil.getConfigFile()).getName() : null;
			for (String name : BackupHandler.serverFiles()) {
				if (!name.equals(keep)) {
					new File(TKLMUtil.getConfigLocation(), name).delete();
				}
			}
			for (String name : restored) {
				if (!name.equals(BackupHandler.DB_FILE) && !name.equals(keep)) {
					FileUtil.copy(new File(work, name), new File(TKLMUtil.getConfigLocation(), name));
				}
			}
			Config.getInstance().reload();
			EncryptionManager.reload();
			result = 0;
			progress = 100;
			return result;
		} catch (KLMException e) {
			throw e;
		} catch (Exception e) {
			throw new KLMException(e);
		} finally {
			FileUtil.deleteDirectory(work);
			running = false;
		}
	}

	public String getRestoreFilePath() {
		return restoreFilePath;
	}
}
