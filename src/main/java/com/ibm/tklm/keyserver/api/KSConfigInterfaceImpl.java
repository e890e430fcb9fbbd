package com.ibm.tklm.keyserver.api;

import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.keystore.TKLMSSLInterface;
import com.ibm.tklm.common.ksinterface.KSConfigInterface;
import com.ibm.tklm.common.util.TKLMUtil;
import com.ibm.tklm.keyserver.ekm.EkmServer;
import com.ibm.tklm.keyserver.ekm.EkmServer2;

import java.util.Enumeration;
import java.util.Properties;

public class KSConfigInterfaceImpl extends KSConfigInterface {

	static Config config;

	static KMSDebug debug;

	final static String CONFIG_KS = decode("V\\F|_?4\nU,S");

	final static String TCP_PORT = decode("[\\^qWW1M,S");

	final static String SSL_PORT = decode("_\\]+NWCX\nU,S");

	final static String KMIP_SSL_PORT = decode("O255I\tT\\\\\bP,S");

	final static String SSL = decode("U\\S,S");

	final static String SSL_CERT = decode("T\\^\t]Q@1U^M,S");

	final static String SYMMETRIC_KEYSET = decode("YZ_5R/Y;Q^\t]2SK]5S");

	final static String GLOBAL_ALIAS1 = decode("OM3K,D]\'l_z`=Dez%`h/!w^OM3K,D\t]\'@A,D");

	final static String GLOBAL_ALIAS2 = decode("OM3K,D]\'l_z`=Dez%`h/!~YM^\"PO3K,D\t]\'=R6X+");

	final static String GLOBAL_DISK_ALIAS1 = decode("OM3K,D]\'l_z`=Dez%`h/!w^OM3K,D\t]\'FJ&EPL");

	final static String GLOBAL_DISK_ALIAS2 = decode("OM3K,D]\'l_z`=Dez%`h/!~YM^\"PO3K,D\t]\'<\n/W(+*[9");

	final static String ENC_KS_PASSWORD = decode("ir@WK+]M5F;_PW1ka");

	final static String DEBUG_FILE = decode("H;X:?W!=M,[\\^b][-H?!S1C^+S");

	final static String JAG_GUI_STATUS = decode("W7=_/1W*?8KQ5T*Y]/l!^c_.S7c\t*K;R<=J,_z\\S");

	final static String LTO_GUI_STATUS = decode("^MGW_/1W*?8KQ5T*Y]/l!^c_.S7c\t*K;R<=J,_z\\S");

	final static String DS8K_GUI_STATUS = decode("@3_2T/1W*?8KQ5T*Y]/l!^c_.S7c\t*K;R<=J,_z\\S");

	final static String HW_PROT_SYMM_KEYS = decode("c^@P7W4J]0,,\"K;J\"+]^[4S\\,_9`Q<8+*K6W:,a");

	final static String SPIKE_ALIAS = decode("_K_O[Q]?<]R:>_UY8Q:W>S]?:]R:NO");

	final static String BROWSE_ROOT_DIR = decode("V0_[(^M?:Y'<W,Y.1W7_Z9:X?I@_VDX1W6EV");

	final static String SYSTEM_READ_ONLY = decode("P0SK)2E\n^O>4K\n<\'IN>MT8KRU-");

	final static String[] propsToDelete = { SSL_CERT, SYMMETRIC_KEYSET, GLOBAL_ALIAS1, GLOBAL_ALIAS2, GLOBAL_DISK_ALIAS1, HW_PROT_SYMM_KEYS,
	        JAG_GUI_STATUS, LTO_GUI_STATUS, DS8K_GUI_STATUS, SPIKE_ALIAS };

	public static final int ACTION_REFRESH_SERVER = 1;

	public static final int ACTION_REFRESH_CONFIG = 2;

	public static final int ACTION_REFRESH_CONFIG_RESTART_APP = 3;

	public static final int ACTION_NO_DELETE_DEFAULT_PROP = 4;

	public static final int STATUS_SUCCESS = 0;

	public static final int STATUS_FAIL = 1;

