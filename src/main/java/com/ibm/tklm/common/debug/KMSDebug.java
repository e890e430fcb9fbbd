/*
 * Writes trace lines for the components that the settings choose. getInstance makes one instance
 * on first use and loads its settings through init, which only calls refresh. refresh may run
 * again later and reopens the output. Each public entry, exit, trace and error call goes through
 * write. write checks isOn, then builds one line from the time, thread name, class, method, an
 * optional kind word and the value.
 */
package com.ibm.tklm.common.debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.util.TKLMUtil;

/**
 * The tracer. The setting "debug" turns it on: "all", or a comma list of the components to trace
 * ("none", the default, turns it off). The setting "debug.output" says where the lines go:
 * "console", or a file in the server's folder (default trace.log).
 */
public class KMSDebug {

	static final String DEBUG_KEY = "debug";
	static final String OUTPUT_KEY = "debug.output";

	private static KMSDebug instance;

	private boolean all = false;
	private Set<String> components = new HashSet<String>();
	/**
	 * out is null whenever tracing is off, and isOn relies on that.
	 */
	private PrintStream out = null;

	public static synchronized KMSDebug getInstance() {
		if (instance == null) {
			instance = new KMSDebug();
			instance.init(Config.getInstance());
		}
		return instance;
	}

	public void init(Config config) {
		refresh(config);
	}

	/**
	 * Reads the settings again: what to trace and where.
	 */
	public synchronized void refresh(Config config) {
		Object level = config == null ? null : config.getAll().get(DEBUG_KEY);
		Object output = config == null ? null : config.getAll().get(OUTPUT_KEY);
		String value = level == null ? "none" : level.toString().trim();
		// all is set only when the whole value is "all". A list such as "all,kmip" traces only the
		// listed names.
		all = value.equalsIgnoreCase("all");
		// For example, "kmip , audit" splits on commas and their surrounding spaces into "kmip"
		// and "audit". The default "none" splits to just "none", which the next line removes,
		// leaving the set empty.
		components = new HashSet<String>(Arrays.asList(value.split("\\s*,\\s*")));
		components.remove("none");
		// The old file stream is closed before a new target is chosen. System.out is never closed,
		// because other code shares it.
		if (out != null && out != System.out) {
			out.close();
		}
		out = null;
		if (all || !components.isEmpty()) {
			String target = output == null ? "trace.log" : output.toString().trim();
			if (target.equalsIgnoreCase("console")) {
				out = System.out;
			} else {
				try {
					File file = new File(TKLMUtil.getConfigLocation(), target);
					// The file is appended to with autoflush on, in UTF-8, so each line reaches
					// the file as it is written.
					out = new PrintStream(new FileOutputStream(file, true), true, "UTF-8");
				} catch (IOException e) {
					// If the file cannot be opened, lines go to the console instead of being
					// dropped.
					out = System.out;
				}
			}
		}
	}

	public synchronized boolean isOn(String component) {
		return out != null && (all || components.contains(component));
	}

	public void entry(String component, String className, String method) {
		write(component, className, method, "entry", null);
	}

	public void entry(String component, String className, String method, Object params) {
		write(component, className, method, "entry", params);
	}

	public void exit(String component, String className, String method) {
		write(component, className, method, "exit", null);
	}

	public void exit(String component, String className, String method, Object result) {
		write(component, className, method, "exit", result);
	}

	public void trace(String component, String className, String method, Object message) {
		write(component, className, method, "", message);
	}

	/**
	 * Here the message takes the kind slot, and the throwable is printed as its full stack trace.
	 */
	public void trace(String component, String className, String method, String message,
			Throwable t) {
		write(component, className, method, message, t);
	}

	public void error(String component, String className, String method, String message) {
		write(component, className, method, "error", message);
	}

	/**
	 * Being synchronized with refresh means out cannot be closed or swapped while a line is being
	 * written.
	 */
	private synchronized void write(String component, String className, String method,
			String kind, Object value) {
		if (!isOn(component)) {
			return;
		}
		StringBuilder line = new StringBuilder();
		line.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
		line.append(" [").append(Thread.currentThread().getName()).append("] ");
		line.append(className).append('.').append(method);
		if (!kind.isEmpty()) {
			line.append(' ').append(kind);
		}
		if (value != null) {
			line.append(": ").append(text(value));
		}
		out.println(line);
	}

	/**
	 * Byte arrays are shown as hex, object arrays with nested arrays expanded, throwables as their
	 * stack trace, and anything else through toString.
	 */
	private static String text(Object value) {
		if (value instanceof byte[]) {
			return TKLMUtil.byteArrayToHexString((byte[]) value);
		}
		if (value instanceof Object[]) {
			return Arrays.deepToString((Object[]) value);
		}
		if (value instanceof Throwable) {
			StringWriter stack = new StringWriter();
			((Throwable) value).printStackTrace(new PrintWriter(stack));
			return stack.toString();
		}
		return value.toString();
	}
}
