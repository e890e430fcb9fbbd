/*
 * Stores devices and reads device types through plain JDBC helpers: Search with row readers for
 * queries, and Insert, Update and Delete for writes. Callers name device attributes freely, and
 * columns translates those names through COLUMNS into column parameters for both addDevice and
 * updateDevice. Device types are looked up by name without regard to case, or by numeric id.
 * addDevice and listDevices turn a type name into its id first.
 */
package com.ibm.tklm.server.api.spi.impl;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.DeviceNotFoundException;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.vobjects.KLMDevice;
import com.ibm.tklm.common.vobjects.KLMDeviceType;
import com.ibm.tklm.common.vobjects.KLMUserSession;
import com.ibm.tklm.server.api.DeviceService;
import com.ibm.tklm.server.db.dao.jdbc.Delete;
import com.ibm.tklm.server.db.dao.jdbc.Insert;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;
import com.ibm.tklm.server.db.dao.jdbc.Search;
import com.ibm.tklm.server.db.dao.jdbc.UUIDFactory;
import com.ibm.tklm.server.db.dao.jdbc.Update;

/**
 * Devices (KMT_DEVICE) and device types (KMT_DEVICE_TYPE with their attributes). Device
 * attributes are named as the fields of KLMDevice or as the columns; a name that is neither is
 * traced and left out.
 */
public class DeviceServiceImpl implements DeviceService {

	private static final String CLASS_NAME = DeviceServiceImpl.class.getName();

	/**
	 * Each attribute has two keys, its upper-cased field name and its column name, and both map to
	 * the column; lookups upper-case the given name. For example, symAlias, SymAlias and SYMALIAS
	 * all give SYMALIAS, and serialNumber gives SERIALNO.
	 */
	static final Map<String, String> COLUMNS = new HashMap<String, String>();
	static {
		String[][] names = { { "wwn", "WWN" }, { "symAlias", "SYMALIAS" }, { "keyAlias1", "KEYALIAS1" },
				{ "keyAlias2", "KEYALIAS2" }, { "deviceCertificate", "DEVICECERT" }, { "description", "DESCRIPTION" },
				{ "deviceText", "DEVICETEXT" }, { "pending", "DEVICEPENDING" }, { "serialNumber", "SERIALNO" } };
		for (String[] name : names) {
			COLUMNS.put(name[0].toUpperCase(), name[1]);
			COLUMNS.put(name[1], name[1]);
		}
	}

	/**
	 * A null DEVICETYPE becomes -1, and the device counts as pending only when DEVICEPENDING is
	 * exactly 1.
	 */
	static final Search.RowReader<KLMDevice> DEVICE = row -> {
		KLMDevice device = new KLMDevice();
		device.setDeviceUuid(row.getString("UUID"));
		device.setDeviceType(row.getObject("DEVICETYPE") == null ? -1 : row.getInt("DEVICETYPE"));
		device.setSerialNumber(row.getString("SERIALNO"));
		device.setWwn(row.getString("WWN"));
		device.setSymAlias(row.getString("SYMALIAS"));
		device.setKeyAlias1(row.getString("KEYALIAS1"));
		device.setKeyAlias2(row.getString("KEYALIAS2"));
		device.setDeviceCertificate(row.getBytes("DEVICECERT"));
		device.setPending(row.getInt("DEVICEPENDING") == 1);
		return device;
	};

	private static final Search.RowReader<KLMDeviceType> TYPE = row -> {
		KLMDeviceType type = new KLMDeviceType();
		type.setInstanceId(row.getInt("UUID"));
		type.setName(row.getString("NAME"));
		type.setBaseDeviceFamily(row.getInt("BASE_FAMILY_ID"));
		return type;
	};

	@Override
	public Object getDeviceEntry(KLMUserSession session, String serialNumber) throws KLMException {
		// Takes the first row with that serial number; a missing device is an error here rather
		// than a null result.
		KLMDevice device = new Search().first("SELECT * FROM KMT_DEVICE WHERE SERIALNO = ?",
				NamedParameters.of("SERIALNO", serialNumber), DEVICE);
		if (device == null) {
			throw new DeviceNotFoundException("The device " + serialNumber + " does not exist");
		}
		return device;
	}

