package com.ibm.tklm.common.vobjects.kmip;

/**
 * A KMIP secret data object.
 */
public class SecretData extends KMIPObject {
}
