/*
 * Reads key groups and hands out their member keys in rotation. getGroups finds group names by
 * type and member alias, then reloads each group through getGroup. getToBeNextKey picks the member
 * after the one served last, writes it back through updateGroupEntry and then looks the key up. It
 * holds the instance lock, so calls on one instance do not interleave between reading and writing
 * the last member.
 */
package com.ibm.tklm.server.api.spi.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.vobjects.KLMGroup;
import com.ibm.tklm.common.vobjects.KLMKey;
import com.ibm.tklm.common.vobjects.KLMKeyGroup;
import com.ibm.tklm.common.vobjects.KLMUserSession;
import com.ibm.tklm.server.api.GroupService;
import com.ibm.tklm.server.db.dao.GroupEntity;
import com.ibm.tklm.server.db.dao.KeyMetaDataEntity;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;
import com.ibm.tklm.server.db.dao.jdbc.Search;
import com.ibm.tklm.server.db.dao.jdbc.Update;

/**
 * Key groups (KMT_GROUP, KMT_GROUP_MEMBERS), served in turn: the group remembers the member it
 * served last.
 */
public class GroupServiceImpl implements GroupService {

	@Override
	public Collection<KLMGroup> getGroups(KLMUserSession session, int groupType, String memberAlias) throws KLMException {
		// A group is named once however many of its members share the alias.
		List<String> names = new Search().list("SELECT DISTINCT G.GROUPNAME FROM KMT_GROUP G"
				+ " JOIN KMT_GROUP_MEMBERS M ON M.GROUPID = G.UUID JOIN KMT_KEYSTR_RN R ON R.UUID = M.MEMBERID"
				+ " WHERE G.GROUPTYPE = ? AND R.ALIAS = ?", NamedParameters.of("GROUPTYPE", groupType, "ALIAS", memberAlias),
				row -> row.getString(1));
		List<KLMGroup> groups = new ArrayList<KLMGroup>();
		for (String name : names) {
			KLMKeyGroup template = new KLMKeyGroup();
			template.setGroupName(name);
			groups.add(getGroup(session, template));
		}
		return groups;
	}

	@Override
	public KLMGroup getGroup(KLMUserSession session, KLMGroup template) throws KLMException {
		for (KLMGroup group : GroupEntity.getInstance().searchByTemplate(template)) {
			// A template without a UUID takes the first group the search returns; the result is
			// null when nothing matches.
			if (template.getUuid() == null || template.getUuid().equals(group.getUuid())) {
				return group;
			}
		}
		return null;
	}

	/**
	 * True where the member belongs to the group.
	 */
	public boolean memberExists(String memberUuid, String groupUuid) throws KLMException {
		return new Search().first("SELECT MEMBERID FROM KMT_GROUP_MEMBERS WHERE MEMBERID = ? AND GROUPID = ?",
				NamedParameters.of("MEMBERID", memberUuid, "GROUPID", groupUuid), row -> row.getString(1)) != null;
	}

	@Override
	public synchronized KLMKey getToBeNextKey(KLMUserSession session, KLMKeyGroup group) throws KLMException {
		KLMKeyGroup stored = (KLMKeyGroup) getGroup(session, group);
		if (stored == null || stored.getKeyIDs().isEmpty()) {
			return null;
		}
		List<String> members = stored.getKeyIDs();
		// Takes the index after the last served member, wrapping around. For members [a, b, c],
		// last b gives index 2, which is c, and last c gives 3 % 3 = 0, which is a. A last member
		// that is null or no longer in the list gives -1 + 1 = 0, which is a.
		String next = members.get((members.indexOf(stored.getLastActiveMember()) + 1) % members.size());
		stored.setLastActiveMember(next);
		updateGroupEntry(session, null, stored);
		return KeyMetaDataEntity.getInstance().lookup(next);
	}

	/**
	 * Writes the last served member of the group of that UUID or name.
	 */
	@Override
	public void updateGroupEntry(KLMUserSession session, Object context, KLMKeyGroup group) throws KLMException {
		// The id may be a UUID or a name, so it is tried against both columns. Only the row that
		// matches one of them changes, and only LASTACTIVEMEMBER is written.
		String id = group.getUuid() != null ? group.getUuid() : group.getGroupName();
		new Update().execute("KMT_GROUP", "", NamedParameters.of("LASTACTIVEMEMBER", group.getLastActiveMember()),
				NamedParameters.of("UUID", id));
		new Update().execute("KMT_GROUP", "", NamedParameters.of("LASTACTIVEMEMBER", group.getLastActiveMember()),
				NamedParameters.of("GROUPNAME", id));
	}
}
