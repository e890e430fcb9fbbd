/*
 * Holds the cryptographic parameters of an object as four immutable values: block cipher mode,
 * padding method, hashing algorithm and role type.
 */
package com.ibm.tklm.common.vobjects.kmip.attributes.crypto;

import com.ibm.tklm.common.vobjects.kmip.base.Attribute;

/**
 * KMIP Cryptographic Parameters.
 */
public class Parameters extends Attribute {

	/**
	 * Boxed Integers rather than ints, so any parameter can be null where it was not given.
	 */
	private final Integer blockCipherMode;
	private final Integer paddingMethod;
	private final Integer hashingAlgorithm;
	private final Integer roleType;

	public Parameters(Integer blockCipherMode, Integer paddingMethod, Integer hashingAlgorithm, Integer roleType) {
		this.blockCipherMode = blockCipherMode;
		this.paddingMethod = paddingMethod;
		this.hashingAlgorithm = hashingAlgorithm;
		this.roleType = roleType;
	}

	public Integer getBlockCipherMode() {
		return blockCipherMode;
	}

	public Integer getPaddingMethod() {
		return paddingMethod;
	}

	public Integer getHashingAlgorithm() {
		return hashingAlgorithm;
	}

	public Integer getRoleType() {
		return roleType;
	}

	/**
	 * Prints every parameter, null ones as "null": new Parameters(1, null, null, null) gives
	 * "Parameters [BLOCKCIPHERMODE=1, PADDINGMETHOD=null, HASHINGALGORITHM=null, ROLETYPE=null]".
	 */
	@Override
	public String toString() {
		return "Parameters [" + "BLOCKCIPHERMODE=" + blockCipherMode + ", " + "PADDINGMETHOD=" + paddingMethod + ", " + "HASHINGALGORITHM=" + hashingAlgorithm + ", " + "ROLETYPE=" + roleType + "]";
	}
}
