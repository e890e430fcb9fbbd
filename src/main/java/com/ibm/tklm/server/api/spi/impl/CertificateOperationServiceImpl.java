/*
 * Serves the certificate part of the server contract on top of the data store, the default
 * keystore and direct table updates. Plain search goes to the data store. Search with a private
 * key filters that result against the default keystore. Updates write straight to KMT_CERTSTR_RN
 * and KMT_CERT by UUID. Every other operation throws a KLMException built by unsupported,
 * including the paged and filtered overloads of the two working searches, so a caller gets an
 * error instead of an empty result.
 */
package com.ibm.tklm.server.api.spi.impl;

import java.security.KeyStoreException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import com.ibm.security.certclient.util.PkSsCertificate;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.vobjects.KLMCertificate;
import com.ibm.tklm.common.vobjects.KLMClientCertificate;
import com.ibm.tklm.common.vobjects.KLMKeyStore;
import com.ibm.tklm.common.vobjects.KLMUserSession;
import com.ibm.tklm.common.vobjects.TklmSearchParameters;
import com.ibm.tklm.common.vobjects.kmip.KMIPObject;
import com.ibm.tklm.common.vobjects.kmip.attributes.Name;
import com.ibm.tklm.common.vobjects.kmip.base.Attribute;
import com.ibm.tklm.server.api.rest.CountHolder;
import com.ibm.tklm.server.api.spi.CertificateOperationServiceSpi;
import com.ibm.tklm.server.db.dao.jdbc.NamedParameters;
import com.ibm.tklm.server.db.dao.jdbc.Update;

/**
 * The certificates of the server (KMT_CERT, KMT_CERTSTR_RN, the certificate in its keystore):
 * search, search of those with a private key, and update of the device type and state. The
 * other operations of the contract are refused as not supported here.
 */
public class CertificateOperationServiceImpl extends CertificateOperationServiceSpi {

	/**
	 * Builds the exception rather than throwing it, so each refused method can write throw
	 * unsupported(...) and still compile whatever its return type. For example,
	 * unsupported("certify") carries the message "The certificate operation certify is not
	 * supported".
	 */
	private static KLMException unsupported(String operation) {
		return new KLMException("The certificate operation " + operation + " is not supported", true);
	}

	@Override
	public Collection<KLMCertificate> searchCertificates(KLMUserSession session, KLMCertificate template) throws KLMException {
		// Gets a new data store handle on each call, and a failure to get it comes back as a
		// KLMException from APIUtil. The two nulls fill the data store's further search arguments.
		return APIUtil.getDataStore().searchCertificates(template, null, null);
	}

	@Override
	public Collection<KLMCertificate> searchCertificatesWithPrivateKey(KLMUserSession session, KLMCertificate template)
			throws KLMException {
		List<KLMCertificate> withKey = new ArrayList<KLMCertificate>();
		KeyStoreServiceImpl keyStores = new KeyStoreServiceImpl();
		// Only the default keystore is checked, so a certificate whose private key sits in any
		// other keystore is left out.
		KLMKeyStore keyStore = keyStores.getKeyStoreByName(KeyStoreServiceImpl.DEFAULT_KEYSTORE);
		try {
			for (KLMCertificate certificate : searchCertificates(session, template)) {
				// KeyStore.isKeyEntry is true only for entries that hold a key, so aliases stored
				// as trusted certificates drop out. The keystore is loaded again for each
				// certificate, and an empty search returns an empty list without loading it at
				// all.
				if (keyStores.load(keyStore).isKeyEntry(certificate.getAlias())) {
					withKey.add(certificate);
				}
			}
		} catch (KeyStoreException e) {
			// A KeyStoreException from isKeyEntry, such as for a keystore that is not loaded, ends
			// the search and no partial list is returned.
			throw new KLMException(e);
		}
		return withKey;
	}

