/*
 * Decides how a device that presents a vendor id, serial and world-wide name is registered, and
 * reports the outcome as one of the RESULT_ codes. registerDevice first turns away a 12-byte
 * all-zero serial. It then uses KeyManagerFacade to look up the device and read a status attribute
 * of the vendor's device type. Based on that attribute it returns an existing decision, accepts a
 * pending entry or creates one through DeviceEntries. The static initializer must fill the string
 * table, column names, log tag and the shared debug, audit and resource helpers before any call,
 * and getInstance hands out one shared instance.
 */
package com.ibm.tklm.keyserver.ekm.km;

import com.ibm.tklm.common.audit.Audit;
import com.ibm.tklm.common.audit.Runtime_Event;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.nls.PropertyResource;
import com.ibm.tklm.common.util.TKLMUtil;
import com.ibm.tklm.common.vobjects.KLMDevice;
import com.ibm.tklm.common.vobjects.KLMDeviceType;
import com.ibm.tklm.keyserver.ekm.drivetable.DeviceEntries;

import java.util.Hashtable;

public class DeviceRegistrar {

    /**
     * Created lazily by getInstance. The static initializer also sets it to null before any caller
     * can reach it.
     */
    static DeviceRegistrar instance = null;

    private static KMSDebug debugLog;

    /**
     * Set in the static initializer and set again from Audit.getInstance at the start of every
     * registerDevice call.
     */
    private static Audit audit;

    private static PropertyResource resources;

    private static String logTag;

    /**
     * Names the device-type attribute whose value picks the branch in registerDevice. It is set
     * once in the static initializer.
     */
    private static final String statusColumn;

    private static final String keyColumn;

    public final static String NO_VALUE = "";

    public final static String NO_NAME = "";

    public final static String NO_TYPE = "";

    /**
     * Codes returned by registerDevice: zero where a committed device or an accepted or created
     * entry results, one for a pending or refused device, two when no entry can be had or an
     * exception occurs, three for an all-zero 12-byte serial.
     */
    public final static int RESULT_ZERO = 0;

    public final static int RESULT_ONE = 1;

    public final static int RESULT_TWO = 2;

    public final static int RESULT_THREE = 3;

    public final static int RESULT_FOUR = 4;