	public static final int STATUS_RESTART_APP = 2;

	public static final int STATUS_NO_DELETE_DEFAULT_PROP = 3;

	final static String CLASSNAME = decode("7]/[Q+Q,Y$KQ@5D,22(M@\nYSQ#YPQ");

	// component name passed first to every debug call
	private final static String COMPONENT = decode("");

	/**
	 * Decodes an obfuscated string literal by XOR-ing each character with a
	 * repeating five-value mask.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 113;
				break;
			case 1:
				mask = 42;
				break;
			case 2:
				mask = 29;
				break;
			case 3:
				mask = 41;
				break;
			default:
				mask = 78;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public KSConfigInterfaceImpl() throws KLMException {
		init();
	}

	private void init() throws KLMException {
		debug = KMSDebug.getInstance();
	}

	/**
	 * Update a collection of properties in Config.
	 * 
	 * @param props
	 *            Properties to associate with this object
	 * @throws KLMException
	 * @return int
	 */
	public synchronized int updateConfig(Properties props) throws KLMException {
		final String methodName = decode("-\\Y\\@D!K_");
		int action = 0;
		int status = STATUS_SUCCESS;
		debug.entry(COMPONENT, CLASSNAME, methodName);
		try {
			System.out.println(decode("%_X)\'R:=Y;1K]V"));
			Config config = Config.getInstance();
			Enumeration e = props.keys();
			String key = "";

			debug.trace(COMPONENT, CLASSNAME, methodName, decode("9]\\*<\\N8JL4\\]5_\n4*^MY)G<6@[5_"));

			// convert alias to lower case to ignore case
			while (e.hasMoreElements()) {
				key = (String) e.nextElement();
				if (key.equals(GLOBAL_ALIAS1) || key.equals(GLOBAL_ALIAS2) || key.equals(SSL_CERT)) {
					props.setProperty(key, props.getProperty(key).toLowerCase());
				}
			}

			e = props.keys();
			while (e.hasMoreElements()) {
				key = (String) e.nextElement();
				debug.trace(COMPONENT, CLASSNAME, methodName, props.getProperty(key));
				if (key.equals(CONFIG_KS)) { // Keystore file name
					if (config.get(key) == null) {
						debug.trace(COMPONENT, CLASSNAME, methodName, decode("% [5\\5S+\to:U,Y$KQ@5D,22(M@YSQ#YPQo+")
						        + key);
						action = ACTION_REFRESH_SERVER;
					} else {
						action = ACTION_REFRESH_CONFIG_RESTART_APP;
					}
					continue;
				} else if (key.equals(TCP_PORT) || key.equals(SSL_CERT) || key.equals(SSL_PORT) || key.equals(KMIP_SSL_PORT)) { // tcp
					if (config.get(key) == null) { // just add the parameters
						debug.trace(COMPONENT, CLASSNAME, methodName, decode("% [5\\5S+\to:U,Y$KQ@5D,22(M@YSQ#YPQo+")
						        + key);
						if (action != ACTION_REFRESH_CONFIG_RESTART_APP)
							action = ACTION_REFRESH_SERVER;
						continue;
					} else {
						debug.trace(COMPONENT, CLASSNAME, methodName, decode("*C!_%`]/_*\t=G?8N\'_]\n [\\/"));
						action = ACTION_REFRESH_CONFIG_RESTART_APP;
					}
				} else if (isDefaultUpdateKey(key)) {
					action = ACTION_REFRESH_CONFIG_RESTART_APP;
					continue;
				} else if (key.equals(ENC_KS_PASSWORD)) {
					debug.trace(COMPONENT, CLASSNAME, methodName, decode("*V@[\\ Y[1\\_sUQ>\\S+y,#I)`(sI@Z>Q") + key);
					status = STATUS_FAIL;
					return status;
				} else if (key.equals(BROWSE_ROOT_DIR) || key.equals(SYSTEM_READ_ONLY)) {
					action = ACTION_REFRESH_CONFIG_RESTART_APP;
					continue;
				}

				else {
					if (action != ACTION_REFRESH_CONFIG_RESTART_APP)
						action = ACTION_REFRESH_CONFIG;
				}
			}
			debug.trace(COMPONENT, CLASSNAME, methodName, decode("A]5S+'U*>\\e") + action);
			Enumeration keys = props.keys();

			while (keys.hasMoreElements()) {
				key = (String) keys.nextElement();
				config.add(key, props.get(key));

			}
			config.write();
			config.reload();

			switch (action) {
			case ACTION_REFRESH_SERVER:
				doRefreshServer();
				break;
			case ACTION_REFRESH_CONFIG:
				doRefreshConfig();
				break;
			case ACTION_REFRESH_CONFIG_RESTART_APP:
				doRefreshConfig(); // Reload the config
				status = STATUS_RESTART_APP;
				break;
			}
		} catch (Exception e) {
			debug.trace(COMPONENT, CLASSNAME, methodName, e);
			action = ACTION_REFRESH_SERVER;
			throw new KLMException(e);
		}
		debug.exit(COMPONENT, CLASSNAME, methodName);
		return status;
	}

