package com.ibm.tklm.common.vobjects.kmip.attributes.crypto;

import com.ibm.tklm.common.vobjects.kmip.base.Attribute;

/**
 * A KMIP Digest attribute: the hash algorithm and the digest in hex.
 */
public class Digest extends Attribute {

	private final int hashingAlgorithm;
	private final String value;

	public Digest(int hashingAlgorithm, String value) {
		this.hashingAlgorithm = hashingAlgorithm;
		this.value = value;
	}

	public int getHashingAlgorithm() {
		return hashingAlgorithm;
	}

	public String getValue() {
		return value;
	}

	/**
	 * The value comes last, after "VALUE", and ends the text with "]": readers cut it out there.
	 */
	@Override
	public String toString() {
		return "Digest [HASHING_ALGORITHM " + hashingAlgorithm + " VALUE " + value + "]";
	}
}
