/*
 * Holds one custom attribute as an immutable name and value pair.
 */
package com.ibm.tklm.common.vobjects.kmip.attributes;

import com.ibm.tklm.common.vobjects.kmip.base.Attribute;

/**
 * A custom attribute, by name.
 */
public class Custom extends Attribute {

	private final String name;
	private final String value;

	public Custom(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Name "n" with value "v" gives "Custom [NAME=n, VALUE=v]"; a null value prints as "null".
	 */
	@Override
	public String toString() {
		return "Custom [" + "NAME=" + name + ", " + "VALUE=" + value + "]";
	}
}
