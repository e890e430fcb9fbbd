package com.ibm.tklm.common.vobjects.kmip.attributes;

import com.ibm.tklm.common.vobjects.kmip.base.Attribute;

/**
 * A KMIP Name attribute: a text by which the object is found, and the type of the name.
 */
public class Name extends Attribute {

	private final String value;
	private final int type;

	public Name(String value, int type) {
		this.value = value;
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public int getType() {
		return type;
	}

	@Override
	public String toString() {
		return "Name [" + "VALUE=" + value + ", " + "TYPE=" + type + "]";
	}
}
