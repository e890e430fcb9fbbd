/*
 * Part of the sign-in host stand-in: the realm file that the web host's login service reads
 * (realm.properties in the server's folder), one user a line as "name: MD5:hex, role, ...".
 * It checks a user's password and sets a new one.
 */
package com.ibm.websphere.management;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import com.ibm.tklm.common.util.TKLMUtil;

public class RealmFile {

	public static final String FILE_NAME = "realm.properties";

	private static final RealmFile INSTANCE = new RealmFile();

	public static RealmFile getInstance() {
		return INSTANCE;
	}

	public File getFile() {
		return new File(TKLMUtil.getConfigLocation(), FILE_NAME);
	}

	/**
	 * The credential of a password as the login service reads it.
	 */
	public static String credential(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.ISO_8859_1));
			StringBuilder hex = new StringBuilder("MD5:");
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private synchronized List<String> lines() throws IOException {
		File file = getFile();
		return file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
	}

	/**
	 * The line of the user: name, credential, roles; null where the user is not in the file.
	 */
	private static String[] find(List<String> lines, String user) {
		for (String line : lines) {
			int colon = line.indexOf(':');
			if (!line.trim().startsWith("#") && colon > 0 && line.substring(0, colon).trim().equals(user)) {
				String[] parts = line.substring(colon + 1).split(",");
				String[] entry = new String[parts.length + 1];
				entry[0] = user;
				for (int i = 0; i < parts.length; i++) {
					entry[i + 1] = parts[i].trim();
				}
				return entry;
			}
		}
		return null;
	}

	public boolean check(String user, String password) {
		if (user == null || password == null) {
			return false;
		}
		try {
			String[] entry = find(lines(), user);
			return entry != null && entry[1].equals(credential(password));
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * True where the user holds the role.
	 */
	public boolean hasRole(String user, String role) {
		try {
			String[] entry = find(lines(), user);
			for (int i = 2; entry != null && i < entry.length; i++) {
				if (entry[i].equals(role)) {
					return true;
				}
			}
		} catch (IOException e) {
			// no file, no roles
		}
		return false;
	}

	/**
	 * Writes the user with the password and roles, in place of the line the user had.
	 */
	public synchronized void setUser(String user, String password, String roles) throws IOException {
		List<String> lines = lines();
		String line = user + ": " + credential(password) + (roles.isEmpty() ? "" : "," + roles);
		boolean replaced = false;
		for (int i = 0; i < lines.size(); i++) {
			int colon = lines.get(i).indexOf(':');
			if (colon > 0 && lines.get(i).substring(0, colon).trim().equals(user)) {
				lines.set(i, line);
				replaced = true;
			}
		}
		if (!replaced) {
			lines.add(line);
		}
		Files.write(getFile().toPath(), lines, StandardCharsets.UTF_8);
	}

	/**
	 * The roles of the user, comma separated, as the file holds them.
	 */
	public String getRoles(String user) throws IOException {
		String[] entry = find(lines(), user);
		StringBuilder roles = new StringBuilder();
		for (int i = 2; entry != null && i < entry.length; i++) {
			roles.append(roles.length() == 0 ? "" : ",").append(entry[i]);
		}
		return roles.toString();
	}
}
