/*
 * Receives drive key-exchange messages on one transport connection, checks each one, and hands it
 * to a per-drive SpikeSession thread; rejected requests are answered with a status message. The
 * constructor prepares the crypto helper and the key-exchange session that getRoutingInfoFromMsg
 * uses to decode drive messages, and run passes a LogicProcessAction for this object to the
 * security context so that it runs as the server subject. LogicProcessMsg reads each message's WWN
 * and connection id, checks the message format against the key policy, and decodes and registers
 * unknown or pending devices through getRoutingInfoFromMsg and validateDevice. It then queues the
 * message on the session keyed by WWN plus connection id, creating and starting that session on
 * first use. statusMessage and sendMsg build and send the replies over the shared transport, and
 * the static helpers convert between hex text, bytes and drive aliases.
 */
package com.ibm.tklm.keyserver.ekm.logic.spike;

import com.ibm.tklm.common.audit.Audit;
import com.ibm.tklm.common.audit.Runtime_Event;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.exception.db.dao.BadConnectionException;
import com.ibm.tklm.common.nls.PropertyResource;
import com.ibm.tklm.common.util.TKLMUtil;
import com.ibm.tklm.common.vobjects.KLMDevice;
import com.ibm.tklm.common.vobjects.KLMDeviceType.DefaultDeviceType;
import com.ibm.tklm.keyserver.ekm.EkmServer2;
import com.ibm.tklm.keyserver.ekm.protocol.KeyExchangeSession;
import com.ibm.tklm.keyserver.ekm.drivetable.DeviceEntries;
import com.ibm.tklm.keyserver.ekm.km.DeviceRegistrar;
import com.ibm.tklm.keyserver.ekm.logic.AlgorithmPolicy;
import com.ibm.tklm.keyserver.ekm.logic.CryptoUtil;
import com.ibm.tklm.keyserver.ekm.transport.MessageHeader;
import com.ibm.tklm.keyserver.ekm.transport.Transport;
import com.ibm.tklm.keyserver.ekm.transport.TransportMessage;
import com.ibm.ws.security.core.ContextManagerFactory;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;

import javax.security.auth.Subject;

public class SpikeLogic extends Thread
{
    /**
     * Audit service; every Runtime_Event below is recorded only when audit.isOn reports that event
     * type as enabled.
     */
    Audit audit = null;
    /**
     * The connection this object reads from; it is also handed to each SpikeSession created here,
     * and sendMsg locks it around each send.
     */
    Transport trans;
    EkmServer2 params;
    /**
     * Sessions keyed by WWN text followed by connection-id text; entries are only added in this
     * class, never removed, and dispose and the error handlers shut down every entry.
     */
    Hashtable table = new Hashtable(10);
    /**
     * Loop flag for LogicProcessMsg; dispose clears it, and the loop checks it only before waiting
     * for the next message.
     */
    boolean run = true;
    /**
     * Stays null when CryptoUtil construction fails; LogicProcessMsg then refuses the first
     * message with reason 0x0F instead of decoding it.
     */
    CryptoUtil crypto = null;
    private KMSDebug debug = KMSDebug.getInstance();
    private static String className;

    /**
     * Digit table for both hex helpers: byteArrayToHexString indexes it by nibble value and
     * hexStringToByteArray maps characters back with indexOf, so the two directions agree.
     */
    private static final String HEX;
    private static final int HIGHORDERMASK = 0xf0;
    private static final int LOWORDERMASK = 0x0f;
    /**
     * Radix used to split a byte into nibbles and for Character.digit in IntToByteArray.
     */
    private static final int BASE = 16;
    /**
     * Static, so the OEM policy audit in the receive loop is written once per class load, shared
     * by all connections rather than once per connection.
     */
    private static boolean do_oem_audit_msg_once = false;
    /**
     * vpr supplies the OEM prefix through getOemString, and pr supplies the localized audit and
     * error texts.
     */
    private static PropertyResource vpr;
    private static PropertyResource pr;

    private static final String DEVICE_AutoPendAutoDisc;

    /**
     * Key-exchange handler built on SpikeKeyService in the constructor; it is passed to every
     * SpikeMessageDecoder created in getRoutingInfoFromMsg.
     */
    private KeyExchangeSession spikeClientProcessor = null;

    /* start of obfuscator strings */
    private static final String[] strings;
    /**
     * Fills the constants and the strings table once at class load. Each character of every entry
     * is XORed with a key chosen by its position, and each result is interned. The first two
     * results become DEVICE_AutoPendAutoDisc and HEX, and the rest become strings, which supplies
     * the class name, trace labels, charset names, audit keys and the resource names below.
     */
    static
    {
        // the first two entries are the constants, the rest is the string table
        String[] encoded = {
            "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", ""
        };
        // Sized to take every entry after the first two.
        String[] s = new String[57];
        String[] decoded = new String[encoded.length];

        for (int elem = 0; elem < encoded.length; elem++)
        {
            char[] c = encoded[elem].toCharArray();
            for (int i = 0; i < c.length; i++)
            {
                int k;
                // The key cycles through five values by character position, so characters 0, 5, 10
                // and so on share a key.
                switch (i % 5)
                {
                    case 0: k = 28; break;
                    case 1: k = 45; break;
                    case 2: k = 30; break;
                    case 3: k = 122; break;
                    default: k = 105; break;
                }
                c[i] ^= (char) k;
            }
            decoded[elem] = new String(c).intern();
        }
        DEVICE_AutoPendAutoDisc = decoded[0];
        HEX = decoded[1];
        // After this copy, strings[i] holds decoded[i + 2].
        System.arraycopy(decoded, 2, s, 0, s.length);
        strings = s;
        className = strings[7];
        vpr = new PropertyResource(strings[55]);
        pr = new PropertyResource(strings[56]);
    }
    /* end of obfuscator strings */

