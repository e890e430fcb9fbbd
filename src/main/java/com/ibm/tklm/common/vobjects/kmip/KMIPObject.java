/*
 * Acts as the base bean of the KMIP managed objects; subclasses such as KLMKey inherit its
 * identity, version, owner, state, dates and attribute fields. Every field is read and written
 * through plain accessors with no checks or derived values. Each KMIP attribute is held as a
 * single object of its Attribute subclass, except custom attributes, which are held in a map keyed
 * by string.
 */
package com.ibm.tklm.common.vobjects.kmip;

import com.ibm.tklm.common.vobjects.kmip.attributes.AlternativeName;
import com.ibm.tklm.common.vobjects.kmip.attributes.ApplicationSpecificInformation;
import com.ibm.tklm.common.vobjects.kmip.attributes.Custom;
import com.ibm.tklm.common.vobjects.kmip.attributes.Link;
import com.ibm.tklm.common.vobjects.kmip.attributes.Name;
import com.ibm.tklm.common.vobjects.kmip.attributes.ObjectGroup;
import com.ibm.tklm.common.vobjects.kmip.attributes.crypto.Digest;
import com.ibm.tklm.common.vobjects.kmip.attributes.crypto.Parameters;
import java.util.Date;
import java.util.HashMap;

/**
 * A managed object of the key server: its identity, version, owner, state and KMIP attributes.
 */
public class KMIPObject {

	private String uuid;
	private String alias;
	/**
	 * Defaults to 0 until setVersion is called.
	 */
	private int version;
	private String owner;
	/**
	 * Defaults to 0, which KeyState names UNKNOWN; no check limits what setState accepts.
	 */
	private int state;
	/**
	 * Starts at -1 rather than 0, so "no earlier state set" differs from state 0, which KeyState
	 * names UNKNOWN.
	 */
	private int previousState = -1;
	private Date initialDate;
	private Date lastChanged;
	private Date destroyDate;
	/**
	 * Holds one Name object, not a collection, even though the field is named in the plural;
	 * alternativeNames and objectGroups likewise hold one object each.
	 */
	private Name names;
	private AlternativeName alternativeNames;
	private ApplicationSpecificInformation applicationSpecificInformation;
	private ObjectGroup objectGroups;
	/**
	 * Null until setCustoms is called, and the getter returns the map itself, so entries a caller
	 * adds to it go straight into this object.
	 */
	private HashMap<String, Custom> customs;
	private Digest digest;
	private Link link;
	private Parameters parameters;

	/**
	 * The getter is named getUUID, while KLMGroup uses getUuid, so callers must use the spelling
	 * of each class.
	 */
	public String getUUID() {
		return uuid;
	}

	public void setUUID(String uuid) {
		this.uuid = uuid;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getPreviousState() {
		return previousState;
	}

	public void setPreviousState(int previousState) {
		this.previousState = previousState;
	}

	public Date getInitialDate() {
		return initialDate;
	}

	public void setInitialDate(Date initialDate) {
		this.initialDate = initialDate;
	}

	public Date getLastChanged() {
		return lastChanged;
	}

	public void setLastChanged(Date lastChanged) {
		this.lastChanged = lastChanged;
	}

	public Date getDestroyDate() {
		return destroyDate;
	}

	public void setDestroyDate(Date destroyDate) {
		this.destroyDate = destroyDate;
	}

	public Name getNames() {
		return names;
	}

	public void setNames(Name names) {
		this.names = names;
	}

	public AlternativeName getAlternativeNames() {
		return alternativeNames;
	}

	public void setAlternativeNames(AlternativeName alternativeNames) {
		this.alternativeNames = alternativeNames;
	}

	public ApplicationSpecificInformation getApplicationSpecificInformation() {
		return applicationSpecificInformation;
	}

	public void setApplicationSpecificInformation(ApplicationSpecificInformation applicationSpecificInformation) {
		this.applicationSpecificInformation = applicationSpecificInformation;
	}

	public ObjectGroup getObjectGroups() {
		return objectGroups;
	}

	public void setObjectGroups(ObjectGroup objectGroups) {
		this.objectGroups = objectGroups;
	}

	public HashMap<String, Custom> getCustoms() {
		return customs;
	}

	public void setCustoms(HashMap<String, Custom> customs) {
		this.customs = customs;
	}

	public Digest getDigest() {
		return digest;
	}

	public void setDigest(Digest digest) {
		this.digest = digest;
	}

	public Link getLink() {
		return link;
	}

	public void setLink(Link link) {
		this.link = link;
	}

	public Parameters getParameters() {
		return parameters;
	}

	public void setParameters(Parameters parameters) {
		this.parameters = parameters;
	}
}
