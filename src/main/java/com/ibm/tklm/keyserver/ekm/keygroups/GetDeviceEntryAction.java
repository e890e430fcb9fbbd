/*
 * Wraps a DeviceService lookup of one device entry by name as a PrivilegedExceptionAction; the
 * service and the name are fixed at construction, and run returns the service's result uncast.
 */
package com.ibm.tklm.keyserver.ekm.keygroups;

import com.ibm.tklm.server.api.DeviceService;

import java.security.PrivilegedExceptionAction;

/**
 * Action to get a Device Entry
 */
class GetDeviceEntryAction implements PrivilegedExceptionAction {
    final DeviceService deviceService;
    final String deviceName;

    final KeyGroupManager keyGroupManager;

    GetDeviceEntryAction(KeyGroupManager keyGroupManager, DeviceService deviceService, String deviceName) {
        this.keyGroupManager = keyGroupManager;
        this.deviceService = deviceService;
        this.deviceName = deviceName;
    }

    @Override
    public Object run() throws Exception {
        // Any exception from the service propagates, and under doPrivileged it reaches the caller
        // wrapped in PrivilegedActionException.
        return this.deviceService.getDeviceEntry(null, deviceName);
    }
}