	public synchronized int updateConfiguration(Properties props) throws KLMException {
		final String methodName = decode("-\\Y\\@D!K_");
		int action = 0;
		int status = STATUS_SUCCESS;
		debug.entry(COMPONENT, CLASSNAME, methodName);
		try {
			Config config = Config.getInstance();
			Enumeration e = props.keys();
			String key = "";

			debug.trace(COMPONENT, CLASSNAME, methodName, decode("9]\\*<\\N8JL4\\]5_\n4*^MY)G<6@[5_"));

			// convert alias to lower case to ignore case
			while (e.hasMoreElements()) {
				key = (String) e.nextElement();
				if (key.equals(GLOBAL_ALIAS1) || key.equals(GLOBAL_ALIAS2) || key.equals(SSL_CERT)) {
					props.setProperty(key, props.getProperty(key).toLowerCase());
				}
			}

			e = props.keys();
			while (e.hasMoreElements()) {
				key = (String) e.nextElement();
				debug.trace(COMPONENT, CLASSNAME, methodName, props.getProperty(key));
				if (key.equals(CONFIG_KS)) { // Keystore file name
					if (config.get(key) == null) {
						debug.trace(COMPONENT, CLASSNAME, methodName, decode("% [5\\5S+\to:U,Y$KQ@5D,22(M@YSQ#YPQo+")
						        + key);
						action = ACTION_REFRESH_SERVER;
					} else {
						action = ACTION_REFRESH_CONFIG_RESTART_APP;
					}
					continue;
				} else if (key.equals(TCP_PORT) || key.equals(SSL_CERT) || key.equals(SSL_PORT) || key.equals(KMIP_SSL_PORT)) { // tcp
					if (config.get(key) == null) { // just add the parameters
						debug.trace(COMPONENT, CLASSNAME, methodName, decode("% [5\\5S+\to:U,Y$KQ@5D,22(M@YSQ#YPQo+")
						        + key);
						if (action != ACTION_REFRESH_CONFIG_RESTART_APP)
							action = ACTION_REFRESH_SERVER;
						continue;
					} else {
						debug.trace(COMPONENT, CLASSNAME, methodName, decode("*C!_%`]/_*\t=G?8N\'_]\n [\\/"));
						action = ACTION_REFRESH_CONFIG_RESTART_APP;
					}
				} else if (isDefaultUpdateKey(key)) {
					action = ACTION_REFRESH_CONFIG_RESTART_APP;
					continue;
				} else if (key.equals(ENC_KS_PASSWORD)) {
					debug.trace(COMPONENT, CLASSNAME, methodName, decode("*V@[\\ Y[1\\_sUQ>\\S+y,#I)`(sI@Z>Q") + key);
					status = STATUS_FAIL;
					return status;
				} else if (key.equals(BROWSE_ROOT_DIR) || key.equals(SYSTEM_READ_ONLY)) {
					action = ACTION_REFRESH_CONFIG_RESTART_APP;
					continue;
				} else {
					if (action != ACTION_REFRESH_CONFIG_RESTART_APP)
						action = ACTION_REFRESH_CONFIG;
				}
			}
			debug.trace(COMPONENT, CLASSNAME, methodName, decode("A]5S+'U*>\\e") + action);
			Enumeration keys = props.keys();

			while (keys.hasMoreElements()) {
				key = (String) keys.nextElement();
				config.add(key, props.get(key));

			}
			config.write();
			config.reload();

			switch (action) {
			case ACTION_REFRESH_SERVER:
				debug.trace(COMPONENT, CLASSNAME, methodName, decode("2_E`\t*^MY)G<6@s6U_-^)@/,U/Y*\t=G?8N\'s")
				        + decode("#Y(N5]\'*TZ]*^BU>"));
				break;
			case ACTION_REFRESH_CONFIG:
				debug.trace(COMPONENT, CLASSNAME, methodName, decode("D>\\-|S4R){ =ZP\'"));
				break;
			case ACTION_REFRESH_CONFIG_RESTART_APP:
				status = STATUS_RESTART_APP;
				debug.trace(COMPONENT, CLASSNAME, methodName, decode("LMU[J(T\" @,_x\'4P=+O;7KM\\ Y)I4\"T/ T"));
				break;
			}
		} catch (Exception e) {
			debug.trace(COMPONENT, CLASSNAME, methodName, e);
			action = ACTION_REFRESH_SERVER;
			throw new KLMException(e);
		}
		debug.exit(COMPONENT, CLASSNAME, methodName);
		return status;
	}

