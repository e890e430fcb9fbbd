package com.ibm.tklm.common.ksinterface;

/**
 * The key server's status calls; KSStatusInterfaceImpl holds them.
 */
public abstract class KSStatusInterface {
}
