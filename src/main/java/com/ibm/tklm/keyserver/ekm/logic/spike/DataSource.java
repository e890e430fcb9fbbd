package com.ibm.tklm.keyserver.ekm.logic.spike;

/**
 * The plain data that a KeyBlobWriter encrypts into a key packet.
 */
interface DataSource {

	byte[] getData();
}
