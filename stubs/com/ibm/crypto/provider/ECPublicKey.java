/*
 * Stand-in for the IBM JCE's EC public key type (com.ibm.crypto.provider): the JDK's EC public
 * key interface under that name.
 */
package com.ibm.crypto.provider;

public interface ECPublicKey extends java.security.interfaces.ECPublicKey {
}
