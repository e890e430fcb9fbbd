package com.ibm.tklm.server.api;

import java.util.Collection;

import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.vobjects.KLMGroup;
import com.ibm.tklm.common.vobjects.KLMKey;
import com.ibm.tklm.common.vobjects.KLMKeyGroup;
import com.ibm.tklm.common.vobjects.KLMUserSession;

/**
 * Groups of keys: the keys are served in the order of the group, one after the other.
 */
public interface GroupService extends KLMService {

	/**
	 * The groups of the type that hold the key of the alias.
	 */
	Collection<KLMGroup> getGroups(KLMUserSession session, int groupType, String memberAlias) throws KLMException;

	/**
	 * The group with the name (or UUID) of the template and its members; null where there is none.
	 */
	KLMGroup getGroup(KLMUserSession session, KLMGroup template) throws KLMException;

	/**
	 * The key after the last one the group served, from the first again after the last.
	 */
	KLMKey getToBeNextKey(KLMUserSession session, KLMKeyGroup group) throws KLMException;

	/**
	 * Writes the last served member of the group.
	 */
	void updateGroupEntry(KLMUserSession session, Object context, KLMKeyGroup group) throws KLMException;
}
