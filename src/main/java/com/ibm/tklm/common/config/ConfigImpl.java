/*
 * Holds the settings in memory in a Properties object that is tied to one file. The constructor
 * calls init with no name, which picks the server's config file, creates it from the bundled
 * default (or empty) when absent, and then loads it. get, add and delete only change memory until
 * write saves every setting back to the file, and reload replaces memory with the file's contents.
 * Every method is synchronized on the instance.
 */
package com.ibm.tklm.common.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.util.TKLMUtil;

/**
 * Settings kept in a properties file, by default the server's config file, which is made from the
 * default config that ships with the program when it does not exist yet.
 */
public class ConfigImpl extends Config {

	private static final String DEFAULT_CONFIG = "/keyserver.properties";

	private final Properties properties = new Properties();
	private File file;

	public ConfigImpl() {
		try {
			init(null);
		} catch (KLMException e) {
			// A failure to create or read the file surfaces here as an unchecked exception, with
			// the KLMException as its cause.
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	@Override
	public synchronized void init(String fileName) throws KLMException {
		file = (fileName == null || fileName.isEmpty()) ? new File(TKLMUtil.getConfigFile())
				: new File(fileName);
		if (!file.exists()) {
			try (InputStream in = ConfigImpl.class.getResourceAsStream(DEFAULT_CONFIG)) {
				// The parent folders are made first, because Files.copy and createNewFile fail
				// when the folder does not exist.
				File dir = file.getAbsoluteFile().getParentFile();
				dir.mkdirs();
				if (in != null) {
					Files.copy(in, file.toPath());
				} else {
					file.createNewFile();
				}
			} catch (IOException e) {
				throw new KLMException(e);
			}
		}
		reload();
	}

	@Override
	public synchronized Object get(String key) {
		return key == null ? null : properties.getProperty(key);
	}

	@Override
	public synchronized void add(String key, Object value) {
		// String.valueOf stores a null value as the text "null".
		properties.setProperty(key, String.valueOf(value));
	}

	@Override
	public synchronized void delete(String key) {
		properties.remove(key);
	}

	@Override
	public synchronized Map<String, String> getAll() {
		// The result is a fresh copy, so callers that change the map do not change the settings.
		Map<String, String> all = new HashMap<String, String>();
		for (String key : properties.stringPropertyNames()) {
			all.put(key, properties.getProperty(key));
		}
		return all;
	}

	@Override
	public synchronized void write() throws KLMException {
		// FileOutputStream truncates the file, so keys removed with delete disappear from it as
		// well.
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, null);
		} catch (IOException e) {
			throw new KLMException(e);
		}
	}

	@Override
	public synchronized void reload() throws KLMException {
		// The file is read into a separate object first, so a read error leaves the current
		// settings whole instead of half cleared.
		Properties read = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			read.load(in);
		} catch (IOException e) {
			throw new KLMException(e);
		}
		properties.clear();
		properties.putAll(read);
	}
}
