/*
 * Asks the machine identity service, obtained from ServiceFactory at run time rather than held,
 * whether a device has machine affinity; the device and its name are captured at construction for
 * a privileged run.
 */
package com.ibm.tklm.keyserver.ekm.keygroups;

import com.ibm.tklm.common.vobjects.KLMDevice;
import com.ibm.tklm.server.api.ServiceFactory;

import java.security.PrivilegedExceptionAction;

/**
 * Action to check the machine affinity of a device.
 */
class IsMachineAffinityAction implements PrivilegedExceptionAction {
    final KLMDevice device;
    final String deviceName;

    final KeyGroupManager keyGroupManager;

    IsMachineAffinityAction(KeyGroupManager keyGroupManager, KLMDevice device, String deviceName) {
        this.keyGroupManager = keyGroupManager;
        this.device = device;
        this.deviceName = deviceName;
    }

    @Override
    public Object run() throws Exception {
        // device must be non-null because its UUID is read here, and the service is looked up
        // again on each run.
        return ServiceFactory.getMachineIdentityService()
                .isMachineAffinity(null,
                        device.getDeviceUuid(),
                        deviceName,
                        null);
    }
}
