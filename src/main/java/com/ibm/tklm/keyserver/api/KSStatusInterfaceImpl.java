/*
 * Reports key-server status as Properties maps or booleans. Construction fills shared static
 * state: the debug tracer, a configuration loaded from the server's config file, and the device
 * service. Every status method reads that state, so an instance must be built before any call. The
 * per-family methods read one device type's attributes, derive presence and mode flags, and scan
 * the registered devices for one in that family. Transport and protocol queries read config keys,
 * the running EKM server's flags, or a method found by reflection.
 */
package com.ibm.tklm.keyserver.api;

import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.ksinterface.KSStatusInterface;
import com.ibm.tklm.common.util.TKLMUtil;
import com.ibm.tklm.common.vobjects.KLMDevice;
import com.ibm.tklm.common.vobjects.KLMDeviceType;
import com.ibm.tklm.common.vobjects.KLMUserSession;
import com.ibm.tklm.keyserver.ekm.EkmServer;
import com.ibm.tklm.server.api.DeviceService;
import com.ibm.tklm.server.api.ServiceFactory;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

public class KSStatusInterfaceImpl extends KSStatusInterface {

	/**
	 * These static fields are reassigned by every constructor call, so all instances share
	 * whatever the latest init stored.
	 */
	static KMSDebug debug;
	static Config config;
	static final String CLASSNAME = decode("");
	static DeviceService devService;

	// String table, decoded once when the class is loaded
	private static final String[] STRINGS = { decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode("") };

	/**
	 * Each character is XORed with one of five masks chosen by its index modulo 5, so index 7 (7 %
	 * 5 = 2) uses 118 and index 10 wraps back to 119. The interned result lets equal keys share
	 * one String.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 119;
				break;
			case 1:
				mask = 54;
				break;
			case 2:
				mask = 118;
				break;
			case 3:
				mask = 71;
				break;
			default:
				mask = 11;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public KSStatusInterfaceImpl() throws KLMException {
		super();
		init();
	}

	/**
	 * Any exception from the lookups, config loading or service factory is rethrown as a
	 * KLMException carrying only its localized message.
	 */
	private void init() throws KLMException {
		try {
			debug = KMSDebug.getInstance();
			// Config must be loaded here before getTransportProperties, getSPIKEStatus or
			// getKMIPProperties read from it.
			config = Config.getInstance(STRINGS[19]);
			config.init(TKLMUtil.getConfigFile());

			devService = ServiceFactory.getDeviceService();
		} catch (Exception e) {
			throw new KLMException(e.getLocalizedMessage());
		}
	}

	/**
	 * Builds five Boolean flags for one device family from its default device-type attributes and
	 * the registered devices. The session is passed to the device service unchanged and is null
	 * when called through the no-argument overload.
	 */
	public Properties getJagStatus(KLMUserSession session) throws KLMException {
		Properties props = devService.getDeviceTypeAttributes(session,
				KLMDeviceType.DefaultDeviceType.TS3592.ordinal());
		String firstAttr = (String) props.getProperty(STRINGS[17]);
		String secondAttr = (String) props.getProperty(STRINGS[15]);

		// Only presence is tested, so any value counts as set, unlike the non-empty check in
		// getLTOStatus.
		boolean hasFirstAttr = (firstAttr != null) ? true : false;
		boolean hasSecondAttr = (secondAttr != null) ? true : false;

		String modeProperty = (String) props.getProperty(STRINGS[5]);

		// A missing mode becomes 0, making both mode flags false; a mode of "2" gives modeIsOne
		// false and modeIsTwo true. A non-numeric value makes Integer.parseInt throw an unchecked
		// NumberFormatException that leaves this method.
		int mode = (modeProperty != null) ? Integer.parseInt(modeProperty) : 0;
		boolean modeIsOne = (mode == 1) ? true : false;
		boolean modeIsTwo = (mode == 2) ? true : false;

		boolean jagDevices = false;
		Hashtable filters = new Hashtable();
		filters.put(STRINGS[14],
				KLMDeviceType.DefaultDeviceType.TS3592.getDeviceTypeName());
		// The flag turns true once any device's type has this base family; a null or empty list,
		// or types that look up as null, leave it false. The loop does not stop at a match, so
		// every device's type is looked up.
		Collection devices = devService.listDevices(session, (String) null);
		if ((devices != null) && (devices.isEmpty() != true)) {
			Iterator it = devices.iterator();
			while (it.hasNext()) {
				KLMDevice device = (KLMDevice) it.next();
				int deviceType = device.getDeviceType();
				KLMDeviceType type = devService.lookupDeviceType(session,
						deviceType);
				if (type != null) {
					if (type.getBaseDeviceFamily() == KLMDeviceType.BaseDeviceFamily.TS3592
							.ordinal())
						jagDevices = true;
				}
			}
		}

		// Values are Boolean objects, so callers must read them with get(); Properties.getProperty
		// returns null for non-String values.
		Properties extProp = new Properties();
		extProp.put(STRINGS[18], hasFirstAttr);
		extProp.put(STRINGS[16], hasSecondAttr);

		extProp.put(STRINGS[6], modeIsOne);
		extProp.put(STRINGS[4], modeIsTwo);

		extProp.put(STRINGS[9], jagDevices);

		return extProp;
	}

