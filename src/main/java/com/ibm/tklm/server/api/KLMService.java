package com.ibm.tklm.server.api;

/**
 * A service of the key server.
 */
public interface KLMService {
}
