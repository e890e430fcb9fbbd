package com.ibm.tklm.common.ksinterface;

/**
 * The key server's configuration calls; KSConfigInterfaceImpl holds them.
 */
public abstract class KSConfigInterface {
}
