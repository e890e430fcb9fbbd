/*
 * Persists changes to a certificate through CertificateOperationService as a
 * PrivilegedExceptionAction, with the service and the certificate captured at construction.
 */
package com.ibm.tklm.keyserver.ekm.keygroups;

import com.ibm.tklm.common.vobjects.KLMCertificate;
import com.ibm.tklm.server.api.CertificateOperationService;

import java.security.PrivilegedExceptionAction;

/**
 * Action to update a certificate.
 */
class UpdateCertificateAction implements PrivilegedExceptionAction {
    final CertificateOperationService certificateService;
    final KLMCertificate certificate;

    final KeyGroupManager keyGroupManager;

    UpdateCertificateAction(KeyGroupManager keyGroupManager,  CertificateOperationService certificateService, KLMCertificate certificate) {
        this.keyGroupManager = keyGroupManager;
        this.certificateService = certificateService;
        this.certificate = certificate;
    }

    @Override
    public Object run() throws Exception {
        // The certificate supplies both its own UUID as the update target and the new content, so
        // it must be non-null.
        this.certificateService.updateCertificate(null, certificate.getUUID(), certificate);
        // The update produces no value, so run returns null to satisfy the Object return type.
        return null;
    }
}