	/**
	 * Delete a collection of properties in Config.
	 * 
	 * @param props
	 *            Properties to associate with this object
	 * @throws KLMException
	 * @return int
	 */
	public synchronized int deleteConfig(Properties props) throws KLMException {
		final String methodName = decode("R4R.J;X4\"");
		int status = STATUS_SUCCESS;
		int action = 0;
		debug.entry(COMPONENT, CLASSNAME, methodName, new Object[] { props });
		try {
			Config config = (EkmServer2.getInstance()).getConfig();
			Enumeration e = props.keys();
			String key = "";

			debug.trace(COMPONENT, CLASSNAME, methodName, decode("9]\\*<\\N(4P8_]58U>\\M("));

			while (e.hasMoreElements()) {
				key = (String) e.nextElement();
				if (key.equals(ENC_KS_PASSWORD)) {
					status = STATUS_NO_DELETE_DEFAULT_PROP;
					return status;
				}
				if (isDefaultKey(key)) {
					status = STATUS_NO_DELETE_DEFAULT_PROP;
					return status;
				}

				if (key.equals(DEBUG_FILE)) {
					status = STATUS_NO_DELETE_DEFAULT_PROP;
					return status;
				} else if (key.equals(CONFIG_KS) || key.equals(TCP_PORT) || key.contains(SSL)) { // tcp
					action = ACTION_REFRESH_CONFIG_RESTART_APP;
					continue;
				} else {
					if (action != ACTION_REFRESH_CONFIG_RESTART_APP)
						action = ACTION_REFRESH_CONFIG;
				}

			}
			debug.trace(COMPONENT, CLASSNAME, methodName, decode("A]5S+'U*>\\e") + action);

			Enumeration keys = props.keys();

			while (keys.hasMoreElements()) {
				key = (String) keys.nextElement();
				config.delete(key);
			}

			if (props.containsKey(CONFIG_KS)) {
				for (int i = 0; i < propsToDelete.length; i++) {
					config.delete(propsToDelete[i]);
				}
			}

			config.write();

			switch (action) {
			case ACTION_REFRESH_CONFIG:
				doRefreshConfig(); // Reload the config
				break;
			case ACTION_REFRESH_CONFIG_RESTART_APP:
				status = STATUS_RESTART_APP;
				doRefreshConfig(); // Reload the config
				break;
			}
		} catch (Exception e) {
			debug.trace(COMPONENT, CLASSNAME, methodName, e);
			action = ACTION_REFRESH_SERVER;
			throw new KLMException(e);
		}
		debug.exit(COMPONENT, CLASSNAME, methodName, status);
		return status;
	}