	/**
	 * Writes the device type and the state of the certificate, those that are set.
	 */
	@Override
	public void updateCertificate(KLMUserSession session, String uuid, KLMCertificate certificate) throws KLMException {
		// A negative device type means not set, while zero is a real value and is written. For
		// example, -1 skips this update and 0 sets DEVICE_TYPE_ID to 0.
		if (certificate.getDeviceType() >= 0) {
			new Update().execute("KMT_CERTSTR_RN", "", NamedParameters.of("DEVICE_TYPE_ID", certificate.getDeviceType()),
					NamedParameters.of("UUID", uuid));
		}
		// The state, by contrast, is written only when positive, so 0 and negative values leave
		// KMT_CERT unchanged. With neither field set, the method writes nothing.
		if (certificate.getState() > 0) {
			new Update().execute("KMT_CERT", "", NamedParameters.of("STATE", certificate.getState()), NamedParameters.of("UUID", uuid));
		}
	}

	/**
	 * Every method from here to the end of the class refuses its operation, and none of them reads
	 * its arguments.
	 */
	@Override
	public byte[] generateCertRequest(KLMUserSession session, String commonName, String organizationUnit, String organization, String locality, String state, String country, String email, String dnsNames, String ipAddresses, String challengePassword, int keySize, KLMKeyStore keyStoreResource, String tklmCertAlias) throws KLMException {
		throw unsupported("generateCertRequest");
	}

	@Override
	public PkSsCertificate generateSelfSignedCertificate(KLMUserSession session, String commonName, String organizationUnit, String organization, String locality, String state, String country, String email, String dnsNames, String ipAddresses, int keySize, KLMKeyStore keyStoreResource, String tklmCertAlias) throws KLMException {
		throw unsupported("generateSelfSignedCertificate");
	}

	@Override
	public void destroyCertificate(KLMUserSession session, KLMCertificate certificate) throws KLMException {
		throw unsupported("destroyCertificate");
	}

	/**
	 * Both searchCertificate overloads report the same name, so the message does not tell them
	 * apart.
	 */
	@Override
	public KLMCertificate searchCertificate(KLMUserSession session, String alias) throws KLMException {
		throw unsupported("searchCertificate");
	}

	@Override
	public KLMCertificate searchCertificate(KLMUserSession session, String certificateUID, KLMKeyStore keyStore) throws KLMException {
		throw unsupported("searchCertificate");
	}

	@Override
	public String importCertificate(KLMUserSession session, String tklmCertAlias, String pkgAlias, KLMCertificate certificate, KLMKeyStore keyStoreResource, String certReqResource) throws KLMException {
		throw unsupported("importCertificate");
	}

	@Override
	public KLMCertificate registerCert(KLMUserSession session, X509Certificate cert, Attribute[] attributes, Name[] names, KLMKeyStore keyStore, String alias, ArrayList<Attribute> addedAttributes) throws KLMException {
		throw unsupported("registerCert");
	}

	@Override
	public KLMCertificate registerCertificateAsKMTObject(KLMUserSession session, X509Certificate cert, Attribute[] attributes, Name[] newNames, KLMKeyStore mkeyStore, String alias, ArrayList<Attribute> addedAttributes) throws KLMException {
		throw unsupported("registerCertificateAsKMTObject");
	}

	@Override
	public void exportCertificate(KLMUserSession session, String alias, String password, String certFormat) throws KLMException {
		throw unsupported("exportCertificate");
	}

	/**
	 * All four getToBeExpiredCertificates overloads are refused alike, with or without paging and
	 * with one tag or a list of tags to exclude.
	 */
	@Override
	public List<KLMCertificate> getToBeExpiredCertificates(KLMUserSession session, int days, String keystoreName, Integer limit, String excludingTag) throws KLMException {
		throw unsupported("getToBeExpiredCertificates");
	}

	@Override
	public List<KLMCertificate> getToBeExpiredCertificates(KLMUserSession session, int days, String keystoreName, Integer limit, String excludingTag, int offset, int size, String sort, Map<String, String> filters, boolean ascending, CountHolder count) throws KLMException {
		throw unsupported("getToBeExpiredCertificates");
	}

