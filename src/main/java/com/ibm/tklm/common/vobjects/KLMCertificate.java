/*
 * Certificate record of the key server. It holds the X.509 material plus its issuer, hash, dates,
 * device type and trust flag, on top of the KMIP object fields it inherits. getState2 turns the
 * inherited numeric state into a KMIP StateType.
 */
package com.ibm.tklm.common.vobjects;

import com.ibm.tklm.common.vobjects.kmip.KMIPObject;
import com.ibm.tklm.common.vobjects.kmip.enums.StateType;
import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * A certificate of the key server with its metadata.
 */
public class KLMCertificate extends KMIPObject {

	/**
	 * -1 until set, rather than 0.
	 */
	private int deviceType = -1;
	private X509Certificate certificateMaterial;
	private String issuer;
	private byte[] hashValue;
	private Date activationDate;
	private Date deactivationDate;
	/**
	 * Compared by callers with TRUSTED below; zero means not trusted unless set.
	 */
	private int trusted;

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public X509Certificate getCertificateMaterial() {
		return certificateMaterial;
	}

	public void setCertificateMaterial(X509Certificate certificateMaterial) {
		this.certificateMaterial = certificateMaterial;
	}

	public String getIssuer() {
		return issuer;
	}

	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}

	public byte[] getHashValue() {
		return hashValue;
	}

	public void setHashValue(byte[] hashValue) {
		this.hashValue = hashValue;
	}

	public Date getActivationDate() {
		return activationDate;
	}

	public void setActivationDate(Date activationDate) {
		this.activationDate = activationDate;
	}

	public Date getDeactivationDate() {
		return deactivationDate;
	}

	public void setDeactivationDate(Date deactivationDate) {
		this.deactivationDate = deactivationDate;
	}

	public int getTrusted() {
		return trusted;
	}

	public void setTrusted(int trusted) {
		this.trusted = trusted;
	}

	public static final int TRUSTED = 1;

	/**
	 * The state as a KMIP state type; null where the state has none.
	 */
	public StateType getState2() {
		int state = getState();
		// Codes outside PREACTIVE through DESTROYED_COMPROMISED give null. A code n inside that
		// range gives StateType.values()[n-1]; for example, a state of 3 maps to index 2, so the
		// two enums must list these states in the same order.
		return state >= KeyState.PREACTIVE && state <= KeyState.DESTROYED_COMPROMISED ? StateType.values()[state - 1] : null;
	}
}
