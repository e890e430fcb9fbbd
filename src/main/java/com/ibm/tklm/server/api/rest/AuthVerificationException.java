package com.ibm.tklm.server.api.rest;

import javax.ws.rs.core.Response;

import com.ibm.tklm.common.exception.KLMException;

/**
 * The caller of a REST request is not signed in; the response says so.
 */
public class AuthVerificationException extends KLMException {

	private static final long serialVersionUID = 1L;

	private final transient Response response;

	public AuthVerificationException(Response response) {
		super("CTGKM6004E");
		this.response = response;
	}

	public Response getResponse() {
		return response;
	}
}
