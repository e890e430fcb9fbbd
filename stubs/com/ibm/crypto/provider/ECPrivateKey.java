/*
 * Stand-in for the IBM JCE's EC private key type (com.ibm.crypto.provider): the JDK's EC private
 * key interface under that name.
 */
package com.ibm.crypto.provider;

public interface ECPrivateKey extends java.security.interfaces.ECPrivateKey {
}