    /**
     * Creates a new instance of DeviceRegistrar
     */
    private DeviceRegistrar() throws KLMException {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public synchronized static DeviceRegistrar getInstance() throws KLMException {
        // Naive singleton pattern
        if (instance == null) {
            instance = new DeviceRegistrar();
        }
        return instance;
    }

    /**
     * Any exception raised inside the try block is caught, audited and mapped to RESULT_TWO, so
     * callers mostly see only return codes.
     */
    public int registerDevice(String vendorId, String serial, byte[] wwn,
            String productId, String type, String name) {
        String methodName = strings[30];
        debugLog.trace(strings[3], logTag, methodName, strings[6] + vendorId);
        debugLog.trace(strings[3], logTag, methodName, strings[10] + serial);
        audit = Audit.getInstance();
        byte[] neworResult = null;
        // The serial is encoded with the platform default charset. This line is outside the try
        // block, so a null serial, like a null wwn on the next line, throws NullPointerException
        // to the caller.
        neworResult = serial.getBytes();
        // The WWN bytes are turned into a String with the default charset, not hex-encoded. hexWWN
        // only feeds the traces and audit text of the all-zero case, while later messages use
        // byteArrayToHexString(wwn).
        String hexWWN = new String(wwn);
        String hexWWNSerial = hexWWN + serial;
        int newOrResult = KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal();
        int retVal = 0;
        int count = 0;
        int total = 0;
        try {
            // A 12-byte serial made only of zero bytes is rejected before any lookup. For example,
            // twelve 0x00 bytes make hasNonZeroByte false and the method returns RESULT_THREE,
            // while a single 0x01 among them lets processing continue.
            if (neworResult.length == 12) {
                if (!hasNonZeroByte(neworResult)) {
                    hexWWNSerial = hexWWN + strings[13];
                    debugLog.trace(strings[3], logTag, strings[15], strings[19]
                            + hexWWNSerial);
                    // The event is built and recorded only when auditing is on for this category,
                    // so the message formatting is skipped otherwise.
                    if (audit.isOn(strings[23], strings[26])) {
                        String startMsg = resources.getString(strings[1]) + " "
                                + resources.getFormattedString(strings[8],
                                        new Object[] { serial, hexWWN });
                        Runtime_Event evt = new Runtime_Event(this,
                                strings[28], startMsg, true);
                        evt.setAuditMsg(strings[15]);
                        audit.record(evt);
                    }
                    return RESULT_THREE;
                }
            }

            // The device is looked up by serial, but the device type is chosen by vendorId. The
            // type's instance id, held in keySize, identifies the type whose statusColumn
            // attribute is read.
            KeyManagerFacade kmFacade = KeyManagerFacade.getInstance();
            KLMDevice device = kmFacade.findDevice(serial);
            // If this lookup fails, whether by an exception or by a null type, the catch below
            // returns RESULT_TWO.
            int keySize = kmFacade.getDeviceType(vendorId).getInstanceId();
            String isPending = kmFacade.getDeviceTypeAttribute(statusColumn,
                    keySize);
            // A null attribute matches none of the branches and falls through to the final failure
            // audit with RESULT_TWO.
            if (isPending != null && isPending.equalsIgnoreCase("")) {
                debugLog.trace(strings[3], logTag, methodName, strings[18]);
                // A committed device, one that is not pending, gives RESULT_ZERO. A pending or
                // unknown device is audited as a failure and gives RESULT_ONE.
                if (device != null && !device.isPending()) { // if already
                    // committed then
                    // result 0:
                    if (!device.isPending()) {
                        return RESULT_ZERO;
                    }
                    return RESULT_ONE;
                }
                debugLog.trace(strings[3], logTag, methodName, strings[22]);
                TKLMUtil.writeAuditRuntimeFailEvent(this,
                        resources.getFormattedString(strings[25],
                                new Object[] { serial, TKLMUtil.byteArrayToHexString(wwn) }),
                        null);
                // not accepted then result 1:
                return RESULT_ONE;
            }

            // In this branch any existing device gives RESULT_ZERO. Otherwise a pending entry
            // keyed by the hex of the serial bytes and vendorId is accepted, or a new entry
            // without attributes is created.
            if (isPending != null && isPending.equalsIgnoreCase("")) {
                debugLog.trace(strings[3], logTag, methodName, strings[16]);
                if (device != null) {
                    return RESULT_ZERO;  
                }
                debugLog.trace(strings[3], logTag, methodName, strings[20]);
                KLMDevice pendingDevice = kmFacade
                        .findPendingDevice(
                                TKLMUtil
                                        .byteArrayToHexString(neworResult),
                                vendorId);
                // acceptPendingDevice runs only while the entry is still pending, so a repeated
                // request for an accepted entry just returns RESULT_ZERO.
                if (pendingDevice != null) {
                    if (pendingDevice.isPending()) {
                        kmFacade.acceptPendingDevice(pendingDevice
                                .getDeviceUuid());
                    }
                    return RESULT_ZERO;
                }

                // The value returned by createDeviceEntry is not inspected here. An audit record
                // with the serial and hex WWN follows and RESULT_ZERO is returned.
                DeviceEntries.createDeviceEntry(wwn, neworResult, null, vendorId);
                String startMsg = resources.getFormattedString(
                        strings[8],
                        new Object[] { serial, TKLMUtil.byteArrayToHexString(wwn) });
                TKLMUtil.writeAuditRuntimeFailEvent(this, startMsg, null);
                return RESULT_ZERO;
            }
            // Here an existing device gives RESULT_ONE while pending and RESULT_ZERO once
            // committed. An unknown device is looked up as a pending entry and created with one
            // attribute if it is absent.
            if (isPending != null && isPending.equalsIgnoreCase("")) {
                debugLog.trace(strings[3], logTag, methodName, strings[0]);
                if (device != null) {
                    // if committed, result 0
                    debugLog.trace(strings[3], logTag, methodName, strings[4]);
                    if (device.isPending()) {
                        return RESULT_ONE;
                    } else {
                        return RESULT_ZERO;
                    }
                }
                debugLog.trace(strings[3], logTag, methodName, strings[7]);
                byte[] wwNumber = neworResult;
                // The alternate id is the hex form of the serial's bytes, and the retry lookup
                // below uses the same key.
                String sAltId = TKLMUtil.byteArrayToHexString(wwNumber);
                KLMDevice pendingDevice = kmFacade.findPendingDevice(sAltId,
                        vendorId);
                if (pendingDevice == null) {
                    // createDevice
                    debugLog.trace(strings[3], logTag, methodName, strings[11]);
                    Hashtable attributes = new Hashtable();
                    attributes.put(strings[14], strings[17]);
                    pendingDevice = DeviceEntries.createDeviceEntry(wwn,
                            neworResult, attributes, vendorId);
                    // If createDeviceEntry returns null, the pending entry is looked up again with
                    // the same alternate id and vendor, so an entry that can be found still
                    // counts.
                    if (pendingDevice == null) {
                        pendingDevice = kmFacade.findPendingDevice(sAltId,
                                vendorId);
                    }
                    // The audit record is written only when an entry is in hand, whether it was
                    // created or found on retry.
                    if (pendingDevice != null) {
                        String msg = resources.getString(strings[21])
                                + strings[24] + serial + strings[27]
                                + TKLMUtil.byteArrayToHexString(wwn);
                        debugLog.trace(strings[3], logTag, methodName,
                                strings[29]);
                        TKLMUtil.writeAuditRuntimeFailEvent(this, msg,
                                null);
                    }
                }

                // With no entry the result is RESULT_TWO. A created or found entry gives
                // RESULT_ONE, and the device stays pending.
                if (pendingDevice == null) {
                    debugLog.trace(strings[3], logTag, methodName, strings[2]);
                    return RESULT_TWO;
                }
                return RESULT_ONE;
            }
            // Reached when the attribute is null or matches no branch. The request is audited as a
            // failure with the serial and hex WWN.
            debugLog.trace(strings[3], logTag, methodName, strings[5]);
            String msg = resources.getString(strings[21]) + strings[24]
                    + serial + strings[27]
                    + TKLMUtil.byteArrayToHexString(wwn);
            debugLog.trace(strings[3], logTag, methodName, strings[9]);
            TKLMUtil.writeAuditRuntimeFailEvent(this, msg, null);
            return RESULT_TWO;
        } catch (Exception e) {
            debugLog.trace(strings[3], logTag, methodName, e);
            TKLMUtil.writeAuditRuntimeFailEvent(this, strings[12], e);
            return RESULT_TWO;
        }
    }

    /**
     * Returns true at the first byte that differs from zero, so {0, 0, 5} stops at index 2. An
     * empty array returns false and a null array throws NullPointerException.
     */
    public static boolean hasNonZeroByte(byte[] srcBytes) {
        boolean isAllZero = true;
        for (int i = 0; i < srcBytes.length; i++) {
            if (srcBytes[i] != (byte) 0x0) {
                isAllZero = false;
                break;
            }
        }
        if (isAllZero) {
            return false;
        }
        return true;
    }

    /**
     * Texts used for trace tags, messages, resource keys and attribute values, looked up by
     * position. The order of the encoded entries must match every index used in this class,
     * including index 31, which names the resource bundle.
     */
    private static final String[] strings;

    // Decodes the string table, then sets up the shared helpers
    static {
        // strings has to be assigned before resources is built, because the bundle name comes from
        // strings[31].
        keyColumn = decodeString(toXorChars(""));
        statusColumn = decodeString(toXorChars(""));
        String[] encoded = {
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "" };
        // Sized to the 32 encoded entries. A longer encoded array would overflow it in the loop.
        String[] decoded = new String[32];
        for (int i = 0; i < encoded.length; ++i) {
            decoded[i] = decodeString(toXorChars(encoded[i]));
        }
        strings = decoded;
        instance = null;
        debugLog = KMSDebug.getInstance();
        audit = Audit.getInstance();
        resources = new PropertyResource(strings[31]);
        logTag = decodeString(toXorChars(""));
    }

    /**
     * Only a one-character string gets an extra XOR with 0x6d on its char. Empty or longer strings
     * come back unchanged as a fresh char array.
     */
    private static char[] toXorChars(String s) {
        char[] c = s.toCharArray();
        if (c.length == 1) {
            c[0] ^= 0x6d;
        }
        return c;
    }

    /**
     * Each char is XORed with one of five constants chosen by its index modulo 5; index 7, for
     * example, falls in case 2. The array is changed in place, and the interned result makes equal
     * texts share one String.
     */
    private static String decodeString(char[] c) {
        for (int i = 0, l = c.length; i < l; ++i) {
            switch (i % 5) {
            case 0:
                c[i] ^= 0x1d;
                break;
            case 1:
                c[i] ^= 0x48;
                break;
            case 2:
                c[i] ^= 0x59;
                break;
            case 3:
                c[i] ^= 0x0e;
                break;
            default:
                c[i] ^= 0x6d;
                break;
            }
        }

        return new String(c).intern();
    }
}
