package com.ibm.tklm.common.vobjects.kmip.attributes;

/**
 * A KMIP Object Type attribute.
 */
public class ObjectType {

	private ObjectTypes objectType;

	public ObjectTypes getObjectType() {
		return objectType;
	}

	public ObjectType(ObjectTypeValue value) {
		this.objectType = ObjectTypes.valueOf(value.getValue());
	}

	public enum ObjectTypes {
		CERTIFICATE, SYMMETRIC_KEY, PUBLIC_KEY, PRIVATE_KEY, SPLIT_KEY, TEMPLATE, SECRET_DATA, OPAQUE_OBJECT
	}

	/**
	 * An object type as the store keeps it: the name of one of the ObjectTypes.
	 */
	public static class ObjectTypeValue {

		private final String value;

		public ObjectTypeValue(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}
}
