package com.ibm.tklm.common.vobjects;

/**
 * The certificate of a client of the key server.
 */
public class KLMClientCertificate extends KLMCertificate {
}
