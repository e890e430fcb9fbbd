/*
 * Decides whether a server certificate is trusted, first through the inherited check and then
 * through a table search. The table search asks for certificate records that are active, marked
 * trusted and of the SPIKE client device type, and it runs that search as the system identity
 * through CertificateSearchAction. Each record's alias selects a certificate in the provider's key
 * store. The server certificate is accepted if that stored certificate is its issuer and the
 * signature verifies, or if the two are the same certificate. The constructor writes the key store
 * provider and certificate service into static fields, so every instance uses the values set by
 * the most recent construction.
 */
package com.ibm.tklm.keyserver.ekm.logic.spike;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.vobjects.KLMCertificate;
import com.ibm.tklm.common.vobjects.KLMDeviceType;
import com.ibm.tklm.common.vobjects.KeyState;
import com.ibm.tklm.keyserver.ekm.EkmServer2;
import com.ibm.tklm.keyserver.ekm.km.KeyManagerFacade;
import com.ibm.tklm.keyserver.ekm.logic.TrustedCertificateStore;
import com.ibm.tklm.server.api.CertificateOperationService;
import com.ibm.tklm.server.api.ServiceFactory;
import com.ibm.ws.security.core.ContextManagerFactory;

import java.security.KeyStore;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Collection;

public class SpikeCertificateValidator extends TrustedCertificateStore {

    /**
     * Log message table built once at class load; each debug call picks its text by index.
     */
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };
    private static String className2 = SpikeCertificateValidator.class.getName();
    /**
     * Static and overwritten by each constructor; isTrusted reads the key store through it.
     */
    private static EkmServer2 keyStoreProvider = null;
    protected static CertificateOperationService certOperationService = null;

    public SpikeCertificateValidator(EkmServer2 keyStore) throws KLMException {
        super(keyStore);
        debug.entry(strings[0], className2, strings[1]);
        keyStoreProvider = keyStore;
        certOperationService = ServiceFactory.getCertOperationService();
        debug.exit(strings[0], className2, strings[1]);
    }

    @Override
    public boolean isTrusted(X509Certificate serverCert) throws KLMException {
        // The inherited check runs first, and the table search below runs only when it rejects the
        // certificate.
        boolean isTrusted = super.isTrusted(serverCert);

        if (isTrusted) {
            debug.exit(strings[0], className2, strings[12], isTrusted);
            return isTrusted;
        }

        debug.trace(strings[0], className2, strings[11], strings[10]);
        debug.trace(strings[0], className2, strings[9], serverCert.getIssuerDN().toString());

        try {
            KeyManagerFacade.getInstance();

            // search table using certificate
            KLMCertificate certificate = new KLMCertificate();
            // A null key store skips the whole search and falls through to the final return false.
            KeyStore cacertKeyStore = keyStoreProvider.getKeyStore();

            if (cacertKeyStore != null) {
                // The certificate object is a search template: only records with this device type
                // ordinal, trusted flag and active state are returned.
                certificate.setDeviceType(KLMDeviceType.DefaultDeviceType.SPIKEClient.ordinal());
                certificate.setTrusted(KLMCertificate.TRUSTED);
                certificate.setState(KeyState.ACTIVE);

                CertificateSearchAction action = new CertificateSearchAction(this, certificate);

                // runAsSystem executes the search action under the system identity, and its Object
                // result is cast to the record collection.
                @SuppressWarnings("unchecked")
                Collection<KLMCertificate> tableCertificateList = (Collection<KLMCertificate>) ContextManagerFactory.getInstance()
                        .runAsSystem(action);

                // Both null and empty mean no candidate records, so the method returns false here
                // without an exit trace.
                if (tableCertificateList == null || tableCertificateList.isEmpty()) {
                    // no such entries
                    debug.trace(strings[0], className2, strings[11], strings[8]);
                    return false;
                }

                debug.trace(strings[0], className2, strings[11], strings[7]
                        + tableCertificateList.size());

                for (KLMCertificate tableCert : tableCertificateList) {
                    debug.trace(strings[0], className2, strings[6], strings[5] + tableCert.getAlias() + strings[4]
                            + tableCert.getIssuer());

                    // The record's alias links the table entry to a certificate held in the key
                    // store.
                    X509Certificate x509Cert = (X509Certificate) cacertKeyStore.getCertificate(tableCert.getAlias());

                    // A record whose alias has no key store entry is skipped, and the remaining
                    // records are still checked.
                    if (x509Cert == null) {
                        debug.trace(strings[0], className2, strings[11], strings[3] + tableCert.getAlias()
                                + strings[2]);
                        continue; // to lookup existing entries
                    }

                    // When the stored certificate's subject equals the server certificate's
                    // issuer, the stored certificate is treated as its CA, and signature
                    // verification decides.
                    if (serverCert.getIssuerX500Principal().equals(x509Cert.getSubjectX500Principal())) {
                        debug.trace(strings[0], className2, strings[17], strings[16] + tableCert.getAlias());

                        PublicKey caPublicKey = x509Cert.getPublicKey();

                        // A failed verification is only logged, so the loop goes on and another
                        // record with the same subject can still succeed.
                        try {
                            serverCert.verify(caPublicKey);
                            debug.exit(strings[0], className2, strings[15], true);
                            return true;
                        } catch (Exception ex) {
                            debug.trace(strings[0], className2, strings[15], ex);
                        }
                    } else if (serverCert.getSubjectX500Principal().equals(x509Cert.getSubjectX500Principal())) {
                        // self certificate
                        debug.trace(strings[0], className2, strings[17], strings[14] + tableCert.getAlias());
                        // Certificate.equals compares the encoded forms, so a certificate with a
                        // matching subject but different content is not accepted.
                        if (x509Cert.equals(serverCert)) {
                            debug.exit(strings[0], className2, strings[13], true);
                            return true;
                        }
                    }
                } // for
            }
        } catch (Exception ex) {
            // Any failure outside the inner verify, such as a key store or search error, reaches
            // the caller as a KLMException rather than as false.
            debug.trace(strings[0], className2, strings[15], ex);

            ex.printStackTrace();

            throw new KLMException(ex);
        }

        debug.exit(strings[0], className2, strings[11], false);

        return false;
    }

    @Override
    public boolean isAnyTrusted(X509Certificate[] serverCertList) throws KLMException {

        // Each certificate is checked on its own with no chain ordering; the first that passes
        // returns true, and an empty array gives false.
        for (int i = 0; i < serverCertList.length; i++) {
            if (isTrusted(serverCertList[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * Lets other classes in this package log under this class's name.
     */
    static String getClassName() {
        return className2;
    }

    /**
     * Returns the debug instance inherited by the given validator.
     */
    static KMSDebug getDebug(SpikeCertificateValidator validator) {
        return validator.debug;
    }

    /**
     * XORs each character with a key chosen by its position mod 5 and interns the result; for
     * example, index 7 gives 7 % 5 = 2 and so the key 112.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