	/**
	 * The columns of the attributes, those that map to one.
	 */
	private static NamedParameters columns(String[] names, Object[] values) {
		NamedParameters params = new NamedParameters();
		// A null name array gives empty parameters. The values are read by the same index, so
		// values must be at least as long as names or an ArrayIndexOutOfBoundsException follows.
		for (int i = 0; names != null && i < names.length; i++) {
			String column = names[i] == null ? null : COLUMNS.get(names[i].toUpperCase());
			if (column == null) {
				KMSDebug.getInstance().trace("server", CLASS_NAME, "columns", "not a device attribute: " + names[i]);
			} else if (column.equals("DEVICEPENDING")) {
				// The pending flag is stored as 1 or 0. Boolean.TRUE or the text true in any
				// letter case gives 1, and anything else, null included, gives 0.
				params.addParam(column, Boolean.parseBoolean(String.valueOf(values[i])) ? 1 : 0);
			} else {
				params.addParam(column, values[i]);
			}
		}
		return params;
	}

	@Override
	public void addDevice(KLMUserSession session, String serialNumber, String deviceType, String[] attributeNames,
			Object[] attributeValues) throws KLMException {
		// An unknown type name gives null just as a missing one does, and both store the UNKNOWN
		// default type.
		KLMDeviceType type = deviceType == null ? null : lookupDeviceType(session, deviceType);
		NamedParameters values = columns(attributeNames, attributeValues);
		values.addParam("UUID", UUIDFactory.getInstance().createUUID("DEVICE"));
		values.addParam("SERIALNO", serialNumber);
		values.addParam("DEVICETYPE", type == null ? KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal() : type.getInstanceId());
		new Insert().execute("KMT_DEVICE", "", values);
	}

	@Override
	public void updateDevice(KLMUserSession session, String deviceUuid, String[] attributeNames, Object[] attributeValues)
			throws KLMException {
		NamedParameters values = columns(attributeNames, attributeValues);
		// When no attribute maps to a column, no UPDATE is issued at all.
		if (values.size() > 0) {
			new Update().execute("KMT_DEVICE", "", values, NamedParameters.of("UUID", deviceUuid));
		}
	}

	@Override
	public boolean deleteDevice(KLMUserSession session, String deviceUuid) throws KLMException {
		// Links in KMT_MACHINE_DEVICE are deleted first, so none is left pointing at the removed
		// device. The result is true only when a device row was deleted.
		new Delete().delete("KMT_MACHINE_DEVICE", null, "DEVICEID", deviceUuid);
		return new Delete().delete("KMT_DEVICE", null, "UUID", deviceUuid) > 0;
	}

	@Override
	public Collection<KLMDevice> listDevices(KLMUserSession session, String deviceType) throws KLMException {
		if (deviceType == null) {
			return new Search().list("SELECT * FROM KMT_DEVICE", new NamedParameters(), DEVICE);
		}
		// An unknown type name searches for -1, which finds only rows stored with that value.
		KLMDeviceType type = lookupDeviceType(session, deviceType);
		return new Search().list("SELECT * FROM KMT_DEVICE WHERE DEVICETYPE = ?",
				NamedParameters.of("DEVICETYPE", type == null ? -1 : type.getInstanceId()), DEVICE);
	}

	@Override
	public Properties getDeviceTypeAttributes(KLMUserSession session, int deviceTypeId) throws KLMException {
		Properties attributes = new Properties();
		// The row reader is used for its side effect of filling the attributes, and a repeated
		// ATTR_NAME keeps the last value read.
		new Search().list("SELECT ATTR_NAME, ATTR_VALUE FROM KMT_DEVICE_TYPE_ATTRIBUTES WHERE DEVICE_TYPE_ID = ?",
				NamedParameters.of("DEVICE_TYPE_ID", deviceTypeId), row -> attributes.setProperty(row.getString(1), row.getString(2)));
		return attributes;
	}

	@Override
	public KLMDeviceType lookupDeviceType(KLMUserSession session, String name) throws KLMException {
		// Matches names without regard to case and returns null when none matches.
		return new Search().first("SELECT * FROM KMT_DEVICE_TYPE WHERE UPPER(NAME) = UPPER(?)", NamedParameters.of("NAME", name), TYPE);
	}

	@Override
	public KLMDeviceType lookupDeviceType(KLMUserSession session, int id) throws KLMException {
		return new Search().first("SELECT * FROM KMT_DEVICE_TYPE WHERE UUID = ?", NamedParameters.of("UUID", id), TYPE);
	}
}
