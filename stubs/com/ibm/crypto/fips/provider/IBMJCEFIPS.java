/*
 * Stand-in for IBM's FIPS JCE provider (com.ibm.crypto.fips.provider): a provider under that name
 * whose services are the JDK's own JCE provider's, handed on to it.
 */
package com.ibm.crypto.fips.provider;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;

public class IBMJCEFIPS extends Provider {

	private static final long serialVersionUID = 1L;

	public IBMJCEFIPS() {
		this("IBMJCEFIPS", "SunJCE");
	}

	/**
	 * A provider under the given name that offers the services of the named JDK provider.
	 */
	protected IBMJCEFIPS(String name, String jdkProvider) {
		super(name, "1.0", name + " stand-in over " + jdkProvider);
		Provider jdk = Security.getProvider(jdkProvider);
		for (Service service : jdk.getServices()) {
			putService(new Service(this, service.getType(), service.getAlgorithm(), service.getClassName(),
					null, null) {
				@Override
				public Object newInstance(Object parameter) throws NoSuchAlgorithmException {
					return service.newInstance(parameter);
				}
			});
		}
	}
}