	/**
	 * Same steps and output keys as getJagStatus, for its own device type and base family.
	 */
	public Properties getDs8kStatus(KLMUserSession session)
			throws KLMException {
		Properties props = devService.getDeviceTypeAttributes(session,
				KLMDeviceType.DefaultDeviceType.DS8K.ordinal());
		String firstAttr = (String) props.getProperty(STRINGS[17]);
		String secondAttr = (String) props.getProperty(STRINGS[15]);

		boolean hasFirstAttr = (firstAttr != null) ? true : false;
		boolean hasSecondAttr = (secondAttr != null) ? true : false;

		String modeProperty = (String) props.getProperty(STRINGS[5]);

		int mode = (modeProperty != null) ? Integer.parseInt(modeProperty) : 0;
		boolean modeIsOne = (mode == 1) ? true : false;
		boolean modeIsTwo = (mode == 2) ? true : false;

		boolean ds8kDevices = false;
		Hashtable filters = new Hashtable();
		filters.put(STRINGS[14],
				KLMDeviceType.DefaultDeviceType.DS8K.getDeviceTypeName());
		Collection devices = devService.listDevices(session, (String) null);
		if ((devices != null) && (devices.isEmpty() != true)) {
			Iterator it = devices.iterator();
			while (it.hasNext()) {
				KLMDevice device = (KLMDevice) it.next();
				int deviceType = device.getDeviceType();
				KLMDeviceType type = devService.lookupDeviceType(session,
						deviceType);
				if (type != null) {
					if (type.getBaseDeviceFamily() == KLMDeviceType.BaseDeviceFamily.DS8K
							.ordinal())
						ds8kDevices = true;
				}
			}
		}

		Properties extProp = new Properties();
		extProp.put(STRINGS[18], hasFirstAttr);
		extProp.put(STRINGS[16], hasSecondAttr);

		extProp.put(STRINGS[6], modeIsOne);
		extProp.put(STRINGS[4], modeIsTwo);

		extProp.put(STRINGS[9], ds8kDevices);

		return extProp;
	}

	/**
	 * Reports one attribute flag instead of two, and counts the attribute only when its value is
	 * non-empty.
	 */
	public Properties getLTOStatus(KLMUserSession session) throws KLMException {
		Properties props = devService.getDeviceTypeAttributes(session,
				KLMDeviceType.DefaultDeviceType.LTO.ordinal());
		String attrValue = (String) props.getProperty(STRINGS[8]);

		boolean hasAttrValue = (attrValue != null && attrValue
				.toString().length() > 0) ? true : false;

		String modeProperty = (String) props.getProperty(STRINGS[5]);

		int mode = (modeProperty != null) ? Integer.parseInt(modeProperty) : 0;

		boolean modeIsOne = (mode == 1) ? true : false;
		boolean modeIsTwo = (mode == 2) ? true : false;

		boolean lto = false;
		Collection devices = devService.listDevices(session, (String) null);
		if ((devices != null) && (devices.isEmpty() != true)) {
			Iterator it = devices.iterator();
			while (it.hasNext()) {
				KLMDevice device = (KLMDevice) it.next();
				int deviceType = device.getDeviceType();
				KLMDeviceType type = devService.lookupDeviceType(session,
						deviceType);
				if (type != null) {
					if (type.getBaseDeviceFamily() == KLMDeviceType.BaseDeviceFamily.LTO
							.ordinal())
						lto = true;
				}
			}
		}

		Properties extProp = new Properties();
		extProp.put(STRINGS[7], hasAttrValue);

		extProp.put(STRINGS[6], modeIsOne);
		extProp.put(STRINGS[4], modeIsTwo);

		extProp.put(STRINGS[9], lto);

		return extProp;
	}

