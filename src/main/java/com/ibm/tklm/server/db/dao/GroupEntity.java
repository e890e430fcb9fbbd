/*
 * Reads, creates and deletes groups and their membership rows through the Search, Insert and
 * Delete helpers, which use the calling thread's connection. searchByTemplate builds its WHERE
 * clause from the template's set fields. It reads all group rows and closes that statement, then
 * runs one member query per group. create sets a fresh KEYGROUP-prefixed id on the group before
 * inserting it, so the caller gets the id back on the same object. addMembers checks each member
 * against other groups before inserting it, and delete removes member rows before the group row.
 */
package com.ibm.tklm.server.db.dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.exception.db.dao.EntityExistsInOtherGroupsException;
import com.ibm.tklm.common.exception.db.dao.TklmDataStoreException;
import com.ibm.tklm.common.vobjects.KLMGroup;
import com.ibm.tklm.common.vobjects.KLMKeyGroup;
import com.ibm.tklm.server.db.dao.jdbc.Delete;
import com.ibm.tklm.server.db.dao.jdbc.Insert;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;
import com.ibm.tklm.server.db.dao.jdbc.Search;
import com.ibm.tklm.server.db.dao.jdbc.UUIDFactory;
import com.ibm.tklm.server.db.dao.jdbc.Utils;

/**
 * Groups (KMT_GROUP) and their members in order (KMT_GROUP_MEMBERS). A member belongs to one
 * group at most.
 */
public class GroupEntity {

	/**
	 * Passed as the class label when a SQL failure is traced and rethrown.
	 */
	private static final String CLASS_NAME = GroupEntity.class.getName();
	/**
	 * One shared instance; the class keeps no state between calls.
	 */
	private static final GroupEntity INSTANCE = new GroupEntity();

	public static GroupEntity getInstance() {
		return INSTANCE;
	}

	/**
	 * The groups whose name is that of the template, where it has one, and of its type, where it
	 * has one; each with its members in order.
	 */
	public Collection<KLMGroup> searchByTemplate(KLMGroup template) throws TklmDataStoreException {
		// The constant condition lets each filter be appended with AND whichever filters are
		// present; with neither set, every group is returned.
		StringBuilder sql = new StringBuilder("SELECT UUID, GROUPNAME, GROUPTYPE, DEVICE_TYPE_ID, LASTACTIVEMEMBER FROM KMT_GROUP WHERE 1 = 1");
		NamedParameters filter = new NamedParameters();
		if (template.getGroupName() != null) {
			sql.append(" AND GROUPNAME = ?");
			filter.addParam("GROUPNAME", template.getGroupName());
		}
		// Only a positive type filters; 0 or a negative type matches groups of any type.
		if (template.getType() > 0) {
			sql.append(" AND GROUPTYPE = ?");
			filter.addParam("GROUPTYPE", template.getType());
		}
		List<KLMGroup> groups = new ArrayList<KLMGroup>();
		// Values bind in the order they were added, which matches the order of the question marks
		// appended above.
		ResultSet rs = new Search().executeSQL(sql.toString(), filter);
		try {
			while (rs.next()) {
				KLMKeyGroup group = new KLMKeyGroup();
				group.setUuid(rs.getString("UUID"));
				group.setGroupName(rs.getString("GROUPNAME"));
				group.setType(rs.getInt("GROUPTYPE"));
				group.setDeviceType(rs.getInt("DEVICE_TYPE_ID"));
				group.setLastActiveMember(rs.getString("LASTACTIVEMEMBER"));
				groups.add(group);
			}
			rs.getStatement().close();
		} catch (SQLException e) {
			// The handler always throws, so a failed read never reaches the member lookup below.
			Utils.closeStatement(rs);
			Utils.defaultSqlExceptionHandler(CLASS_NAME, "searchByTemplate", e);
		}
		// The cast holds because every element was built as a KLMKeyGroup in the loop above;
		// members are read only after the group statement is closed.
		for (KLMGroup group : groups) {
			((KLMKeyGroup) group).setKeyIDs(members(group.getUuid()));
		}
		return groups;
	}

