package com.ibm.sklm.server.migrate.backup;

import com.ibm.tklm.common.exception.KLMException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

/**
 * The database archive of a backup: a jar of the table page files.
 */
public class JarFileUtils {

	public static final String DB_ARCHIVE = "tklmDbArchive.jar";

	/**
	 * Packs the files into DB_ARCHIVE in the folder; gives the archive's path.
	 */
	public static String writeDBArchive(List<String> files, File dir) throws KLMException {
		File archive = new File(dir, DB_ARCHIVE);
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(archive))) {
			for (String path : files) {
				File file = new File(path);
				out.putNextEntry(new JarEntry(file.getName()));
				try (InputStream in = new FileInputStream(file)) {
					in.transferTo(out);
				}
				out.closeEntry();
			}
		} catch (IOException e) {
			throw new KLMException(e);
		}
		return archive.getAbsolutePath();
	}

	/**
	 * Unpacks the archive into the folder; gives the paths of the files.
	 */
	public static List<String> readDBArchive(String dir, String archivePath) throws KLMException {
		List<String> files = new ArrayList<String>();
		try (JarFile jar = new JarFile(archivePath)) {
			for (JarEntry entry : java.util.Collections.list(jar.entries())) {
				File file = new File(dir, new File(entry.getName()).getName());
				try (InputStream in = jar.getInputStream(entry)) {
					Files.copy(in, file.toPath());
				}
				files.add(file.getAbsolutePath());
			}
		} catch (IOException e) {
			throw new KLMException(e);
		}
		return files;
	}
}