    public SpikeLogic(Transport trans, EkmServer2 params) throws Exception
    {
        // A failure to build the crypto helper is tolerated. A KLMException while building the key
        // service or session is printed and rethrown, so construction fails and no object exists
        // without spikeClientProcessor.
        audit = Audit.getInstance();
        debug.entry(strings[5], className, strings[7]);
        this.trans = trans;
        this.params = params;

        try
        {
            // On failure crypto is left null rather than aborting, so the connection can still
            // receive the first request and reject it with a status.
            crypto = new CryptoUtil(params);
        }
        catch (Exception e)
        {
            debug.trace(strings[5], className, strings[7], e);
            crypto = null;
        }

        try
        {
            // Built with crypto even when crypto is null.
            SpikeKeyService spikeKeyService =
            new SpikeKeyService(crypto, params);
            spikeClientProcessor = new KeyExchangeSession(spikeKeyService);
        }
        catch(KLMException e)
        {
            e.printStackTrace();
            throw e;
        }

        // Traces the remote address and port of the connection.
        debug.trace(strings[5], className, strings[6], strings[9] + trans.getInetAddress());
        debug.trace(strings[5], className, strings[6], strings[8] + trans.getPort());

        debug.exit(strings[5], className, strings[7]);
    }

    /**
     * An exception from fetching the server subject or from the action itself is only traced, and
     * the thread then ends.
     */
    @Override
	public void run()
    {
        debug.entry(strings[5], className, strings[11] + getName());

        // process the messages as the server subject
        try
        {
            Subject subject = ContextManagerFactory.getInstance().getServerSubject();
            ContextManagerFactory.getInstance().runAsSpecified(subject, new LogicProcessAction(this));
        }
        catch(Exception e)
        {
            debug.trace(strings[5], className, strings[10], e);
        }
        debug.exit(strings[5], className, strings[11] + getName());
    }

    /**
     *  Stops all sessions and ends the receive loop.
     */
    public void dispose()
    {
        // Each session is shut down before run is cleared; a receive already in progress is not
        // interrupted, and the loop stops at its next check of run.
        String methodName = strings[49];
        debug.entry(strings[5], className, methodName);

        for (Enumeration e = table.elements(); e.hasMoreElements();)
        {

            SpikeSession ss = (SpikeSession) e.nextElement();
            ss.shutdown();
        }
        run = false;

        debug.exit(strings[5], className, methodName);
    }

