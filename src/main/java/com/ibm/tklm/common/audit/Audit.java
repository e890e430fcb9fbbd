/*
 * Writes audit events to a file as one line per event, appending each line to the end of the file.
 * getInstance makes a single instance on first use and loads its settings from Config through
 * init. refresh may be called again later to pick up changed settings, and shutdown stops writing
 * until the next refresh.
 */
package com.ibm.tklm.common.audit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.util.TKLMUtil;

/**
 * The audit log: one line an event, in the file that the setting "audit.file" names in the
 * server's folder (default audit.log). The setting "audit.enabled" (default true) turns it off.
 */
public class Audit {

	static final String ENABLED_KEY = "audit.enabled";
	static final String FILE_KEY = "audit.file";

	private static Audit instance;

	private boolean enabled = true;
	private File file;

	public static synchronized Audit getInstance() {
		if (instance == null) {
			instance = new Audit();
			instance.init(Config.getInstance());
		}
		return instance;
	}

	public void init(Config config) {
		refresh(config);
	}

	public synchronized void refresh(Config config) {
		Object on = config.getAll().get(ENABLED_KEY);
		Object name = config.getAll().get(FILE_KEY);
		// Only a missing setting means on. Any other value than "true" in any case, such as "yes"
		// or "1", turns auditing off.
		enabled = on == null || Boolean.parseBoolean(on.toString().trim());
		file = new File(TKLMUtil.getConfigLocation(), name == null ? "audit.log" : name.toString().trim());
	}

	public synchronized void shutdown() {
		enabled = false;
	}

	/**
	 * Both arguments are ignored, so every event type and outcome gets the same answer.
	 */
	public synchronized boolean isOn(String eventType, String outcome) {
		return enabled;
	}

	public synchronized void record(Event event) throws KLMException {
		if (!enabled) {
			return;
		}
		// The file is opened in append mode for each event and closed at once, so no handle is
		// held between records.
		try (PrintWriter out = new PrintWriter(new OutputStreamWriter(
				new FileOutputStream(file, true), StandardCharsets.UTF_8))) {
			out.println(event.toLine());
		} catch (IOException e) {
			// Any IOException, including a missing folder, reaches the caller as a KLMException.
			throw new KLMException(e);
		}
	}
}
