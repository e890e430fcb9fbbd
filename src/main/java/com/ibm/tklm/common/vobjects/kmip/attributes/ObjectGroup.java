/*
 * Holds one group name as an immutable attribute.
 */
package com.ibm.tklm.common.vobjects.kmip.attributes;

import com.ibm.tklm.common.vobjects.kmip.base.Attribute;

/**
 * A KMIP Object Group attribute.
 */
public class ObjectGroup extends Attribute {

	private final String groupName;

	public ObjectGroup(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupName() {
		return groupName;
	}

	/**
	 * A group named "g" gives "ObjectGroup [GROUPNAME=g]".
	 */
	@Override
	public String toString() {
		return "ObjectGroup [" + "GROUPNAME=" + groupName + "]";
	}
}
