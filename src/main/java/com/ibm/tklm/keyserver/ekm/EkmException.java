/*
 * Exception type for this package that adds nothing beyond KLMException's constructors.
 */
package com.ibm.tklm.keyserver.ekm;

import com.ibm.tklm.common.exception.KLMException;

public class EkmException extends KLMException {
	public EkmException() {
    }

    public EkmException(String message) {
        super(message);
    }
}
