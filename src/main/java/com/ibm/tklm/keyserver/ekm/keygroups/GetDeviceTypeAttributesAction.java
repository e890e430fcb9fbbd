/*
 * Wraps a DeviceService query for the attributes of one device type as a
 * PrivilegedExceptionAction, capturing the service and type code at construction so run can make
 * the call later inside a privileged block.
 */
package com.ibm.tklm.keyserver.ekm.keygroups;

import com.ibm.tklm.server.api.DeviceService;

import java.security.PrivilegedExceptionAction;

/**
 * Action to get device type attributes.
 */
class GetDeviceTypeAttributesAction implements PrivilegedExceptionAction {
    final DeviceService deviceService;
    final int deviceType;

    final KeyGroupManager keyGroupManager;

    GetDeviceTypeAttributesAction(KeyGroupManager keyGroupManager, DeviceService deviceService, int deviceType) {
        this.keyGroupManager = keyGroupManager;
        this.deviceService = deviceService;
        this.deviceType = deviceType;
    }

    @Override
    public Object run() throws Exception {
        // The result comes back as a raw Object, so callers must cast it to the type the service
        // returns.
        return deviceService.getDeviceTypeAttributes(null, this.deviceType);
    }
}
