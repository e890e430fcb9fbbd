/*
 * Accepts one transport connection from a key-requesting device, checks each incoming key blob
 * against algorithm policy, the read-only state and the device registry, and hands accepted
 * messages to per-device EkmKeyWorker threads. run starts the work under the server subject.
 * handleMessages reads the first message, applies the checks, registers or authorizes the device
 * through KeyManagerFacade, DeviceEntries and authorizeDevice, and then loops over later messages
 * while running stays true. Refused messages get an encoded error reply, built by sendError and
 * written by send. The connections table, the transport and the crypto helper are shared between
 * this thread and the workers it starts, and shutdown asks every worker to stop and ends the loop.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.audit.Audit;
import com.ibm.tklm.common.audit.Runtime_Event;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.exception.db.dao.BadConnectionException;
import com.ibm.tklm.common.nls.PropertyResource;
import com.ibm.tklm.common.util.PropertyChecker;
import com.ibm.tklm.common.util.TKLMUtil;
import com.ibm.tklm.common.vobjects.KLMDevice;
import com.ibm.tklm.common.vobjects.KLMDeviceType;
import com.ibm.tklm.common.vobjects.KLMMachineIdentifier;
import com.ibm.tklm.keyserver.ekm.EkmServer2;
import com.ibm.tklm.keyserver.ekm.drivetable.DeviceEntries;
import com.ibm.tklm.keyserver.ekm.km.KeyManagerFacade;
import com.ibm.tklm.keyserver.ekm.transport.MessageHeader;
import com.ibm.tklm.keyserver.ekm.transport.Transport;
import com.ibm.tklm.keyserver.ekm.transport.TransportMessage;
import com.ibm.ws.security.core.ContextManagerFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Map;

import javax.security.auth.Subject;

public class DeviceMessageHandler extends Thread
{
	Audit audit = Audit.getInstance();
	Transport transport;
	EkmServer2 server;
	/**
	 * Maps the nonce-plus-iv key of each device seen on this connection to its worker thread, so
	 * later messages with the same key join that worker's queue instead of starting another
	 * thread. The initial capacity of 10 only sizes the table.
	 */
	Hashtable connections = new Hashtable(10);
	/**
	 * Cleared by shutdown. The message loop tests it only at the start of each pass, before it
	 * receives, so a thread already blocked in transport.receive() keeps waiting until a message
	 * arrives or the receive throws.
	 */
	boolean running = true;
	/**
	 * Stays null when CryptoUtil cannot be built, and handleMessages then refuses the first
	 * message with error 0xEE/0x0F. Otherwise it is handed to EkmMessage2 when a message is parsed
	 * and to ParsedMessageV2 when an error reply is built.
	 */
	CryptoUtil crypto = null;
	private KMSDebug debug = KMSDebug.getInstance();
	private static String className;
	/**
	 * Digit table for toHexString and hexToBytes: the value of a nibble is its index into these
	 * characters.
	 */
	private static final String HEX_DIGITS;
	/**
	 *  Mask for getting the high nibble of a byte.
	 */
	private static final int MASK_F0 = 0xF0;
	/**
	 *  Mask for getting the low nibble of a byte.
	 */
	private static final int MASK_0F = 0x0F;
	/**
	 * Divisor that moves the masked high nibble down to a 0-15 index. For example 0xA7 & 0xF0 =
	 * 0xA0, and 0xA0 / 0x10 = 10.
	 */
	private static final int RADIX = 0x10;
	/**
	 * Static, so every handler shares it. Once any handler has recorded the policy audit entry
	 * inside its message loop, no handler records it again while the class stays loaded.
	 */
	private static boolean fipsChecked;
	/**
	 * Message bundles that supply the audit texts. They are created at the end of static
	 * initialization from names held in the strings table.
	 */
	private static PropertyResource oemMessages;
	private static PropertyResource messages;
	/**
	 * Attribute name passed to getDeviceTypeAttribute to read a device type's family setting,
	 * which picks the registration and authorization path in handleMessages and the flag in
	 * resolveFlag.
	 */
	private static final String deviceFamilyKey;
	/**
	 * Attribute name that authorizeDevice reads for the device type's instance setting. The value
	 * it finds selects the lenient or the strict machine-affinity path.
	 */
	private static final String instanceKey;
	/**
	 * Twelve bytes compared with each message's iv. An iv equal to it passes the read-only refusal
	 * in handleMessages, so it goes on to the later checks.
	 */
	byte[] zeroKey = new byte[12];
	/**
	 * Table of 92 constants that the class indexes by number: trace tags, audit categories,
	 * message keys, attribute names and charset names passed to new String and getBytes.
	 */
	private static final String strings[];

	/**
	 * Builds every constant by passing it through xorToChars and then xorToString. The strings
	 * table has to be filled before the two PropertyResource bundles are created, because their
	 * names are read from entries 90 and 91.
	 */
	static
	{
		HEX_DIGITS = xorToString(xorToChars(""));
		instanceKey = xorToString(xorToChars(""));
		deviceFamilyKey = xorToString(xorToChars(""));
		String temp[] = new String[92];
		temp[0] = xorToString(xorToChars(""));
		temp[1] = xorToString(xorToChars(""));
		temp[2] = xorToString(xorToChars(""));
		temp[3] = xorToString(xorToChars(""));
		temp[4] = xorToString(xorToChars(""));
		temp[5] = xorToString(xorToChars(""));
		temp[6] = xorToString(xorToChars(""));
		temp[7] = xorToString(xorToChars(""));
		temp[8] = xorToString(xorToChars(""));
		temp[9] = xorToString(xorToChars(""));
		temp[10] = xorToString(xorToChars(""));
		temp[11] = xorToString(xorToChars(""));
		temp[12] = xorToString(xorToChars(""));
		temp[13] = xorToString(xorToChars(""));
		temp[14] = xorToString(xorToChars(""));
		temp[15] = xorToString(xorToChars(""));
		temp[16] = xorToString(xorToChars(""));
		temp[17] = xorToString(xorToChars(""));
		temp[18] = xorToString(xorToChars(""));
		temp[19] = xorToString(xorToChars(""));
		temp[20] = xorToString(xorToChars(""));
		temp[21] = xorToString(xorToChars(""));
		temp[22] = xorToString(xorToChars(""));
		temp[23] = xorToString(xorToChars(""));
		temp[24] = xorToString(xorToChars(""));
		temp[25] = xorToString(xorToChars(""));
		temp[26] = xorToString(xorToChars(""));
		temp[27] = xorToString(xorToChars(""));
		temp[28] = xorToString(xorToChars(""));
		temp[29] = xorToString(xorToChars(""));
		temp[30] = xorToString(xorToChars(""));
		temp[31] = xorToString(xorToChars(""));
		temp[32] = xorToString(xorToChars(""));
		temp[33] = xorToString(xorToChars(""));
		temp[34] = xorToString(xorToChars(""));
		temp[35] = xorToString(xorToChars(""));
		temp[36] = xorToString(xorToChars(""));
		temp[37] = xorToString(xorToChars(""));
		temp[38] = xorToString(xorToChars(""));
		temp[39] = xorToString(xorToChars(""));
		temp[40] = xorToString(xorToChars(""));
		temp[41] = xorToString(xorToChars(""));
		temp[42] = xorToString(xorToChars(""));
		temp[43] = xorToString(xorToChars(""));
		temp[44] = xorToString(xorToChars(""));
		temp[45] = xorToString(xorToChars(""));
		temp[46] = xorToString(xorToChars(""));
		temp[47] = xorToString(xorToChars(""));
		temp[48] = xorToString(xorToChars(""));
		temp[49] = xorToString(xorToChars(""));
		temp[50] = xorToString(xorToChars(""));
		temp[51] = xorToString(xorToChars(""));
		temp[52] = xorToString(xorToChars(""));
		temp[53] = xorToString(xorToChars(""));
		temp[54] = xorToString(xorToChars(""));
		temp[55] = xorToString(xorToChars(""));
		temp[56] = xorToString(xorToChars(""));
		temp[57] = xorToString(xorToChars(""));
		temp[58] = xorToString(xorToChars(""));
		temp[59] = xorToString(xorToChars(""));
		temp[60] = xorToString(xorToChars(""));
		temp[61] = xorToString(xorToChars(""));
		temp[62] = xorToString(xorToChars(""));
		temp[63] = xorToString(xorToChars(""));
		temp[64] = xorToString(xorToChars(""));
		temp[65] = xorToString(xorToChars(""));
		temp[66] = xorToString(xorToChars(""));
		temp[67] = xorToString(xorToChars(""));
		temp[68] = xorToString(xorToChars(""));
		temp[69] = xorToString(xorToChars(""));
		temp[70] = xorToString(xorToChars(""));
		temp[71] = xorToString(xorToChars(""));
		temp[72] = xorToString(xorToChars(""));
		temp[73] = xorToString(xorToChars(""));
		temp[74] = xorToString(xorToChars(""));
		temp[75] = xorToString(xorToChars(""));
		temp[76] = xorToString(xorToChars(""));
		temp[77] = xorToString(xorToChars(""));
		temp[78] = xorToString(xorToChars(""));
		temp[79] = xorToString(xorToChars(""));
		temp[80] = xorToString(xorToChars(""));
		temp[81] = xorToString(xorToChars(""));
		temp[82] = xorToString(xorToChars(""));
		temp[83] = xorToString(xorToChars(""));
		temp[84] = xorToString(xorToChars(""));
		temp[85] = xorToString(xorToChars(""));
		temp[86] = xorToString(xorToChars(""));
		temp[87] = xorToString(xorToChars(""));
		temp[88] = xorToString(xorToChars(""));
		temp[89] = xorToString(xorToChars(""));
		temp[90] = xorToString(xorToChars(""));
		temp[91] = xorToString(xorToChars(""));
		strings = temp;
		className = xorToString(xorToChars(""));
		fipsChecked = false;
		oemMessages = new PropertyResource(strings[91]);
		messages = new PropertyResource(strings[90]);
	}
	
	/**
	 * Keeps the transport and the server, traces the peer address and port, and builds the
	 * CryptoUtil. A failure there is traced and leaves crypto null, so construction itself does
	 * not fail. The handler is a Thread, so the caller must still call start before run executes.
	 */
	public DeviceMessageHandler(Transport transport, EkmServer2 server)
	{
		super();
		debug.entry(strings[0], className, strings[11]);
		this.transport = transport;
		this.server = server;
		debug.trace(strings[0], className, strings[10], strings[9] + this.transport.getInetAddress());
		debug.trace(strings[0], className, strings[10], strings[8] + this.transport.getPort());
		try
		{
			// CryptoUtil is built from the server. Any exception, checked or not, lands in the
			// catch below.
			crypto = new CryptoUtil(server);
		}
		catch (Exception e)
		{
			debug.trace(strings[0], className, strings[11], e);
			crypto = null;
		}
		TKLMUtil.initialzeBytesWithZero(zeroKey);
		debug.exit(strings[0], className, strings[11]);
	}
	
	/**
	 * Gets the server Subject from ContextManagerFactory and runs a TargetRunner that wraps this
	 * handler as that subject. Any exception is only traced, and the thread ends when that call
	 * returns.
	 */
	@Override
	public void run()
	{
		debug.entry(strings[0], className, strings[4] + getName());
		Object result = null;
		try
		{
			debug.trace(strings[0], className, strings[3], strings[2] + result);
			Subject _subject = ContextManagerFactory.getInstance().getServerSubject();
        	ContextManagerFactory.getInstance().runAsSpecified(_subject , new TargetRunner(this));
		}
		catch (Exception pae)
		{
			debug.trace(strings[0], className, strings[3], pae);
		}
		debug.exit(strings[0], className, strings[4] + getName());
	}
	
	/**
	 * Asks each worker in connections to shut down, then clears running. A handler that is blocked
	 * in receive goes on waiting, and it sees the flag only at the start of its next loop pass.
	 */
	public void shutdown()
	{
		debug.entry(strings[0], className, strings[1]);
		Enumeration enumeration = connections.elements();
		while (enumeration.hasMoreElements())
		{
			EkmKeyWorker worker = (EkmKeyWorker)enumeration.nextElement();
			worker.shutdown();
		}
		running = false;
		debug.exit(strings[0], className, strings[1]);
	}
	
	/**
	 * Serves one connection from its first message to its end. The first message is checked in
	 * this order: crypto is available, keyLogic allows the cipher mode, a read-only system refuses
	 * an unknown device, and then the device is registered or authorized. Only after that is a
	 * worker created and the message queued. Later messages repeat the mode, read-only and
	 * authorization checks inside the loop. Any KLMException or IOException that escapes stops all
	 * workers, writes a failure audit record and closes the transport.
	 */
	void handleMessages()
	{
		debug.entry(strings[0], className, strings[73]);
		try
    	{
			// Writes a start-of-connection audit event before any data is read, when that audit
			// category is enabled.
			if(audit.isOn(strings[15], strings[81]))
			{
				com.ibm.tklm.common.audit.Event _managementLog_Event = null;
				_managementLog_Event = new Runtime_Event    (this,
                        strings[86],
                        messages.getString(strings[60]),
                        true);
                
        		audit.record(_managementLog_Event);
			}
			// The first message decides whether this connection is served at all. Its body holds
			// the key blob whose header gives the nonce, the iv and the cipher mode.
			byte[] data = transport.receive().getMessageBody();
			if (debug.isOn(strings[0])) debug.trace(strings[0], className, strings[73], data);
            
    		KeyBlob keyBlob = new KeyBlob(data);
    		// Without crypto the message is refused with 0xEE/0x0F and the method returns. The
    		// transport is not closed and no worker is started.
    		if (crypto == null)
    		{
    			if(audit.isOn(strings[15], strings[13]))
				{
					com.ibm.tklm.common.audit.Event _managementLog_Event = null;
					_managementLog_Event = new Runtime_Event    (this,
	                        strings[12],
	                        messages.getString(strings[68]),
	                        false);
					String msg = messages.getString(strings[68]);
	        		_managementLog_Event.setAuditMsg(msg);
	        		
	        		audit.record(_managementLog_Event);
				}
    			sendError(data, (byte)0xEE, (byte)0x0F);
    			return;
    		}
    		KeyBlobHeader payload = keyBlob.getPayload();
    		byte[] nonce = payload.getNonce();
	        byte[] iv = payload.getIv();
	        // Worker lookup key: the nonce and the iv are decoded with the same charset and
	        // joined, so messages that carry the same pair go to the same worker.
	        String combinedNonceIv = new String(nonce, strings[70])+new String(iv,strings[70]);
	        String name;
	        // name is only a readable form of the iv for audit text. If the charset name is
	        // rejected, the platform default charset is used instead.
	        try { 
				name = new String(iv, strings[6]);
			} catch (Exception e){ name = new String(iv); }
	        
	        // Refuses a cipher mode that keyLogic does not allow with 0xEE/0x02. This happens
	        // before any registry lookup, so no device state changes.
	        if (!EkmServer2.keyLogic.isAllowed(payload.getMode(),null))
			{
	        	if(audit.isOn(strings[15], strings[13]))
				{
					com.ibm.tklm.common.audit.Event _managementLog_Event = null;
					_managementLog_Event = new Runtime_Event    (this, 
	                        strings[12],
	                        messages.getString(strings[60]),
	                        false);
					
					String msg = messages.getFormattedString(strings[77], new Object[]{payload.getMode()});
					_managementLog_Event.setAuditMsg(msg);
	    			audit.record(_managementLog_Event);
    			}
	        	sendError(data, (byte)0xEE, (byte) 0x02);
	        	return;
			}
        
	        // Looks up a registered device by its raw iv. Null means the device is not known yet,
	        // and that steers both the read-only check and the registration branches below.
	        KLMDevice _existingDevice = (KLMDevice)DeviceEntries.getDeviceEntry(iv, null);
	        boolean authorized = false;

    		// A read-only system cannot register a new device, so an unknown device is refused
    		// with 0xEF/0x01. An iv equal to zeroKey is let through to the later checks.
    		if(PropertyChecker.isSystemReadOnly() && _existingDevice == null && !Arrays.equals(zeroKey, iv))
    		{
    			debug.trace(strings[0], className, strings[73], strings[80]);			
    			
    			if(audit.isOn(strings[15], strings[13]))
    			{
    				com.ibm.tklm.common.audit.Event _managementLog_Event = null;
    				_managementLog_Event = new Runtime_Event    (this,
                        strings[12],
                        messages.getString(strings[85])
        				+" "
        				+messages.getString(strings[60]) 
        				+" "
                        +messages.getFormattedString(strings[83], new Object[]{name, toHex(nonce)}),
                        false);
    				
            		audit.record(_managementLog_Event);
    			}  		
    			
    			sendError(data, (byte)0xEF, (byte)0x01);
    			
    			return;
    		}	        
	        
	        // Unknown device. resolveFlag reads the device type from the message and returns 1 or
	        // 2 from the type's family attribute, or 0. For a type it refuses, it sends 0xEE/0x03
	        // and throws. The type name and ordinal are then resolved again from the same message,
	        // and each call parses the packet once more.
	        if (_existingDevice == null)
	        { 	        	
	        	int numericDeviceType =  resolveFlag( data, name, toHex(nonce)); 
	        	String deviceTypeName =  resolveDeviceTypeName(data, name, toHex(nonce));  
	        	int deviceTypeOrdinal = resolveDeviceTypeOrdinal(data, name, toHex(nonce));

	        	// Flag 1. A 12-byte iv that is all zero only switches combinedNonceIv to the nonce
	        	// plus a fixed suffix, so all such messages for one nonce share one worker. Any
	        	// other iv is registered, reusing an accepted pending entry when one exists, and
	        	// then authorized as an existing device (IsNew false) with updates allowed.
	        	if (numericDeviceType == 1)
	        	{
	        		try{
	        		
	        			if (iv.length == 12 && !has_nonzero(iv))
		        		{ 
		        			combinedNonceIv = new String(nonce, strings[70])+strings[58];
		        			debug.trace(strings[0], className, strings[63], strings[66] + combinedNonceIv);
		        			if(audit.isOn(strings[15], strings[81]))
		    				{
		    					com.ibm.tklm.common.audit.Event _managementLog_Event = null;
		    					_managementLog_Event = new Runtime_Event    (this, 
		                                strings[12],
		        						messages.getString(strings[60]) + " " +
		        						messages.getFormattedString(strings[67], new Object[]{name, toHex(nonce)}),
		                                true);
		    					_managementLog_Event.setAuditMsg(strings[63]);
		            			audit.record(_managementLog_Event);
		    				}
		        		}
		        		else
		        		{		        			
		        			// In these branches the iv in hex serves as the WWN and the nonce in
		        			// hex as the serial number. extractSubject gives null when the packet
		        			// cannot be walked, and that null is passed on unchanged.
		        			String authorityName = extractSubject(data, (byte)0xEF, (byte)0x01);		        			
		        			String deviceSN = TKLMUtil.byteArrayToHexString(nonce);	        			
		        			String deviceWWN = TKLMUtil.byteArrayToHexString(iv);
		        			
		        			KeyManagerFacade facade = KeyManagerFacade.getInstance();
		        			// A pending entry found by WWN and type is accepted and then read back
		        			// from DeviceEntries, so _existingDevice reflects the accepted state.
		        			// Without one, a new entry is created from the nonce and the iv.
		        			_existingDevice = facade.findPendingDevice(deviceWWN, deviceTypeName);
		        			if(_existingDevice == null)
		        			{
		        				_existingDevice = DeviceEntries.createDeviceEntry(nonce, iv, null, deviceTypeName);
		        			}
		        			else
		        			{
		        				facade.acceptPendingDevice(_existingDevice.getDeviceUuid());
			        			_existingDevice = (KLMDevice)DeviceEntries.getDeviceEntry(iv, null);
		        			}	
		        			authorized = authorizeDevice(data, deviceTypeName, deviceTypeOrdinal, deviceWWN, deviceSN, authorityName, false, true);
			        		
				        	if(audit.isOn(strings[15], strings[81]))
		    				{
		    					com.ibm.tklm.common.audit.Event _managementLog_Event = null;
		    					_managementLog_Event = new Runtime_Event    (this, 
		    							strings[12],
		        						messages.getString(strings[60]) + " " +
		        						messages.getFormattedString(strings[67], new Object[]{name, toHex(nonce)}),
		                                true);
		            			audit.record(_managementLog_Event);
		    				}
		        		}
	        		}
	        		catch(KLMException e)
		        	{
		        		debug.trace(strings[0], className, strings[73], strings[69]);
		        	}
	        	}
	        	else if(numericDeviceType == 2){
	        		try
		        	{
	        			if (iv.length == 12 && !has_nonzero(iv))
		        		{ 
		        			combinedNonceIv = new String(nonce, strings[70])+strings[58];
		        			debug.trace(strings[0], className, strings[63], strings[66] + combinedNonceIv);
		        			if(audit.isOn(strings[15], strings[81]))
		    				{
		    					com.ibm.tklm.common.audit.Event _managementLog_Event = null;
		    					_managementLog_Event = new Runtime_Event    (this, 
		                                strings[12],
		        						 messages.getString(strings[60]) + " " +
		                                 messages.getFormattedString(strings[67], new Object[]{name, toHex(nonce)}),
		                                 true);
		    					_managementLog_Event.setAuditMsg(strings[63]);
		            			audit.record(_managementLog_Event);
		    				}
		        		}       		
		        		else
		        		{		        		
		        			String SubjectString = extractSubject(data, (byte)0xEF, (byte)0x01);		        			
		        			String deviceSN = TKLMUtil.byteArrayToHexString(nonce);	        			
		        			String deviceWWN = TKLMUtil.byteArrayToHexString(iv);
		        			
		        			KeyManagerFacade facade = KeyManagerFacade.getInstance();
		        			_existingDevice = facade.findPendingDevice(deviceWWN, deviceTypeName);
		        			if(_existingDevice == null)
		        			{
		        				Hashtable properties = new Hashtable();
		        				properties.put(strings[72], strings[75]);
		        				
		        				_existingDevice = DeviceEntries.createDeviceEntry(nonce, iv, properties, deviceTypeName);
		        			}
		        			
		        			// If creating the entry gave nothing, the pending lookup is tried
		        			// again so that the state check below has an entry to test.
		        			if(_existingDevice == null)
		        			{
		        				_existingDevice = facade.findPendingDevice(deviceWWN, deviceTypeName);
		        			}
		        			
		        			authorized = authorizeDevice(data, deviceTypeName, deviceTypeOrdinal, deviceWWN, deviceSN, SubjectString, true, true);
		        			
			        		if(audit.isOn(strings[15], strings[81]))
		    				{
		    					com.ibm.tklm.common.audit.Event _managementLog_Event = null;
		    					_managementLog_Event = new Runtime_Event    (this, 
		    							strings[12],
		    							messages.getString(strings[60]) + " " +
		                                messages.getFormattedString(strings[67], new Object[]{name, toHex(nonce)}),
		                                true);
		            			audit.record(_managementLog_Event);
		    				}
		        		}
		        	}
		        	catch(KLMException e)
		        	{
		        		debug.trace(strings[0], className, strings[73], strings[69]);
		        	}
	        	}
	        	else if(deviceTypeName.equalsIgnoreCase(KLMDeviceType.DefaultDeviceType.UNKNOWN.getDeviceTypeName()))
	        	{
	        		try
		        	{
	        			if (iv.length == 12 && !has_nonzero(iv))
		        		{ 
		        			combinedNonceIv = new String(nonce, strings[70])+strings[58];
		        			debug.trace(strings[0], className, strings[63], strings[66] + combinedNonceIv);
		        			if(audit.isOn(strings[15], strings[81]))
		    				{
		    					com.ibm.tklm.common.audit.Event _managementLog_Event = null;
		    					_managementLog_Event = new Runtime_Event    (this, 
		                                strings[12],
		        						 messages.getString(strings[60]) + " " +
		                                 messages.getFormattedString(strings[67], new Object[]{name, toHex(nonce)}),
		                                 true);
		    					_managementLog_Event.setAuditMsg(strings[63]);
		            			audit.record(_managementLog_Event);
		    				}
		        		}       		
		        		else
		        		{		        		
		        			String SubjectString = extractSubject(data, (byte)0xEF, (byte)0x01);		        			
		        			String deviceSN = TKLMUtil.byteArrayToHexString(nonce);	        			
		        			String deviceWWN = TKLMUtil.byteArrayToHexString(iv);
		        			
		        			_existingDevice = DeviceEntries.createDeviceEntry(nonce, iv, null, deviceTypeName);
		        			authorized = authorizeDevice(data, deviceTypeName, deviceTypeOrdinal, deviceWWN, deviceSN, SubjectString, false, true);
				        	if(audit.isOn(strings[15], strings[81]))
		    				{
		    					com.ibm.tklm.common.audit.Event _managementLog_Event = null;
		    					_managementLog_Event = new Runtime_Event    (this, 
		    							strings[12],
		        						messages.getString(strings[60]) + " " +
		                                messages.getFormattedString(strings[67], new Object[]{name, toHex(nonce)}),
		                                true);
		            			audit.record(_managementLog_Event);
		    				}
		        		}
		        	}
		        	catch(KLMException e)
		        	{
		        		debug.trace(strings[0], className, strings[73], strings[69]);
		        	}
	        	}
	        	else
	        	{
	        		// Any other type gets no registry entry and is authorized as new without
	        		// updates. Because _existingDevice stays null, the check below refuses the
	        		// message whatever authorizeDevice returns, unless the iv is all zero.
	        		String SubjectString = extractSubject(data, (byte)0xEF, (byte)0x01);
	        		String deviceSN = TKLMUtil.byteArrayToHexString(nonce);
	        		authorized = authorizeDevice(data, deviceTypeName, deviceTypeOrdinal, TKLMUtil.byteArrayToHexString(iv), deviceSN, SubjectString, true, false);
	        	}
	        }
	        else
	        {	        	
	        	// Registered device. The type ordinal stored on it gives the type name and its
	        	// base family. The family's attribute then picks one of three authorizeDevice
	        	// calls: as existing with updates, as new with updates, or as new without updates.
	        	KeyManagerFacade facade = KeyManagerFacade.getInstance();
	        	int deviceTypeOrdinal = _existingDevice.getDeviceType();
	        	String deviceTypeName = facade.getDeviceTypeName(deviceTypeOrdinal);
	        	int _deviceType_basefamily = facade.getDeviceType(deviceTypeName).getBaseDeviceFamily();
	        	
	        	String attr = facade.getDeviceTypeAttribute(deviceFamilyKey, _deviceType_basefamily);
		        if(attr != null && attr.equalsIgnoreCase(""))
		        {
		        	String SubjectString = extractSubject(data, (byte)0xEF, (byte)0x01);
			        String deviceSN = TKLMUtil.byteArrayToHexString(nonce);
		        	authorized = authorizeDevice(data, deviceTypeName, deviceTypeOrdinal, TKLMUtil.byteArrayToHexString(iv), deviceSN, SubjectString, false, true);
		        }
		        else if(attr != null && attr.equalsIgnoreCase(""))
		        {
		        	String SubjectString = extractSubject(data, (byte)0xEF, (byte)0x01);
			        String deviceSN = TKLMUtil.byteArrayToHexString(nonce);
		        	authorized = authorizeDevice(data, deviceTypeName, deviceTypeOrdinal, TKLMUtil.byteArrayToHexString(iv), deviceSN, SubjectString, true, true);
		        }
		        else
		        {
		        	String SubjectString = extractSubject(data, (byte)0xEF, (byte)0x01);
			        String deviceSN = TKLMUtil.byteArrayToHexString(nonce);
		        	authorized = authorizeDevice(data, deviceTypeName, deviceTypeOrdinal, TKLMUtil.byteArrayToHexString(iv), deviceSN, SubjectString, true, false);
		        }       
	        }	        

    		// Sets the shared worker key for an unregistered device with an all-zero 12-byte iv.
    		// This covers the branch above that does not set it.
    		if (_existingDevice == null && iv.length == 12 && !has_nonzero(iv))
    		{ 
    			combinedNonceIv = new String(nonce, strings[70])+strings[58];
    			debug.trace(strings[0], className, strings[63], strings[66] + combinedNonceIv);
    		}
	        // && binds tighter than ||, so an all-zero iv is accepted even with no device entry
	        // and without authorization. Any other iv needs a device that exists, is not pending
	        // and is authorized.
	        if (_existingDevice != null && !_existingDevice.isPending() && authorized || !has_nonzero(iv))
	        {
	        	try
	        	{
	        		// If the stored WWN is missing or differs from the nonce in hex, the in-memory
	        		// device gets the nonce as text, and DeviceEntries stores the raw nonce under
	        		// the attribute named by strings[78]. A failure is traced and does not stop
	        		// the message from being queued.
	        		if(_existingDevice != null && nonce != null)
	        		{
	        			String deviceWWN = _existingDevice.getWwn();
	        			if(deviceWWN == null || !deviceWWN.equals(toHex(nonce)))
	        			{
	        				_existingDevice.setWwn(new String(nonce));
							//Persist value
							DeviceEntries.setObject(iv, strings[78], nonce);
	        			}
	        		}
	        	}
	        	catch (Exception e2)
	        	{
	        		debug.trace(strings[0], className, strings[73], strings[82] + e2.getMessage());
	        	}
		        
		        // Reuses the worker for this key, or starts a new one that shares this transport
		        // and handler. The queue belongs to the worker, and LinkedList is not
		        // synchronized, so the append holds the queue's monitor.
		        EkmKeyWorker worker = (EkmKeyWorker)connections.get(combinedNonceIv);
	        	if (worker == null)
	        	{
	        		worker = new EkmKeyWorker(transport, server, this);
	        		connections.put(combinedNonceIv, worker);
	        		worker.start();
	        	}
	        	LinkedList queue = worker.getQueue();
	        	synchronized(queue)
	        	{
	        		queue.addLast(data);
	        	}
	        	
	        	if(audit.isOn(strings[15], strings[81]))
				{
					com.ibm.tklm.common.audit.Event _managementLog_Event = null;
					_managementLog_Event = new Runtime_Event    (this,
	                        strings[12],
	                        messages.getString(strings[60]),
	                        true);
	        		audit.record(_managementLog_Event);
				}

	        	// Serves later messages on the same connection until shutdown clears running. A
	        	// failing receive asks every worker to shut down, closes the transport and
	        	// returns. Each message that arrives repeats the policy, read-only and
	        	// authorization checks before it is queued.
	        	while (running)
	        	{
		        	try
		        	{
		        		data = transport.receive().getMessageBody();
		        	}
		        	catch (KLMException e)
		        	{
		        		Enumeration enumeration = connections.elements();
		        		while (enumeration.hasMoreElements())
		        		{
		        			EkmKeyWorker worker2 = (EkmKeyWorker)enumeration.nextElement();
		        			worker2.shutdown();
		        		}
		        		try
						{
							transport.close();
						}
						catch (IOException e3)
						{
							debug.exit(strings[0], className, strings[73], strings[74] + e3.getMessage());
						}
		        		debug.exit(strings[0], className, strings[73], strings[87]+e.getMessage());
		        		return;
		        	}
		        		          		
		    	  	// Each message is parsed afresh and may carry a different nonce and iv, so the
		    	  	// identity, the worker key and the name are recomputed for every message.
		    	  	payload = new KeyBlob(data).getPayload();
		    	  	nonce = payload.getNonce();
			        iv = payload.getIv();
			        combinedNonceIv = new String(nonce, strings[70])+new String(iv,strings[70]);
			        
			        try {
						name = new String(iv, strings[6]);
			        } catch (Exception e){name = new String(iv);}
		        		        		        	    	   		        	
					// Writes one audit record that describes the permissive or the filtered
					// algorithm policy; in the filtered case it includes AlgorithmPolicy.allowed.
					// Audit failures here are ignored, and the flag is set even when neither
					// policy applies.
					if(!fipsChecked)
		       	    {
						if(EkmServer2.keyLogic.isPermissive())
			        	{
							try
							{   					
								if(audit.isOn(strings[15], strings[81]))
								{
									com.ibm.tklm.common.audit.Event _managementLog_Event = null;
									_managementLog_Event = new Runtime_Event    (this,
				                            strings[12],
				                            oemMessages.getOemString(strings[61])+ messages.getString(strings[65]), true);
					    		    audit.record(_managementLog_Event);							
								}
							}
							catch(KLMException e)
							{
							}
			        	}
			        	else if(EkmServer2.keyLogic.isFiltered())
			        	{
							try
							{   					
								if(audit.isOn(strings[15], strings[81]))
								{
									com.ibm.tklm.common.audit.Event _managementLog_Event = null;
									_managementLog_Event = new Runtime_Event    (this,
				                            strings[12],
				                            new String(oemMessages.getOemString(strings[61])+messages.getString(strings[76])+ AlgorithmPolicy.allowed ), true);
					    		    audit.record(_managementLog_Event);							
								}
							}
							catch(KLMException e)
							{
							}   						
			        	}  
					    fipsChecked = true;
		       	    }
		    		// A disallowed mode here sends 0xEE/0x02 and returns. That ends the loop for
		    		// the whole connection instead of skipping one message.
		    		if (!EkmServer2.keyLogic.isAllowed(payload.getMode(),null))
		    		{							
		    			if(audit.isOn(strings[15], strings[13]))
						{
							com.ibm.tklm.common.audit.Event _managementLog_Event = null;
							_managementLog_Event = new Runtime_Event    (this, 
			                        strings[12],
			                        messages.getString(strings[60]),
			        				false);
							String msg = messages.getFormattedString(strings[77], new Object[]{payload.getMode()});
			        		_managementLog_Event.setAuditMsg(msg);
			        		
			        		audit.record(_managementLog_Event);
						}
		    			
			    		sendError(data, (byte)0xEE, (byte) 0x02);
			    		return;
		    		}
		    		
	            // The device lookup is repeated for every message because each one can name a
	            // different iv.
	            _existingDevice = (KLMDevice) DeviceEntries.getDeviceEntry(iv, null);

	            // Same read-only refusal as for the first message. It returns as well, which ends
	            // the loop.
	            if(PropertyChecker.isSystemReadOnly() && _existingDevice == null && !Arrays.equals(zeroKey, iv)) 
	        	{
	            	debug.trace(strings[0], className, strings[73], strings[80]);      			
	    			if(audit.isOn(strings[15], strings[13]))
	    			{
	    				com.ibm.tklm.common.audit.Event _managementLog_Event = null;
	    				_managementLog_Event = new Runtime_Event    (this,
	                        strings[12],
	                        messages.getString(strings[85])
	        				+" "
	        				+messages.getString(strings[60]) 
	        				+" "
	                        +messages.getFormattedString(strings[83], 
	                        new Object[]{name, toHex(nonce)}),
	                        false);
	    				
	            		audit.record(_managementLog_Event);
	    			}
	    
	        		sendError(data, (byte)0xEF, (byte)0x01);
	        		
	        		return;
	        	}
		        
	            // Unknown device inside the loop. The family attribute is read for the resolved
	            // type ordinal, and the two attribute matches and the UNKNOWN type follow the same
	            // registration and authorization patterns as for the first message.
	            if(_existingDevice == null)
	            { 
	            	KeyManagerFacade facade = KeyManagerFacade.getInstance();
            		String deviceTypeName = resolveDeviceTypeName(data, name, toHex(nonce));
	                int deviceTypeOrdinal = resolveDeviceTypeOrdinal(data, name, toHex(nonce));
	                	        		
	        		String attr = facade.getDeviceTypeAttribute(deviceFamilyKey, deviceTypeOrdinal); 
	        		if(attr != null && attr.equalsIgnoreCase("")) 
			        {
		            	debug.trace(strings[0], className, strings[73], strings[79] + attr);
			            try
			            {
			            	String authorityName = extractSubject(data, (byte)0xEF, (byte)0x01);		        			
			            	String deviceSN = TKLMUtil.byteArrayToHexString(nonce);	        			
			            	String deviceWWN = TKLMUtil.byteArrayToHexString(iv);
			    
			            	// A pending entry is accepted and read back; otherwise a new entry is
			            	// created. Authorization then runs as existing with updates allowed.
			            	_existingDevice = facade.findPendingDevice(deviceWWN, deviceTypeName);
			            	if(_existingDevice == null)
			            	{
			            		_existingDevice = DeviceEntries.createDeviceEntry(nonce, iv, null, deviceTypeName);
			            	}
			            	else
			            	{
			            		facade.acceptPendingDevice(_existingDevice.getDeviceUuid());
			            		_existingDevice = (KLMDevice)DeviceEntries.getDeviceEntry(iv, null);
			            	}	
			            	authorized = authorizeDevice(data, deviceTypeName, deviceTypeOrdinal, deviceWWN, deviceSN, authorityName, false, true);
			        		if(audit.isOn(strings[15], strings[81]))
			        		{
			        			com.ibm.tklm.common.audit.Event _managementLog_Event = null;
			        			_managementLog_Event = new Runtime_Event    (this, 
			        					strings[12],
			        					messages.getString(strings[60]) + " " +
			                            messages.getFormattedString(strings[67], new Object[]{name, toHex(nonce)}),
			                            true);
			        			audit.record(_managementLog_Event);
			        		}
			            }
					    catch(KLMException e)
					    {
					    	debug.trace(strings[0], className, strings[73], strings[69]);
					    }
			        }
					else if(attr != null && attr.equalsIgnoreCase(""))
			        {
			            debug.trace(strings[0], className, strings[73], strings[79] + attr);
			        	try
			        	{
			        		String authorityName = extractSubject(data, (byte)0xEF, (byte)0x01);		        			
			        		String deviceSN = TKLMUtil.byteArrayToHexString(nonce);	        			
			        		String deviceWWN = TKLMUtil.byteArrayToHexString(iv);
			        		// As in the flag 2 branch: a new entry gets the extra property, a
			        		// pending entry is left pending, and authorization runs as new with
			        		// updates allowed.
			        		_existingDevice = facade.findPendingDevice(deviceWWN, deviceTypeName);
			        		if(_existingDevice == null)
			        		{
			        			Hashtable properties = new Hashtable();
			        			properties.put(strings[72], strings[75]);
			        				
			        			_existingDevice = DeviceEntries.createDeviceEntry(nonce, iv, properties, deviceTypeName);
			        		}	
			        		if(_existingDevice == null)
			        		{
			        			_existingDevice = facade.findPendingDevice(deviceWWN, deviceTypeName);
			        		}			        			
			        		authorized = authorizeDevice(data, deviceTypeName, deviceTypeOrdinal, deviceWWN, deviceSN, authorityName, true, true);
			        		if(audit.isOn(strings[15], strings[81]))
			        		{
			        			com.ibm.tklm.common.audit.Event _managementLog_Event = null;
			        			_managementLog_Event = new Runtime_Event    (this, 
			        					strings[12],
			        					messages.getString(strings[60]) + " " +
			                            messages.getFormattedString(strings[67], new Object[]{name, toHex(nonce)}),
			                            true);
			        			audit.record(_managementLog_Event);
			        		}
			        	} 
			        	catch(KLMException e)
			        	{
			        		debug.trace(strings[0], className, strings[73], strings[69]);
			        	}
			        }   
					else if (deviceTypeName.equalsIgnoreCase(KLMDeviceType.DefaultDeviceType.UNKNOWN.getDeviceTypeName()))
				    {
					   try
					   {
						   if (iv.length == 12 && !has_nonzero(iv))
						   { 
							   combinedNonceIv = new String(nonce, strings[70])+strings[58];
							   debug.trace(strings[0], className, strings[63], strings[66] + combinedNonceIv);
							   
							   if(audit.isOn(strings[15], strings[81]))
							   {
								   com.ibm.tklm.common.audit.Event _managementLog_Event = null;
								   _managementLog_Event = new Runtime_Event    (this, 
										   strings[12],
										   messages.getString(strings[60]) + " " +
												   messages.getFormattedString(strings[67], new Object[]{name, toHex(nonce)}),
												   true);
								   _managementLog_Event.setAuditMsg(strings[63]);
								   audit.record(_managementLog_Event);
							   }
						   }		        		
						   else
						   {		        			
							   String authorityName = extractSubject(data, (byte)0xEF, (byte)0x01);		        			
							   String deviceSN = TKLMUtil.byteArrayToHexString(nonce);	        			
							   String deviceWWN = TKLMUtil.byteArrayToHexString(iv);
							   _existingDevice = DeviceEntries.createDeviceEntry(nonce, iv, null, deviceTypeName);
					    
							   authorized = authorizeDevice(data, deviceTypeName, deviceTypeOrdinal, deviceWWN, deviceSN, authorityName, false, true);
					        	if(audit.isOn(strings[15], strings[81]))
					    		{
					    			com.ibm.tklm.common.audit.Event _managementLog_Event = null;
					    			_managementLog_Event = new Runtime_Event    (this, 
					    					strings[12],
					        				messages.getString(strings[60]) + " " +
					                        messages.getFormattedString(strings[67], 
					            	        new Object[]{name, toHex(nonce)}),
					                        true);
					    			audit.record(_managementLog_Event);
					    		}
					    	}
					    }
					    catch(KLMException e)
					    {
					    	debug.trace(strings[0], className, strings[73], strings[69]);
					    }
				    }
				    else
				    {
				    	// Other types get no entry and are authorized as new without updates.
				    	// Because _existingDevice stays null, the check below refuses them.
				    	String authorityName = extractSubject(data, (byte)0xEF, (byte)0x01);
				        String deviceSN = TKLMUtil.byteArrayToHexString(nonce); // Device Serial Number
				        authorized = authorizeDevice(data, deviceTypeName, deviceTypeOrdinal, TKLMUtil.byteArrayToHexString(iv), deviceSN, authorityName, true, false);
				    }
	            } else {
	            	
	            	// Registered device inside the loop. The stored type's base family selects the
	            	// authorizeDevice call, the same way as for the first message.
	            	KeyManagerFacade facade = KeyManagerFacade.getInstance();
	            	int deviceTypeOrdinal = _existingDevice.getDeviceType();
		        	String deviceTypeName = facade.getDeviceTypeName(deviceTypeOrdinal);
		        	int _deviceType_basefamily = facade.getDeviceType(deviceTypeName).getBaseDeviceFamily();
	    			                
	            	String attr = facade.getDeviceTypeAttribute(deviceFamilyKey, _deviceType_basefamily);              	
		            if(attr != null && attr.equalsIgnoreCase(""))
		            { 
		            	String authorityName = extractSubject(data, (byte)0xEF, (byte)0x01);
		            	String deviceSN = TKLMUtil.byteArrayToHexString(nonce); // Device Serial Number
		            	authorized = authorizeDevice(data, deviceTypeName, deviceTypeOrdinal, TKLMUtil.byteArrayToHexString(iv), deviceSN, authorityName, false, true);
		            }
		            else if(attr != null && attr.equalsIgnoreCase(""))
		            {
		            	String authorityName = extractSubject(data, (byte)0xEF, (byte)0x01);
		            	String deviceSN = TKLMUtil.byteArrayToHexString(nonce); // Device Serial Number
		            	authorized = authorizeDevice(data, deviceTypeName, deviceTypeOrdinal, TKLMUtil.byteArrayToHexString(iv), deviceSN, authorityName, true, true);
		            }
		            else
		            {
		       		    String authorityName = extractSubject(data, (byte)0xEF, (byte)0x01);
		        		String deviceSN = TKLMUtil.byteArrayToHexString(nonce); // Device Serial Number
		        		authorized = authorizeDevice(data, deviceTypeName, deviceTypeOrdinal, TKLMUtil.byteArrayToHexString(iv), deviceSN, authorityName, true, false);
		            }
	            } 

		        // Only a registered, non-pending, authorized device has its message queued here.
		        // Every other message gets 0xEF/0x01, and the loop goes on with the connection
		        // still open. In this path the WWN is filled in only when it is missing, and it is
		        // not written back to DeviceEntries.
		        if(_existingDevice != null && !_existingDevice.isPending() && authorized)
	    		{
	       			try
	           		{
	           			if(_existingDevice.getWwn() == null)
	        			{
	        				_existingDevice.setWwn(new String(nonce));
	        			}
	        		}
	        		catch (Exception e)
	        		{
	                	debug.trace(strings[0], className, strings[73], strings[82] + e.getMessage());
	        		}
	            
	            // worker and queue reuse the variables declared before the loop. A message whose
	            // key is new starts another worker on the same transport.
	            worker = (EkmKeyWorker)connections.get(combinedNonceIv);
	            if (worker == null)
	            {
	            	worker = new EkmKeyWorker(transport, server, this);
	            	connections.put(combinedNonceIv, worker);
	            	worker.start();
	            }
	            queue = worker.getQueue();
	            synchronized(queue)
	            {
	            	queue.addLast(data);
	            }
	            
	            if(audit.isOn(strings[15], strings[81]))
	    		{
	            	com.ibm.tklm.common.audit.Event _managementLog_Event = null;
	    			_managementLog_Event = new Runtime_Event    (this,
	                        strings[12],
	                        messages.getString(strings[60]),
	                        true);
	        		audit.record(_managementLog_Event);
	    		}
	            }
	            else
	            {
	        	    // Refused message inside the loop. A trace and a failure audit record are
	        	    // written, and the reply is sent without ending the loop.
	        	    if(_existingDevice != null)
	        	    {
	        		    debug.trace(strings[0], className, strings[73], strings[62] + _existingDevice.getDeviceType());
	                }
		            debug.trace(strings[0], className, strings[73], strings[64]);
		            
		            try
		            {
			            if(audit.isOn(strings[15], strings[13]))
						{
							com.ibm.tklm.common.audit.Event _managementLog_Event = null;
							_managementLog_Event = new Runtime_Event    (this,
			                        strings[12],
			                        messages.getString(strings[60]) + " " +
			                        messages.getFormattedString(strings[83], 
		                        new Object[]{name, toHex(nonce)}),
			                        false);
			        		audit.record(_managementLog_Event);
						}
		            }
		            catch(KLMException e)
		            {
		            }
		            
				    sendError(data, (byte)0xEF, (byte)0x01);
	            }
	        	} //while(running)
	        }
	        else
	        {
	        	// The first message was refused. The error reply is sent before the transport is
	        	// closed, and no worker was started for this connection.
	        	if (_existingDevice != null)
	        	{
	        		debug.trace(strings[0], className, strings[73], strings[62] + _existingDevice.getDeviceType());
	        	}
	        	debug.trace(strings[0], className, strings[73], strings[64]);

				if(audit.isOn(strings[15], strings[13]))
 				{
 					com.ibm.tklm.common.audit.Event _managementLog_Event = null;
 					_managementLog_Event = new Runtime_Event    (this,
 							strings[12],
                            messages.getString(strings[60]) + " " + 
                            messages.getFormattedString(strings[83], new Object[]{name, toHex(nonce)}),
                            false);
 					
         			audit.record(_managementLog_Event);
 				}
           	
	        	sendError(data, (byte)0xEF, (byte)0x01);
	        	
				try
				{
					transport.close();
				}
				catch (IOException e)
				{
					debug.trace(strings[0], className, strings[73], strings[74] + e.getMessage());
				}
	        }
			
    	} //outermost try
    	catch (KLMException e)
	    {
    		// Reached when parsing, registry or facade calls throw for the first message, or when
    		// a resolve helper throws inside the loop. Workers are asked to shut down before the
    		// transport is closed. A BadConnectionException puts its data source name into the
    		// audit text.
    		Enumeration enumeration = connections.elements();
    		while (enumeration.hasMoreElements())
    		{
    			EkmKeyWorker worker2 = (EkmKeyWorker)enumeration.nextElement();
    			worker2.shutdown();
    		}
    		
			try
			{
		    	if(audit.isOn(strings[15], strings[13]))
  				{
		    		if(e instanceof BadConnectionException)
					{
						BadConnectionException excep =  (BadConnectionException)e;
						com.ibm.tklm.common.audit.Event _managementLog_Event = null;
						_managementLog_Event = new Runtime_Event    (this, 
		                        strings[12],
		                        messages.getFormattedString(strings[84], new Object[]{excep.getDataSourceName()}),
		        				false);
		        		audit.record(_managementLog_Event);
					}
					else
					{
	 					com.ibm.tklm.common.audit.Event _managementLog_Event = null;
	 					_managementLog_Event = new Runtime_Event    (this,
	 							strings[12],
	                            messages.getString(strings[59]),
	                            false);
	            		audit.record(_managementLog_Event);
	    		    }
 				}
			}
			catch(KLMException ex)
			{}
			
			try
			{
				transport.close();
			}
			catch (IOException e2)
			{
				debug.exit(strings[0], className, strings[73], strings[74] + e2.getMessage());
			}
        	debug.exit(strings[0], className, strings[73], strings[87]+e.getMessage());
        	return;
	    }
    	catch (IOException e)
    	{
    		// An I/O failure gets the same cleanup: workers are asked to shut down, an audit
    		// record is written and the transport is closed.
    		Enumeration enumeration = connections.elements();
    		while (enumeration.hasMoreElements())
    		{
    			EkmKeyWorker worker2 = (EkmKeyWorker)enumeration.nextElement();
    			worker2.shutdown();
    		}
    		
			try
			{
		    	if(audit.isOn(strings[15], strings[13]))
  				{
				    com.ibm.tklm.common.audit.Event _managementLog_Event = null;
 					_managementLog_Event = new Runtime_Event    (this,
	                        strings[86],
	                        messages.getString(strings[59]),
	                        true);
	        		audit.record(_managementLog_Event);
 				}
			}
			catch(KLMException ex)
			{}
			
    		try
			{
				transport.close();
			}
			catch (IOException e2)
			{
				debug.trace(strings[0], className, strings[73], strings[74] + e2.getMessage());
			}
        	debug.exit(strings[0], className, strings[73], strings[71] +e.getMessage());
        	return;
	    }	
    	debug.exit(strings[0], className, strings[73]);
	}
	

	/**
	 * Builds an error reply from the request's own headers and sends it. After the key blob,
	 * optional sections are skipped by their two-byte tag, checked in this order: 0x21 0x00 skips
	 * 12 bytes, 0x21 0xFE skips 4 and 0x20 0x20 skips 32. The device header starts 12 bytes
	 * further on, and the packet header follows after the device header's record length. Any parse
	 * failure is traced and no reply is sent.
	 */
	void sendError(byte[] packet, byte majorResponseCode, byte minorResponseCode)
	{
		debug.entry(strings[0], className, strings[29]);	
		KeyBlob keyBlob;
		KeyBlobHeader keyBlobHeader= null;		
		DeviceHeader deviceHeader = null;
		PacketHeader packetHeader = null;
		ParsedMessageV2 ekmMessage = null;
		
		try
		{
			keyBlob = new KeyBlob(packet);
			keyBlobHeader = keyBlob.getPayload();
			
			int offset = keyBlob.getTotalLength();
			// Uses & rather than &&, so both bytes are read even when the first one differs. An
			// index past the end of a short packet throws and lands in the catch below.
			if (packet[offset] == (byte) 0x21 & packet[offset + 1] == (byte) 0x00)
			{
				offset += 12;
			}
			if (packet[offset] == (byte) 0x21 & packet[offset + 1] == (byte) 0xFE)
			{
				offset += 4;
			}
			if (packet[offset] == (byte) 0x20 & packet[offset + 1] == (byte) 0x20)
			{
				offset += 32;
			}
			// Example: a key blob of total length 40 followed by the 0x21 0xFE tag only moves
			// offset from 40 to 44, so the device header is read at 56.
			deviceHeader = new DeviceHeader(packet, offset + 12);
			packetHeader = new PacketHeader(packet, offset + 12 + deviceHeader.getRecordLengthInt());
		}
		catch (Exception e)
		{
			debug.trace(strings[0], className, strings[29], strings[28] + e.getMessage());
			debug.exit(strings[0], className, strings[29], strings[27]);
			return;
		}
		
		try
		{
			// The fixed bytes 0xFE, 0x70 and 0x05 go into ParsedMessageV2 together with the
			// caller's major and minor codes. ParsedMessageV2 also receives crypto, which may be
			// null.
			ekmMessage = new ParsedMessageV2(keyBlobHeader, deviceHeader, packetHeader, (byte)0xFE, (byte)0x70, (byte)0x05, majorResponseCode, minorResponseCode, crypto);
		}
		catch (KLMException e)
		{
			debug.trace(strings[0], className, strings[29], strings[28] + e.getMessage());
			debug.exit(strings[0], className, strings[29], strings[27]);
			return;
		}
		byte[] message = ekmMessage.getEncoded();
		
		send(message);
		debug.exit(strings[0], className, strings[29]);	
	}
	
	/**
	 * Walks the same section offsets as sendError and returns the packet header's getPayloadB
	 * bytes in hex. handleMessages passes that text to authorizeDevice as the subject or authority
	 * name. Any failure gives null.
	 */
	String extractSubject(byte[] packet, byte majorResponseCode, byte minorResponseCode)
	{
		debug.entry(strings[0], className, strings[88]);	
		KeyBlob keyBlob;
		DeviceHeader deviceHeader = null;
		PacketHeader packetHeader = null;

		try
		{
			keyBlob = new KeyBlob(packet);
	    	keyBlob.getPayload();
			
			int offset = keyBlob.getTotalLength();
			if (packet[offset] == (byte) 0x21 & packet[offset + 1] == (byte) 0x00)
			{
				offset += 12;
			}
			if (packet[offset] == (byte) 0x21 & packet[offset + 1] == (byte) 0xFE)
			{
				offset += 4;
			}
			if (packet[offset] == (byte) 0x20 & packet[offset + 1] == (byte) 0x20)
			{
				offset += 32;
			}
			deviceHeader = new DeviceHeader(packet, offset + 12);
			packetHeader = new PacketHeader(packet, offset + 12 + deviceHeader.getRecordLengthInt());

			String subject = DeviceMessageHandler.toHex(packetHeader.getPayloadB());
			debug.exit(strings[0], className, strings[88]);
			return subject;
		}
		catch (Exception e)
		{
			debug.trace(strings[0], className, strings[88], strings[28] + e.getMessage());
			debug.exit(strings[0], className, strings[88], strings[89]);
			return null;
		}	
	}
	
	/**
	 * Wraps the encoded reply in a transport message with a fixed header (0x01, 0x0001, 0x0000).
	 * Sends are serialized on the transport object. An IOException is traced and dropped, so
	 * callers cannot tell whether the reply left.
	 */
	void send(byte[] payload)
	{
		debug.entry(strings[0], className, strings[57]);	
		MessageHeader header = new MessageHeader((byte)0x01, (short)0x0001, (short)0x0000);
		TransportMessage msg = new TransportMessage(header, payload);
		synchronized(transport)
		{
			try
			{
				transport.send(msg);
			}
			catch (IOException e)
			{
				debug.exit(strings[0], className, strings[57], e.getMessage());
				return;
			}
		}
		debug.exit(strings[0], className, strings[57]);	
	}
	
    /**
     * Hex of a whole array. b2 must not be null, because its length is read before toHexString's
     * null check.
     */
    public static String toHex(byte[] b2)
    {
        return DeviceMessageHandler.toHexString(b2, 0, b2.length);
    }
    
    // Returns true when at least one byte is not zero
    public static boolean has_nonzero(byte[] buf)
    {
    	// The local starts true and is cleared at the first nonzero byte, so the method returns
    	// its inverse. An empty array returns false.
    	boolean has_nonzero = true;
    	for (int i = 0; i < buf.length; i++)
    	{
    	    if (buf[i] != 0)
    	    {
    	    	has_nonzero = false;
    	    	break;
    	    }
    	}
    	if (has_nonzero == true)
    	{
    	    return false;
    	}
    	else
    	{
    		return true;
    	}
    }
        
    /**
     * A null buffer gives null. len is clamped to the bytes that remain after offset. Each byte
     * yields two digits, high nibble first, so 0xA7 gives HEX_DIGITS[10] followed by
     * HEX_DIGITS[7]. Within this class the only caller, toHex, passes offset 0.
     */
    public static String toHexString(byte[] buf, int offset, int len)
	{
		if (buf == null)
		{
			return null;
		}

		final char[] chars = HEX_DIGITS.toCharArray();
        StringBuffer string = new StringBuffer();
		if (len > ((buf.length) - offset))
		{
			len = (buf.length - offset);
		}

		for (int i = offset; i < len; i++)
		{
			int curByte = (buf[i] & 0xff);
			int hiNibble = ((curByte & MASK_F0) / RADIX);
			int loNibble = (curByte & MASK_0F);
			string.append(chars[hiNibble]);
			string.append(chars[loNibble]);
		}

		return string.toString();
	}

	/**
	 * Writes nonce right-aligned into a big-endian array of length bytes, with leading zeros. For
	 * example 0x1234 with length 4 gives 00 00 12 34. Throws KLMException (2, 99) when the hex
	 * text needs more than length bytes.
	 */
	public static byte[] intToHexBytes(int nonce, int length) throws KLMException
	{		
		byte b2[] = new byte[length];		
		String hex = Integer.toHexString(nonce);
		if(hex.length()%2 == 1)
			hex = "" + hex;
		if(hex.length()/2 > length)
			throw new KLMException(2, 99 ,DeviceMessageHandler.strings[33]); //$NON-NLS-1$
		int source_byte = 0;
		// The first byte written is placed so that the last hex pair lands in the last array slot.
		int destination_byte = length - hex.length()/2;	
		while (source_byte < hex.length())
		{			
			int hi = Character.digit(hex.charAt(source_byte), 16) << 4;
			int low = Character.digit(hex.charAt(source_byte + 1), 16);
			b2[destination_byte++] = (byte) (hi | low);
			source_byte = source_byte + 2;
		}
		return b2;
	}
	
	/**
	 * Turns even-length hex text back into bytes. In each pair, the first character's position in
	 * HEX_DIGITS gives the high nibble and the second gives the low nibble. Odd length throws
	 * IllegalArgumentException, and null gives an empty array.
	 */
	public static byte[] hexToBytes(String str)
	{
		final byte[] bytes;
		if (str != null)
		{
			if ((str.length() % 2) != 0)
			{
				throw new IllegalArgumentException();
			}
			bytes = new byte[str.length() / 2];
			for (int i = 0, j = 0; i < str.length(); i += 2, j++)
			{
				int high = HEX_DIGITS.indexOf(str.charAt(i)) << 4;
				int low = HEX_DIGITS.indexOf(str.charAt(i + 1));
				bytes[j] = (new Integer(high | low)).byteValue();
			}
		}
		else
		{
			bytes = new byte[0];
		}
		return bytes;
	}
	
	/**
	 * Packs a device name into 12 bytes. Names of up to 12 characters go through padToBytes.
	 * Longer names keep their first three characters and store the rest as a hex number in the
	 * other nine bytes. For example "ABC00000000001F" gives 'A', 'B', 'C', eight zero bytes and
	 * 0x1F.
	 */
	public static byte[] toBytes12(String name) throws KLMException
	{
		if (name.length() <= 12)
		{
			return padToBytes(name);
		}
		byte[] b2 = new byte[12];

		String newName = name.substring(0, 3);
		byte[] a = new byte[3];

		// The three characters are encoded with the charset named by strings[6]. If that encoding
		// fails, the array stays at three zero bytes.
		try {
			a = newName.getBytes(strings[6]);
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.arraycopy(a, 0, b2, 0, a.length);

		long nonce = 0;
		try {
			// parseSuffix reads everything after the third character as base 16. longValue keeps
			// only the low 64 bits of a larger value, so at most eight of the nine bytes carry the
			// number.
			nonce = parseSuffix(name).longValue();
		} catch (Exception e) {
			e.printStackTrace();
			throw new KLMException(e);
		}
		try {
			long next = nonce + 1;
			byte[] b3 = longToHexBytes(nonce, 9);
			a = b3;
		} catch (Exception e) {
			e.printStackTrace();
			throw new KLMException(e);
		}

		System.arraycopy(a, 0, b2, 3, a.length);

		// Copying through the stream returns a separate array with the same 12 bytes as b2.
		ByteArrayOutputStream c = new ByteArrayOutputStream();

		c.write(b2, 0, b2.length);

		return c.toByteArray();
	}

	/**
	 * Pads names shorter than 12 characters on the left with spaces, so "AB" becomes ten spaces
	 * then "AB". A name of exactly 12 is encoded unpadded, a longer one yields an empty array, and
	 * null throws KLMException. Encoding uses the charset named by strings[6] and falls back to
	 * the platform default. The result is 12 bytes long only when each character encodes to one
	 * byte.
	 */
	public static byte[] padToBytes(String name) throws KLMException
	{
		byte b[] = new byte[0];
		if (name == null)
		{
			throw new KLMException(strings[7]);
		}

		if (name.length() < 12)
		{
			StringBuffer paddedName = new StringBuffer();
			for (int j = 0; j < (12 - name.length()); j++)
			{
				paddedName.append(' ');
			}
			paddedName.append(name);
			try
			{
				b = paddedName.toString().getBytes(strings[6]);
			} catch (Exception e)
			{
				b = paddedName.toString().getBytes();
			}
		} else if (name.length() == 12)
		{
			try
			{
				b = name.getBytes(strings[6]);
			} catch (Exception e)
			{
				b = name.getBytes();
			}
		}
		return b;
	}

	/**
	 * Names shorter than three characters, a suffix that is not hex, or an empty suffix
	 * (BigInteger rejects empty text) throw KLMException wrapping the cause.
	 */
	public static BigInteger parseSuffix(String name) throws KLMException
	{
		BigInteger base = null;
		try 
		{
			String newName = name.substring(3, name.length());
			base = new BigInteger(newName, 16);
		} catch (Exception e) {
			e.printStackTrace();
			throw new KLMException(e);
		}
		return base;
	}

    /**
     * Same right-aligned big-endian layout as intToHexBytes, but for a long. For example 31 with
     * length 9 gives eight zero bytes and then 0x1F. Text that needs more than length bytes throws
     * a plain Exception.
     */
    public static byte[] longToHexBytes(long nonce, int length) throws Exception 
    {		
		byte b2[] = new byte[length];		
		String hex = Long.toHexString(nonce);
		if(hex.length()%2 == 1)
			hex = "" + hex;
		if(hex.length()/2 > length)
			throw new Exception(DeviceMessageHandler.strings[32]); //$NON-NLS-1$
		
		int source_byte = 0;
		int destination_byte = length - hex.length()/2;	
		
		while (source_byte < hex.length())
		{			
			int hi = Character.digit(hex.charAt(source_byte), 16) << 4;
			int low = Character.digit(hex.charAt(source_byte + 1), 16);
			b2[destination_byte++] = (byte) (hi | low);
			source_byte = source_byte + 2;
		}
		return b2;
	}
            
	/**
	 * Turns a 12-byte name field into text; any other length throws KLMException. If every
	 * character of the platform-default decoding lies in 32..126, the trimmed text is returned.
	 * Otherwise the first three characters are kept and the other nine bytes are appended in hex.
	 * For example 'A', 'B', 'C', eight zero bytes and 0x1F give "ABC" followed by 18 hex digits
	 * ending in those for 0x1F.
	 */
	public static String decodeName(byte[] b) throws KLMException
    {
    	if(b.length != 12)
    		throw new KLMException(strings[31]+b.length); 
    	String result = null;
    	boolean hasNonalphanumerical = false;
	
		String name = new String(b);
		String tmpName = name;
		result = null;
		for(int i=0; i<tmpName.length(); i++)
		{
			char t = tmpName.charAt(i);
			if((t < 32 || t > 126))
			{
				hasNonalphanumerical = true;
				break;
			}				
		}
		if(!hasNonalphanumerical)
		{
			result = name.trim();
		} 
		else
		{
			// The prefix is taken from the decoded text while the suffix comes from the raw bytes
			// b, so a multi-byte decoding of the first characters can shift what the prefix
			// contains.
			String a1 = name.substring(0,3);
			byte[] a2 = new byte[b.length-3];
			for(int i=0; i<a2.length; i++)
			{
				a2[i] = b[i+3];
			}
			String a3 = toHex(a2);
			result = a1+a3;
		}	
	
    	return result;  
    }
	
	/**
	 * Classifies an unregistered device from its message. Both resolve helpers parse the packet,
	 * and the first one that fails sends its own error reply and throws. A type name matching
	 * strings[19] is refused with 0xEE/0x03 and a KLMException (2, 22). Otherwise the family
	 * attribute for the type ordinal gives 1 or 2 when it matches the respective comparison, with
	 * the second check winning if both match, and 0 otherwise.
	 */
	public int resolveFlag(byte[] data, String deviceSerialNumber, String deviceWWN) throws KLMException
	{
		String methodName = strings[23];
		int deviceTypeOrdinal = resolveDeviceTypeOrdinal(data, deviceSerialNumber, deviceWWN);

		String deviceType = resolveDeviceTypeName(data, deviceSerialNumber, deviceWWN);
		debug.trace(strings[0], className, methodName, strings[22] + deviceType);
		debug.trace(strings[0], className, methodName, strings[21] +  deviceTypeOrdinal);
		
		String attr = KeyManagerFacade.getInstance().getDeviceTypeAttribute(deviceFamilyKey, deviceTypeOrdinal); 
		debug.trace(strings[0], className, methodName, strings[20] + attr);
		int authorizeFlag=0;
		
		if (deviceType.equalsIgnoreCase(strings[19]))
		{
			if(audit.isOn(strings[15], strings[13]))
			{
				com.ibm.tklm.common.audit.Event _managementLog_Event = null;
				_managementLog_Event = new Runtime_Event    (this, 
											strings[12],
	                            			strings[18]+ deviceSerialNumber + strings[17] + deviceWWN,
	                            			false);
				String msg = strings[16]+ EkmKeyWorker.toHexString((byte) 0x03);
        		_managementLog_Event.setAuditMsg(msg);
				audit.record(_managementLog_Event);
			}
			debug.trace(strings[0], className, methodName, strings[14] + EkmKeyWorker.toHexString((byte) 0x03));
			sendError(data, (byte)0xEE, (byte) 0x03);
			throw new KLMException(2, 22, deviceType);
		}
		if(attr != null && attr.equalsIgnoreCase("")) 
		{
			authorizeFlag=1;
		}
		
		if(attr != null && attr.equalsIgnoreCase(""))
        {
			authorizeFlag=2;
		}
		return authorizeFlag;
	}

	/**
	 * Decides whether a device may be served, and as a side effect creates machine records and
	 * device-machine links through KeyManagerFacade. Only devices whose base family is the DS5K
	 * default type are checked; any other family returns true at once. For DS5K, the type's
	 * instance attribute chooses between two paths. The lenient path (attribute null or equal to
	 * strings[44]) returns true on every route. The strict path needs an existing or newly
	 * accepted machine affinity. Facade KLMExceptions are traced and rethrown.
	 */
	public boolean authorizeDevice(byte[] data, String deviceType, int deviceTypeOrdinal, String deviceWWN, String deviceSerialNumber,String subjectName,boolean IsNew, boolean updateDevice) throws KLMException
	{
		String methodName = strings[52];
		debug.trace(strings[0], className, methodName, strings[22] + deviceType);
		debug.trace(strings[0], className, methodName, strings[21] +  deviceTypeOrdinal);
		debug.trace(strings[0], className, methodName, strings[56] + deviceWWN);
		debug.trace(strings[0], className, methodName, strings[36] + IsNew);
		debug.trace(strings[0], className, methodName, strings[38] + updateDevice);

		// The tag bytes after the key blob are read only for tracing and do not affect the result.
		KeyBlob keyBlob = new KeyBlob(data);
		int offset = keyBlob.getTotalLength();

		if (data[offset] == (byte) 0x21)
		{
			if (data[offset + 1] == (byte) 0xFE)
			{
				debug.trace(strings[0], className, methodName, strings[46] + data[offset+1]);
			}
			else
			{
				debug.trace(strings[0], className, methodName, strings[54] + data[offset+1]);
			}
		}
		else
		{
			debug.trace(strings[0], className, methodName, strings[54] + data[offset] + data[offset+1]);
		}
		
		KeyManagerFacade facade = KeyManagerFacade.getInstance();
		
		KLMDevice device = facade.getDevice(deviceWWN, (Map) null);
		int _deviceType_basefamily = -1;
		int _deviceType;
		
		// For a device the facade already knows, the family and the instance come from the type
		// looked up by name. Otherwise the given ordinal stands in for both.
		if (device != null)
		{
			int deviceTypeID = device.getDeviceType();
			KLMDeviceType dt = facade.getDeviceType(deviceType);
			
			_deviceType_basefamily = dt.getBaseDeviceFamily();
			_deviceType = dt.getInstanceId();
		}
		else 
		{
			_deviceType_basefamily = deviceTypeOrdinal;
			_deviceType = deviceTypeOrdinal;
		}
			
		if (_deviceType_basefamily != KLMDeviceType.DefaultDeviceType.DS5K.ordinal())
		{
			return true;
		}
			
		try
		{
			String strClientMachineUUID = facade.getDeviceTypeAttribute(instanceKey, _deviceType);
			debug.trace(strings[0], className, methodName, strings[37] + strClientMachineUUID);

			// The machine key joins the serial number and the WWN. For example serial "0A0B" and
			// WWN "1C" give "0A0B1C".
			String clientMachineKey = deviceSerialNumber+deviceWWN;
			debug.trace(strings[0], className, methodName, strings[42] + clientMachineKey);
			
			if ((strClientMachineUUID == null) || (strClientMachineUUID.equalsIgnoreCase(strings[44])))
			{
				debug.trace(strings[0], className, methodName, strings[48] + _deviceType);
	
				KLMMachineIdentifier machine = facade.findMachine(clientMachineKey, KLMDeviceType.DefaultDeviceType.DS5K.getDeviceTypeName());
			
				//create the machine if it doesn't exist.
				if(machine == null)
				{
					debug.trace(strings[0], className, methodName, strings[51]);
					facade.addMachine(clientMachineKey, KLMDeviceType.DefaultDeviceType.DS5K.getDeviceTypeName());
					// The record is read back after being added, so machine is set for the link
					// calls below.
					machine = facade.findMachine(clientMachineKey, KLMDeviceType.DefaultDeviceType.DS5K.getDeviceTypeName());
				}	    
	
				KLMDevice clientDevice = facade.getDevice(deviceWWN, (Map) null);
	
				// Lenient path, device known to the facade: a missing link is added only when
				// updateDevice is set, and the result is true either way.
				if(clientDevice != null)
				{
					boolean _usageExists = facade.isMachineAffinity(clientDevice.getDeviceUuid(), machine.getMachineID(), null);
					debug.trace(strings[0], className, methodName, strings[55] + _usageExists);

					if(!_usageExists && updateDevice)
					{
						debug.trace(strings[0], className, methodName, strings[35]);
						facade.addMachineDevice(clientDevice.getDeviceUuid(), machine.getMachineID(), null, IsNew);
					}
					return true;
				}
				else
				{
					// In the lenient path, a device with a pending machine link is accepted
					// without changes, whatever the pending lookup finds.
					if(facade.hasPendingMachineDevice(deviceWWN))
					{
	            		KLMDevice clientPendingDevice = facade.findPendingDevice(deviceWWN, deviceType);
						if(clientPendingDevice != null)
						{
							boolean _usageExists_pending = facade.isMachineAffinity(clientPendingDevice.getDeviceUuid(), machine.getMachineID(), null);
							debug.trace(strings[0], className, methodName, strings[55] + _usageExists_pending);

							if(!_usageExists_pending && updateDevice) 
							{
								debug.trace(strings[0], className, methodName, strings[39] + deviceWWN);
								return true;
							}
						}
						return true;
					}
					else
					{
						// Otherwise a pending device gets a link to this machine regardless of
						// updateDevice, and the call still returns true.
						KLMDevice clientPendingDevice = facade.findPendingDevice(deviceWWN, deviceType);
						if(clientPendingDevice != null)
						{
							facade.addMachineDevice(clientPendingDevice.getDeviceUuid(), machine.getMachineID(), null, IsNew);
						}
						return true;
					}
				}
			}
			else
			{
				// Strict path. A known device without a link is linked only when updateDevice is
				// set, and refused otherwise. A link that is still pending is accepted only when
				// updates are allowed and IsNew is false. The result is then true unless
				// acceptPendingMachineDevice returns -1.
				debug.trace(strings[0], className, methodName, strings[40] + _deviceType);
	
				KLMMachineIdentifier machine = facade.findMachine(clientMachineKey, KLMDeviceType.DefaultDeviceType.DS5K.getDeviceTypeName());
				//create the machine if it doesn't exist
				if(machine == null)
				{
					debug.trace(strings[0], className, methodName, strings[51]);
					facade.addMachine(clientMachineKey, KLMDeviceType.DefaultDeviceType.DS5K.getDeviceTypeName());
					machine =  facade.findMachine(clientMachineKey, KLMDeviceType.DefaultDeviceType.DS5K.getDeviceTypeName());
				}
				
				KLMDevice clientDevice = facade.getDevice(deviceWWN, (Map) null);
				if(clientDevice != null)
				{                            
					boolean _usageExists = facade.isMachineAffinity(clientDevice.getDeviceUuid(), machine.getMachineID(), null);
					debug.trace(strings[0], className, methodName, strings[55] + _usageExists);

					if(!_usageExists && updateDevice)
					{
						debug.trace(strings[0], className, methodName, strings[35]);
						facade.addMachineDevice(clientDevice.getDeviceUuid(), machine.getMachineID(), null, IsNew);
					}
					else if(!_usageExists)
					{
						return false;
					}
					
					boolean _usagePending = facade.isRelationshipPending(clientDevice.getDeviceUuid(), machine.getMachineID(), null);
					debug.trace(strings[0], className, methodName, strings[41] + _usagePending);
					if(_usagePending && updateDevice)
					{
						debug.trace(strings[0], className, methodName, strings[43]);
		              	// The pending state is read a second time before the link is accepted, and
		              	// that second answer decides.
		              	boolean _usagePending_afterRefresh = facade.isRelationshipPending(clientDevice.getDeviceUuid(), machine.getMachineID(), null);

		              	debug.trace(strings[0], className, methodName, strings[47] + _usagePending_afterRefresh + strings[50] + IsNew);

						if (_usagePending_afterRefresh && !IsNew)
						{
							debug.trace(strings[0], className, methodName, strings[45]);
							int acceptCustomerApproval = facade.acceptPendingMachineDevice(clientDevice.getDeviceUuid(),  machine.getMachineID(), null);

		                	debug.trace(strings[0], className, methodName, strings[49] + acceptCustomerApproval);

							if(acceptCustomerApproval != -1)
							{
								 return true;
							}
							else 
							{
								return false;
							}
						}
						else
						{
							return false;
						}
					}
					else if(_usagePending)
					{	
						return false;
					}
					else
					{
						return true;
					}
				}
				else
				{                            
					// Device not yet known to the facade, with a pending machine link. A missing
					// pending device is refused. With no link and updates allowed, a link is added
					// only for a pending relationship of a device that is not new. With a link and
					// updates allowed, a pending link of a device that is not new may be accepted.
					// All remaining cases return true.
					if(facade.hasPendingMachineDevice(deviceWWN))
					{
	            		KLMDevice clientPendingDevice = facade.findPendingDevice(deviceWWN, deviceType);
						if(clientPendingDevice == null)
						{
							return false;
						}
						
						boolean _usageExists_pending = facade.isMachineAffinity(clientPendingDevice.getDeviceUuid(), machine.getMachineID(), null);
		                debug.trace(strings[0], className, methodName, strings[55] + _usageExists_pending);

		                if(!_usageExists_pending && updateDevice)
					    {
							if(facade.isRelationshipPending(clientPendingDevice.getDeviceUuid(), machine.getMachineID(), null) && !IsNew)
							{																					
								facade.addMachineDevice(clientPendingDevice.getDeviceUuid(), machine.getMachineID(), null, IsNew);
								return true;
							}
							debug.trace(strings[0], className, methodName, strings[39] + deviceWWN);
							return false;
					    }
		                if(_usageExists_pending && updateDevice)
					    {
		                	debug.trace(strings[0], className, methodName, strings[43]);
							boolean _usagePending_pending = facade.isRelationshipPending(clientPendingDevice.getDeviceUuid(),  machine.getMachineID(), null);
							debug.trace(strings[0], className, methodName, strings[47] + _usagePending_pending + strings[50] + IsNew);
				            if(_usagePending_pending && !IsNew)
				            {
				            	debug.trace(strings[0], className, methodName, strings[45]);
				                if(facade.acceptPendingMachineDevice(clientPendingDevice.getDeviceUuid(),  machine.getMachineID(), null) != -1)
								{
									return true;
								}
								return false;
				            }
					    }
		                return true;
					}
					else
					{
						// No pending machine link. A pending device is linked to the machine and
						// accepted; without one, the device is refused.
						debug.trace(strings[0], className, methodName, strings[53] + deviceWWN);
						KLMDevice clientPendingDevice = facade.findPendingDevice(deviceWWN, deviceType);
						if(clientPendingDevice == null)
						{
							return false;
						}
						facade.addMachineDevice(clientPendingDevice.getDeviceUuid(), machine.getMachineID(), null, IsNew);
						return true;
					}
				}
			}
		}
		catch(KLMException e)
		{
			// The exception is printed and traced and then rethrown unchanged, so the caller's
			// catch decides what happens next.
			e.printStackTrace();
			debug.trace(strings[0], className, methodName, strings[34] + e.getMessage());
			throw e;
		}		
	}
	
	/**
	 * Parses the packet with EkmMessage2 and returns the device type name from the sealed key's
	 * preamble. A parse failure is mapped to an error minor code from the exception's minor: 1
	 * gives 0x2D, 2 gives 0x29, 20 gives 0x2E, 22 gives 0x03, and anything else gives 0x23. The
	 * failure is audited, sent as 0xEE with that code, and the exception is rethrown.
	 */
	public String resolveDeviceTypeName(byte[] packet, String  deviceSerialNumber, String deviceWWN) throws KLMException{
		String methodName = strings[30];
		debug.entry(strings[0], className, methodName, new Object[]{deviceSerialNumber, deviceWWN});	
		EkmMessage2 message = null;

		try {
			message = new EkmMessage2(packet, crypto);
		}
		catch (KLMException e)
		{
			debug.trace(strings[0], className, methodName, e);
			int minor;
			
			if(e.getMinor()== 1)
			{
				minor = 0x2D;
			}
			else if(e.getMinor()== 2)
			{
				minor = 0x29;
			}
			else if(e.getMinor()== 20)
			{
				minor = 0x2E;
			}
			else if(e.getMinor()== 22)
			{
				minor = 0x03;
			}
			else
			{
				minor = 0x23;
			}

			if(audit.isOn(strings[15], strings[13]))
 			{
 				com.ibm.tklm.common.audit.Event _managementLog_Event = null;
 				_managementLog_Event = new Runtime_Event    (this, 
 							strings[12],
	                        strings[18]+ deviceSerialNumber + strings[17] + deviceWWN,
	                        false);
				String msg = strings[16]+ EkmKeyWorker.toHexString((byte)minor);
	    		_managementLog_Event.setAuditMsg(msg);
    			audit.record(_managementLog_Event);
 			}
      		
			debug.trace(strings[0], className, methodName, strings[14] + EkmKeyWorker.toHexString((byte)minor));
			sendError(packet, (byte)0xEE, (byte)minor);
			throw e;
		}

		debug.trace(strings[0], className, methodName, strings[26] + message.getSealedKey().getPreamble().getDeviceType() + strings[25] + message.getSealedKey().getPreamble().getDeviceModel());
		debug.exit(strings[0],className,methodName);
		return message.getSealedKey().getPreamble().getDeviceTypeName();
	}

	/**
	 * Same parse and error mapping as resolveDeviceTypeName, but it returns the type ordinal.
	 * Calling both parses the packet twice, and on a bad packet only the one that runs first sends
	 * an error reply, because it throws.
	 */
	public int resolveDeviceTypeOrdinal(byte[] packet, String  deviceSerialNumber, String deviceWWN) throws KLMException{
		String methodName = strings[24];
		debug.entry(strings[0], className, methodName, new Object[]{deviceSerialNumber, deviceWWN});	
		EkmMessage2 message = null;

		try {
			message = new EkmMessage2(packet, crypto);
		}
		catch (KLMException e)
		{
			debug.trace(strings[0], className, methodName, e);
			int minor;
			
			if(e.getMinor()== 1)
			{
				minor = 0x2D;
			}
			else if(e.getMinor()== 2)
			{
				minor = 0x29;
			}
			else if(e.getMinor()== 20)
			{
				minor = 0x2E;
			}
			else if(e.getMinor()== 22)
			{
				minor = 0x03;
			}
			else
			{
				minor = 0x23;
			}

			if(audit.isOn(strings[15], strings[13]))
 			{
 				com.ibm.tklm.common.audit.Event _managementLog_Event = null;
 				_managementLog_Event = new Runtime_Event    (this, 
 							strings[12],
	                        strings[18]+ deviceSerialNumber + strings[17] + deviceWWN,
	                        false);
	    		
				String msg = strings[16]+ EkmKeyWorker.toHexString((byte)minor);
	    		_managementLog_Event.setAuditMsg(msg); 
    			audit.record(_managementLog_Event);
 			}
      		
			debug.trace(strings[0], className, methodName, strings[14] + EkmKeyWorker.toHexString((byte)minor));
			sendError(packet, (byte)0xEE, (byte)minor);
			throw e;
		}
				
		debug.trace(strings[0], className, methodName, strings[26] + message.getSealedKey().getPreamble().getDeviceType() + strings[25] + message.getSealedKey().getPreamble().getDeviceModel());
		debug.exit(strings[0],className,methodName);
		return message.getSealedKey().getPreamble().getDeviceTypeOrdinal();
	}

    /**
     * Gives the unsigned big-endian bytes of x, padded on the left with zeros to length. When the
     * bit length is a multiple of eight, toByteArray adds a leading sign byte, which is dropped
     * here. For example 255 comes back from toByteArray as {0x00, 0xFF} and is {0xFF} after the
     * drop. A negative length returns the bytes unpadded, and a value that needs more than length
     * bytes returns null. Zero yields an empty array before padding.
     */
    public static byte[] toFixedBytes(BigInteger x,int length) {
            byte[] y = x.toByteArray();
            // See if we have to remove an extra byte...
            if((x.bitLength()%8) == 0) {
                    byte[] z = new byte[x.bitLength()/8];
                    System.arraycopy(y,1,z,0,z.length);
                    y = z;
            }       
            if(length < 0)
                    return y;
            if(y.length > length)   
                    return null;
            if(y.length == length) 
                    return y;
            // The value is copied right-aligned, so {0xFF} with length 3 becomes {0x00, 0x00,
            // 0xFF}.
            byte[] z = new byte[length];
            System.arraycopy(y,0,z,z.length-y.length,y.length);
            return z;
    }

    /**
     * Same sign-byte removal as toFixedBytes, without padding. For example 256 stays {0x01, 0x00},
     * because its bit length of 9 needs no drop.
     */
    public static byte[] toUnsignedBytes(BigInteger x) {
            byte[] y = x.toByteArray();
            // See if we have to remove an extra byte...
            if((x.bitLength()%8) == 0) {
                    byte[] z = new byte[x.bitLength()/8];
                    System.arraycopy(y,1,z,0,z.length);
                    y = z;
            }       
            return y;
    }

	/**
	 * Big-endian: {0x01, 0x02} gives 0x0102 = 258. More than four bytes throws, and an empty array
	 * gives 0.
	 */
	public static int bytesToInt(byte[] cmd) throws Exception
    {
        if (cmd.length > 4)
        {
            throw new Exception(DeviceMessageHandler.strings[5] + cmd.length+""); //$NON-NLS-1$
        }
        int result = 0x0;
        for (int i = 0; i < cmd.length; i++)
        {
            result = (result << 8) | (cmd[i] & 0xff);
        }
        return result;
    }    
    
    /**
     * Writes cmd big-endian into four bytes, lowest byte last, so 0x01020304 gives {1, 2, 3, 4}.
     */
    public static byte[] intToBytes(int cmd)
    {
            byte bytes[] = new byte[4];
            for (int i = 0; i < 4; i++)
            {
                    bytes[3 - i] = (byte) (cmd & 0xFF);
                    cmd >>= 8;
            }
            return bytes;
    }  
    
    /**
     * Big-endian like bytesToInt but for up to eight bytes. More than eight throws, and an empty
     * array gives 0.
     */
    public static long bytesToLong(byte cmd[]) throws Exception
    {
        if (cmd.length > 8)
        {
            throw new Exception(DeviceMessageHandler.strings[5] + cmd.length+""); //$NON-NLS-1$
        }
        long result = 0;
        for (int i = 0; i < cmd.length; i++)
        {
                result = (result << 8) | (cmd[i] & 0xff);
        }
        return result;
    }
    
    /**
     * Eight-byte big-endian form of longvar, lowest byte last. For example 0x1F gives seven zero
     * bytes and then 0x1F.
     */
    public static byte[] longToBytes(long longvar)
    {
            byte bytes[] = new byte[8];
            for (int i = 0; i < 8; i++)
            {
                    bytes[7 - i] = (byte) (longvar & 0xFFL);
                    longvar >>= 8;
            }
            return bytes;
    }
	
	// First step of decoding the obfuscated string constants
	private static char[] xorToChars(String xorStr){
		// Arrays of any length other than one are returned unchanged, and a single character is
		// additionally XORed with 0xe. The same array is then changed in place by xorToString.
		char section1Part[] = xorStr.toCharArray();
		int length;
		do
		{
			length = section1Part.length;
			if (length != 1)
			{
				return section1Part;
			}
		}
		while (length == 0);
		section1Part[0] ^= 0xe;
		return section1Part;
	}
	
	// Second step of decoding: xor with a repeating five-value key
	private static String xorToString(char[] xorChars){
		// Position i is XORed with the mask for i mod 5 (0x23, 0x2e, 0x54, 0x1a, 0xe), so the
		// sixth character reuses the first mask. The result is interned, so equal constants share
		// one String instance.
		int xorCount = 0;
		while (xorCount < xorChars.length)
		{
			int mask;
			switch (xorCount % 5)
			{
			case 0:
				mask = 0x23;
				break;
			case 1:
				mask = 0x2e;
				break;
			case 2:
				mask = 0x54;
				break;
			case 3:
				mask = 0x1a;
				break;
			default:
				mask = 0xe;
				break;
			}
			xorChars[xorCount] ^= mask;
			xorCount++;
		}
		return new String(xorChars).intern();
	}
}
