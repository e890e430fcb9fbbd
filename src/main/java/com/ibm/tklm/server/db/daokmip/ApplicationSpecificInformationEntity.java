/*
 * Maps an object's application specific information to a single row of namespace and information
 * text and back, as one of the attribute kinds that KmipEntityUtils writes and reads through this
 * shared instance.
 */
package com.ibm.tklm.server.db.daokmip;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import com.ibm.tklm.common.vobjects.kmip.attributes.ApplicationSpecificInformation;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;

/**
 * The application specific information of KMIP objects (KMT_KMIP_ATTR_APPINFO).
 */
public class ApplicationSpecificInformationEntity extends KmipAttributeEntity<ApplicationSpecificInformation> {

	private static final ApplicationSpecificInformationEntity INSTANCE = new ApplicationSpecificInformationEntity();

	private ApplicationSpecificInformationEntity() {
		super("KMT_KMIP_ATTR_APPINFO", "MANAGED_OBJECT_UUID");
	}

	public static ApplicationSpecificInformationEntity getInstance() {
		return INSTANCE;
	}

	@Override
	List<NamedParameters> toRows(ApplicationSpecificInformation value) {
		// Always one row at INDEX_ID 0; the object's UUID column is not set here because the base
		// class adds it to each row before the insert.
		return Collections.singletonList(NamedParameters.of("APP_NAMESPACE", value.getNamespace(), "APP_INFO", value.getInformation(), "INDEX_ID", 0));
	}

	@Override
	ApplicationSpecificInformation addRow(ApplicationSpecificInformation value, ResultSet row) throws SQLException {
		return new ApplicationSpecificInformation(row.getString("APP_NAMESPACE"), row.getString("APP_INFO"));
	}
}
