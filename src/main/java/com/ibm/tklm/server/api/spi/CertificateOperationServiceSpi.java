/*
 * Declares the abstract operations that a certificate service must implement in addition to the
 * CertificateOperationService interface it claims. It contains no behaviour of its own. Every
 * method signals failure through KLMException. All of them except createKeyStoreEntryMetaData take
 * a KLMUserSession, usually as the first argument but last in certify and recertify. Several
 * searches form overload families: a basic form, a form adding offset and size, and a form adding
 * sort key, filter map, ascending flag and a CountHolder.
 */
package com.ibm.tklm.server.api.spi;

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
import com.ibm.tklm.server.api.CertificateOperationService;
import com.ibm.tklm.server.api.rest.CountHolder;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract class CertificateOperationServiceSpi implements CertificateOperationService {
	
    // KLMCertificate operations
    
    public abstract byte[] generateCertRequest(KLMUserSession session,
            String commonName, String organizationUnit, String organization,
            String locality, String state, String country, String email,
            String dnsNames, String ipAddresses, String challengePassword,
            int keySize, KLMKeyStore keyStoreResource, String tklmCertAlias)
            throws KLMException;
    
    /**
     * Same subject, key size, keystore and alias parameters as generateCertRequest but without
     * challengePassword. It returns a PkSsCertificate instead of bytes.
     */
    public abstract PkSsCertificate generateSelfSignedCertificate(
            KLMUserSession session, String commonName,
            String organizationUnit, String organization, String locality,
            String state, String country, String email, String dnsNames,
            String ipAddresses, int keySize, KLMKeyStore keyStoreResource,
            String tklmCertAlias) throws KLMException;

    public abstract void destroyCertificate(KLMUserSession session, KLMCertificate certificate) throws KLMException;
    
    /**
     * Lookup by alias alone. The overload below locates a certificate by its UID within a given
     * keystore instead.
     */
    public abstract KLMCertificate searchCertificate(KLMUserSession session,
            String alias) throws KLMException;

    public abstract KLMCertificate searchCertificate(KLMUserSession session,
            String certificateUID, KLMKeyStore keyStore) throws KLMException;
    
    /**
     * Despite the parameter name keyId, the criterion is a whole KLMCertificate.
     */
    public abstract Collection<KLMCertificate> searchCertificates(KLMUserSession session,
            KLMCertificate keyId) throws KLMException;
    
    /**
     * The entry to change is addressed by currentAlias, which is passed separately from the
     * certificate object.
     */
    public abstract void updateCertificate(KLMUserSession session,
            String currentAlias, KLMCertificate certificate) throws KLMException;
    
    /**
     * Takes two aliases, tklmCertAlias and pkgAlias, plus a certReqResource string, and returns a
     * String.
     */
    public abstract String importCertificate(KLMUserSession session, String tklmCertAlias,
            String pkgAlias, KLMCertificate certificate, KLMKeyStore keyStoreResource, String certReqResource)
            throws KLMException;

    
    /**
     * Both registration methods take the same parameter types: an X509Certificate, an attribute
     * array, a Name array, a keystore, an alias and a separate mutable ArrayList of added
     * attributes.
     */
    public abstract KLMCertificate registerCert(KLMUserSession session,
            X509Certificate cert, Attribute[] attributes, Name[] names, KLMKeyStore keyStore, String alias, 
            ArrayList<Attribute> addedAttributes) throws KLMException;
    
	public abstract KLMCertificate registerCertificateAsKMTObject(KLMUserSession session,
            		X509Certificate cert, Attribute[] attributes, Name[] newNames, 
            				KLMKeyStore mkeyStore, String alias, ArrayList<Attribute> addedAttributes) throws KLMException;
    
    public abstract void exportCertificate(KLMUserSession session,
            String alias, String password, String certFormat) throws KLMException;
    
    /**
     * Four overloads follow. They differ in taking a single excludingTag or an excludingTags
     * array, and in adding offset, size, sort, filters, ascending and count. The limit is a boxed
     * Integer, so callers may pass null.
     */
    public abstract List<KLMCertificate> getToBeExpiredCertificates(KLMUserSession session,
            int days, String keystoreName, Integer limit, String excludingTag) throws KLMException;
    
    public abstract List<KLMCertificate> getToBeExpiredCertificates(KLMUserSession session,
            int days, String keystoreName, Integer limit, String excludingTag,
            int offset, int size,
            String sort, Map<String, String> filters, boolean ascending, CountHolder count)
                    throws KLMException;
    
    public abstract List<KLMCertificate> getToBeExpiredCertificates(KLMUserSession session,
            int days, String keystoreName, Integer limit,
            String[] excludingTags) throws KLMException;
    
    public abstract List<KLMCertificate> getToBeExpiredCertificates(KLMUserSession session,
            int days, String keystoreName, Integer limit,
            String[] excludingTags,
            int offset, int size,
            String sort, Map<String, String> filters, boolean ascending, CountHolder count)
                    throws KLMException;
    /**
     * Three overloads: a criteria certificate alone, then with offset and size, then also with
     * sort, filters, direction and a CountHolder.
     */
    public abstract Collection<KLMCertificate> searchCertificatesWithPrivateKey(KLMUserSession session,
    		KLMCertificate klmCert) throws KLMException;
        
    public abstract Collection<KLMCertificate> searchCertificatesWithPrivateKey(KLMUserSession session,
    		KLMCertificate klmCert, int offset, int size)  throws KLMException;
    
    public abstract Collection<KLMCertificate> searchCertificatesWithPrivateKey(KLMUserSession session,
    		KLMCertificate klmCert, int offset, int size,
            String sort, Map<String, String> filters, boolean ascending, CountHolder count)
                    throws KLMException;
    
    /**
     * All search criteria travel in one TklmSearchParameters object rather than as separate
     * arguments.
     */
    public abstract Collection<KLMCertificate> searchByFilter(KLMUserSession session, TklmSearchParameters parameters) throws KLMException;
    
    public abstract int countDevicesReferencingCert(KLMUserSession session, KLMCertificate klmCert) 
            throws KLMException;
    
    /**
     * The only method here without a KLMUserSession. It takes alias, metadata name, store name and
     * value as plain strings.
     */
    public abstract void createKeyStoreEntryMetaData(String tklmCertAlias,
            String metaDataName, String certStoreName, String metaDataValue) throws KLMException;
    
    /**
     * The order here is pkgAlias then tklmCertAlias, which is the reverse of importCertificate
     * above. Check argument order when calling either method.
     */
    public abstract String importTrustedCertificate(KLMUserSession session, String pkgAlias,
            String tklmCertAlias, KLMCertificate cert) throws KLMException;
    
    public abstract Collection<KLMCertificate> searchTrustedCertificates(KLMUserSession session,
            String name) throws KLMException ;    
    
    public abstract void deleteTrustedCertificate(KLMUserSession session,
            String certId) throws KLMException ;
    
    /**
     * Takes the narrower KLMClientCertificate type and returns a String.
     */
    public abstract String addPendingClientCert(KLMUserSession session,
    		KLMClientCertificate klmCert) throws KLMException;
    
    /**
     * Paged overloads of searchCertificates, matching the searchCertificatesWithPrivateKey family
     * in shape.
     */
    public abstract Collection<KLMCertificate> searchCertificates(KLMUserSession session,
    		KLMCertificate klmCert, int offset, int size)  throws KLMException;
    
    public abstract Collection<KLMCertificate> searchCertificates(KLMUserSession session,
    		KLMCertificate klmCert, int offset, int size,
            String sort, Map<String, String> filters, boolean ascending, CountHolder count)
                    throws KLMException;

	/**
	 * Session comes last here. protectStorageMasks is a boxed Integer and may be null, while
	 * protectStopDate is a primitive int. The certificate is passed as raw bytes and the result is
	 * a KMIPObject.
	 */
	public abstract KMIPObject recertify(
			String uniqueIdentifier, int protectStopDate, Integer protectStorageMasks,
			Name[] names, Attribute[] attributes,
			byte[] certificate, ArrayList<Attribute> addedAttributes, KLMUserSession session) throws KLMException;
    
	/**
	 * Same as recertify except that it has no protectStorageMasks parameter.
	 */
	public abstract KMIPObject certify(String uniqueIdentifier,
			int protectStopDate, Name[] names, Attribute[] attributes,
			byte[] certificate, ArrayList<Attribute> addedAttributes, KLMUserSession session) throws KLMException;

	/**
	 * The certificate is addressed by its current alias, and the new owner is given as a plain
	 * name string.
	 */
	public abstract void updateOwner(KLMUserSession session, String currentAlias,
			String newOwnerName) throws KLMException;
}