	public synchronized int deleteConfiguration(Properties props) throws KLMException {
		final String methodName = decode("R4R.J;X4\"");
		int status = STATUS_SUCCESS;
		int action = 0;
		debug.entry(COMPONENT, CLASSNAME, methodName, new Object[] { props });
		try {
			Config config = Config.getInstance();
			Enumeration e = props.keys();
			String key = "";

			debug.trace(COMPONENT, CLASSNAME, methodName, decode("9]\\*<\\N(4P8_]58U>\\M("));

			while (e.hasMoreElements()) {
				key = (String) e.nextElement();
				if (key.equals(ENC_KS_PASSWORD)) {
					status = STATUS_NO_DELETE_DEFAULT_PROP;
					return status;
				}
				if (isDefaultKey(key)) {
					status = STATUS_NO_DELETE_DEFAULT_PROP;
					return status;
				}

				if (key.equals(DEBUG_FILE)) {
					status = STATUS_NO_DELETE_DEFAULT_PROP;
					return status;
				} else if (key.equals(CONFIG_KS) || key.equals(TCP_PORT) || key.contains(SSL)) { // tcp
					action = ACTION_REFRESH_CONFIG_RESTART_APP;
					continue;
				} else {
					if (action != ACTION_REFRESH_CONFIG_RESTART_APP)
						action = ACTION_REFRESH_CONFIG;
				}

			}
			debug.trace(COMPONENT, CLASSNAME, methodName, decode("A]5S+'U*>\\e") + action);

			Enumeration keys = props.keys();

			while (keys.hasMoreElements()) {
				key = (String) keys.nextElement();
				config.delete(key);
			}

			if (props.containsKey(CONFIG_KS)) {
				for (int i = 0; i < propsToDelete.length; i++) {
					config.delete(propsToDelete[i]);
				}
			}

			config.write();

			switch (action) {
			case ACTION_REFRESH_CONFIG:
				debug.trace(COMPONENT, CLASSNAME, methodName, decode("D>\\-|S4R){ =ZP\'"));
				break;
			case ACTION_REFRESH_CONFIG_RESTART_APP:
				status = STATUS_RESTART_APP;
				debug.trace(COMPONENT, CLASSNAME, methodName, decode("D>\\-|S4R){ =ZP\'"));
				break;
			}
		} catch (Exception e) {
			debug.trace(COMPONENT, CLASSNAME, methodName, e);
			action = ACTION_REFRESH_SERVER;
			throw new KLMException(e);
		}
		debug.exit(COMPONENT, CLASSNAME, methodName, status);
		return status;
	}

	public boolean isDefaultKey(String key) {
		return (key.equals(BROWSE_ROOT_DIR) || key.equals(ENC_KS_PASSWORD) || key.equals(decode("")) || key
		        .equals(SYSTEM_READ_ONLY)) ? true : false;
	}

	public boolean isDefaultUpdateKey(String key) {
		return (key.equals(BROWSE_ROOT_DIR) || key.equals(SYSTEM_READ_ONLY)
		        || key.equals(DEBUG_FILE) || key.equals(JAG_GUI_STATUS) || key.equals(LTO_GUI_STATUS)) ? true : false;
	}

	private synchronized void doRefreshServer() throws KLMException {
		final String methodName = decode("6Q,^\"KK");
		// refresh ekmserver/keymanager
		EkmServer.getInstance().refreshAll();
		// refresh ksserver
		try {
			String className = null;
			className = decode("A)H8(E`%/wq.N\\l8_O-xR++NVlL6Z:p1ME6JBY3g2&L");
			TKLMSSLInterface tklmsslinterface = (TKLMSSLInterface) Class.forName(className).newInstance();
			tklmsslinterface.refreshAll();
		} catch (Exception e) {
			debug.trace(COMPONENT, CLASSNAME, methodName, e);
			throw new KLMException(e.getMessage());
		}
	}

	private synchronized void doRefreshConfig() throws KLMException {
		(EkmServer2.getInstance()).reload();
	}

}
