/*
 * Wraps a KeyOperationService key search as a PrivilegedExceptionAction, using a KLMKey captured
 * at construction as the search argument and returning the service's result uncast.
 */
package com.ibm.tklm.keyserver.ekm.keygroups;

import com.ibm.tklm.common.vobjects.KLMKey;
import com.ibm.tklm.server.api.KeyOperationService;

import java.security.PrivilegedExceptionAction;

/**
 * Action to search keys.
 */
class SearchKeysAction implements PrivilegedExceptionAction {
    final KeyOperationService keyService;
    final KLMKey key;

    final KeyGroupManager keyGroupManager;

    SearchKeysAction(KeyGroupManager keyGroupManager, KeyOperationService keyService, KLMKey key) {
        this.keyGroupManager = keyGroupManager;
        this.keyService = keyService;
        this.key = key;
    }

    @Override
    public Object run() throws Exception {
        // Exceptions from the search propagate unchanged out of run.
        return keyService.searchKeys(null, this.key);
    }
}
