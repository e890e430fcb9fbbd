/*
 * Stand-in for the IBM certificate client's self-signed certificate type
 * (com.ibm.security.certclient.util). The code names it only as the result of an operation that
 * no file calls, so it has no members.
 */
package com.ibm.security.certclient.util;

public class PkSsCertificate {
}