    /**
     * Spike Logic Process Subroutine
     */
    void LogicProcessMsg()
    {
        // The first message is handled before the loop so that a missing crypto helper is reported
        // once; the loop below repeats the same checks for later messages, with the differences
        // noted there. KLMException, BadConnectionException and IOException from any step,
        // including receive, reach the handlers at the end.
        String methodName = strings[13];
        debug.entry(strings[5], className, methodName);
        // Holds the latest received body so that the handlers can answer the message that failed.
        byte[] buff = null;

        try
        {
            if (audit.isOn(strings[12], strings[37]))
            {
                Runtime_Event runtimeEvent =
                new Runtime_Event(this, strings[40],
                new String(strings[42]),
             true);
                audit.record(runtimeEvent);
            }
            buff = trans.receive().getMessageBody();

            if (debug.isOn(strings[5]))
            {
                debug.trace(strings[5], className, methodName, buff);
            }
            SpikeMessage2 msgParser = new SpikeMessage2(buff);
            debug.trace(strings[5], className, methodName, strings[45]);

            // Without crypto, the first message gets status major 5, minor 0xEE, reason 0x0F, and
            // the method returns while the transport stays open.
            if (crypto == null)
            {
                if (audit.isOn(strings[12], strings[26]))
                {
                    Runtime_Event runtimeEvent =
                    new Runtime_Event(this, strings[25],
                    pr.getString(strings[32]),
                    false);
                    audit.record(runtimeEvent);
                }
                statusMessage(buff, (byte) 5, (byte) 0xEE, (byte) 0x0F);
                return;
            }

            debug.trace(strings[5], className, methodName, strings[34]);
            // The key block's prefix is the drive WWN and its payload the connection id, which
            // also serves as the device-table key and the alias bytes.
            KeyBlock2 msgHeader = msgParser.getPayload();
            byte[] wwnByteArray = msgHeader.getPrefix();

            byte[] connectionIDByte = msgHeader.getPayload();
            // sessions are kept per WWN and connection id
            String inputKey = new String(wwnByteArray, strings[35]) + new String(connectionIDByte, strings[35]);
            SpikeSession ss = null;

            String logicalDriveAlias = null;
            try
            {
                // The alias is decoded with charset strings[1]; any failure, such as an
                // unsupported charset name, falls back to the platform default.
                logicalDriveAlias = new String((byte[])connectionIDByte, strings[1]);
            }
            catch (Exception ex2)
            {
                logicalDriveAlias = new String((byte[])connectionIDByte);
            }
            // A format refused by the key policy gets status 5/0xEE/0x02 and ends processing; the
            // transport is not closed here.
            if(!EkmServer2.keyLogic.isAllowed(msgHeader.getFormat(), null))
            {
                if (audit.isOn(strings[12], strings[26]))
                {
                    Runtime_Event runtimeEvent =
                    new Runtime_Event(this, strings[25],
                    new String(strings[42]),
                 false);
                 runtimeEvent.setAuditMsg(
                 pr.getFormattedString(strings[39],
                        new Object[]{msgHeader.getFormat()}));
                    audit.record(runtimeEvent);
                }
                statusMessage(buff, (byte) 5, (byte) 0xEE, (byte) 0x02);
                return;
            }

            KLMDevice dev = (KLMDevice)DeviceEntries.getDeviceEntry(
            connectionIDByte, null);
            // An unknown or pending device is decoded and registered now. When the message cannot
            // be decoded, getRoutingInfoFromMsg sends its own status and throws KLMException,
            // which reaches the KLMException handler below.
            if( dev == null || dev.isPending() )
            {
                SpikeRecord2 spikeRecord = getRoutingInfoFromMsg(buff, logicalDriveAlias,
                byteArrayToHexString(wwnByteArray));
                String device_type = spikeRecord.getDeviceTypeName();
                int driveKey = spikeRecord.getDeviceTypeOrdinal();
                // An unknown device type is registered as LTO, and driveKey is set to LTO's
                // ordinal so that the two values stay in step.
                if(device_type.equals(DefaultDeviceType.UNKNOWN.getDeviceTypeName()))
                {
                    device_type = DefaultDeviceType.LTO.getDeviceTypeName();
                    driveKey = DefaultDeviceType.LTO.ordinal();
                }
                int rc = this.validateDevice(buff, driveKey, device_type,
                        logicalDriveAlias, wwnByteArray);
                if( rc == 0 )
                {
                    debug.trace(strings[5], className, methodName, strings[19]);
                    // Re-read after successful registration so that dev refers to the new entry.
                    dev = (KLMDevice)DeviceEntries.getDeviceEntry(
                    connectionIDByte, null);
                }
                else if( rc == 1 || rc == 2 || rc == 4 )
                {
                    // no response is sent, the connection is closed
                    try
                    {
                        // Codes 1, 2 and 4 close the connection without another reply here,
                        // because validateDevice has already sent 5/0xEF/0x01 for 1 and 2 and
                        // 5/0xEE/0x03 for 4. Every other code, including 3, falls through to the
                        // check below.
                        trans.close();
                        debug.exit(strings[5], className, strings[44]);
                        return;
                    }
                    catch(IOException e)
                    {
                        debug.trace(strings[5], className, methodName,
                        strings[47]
                        + e.getMessage());
                    }
                    // Reached only when close throws; the IOException is traced and the method
                    // still returns.
                    return;
                }
            }

             // An unregistered device for which DeviceRegistrar.hasNonZeroByte returns false is
             // audited, gets status 5/0xEF/0x01, and has its connection closed. When the check
             // passes, processing continues with dev still null.
             if (dev == null && !DeviceRegistrar.hasNonZeroByte(connectionIDByte)) {
                 debug.trace(strings[5], className, methodName, strings[16]);
                 TKLMUtil.writeAuditRuntimeFailEvent(this, pr.getString(strings[15])
                         + " " + pr.getFormattedString(strings[14], new Object [] { logicalDriveAlias, byteArrayToHexString(wwnByteArray) }), null);
                 this.statusMessage(buff, (byte) 0x05, (byte) 0xef, (byte) 0x01);
                 try {
                     trans.close();
                 }catch (IOException ioe) {
                     debug.trace(strings[5], className, methodName,
                             strings[47] + ioe.getMessage());
                 }
                 debug.exit(strings[5], className, strings[44]);
                 return;
             }

            // Stores the WWN from this message on the device and in the device table under key
            // strings[36], so both keep the WWN the drive last sent.
            if( dev != null && wwnByteArray != null )
            {
                dev.setWwn(new String(wwnByteArray));
                DeviceEntries.setObject(connectionIDByte, strings[36], wwnByteArray);
            }

            // A session is created, stored and started the first time a WWN and connection-id pair
            // is seen; later messages for that pair go to the same session.
            ss = (SpikeSession) table.get(inputKey);
            if (ss == null)
            {
                ss = new SpikeSession(trans, params, this);
                table.put(inputKey, ss);
                ss.start();
            }

            LinkedList lst = ss.getMessageQueue();
            // LinkedList is not synchronized, so the append holds the list's own lock.
            synchronized(lst)
            {
                lst.addLast(buff);
            }

            if (audit.isOn(strings[12], strings[37]))
            {
                Runtime_Event runtimeEvent =
                new Runtime_Event(this, strings[25],
                new String(strings[42]),
                 true);
                audit.record(runtimeEvent);
            }

            // Later messages repeat the checks with these differences. A receive KLMException
            // shuts down every session and closes the transport. Registration code 3 falls
            // through, while any code outside 0 to 4 closes the connection. A rejected
            // unregistered device gets a status, and the loop then goes on to the next message
            // instead of closing.
            while (run)
            {
                try
                {
                    buff = trans.receive().getMessageBody();
                }
                catch (KLMException kme)
                {
                    // Every session is shut down before the transport is closed, so no session is
                    // left queued on a dead connection.
                    for (Enumeration e = table.elements(); e.hasMoreElements();)
                    {
                        SpikeSession bb = (SpikeSession) e.nextElement();
                        bb.shutdown();
                    }
                    try
                    {
                        trans.close();
                    }
                    catch (IOException e)
                    {
                        debug.exit(strings[5], className, methodName,
                        strings[47]
                                + e.getMessage());
                    }
                    debug.exit(strings[5], className, methodName,
                        strings[38]
                                 + kme.getMessage());
                    return;
                }

                // Each message is parsed afresh; the key, alias and device are taken from this
                // message, not from the previous one.
                msgParser = new SpikeMessage2(buff);
                msgHeader = msgParser.getPayload();
                wwnByteArray = msgHeader.getPrefix();
                connectionIDByte = msgHeader.getPayload();
                inputKey = new String(wwnByteArray, strings[35]) + new String(connectionIDByte, strings[35]);
                ss = null;

                logicalDriveAlias = null;
                try
                {
                    logicalDriveAlias = new String((byte[])connectionIDByte,
                        strings[1]);
                }
                catch (Exception ex2)
                {
                    logicalDriveAlias = new String((byte[])connectionIDByte);
                }

                // audit the OEM setting once
                if (do_oem_audit_msg_once == false) {
                    if (EkmServer2.keyLogic.isPermissive()) {
                        try {
                            if (audit.isOn(strings[12], strings[37])) {
                                String sReason = vpr.getOemString(strings[41])
                                                 + pr.getString(strings[43]);

                                Runtime_Event runtimeEvent =
                                new Runtime_Event(this, strings[25],
                                sReason,
                                true);
                                audit.record(runtimeEvent);
                            }
                        }catch (KLMException e) {
                                // ignore
                        }
                    }else if (EkmServer2.keyLogic.isFiltered()) {
                        try {
                            if (audit.isOn(strings[12], strings[37])) {
                            String sReason = vpr.getOemString(strings[41])
                                                 + pr.getString(strings[46])
                                                 + AlgorithmPolicy.allowed; 

                            Runtime_Event runtimeEvent =
                            new Runtime_Event(this, strings[25],
                                sReason,
                                true);
                            audit.record(runtimeEvent);
                            }
                        }catch (KLMException e) {
                                // ignore
                        }
                    }
                    // Set even when neither mode applies or auditing is off, so the check never
                    // runs again in this class load.
                    do_oem_audit_msg_once = true;
                }


                // check the level of the inbound message
                if(!EkmServer2.keyLogic.isAllowed(msgHeader.getFormat(), null))
                {
                    // A refused format ends LogicProcessMsg after status 5/0xEE/0x02, as for the
                    // first message.
                    if (audit.isOn(strings[12], strings[26]))
                    {
                        Runtime_Event runtimeEvent =
                        new Runtime_Event(this,
                            strings[25],
                        new String(strings[42]),
                            false);
                        runtimeEvent.setAuditMsg(
                        pr.getFormattedString(strings[39],
                            new Object[]{msgHeader.getFormat()}));
                        audit.record(runtimeEvent);
                    }
                    statusMessage(buff, (byte) 5, (byte) 0xEE, (byte) 0x02);
                    return;
                }

                dev = (KLMDevice)DeviceEntries.getDeviceEntry(
                connectionIDByte, null);
                if( dev == null || dev.isPending() )
                {
                    SpikeRecord2 SpikeRecord = getRoutingInfoFromMsg(buff, logicalDriveAlias,
                    byteArrayToHexString(wwnByteArray));
                    String device_type = SpikeRecord.getDeviceTypeName();
                    int driveKey = SpikeRecord.getDeviceTypeOrdinal();
                    if(device_type.equals(DefaultDeviceType.UNKNOWN.getDeviceTypeName()))
                    {
                        device_type = DefaultDeviceType.LTO.getDeviceTypeName();
                        driveKey = DefaultDeviceType.LTO.ordinal();
                    }
                    int rc = this.validateDevice(buff, driveKey, device_type,
                            logicalDriveAlias, wwnByteArray);
                    if( rc == 0 )
                    {
                        debug.trace(strings[5], className, methodName, strings[19]);
                        dev = (KLMDevice)DeviceEntries.getDeviceEntry(
                        connectionIDByte, null);
                    }
                    else if( rc == 1 || rc == 2 || rc == 4 )
                    {
                        // no response is sent, the connection is closed
                        try
                        {
                            trans.close();
                            debug.exit(strings[5], className, strings[44]);
                            return;
                        }
                        catch(IOException e)
                        {
                            debug.trace(strings[5], className, strings[13],
                            strings[47]
                            + e.getMessage());
                        }
                        return;
                    }
                    else if( rc != 3 )
                    {
                        // Any registration code outside 0 to 4 closes the connection without a
                        // reply here; code 3 skips this branch and continues to the check below.
                        debug.trace(strings[5], className, methodName, strings[16]);

                        try
                        {
                            trans.close();
                            debug.exit(strings[5], className, strings[44]);
                            return;
                        }
                        catch(IOException e)
                        {
                            debug.trace(strings[5], className, strings[13],
                            strings[47]
                            + e.getMessage());
                        }
                        return;
                    }
                }


                if (dev == null && !DeviceRegistrar.hasNonZeroByte(connectionIDByte)) {
                    debug.trace(strings[5], className, methodName, strings[16]);
                    TKLMUtil.writeAuditRuntimeFailEvent(this, pr.getString(strings[15])
                            + " " + pr.getFormattedString(strings[14], new Object [] { logicalDriveAlias, byteArrayToHexString(wwnByteArray) }), null);
                    // Unlike the first message, this rejection keeps the connection open, and
                    // continue goes on to the next receive.
                    this.statusMessage(buff, (byte) 0x05, (byte) 0xEF, (byte) 0x01);
                    continue;
                }

                if( dev != null && wwnByteArray != null )
                {
                    dev.setWwn(new String(wwnByteArray));
                    DeviceEntries.setObject(connectionIDByte, strings[36], wwnByteArray);
                }

                ss = (SpikeSession) table.get(inputKey);
                if (ss == null)
                {
                    // Every session shares this object's transport and this object; the message is
                    // then queued on the session's list as before.
                    ss = new SpikeSession(trans, params, this);
                    table.put(inputKey, ss);
                    ss.start();
                }
                lst = ss.getMessageQueue();
                synchronized(lst)
                {
                    lst.addLast(buff);
                }
                if (audit.isOn(strings[12], strings[37]))
                {
                    Runtime_Event runtimeEvent =
                    new Runtime_Event(this,
                        strings[25],
                    new String(strings[42]),
                 true);
                    audit.record(runtimeEvent);
                }
            }
        }
        catch (BadConnectionException bce)
        {
            // Database connection failure: every session is shut down, the data source name is
            // audited, the transport is closed, and status 5/0xEF/0x33 is attempted for the
            // message being handled. This handler precedes the general KLMException handler.
            for (Enumeration e = table.elements(); e.hasMoreElements();)
            {
                SpikeSession bb = (SpikeSession) e.nextElement();
                bb.shutdown();
            }

            TKLMUtil.writeAuditRuntimeFailEvent(this, pr.getFormattedString(
                    strings[48], new Object[] {bce.getDataSourceName()}), null);

            try
            {
                trans.close();
            }
            catch (IOException e)
            {
                debug.exit(strings[5], className, strings[13], strings[47]
                        + e.getMessage());
            }
            this.statusMessage(buff, (byte) 0x05, (byte) 0xEF, (byte) 0x33);

            debug.exit(strings[5], className, strings[13], strings[38]
                         + bce.getMessage());
            return;
        }
        catch (KLMException kme)
        {
            for (Enumeration e = table.elements(); e.hasMoreElements();)
            {
                SpikeSession bb = (SpikeSession) e.nextElement();
                bb.shutdown();
            }

            // Written without an audit.isOn check, unlike the Runtime_Event records; no status is
            // sent from this handler.
            TKLMUtil.writeAuditRuntimeFailEvent(this, pr.getString
                    (strings[31]), null);

            try
            {
                trans.close();
            }
            catch (IOException e)
            {
                debug.exit(strings[5], className, strings[13],
                strings[47]
                        + e.getMessage());
            }

            debug.exit(strings[5], className, strings[13],
            strings[38]
                         + kme.getMessage());
            return;
        }
        catch (IOException ioe)
        {
            // IOException from receive or processing: the sessions and transport are shut down as
            // in the other handlers, and a KLMException from auditing is ignored so that the close
            // still happens.
            for (Enumeration e = table.elements(); e.hasMoreElements();)
            {
                SpikeSession bb = (SpikeSession) e.nextElement();
                bb.shutdown();
            }

            try
            {
                if (audit.isOn(strings[12], strings[26]))
                {
                    Runtime_Event runtimeEvent =
                    new Runtime_Event(this,
                        strings[25],
                        pr.getString(strings[31]),
                        false);
                    audit.record(runtimeEvent);
                }
            }
            catch (KLMException klme) {}

            try
            {
                trans.close();
            }
            catch (IOException e)
            {
                debug.trace(strings[5], className, strings[13],
                strings[47]
                        + e.getMessage());
            }

            debug.exit(strings[5], className, strings[13],
            strings[33]
                         + ioe.getMessage());
            return;
        }

        // Reached only after run has been cleared and the loop has ended.
        debug.exit(strings[5], className, strings[44]);
    }

