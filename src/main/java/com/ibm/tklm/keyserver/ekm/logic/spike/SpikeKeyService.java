/*
 * Provides the EkmSpikeService operations for the Spike protocol, delegating the cryptography to a
 * CryptoUtil and certificate trust to a SpikeCertificateValidator built from the server context.
 * Timeouts and the certificate key name are read from the server Config on each call rather than
 * cached. fetchCertificates stores the configured key name in keyName, and wrapKeyForCertificate
 * refuses to run until that has happened, so a caller must fetch certificates before wrapping a
 * key for a certificate. Certificate checks report a numeric status instead of throwing, while the
 * key and signature operations pass any failure from CryptoUtil straight through to the caller.
 */
package com.ibm.tklm.keyserver.ekm.logic.spike;

import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.EkmServer2;
import com.ibm.tklm.keyserver.ekm.protocol.EKMException;
import com.ibm.tklm.keyserver.ekm.protocol.EkmSpikeService;
import com.ibm.tklm.keyserver.ekm.logic.CryptoUtil;

import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.security.auth.x500.X500Principal;

public class SpikeKeyService implements EkmSpikeService {

    private CryptoUtil logic;
    private EkmServer2 context;
    private Config config;
    /**
     * Shared debug/trace facility used for entry and trace records in this class.
     */
    private KMSDebug debug = KMSDebug.getInstance();
    private static String className = decode(prepare("")); //$NON-NLS-1$
    /**
     * Set only by fetchCertificates; it stays null until that call succeeds, and later calls
     * replace it.
     */
    String keyName;
    /**
     * Answers whether single certificates or chains are trusted and supplies the public keys that
     * listCertificates digests.
     */
    private SpikeCertificateValidator certStore;
    
    private static final String certConfigKey = decode(prepare("")); //$NON-NLS-1$
    private static final String primaryTimeoutKey = decode(prepare("")); //$NON-NLS-1$
    private static final String secondaryTimeoutKey = decode(prepare("")); //$NON-NLS-1$
    
    private static final String[] strings = {
            decode(prepare("")), //$NON-NLS-1$
            decode(prepare("")), //$NON-NLS-1$
            decode(prepare("")), //$NON-NLS-1$
            decode(prepare("")), //$NON-NLS-1$
            decode(prepare("")), //$NON-NLS-1$
            decode(prepare("")), //$NON-NLS-1$
            decode(prepare("")), //$NON-NLS-1$
            decode(prepare("")), //$NON-NLS-1$
            decode(prepare("")), //$NON-NLS-1$
            decode(prepare("")), //$NON-NLS-1$
            decode(prepare("")) //$NON-NLS-1$
            
    };

    public SpikeKeyService(CryptoUtil logic, EkmServer2 context) throws KLMException {
        this.logic = logic;
        this.context = context;
        this.config = context.getConfig();
        // The validator is created from the same context, so a KLMException from its construction
        // fails the whole service.
        certStore = new SpikeCertificateValidator(context);
    }

    /** @see com.ibm.tklm.keyserver.ekm.protocol.EkmSpikeService#getKeyTimeout() */
    @Override
    public int getKeyTimeout() {
        try {
            // The configured value is in minutes and is returned in seconds: "10" gives 600. A
            // missing key gives 300, and so does any value that does not parse as an integer.
            String lifetime = (String) config.get(primaryTimeoutKey);
            if (lifetime == null) {
                return 60 * 5;
            }
            return (new Integer(lifetime).intValue()) * 60;
        } catch (Exception ex) {
            return 60 * 5;
        }
    }

    /** A secret key block (key record type 1). */
    @Override
    public byte getKeyType() {
        return 1;
    }

    /** @see com.ibm.tklm.keyserver.ekm.protocol.EkmSpikeService#getSessionTimeout() */
    @Override
    public int getSessionTimeout() {
        try {
            // Same minutes-to-seconds rule as getKeyTimeout, read from the second timeout key: "2"
            // gives 120, and a missing or unparseable value gives 300.
            String lifetime = (String) config.get(secondaryTimeoutKey);
            if (lifetime == null) {
                return 60 * 5;
            }
            return (new Integer(lifetime).intValue()) * 60;
        } catch (Exception ex) {
            return 60 * 5;
        }
    }

    /**
     * Returns 0 when the validator trusts the certificate, 3 when it does not, and 1 when the
     * validator throws a KLMException.
     */
    public int validateCertificate(Certificate cert) {
        try {
            if (certStore.isTrusted((X509Certificate) cert)) {
                return 0;
            }
            return 3;
        } catch (KLMException e) {
            return 1;
        }
    }

    /** @see com.ibm.tklm.keyserver.ekm.protocol.EkmSpikeService#validateCertificateChain(Certificate[]) */
    @Override
    public int validateCertificateChain(Certificate[] certs) {
        try {
            // The array cast works only if the array's runtime type is X509Certificate[]. The
            // status codes match validateCertificate, with 0 when the validator finds any
            // certificate in the chain trusted.
            if (certStore.isAnyTrusted((X509Certificate[]) certs)) {
                return 0;
            }
            return 3;
        } catch (KLMException e) {
            return 1;
        }
    }

    /** @see com.ibm.tklm.keyserver.ekm.protocol.EkmSpikeService#fetchCertificates(byte[][]) */
    @Override
    public Certificate[] fetchCertificates(byte[][] wrapped) throws Exception {
        // Saves the configured key name for wrapKeyForCertificate. A missing entry throws before
        // CryptoUtil is asked for certificates, leaving keyName null.
        keyName = (String) config.get(certConfigKey);
        if (keyName == null) {
            throw new KLMException(strings[5]);
        }
        return logic.getCertificates(keyName);
    }

