package com.ibm.tklm.common.vobjects;

import com.ibm.tklm.common.exception.KLMException;
import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of a key operation on many aliases: which succeeded, which stood already, which failed and why.
 */
public class KeyOpStatus {

	private List<KLMException> exceptions = new ArrayList<KLMException>();
	private List<String> duplicatedAliasList = new ArrayList<String>();
	private List<String> successfulAliasList = new ArrayList<String>();
	private List<String> failedAliasList = new ArrayList<String>();

	public List<KLMException> getExceptions() {
		return exceptions;
	}

	public List<String> getDuplicatedAliasList() {
		return duplicatedAliasList;
	}

	public List<String> getSuccessfulAliasList() {
		return successfulAliasList;
	}

	public List<String> getFailedAliasList() {
		return failedAliasList;
	}
}