    /*
     * Builds a status response for the request in inputBytes and sends it
     */
    void statusMessage(byte[] inputBytes, byte majorCode, byte minorCode, byte reason)
    {
        // Re-parses inputBytes to recover the header, routing record and response that the reply
        // must echo, then builds a SpikeMessage with the given major, minor and reason codes and
        // sends it. Any parse failure, or a KLMException while building the reply, is traced and
        // nothing is sent.
        String mt = strings[29];
        debug.entry(strings[5],
        className, mt);

        SpikeResponse2 spikeResponse = null;
        SpikeRecord2 spikeRecord = null;
        KeyBlock2 msgHeader = null;
        // Command byte for every status reply built here.
        byte devCmd = (byte) 0xFE;
        try
        {
            SpikeMessage2 mp = new SpikeMessage2(inputBytes);
            msgHeader = mp.getPayload();

            // MI is the offset just past the envelope, where the two command bytes start.
            int MI = mp.getEncodedLength();

            // The non-short-circuit & reads both bytes; an index past the end of a short message
            // throws and is caught below, so no reply is sent.
            if ((inputBytes[MI] == (byte) 0x20)
                & (inputBytes[MI + 1] == (byte) 0x20))
            {

                // For command 0x20 0x20 the record starts 38 bytes after the command, and the
                // response follows it. For example, with MI 20 and a record length of 40, the
                // record is read at 58 and the response at 98.
                int i = MI + 38;
                spikeRecord = new SpikeRecord2(inputBytes, i);
                i += spikeRecord.getIntLength();
                spikeResponse = new SpikeResponse2(inputBytes, i);
            }
            else if ((inputBytes[MI] == (byte) 0x21)
                & (inputBytes[MI + 1] == (byte) 0x00))
            {
                // nothing to read for this command
            }
            else if ((inputBytes[MI] == (byte) 0x21)
                & (inputBytes[MI + 1] == (byte) 0xFE))
            {
                // For command 0x21 0xFE the record starts 10 bytes after the command.
                int i = MI + 10;
                spikeRecord = new SpikeRecord2(inputBytes, i);
                i += spikeRecord.getIntLength();
                spikeResponse = new SpikeResponse2(inputBytes, i);
            }
        }
        catch (Exception e)
        {
            debug.trace(strings[5], className, mt, strings[28] + e.getMessage());
            debug.exit(strings[5], className, mt, strings[30]);
            return;
        }

        SpikeMessage msg = null;
        try
        {
            msg = new SpikeMessage(msgHeader, spikeRecord, spikeResponse,
                    devCmd, majorCode, minorCode, reason, crypto);
            sendMsg(msg.getData());
        }
        catch (KLMException e)
        {
            debug.trace(strings[5], className, mt, strings[28] + e.getMessage());
            debug.exit(strings[5], className, mt, strings[30]);
            return;
        }

        debug.exit(strings[5], className, mt);
    }