	/**
	 * Same steps and output keys as getLTOStatus, for its own device type and base family.
	 */
	public Properties getDS5KStatus(KLMUserSession session)
			throws KLMException {
		Properties props = devService.getDeviceTypeAttributes(session,
				KLMDeviceType.DefaultDeviceType.DS5K.ordinal());
		String attrValue = (String) props.getProperty(STRINGS[8]);

		boolean hasAttrValue = (attrValue != null && attrValue
				.toString().length() > 0) ? true : false;

		String modeProperty = (String) props.getProperty(STRINGS[5]);

		int mode = (modeProperty != null) ? Integer.parseInt(modeProperty) : 0;

		boolean modeIsOne = (mode == 1) ? true : false;
		boolean modeIsTwo = (mode == 2) ? true : false;

		boolean ds5k = false;
		Collection devices = devService.listDevices(session, (String) null);
		if ((devices != null) && (devices.isEmpty() != true)) {
			Iterator it = devices.iterator();
			while (it.hasNext()) {
				KLMDevice device = (KLMDevice) it.next();
				int deviceType = device.getDeviceType();
				KLMDeviceType type = devService.lookupDeviceType(session,
						deviceType);
				if (type != null) {
					if (type.getBaseDeviceFamily() == KLMDeviceType.BaseDeviceFamily.DS5K
							.ordinal())
						ds5k = true;
				}
			}
		}

		Properties extProp = new Properties();
		extProp.put(STRINGS[7], hasAttrValue);

		extProp.put(STRINGS[6], modeIsOne);
		extProp.put(STRINGS[4], modeIsTwo);

		extProp.put(STRINGS[9], ds5k);

		return extProp;
	}

	/**
	 * True only when the EKM server reports exactly 1; any other value gives false. The SSL and
	 * TCP checks below follow the same rule.
	 */
	public boolean getKeyStoresInitializedState() throws KLMException {
		if (EkmServer.getInstance().getEKMKeyStoresInitd() == 1) {
			return true;
		} else {
			return false;
		}
	}

	public boolean getSSLTransportsInitializedState() throws KLMException {
		if (EkmServer.getInstance().getSslTransportStarted() == 1) {
			return true;
		} else {
			return false;
		}
	}

	public boolean getTCPTransportsInitializedState() throws KLMException {
		if (EkmServer.getInstance().getTcpTransportStarted() == 1) {
			return true;
		} else {
			return false;
		}
	}

	public Properties getTransportProperties() throws KLMException {

		String firstSetting = (String) config.get(STRINGS[0]);
		String secondSetting = (String) config.get(STRINGS[2]);
		String thirdSetting = (String) config.get(STRINGS[1]);

		Properties transportProperties = new Properties();
		// Each put is guarded because Properties, as a Hashtable, throws NullPointerException on a
		// null value, so unset settings are left out.
		if (firstSetting != null)
			transportProperties.put(STRINGS[0], firstSetting);
		if (secondSetting != null)
			transportProperties.put(STRINGS[2], secondSetting);
		if (thirdSetting != null)
			transportProperties.put(STRINGS[1], thirdSetting);
		return transportProperties;
	}

	public Properties getSPIKEStatus() throws KLMException {
		// Get Spike Properties from config file
		String spikeStatus = (String) config.get(STRINGS[3]);

		Properties spikeStatusProps = new Properties();
		if (spikeStatus != null)
			spikeStatusProps.put(STRINGS[3], spikeStatus);

		return spikeStatusProps;
	}

	/**
	 * Gives the same single setting as getSPIKEStatus, in a separate map.
	 */
	public Properties getSPIKEProperties() throws KLMException {
		// Get Spike Properties from config file
		String spikeStatus = (String) config.get(STRINGS[3]);

		Properties spikeStatusProps = new Properties();
		if (spikeStatus != null)
			spikeStatusProps.put(STRINGS[3], spikeStatus);

		return spikeStatusProps;
	}

	public boolean getKMIPStatus() throws KLMException {
		try {
			Class c_null[] = null;

			// Static no-argument method looked up by name and invoked reflectively
			Class classdef = Class.forName(STRINGS[11]);
			Method m = classdef.getMethod(STRINGS[10], c_null);
			// The result is cast to Boolean and unboxed; a null return throws
			// NullPointerException, which the catch handles like any other failure.
			return (Boolean) m.invoke(null, (Object[]) null);
		} catch (Exception e) {
			debug.trace(STRINGS[13], CLASSNAME, STRINGS[12], e);
			throw new KLMException(e.getMessage());
		}
	}

	/**
	 * Returns the one KMIP setting, or an empty map when it is unset.
	 */
	public Properties getKMIPProperties() throws KLMException {
		String kmipSetting = (String) config.get(STRINGS[20]);

		Properties kmipProperties = new Properties();
		if (kmipSetting != null)
			kmipProperties.put(STRINGS[20], kmipSetting);
		return kmipProperties;
	}

	/**
	 * These overloads pass a null session to the session-taking versions.
	 */
	public Properties getJagStatus() throws KLMException {
		return getJagStatus(null);
	}

	public Properties getLTOStatus() throws KLMException {
		return getLTOStatus(null);
	}

	public Properties getDS5KStatus() throws KLMException {
		return getDS5KStatus(null);
	}

	public Properties getDs8kStatus() throws KLMException {
		return getDs8kStatus(null);
	}
}
