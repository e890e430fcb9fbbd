/*
 * File helpers: a recursive folder delete and a copy that overwrites the target.
 */
package com.ibm.tklm.common.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtil {

	private FileUtil() {
	}

	/**
	 * Deletes the folder with all it holds; true when it is gone.
	 */
	public static boolean deleteDirectory(File dir) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					// The results of nested deletes are not checked here. The final delete of dir
					// fails if anything was left, and that result is what gets reported.
					deleteDirectory(child);
				} else {
					child.delete();
				}
			}
		}
		// Also true when dir never existed.
		return dir.delete() || !dir.exists();
	}

	public static void copy(File from, File to) throws IOException {
		Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
}