    /**
     * sendMsg - sends outgoing response msgs to client
     */
    void sendMsg(byte[] msg)
    {
        // Wraps the bytes in a TransportMessage with header values 1, 1 and 0 and sends them.
        String methodName = strings[4];
        debug.entry(strings[5], className, methodName);

        MessageHeader header = new MessageHeader((byte) 1, (short) 1, (short) 0);
        TransportMessage tranMsg = new TransportMessage(header, msg);

        // Sends are serialized on the transport object, so concurrent callers never interleave
        // their bytes on it.
        synchronized (trans)
        {
            try
            {
                trans.send(tranMsg);
            }
            catch (IOException e)
            {
                // A send failure is only traced; the caller is not told.
                debug.exit(strings[5], className, methodName, e.getMessage());
                return;
            }
        }

        debug.exit(strings[5], className, methodName);
    }

    /** SPIKE Routines **/

    /***************************************************************************
     * Method Name : getRoutingInfoFromMsg()
     *
     * Description : gets the variable routing information from a message
     *
     * @param
     * drivePubKey the message bytes from the drive
     * @param logicalDriveAlias
     * the logicalDriveAlias associated with the drive
     * @param wwn
     * Worldwide node number for the drive
     * @return SpikeRecord2 returns the spike record object
     **************************************************************************/
    public SpikeRecord2 getRoutingInfoFromMsg(byte[] drivePubKey, String logicalDriveAlias, String wwn)
        throws KLMException
    {
        // Decodes the drive message and returns the routing record from its certificate
        // information. On a decode failure it audits, sends a status, and rethrows, so the caller
        // needs no reply of its own.
        String methodName = strings[54];
        debug.entry(strings[5], className, methodName, new Object [] { logicalDriveAlias, wwn });

        SpikeMessageDecoder SpikeMessageDecoder = null;

        try
        {
            // The decoder uses the crypto helper and the key-exchange session built in the
            // constructor.
            SpikeMessageDecoder = new SpikeMessageDecoder(drivePubKey, crypto, spikeClientProcessor);
        }
        catch (KLMException e)
        {
            debug.trace(strings[5], className, methodName, e);
            // Maps the exception's minor code to a reply reason: 1 gives 0x2D, 2 gives 0x29, 20
            // gives 0x2E, 3 gives 0x03, and any other value gives 0x23, so the initial 0x0F is
            // always replaced. For example, minor 2 leads to status 5/0xEE/0x29.
            int minorCode = 0x0F;

            if (e.getMinor() == 1)
            {
                minorCode = 0x2D;
            }
            else if (e.getMinor() == 2)
            {
                minorCode = 0x29;
            }
            else if (e.getMinor() == 20)
            {
                minorCode = 0x2e;
            }
            else if (e.getMinor() == 3)
            {
                minorCode = 0x03;
            }
            else
            {
                minorCode = 0x23;
            }

            if (audit.isOn(strings[12], strings[26]))
            {
                // The event names the alias and WWN, and its message gives the reason text for the
                // chosen code.
                Runtime_Event runtimeEvent =
                    new Runtime_Event(this, strings[25],
                        strings[27]
                                + logicalDriveAlias
                                + strings[24]
                                + wwn, false);
                runtimeEvent.setAuditMsg(
                    strings[23]
                            + SpikeSession.getReasonText((byte) minorCode));
                audit.record(runtimeEvent);
            }

            debug.trace(strings[5], className, methodName,
                strings[22]
             + SpikeSession.getReasonText((byte) minorCode));
            statusMessage(drivePubKey, (byte) 0x05, (byte) 0xEE, (byte) minorCode);
            // Rethrown after the reply has been sent, so LogicProcessMsg's KLMException handler
            // then shuts down the sessions and the transport.
            throw e;
        }

        debug.trace(strings[5], className, methodName, strings[53]
         + SpikeMessageDecoder.getCertificateInfo().getRoutingRecord().getDeviceType() + strings[52]
         + SpikeMessageDecoder.getCertificateInfo().getRoutingRecord().getDeviceSubtype());

        debug.exit(strings[5], className, methodName);
        return SpikeMessageDecoder.getCertificateInfo().getRoutingRecord();
    }

