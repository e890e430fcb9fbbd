/*
 * Runs a certificate search as a PrivilegedExceptionAction, so the search can be handed to a
 * privileged-execution call. run asks the shared certOperationService on SpikeCertificateValidator
 * for certificates matching the stored KLMCertificate and returns what it gets. Any exception is
 * printed and traced through the owner's debug object instead of being thrown, so callers see null
 * on failure.
 */
package com.ibm.tklm.keyserver.ekm.logic.spike;

import com.ibm.tklm.common.vobjects.KLMCertificate;

import java.security.PrivilegedExceptionAction;

public class CertificateSearchAction implements PrivilegedExceptionAction {
    KLMCertificate cert;
    /**
     * Used only to reach the owner's debug tracer when the search throws.
     */
    final SpikeCertificateValidator owner;

    public CertificateSearchAction(SpikeCertificateValidator owner, KLMCertificate cert) {
        this.owner = owner;
        this.cert = cert;
    }

    @Override
    public Object run() throws Exception {
        Object ret = null;

        try {
            // The first argument is passed as null, and the stored certificate is the search
            // criterion.
            ret = SpikeCertificateValidator.certOperationService.searchCertificates(null, this.cert);
        } catch (Exception e) {
            e.printStackTrace();
            SpikeCertificateValidator.getDebug(this.owner).trace(STRINGS[1], SpikeCertificateValidator.getClassName(), STRINGS[0], e);
        }

        return ret;
    }

    private static final String[] STRINGS;

    static {
        String[] strings = new String[2];
        strings[0] = decode("");
        strings[1] = decode("");
        STRINGS = strings;
    }

    // Reverses the XOR obfuscation of the embedded strings.
    private static String decode(String encoded) {
        // Each character is XORed with a key picked by its index modulo 5 (23, 29, 102, 91, 24),
        // so index 5 reuses 23. Applying it twice gives back the input, and the result is
        // interned.
        char[] chars = encoded.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 24;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}
