/*
 * Gives key store, key, key group, device, machine identity and pending-device lookups one shared
 * entry point, and each request is passed to a server service object. getInstance builds the
 * single instance. Its constructor fills the static service fields that every instance method
 * calls through, so no lookup can run before getInstance succeeds. Most device methods take a
 * serial number as hex text, turn it into bytes and then into a string, and only then query the
 * device service. Log and error texts come from a table that is deciphered once when the class
 * loads, and getNextActiveKey takes keys from a group under a shared lock.
 */
package com.ibm.tklm.keyserver.ekm.km;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.DeviceNotFoundException;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.exception.NoKeyToServeException;
import com.ibm.tklm.common.util.TKLMUtil;
import com.ibm.tklm.common.vobjects.KLMDevice;
import com.ibm.tklm.common.vobjects.KLMDeviceAudit;
import com.ibm.tklm.common.vobjects.KLMDeviceType;
import com.ibm.tklm.common.vobjects.KLMGroup;
import com.ibm.tklm.common.vobjects.KLMKey;
import com.ibm.tklm.common.vobjects.KLMKeyGroup;
import com.ibm.tklm.common.vobjects.KLMKeyStore;
import com.ibm.tklm.common.vobjects.KLMMachineDevice;
import com.ibm.tklm.common.vobjects.KLMMachineIdentifier;
import com.ibm.tklm.common.vobjects.KeyState;
import com.ibm.tklm.server.api.DeviceService;
import com.ibm.tklm.server.api.GroupService;
import com.ibm.tklm.server.api.KeyOperationService;
import com.ibm.tklm.server.api.MachineIdentityService;
import com.ibm.tklm.server.api.PendingAutoService;
import com.ibm.tklm.server.api.ServiceFactory;
import com.ibm.tklm.server.api.spi.impl.KeyStoreServiceImpl;
import com.ibm.tklm.server.db.ejb.DataStoreLocal;

import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The unchecked suppression covers the raw Collection, List and Map types used by methods such as
 * getKeyGroups, getKeyGroupNames and createDeviceAudit.
 */
@SuppressWarnings("unchecked")
public class KeyManagerFacade {
	/**
	 * The service fields are static but are assigned only by the private constructor, so they stay
	 * null until getInstance first succeeds; after that, every caller shares them.
	 */
	static KeyStoreServiceImpl keyStoreService;
	static GroupService groupService;
	static KeyOperationService keyOperationService;
	static DeviceService deviceService;
	static MachineIdentityService machineIdentityService;
	static PendingAutoService pendingAutoService;
	static KMSDebug debug = KMSDebug.getInstance();
	static final String className = KeyManagerFacade.class.getName();
	static KeyManagerFacade instance = null;
	
	/**
	 * These constants are the map keys that createDeviceAudit reads audit attributes under. They
	 * are computed by decipher while the class is initialized, which works because decipher reads
	 * no static state.
	 */
	public static final String dkiKey = decipher("");
	public static final String wwnKey = decipher("");
	public static final String deviceTypeNameKey = decipher("");
	public static final String timeStampKey = decipher("");
	public static final String serialNumberKey = decipher("");
	public static final String volumeSerialNumberKey = decipher("");
	public static final String attributesKey = decipher("");
	public static final String keyAlias2Key = decipher("");
	public static final String keyAlias1Key = decipher("");

	// Enciphered text table, deciphered once when the class is loaded
	private static final String[] strings = decipherAll(new String[] {
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "" });

	/**
	 * The lock is static, so only one thread at a time can step through any group's next-key
	 * rotation in getNextActiveKey.
	 */
	private static final Object lock = new Object();
	
	/**
	 * The order of these seven names is the slot layout that addDevice passes to the device
	 * service: slot 0 holds the encoded certificate, slot 1 the machine ID, and slots 2 to 6
	 * string attributes read from the caller's map. Entry 0 is also the key addDevice uses to
	 * fetch the X509Certificate.
	 */
	private String[] certificateAttributeNames = new String[] {strings[37],
			strings[42], strings[40], strings[39], strings[38], strings[36],
			strings[41] };
	
	static final String loggerName = KeyManagerFacade.class.getName();
	/**
	 * Set by the constructor and used only by createDeviceAudit to store audit records.
	 */
	private DataStoreLocal dataStore = null;

