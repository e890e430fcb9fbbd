/*
 * Static helpers that pass device lookups, creation and attribute updates to the KeyManagerFacade
 * singleton. Each device is identified by a serial number given as a byte array. Each method first
 * turns that serial number into a hex string with TKLMUtil, so the facade is only ever addressed
 * by the hex form.
 */
package com.ibm.tklm.keyserver.ekm.drivetable;

import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.util.TKLMUtil;
import com.ibm.tklm.common.vobjects.KLMDevice;
import com.ibm.tklm.keyserver.ekm.km.KeyManagerFacade;

import java.util.Map;

public class DeviceEntries
{
  /**
   * Index 0 is the attribute name whose byte-array value setObject stores as hex; index 1 is the
   * message used when names and values differ in length.
   */
  private static final String[] stringTable = {
    "", "" };

  /**
   * Returns null when the facade finds no device. Otherwise an empty-string key alias is reset to
   * null, so callers can test for a missing alias with one null check.
   */
  public static Object getDeviceEntry(byte[] serialNumber, Map attributes)
    throws KLMException
  {
    KeyManagerFacade facade = KeyManagerFacade.getInstance();
    KLMDevice device = facade.getDevice(TKLMUtil.byteArrayToHexString(serialNumber), attributes);

    if ((device != null) && (device.getKeyAlias1() != null) && (device.getKeyAlias1().equals(""))) {
      device.setKeyAlias1(null);
    }
    if ((device != null) && (device.getKeyAlias2() != null) && (device.getKeyAlias2().equals("")))
    {
      device.setKeyAlias2(null);
    }

    return device;
  }

  /**
   * Adds the device under its hex machine id and hex serial number, then reads it back with the
   * same hex serial and attributes.
   */
  public static KLMDevice createDeviceEntry(byte[] machineId, byte[] serialNumber, Map attributes, String deviceType) throws KLMException
  {
    KeyManagerFacade facade = KeyManagerFacade.getInstance();
    String serialNumberInHex = TKLMUtil.byteArrayToHexString(serialNumber);
    facade.addDevice(TKLMUtil.byteArrayToHexString(machineId), serialNumberInHex, attributes, deviceType);

    return facade.getDevice(serialNumberInHex, attributes);
  }

  public static void setObject(byte[] serialNumber, String name, Object value)
    throws KLMException
  {
    KeyManagerFacade facade = KeyManagerFacade.getInstance();
    String serialNumberInHex = TKLMUtil.byteArrayToHexString(serialNumber);
    // For the index-0 name the value must be a byte[], or the cast throws, and it is stored as
    // hex; a null value skips the conversion and is passed through unchanged.
    if ((name.equals(stringTable[0])) && (value != null))
      facade.updateDevice(serialNumberInHex, name, TKLMUtil.byteArrayToHexString((byte[])value));
    else
      facade.updateDevice(serialNumberInHex, name, value);
  }

  public static void setObject(byte[] serialNumber, String[] names, Object[] values) throws KLMException {
    KeyManagerFacade facade = KeyManagerFacade.getInstance();
    // Names and values are paired by index, so unequal lengths are rejected before anything is
    // written.
    if (names.length != values.length) {
      throw new KLMException(stringTable[1]);
    }
    String serialNumberInHex = TKLMUtil.byteArrayToHexString(serialNumber);
    for (int i = 0; i < names.length; i++)
      if ((names[i].equals(stringTable[0])) && (values[i] != null)) {
        values[i] = TKLMUtil.byteArrayToHexString((byte[])values[i]);
        facade.updateDeviceAttributes(serialNumberInHex, names, values);
      } else {
        facade.updateDeviceAttributes(serialNumberInHex, names, values);
      }
  }
}
