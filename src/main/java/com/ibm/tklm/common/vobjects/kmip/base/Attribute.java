package com.ibm.tklm.common.vobjects.kmip.base;

/**
 * A KMIP attribute of a managed object. The kinds of attribute are its subclasses.
 */
public abstract class Attribute {
}
