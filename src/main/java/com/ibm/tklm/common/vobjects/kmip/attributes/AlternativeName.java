/*
 * Holds an alternative name as an immutable pair of a text value and an int type.
 */
package com.ibm.tklm.common.vobjects.kmip.attributes;

import com.ibm.tklm.common.vobjects.kmip.base.Attribute;

/**
 * A KMIP Alternative Name attribute.
 */
public class AlternativeName extends Attribute {

	private final String value;
	private final int type;

	public AlternativeName(String value, int type) {
		this.value = value;
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public int getType() {
		return type;
	}

	/**
	 * Builds its text from both fields; value "a" and type 1 give "AlternativeName [VALUE=a,
	 * TYPE=1]".
	 */
	@Override
	public String toString() {
		return "AlternativeName [" + "VALUE=" + value + ", " + "TYPE=" + type + "]";
	}
}
