/*
 * Persists changes to a key through KeyOperationService as a PrivilegedExceptionAction, with the
 * service and the key captured at construction.
 */
package com.ibm.tklm.keyserver.ekm.keygroups;

import com.ibm.tklm.common.vobjects.KLMKey;
import com.ibm.tklm.server.api.KeyOperationService;

import java.security.PrivilegedExceptionAction;

/**
 * Action to update a key.
 */
class UpdateKeyAction implements PrivilegedExceptionAction {
    final KeyOperationService keyService;
    final KLMKey key;

    final KeyGroupManager keyGroupManager;

    UpdateKeyAction(KeyGroupManager keyGroupManager, KeyOperationService keyService, KLMKey key) {
        this.keyGroupManager = keyGroupManager;
        this.keyService = keyService;
        this.key = key;
    }

    @Override
    public Object run() throws Exception {
        // The key is both the target, through its UUID, and the new content, so it must be
        // non-null; run then returns null as there is no result.
        this.keyService.updateKey(null, key.getUUID(), key);
        return null;
    }
}
