/*
 * Holds application-specific information as an immutable pair of a namespace string and the
 * information string for it.
 */
package com.ibm.tklm.common.vobjects.kmip.attributes;

import com.ibm.tklm.common.vobjects.kmip.base.Attribute;

/**
 * A KMIP Application Specific Information attribute: a namespace and the data for it.
 */
public class ApplicationSpecificInformation extends Attribute {

	/**
	 * Both fields are final and set only in the constructor, so an instance never changes once
	 * built.
	 */
	private final String namespace;
	private final String information;

	public ApplicationSpecificInformation(String namespace, String information) {
		this.namespace = namespace;
		this.information = information;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getInformation() {
		return information;
	}

	/**
	 * For namespace "ns" and information "x" this gives "ApplicationSpecificInformation
	 * [NAMESPACE=ns, INFORMATION=x]".
	 */
	@Override
	public String toString() {
		return "ApplicationSpecificInformation [" + "NAMESPACE=" + namespace + ", " + "INFORMATION=" + information + "]";
	}
}
