package com.ibm.tklm.keyserver.ekm.datacollection;

import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.exception.NoKeyToServeException;
import com.ibm.tklm.common.vobjects.KLMKey;
import com.ibm.tklm.common.vobjects.KeyState;
import com.ibm.tklm.keyserver.ekm.EkmServer2;
import com.ibm.tklm.server.api.ServiceFactory;

import java.util.Collection;

/**
 * What the EKM keystore holds for a device type: chooseDKI picks the data key that a device of
 * the type gets when it names none, the first active key of the type by alias.
 */
public class EKMKeyStoreInfoProvider {

	private static EKMKeyStoreInfoProvider instance;

	private final EkmServer2 session;

	private EKMKeyStoreInfoProvider(EkmServer2 session) {
		this.session = session;
	}

	public static synchronized EKMKeyStoreInfoProvider getInstance(EkmServer2 session) {
		if (instance == null || instance.session != session) {
			instance = new EKMKeyStoreInfoProvider(session);
		}
		return instance;
	}

	public KLMKey chooseDKI(int deviceType) throws KLMException {
		KLMKey template = new KLMKey();
		template.setDeviceType(deviceType);
		template.setState(KeyState.ACTIVE);
		Collection<KLMKey> keys = ServiceFactory.getKeyOperationService().searchKeys(null, template);
		if (keys.isEmpty()) {
			throw new NoKeyToServeException("No active key for device type " + deviceType);
		}
		return keys.iterator().next();
	}

	/**
	 * The low size bytes of the value, big-endian.
	 */
	public static byte[] LongToByteArray(long value, int size) {
		byte[] bytes = new byte[size];
		for (int i = size - 1; i >= 0; i--) {
			bytes[i] = (byte) value;
			value >>= 8;
		}
		return bytes;
	}
}