    /**
     * Registers the device and answers the drive on failure.
     * Returns the registration code, 4 when the device type is refused.
     */
    public int validateDevice(byte[] drivePublicKey, int driveKey, String device_type, String logicalDriveAlias, byte[] wwn) throws KLMException
    {
        // A device type matching strings[17], in any case, is refused before registration: it is
        // audited, gets status 5/0xEE/0x03, and returns 4.
        String methodName = strings[21];
        debug.trace(strings[5], className, methodName, strings[20] + driveKey + strings[18] + device_type);

        if (device_type.equalsIgnoreCase(strings[17]))
        {
            if (audit.isOn(strings[12], strings[26]))
            {
                Runtime_Event runtimeEvent =
                    new Runtime_Event(this, strings[25],
                        strings[27]
                            + logicalDriveAlias
                            + strings[24]
                            + TKLMUtil.byteArrayToHexString(wwn), false);
                runtimeEvent.setAuditMsg(
                    strings[23]
                            + SpikeSession.getReasonText((byte) 0x03));
                 audit.record(runtimeEvent);
            }
            debug.trace(strings[5], className, methodName, strings[22]
                         + SpikeSession.getReasonText((byte) 0x03));
            statusMessage(drivePublicKey, (byte) 0x05, (byte) 0xEE, (byte) 0x03);
            return 4;
        }
        // Registers the device with only type, alias and WWN; the last three arguments are passed
        // as null.
        int rc = DeviceRegistrar.getInstance().registerDevice(device_type, logicalDriveAlias, wwn, null, null, null);
        // Code 0 means registered and sends nothing. Code 1 sends 5/0xEF/0x01. Code 3 sends
        // nothing. Any other code is audited and also sends 5/0xEF/0x01.
        if( rc == 0 )
        {
            debug.trace(strings[5], className, strings[13], strings[19]);
        } else if( rc == 1 ) {
            statusMessage(drivePublicKey, (byte) 0x05, (byte) 0xEF, (byte) 0x01);
        } else if( rc != 3 ) {
            debug.trace(strings[5], className, strings[13], strings[16]);
            if (audit.isOn(strings[12], strings[26])) {
                TKLMUtil.writeAuditRuntimeFailEvent(this, pr.getString(strings[15])
                         + " " + pr.getFormattedString(strings[14], new Object [] { logicalDriveAlias, byteArrayToHexString(wwn) }), null);
            }
            this.statusMessage(drivePublicKey, (byte) 0x05, (byte) 0xEF, (byte) 0x01);
        }
        return rc;
    }

