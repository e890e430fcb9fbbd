/*
 * Migrates settings from an older key manager's properties into this server. The constructor
 * stores the source properties and calls init, which loads the server configuration file. migrate
 * then runs three steps in order: it builds a key group from the symmetric key set property,
 * copies a fixed list of settings to the config file, and writes extended properties for device
 * types 1 to 3 to the database. getJAGStatus and getLTOStatus test a property set against device
 * counters from the base class. All literal text comes from the string table built in the static
 * initializer.
 */
package com.ibm.tklm.migration.ekm21;

import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.exception.db.dao.EntityExistsInOtherGroupsException;
import com.ibm.tklm.common.nls.PropertyResource;
import com.ibm.tklm.common.util.TKLMUtil;
import com.ibm.tklm.common.vobjects.KLMDeviceType;
import com.ibm.tklm.common.vobjects.KLMGroup;
import com.ibm.tklm.common.vobjects.KLMKey;
import com.ibm.tklm.common.vobjects.KLMKeyGroup;
import com.ibm.tklm.keyserver.ekm.datacollection.EKMKeyStoreInfoProvider;
import com.ibm.tklm.server.db.dao.DeviceTypeCache;
import com.ibm.tklm.server.db.dao.DeviceTypeEntity;
import com.ibm.tklm.server.db.dao.GroupEntity;
import com.ibm.tklm.server.db.dao.KeyMetaDataEntity;

