/*
 * Describes a key template whose size, algorithm, lifecycle day counts and policy ids are fixed
 * when it is built and can then only be read. Only keyType can be set afterwards.
 */
package com.ibm.tklm.common.vobjects;

import java.util.Collection;

/**
 * A template for keys: size, algorithm, type and the days of their life.
 */
public class KLMKeyTemplate extends KLMTemplate {

	private int keysize;
	private String keyAlg;
	private String keyType;
	private int activationDays;
	private int expirationDays;
	private int compromisedDays;
	private int retirementDays;
	private Collection<String> policyIds;

	public int getKeysize() {
		return keysize;
	}

	public String getKeyAlg() {
		return keyAlg;
	}

	public String getKeyType() {
		return keyType;
	}

	public void setKeyType(String keyType) {
		this.keyType = keyType;
	}

	public int getActivationDays() {
		return activationDays;
	}

	public int getExpirationDays() {
		return expirationDays;
	}

	public int getCompromisedDays() {
		return compromisedDays;
	}

	public int getRetirementDays() {
		return retirementDays;
	}

	public Collection<String> getPolicyIds() {
		return policyIds;
	}

	/**
	 * Sets every field except keyType, which stays null until setKeyType is called. The
	 * application name goes through the inherited setter because the field is private to
	 * KLMTemplate, and the template name is left unset.
	 */
	public KLMKeyTemplate(int keysize, String keyAlg, int activationDays, int expirationDays, int compromisedDays,
			int retirementDays, Collection<String> policyIds, String applicationName) {
		this.keysize = keysize;
		this.keyAlg = keyAlg;
		this.activationDays = activationDays;
		this.expirationDays = expirationDays;
		this.compromisedDays = compromisedDays;
		this.retirementDays = retirementDays;
		this.policyIds = policyIds;
		setApplicationName(applicationName);
	}
}