    /**
     * Two characters per byte, high nibble first, taken from HEX; null input returns null and an
     * empty array returns an empty string. For example, byte 0xAB becomes x = 171, so the
     * characters come from HEX at 171 / 16 = 10 and 171 % 16 = 11.
     */
    public static String byteArrayToHexString(byte[] data)
    {
        if(data == null)
        {
            return null;
        }

        int x = 0;
        String s = HEX;
        StringBuffer xstr = new StringBuffer();
        char high = 0;
        char low = 0;
        for (int c = 0; c < data.length; c++)
        {
            // The mask turns negative bytes into 0 to 255 so that both indexes stay within 0 to
            // 15.
            x = data[c] & 0xFF;
            high = (char) s.charAt(x / BASE);
            low = (char) s.charAt(x % BASE);
            xstr.append(high);
            xstr.append(low);
        }
        return xstr.toString();
    }

    /**
     * Writes the int's hex digits right-aligned into a zero-filled array of byteArrayLen bytes;
     * the digits are read with Character.digit, not with HEX.
     */
    public static byte[] IntToByteArray(int tempInt, int byteArrayLen) throws KLMException
    {
        byte[] intArray = new byte[byteArrayLen];
        String tempString = "";
        int i = 0;
        int j = 0;
        int k = 0;
        tempString = Integer.toHexString(tempInt);
        if (tempString.length() % 2 == 1)           // Odd character count
        {
            tempString = "" + tempString;
        }
        // Throws KLMException with codes 2 and 99 when the digits need more bytes than requested.
        // For example, a negative int gives eight hex digits and so needs a length of at least 4.
        if (tempString.length() / 2 > byteArrayLen)
        {
            throw new KLMException(2, 99, SpikeSession.getResources().getString(
                strings[51]));
        }
        // j is where the first digit pair lands. For 0x1234 with length 4, the digits are "1234",
        // j is 2, and the result is 00 00 12 34.
        j = byteArrayLen - (tempString.length() / 2);
        for (i = 0; i < tempString.length(); i++)
        {
            k = j + (i / 2);
            // The ++i inside the expression consumes the second digit of the pair, so each pass of
            // the loop writes one byte.
            intArray[k] = (byte) ((Character.digit(tempString.charAt(i), BASE) << 4) | Character
                .digit(tempString.charAt(++i), BASE));
        }
        return intArray;
    }

