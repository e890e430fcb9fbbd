/*
 * Wraps a device-table lookup by the session's device name as a PrivilegedExceptionAction, so a
 * caller can run it under a privileged context and get back the entry as a KLMDevice.
 */
package com.ibm.tklm.keyserver.ekm.logic.spike;

import com.ibm.tklm.common.vobjects.KLMDevice;
import com.ibm.tklm.keyserver.ekm.drivetable.DeviceEntries;

import java.security.PrivilegedExceptionAction;

class SpikeDeviceLookupAction implements PrivilegedExceptionAction {

  final SpikeSession session;

  SpikeDeviceLookupAction(SpikeSession session) {
    this.session = session;
  }

  @Override
  public Object run() throws Exception {

    KLMDevice device = (KLMDevice) DeviceEntries.getDeviceEntry(session.deviceName, null);

    return device;
  }

}
