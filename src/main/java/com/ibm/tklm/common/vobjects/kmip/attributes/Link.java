package com.ibm.tklm.common.vobjects.kmip.attributes;

import com.ibm.tklm.common.vobjects.kmip.base.Attribute;

/**
 * A KMIP Link attribute: the type of the link and the object it points to.
 */
public class Link extends Attribute {

	private final int type;
	private final String targetUuid;

	public Link(int type, String targetUuid) {
		this.type = type;
		this.targetUuid = targetUuid;
	}

	public int getType() {
		return type;
	}

	public String getTargetUuid() {
		return targetUuid;
	}

	@Override
	public String toString() {
		return "Link [" + "TYPE=" + type + ", " + "TARGETUUID=" + targetUuid + "]";
	}
}