	/**
	 * Member ids of the group in MEMSEQNO order; an empty list where the group has no members or
	 * does not exist.
	 */
	private List<String> members(String groupId) throws TklmDataStoreException {
		NamedParameters filter = new NamedParameters();
		filter.addParam("GROUPID", groupId);
		List<String> members = new ArrayList<String>();
		ResultSet rs = new Search().executeSQL("SELECT MEMBERID FROM KMT_GROUP_MEMBERS WHERE GROUPID = ? ORDER BY MEMSEQNO", filter);
		try {
			while (rs.next()) {
				members.add(rs.getString(1));
			}
			rs.getStatement().close();
		} catch (SQLException e) {
			Utils.closeStatement(rs);
			Utils.defaultSqlExceptionHandler(CLASS_NAME, "members", e);
		}
		return members;
	}

	/**
	 * Stores the group under a new UUID, which is set on it.
	 */
	public KLMGroup create(KLMGroup group) throws TklmDataStoreException {
		try {
			// The id is set before the column values are gathered, so the UUID column carries it;
			// a failure to make it is rethrown as a store exception.
			group.setUuid(UUIDFactory.getInstance().createUUID("KEYGROUP"));
		} catch (KLMException e) {
			throw new TklmDataStoreException(e.getMessage());
		}
		NamedParameters values = new NamedParameters();
		values.addParam("UUID", group.getUuid());
		values.addParam("GROUPNAME", group.getGroupName());
		values.addParam("GROUPTYPE", group.getType());
		// Device type and dates are inserted only for key groups; for other groups those columns
		// are left out of the INSERT.
		if (group instanceof KLMKeyGroup) {
			KLMKeyGroup keyGroup = (KLMKeyGroup) group;
			values.addParam("DEVICE_TYPE_ID", keyGroup.getDeviceType());
			values.addParam("INITIALIZATIONDATE", keyGroup.getInitializationDate());
			values.addParam("ACTIVATIONDATE", keyGroup.getActivationDate());
		}
		// An empty schema gives the bare table name.
		new Insert().execute("KMT_GROUP", "", values);
		return group;
	}

	/**
	 * Adds the members at the end of the group. A member of another group is refused.
	 */
	public void addMembers(Collection<?> members, String groupId, int memberType) throws TklmDataStoreException {
		// Members are checked and inserted one at a time, so a refusal part way comes after the
		// earlier members' rows were already inserted.
		for (Object member : members) {
			NamedParameters filter = new NamedParameters();
			filter.addParam("MEMBERID", member);
			filter.addParam("GROUPID", groupId);
			// The GROUPID <> ? condition means a row for this same group does not count as another
			// group, so such a member is not refused.
			ResultSet rs = new Search().executeSQL(
					"SELECT GROUPID FROM KMT_GROUP_MEMBERS WHERE MEMBERID = ? AND GROUPID <> ?", filter);
			boolean inOther = false;
			try {
				// Only whether any row exists matters; the group it names is not read.
				inOther = rs.next();
				rs.getStatement().close();
			} catch (SQLException e) {
				Utils.closeStatement(rs);
				Utils.defaultSqlExceptionHandler(CLASS_NAME, "addMembers", e);
			}
			if (inOther) {
				throw new EntityExistsInOtherGroupsException("The member " + member + " belongs to another group");
			}
			NamedParameters values = new NamedParameters();
			values.addParam("GROUPID", groupId);
			values.addParam("MEMBERID", member);
			values.addParam("MEMBERTYPE", memberType);
			new Insert().execute("KMT_GROUP_MEMBERS", "", values);
		}
	}

	/**
	 * Deletes the group and its members.
	 */
	public void delete(String uuid) throws TklmDataStoreException {
		// Member rows go first, so no member row is left naming a group whose row is already gone.
		new Delete().delete("KMT_GROUP_MEMBERS", null, "GROUPID", uuid);
		new Delete().delete("KMT_GROUP", null, "UUID", uuid);
	}
}
