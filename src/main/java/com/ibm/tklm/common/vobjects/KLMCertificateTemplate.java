/*
 * Day counts and policy IDs applied to new certificates of one application. The constructor sets
 * every field, and no setters follow. The given policy collection is kept as the same object, not
 * copied, so later changes to it show through here.
 */
package com.ibm.tklm.common.vobjects;

import java.util.Collection;

/**
 * A template for certificates: the days from creation to activation and from activation to retirement.
 */
public class KLMCertificateTemplate extends KLMTemplate {

	private int activationDays;
	private int expirationDays;
	private int compromisedDays;
	private int retirementDays;
	private Collection<String> policyIds;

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

	public KLMCertificateTemplate(int activationDays, int expirationDays, int compromisedDays, int retirementDays,
			Collection<String> policyIds, String applicationName) {
		this.activationDays = activationDays;
		this.expirationDays = expirationDays;
		this.compromisedDays = compromisedDays;
		this.retirementDays = retirementDays;
		this.policyIds = policyIds;
		// The application name is stored through the parent template's setter, not in a field of
		// this class.
		setApplicationName(applicationName);
	}
}
