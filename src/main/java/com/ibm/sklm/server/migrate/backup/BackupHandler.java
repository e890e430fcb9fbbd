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
import com.ibm.tklm.server.backup.BackupRestoreUtils;
import com.ibm.tklm.server.db.dao.jdbc.ConnectionFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.bind.JAXBContext;

/**
 * Makes a backup file: a jar of the manifest (Backup) and of the data, encrypted with a key made
 * from the backup's password: the database archive of DBBackupV2V, the config file, the master
 * key and the keystores, which hold the key material of the rows.
 */
public class BackupHandler extends HandlerState {

	public static final String FILE_PREFIX = "sklm_v";
	static final String MANIFEST_ENTRY = "backup.xml";
	static final String DATA_ENTRY = "backup.dat";
	static final String DB_FILE = "db.jar";
	static final int SALT_LENGTH = 16;
	static final int IV_LENGTH = 12;

	private static final BackupHandler INSTANCE = new BackupHandler();

	private String backupFilePath;

	public static BackupHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * The cipher of the backup data for the password, salt and IV.
	 */
	static Cipher cipher(int mode, String password, byte[] salt, byte[] iv) throws Exception {
		KeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 65536, 256);
		byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
		return cipher;
	}

	/**
	 * The files of the server that a backup holds, with their names in the backup.
	 */
	static List<String> serverFiles() {
		List<String> names = new ArrayList<String>();
		names.add(new File(TKLMUtil.getConfigFile()).getName());
		names.add(EncryptionManager.MASTER_KEY_FILE);
		File keystores = new File(EncryptionManager.getKeystoreDir());
		for (String name : keystores.list()) {
			names.add(keystores.getName() + "/" + name);
		}
		return names;
	}

	public synchronized int backup(KLMUserSession session, String description, String backupDir,
			String databaseBackupDirectory, String password, Boolean replica) throws KLMException {
		if (password == null || password.isEmpty()) {
			throw new KLMException("CTGKM0501E");
		}
		running = true;
		progress = 0;
		result = 1;
		File work = null;
		try {
			String dir = backupDir != null ? backupDir : BackupRestoreUtils.getBackupDirectory();
			work = DBBackup.createTempDirectory(databaseBackupDirectory != null ? databaseBackupDirectory : dir, "backup");
			long now = System.currentTimeMillis();
			try (PreparedStatement ps = ConnectionFactory.getInstance().getConnection()
					.prepareStatement("UPDATE KMT_BACKUP SET LASTBACKUPDATE = ?")) {
				ps.setTimestamp(1, new Timestamp(now));
				ps.executeUpdate();
			}
			String dbArchive = DBBackupV2V.getInstance().backupDatabase(work.getPath(), "db", false);
			progress = 50;

			Backup manifest = new Backup();
			manifest.getInfo().setDescription(description);
			manifest.getInfo().setVersion(Config.getProductVersion());
			manifest.getInfo().setDate(now);
			manifest.getInfo().setReplica(Boolean.TRUE.equals(replica));
			File file = new File(dir, FILE_PREFIX + Config.getProductVersion() + "_" + now
					+ (Boolean.TRUE.equals(replica) ? "_replica" : "") + ".jar");
			manifest.getInfo().setPath(file.getAbsolutePath());

			byte[] salt = new byte[SALT_LENGTH];
			byte[] iv = new byte[IV_LENGTH];
			new SecureRandom().nextBytes(salt);
			new SecureRandom().nextBytes(iv);
			try (ZipOutputStream jar = new ZipOutputStream(new FileOutputStream(file))) {
				jar.putNextEntry(new ZipEntry(MANIFEST_ENTRY));
				JAXBContext.newInstance(Backup.class).createMarshaller().marshal(manifest, jar);
				jar.putNextEntry(new ZipEntry(DATA_ENTRY));
				jar.write(salt);
				jar.write(iv);
				OutputStream encrypted = new CipherOutputStream(jar, cipher(Cipher.ENCRYPT_MODE, password, salt, iv));
				ZipOutputStream data = new ZipOutputStream(encrypted);
				data.putNextEntry(new ZipEntry(DB_FILE));
				Files.copy(new File(dbArchive).toPath(), data);
				for (String name : serverFiles()) {
					data.putNextEntry(new ZipEntry(name));
					Files.copy(new File(TKLMUtil.getConfigLocation(), name).toPath(), data);
				}
				data.finish();
				encrypted.close();
			}
			backupFilePath = file.getAbsolutePath();
			result = 0;
			progress = 100;
			return result;
		} catch (KLMException e) {
			throw e;
		} catch (Exception e) {
			throw new KLMException(e);
		} finally {
			if (work != null) {
				FileUtil.deleteDirectory(work);
			}
			running = false;
		}
	}

	public String getBackupFilePath() {
		return backupFilePath;
	}
}