    /**
     * Null input returns an empty array, and an odd length throws IllegalArgumentException;
     * otherwise each pair of characters becomes one byte, looked up in HEX.
     */
    public static byte[] hexStringToByteArray(String str)
    {
        byte[] result = null;

        if (str != null)
        {
            if (str.length() % 2 != 0)
            {
                throw new IllegalArgumentException();
            }
            result = new byte[str.length() / 2];

            for (int i = 0, j = 0; i < str.length(); j++)
            {
                // The first character's HEX position is the high nibble and the second the low, so
                // 18 characters produce 9 bytes.
                int b = (HEX.indexOf(str.charAt(i++)) << 4);
                b |= HEX.indexOf(str.charAt(i++));

                result[j] = new Integer(b).byteValue();
            }
        }
        else
        {
            result = new byte[0];
        }
        return result;
    }


    /**
     * Converts an alias into the drive's byte form: null throws, and lengths other than up to 12
     * or exactly 21 throw with the length and the alias in the message.
     */
    public static byte[] convertAliasToDki(String lda) throws KLMException
    {
        byte[] output;
        if (lda == null)
        {
            // throw a KLM Exception:
            throw new KLMException(strings[0]);
        }
        // Short aliases are left-padded with spaces to 12 characters; for example, "DRV01" gets
        // seven leading spaces. Charset strings[1] is used, with the platform default as a
        // fallback.
        if (lda.length() < 12)
        {
            StringBuffer alias = new StringBuffer();
            for (int i = 0; i < (12 - lda.length()); i++)
            {
                alias.append(' ');
            }
            alias.append(lda);
            try
            {
                output = alias.toString().getBytes(strings[1]);
            }
            catch (Exception e)
            {
                output = alias.toString().getBytes();
            }
        }
        else if (lda.length() == 12)
        {
            try
            {
                output = lda.getBytes(strings[1]);
            }
            catch (Exception e)
            {
                output = lda.getBytes();
            }
        }
        else if (lda.length() == 21)
        {
            // A 21-character alias is three text characters followed by 18 hex digits, giving 3 +
            // 9 = 12 bytes; this is the form convertDkiToAlias produces for non-printable ids.
            String pre = lda.substring(0, 3);
            byte[] premicas;
            try
            {
                premicas = pre.getBytes(strings[1]);
            }
            catch (Exception e)
            {
                premicas = pre.getBytes();
            }
            byte[] suffix = hexStringToByteArray(lda.substring(3, lda.length()));
            output = new byte[3 + suffix.length];
            for (int i = 0; i < 3; i++)
            {
                output[i] = premicas[i];
            }
            for (int i = 0; i < suffix.length; i++)
            {
                output[i + 3] = suffix[i];
            }
        }
        else
        {
            throw new KLMException(strings[3]
                         + lda.length()
             + strings[2]
             + lda);
        }
        return output;
    }

    /**
     * Accepts exactly 12 bytes, otherwise it throws with the actual length. The bytes are decoded
     * with the platform default charset.
     */
    public static String convertDkiToAlias(byte[] logicalDriveAlias) throws KLMException
    {
        // A printable alias is returned trimmed, otherwise the first 3 characters
        // are kept and the remaining bytes are written as hex.
        int maxAlias = 126;
        int minAlias = 32;

        String LDA = null;

        if ( logicalDriveAlias.length != 12)
        {
            throw new KLMException(
                strings[50]
             + logicalDriveAlias.length);
        }

        //check whether all characters are printable
        String s = new String(logicalDriveAlias);
        boolean isNonPrintableCharacter = false;
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            // Printable here means codes 32 to 126; the first character outside that range
            // switches to the mixed form.
            if (c < minAlias || c > maxAlias)
            {
                isNonPrintableCharacter = true;
                break;
            }
        }

        if (isNonPrintableCharacter == false)
        {
            //convert the offset 0-11 byte array into a string.  We are going to trim this string.
            LDA = s.trim();
        }
        else
        {
            //keep offsets 0-2 as characters
            String part1 = s.substring(0, 3);

            byte[] part2Bytes = new byte[(logicalDriveAlias.length - 3)];
            //set dki to be offsets 3-11
            for (int i = 0; i < part2Bytes.length; i++)
            {
                part2Bytes[i] = logicalDriveAlias[i + 3];
            }
            //call our byteArrayToHexString method to change the dki into a string hex.
            String part2 = byteArrayToHexString(part2Bytes);
            // Three characters plus 18 hex digits for the 9 remaining bytes give the 21-character
            // alias that convertAliasToDki accepts back.
            LDA = part1 + part2;
        }
        return LDA;
    }
}