    @Override
    public ArrayList listCertificates() throws Exception {
        // Digests every public key held by the certificate validator, in the order the validator
        // returns them.
        byte[][] certs = certStore.getPublicKeys();
        return logic.digestAll(certs);
    }

    
    /** @see com.ibm.tklm.keyserver.ekm.protocol.EkmSpikeService#wrapKey(String, byte[], byte[], byte[], byte[]) */
    @Override
    public byte[] wrapKey(String transform, byte[] key, byte[] tag, byte[] aad, byte[] data) throws Exception {
        debug.entry(strings[1], className, strings[4]);
        // xform starts as the full transform and is cut to the text before the separator when the
        // separator occurs. CryptoUtil gets both the full transform and the shortened one.
        String xform = transform;
        if (transform.indexOf("") != -1) {
            xform = transform.substring(0, transform.indexOf(""));
        }
        debug.trace(strings[1], className, strings[4], strings[3] + transform + strings[2] + xform);
        return logic.encrypt(transform, key, xform, tag, aad, data);
    }

    /** @see com.ibm.tklm.keyserver.ekm.protocol.EkmSpikeService#unwrapKey(String, byte[], byte[], byte[], byte[]) */
    @Override
    public byte[] unwrapKey(String transform, byte[] key, byte[] tag, byte[] aad, byte[] data) throws Exception {
        debug.entry(strings[1], className, strings[0]);
        // Derives the shortened transform the same way wrapKey does, so the two operations hand
        // CryptoUtil matching arguments.
        String xform = transform;
        if (transform.indexOf("") != -1) {
            xform = transform.substring(0, transform.indexOf(""));
        }
        debug.trace(strings[1], className, strings[0], strings[3] + transform + strings[2] + xform);
        return logic.decrypt(transform, key, xform, tag, aad, data);
    }

    /** @see com.ibm.tklm.keyserver.ekm.protocol.EkmSpikeService#transformBytes(String, byte[], byte[], int, int) */
    @Override
    public byte[] transformBytes(String name, byte[] tag, byte[] aad, int mode, int matchType) throws Exception {
        return logic.computeMac(name, tag, aad, mode, matchType);
    }

    /** @see com.ibm.tklm.keyserver.ekm.protocol.EkmSpikeService#wrapKeyForCertificate(String, byte[], Certificate) */
    @Override
    public byte[] wrapKeyForCertificate(String xform, byte[] data, Certificate cert) throws Exception {
        // Precondition: fetchCertificates must have stored a key name first, otherwise this fails
        // before any signing.
        if (keyName == null) {
            throw new Exception(strings[9]);
        }
        debug.trace(strings[1], className, strings[8], strings[3] + xform);
        // Signs with the stored key name and the password taken from the server context at call
        // time.
        return logic.signData(keyName, xform, data, cert, context.getPassword());
    }

    /** @see com.ibm.tklm.keyserver.ekm.protocol.EkmSpikeService#verifySignature(String, byte[], byte[], PublicKey) */
    @Override
    public boolean verifySignature(String transform, byte[] data, byte[] sig, PublicKey pubKey) throws Exception {
        return logic.verifySignature(pubKey, transform, sig, data);
    }

    /** @see com.ibm.tklm.keyserver.ekm.protocol.EkmSpikeService#createSecretKey(byte[], String) */
    @Override
    public SecretKey createSecretKey(byte[] mat, String transform) throws Exception {
        debug.entry(strings[1], className, strings[10] + transform);
        // SecretKeySpec rejects a null or empty key material array with IllegalArgumentException,
        // which reaches the caller unchanged.
        return new SecretKeySpec(mat, transform);
    }

    /** @see com.ibm.tklm.keyserver.ekm.protocol.EkmSpikeService#checkIssuer(byte, byte[], Certificate) */
    @Override
    public boolean checkIssuer(byte type, byte[] src, Certificate cert) throws Exception {
        debug.entry(strings[1], className, strings[6]);
        // Only type 9 compares issuers; every other type is accepted without looking at the
        // certificate.
        if (type == 9) {
            X500Principal issuer = ((X509Certificate) cert).getIssuerX500Principal();
            X500Principal source = null;
            try {
                // src must be a DER-encoded distinguished name. An encoding that does not parse is
                // traced and rethrown as EKMException with codes 116 and 99.
                source = new X500Principal(src);
            } catch (IllegalArgumentException ex) {
                debug.trace(strings[1], className, strings[6], ex);
                throw new EKMException(strings[7], (byte) 116, 99);
            }
            // X500Principal.equals compares the names in canonical form, so differences in case or
            // spacing inside attribute values do not cause a mismatch.
            if (issuer.equals(source)) {
                return true;
            }
            return false;
        }
        return true;
    }

    // Masked strings: a single character is first flipped with 0x3D, then every
    // character is XORed with a repeating five-value mask.
    private static char[] prepare(String text) {
        char[] chars = text.toCharArray();
        // Only one-character inputs are flipped; longer or empty inputs pass through unchanged.
        // The same array is returned, not a copy.
        if (chars.length == 1) {
            chars[0] ^= 0x3d;
        }
        return chars;
    }

    /**
     * Rewrites the given array in place and builds the interned result from it, so each call needs
     * its own array, which prepare supplies.
     */
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 7;
                    break;
                case 1:
                    mask = 17;
                    break;
                case 2:
                    mask = 47;
                    break;
                case 3:
                    mask = 13;
                    break;
                default:
                    mask = 61;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
