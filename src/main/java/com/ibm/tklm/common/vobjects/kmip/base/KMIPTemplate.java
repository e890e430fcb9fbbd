package com.ibm.tklm.common.vobjects.kmip.base;

import com.ibm.tklm.common.vobjects.kmip.KMIPObject;

/**
 * A KMIP template: a named set of attributes that later objects take.
 */
public class KMIPTemplate extends KMIPObject {
}
