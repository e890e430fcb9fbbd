package com.ibm.tklm.common.nls;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of a resource bundle, by key. A bundle name that is empty or unknown falls back to the
 * product's messages bundle; a key that no bundle holds comes back as the key itself.
 */
public class PropertyResource {

	private static final String MESSAGES = "com.ibm.tklm.messages";

	private final String bundleName;
	private ResourceBundle bundle;

	public PropertyResource(String bundleName) {
		this(Locale.getDefault(), bundleName);
	}

	public PropertyResource(Locale locale, String bundleName) {
		this.bundleName = bundleName;
		setLocale(locale);
	}

	public void setLocale(Locale locale) {
		Locale loc = locale == null ? Locale.getDefault() : locale;
		String name = bundleName == null ? "" : bundleName.trim();
		if (name.endsWith(".")) {
			name = name.substring(0, name.length() - 1);
		}
		bundle = load(name.isEmpty() ? MESSAGES : name, loc);
		if (bundle == null) {
			bundle = load(MESSAGES, loc);
		}
	}

	private static ResourceBundle load(String name, Locale locale) {
		try {
			return ResourceBundle.getBundle(name, locale);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	public String getString(String key) {
		if (key == null || bundle == null || !bundle.containsKey(key)) {
			return key;
		}
		return bundle.getString(key);
	}

	public String getFormattedString(String key, Object[] args) {
		String text = getString(key);
		if (text == null || args == null || args.length == 0) {
			return text;
		}
		return MessageFormat.format(text, args);
	}

	/**
	 * An OEM setting or text of the bundle; as getString, a missing key gives the key back.
	 */
	public String getOemString(String key) {
		return getString(key);
	}
}