import java.math.BigInteger;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigPropertiesMigrate extends MigrateComp {


	/**
	 * init runs only after the properties are stored; a failure to load the configuration surfaces
	 * here as a KLMException, so no instance is returned.
	 */
	public ConfigPropertiesMigrate(Connection connection, Properties properties) throws Exception
	{
		this.ekmProperties = properties;
		this.connection = connection;
		this.init();
	}

	/**
	 * Source settings; migrate returns without writing anything when this is null or empty.
	 */
	private Properties ekmProperties;

	private Connection connection;

	private KMSDebug debug = KMSDebug.getInstance();


	/**
	 * Passed as the class name to every debug entry, exit and trace call.
	 */
	private static final String CLASS = ConfigPropertiesMigrate.class.getName();

	/**
	 * Built from strings[51] in the static initializer and used only for localized trace and
	 * exception messages.
	 */
	private static PropertyResource propertyResource;


	/**
	 * Holds the device type key and the two key-group keys, the same three keys that
	 * migrateDeviceTypeAttributes reads from ekmProperties.
	 */
	private static String[] keysToMigrateToDb;

	/**
	 * The 16 keys that migrate copies to the config file; entries 9 and 10 are strings[33] and
	 * strings[32], the two values migrate clamps.
	 */
	private static String[] keysToMigrate;

	/**
	 * Assigned once in the static initializer; index 7 is the component name passed to every debug
	 * call.
	 */
	private static final String[] strings;




	/**
	 * Loads the file named by TKLMUtil.getConfigFile into the Config instance named strings[40];
	 * any failure is printed and rethrown wrapped in a KLMException.
	 */
	@Override
	public void init() throws KLMException {
		debug.entry(strings[7] , CLASS , strings[41]);
		try
		{
			Config cf = Config.getInstance(strings[40]);

			cf.init(TKLMUtil.getConfigFile());

		}catch(Exception e) {
			e.printStackTrace();
			throw new KLMException(e);
		}


		debug.exit(strings[7] , CLASS , strings[41]);
	}


	/**
	 * Extended property name under which device types 1 and 2 receive the accept-unknown value.
	 */
	String ACCEPT_UNKNOWN_DRIVES_IN_DB = strings[31];

	/**
	 * Set by migrate before migrateDeviceTypeAttributes runs, which reads it for device type 2; it
	 * stays null when no key group results.
	 */
	String symKeySet = null;

	@Override
	public void migrate() throws KLMException
	{
		String METHODNAME = strings[7];
		debug.entry(strings[7] , CLASS , METHODNAME);

		try
			{



			// Missing or empty source properties end the migration quietly, with no file or
			// database change and no exception.
			if(ekmProperties == null || ekmProperties.size() <= 0)
				return;


			java.util.Properties propertiesToMigrate =
					new java.util.Properties();

			// This step must come first because its result, kept in symKeySet, feeds the device
			// type 2 properties written later.
			symKeySet = migrateSymmetricKeySetProeprty(ekmProperties.getProperty(strings[2]));

			if (symKeySet != null) {
				debug.trace(strings[7] , CLASS , METHODNAME , strings[34] + symKeySet);
			}


			// Values of the two clamped keys outside 1..120, or not parseable as integers, become
			// 120: "300" gives 120, "45" stays 45, "abc" gives 120.
			int p201Time = 120;
			for (int i = 0; i < keysToMigrate.length; i++) {
				// Keys absent from the source are skipped rather than written with an empty value.
				if(ekmProperties.getProperty(keysToMigrate[i]) != null) {
					if (keysToMigrate[i].equals(strings[33]) ||
							keysToMigrate[i].equals(strings[32]))	{
						try {
							p201Time = Integer.valueOf(ekmProperties.getProperty(keysToMigrate[i]));
							if (p201Time > 120 || p201Time <= 0)
								p201Time = 120;
						} catch (NumberFormatException nfe) {
							p201Time = 120;
						}
						propertiesToMigrate.setProperty(keysToMigrate[i], String.valueOf(p201Time));
					} else {
						propertiesToMigrate.setProperty(keysToMigrate[i], ekmProperties.getProperty(keysToMigrate[i]));

					}
				}
			}

			debug.trace(strings[7] , CLASS , METHODNAME , strings[35] + propertiesToMigrate);

			// The config file is written before the database step, so an exception in
			// migrateDeviceTypeAttributes leaves the file already changed.
			MigrateUtil.writeToTKLMConfigFile(propertiesToMigrate);



			migrateDeviceTypeAttributes();



			dumpStat();



			}catch(Exception e) {
				debug.trace(strings[7] , CLASS , METHODNAME , e);
				throw new KLMException(e);
			}
	}

	/**
	 * Returns true only when both strings[50] and strings[49] are present and either the device
	 * type name equals strings[0] ignoring case or the JAG or unknown device counter is non-zero.
	 * Example: both present, a different type name, countDevicesJag 0 and countDevicesUnknown 3
	 * give true.
	 */
	public boolean getJAGStatus(Properties jagProps)
	{
		boolean result = false;
		Object max = jagProps.get(strings[50]);
		Object expiry = jagProps.get(strings[49]);

		boolean hasKGValue = false;
		if (max != null && expiry != null)
			hasKGValue = true;

		boolean hasJustAGReason = false;
		String deviceTypeName = (String) jagProps.get(strings[1]);
		if (deviceTypeName != null && strings[0].equalsIgnoreCase(deviceTypeName))
			hasJustAGReason = true;


		if (hasKGValue && (hasJustAGReason || countDevicesJag != 0 || countDevicesUnknown != 0))
			result = true;

		return result;
	}

	/**
	 * Same rule as getJAGStatus, but the key-group condition is a non-empty strings[2] value, and
	 * the counter checked besides unknown devices is countDevicesLTO.
	 */
	public boolean getLTOStatus(Properties ltoProps)
	{
		boolean result = false;

		boolean hasKGValue = false;
		String ltoSymKeyPath = (String) ltoProps.get(strings[2]);
		if (ltoSymKeyPath != null && ltoSymKeyPath.toString().length() > 0)
			hasKGValue = true;

		boolean hasJustAGReason = false;
		String deviceTypeName = (String) ltoProps.get(strings[1]);
		if (deviceTypeName != null && strings[0].equalsIgnoreCase(deviceTypeName))
			hasJustAGReason = true;


		if (hasKGValue && (hasJustAGReason || countDevicesLTO != 0 || countDevicesUnknown != 0))
			result = true;

		return result;
	}

	/**
	 * Returns strings[6] when a new group was created and received at least one key, or the single
	 * alias when it already names a group. Otherwise it returns null, deleting the new group on
	 * the empty-range and no-member paths. A lookup that finds several keys for one alias throws
	 * instead.
	 */
	public String migrateSymmetricKeySetProeprty(String symKeySet) throws KLMException {

		String BASE_ALIAS = null;
		String HEX_ALIAS = null;
		String METHODNAME = strings[16];
		debug.entry(strings[7] , CLASS , METHODNAME , new Object[]{ symKeySet });

		try
		{
			// A null key set creates no group, so symKeySet stays null and device type 2 gets no
			// key-set property.
			if (symKeySet == null) {
				debug.trace(strings[7] , CLASS , METHODNAME , strings[19]);
				return null;
			}
			String [] aliases = symKeySet.split("");


			GroupEntity groupEntity = GroupEntity.getInstance();

			// Every existing key group is loaded once and reused for all the name checks below.
			@SuppressWarnings("unchecked")
			Collection <KLMGroup> allGroups = groupEntity.searchByTemplate(new KLMKeyGroup());

			if (allGroups != null) {
				debug.trace(strings[7] , CLASS , METHODNAME , strings[25] + allGroups.size());
			} else {
				debug.trace(strings[7] , CLASS , METHODNAME , strings[28]);
			}


			boolean alreadyMigrated = false;

			// With several aliases, any alias matching an existing group name ignoring case stops
			// the method with null. With one alias, a match returns that alias itself.
			if (aliases.length > 1 && allGroups != null) {
				for (int i = 0; i < aliases.length; i++) {
					for (KLMGroup _group: allGroups) {
						if (_group.getGroupName() != null && _group.getGroupName().equalsIgnoreCase(aliases[i])) {
							alreadyMigrated = true;
							break;
						}
					}
					if (alreadyMigrated) {
						debug.trace(strings[7] , CLASS , METHODNAME , strings[3]);
						return null;
					}
				}
			} else if (allGroups != null){
				for (KLMGroup _group: allGroups) {
					if (_group.getGroupName() != null && _group.getGroupName().equalsIgnoreCase(aliases[0])) {
						return aliases[0];
					}
				}
			}



			// The group is typed as LTO and gets the same initialization and activation date.
			Date date = new Date();
			KLMKeyGroup group = new KLMKeyGroup();
			group.setGroupName(strings[6]);
			group.setDeviceType(KLMDeviceType.DefaultDeviceType.LTO.ordinal());
			group.setInitializationDate(date);
			group.setActivationDate(date);




			KeyMetaDataEntity keyMetaDataEntity = KeyMetaDataEntity.getInstance();


			debug.trace(strings[7] , CLASS , METHODNAME , strings[10]  + group.toString());

			// The group is persisted before any key is found, which is why the empty-range and
			// no-member paths below delete it again by UUID.
			KLMKeyGroup migratedSymmetricKeysGroup = (KLMKeyGroup) groupEntity.create(group);

			debug.trace(strings[7] , CLASS , METHODNAME , strings[13] );


			List<String>	keysUUIDList = new ArrayList<String>();
			List<String>	keysNameList = new ArrayList<String>();
			for (int j = 0; j < aliases.length; j++) {
				aliases[j] = aliases[j].trim();
				String[] aliasPieces = aliases[j].split("");
				int aliasLength = aliasPieces[0].length();
				// Only aliases whose first piece has at most 12 characters or exactly 21 are
				// processed; others are traced and skipped.
				if (aliasLength <= 12 || aliasLength == 21) {

					try {
						// A first piece of at most 3 characters makes that many leading characters
						// the base, with an empty hex part. Otherwise the base is the first three
						// characters, and the rest of the whole alias is the hex part only when
						// the piece is longer than 4.
						if (aliasLength <= 3) {
							BASE_ALIAS = aliases[j].substring(0, aliasLength);
							HEX_ALIAS = "";
						} else {
							BASE_ALIAS = aliases[j].substring(0, 3);
							if (aliasLength > 4)
								HEX_ALIAS = aliases[j].substring(3, aliases[j].length());
							else
								HEX_ALIAS = "";
						}
					} catch (Exception e) {
						debug.trace(strings[7] , CLASS , METHODNAME , propertyResource.getFormattedString(strings[22], new Object[]{ aliases[j] }));
					}

					// A hex part matching pattern strings[24] is treated as a key range; any other
					// alias is looked up as one key.
					Pattern p = Pattern.compile(strings[24]);
					Matcher m = p.matcher(HEX_ALIAS);
					boolean b = m.matches();
					debug.trace(strings[7] , CLASS , METHODNAME , strings[27] + b);
					if (b) {
						/**
						 * The alias describes a range of keys.
						 */
						String [] keyRange = HEX_ALIAS.split("");
						byte startKeyAlias [] = null;

						// Both bounds are read as base 16, and the end must exceed the start. For
						// example, start 0A and end 0A abandon the whole key set, deleting the
						// group and returning null, not just this alias.
						BigInteger end = new BigInteger(keyRange[1], 16);
						BigInteger start = new BigInteger(keyRange[0], 16);

						if (end.longValue() <= start.longValue()) {
							debug.trace(strings[7] , CLASS , METHODNAME , propertyResource.getString(strings[30]));
							groupEntity.delete(migratedSymmetricKeysGroup.getUuid());
							return null;
						}


						String keyRangeStr = BASE_ALIAS + keyRange[0];

						// Each value from start to end inclusive becomes a 9-byte array, rendered
						// as hex and appended to the base to form one alias; start 1 and end 3
						// give three lookups.
						for (long k = start.longValue(); k <= end.longValue(); k++) {
							try {
								startKeyAlias = EKMKeyStoreInfoProvider.LongToByteArray(k, 9);
							} catch (Exception e) {}


							String BASE_ALIAS_TEMP = BASE_ALIAS + TKLMUtil.byteArrayToHexString(startKeyAlias);
							boolean acceptHexString = true;

							// The check depends only on HEX_ALIAS, not on k, so an 18-character
							// hex part accepts or rejects the whole range at once.
							if ((HEX_ALIAS.length() == 18)) {
								acceptHexString = HEX_ALIAS.substring(2, 3).equals(strings[5]) ? true : false;
							}
							if (acceptHexString) {

								// Lookup in the DEFAULT_KS_NAME keystore: no match is traced and
								// skipped, more than one match aborts with a KLMException, and
								// exactly one records its UUID and alias.
								KLMKey [] orphanKeys = keyMetaDataEntity.lookupKeyByAlias(BASE_ALIAS_TEMP, DEFAULT_KS_NAME);
								if (orphanKeys == null) {
									debug.trace(strings[7] , CLASS , METHODNAME , strings[9] + BASE_ALIAS_TEMP + strings[12]);
								} else if (orphanKeys.length > 1) {
									throw new KLMException(propertyResource.getFormattedString(strings[15], new Object[]{ BASE_ALIAS_TEMP }));
								}
								if(orphanKeys != null)
								{
									debug.trace(strings[7] , CLASS , METHODNAME , strings[18] +
											orphanKeys[0].getUUID() +
											strings[21]  + migratedSymmetricKeysGroup.getGroupName());
			
									keysUUIDList.add(orphanKeys[0].getUUID());
									keysNameList.add(orphanKeys[0].getAlias());
								}
							}
						}


					} else {

						// A single alias follows the same rule: skip when absent, abort when
						// ambiguous, record when unique.
						KLMKey [] orphanKeys = keyMetaDataEntity.lookupKeyByAlias(aliases[j], DEFAULT_KS_NAME);
						if (orphanKeys == null) {
							debug.trace(strings[7] , CLASS , METHODNAME , strings[9] + aliases[j] + strings[12]);
						} else if (orphanKeys.length > 1) {
							throw new KLMException(propertyResource.getFormattedString(strings[15], new Object[]{ aliases[j] }));
						}
						if(orphanKeys != null)
						{
							debug.trace(strings[7] , CLASS , METHODNAME , strings[18] +
									orphanKeys[0].getUUID() +
									strings[21]  + migratedSymmetricKeysGroup.getGroupName());
		
							keysUUIDList.add(orphanKeys[0].getUUID());
							keysNameList.add(orphanKeys[0].getAlias());
						}
					}

				} else {
					debug.trace(strings[7] , CLASS , METHODNAME , propertyResource.getString(strings[23]));
				}
			}


			debug.trace(strings[7] , CLASS , METHODNAME , strings[18] + keysUUIDList.size() + strings[26]);


			// Keys are added one at a time so that a key already in another group is traced and
			// skipped without stopping the rest; any other failure aborts.
			ArrayList<Object> members = new ArrayList<Object>(1);
			int nrOfAddedMembers = 0;
			for (int k = 0; k < keysUUIDList.size(); k++ )
			{
				members.clear();
				members.add(keysUUIDList.get(k));

				try {
					groupEntity.addMembers(members, migratedSymmetricKeysGroup.getUuid(),  KLMGroup.MEMBER_TYPE.KEY.getMemberType());
					nrOfAddedMembers++;

					debug.trace(strings[7] , CLASS , METHODNAME , strings[29] + keysNameList.get(k) + strings[4]);

				} catch (EntityExistsInOtherGroupsException dbe) {
					debug.trace(strings[7] , CLASS , METHODNAME , dbe);
					debug.trace(strings[7] , CLASS , METHODNAME , strings[8] + keysNameList.get(k) + strings[11]);
				} catch (Exception e) {
					e.printStackTrace();
					debug.trace(strings[7] , CLASS , METHODNAME , e);
					throw new KLMException(e.getLocalizedMessage());
				}
			}

			debug.trace(strings[7] , CLASS , METHODNAME , strings[14] + nrOfAddedMembers + strings[26]);


			// An empty group is removed and null is returned, so no key-set property reaches
			// device type 2.
			if (nrOfAddedMembers == 0) {
				debug.trace(strings[7] , CLASS , METHODNAME , strings[17]);
				debug.trace(strings[7] , CLASS , METHODNAME , strings[20] + migratedSymmetricKeysGroup.getUuid());
				groupEntity.delete(migratedSymmetricKeysGroup.getUuid());
				return null;
			} else {
				return strings[6];
			}


		} catch(Exception e) {
			e.printStackTrace();
			debug.trace(strings[7] , CLASS , METHODNAME , e);
			throw new KLMException(e.getLocalizedMessage());
		}
	}


	/**
	 * Writes extended properties for device type ids 1 to 3. Id 1 gets the accept-unknown value
	 * plus strings[50] and strings[49] when present, id 2 gets that value plus symKeySet when set,
	 * and id 3 gets an empty set after a trace.
	 */
	private void migrateDeviceTypeAttributes() throws KLMException {
		String METHODNAME = strings[48];
		int testMax = -1;
		debug.entry(strings[7] , CLASS , METHODNAME);

		DeviceTypeCache deviceTypeCache = DeviceTypeCache.getInstance();

		String deviceTypeS = (String) ekmProperties.get(strings[1]);
		String max = (String) ekmProperties.get(strings[50]);
		String expiry = (String) ekmProperties.get(strings[49]);

		String acceptUnknownDrivesValue = "";

		if (deviceTypeS != null && deviceTypeS.equalsIgnoreCase(strings[0]))
			acceptUnknownDrivesValue = "";
		else
			acceptUnknownDrivesValue = "";



		debug.trace(strings[7] , CLASS , METHODNAME , strings[47] + acceptUnknownDrivesValue);






		for (int id = 1; id < 4; id++) {
			debug.trace(strings[7] , CLASS , METHODNAME , strings[46] + id);
			DeviceTypeEntity deviceTypeEntity = DeviceTypeEntity.getInstance();
			KLMDeviceType dt = new KLMDeviceType();

			Properties dtProps = new Properties();
			if (id == 1) {

				dtProps.put(ACCEPT_UNKNOWN_DRIVES_IN_DB, acceptUnknownDrivesValue);
				if (max != null)	{
					dtProps.put(strings[50], max);
				}
				if (expiry != null) {
					dtProps.put(strings[49], expiry);
				}

			} else if (id == 2) {
				dtProps.put(ACCEPT_UNKNOWN_DRIVES_IN_DB, acceptUnknownDrivesValue);

				if (symKeySet != null) dtProps.put(strings[2], symKeySet);
			} else {

				debug.trace(strings[7] , CLASS , METHODNAME , strings[45] + id + strings[44] +
					strings[43]);
			}


			// Properties are attached even when empty, as for id 3, so every id is passed to
			// update.
			dt.setExtendedProperties(dtProps);
			debug.trace(strings[7] , CLASS , METHODNAME , strings[42] + dt.toString());


			deviceTypeEntity.update(id, dt, false);


		}
	}




	/**
	 * Does nothing, so changes already made to the config file and database remain when a later
	 * step fails.
	 */
	@Override
	public void rollback() throws Exception {

	}




	/**
	 * Traces a three-line report framed by strings[37], using the system property named
	 * strings[38] as the line break; migrate calls it only after all steps succeed.
	 */
	@Override
	public void dumpStat()
	{
		String METHODNAME = strings[39];
		String crlf = System.getProperty(strings[38]);
		StringBuffer report = new StringBuffer();
		report.append(crlf + strings[37]);
		report.append(crlf + strings[36] + crlf);
		report.append(strings[37] + crlf);
		debug.trace(strings[7] , CLASS , METHODNAME , report.toString());
	}

	// The string table is stored XOR-encoded and decoded when the class is loaded.
	static {
		// strings is filled first because propertyResource, keys entries 9 and 10 and
		// keysToMigrateToDb all reuse its entries.
		String[] decoded = new String[52];
		decoded[0] = decode(prepare(""));
		decoded[1] = decode(prepare(""));
		decoded[2] = decode(prepare(""));
		decoded[3] = decode(prepare(""));
		decoded[4] = decode(prepare(""));
		decoded[5] = decode(prepare(""));
		decoded[6] = decode(prepare(""));
		decoded[7] = decode(prepare(""));
		decoded[8] = decode(prepare(""));
		decoded[9] = decode(prepare(""));
		decoded[10] = decode(prepare(""));
		decoded[11] = decode(prepare(""));
		decoded[12] = decode(prepare(""));
		decoded[13] = decode(prepare(""));
		decoded[14] = decode(prepare(""));
		decoded[15] = decode(prepare(""));
		decoded[16] = decode(prepare(""));
		decoded[17] = decode(prepare(""));
		decoded[18] = decode(prepare(""));
		decoded[19] = decode(prepare(""));
		decoded[20] = decode(prepare(""));
		decoded[21] = decode(prepare(""));
		decoded[22] = decode(prepare(""));
		decoded[23] = decode(prepare(""));
		decoded[24] = decode(prepare(""));
		decoded[25] = decode(prepare(""));
		decoded[26] = decode(prepare(""));
		decoded[27] = decode(prepare(""));
		decoded[28] = decode(prepare(""));
		decoded[29] = decode(prepare(""));
		decoded[30] = decode(prepare(""));
		decoded[31] = decode(prepare(""));
		decoded[32] = decode(prepare(""));
		decoded[33] = decode(prepare(""));
		decoded[34] = decode(prepare(""));
		decoded[35] = decode(prepare(""));
		decoded[36] = decode(prepare(""));
		decoded[37] = decode(prepare(""));
		decoded[38] = decode(prepare(""));
		decoded[39] = decode(prepare(""));
		decoded[40] = decode(prepare(""));
		decoded[41] = decode(prepare(""));
		decoded[42] = decode(prepare(""));
		decoded[43] = decode(prepare(""));
		decoded[44] = decode(prepare(""));
		decoded[45] = decode(prepare(""));
		decoded[46] = decode(prepare(""));
		decoded[47] = decode(prepare(""));
		decoded[48] = decode(prepare(""));
		decoded[49] = decode(prepare(""));
		decoded[50] = decode(prepare(""));
		decoded[51] = decode(prepare(""));
		strings = decoded;
		propertyResource = new PropertyResource(strings[51]);

		String[] keys = new String[16];
		keys[0] = decode(prepare(""));
		keys[1] = decode(prepare(""));
		keys[2] = decode(prepare(""));
		keys[3] = decode(prepare(""));
		keys[4] = decode(prepare(""));
		keys[5] = decode(prepare(""));
		keys[6] = decode(prepare(""));
		keys[7] = decode(prepare(""));
		keys[8] = decode(prepare(""));
		// Sharing these two entries lets migrate recognise the clamped keys with equals.
		keys[9] = strings[33];
		keys[10] = strings[32];
		keys[11] = decode(prepare(""));
		keys[12] = decode(prepare(""));
		keys[13] = decode(prepare(""));
		keys[14] = decode(prepare(""));
		keys[15] = decode(prepare(""));
		keysToMigrate = keys;

		keysToMigrateToDb = new String[] { strings[1], strings[50], strings[49] };
	}

	/**
	 * Arrays of any length other than one are returned unchanged; a single character is first
	 * XORed with 25 before decode handles it.
	 */
	private static char[] prepare(String encoded) {
		char[] xorChars = encoded.toCharArray();
		int length;
		do {
			length = xorChars.length;
			if (length != 1)
				return xorChars;
		} while (length == 0);
		xorChars[0] ^= (char) 25;
		return xorChars;
	}

	/**
	 * Each character is XORed in place with one of five values chosen by its position mod 5;
	 * position 7 gives 7 % 5 = 2 and uses 96. The result is interned, so equal decoded texts share
	 * one instance.
	 */
	private static String decode(char[] xorChars) {
		int j = 0;
		if (xorChars.length > 0) do {
			char chr = xorChars[j];
			switch (j % 5) {
			case 0: chr ^= (char) 52; break;
			case 1: chr ^= (char) 48; break;
			case 2: chr ^= (char) 96; break;
			case 3: chr ^=  (char) 1; break;
			default: chr ^= (char) 25; break;
			}
			xorChars[j++] = chr;
		} while (j < xorChars.length);
		return new String(xorChars).intern();
	}




}
