package com.ibm.tklm.server.db.dao;

import java.util.Map;

import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;
import com.ibm.tklm.common.vobjects.KLMDeviceType;
import com.ibm.tklm.server.db.dao.jdbc.Delete;
import com.ibm.tklm.server.db.dao.jdbc.Insert;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;
import com.ibm.tklm.server.db.dao.jdbc.UUIDFactory;

/**
 * The attributes of device types (KMT_DEVICE_TYPE_ATTRIBUTES), by the type's instance id.
 */
public class DeviceTypeEntity {

	static final String TABLE = "KMT_DEVICE_TYPE_ATTRIBUTES";
	private static final DeviceTypeEntity INSTANCE = new DeviceTypeEntity();

	public static DeviceTypeEntity getInstance() {
		return INSTANCE;
	}

	/**
	 * Writes the extended properties of the type as its attributes, each in place of the value it
	 * had; with replaceAll, the attributes the properties leave out are deleted too.
	 */
	public void update(int deviceTypeId, KLMDeviceType type, boolean replaceAll) throws TklmDataStoreException {
		if (replaceAll) {
			NamedParameters filter = new NamedParameters();
			filter.addParam("DEVICE_TYPE_ID", deviceTypeId);
			new Delete().delete(TABLE, null, filter);
		}
		for (Map.Entry<Object, Object> property : type.getExtendedProperties().entrySet()) {
			NamedParameters filter = new NamedParameters();
			filter.addParam("DEVICE_TYPE_ID", deviceTypeId);
			filter.addParam("ATTR_NAME", property.getKey());
			new Delete().delete(TABLE, null, filter);
			NamedParameters values = new NamedParameters();
			try {
				values.addParam("UUID", UUIDFactory.getInstance().createUUID("DEVTYPEATTR"));
			} catch (KLMException e) {
				throw new TklmDataStoreException(e.getMessage());
			}
			values.addParam("DEVICE_TYPE_ID", deviceTypeId);
			values.addParam("ATTR_NAME", property.getKey());
			values.addParam("ATTR_VALUE", property.getValue());
			new Insert().execute(TABLE, "", values);
		}
	}
}
