/*
 * Holds one key of the key server as a plain bean: KMIPObject supplies identity, owner, state and
 * KMIP attributes, and this class adds keystore placement, algorithm and size, key material, group
 * membership, lifecycle dates and usage data. Every field is set and read only through its
 * accessor, with no checks, and several accessors pair a single value with a list that is kept
 * apart from it. The one derived value is the state name, which is looked up in KeyState from the
 * inherited numeric state.
 */
package com.ibm.tklm.common.vobjects;

import com.ibm.tklm.common.vobjects.kmip.KMIPObject;
import java.security.Key;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A key of the key server: a secret key, or the private key of a key pair, with its metadata.
 * The device type is -1 where none is set.
 */
public class KLMKey extends KMIPObject {

	/**
	 * Kept apart from the inherited single alias; setting one never changes the other.
	 */
	private List<String> aliases;
	private String keyStoreName;
	/**
	 * Kept apart from keyStoreName, just as keyStoreUuids is kept apart from keyStoreUuid, so
	 * callers must update both forms themselves.
	 */
	private List<String> keyStoreNames;
	private String keyStoreUuid;
	private List<String> keyStoreUuids;
	/**
	 * Starts at -1 rather than 0, so a key whose device type was never set can be told apart from
	 * one set to 0.
	 */
	private int deviceType = -1;
	private String algorithm;
	private int length;
	private String type;
	private String description;
	private Key keyMaterial;
	/**
	 * The getter and setter pass this array reference through as it is, so a caller who changes
	 * the returned array changes this key's hash value too.
	 */
	private byte[] hashValue;
	/**
	 * No initial value, so getKeyGroupIDs returns null until setKeyGroupIDs has been called.
	 */
	private ArrayList<String> keyGroupIDs;
	/**
	 * Stored as an int but written only through setPending(boolean), so once set it holds just 1
	 * or 0; before that it is the default 0.
	 */
	private int pending;
	private Date activationDate;
	private Date archiveDate;
	private Date compromiseDate;
	private Date deactivationDate;
	private Date compromiseOccurrence;
	private String contactInformation;
	private Date deactivation;
	private Integer leaseTime;
	private String operationPolicyName;
	private Date processStart;
	private Date protectStop;
	private String revokeReason;
	private String usageLimits;
	private Integer usageMask;
	private String x509ExtSKI;
	private String sha1PubKeySKI;
	private boolean emptyKeyData;

	public List<String> getAliases() {
		return aliases;
	}

	public void setAliases(List<String> aliases) {
		this.aliases = aliases;
	}

	public String getKeyStoreName() {
		return keyStoreName;
	}

	public void setKeyStoreName(String keyStoreName) {
		this.keyStoreName = keyStoreName;
	}

	public List<String> getKeyStoreNames() {
		return keyStoreNames;
	}

	public void setKeyStoreNames(List<String> keyStoreNames) {
		this.keyStoreNames = keyStoreNames;
	}

	public String getKeyStoreUuid() {
		return keyStoreUuid;
	}

	public void setKeyStoreUuid(String keyStoreUuid) {
		this.keyStoreUuid = keyStoreUuid;
	}

	public List<String> getKeyStoreUuids() {
		return keyStoreUuids;
	}

	public void setKeyStoreUuids(List<String> keyStoreUuids) {
		this.keyStoreUuids = keyStoreUuids;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Key getKeyMaterial() {
		return keyMaterial;
	}

	public void setKeyMaterial(Key keyMaterial) {
		this.keyMaterial = keyMaterial;
	}

	public byte[] getHashValue() {
		return hashValue;
	}

	public void setHashValue(byte[] hashValue) {
		this.hashValue = hashValue;
	}

	public ArrayList<String> getKeyGroupIDs() {
		return keyGroupIDs;
	}

	public void setKeyGroupIDs(ArrayList<String> keyGroupIDs) {
		this.keyGroupIDs = keyGroupIDs;
	}

	public int getPending() {
		return pending;
	}

	public Date getActivationDate() {
		return activationDate;
	}

	public void setActivationDate(Date activationDate) {
		this.activationDate = activationDate;
	}

	public Date getArchiveDate() {
		return archiveDate;
	}

	public void setArchiveDate(Date archiveDate) {
		this.archiveDate = archiveDate;
	}

	public Date getCompromiseDate() {
		return compromiseDate;
	}

	public void setCompromiseDate(Date compromiseDate) {
		this.compromiseDate = compromiseDate;
	}

	public Date getDeactivationDate() {
		return deactivationDate;
	}

	public void setDeactivationDate(Date deactivationDate) {
		this.deactivationDate = deactivationDate;
	}

	public Date getCompromiseOccurrence() {
		return compromiseOccurrence;
	}

	public void setCompromiseOccurrence(Date compromiseOccurrence) {
		this.compromiseOccurrence = compromiseOccurrence;
	}

	public String getContactInformation() {
		return contactInformation;
	}

	public void setContactInformation(String contactInformation) {
		this.contactInformation = contactInformation;
	}

	public Date getDeactivation() {
		return deactivation;
	}

	public void setDeactivation(Date deactivation) {
		this.deactivation = deactivation;
	}

	public Integer getLeaseTime() {
		return leaseTime;
	}

	public void setLeaseTime(Integer leaseTime) {
		this.leaseTime = leaseTime;
	}

	public String getOperationPolicyName() {
		return operationPolicyName;
	}

	public void setOperationPolicyName(String operationPolicyName) {
		this.operationPolicyName = operationPolicyName;
	}

	public Date getProcessStart() {
		return processStart;
	}

	public void setProcessStart(Date processStart) {
		this.processStart = processStart;
	}

	public Date getProtectStop() {
		return protectStop;
	}

	public void setProtectStop(Date protectStop) {
		this.protectStop = protectStop;
	}

	public String getRevokeReason() {
		return revokeReason;
	}

	public void setRevokeReason(String revokeReason) {
		this.revokeReason = revokeReason;
	}

	public String getUsageLimits() {
		return usageLimits;
	}

	public void setUsageLimits(String usageLimits) {
		this.usageLimits = usageLimits;
	}

	public Integer getUsageMask() {
		return usageMask;
	}

	public void setUsageMask(Integer usageMask) {
		this.usageMask = usageMask;
	}

	public String getX509ExtSKI() {
		return x509ExtSKI;
	}

	public void setX509ExtSKI(String x509ExtSKI) {
		this.x509ExtSKI = x509ExtSKI;
	}

	public String getSha1PubKeySKI() {
		return sha1PubKeySKI;
	}

	public void setSha1PubKeySKI(String sha1PubKeySKI) {
		this.sha1PubKeySKI = sha1PubKeySKI;
	}

	public boolean getEmptyKeyData() {
		return emptyKeyData;
	}

	public void setEmptyKeyData(boolean emptyKeyData) {
		this.emptyKeyData = emptyKeyData;
	}

	/**
	 * Maps true to 1 and false to 0, so getPending() reads 1 after setPending(true) and 0 after
	 * setPending(false).
	 */
	public void setPending(boolean pending) {
		this.pending = pending ? 1 : 0;
	}

	/**
	 * Passes the inherited numeric state to KeyState.getName: state 2 gives "ACTIVE", the default
	 * state 0 gives "UNKNOWN", and a value outside 0 to 7, such as 9, also gives "UNKNOWN".
	 */
	public String getStateName() {
		return KeyState.getName(getState());
	}
}