	/**
	 * Each character is XORed with a mask picked by its position modulo 5, so the masks repeat
	 * every five characters. For example, index 7 gives 7 % 5 = 2 and mask 57, and index 10 gives
	 * 0 and mask 31. Because XOR undoes itself, applying decipher twice returns the input. The
	 * result is interned, so equal texts share one String instance.
	 */
	private static String decipher(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 31;
					break;
				case 1:
					mask = 41;
					break;
				case 2:
					mask = 57;
					break;
				case 3:
					mask = 73;
					break;
				default:
					mask = 97;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Returns a new array of the same length in which entry i is decipher(texts[i]); the input
	 * array is left unchanged.
	 */
	private static String[] decipherAll(String[] texts) {
		String[] result = new String[texts.length];
		for (int i = 0; i < texts.length; i++) {
			result[i] = decipher(texts[i]);
		}
		return result;
	}
	
	/**
	 * Looks up the local data store and gets each service from ServiceFactory. If any call throws,
	 * the KLMException reaches getInstance and no instance is stored.
	 */
	private KeyManagerFacade() throws KLMException {
		dataStore = DataStoreLocator.getLocalDataStore();
		keyStoreService = new KeyStoreServiceImpl();
		groupService = ServiceFactory.getGroupService();
		keyOperationService = ServiceFactory.getKeyOperationService();
		deviceService = ServiceFactory.getDeviceService();
		machineIdentityService = ServiceFactory.getMachineIdentityService();
		pendingAutoService = ServiceFactory.getPendingAutoService();
	}
	
	/**
	 * The method is synchronized on the class, so two threads cannot each build an instance. If
	 * construction fails, instance stays null and the next call tries again.
	 */
	public synchronized static KeyManagerFacade getInstance() throws KLMException {
		
		if (instance == null)
			instance = new KeyManagerFacade();
		
		return instance;
	}
	
	/**
	 * getKeyStorePassword
	 * @param keyStoreName
	 */
	public String getKeyStorePassword(String keyStoreName) throws KLMException {		
		// A null name fails before the lookup. The key store's password value is then returned as
		// a new String.
		final String methodName = strings[54];
        debug.entry(strings[11],className, methodName, new Object[]{keyStoreName});
		
		if (keyStoreName == null) {			
			throw new KLMException(strings[43]);
		}
		KLMKeyStore keyStore = null;
		try 
		{
			keyStore = keyStoreService.getKeyStoreByName(keyStoreName);
		}
		catch (KLMException exp)
		{
			throw exp;
		}
		return new String(keyStore.getKeyStorePwd());
	}	
	
	/**
	 * getKeyStoreByName
	 * @param keyStoreName
	 * @throws KLMException
	 */
	public KLMKeyStore getKeyStoreByName(String keyStoreName) throws KLMException {
		// Adds only a null-name check in front of the key store service lookup. Service exceptions
		// pass through unchanged.
		if (keyStoreName == null) {
			throw new KLMException(strings[43]);
		}
		KLMKeyStore keyStore = null;
		try 
		{
			keyStore = keyStoreService.getKeyStoreByName(keyStoreName);
		}
		catch (KLMException exp)
		{
			throw exp;
		}
		return keyStore;
	}
	
	/**
	 * getKeyStoreByUuid
	 * @param keyStoreUuid
	 * @throws KLMException
	 */
	public KLMKeyStore getKeyStoreByUuid(String keyStoreUuid) throws KLMException {
		// Same pattern as the name lookup, but a null UUID raises its own message, strings[60].
		if (keyStoreUuid == null) {
			throw new KLMException(strings[60]);
		}
		KLMKeyStore keyStore = null;
		try 
		{
			keyStore = keyStoreService.getKeyStoreByUuid(keyStoreUuid);
		}
		catch (KLMException exp)
		{
			throw exp;
		}
		return keyStore;
	}
	
	
	/**
	 * getKeyStoreUuid
	 * @param keyStoreName
	 * @throws KLMException
	 */
	public String getKeyStoreUuid(String keyStoreName) throws KLMException {

		// Looks the store up by name and returns its UUID wrapped in a new String.
		if (keyStoreName == null) {
			throw new KLMException(strings[43]);
		}
		KLMKeyStore keyStore = null;
		try 
		{
			keyStore= keyStoreService.getKeyStoreByName(keyStoreName);
			return new String(keyStore.getKeyStoreUuid());
		}
		catch (KLMException exp)
		{
			throw exp;
		} 
	}	

	
	/**
	 * Looks up the single key with the given alias in a key store.
	 * @param keyStoreName
	 * @param keyAlias
	 * @throws KLMException if no key or more than one key matches
	 */
	private KLMKey findKeyByAlias(String keyStoreName, String keyAlias, int index) throws KLMException {
	    
		// Builds a KLMKey template with only the alias and key store name set, then searches with
		// it. A null result raises strings[27]. Any other count except exactly one, including an
		// empty collection or duplicate aliases, raises strings[26].
		KLMKey propKey = new KLMKey();
		Collection<KLMKey> keys;
		
		propKey.setAlias(keyAlias);
		propKey.setKeyStoreName(keyStoreName);
		keys = keyOperationService.searchKeys(null, propKey);
		if (keys == null) {
			throw new KLMException(strings[27] + keyAlias);
		}
		if (keys.size() != 1) {
			throw new KLMException(strings[26] + keyAlias);
		}
		return keys.iterator().next();
	}
	
	/**
	 * getKey
	 * @param keyUUID
	 * @throws KLMException
	 */
	public KLMKey getKey(String keyUUID) throws KLMException {
		
		// Loads one key by UUID through the key operation service. Nothing is checked here.
		return keyOperationService.searchKey(null, keyUUID);
	}
	
	/**
	 * getKeyGroups
	 * @param keyAlias
	 * @throws KLMException
	 */
	public Collection getKeyGroups(String keyAlias) throws KLMException {
		
		// Filters groups of the KEY type by the given alias and returns the service's collection
		// as is.
		return groupService.getGroups(null,KLMGroup.GROUP_TYPE.KEY.getGroupType(), keyAlias);

	}
	
	/**
	 * getKeyGroupNames
	 * @param keyAlias
	 * @throws KLMException
	 */
	public Collection getKeyGroupNames(String keyAlias) throws KLMException {
		
		Collection<KLMGroup> groups = groupService.getGroups(null,KLMGroup.GROUP_TYPE.KEY.getGroupType(), keyAlias);
		// Always returns a list, which is empty when the service returns null, so callers need no
		// null check.
		List grpNames = new ArrayList();
		
		if (groups != null) {
			for (KLMGroup group: groups)
				grpNames.add(group.getGroupName());
		}
		
		return grpNames;

	}	

	/*getNextActiveKey
	 * @param groupName
	 * @return next active KLMKey of the group, or null if there is none
	 * @throws NoKeyToServeException,KLMException
	 */	
	public KLMKey getNextActiveKey(final String groupName, final String deviceType) throws NoKeyToServeException, KLMException{
		// Returns the group's next key in ACTIVE or LIMITED_ACTIVE state, or null when none of the
		// keys it visits qualifies. A missing group, a group with no keys, or a null from the
		// rotation each raise a different KLMException.
		final String methodName = strings[50];
		debug.entry(strings[8],loggerName, methodName, new Object[] { groupName });
		
		int count=0;
		KLMKey nextKey = null;
		KLMKeyGroup group = new KLMKeyGroup();
		group.setType(KLMGroup.GROUP_TYPE.KEY.getGroupType());
		group.setGroupName(groupName);
		// An unknown device type name becomes -1, so the group lookup searches with that type
		// value instead of failing here. The group methods below use the same fallback.
		KLMDeviceType devType = deviceService.lookupDeviceType(null, deviceType);
		if (devType != null) {
			group.setDeviceType(devType.getInstanceId());
		} else {
			group.setDeviceType(-1); 
		}
		
	    group = (KLMKeyGroup) groupService.getGroup(null, group);

		
		if (group == null)
			throw new KLMException(strings[53]);
		// The size of the key ID list caps how many rotation steps the loop below may take.
		List<String> keaysList = group.getKeyIDs();
		if (keaysList == null || keaysList.size() == 0)
			throw new KLMException(strings[52]);
		
		//
		// only one thread at a time may take the next key from a group
		//
		synchronized(lock) {
			// Each getToBeNextKey call moves the group to another key. The loop stops at the first
			// active or limited-active key, or after as many steps as the group has keys. For
			// example, with 3 keys of which only the third is active, count reaches 3 and that key
			// is returned. If none is active, the loop also ends at count 3, on an inactive key.
			do {
				if (( nextKey = groupService.getToBeNextKey(null, group)) == null)
					throw new KLMException(strings[51]);
				count++;
			} while ((nextKey.getState() != KeyState.ACTIVE) && (nextKey.getState() != KeyState.LIMITED_ACTIVE ) && (count <keaysList.size()));
		}
		
		// Reached when every step landed on an inactive key. The check is repeated because the
		// loop can also end on the count limit.
		if (nextKey.getState() != KeyState.ACTIVE && nextKey.getState() != KeyState.LIMITED_ACTIVE) {
			//There is no active key in the group
			debug.exit(strings[8],loggerName, methodName, strings[49]);
			return null;
		}

		debug.exit(strings[8],loggerName, methodName, nextKey.getAlias());
		return nextKey;
	}
	
 	/**
 	 * Looks the group up by name, KEY type and resolved device type, and reports whether the
 	 * service found it. Service errors are traced and rethrown.
 	 */
 	public boolean keyGroupExists(String keyGroupName, final String deviceType) throws KLMException {
 		final String methodName = strings[33];
		try {
		    KLMKeyGroup group = new KLMKeyGroup();
			group.setType(KLMGroup.GROUP_TYPE.KEY.getGroupType());
			group.setGroupName(keyGroupName);

			KLMDeviceType devType = deviceService.lookupDeviceType(null, deviceType);
			if (devType != null) {
				group.setDeviceType(devType.getInstanceId());
			} else {
				group.setDeviceType(-1); 
			}
			
		    group = (KLMKeyGroup) groupService.getGroup(null, group);
            if (group != null) {
            	return true;
            } else {
            	return false;
            }
		} catch (KLMException exp) {
	 		debug.trace(strings[8],loggerName, methodName, exp);
			throw exp;
		}
	}
 	
 	/**
 	 * Returns the group matching name, KEY type and device type, or null. For a missing group it
 	 * returns before the exit trace is written.
 	 */
 	public KLMKeyGroup getKeyGroup(String keyGroupName, final String deviceType) throws KLMException {
 		final String methodName = strings[32];
		debug.entry(strings[8],loggerName, methodName, new Object[] { keyGroupName, deviceType });
		try {
		    KLMKeyGroup keyGroup = new KLMKeyGroup ();
		    keyGroup.setType(KLMGroup.GROUP_TYPE.KEY.getGroupType());
		    keyGroup.setGroupName(keyGroupName);
		    
			KLMDeviceType devType = deviceService.lookupDeviceType(null, deviceType);
			if (devType != null) {
				keyGroup.setDeviceType(devType.getInstanceId());
			} else {
				keyGroup.setDeviceType(-1); 
			}
			
		    keyGroup = (KLMKeyGroup) groupService.getGroup(null, keyGroup);
		    if (keyGroup == null) {
		    	return null;
		    }
		    debug.exit(strings[8],loggerName, methodName);
		    return keyGroup;
		} catch (KLMException exp) {
	 		debug.trace(strings[8],loggerName, methodName, exp);
			throw exp;
		}
	}
	/**
	 * Defaults to the UNKNOWN device type's name when the ID matches no device type, so the result
	 * is never null from that case.
	 */
	public String getDeviceTypeName(final int deviceTypeId) throws KLMException {
		final String methodName = strings[59];
		debug.entry(strings[8],loggerName, methodName);
		try { 
					
			String deviceTypeName = KLMDeviceType.DefaultDeviceType.UNKNOWN.getDeviceTypeName();
			KLMDeviceType type = deviceService.lookupDeviceType(null, deviceTypeId);
			if (type != null) {
				deviceTypeName = type.getName();
			}
			debug.exit(strings[8],loggerName, methodName);
	    	return  deviceTypeName;
	 	} catch (KLMException exp) {
	 		debug.trace(strings[8],loggerName, methodName, exp);
			throw exp;
		}
	}
	
	/**
	 * Returns the service's result directly, which may be null for an unknown name.
	 */
	public KLMDeviceType getDeviceType(final String deviceTypeName) throws KLMException {
		return deviceService.lookupDeviceType(null, deviceTypeName);
	}
	
	/**
	 * A null group or a group with no key IDs counts as inactive. Otherwise each key is loaded by
	 * UUID, and the method returns true at the first key that is ACTIVE or LIMITED_ACTIVE.
	 */
	public boolean isKeyGroupActive(KLMKeyGroup keyGroup) throws KLMException {	
		
		final String methodName = strings[0];
		KLMKey key;
		List <String> UUIDs;
		
		debug.entry(strings[8],loggerName, strings[0]);
		if (keyGroup == null) {
			debug.trace(strings[8],loggerName, strings[0], strings[6]);
			return false;
		}
		UUIDs = keyGroup.getKeyIDs();
		
		// No active keys for normal group
		if (UUIDs == null || UUIDs.size()== 0) {
			debug.trace(strings[8],loggerName, strings[0], strings[4]);
			return false;
		}
		
		for (String uuid: UUIDs) {
			// Each key ID costs one service lookup, so a large group with no active key loads
			// every one of its keys.
			key = keyOperationService.searchKey(null, uuid);
			debug.trace(strings[8],loggerName, strings[0], strings[2] + key.getUUID() + strings[1]+key.getAlias() + strings[7]+key.getState());
			if (key.getState() == KeyState.ACTIVE || key.getState() == KeyState.LIMITED_ACTIVE ) {
				debug.trace(strings[8],loggerName, strings[0], strings[5] + keyGroup.getGroupName());
				return true;
			}
		}
		
		debug.exit(strings[8],loggerName, strings[0], strings[3]);
		return false;		
	}
	
	/**
	 * Works like isKeyGroupActive, but first finds the group by name and device type. A missing
	 * group gives false instead of an exception.
	 */
	public boolean hasActiveKeyInGroup(String groupName, String deviceType) throws KLMException {
		final String methodName = strings[0];
		KLMKeyGroup keyGroup;
		List <String> keyIDs;
		
		debug.entry(strings[8],loggerName, strings[0]);
	    keyGroup = new KLMKeyGroup ();
	    keyGroup.setType(KLMGroup.GROUP_TYPE.KEY.getGroupType());
	    keyGroup.setGroupName(groupName);
	    
		KLMDeviceType devType = deviceService.lookupDeviceType(null, deviceType);
		if (devType != null) {
			keyGroup.setDeviceType(devType.getInstanceId());
		} else {
			keyGroup.setDeviceType(-1); 
		}
		
	    keyGroup = (KLMKeyGroup) groupService.getGroup(null, keyGroup);

	    if (keyGroup == null) {
	    	return false;
	    }
		keyIDs = keyGroup.getKeyIDs();
		
		// No active keys for normal group
		if (keyIDs == null || keyIDs.size()== 0) {
			return false;
		}
		
		for (int idx = 0; idx < keyIDs.size(); idx++) {
			KLMKey key = keyOperationService.searchKey(null, keyIDs.get(idx));
			if (key.getState() == KeyState.ACTIVE || key.getState() == KeyState.LIMITED_ACTIVE ) {
				debug.trace(strings[8],loggerName, strings[0], strings[5] + groupName);
				return true;
			}
		}
		
		debug.exit(strings[8],loggerName, strings[0], strings[3]);
		return false;		
	}
	
	/**
	 * Decodes the hex serial and looks the device up. A DeviceNotFoundException becomes a null
	 * result, while other KLMExceptions are traced and rethrown.
	 */
	public KLMDevice getDevice(String serialNumberInHex, Map<Object,Object> attr) throws KLMException {
		
		KLMDevice device = null;
		String serial = null;
		
		if (serialNumberInHex == null) 
			throw new KLMException(strings[16]);
		
		// The hex text is turned into bytes and then into a string with the charset named by
		// strings[9]. If that decoding throws anything, the platform default charset is used
		// instead. Other methods below repeat this conversion, so their serials must match.
		byte [] serialBytes = TKLMUtil.hexStringToByteArray(serialNumberInHex);
	
		try {	
			serial = new String(serialBytes, strings[9]);
		} catch (Exception exp) {
			serial = new String(serialBytes);
		}		
		
		try {
			debug.trace(strings[11], className, strings[56], strings[55] );
			device = (KLMDevice) deviceService.getDeviceEntry(null, serial);			
		}catch (DeviceNotFoundException exp) {
			debug.trace(strings[11], className, strings[56], exp );
			device = null;
		}  catch (KLMException exp) {
			debug.trace(strings[11], className, strings[56], exp );
			throw exp;
		} 
		
		return device;
	}
	
	/**
	 * Takes the serial number as given, with no hex decoding. A missing device gives null.
	 */
	public KLMDevice findDevice(String serialNumber) throws KLMException {
		KLMDevice device = null;
		
		if (serialNumber == null) 
			throw new KLMException(strings[16]);
		
		try {				
			device = (KLMDevice) deviceService.getDeviceEntry(null, serialNumber);
		}catch (DeviceNotFoundException exp) {
			device = null;
		}  catch (KLMException exp) {
			throw exp;
		} 
		
		return device;
	}
	
	/**
	 * Throws strings[57] with the decoded serial when the lookup returns null or the service
	 * reports that the delete failed.
	 */
	public void deleteDevice(String serialNumberInHex) throws KLMException {
		String methodName = strings[58];
		String serial = null;
		
		if (serialNumberInHex == null) 
			throw new KLMException(strings[16]);
		
		byte [] serialBytes = TKLMUtil.hexStringToByteArray(serialNumberInHex);
				
		try {	
			serial = new String(serialBytes, strings[9]);
		} catch (Exception exp) {
			serial = new String(serialBytes);
		}			
		
		// Exceptions from this lookup are not caught here, so a DeviceNotFoundException reaches
		// the caller instead of the strings[57] error.
		KLMDevice device = (KLMDevice) deviceService.getDeviceEntry(null, serial);
		
		if (device == null) {
			throw new KLMException(strings[57], new Object[] { serial});
		}
		
		try {
			if (!deviceService.deleteDevice(null, device.getDeviceUuid()))
				throw new KLMException(strings[57], new Object[] { serial});
		}  catch (KLMException exp) {
			throw exp;
		} 
	}
	
	/**
	 * A null map is ignored. A map without a value under wwnKey is rejected. Values must be
	 * Strings, except the timeStampKey value, which must be a Timestamp, or the casts throw
	 * ClassCastException.
	 */
	public void createDeviceAudit(Map attr) throws KLMException {
		
		if (attr == null) return;
		
		String serial = (String) attr.get(wwnKey);
		if (serial == null) {
			throw new KLMException(strings[16]);
		}
		
		KLMDeviceAudit deviceAudit = new KLMDeviceAudit();
		deviceAudit.setSerialNumber(serial);	
		
		deviceAudit.setDki((String) attr.get(dkiKey));
		deviceAudit.setKeyAlias1((String) attr.get(keyAlias1Key));
		deviceAudit.setKeyAlias2((String) attr.get(keyAlias2Key));
		deviceAudit.setAttributes((String) attr.get(attributesKey));
		deviceAudit.setVolumeSerialNumber((String) attr.get(volumeSerialNumberKey));
		// This call replaces the serial number set from wwnKey above. The stored serial is
		// therefore whatever value the map holds under serialNumberKey.
		deviceAudit.setSerialNumber((String) attr.get(serialNumberKey));
		deviceAudit.setWwn((String) attr.get(wwnKey));
		deviceAudit.setTimeStamp((Timestamp) attr.get(timeStampKey));
		deviceAudit.setDeviceTypeName((String) attr.get(deviceTypeNameKey));
		
		try {
			dataStore.createDeviceAuditMeta(deviceAudit);
		} catch (KLMException exp) {
			exp.printStackTrace();
			throw exp;
		}
		
	}
	
	/**
	 * Builds the seven attribute slots defined by certificateAttributeNames and adds the device
	 * only if no device with the decoded serial exists. An existing device is left unchanged.
	 */
	public void addDevice(String machineID, String serialNumberInHex, Map attr, String deviceType) throws KLMException {
		String [] attrNames= new String[0];
		Object [] attrValues = new Object[0];

		String methodName = strings[65];
        int serverIdx = 0;
        int machineIdx = 1;
        int totalAttrs = certificateAttributeNames.length;
		Object [] finalAttrValues = new Object[totalAttrs];
		String serialNumber = null;
		
		debug.entry(strings[11],className, methodName);

		if (serialNumberInHex == null) {
			debug.exit(strings[11],className, methodName, strings[64]);
			throw new KLMException(strings[16]);
		}
		
		byte [] serialBytes = TKLMUtil.hexStringToByteArray(serialNumberInHex);
		try {	
			serialNumber = new String(serialBytes, strings[9]);
		} catch (Exception exp) {
			serialNumber = new String(serialBytes);
		}
		
		debug.trace(strings[11], className, methodName,serialNumber ); 
		
		debug.trace(strings[11],className, methodName,  "" + serialNumber);
		// The machine ID always fills slot 1, even when attr is null. In that case the certificate
		// and string slots stay null.
		finalAttrValues[machineIdx] = machineID;

		if (attr != null) {
			debug.trace(strings[11],className,methodName, attr.toString());
			
			// The certificate is stored DER-encoded via getEncoded(). An encoding failure raises
			// strings[63] with the original hex serial.
			X509Certificate x509 = (X509Certificate) attr.get(strings[37]);
			
			if (x509 != null) { 
				//For certificate attribute, we have to do some more processing
				try {
					finalAttrValues[serverIdx] = x509.getEncoded();
				} catch (CertificateEncodingException exp) {
					throw new KLMException(strings[63], new Object[]{ serialNumberInHex });
				}
			}
			
			// Starts at slot 2, after the certificate and machine ID slots. Each remaining name is
			// read from attr and must hold a String or null.
			for (int i = machineIdx + 1; i < certificateAttributeNames.length; i++) {
				String values = (String)attr.get(certificateAttributeNames[i]);
				finalAttrValues[i] = values;
			}
		}
		
		KLMDevice device = null;
		
		// Only DeviceNotFoundException is treated as "not present". Any other KLMException from
		// the lookup stops the add.
		try {				
			device = (KLMDevice) deviceService.getDeviceEntry(null, serialNumber);
		}catch (DeviceNotFoundException exp) {
			device = null;
		} 
		
		if(device == null) {
			deviceService.addDevice(null, serialNumber, deviceType, certificateAttributeNames, finalAttrValues);
		}
		
		debug.exit(strings[11], methodName, className);
	}
	
	/**
	 * Updates one attribute on the device found by the decoded serial; attr must not be null.
	 * Attribute strings[24] expects an X509Certificate and stores its encoding. Attribute
	 * strings[22] expects a String. Any other value, including null, is stored as given.
	 */
	public void updateDevice(String serialNumberInHex,String attr, Object attrValue) throws KLMException 
	{
		String methodName = strings[34];	
		String serialNumber = null;

		if (serialNumberInHex == null) {
			debug.entry(strings[11],className, methodName, new Object[]{strings[25]});
			throw new KLMException(strings[16]);
		}
		else {
			byte [] serialBytes = TKLMUtil.hexStringToByteArray(serialNumberInHex);
			try {	
				serialNumber = new String(serialBytes, strings[9]);
			} catch (Exception exp) {
				serialNumber = new String(serialBytes);
			}
		}
		debug.entry(strings[11],className, methodName, new Object [] {serialNumber, attr});
		
		String [] attrNames = new String[1];
		Object [] attrValues = new Object[1];
		int index=0;
		attrNames[index] = attr;
		
		if (attr.equals(strings[24]) && attrValue != null) {
			X509Certificate x509 = (X509Certificate) attrValue;
			try {
				attrValues[index] = x509.getEncoded();
			} catch (CertificateEncodingException exp) {
				throw new KLMException(strings[23], new Object[]{ serialNumberInHex });
			}
		} else if (attr.equals(strings[22]) && attrValue != null){
			attrValues[index] = (String)attrValue;
		} else { 
			// any other attribute is stored as given
			attrValues[index] = attrValue;
		}
		
		// A null lookup result raises strings[21] with the decoded serial. The update then goes by
		// device UUID, not by serial.
		KLMDevice device = (KLMDevice) deviceService.getDeviceEntry(null, serialNumber);
		
		if (device == null) {
			throw new KLMException(strings[21], new Object[] { serialNumber});
		}
		
		deviceService.updateDevice(null, device.getDeviceUuid(), attrNames, attrValues);
		 
		debug.exit(strings[11], className, methodName);
	}
	
	
	/**
	 * Batch form of updateDevice. Names and values pair up by index and get the same certificate
	 * and String conversions.
	 */
	public void updateDeviceAttributes(String serialNumberInHex,String [] attrNames, Object [] attrValues) throws KLMException {
		String methodName = strings[20];
		String serialNumber = null;
		
		for (int i=0; i<attrNames.length; i++)
			debug.trace(strings[11], className, methodName, strings[19]+attrNames[i]+strings[18]+attrValues[i]);
		
		if (serialNumberInHex == null) {
			debug.entry(strings[11],className, methodName, new Object[]{strings[25]});
			throw new KLMException(strings[16]);
		}
		else {
			byte [] serialBytes = TKLMUtil.hexStringToByteArray(serialNumberInHex);
			try {	
				serialNumber = new String(serialBytes, strings[9]);
			} catch (Exception exp) {
				serialNumber = new String(serialBytes);
			}
		}
		debug.entry(strings[11],className, methodName, new Object [] {serialNumber, attrNames.length});

		Object [] finalAttrValues = new Object[attrValues.length];
		
		// Name and value arrays of different lengths raise strings[17] before the device is
		// touched.
		if (attrNames.length != attrValues.length)
			throw new KLMException(strings[17]);
		
		String attributeName = null;
		
        // Each name must be non-null, because equals is called on it.
        for (int  i =0; i < attrNames.length; i++) {
			attributeName = attrNames[i];			
        	if (attributeName.equals(strings[24]) && attrValues[i] != null) {
				X509Certificate x509 = (X509Certificate) attrValues[i];
				try {
					finalAttrValues[i] = x509.getEncoded();
				} catch (CertificateEncodingException exp) {
					throw new KLMException(strings[23], new Object[]{ serialNumberInHex });
				}
			} else if (attributeName.equals(strings[22]) && attrValues[i] != null){				
				finalAttrValues[i] = (String)attrValues[i];
			} else { 
				finalAttrValues[i] = attrValues[i];
			}
		}
		
		KLMDevice device = (KLMDevice) deviceService.getDeviceEntry(null, serialNumber);
		
		if (device == null) {
			throw new KLMException(strings[21], new Object[] { serialNumber});
		}
		
		deviceService.updateDevice(null, device.getDeviceUuid(), attrNames, finalAttrValues);
		 
		debug.exit(strings[11], className, methodName);
	}

	/**
	 * Delegates to deleteDevice, which decodes serialNumber as hex, so callers must pass the hex
	 * form. Deletion goes by the device found for that serial.
	 */
	public void removeDevice(String serialNumber, String deviceUuid) throws KLMException {
		deleteDevice(serialNumber); 
	}
	
	/**
	 * Returns null when the device type has no attribute properties or no entry for the name.
	 */
	public String getDeviceTypeAttribute(String attribute, int deviceTypeId) throws KLMException {
		Properties attributes;
		String attrValue = null;
		
		attributes = deviceService.getDeviceTypeAttributes(null, deviceTypeId);
		if (attributes != null) {
			attrValue = attributes.getProperty(attribute);
		}
		
		return attrValue;
	}
	
	/**
	 * A null machine ID is rejected. The service is called with null for its third argument and
	 * the given UUID.
	 */
	public void addMachine(String machineID, String uuid) throws KLMException {
		String methodName = strings[15];
		
		debug.entry(strings[11],className, methodName);

		if (machineID == null) {
			debug.exit(strings[11],className, methodName, strings[30]);
			throw new KLMException(strings[16]);
		}
		debug.trace(strings[11], className, methodName,machineID ); 
		
		machineIdentityService.addMachine(null, machineID, null, uuid);
		
		debug.exit(strings[11], methodName, className);
	}
	
	
	/**
	 * Lists machines matching text and returns the first whose machine ID equals machineID,
	 * ignoring case. It returns null when the list is null or empty, or when nothing matches.
	 */
	public KLMMachineIdentifier findMachine(String machineID, String text) throws KLMException {
		String methodName = strings[29];
		
		Collection<KLMMachineIdentifier> machines = null;
		
		debug.entry(strings[11],className, methodName);
		
		if (machineID == null) {
			debug.exit(strings[11],className, methodName, strings[30]);
			throw new KLMException(strings[16]);
		}
		debug.trace(strings[11], className, methodName, machineID);
		machines = machineIdentityService.listMachines(null, text);
		if (machines == null || machines.isEmpty()) {
			debug.exit(strings[11], methodName, className);
			return null;
		}
		else {
			for (KLMMachineIdentifier m : machines) {
				debug.trace(strings[11],className,methodName,strings[28]+m.getMachineID()+""+machineID);
				if (m.getMachineID().equalsIgnoreCase( machineID )) {
					debug.trace(strings[11],className,methodName,strings[31]+m.getMachineID()+""+machineID);
					return m;
				}
			}
		}
		
		return null;
		

	}
	
	/**
	 * Needs a device UUID and at least one of machineID or machineText, or throws strings[10]. The
	 * answer comes straight from the machine identity service.
	 */
	public boolean isMachineAffinity(String deviceUuid, String machineID, String machineText) throws KLMException {
		
		String methodName = strings[15];
		debug.entry(strings[11],className, methodName);

		//
		// either one is not null
		//
		if (deviceUuid == null || (machineID == null && machineText == null)) {
			debug.exit(strings[11],className, methodName, strings[12]);
			throw new KLMException(strings[10]);
		}		
		
		debug.trace(strings[11], className, methodName, machineID);
				
		return machineIdentityService.isMachineAffinity(null, deviceUuid, machineID, machineText);

	}
	
	/**
	 * Same argument rule as isMachineAffinity. Asks the service whether the device-machine link is
	 * still pending.
	 */
	public boolean isRelationshipPending(String deviceUuid, String machineID, String machineText) throws KLMException {
		
		String methodName = strings[15];
		debug.entry(strings[11],className, methodName);

		//
		// either one is not null
		//
		if (deviceUuid == null || (machineID == null && machineText == null)) {
			debug.exit(strings[11],className, methodName, strings[12]);
			throw new KLMException(strings[10]);
		}		
		
		debug.trace(strings[11], className, methodName, machineID);
				
		return machineIdentityService.isRelationshipPending(null, deviceUuid, machineID, machineText);

	}
	
	/**
	 * Lists the pending devices for the device type and returns the first whose serial equals the
	 * decoded serial, ignoring case. It returns null otherwise.
	 */
	public KLMDevice findPendingDevice(String serialNumberInHex, String deviceType) throws KLMException {
		String methodName = strings[62];
		String serialNumber = null;

		debug.entry(strings[11],className, methodName);
		
		if (serialNumberInHex == null) {
			debug.exit(strings[11],className, methodName, strings[12]);
			throw new KLMException(strings[10]);
		}
		else {
			byte [] serialBytes = TKLMUtil.hexStringToByteArray(serialNumberInHex);
			try {	
				serialNumber = new String(serialBytes, strings[9]);
			} catch (Exception exp) {
				serialNumber = new String(serialBytes);
			}
		}
		debug.trace(strings[11], className, methodName, serialNumber);
		Collection <KLMDevice> devices = null;
		devices = pendingAutoService.listPendingDevices(null, deviceType);
		
		if (devices == null || devices.isEmpty()) {
			return null;
		} else {
			
			debug.trace(strings[11],className,methodName,strings[61]);
			
			for (KLMDevice device : devices) {
				
				if (device.getSerialNumber().equalsIgnoreCase( serialNumber )) {
					return device;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Reports whether any pending machine-device pair refers to the decoded serial, compared
	 * without regard to case.
	 */
	public boolean hasPendingMachineDevice(String serialNumberInHex) throws KLMException {
		String methodName = strings[13];
		String serialNumber = null;
		
		debug.entry(strings[11],className, methodName);
		
		if (serialNumberInHex == null) {
			debug.exit(strings[11],className, methodName, strings[12]);
			throw new KLMException(strings[10]);
		}
		else {
			byte [] serialBytes = TKLMUtil.hexStringToByteArray(serialNumberInHex);
			try {	
				serialNumber = new String(serialBytes, strings[9]);
			} catch (Exception exp) {
				serialNumber = new String(serialBytes);
			}
		}
		
		debug.trace(strings[11], className, methodName, serialNumber);
		
		Collection<KLMMachineDevice> mdevs = null; 

		mdevs = pendingAutoService.listPendingMachineDevices(null);
		if (mdevs == null || mdevs.isEmpty()) {
			return false;
		}
		else {	
			KLMDevice d;
			KLMMachineIdentifier m;
			for (KLMMachineDevice mdev : mdevs) {
				d = mdev.getDevice();
				m = mdev.getMachineID();
				// Pairs missing either the device or the machine ID are skipped, so they never
				// count as a match.
				if (d != null && m != null) {
					if (d.getSerialNumber().equalsIgnoreCase(serialNumber)) {
						return true;
					}
				}
			}
		}

		return false;
	}
	
	/**
	 * Unlike most device methods, this one passes the serial as given, without hex decoding, and
	 * leaves the other service arguments null.
	 */
	public void acceptPendingDevice(String serialNumber) throws KLMException {
		String methodName = strings[14];
		
		debug.entry(strings[11],className, methodName);
		
		if (serialNumber == null) {
			debug.exit(strings[11],className, methodName, strings[12]);
			throw new KLMException(strings[10]);
		}
		
		debug.trace(strings[11], className, methodName, serialNumber);
		
		pendingAutoService.acceptPendingDevice(null, serialNumber, null, null);

	}
	
	
	/**
	 * Needs a device UUID and a machine ID or machine text. It adds the device-machine link only
	 * when isMachineAffinity reports none, so an existing affinity is left alone.
	 */
	public void addMachineDevice(String deviceUuid, String machineID, String machineText, boolean isManualImport) throws KLMException {
		String methodName = strings[15];
		
		debug.entry(strings[11],className, methodName);
		
		//
		// either one is not null
		//
		if (deviceUuid == null || (machineID == null && machineText == null)) {
			debug.exit(strings[11],className, methodName, strings[12]);
			throw new KLMException(strings[10]);
		}		
		
		debug.trace(strings[11], className, methodName, machineID);
		if (!machineIdentityService.isMachineAffinity(null, deviceUuid, machineID, machineText)) {
			machineIdentityService.addDevice(null, deviceUuid, machineID, machineText, isManualImport, true);
		}
	}
	
	/**
	 * Returns -1 when the device has no affinity with the machine. Otherwise it returns the ID
	 * from the pending service for the accepted pair.
	 */
	public int acceptPendingMachineDevice(String deviceUuid, String machineID, String machineText) throws KLMException {
		String methodName = strings[35];
		
		debug.entry(strings[11],className, methodName);
		
		int machineDeviceId = -1;
		
		//
		// either one is not null
		//
		if (deviceUuid == null || (machineID == null && machineText == null)) {
			debug.exit(strings[11],className, methodName, strings[12]);
			throw new KLMException(strings[10]);
		}		
		
		debug.trace(strings[11], className, methodName, machineID);
		
		if (machineIdentityService.isMachineAffinity(null, deviceUuid, machineID, machineText)) {
			KLMDevice device;
			KLMMachineIdentifier mid;
			String pendingID = null;
			device = new KLMDevice();
			device.setDeviceUuid(deviceUuid);
			mid = new KLMMachineIdentifier();
			
			// The pending ID is the device UUID followed by machineText if given, else machineID.
			// With device UUID "D1", machine ID "M1" and text "T1", the ID is "D1T1"; with only
			// "M1" it is "D1M1".
			if (machineID != null) {
				mid.setMachineID(machineID);
				pendingID = machineID;
			}
			if (machineText != null) {
				mid.setMachineText(machineText);
				pendingID = machineText;
			}
					
			KLMMachineDevice mdev = new KLMMachineDevice();
			
			mdev.setDevice(device);
			mdev.setMachineID(mid);
			pendingID = deviceUuid + "" + pendingID;
			mdev.setMachineDeviceUuid(pendingID);
			
			machineDeviceId = pendingAutoService.acceptPendingMachineDevice(null, mdev, pendingID);
			
		} 
		
		return machineDeviceId;
	}
	
	/**
	 * Checks the three identifiers in order, and each null raises strings[45] with a different
	 * argument. It then records the resolved key as the group's last active member.
	 */
	public void updateGroupLastMember(String groupUuid, String uuid, int deviceType, String keyStoreUuid) throws KLMException {
		String methodName = strings[46];
		
		debug.entry(strings[11],className, methodName);
		
		if (groupUuid == null) {
			throw new KLMException(strings[45], new Object [] { strings[44] });
		}
		
		if (uuid == null) {
			throw new KLMException(strings[45], new Object [] { strings[48] });
		}
		
		if (keyStoreUuid == null) {
			throw new KLMException(strings[45], new Object [] { strings[47] });
		}		
		// keyStoreUuid is passed as the key store name and uuid as the alias. Zero or several
		// matching keys stop the update with an exception.
		KLMKey key = findKeyByAlias(keyStoreUuid, uuid, deviceType);
		// The group sent to updateGroupEntry carries only its name and last active member, so the
		// service must find the group by that name.
		KLMKeyGroup kg = new KLMKeyGroup();
		kg.setGroupName(groupUuid);
		kg.setLastActiveMember(key.getUUID());
		groupService.updateGroupEntry(null, null, kg);

		debug.exit(strings[11], className, methodName);

	}
}