	@Override
	public List<KLMCertificate> getToBeExpiredCertificates(KLMUserSession session, int days, String keystoreName, Integer limit, String[] excludingTags) throws KLMException {
		throw unsupported("getToBeExpiredCertificates");
	}

	@Override
	public List<KLMCertificate> getToBeExpiredCertificates(KLMUserSession session, int days, String keystoreName, Integer limit, String[] excludingTags, int offset, int size, String sort, Map<String, String> filters, boolean ascending, CountHolder count) throws KLMException {
		throw unsupported("getToBeExpiredCertificates");
	}

	/**
	 * Only the two-argument searchCertificatesWithPrivateKey above works. These paged forms throw
	 * instead of falling back to it.
	 */
	@Override
	public Collection<KLMCertificate> searchCertificatesWithPrivateKey(KLMUserSession session, KLMCertificate klmCert, int offset, int size) throws KLMException {
		throw unsupported("searchCertificatesWithPrivateKey");
	}

	@Override
	public Collection<KLMCertificate> searchCertificatesWithPrivateKey(KLMUserSession session, KLMCertificate klmCert, int offset, int size, String sort, Map<String, String> filters, boolean ascending, CountHolder count) throws KLMException {
		throw unsupported("searchCertificatesWithPrivateKey");
	}

	@Override
	public Collection<KLMCertificate> searchByFilter(KLMUserSession session, TklmSearchParameters parameters) throws KLMException {
		throw unsupported("searchByFilter");
	}

	@Override
	public int countDevicesReferencingCert(KLMUserSession session, KLMCertificate klmCert) throws KLMException {
		throw unsupported("countDevicesReferencingCert");
	}

	/**
	 * Takes no session, unlike most methods here, and is refused all the same.
	 */
	@Override
	public void createKeyStoreEntryMetaData(String tklmCertAlias, String metaDataName, String certStoreName, String metaDataValue) throws KLMException {
		throw unsupported("createKeyStoreEntryMetaData");
	}

	@Override
	public String importTrustedCertificate(KLMUserSession session, String pkgAlias, String tklmCertAlias, KLMCertificate cert) throws KLMException {
		throw unsupported("importTrustedCertificate");
	}

	@Override
	public Collection<KLMCertificate> searchTrustedCertificates(KLMUserSession session, String name) throws KLMException {
		throw unsupported("searchTrustedCertificates");
	}

	@Override
	public void deleteTrustedCertificate(KLMUserSession session, String certId) throws KLMException {
		throw unsupported("deleteTrustedCertificate");
	}

	@Override
	public String addPendingClientCert(KLMUserSession session, KLMClientCertificate klmCert) throws KLMException {
		throw unsupported("addPendingClientCert");
	}

	/**
	 * The paged searchCertificates forms are refused, while the two-argument form at the top of
	 * the class searches the data store.
	 */
	@Override
	public Collection<KLMCertificate> searchCertificates(KLMUserSession session, KLMCertificate klmCert, int offset, int size) throws KLMException {
		throw unsupported("searchCertificates");
	}

	@Override
	public Collection<KLMCertificate> searchCertificates(KLMUserSession session, KLMCertificate klmCert, int offset, int size, String sort, Map<String, String> filters, boolean ascending, CountHolder count) throws KLMException {
		throw unsupported("searchCertificates");
	}

	@Override
	public KMIPObject recertify(String uniqueIdentifier, int protectStopDate, Integer protectStorageMasks, Name[] names, Attribute[] attributes, byte[] certificate, ArrayList<Attribute> addedAttributes, KLMUserSession session) throws KLMException {
		throw unsupported("recertify");
	}

	@Override
	public KMIPObject certify(String uniqueIdentifier, int protectStopDate, Name[] names, Attribute[] attributes, byte[] certificate, ArrayList<Attribute> addedAttributes, KLMUserSession session) throws KLMException {
		throw unsupported("certify");
	}

	/**
	 * Refused as well, so the owner of a certificate cannot be changed through this class.
	 */
	@Override
	public void updateOwner(KLMUserSession session, String currentAlias, String newOwnerName) throws KLMException {
		throw unsupported("updateOwner");
	}
}
