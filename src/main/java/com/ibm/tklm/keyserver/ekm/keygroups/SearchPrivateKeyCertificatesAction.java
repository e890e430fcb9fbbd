/*
 * Wraps a search for certificates that have private keys as a PrivilegedExceptionAction: the
 * CertificateOperationService and a KLMCertificate used as the search argument are captured at
 * construction, and run performs the query and returns its result as a raw Object.
 */
package com.ibm.tklm.keyserver.ekm.keygroups;

import com.ibm.tklm.common.vobjects.KLMCertificate;
import com.ibm.tklm.server.api.CertificateOperationService;

import java.security.PrivilegedExceptionAction;

/**
 * Action to search certificates with private keys.
 */
class SearchPrivateKeyCertificatesAction
        implements PrivilegedExceptionAction {
    final CertificateOperationService certificateService;
    final KLMCertificate certificate;

    final KeyGroupManager keyGroupManager;

    SearchPrivateKeyCertificatesAction(KeyGroupManager keyGroupManager,
                                              CertificateOperationService certificateService, KLMCertificate certificate) {
        this.keyGroupManager = keyGroupManager;
        this.certificateService = certificateService;
        this.certificate = certificate;
    }

    @Override
    public Object run() throws Exception {
        // Under doPrivileged, a checked exception from this search reaches the caller wrapped in
        // PrivilegedActionException.
        return certificateService.searchCertificatesWithPrivateKey(null, this.certificate);
    }
}
