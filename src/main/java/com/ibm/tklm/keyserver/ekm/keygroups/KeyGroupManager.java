/*
 * Serves keys to devices from the key data store. One shared instance, built by getInstance and
 * set up by init, keeps configuration, audit, server parameters and a key group facade in static
 * fields that later calls read. getKey first treats the name as a key group through getNextKey,
 * which walks the group's active keys, checks each with validateKey and builds the result in
 * getKeyElement. Otherwise getKey resolves the name to a stored alias or subject key identifier,
 * checks and may record the device type under the server subject, and assembles a KeyGroupEntry
 * whose identifier parseName helps derive. Trace texts, property names and several lookup values
 * come from a table that the static initializer fills once.
 */
package com.ibm.tklm.keyserver.ekm.keygroups;

import com.ibm.crypto.pkcs11impl.provider.PKCS11Key;
import com.ibm.security.keystoreski.SKIDefinition;
import com.ibm.security.keystoreski.SKIDefinitionFactory;
import com.ibm.tklm.common.audit.Audit;
import com.ibm.tklm.common.audit.Runtime_Event;
import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.exception.NoKeyToServeException;
import com.ibm.tklm.common.nls.PropertyResource;
import com.ibm.tklm.common.util.TKLMUtil;
import com.ibm.tklm.common.vobjects.KLMCertificate;
import com.ibm.tklm.common.vobjects.KLMDevice;
import com.ibm.tklm.common.vobjects.KLMDeviceType;
import com.ibm.tklm.common.vobjects.KLMGroup;
import com.ibm.tklm.common.vobjects.KLMGroup.GROUP_TYPE;
import com.ibm.tklm.common.vobjects.KLMKey;
import com.ibm.tklm.common.vobjects.KLMKeyGroup;
import com.ibm.tklm.common.vobjects.kmip.attributes.ObjectType;
import com.ibm.tklm.common.vobjects.kmip.attributes.ObjectType.ObjectTypes;
import com.ibm.tklm.keyserver.ekm.EkmServer2;
import com.ibm.tklm.keyserver.ekm.km.KeyManagerFacade;
import com.ibm.tklm.keyserver.ekm.logic.DeviceMessageHandler;
import com.ibm.tklm.server.api.CertificateOperationService;
import com.ibm.tklm.server.api.DeviceService;
import com.ibm.tklm.server.api.KeyOperationService;
import com.ibm.tklm.server.api.ServiceFactory;
import com.ibm.tklm.server.api.spi.impl.APIUtil;
import com.ibm.tklm.server.api.spi.impl.Crypto;
import com.ibm.tklm.server.api.spi.impl.GroupServiceImpl;
import com.ibm.ws.security.core.ContextManagerFactory;

import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.crypto.SecretKey;
import javax.security.auth.Subject;

/**
 * Most state lives in static fields, so another init or refresh call changes what every caller
 * sees, not just one object.
 */
public class KeyGroupManager
{
	/**
	 * Configuration set by init and replaced by refresh when a non-null value is given;
	 * validateKey reads the device type name from it.
	 */
	private static Config dtConfig;
	/**
	 * Audit sink set by init and replaced by refresh when non-null; writeAuditFailEvent records
	 * through it, so init must run before any validation failure is reported.
	 */
	private static Audit dtAudit;
	/**
	 * Key store name used in every alias lookup in this class; the end of the static initializer
	 * assigns it from the table, so it is set before any instance exists.
	 */
	private static String keyStoreName;
	private static Crypto cryptoHelper = null;
	/**
	 * Key group facade obtained in init; group existence, activity, next active key and last
	 * served member all go through it.
	 */
	private static KeyManagerFacade keyManager;
	private static final SKIDefinition x509SkiDefinition = SKIDefinitionFactory.newX509ExtensionSKIDefinition();
	private static final SKIDefinition sha1SkiDefinition = SKIDefinitionFactory.newSHA1PublicKeySKIDefinition();
	/**
	 * Built for each instance from a table entry; instance field initializers run after the static
	 * initializer, so the table is already filled here. validateKey uses it for localized audit
	 * texts.
	 */
	private PropertyResource propertyResource = new PropertyResource(strings[35]);
	/**
	 * Separator used in complex aliases.
	 */
	public static final char COMPLEX_SEPARATOR_STR = ':';

	/**
	 * Class name passed to every trace call as the source of the entry.
	 */
	private static String className = com.ibm.tklm.keyserver.ekm.keygroups.KeyGroupManager.class.getName();
	/**
	 * Trace sink fetched in init and again in refresh; every traced method, refresh included,
	 * needs init to have run first.
	 */
	private static KMSDebug debug;
	/**
	 * Server parameters stored by init; getNextKey takes from here the password it passes to
	 * getKeyElement.
	 */
	private static EkmServer2 sparams;
	/**
	 * Single instance created on the first getInstance call.
	 */
	private static KeyGroupManager instance;

	/**
	 * Table of 93 entries, indices 0 to 92, filled once by the static initializer and then read by
	 * index for trace texts, message keys, property names and fixed comparison values.
	 */
	private static final String[] strings;

	static {
		// Sized for exactly 93 entries; the state machine below writes indices 0 through 92 and
		// then stops.
		String[] decodedStrings = new String[93];
		String[] tmp = decodedStrings;
		int strNbr = 0;
		String decodedStr = "";
		String encodedStr = "";
		// State of the loop: -1 on the first pass, then 0 to 91; each value picks the slot the
		// current pass writes and the state of the next pass.
		int erroStatus = -1;
		while (true){
			int status = erroStatus;
			char [] intKey;
			char [] enc;
			int i = 0;
			int n = 0;
			boolean firstIteration= false;

			// Each pass works on the characters of the current encoded text; intKey is the same
			// array as enc, so the changes happen in place.
			enc = encodedStr.toCharArray();
			n = enc.length;
			i = 0;
			intKey = enc;
			// An empty input skips the character loop and goes straight to building the string.
			firstIteration = n == 0;
			while (true)
			{
				// XOR each character with the key for its position
				if (firstIteration==false) {
					// The per-character key repeats every five positions: remainders 0 to 3 have
					// their own case, and remainder 4 keeps the value set just before the switch.
					int test = i % 5;
					int key = 0x5c;
					switch(test)
					{
					case 0:
						key = 0x3f;
						break;
					case 1:
						key = 0x2c;	
						break;
					case 2:
						key = 0x5c;
						break;
					case 3:
						key = 0x70;
						break;
					}
					// The array is changed in place, so the string built after the loop holds the
					// transformed characters.
					intKey[i] = (char)(intKey[i]^key);
					i++;
					// Keeps going until every character has been processed, then sets the flag so
					// the next turn leaves through the else branch.
					if (n != i)
						continue;
					firstIteration=true;
					i = 0;
				}
				else {
					break;
				}

			}
			String cStr = new String(intKey);


			// Interning lets equal table entries share one String instance.
			decodedStr = cStr.intern();
			switch(status) {
			case -1:
				// State -1 writes slot 0, then sets slot 1 and state 0 for the next pass.
				tmp[strNbr++] = decodedStr;
				tmp = decodedStrings;
				strNbr = 1;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 0;
				continue;
			case 0:
				// Each following case writes the slot the previous case chose, picks the next slot
				// one higher and moves the state on by one, so state k always writes slot k+1.
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 2;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 1;
				continue;
			case 1:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 3;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 2;
				continue;
			case 2:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 4;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 3;
				continue;
			case 3:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 5;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 4;
				continue;
			case 4:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 6;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 5;
				continue;
			case 5:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 7;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 6;
				continue;
			case 6:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 8;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 7;
				continue;
			case 7:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 9;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 8;
				continue;
			case 8:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 10;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 9;
				continue;
			case 9:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 11;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 10;
				continue;
			case 10:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 12;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 11;
				continue;
			case 11:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 13;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 12;
				continue;
			case 12:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 14;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 13;
				continue;
			case 13:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 15;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 14;
				continue;
			case 14:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 16;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 15;
				continue;
			case 15:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 17;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 16;
				continue;
			case 16:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 18;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 17;
				continue;
			case 17:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 19;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 18;
				continue;
			case 18:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 20;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 19;
				continue;
			case 19:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 21;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 20;
				continue;
			case 20:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 22;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 21;
				continue;
			case 21:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 23;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 22;
				continue;
			case 22:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 24;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 23;
				continue;
			case 23:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 25;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 24;
				continue;
			case 24:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 26;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 25;
				continue;
			case 25:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 27;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 26;
				continue;
			case 26:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 28;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 27;
				continue;
			case 27:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 29;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 28;
				continue;
			case 28:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 30;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 29;
				continue;
			case 29:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 31;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 30;
				continue;
			case 30:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 32;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 31;
				continue;
			case 31:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 33;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 32;
				continue;
			case 32:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 34;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 33;
				continue;
			case 33:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 35;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 34;
				continue;
			case 34:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 36;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 35;
				continue;
			case 35:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 37;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 36;
				continue;
			case 36:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 38;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 37;
				continue;
			case 37:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 39;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 38;
				continue;
			case 38:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 40;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 39;
				continue;
			case 39:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 41;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 40;
				continue;
			case 40:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 42;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 41;
				continue;
			case 41:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 43;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 42;
				continue;
			case 42:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 44;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 43;
				continue;
			case 43:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 45;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 44;
				continue;
			case 44:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 46;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 45;
				continue;
			case 45:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 47;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 46;
				continue;
			case 46:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 48;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 47;
				continue;
			case 47:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 49;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 48;
				continue;
			case 48:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 50;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 49;
				continue;
			case 49:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 51;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 50;
				continue;
			case 50:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 52;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 51;
				continue;
			case 51:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 53;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 52;
				continue;
			case 52:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 54;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 53;
				continue;
			case 53:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 55;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 54;
				continue;
			case 54:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 56;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 55;
				continue;
			case 55:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 57;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 56;
				continue;
			case 56:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 58;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 57;
				continue;
			case 57:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 59;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 58;
				continue;
			case 58:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 60;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 59;
				continue;
			case 59:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 61;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 60;
				continue;
			case 60:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 62;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 61;
				continue;
			case 61:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 63;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 62;
				continue;
			case 62:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 64;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 63;
				continue;
			case 63:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 65;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 64;
				continue;
			case 64:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 66;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 65;
				continue;
			case 65:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 67;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 66;
				continue;
			case 66:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 68;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 67;
				continue;
			case 67:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 69;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 68;
				continue;
			case 68:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 70;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 69;
				continue;
			case 69:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 71;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 70;
				continue;
			case 70:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 72;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 71;
				continue;
			case 71:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 73;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 72;
				continue;
			case 72:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 74;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 73;
				continue;
			case 73:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 75;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 74;
				continue;
			case 74:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 76;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 75;
				continue;
			case 75:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 77;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 76;
				continue;
			case 76:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 78;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 77;
				continue;
			case 77:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 79;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 78;
				continue;
			case 78:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 80;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 79;
				continue;
			case 79:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 81;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 80;
				continue;
			case 80:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 82;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 81;
				continue;
			case 81:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 83;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 82;
				continue;
			case 82:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 84;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 83;
				continue;
			case 83:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 85;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 84;
				continue;
			case 84:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 86;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 85;
				continue;
			case 85:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 87;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 86;
				continue;
			case 86:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 88;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 87;
				continue;
			case 87:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 89;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 88;
				continue;
			case 88:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 90;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 89;
				continue;
			case 89:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 91;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 90;
				continue;
			case 90:
				tmp[strNbr] = decodedStr;
				tmp = decodedStrings;
				strNbr = 92;
				decodedStr = "";
				encodedStr = "";
				erroStatus = 91;
				continue;
			case 91:
				// State 91 writes the last slot, 92; the break ends the switch, and the break
				// after it ends the outer loop.
				tmp[strNbr] = decodedStr;
				break;
			}
			break;
		}
		// Publishes the filled table; this is the only assignment of the final field.
		strings = (decodedStrings);
		// Must come after the table is filled because it reads an entry of it; getKeys passes the
		// same entry directly as the key store name.
		keyStoreName = strings[45];

	}
	/**
	 * KeyGroupManager singleton accessor.
	 * @param dtConfig the default configuration.
	 * @return The singleton instance of KeyGroupManager.
	 * @throws KLMException If an error occurs initializing the instance.
	 */
	public static synchronized KeyGroupManager getInstance(Config dtConfig, Audit dtAudit, EkmServer2 sparams)
	throws KLMException 
	{

		// Once an instance exists it is returned as is and the new arguments are ignored; call
		// refresh or init to change the settings afterwards.
		if (instance != null) {
			return instance;
		}
		// The method is synchronized on the class, so concurrent first calls still build only one
		// instance.
		instance = new KeyGroupManager(dtConfig, dtAudit, sparams);
		return instance;
	}

	/**
	 * Private, so instances come only from getInstance, which runs init through here.
	 */
	private KeyGroupManager(Config dtConfig, Audit dtAudit, EkmServer2 sparams) throws KLMException
	{
		init(dtConfig, dtAudit, sparams);
	}

	/**
	 * Initialize the key group manager with the given config and audit objects.
	 * @param dtConfig a default configuration.
	 * @param dtAudit a default audit.
	 * @throws KLMException If an error occurs.
	 */
	public void init(Config dtConfig, Audit dtAudit, EkmServer2 sparams) throws KLMException
	{
		// Configuration and audit are both required; a null for either throws before any static
		// field changes, so earlier settings stay in place.
		if (dtConfig == null || dtAudit == null) {
			throw new KLMException(strings[81]);
		}

		// Stored in the static field, so running init again replaces the value for every user of
		// the class.
		com.ibm.tklm.keyserver.ekm.keygroups.KeyGroupManager.dtConfig = dtConfig;
		com.ibm.tklm.keyserver.ekm.keygroups.KeyGroupManager.dtAudit = dtAudit;
		debug = KMSDebug.getInstance();
		// Written through this, but the field is static, so the last init call decides the value
		// for all callers.
		this.sparams = sparams;

		try{
			// A failure to get the facade is printed and wrapped in KLMException, and the exit
			// trace below is then skipped.
			keyManager = KeyManagerFacade.getInstance();
			debug.trace(strings[7], className, strings[80], strings[79]);
		} catch (Exception e) {
			e.printStackTrace();
			throw (new KLMException(e));
		}


		debug.exit(strings[7], className, strings[80]);
	}

	private void loadDefaultKeyStore() throws KLMException
	{
	}

	public KeyStore getDefaultKeyStore() throws KLMException
	{
		return null;
	}

	/**
	 * Check if the group name specified is valid.
	 * @param groupName The group name to check.
	 * @return true when the group is valid, false otherwise.
	 * @throws KLMException If an error occurs.
	 */
	public boolean validateGroup(String groupName, char[] keyStorePass, String deviceType) throws KLMException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
	{
		// A group missing for the device type gives false with an exit trace; otherwise the result
		// comes straight from hasActiveKeyInGroup.
		debug.entry(strings[7], className, strings[83]);

		if (!keyManager.keyGroupExists(groupName, deviceType)) {
			debug.exit(strings[7], className, strings[83], strings[82]);
			return false;
		}

		return keyManager.hasActiveKeyInGroup(groupName, deviceType);
	}

	/**
	 * Validate the format of a key: its algorithm, its class or the length of its encoding.
	 * 
	 * The key does not necessarily exist in the DataStore - or the keystore.
	 * @param key  The key to be validated.
	 * @return true when the key is valid false otherwise.
	 * @throws Exception
	 */
	public boolean validateKey(Key key) throws Exception {
		String method = strings[22];
   
        byte[] b3 = null;

		debug.entry(strings[7], className, method);
		try {
			// A null key is rejected before any configuration is read.
			if (key == null) {
				debug.trace(strings[7], className, method, strings[25]);
				return false;
			}

			// Only secret keys can pass; private or public keys return false without an audit
			// entry.
			if ( !(key instanceof SecretKey) ) {
				return false;
			}

			String keyAlg = key.getAlgorithm();
			debug.trace(strings[7], className, method, strings[28] + keyAlg);

			// The device type name comes from configuration and falls back to a fixed table entry
			// when that setting is absent.
			String devTypeName = (String) dtConfig.get(strings[31]);
			if (devTypeName == null) {
				devTypeName = strings[12];
			}

			debug.trace(strings[7], className, method, strings[34] + devTypeName);
			// For the one device type matched here, acceptance rests only on the algorithm being
			// one of two names; the class and length checks below are never reached for it.
			if (devTypeName.equalsIgnoreCase(strings[9])) {
				debug.trace(strings[7], className, method, strings[17]);
				if (keyAlg.equals(strings[19]) ||
						keyAlg.equals(strings[21]) ) {
					debug.trace(strings[7], className, method, strings[24]);
					return true;
				} else {
					debug.trace(strings[7], className, method, strings[27]);
					return false;
				}           
			}

			try{
				// A key that is an instance of the class named by this entry is accepted at once;
				// if that class can't be loaded, the failure is only traced and the checks below
				// decide.
				Class<?>keyClass = Class.forName(strings[30]);

				if (keyClass.isInstance(key)) {
					debug.trace(strings[7], className, method, strings[32]);
					debug.trace(strings[7], className, method, strings[33]+ key.getFormat());
					return true;
				}
			} catch (ClassNotFoundException cnfe) {
				debug.trace(strings[7], className, method, cnfe);
			} catch (Exception e) {
				debug.trace(strings[7], className, method, e);
			}
			

			// The encoding is read only for keys of this one algorithm; for any other algorithm b3
			// stays null and the key is rejected below.
			if (keyAlg.equals(strings[15])) {
				b3 =key.getEncoded();
			}

	
			// A null b3 covers both a different algorithm and a key whose encoding is unavailable;
			// a PKCS#11 key gets a formatted audit message with a fixed argument, any other key a
			// plain one.
			if (b3 == null) {
				if (key instanceof PKCS11Key) {
					String formatArg = strings[18];
					writeAuditFailEvent(propertyResource.getFormattedString(strings[16], new Object[]{formatArg}));
					return false;
				}
				// Something wrong happened - return false and write a message
				writeAuditFailEvent(propertyResource.getString(strings[20]));
				
				return false;
			}

			// Exactly 32 encoded bytes (256 bits) pass; a 16-byte key, for example, fails and the
			// audit message is formatted with the length 16.
			if ((b3.length == 32)) {
				debug.trace(strings[7], className, method, strings[23]);
				return true;
			} else {
				debug.trace(strings[7], className, method, propertyResource.getString(strings[26]));
				writeAuditFailEvent(propertyResource.getFormattedString(strings[29], new Object[]{b3.length}));
				return false;
			}
			
		} catch (Exception e) {
			// Any exception is printed and the method falls through to false, so callers such as
			// getNextKey see an invalid key rather than an error.
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Get the next KeyGroupEntry object to be served from the key group specified via keyGroupName.
	 * @param keyGroupName The name of the key group to get the next key from.
	 * @param keyStorePass The keystore password (not used).
	 * @return A KeyGroupEntry object to be served for the keyGroup, or null.
	 * @throws KLMException If an error occurs obtaining the key.
	 */
	public KeyGroupEntry getNextKey(String keyGroupName, char[] keyStorePass, String groupType) throws NoKeyToServeException, KLMException
	{
		// The password later handed to getKeyElement comes from the stored server parameters.
		String method = strings[89];
	 
		debug.entry(strings[7], className, method, new Object[] {keyGroupName});
		// Look up the next key in the key group and make sure it is valid to serve;
		// if so, return the key element from the DataStore
		try {
			String keyAlias;

			if (defaultKeyStore() == false) {
				return null;
			}

			KLMKeyGroup kmipKeyGroup = null;

			// A null group name ends the call with null after an exit trace; otherwise the group
			// name also serves as the alias shown in traces until a key is chosen.
			if (keyGroupName != null) {
				keyAlias = keyGroupName;
			} else {
				// The request didn't supply a key or group name.
				debug.exit(strings[7], className, method);
				return null;
			}

			// Get the key group object 
			boolean useKeyGroup = true;
			// The group is looked up by name and group type; when none is found, a trace is
			// written and null is returned at the end.
			kmipKeyGroup = keyManager.getKeyGroup(keyGroupName,groupType);


			if (kmipKeyGroup != null) {
				debug.trace(strings[7], className, method, strings[88] + keyAlias);
				
				// An inactive group returns null at once, before any key is examined.
				useKeyGroup = keyManager.isKeyGroupActive(kmipKeyGroup);

				if (!useKeyGroup) {
					debug.trace(strings[7], className, method, strings[87] + keyAlias);
					return null;
				} else {
					debug.trace(strings[7], className, method, strings[86] + keyAlias);
					
					int keyCount = 0;

					// The size of this ID list bounds the loop below, so the group is asked for at
					// most that many keys; a missing or empty list returns null.
					List<?> tmpKeyList = kmipKeyGroup.getKeyIDs();
					if (tmpKeyList == null || tmpKeyList.size() == 0) {
						// There are no more members in the key group
						// Fail the request and return null
						debug.trace(strings[7], className, method, strings[85] + keyAlias);
						return null;
					}

					boolean isActive = false;
					KLMKey uuid = null;

					// Each turn asks the facade for the group's next active key; the loop ends at
					// the first key whose material validates or after as many turns as the group
					// has IDs. Example: with three IDs and no valid key, three requests are made
					// and null is returned.
					do {
						uuid = keyManager.getNextActiveKey(keyGroupName,groupType);

						if ((uuid != null)) {
							debug.trace(strings[7], className, method, strings[84] + uuid.getAlias());

							// The candidate's alias is looked up in this class's key store; a null
							// result skips validation but still uses up one turn.
							KLMKey[] tmpKValue = APIUtil.getDataStore().lookupKeyByAlias(uuid.getAlias(), keyStoreName);

							if (tmpKValue != null) {
								for (int i = 0; i < tmpKValue.length; i++) {
									// The stored entry's type decides which kind of key material
									// is fetched for the alias, and only the first material
									// returned is validated.
									ObjectType objType = new ObjectType(new ObjectType.ObjectTypeValue(tmpKValue[i].getType()));
									// Get the key material
									ObjectTypes type = objType.getObjectType();
									KLMKey tmpKObj = null;
									KLMKey[] keyMaterials = APIUtil.getDataStore().getKeyMaterialByAlias(uuid.getAlias(), type);
									tmpKObj = keyMaterials[0];
									Key tmpKey = tmpKObj.getKeyMaterial();

									Key key = tmpKey;
									// validateKey never throws, so a bad key only leaves isActive
									// false and the next entry or candidate is tried.
									isActive = validateKey(key);
									if (isActive) {
										// Keeps the alias of the key that passed, replacing the
										// group name held until now.
										keyAlias = uuid.getAlias();
										break;
									}
								}
							}
						}
						// Counts requests, not valid keys, so a null from getNextActiveKey still
						// uses up a turn.
						keyCount++;
					} while (isActive == false &&
							keyCount < tmpKeyList.size() );

					if (!isActive) {
						// Fail to find an active key
						debug.trace(strings[7], className, method, strings[87] + keyAlias);
						return null;
					}
					debug.trace(strings[7], className, method, strings[92] + keyAlias);
					// Builds the entry from the chosen alias; the group name goes in as the
					// identifier for the subject key identifier fallbacks in getKeyElement.
					return getKeyElement(keyAlias, sparams.getPassword(), keyGroupName);

				}
			} else {
				debug.trace(strings[7], className, method, strings[91]);
			}

			debug.exit(strings[7], className, method);
			return null;
		} catch (NoKeyToServeException nk) {
			debug.trace(strings[7], className, method, strings[90]+nk);
			throw nk;
		} catch (Exception e) {
			debug.trace(strings[7], className, method, e);
			throw new KLMException(e.getMessage());
			
		}

	}

	private boolean defaultKeyStore() throws KLMException
	{
		return true;
	}

 	/**
 	 * Get a KeyGroupEntry for the specified alias (certificate alias).
 	 * @param alias The alias to search for the KeyGroupEntry.
 	 * @param keyStorePass The keystore password.
 	 * @return The KeyGroupEntry object (if found), null otherwise.
 	 * @throws NoKeyToServeException  If the serving criteria is not met to serve a key.
 	 * @throws Exception If an error occurs looking up the key.
 	 */
	public KeyGroupEntry getKey(String alias, char[] keyStorePass, String type) throws KLMException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, NoKeyToServeException, Exception {
		// Passes no device, so the DS5K access check in the four-argument form never runs for
		// these calls.
		return getKey(alias, keyStorePass, type, null);
	}
 	/**
 	 * Get a KeyGroupEntry for the specified alias (certificate alias).
 	 * @param alias The alias to search for the KeyGroupEntry.
 	 * @param keyStorePass The keystore password.
 	 * @param type The device type name.
 	 * @param device The requesting device, may be null.
 	 * @return The KeyGroupEntry object (if found), null otherwise.
 	 * @throws NoKeyToServeException  If the serving criteria is not met to serve a key.
 	 * @throws Exception If an error occurs looking up the key.
 	 */
	public KeyGroupEntry getKey(String alias, char[] keyStorePass, String type, KLMDevice device) throws KLMException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, NoKeyToServeException, Exception {
		String method = strings[65];
		String[] splitStr;
		KLMKey kmipKey = null;
		Key key = null;

		try {

			debug.entry(strings[7], className, method, new Object[] {alias, type});

			if (defaultKeyStore() == false) {
				return null;
			}

			// The name is tried first as a key group: an entry found that way is returned at once,
			// a refusal propagates, and any other failure is traced so the alias lookup below
			// takes over.
			try {
					KeyGroupEntry tke = getNextKey(alias,keyStorePass, type);
					if (tke != null) {
						return tke;
					}
				
			} catch (NoKeyToServeException e) {
				throw e;
			} catch (Exception e) {
				debug.trace(strings[7], className, method, e);
			}

			// Map the given alias or subject key identifier to the alias
			// of the stored key in order to get the actual key material
			String alias0 = alias;
			// Resolves the name to a stored alias: used as is when a key has that alias, otherwise
			// tried as an X.509 extension SKI and then as a SHA-1 public key SKI, with the X.509
			// value cleared so the second lookup matches only on the SHA-1 value.
			KLMKey[] tmpKValue = APIUtil.getDataStore().lookupKeyByAlias(alias, keyStoreName);
			if (tmpKValue != null) {
				alias0=alias;
			} else {
				kmipKey = new KLMKey();
				kmipKey.setX509ExtSKI(alias);
				alias0 = APIUtil.getDataStore().getAliasBySKI(kmipKey);
				if (alias0 == null) {
					// Try again with the SHA1 public key
					kmipKey.setX509ExtSKI(null);
					kmipKey.setSha1PubKeySKI(alias);
					alias0 = APIUtil.getDataStore().getAliasBySKI(kmipKey);
				}
			}

			// When nothing matches, the original name is kept, so the lookups below use it and may
			// still find nothing.
			if (alias0 == null) {
				alias0 = alias;
				debug.trace(strings[7], className, method, strings[68] + alias + strings[48]);
			}

			KLMCertificate cert = new KLMCertificate();
			CertificateOperationService certOpInterface = ServiceFactory.getCertOperationService();

			cert.setAlias(alias0);
			
			// The certificate and key searches, and the device type updates below, run as the
			// server subject, not as the caller.
			Subject sub = ContextManagerFactory.getInstance().getServerSubject();

			// Get the KLM object with the server subject for deviceType checking and/or flipping
			Collection<KLMCertificate> klmCertList = (Collection<KLMCertificate>)ContextManagerFactory.getInstance().runAsSpecified(sub, new SearchPrivateKeyCertificatesAction(this, certOpInterface, cert));
			
			DeviceService devOpInterface = ServiceFactory.getDeviceService();
	
			// With no private-key certificate for the alias, keys with that alias are searched
			// instead so that symmetric keys can be served.
			if (klmCertList == null || klmCertList.size() == 0) {
				// if a certificate is not found in the database, try a key (this is to support symmetric keys).
				KLMKey ks = new KLMKey();
				KeyOperationService keyInterface = ServiceFactory.getKeyOperationService();
				ks.setAlias(alias0);

				Collection<KLMKey> klmKeyList = (Collection<KLMKey>)ContextManagerFactory.getInstance().runAsSpecified(sub, new SearchKeysAction(this, keyInterface, ks));
				
				if (klmKeyList != null && klmKeyList.size() != 0) {
					// Only the first key found is checked, because every pass ends with the break.
					for (Iterator ite = klmKeyList.iterator(); ite.hasNext(); ) {
						KLMKey keySlot = (KLMKey) ite.next();
						int devType = keySlot.getDeviceType();
						
						debug.trace(strings[7], className, method, strings[58] + keySlot.getAlias() + strings[54] + devType);
						
						KLMDeviceType devTypeObj = devOpInterface.lookupDeviceType(null, type);
						
						// A key whose device type is still UNKNOWN takes the requested type when
						// served; the update carries only the UUID and new type, and the local
						// copy is changed too so the comparison below sees the new value.
						if (devType == KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal() && devTypeObj != null) {
							// Set the keySlot device type to the requested device type.
							KLMKey newKey = new KLMKey();
							newKey.setUUID(keySlot.getUUID());
							newKey.setDeviceType(devTypeObj.getInstanceId());
							
							// Keep the local object in step with the update
							keySlot.setDeviceType(devTypeObj.getInstanceId());
							
							// Perform a flip
							ContextManagerFactory.getInstance().runAsSpecified(sub, new UpdateKeyAction(this, keyInterface, newKey));

							devType = keySlot.getDeviceType();
						}

						// For device types whose base family is DS5K, and only when a device was
						// supplied, group membership and peering rules are checked before the type
						// comparison; a refusal throws NoKeyToServeException.
						if (devTypeObj != null && devTypeObj.getBaseDeviceFamily() == KLMDeviceType.DefaultDeviceType.DS5K.ordinal() && 
								device != null) {
							// Check key names and aliases to ensure key is good to serve
							// to the given storage drive.
							
							checkDS5KKeyAccess( device, keySlot);
							
						}
						
						// A key bound to another device type is refused; CONFLICTED keys pass, and
						// so does any key when the requested type name is unknown, because then
						// devTypeObj is null.
						if (devTypeObj != null &&
								devType != KLMDeviceType.DefaultDeviceType.CONFLICTED.ordinal() &&
								devType != devTypeObj.getInstanceId()) {
							// Not served to this group of devices!
							throw new NoKeyToServeException(strings[57]);
						}
						
						break;
					}
				}
			} else {
				// Same first-entry check for certificates, but without the DS5K access check.
				for (Iterator ite = klmCertList.iterator(); ite.hasNext(); ) {
					KLMCertificate certSlot = (KLMCertificate) ite.next();
					int devType = certSlot.getDeviceType();
					
					debug.trace(strings[7], className, method, strings[51] + certSlot.getAlias() + strings[54] + devType);
					
					KLMDeviceType devTypeObj = devOpInterface.lookupDeviceType(null, type);

					// Example: a certificate stored as UNKNOWN and requested for a type with
					// instance id 5 is updated to 5 and then passes the comparison below.
					if (devType == KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal() && devTypeObj != null) {
						// Set the certSlot device type to the requested device type.
						KLMCertificate newCert = new KLMCertificate();
						newCert.setUUID(certSlot.getUUID());
						newCert.setDeviceType(devTypeObj.getInstanceId());
						
						// Keep the local object in step with the update
						certSlot.setDeviceType(devTypeObj.getInstanceId());
						
						ContextManagerFactory.getInstance().runAsSpecified(sub, new UpdateCertificateAction(this, certOpInterface, newCert));
						
						devType = certSlot.getDeviceType();
					}
					if (devTypeObj != null &&
							devType != KLMDeviceType.DefaultDeviceType.CONFLICTED.ordinal() &&
							devType != devTypeObj.getInstanceId()) {
						// Not served to this group of devices!
						throw new NoKeyToServeException(strings[57]);
					}
					
					break;
				}
			}

			debug.trace(strings[7], className, method, strings[60] + alias0);
			// Key material for the resolved alias is taken as a private key first, then as a
			// symmetric key; only the first material entry is used.
			tmpKValue = APIUtil.getDataStore().getKeyMaterialByAlias(alias0, ObjectTypes.PRIVATE_KEY);

			if (tmpKValue == null) {
				tmpKValue = APIUtil.getDataStore().getKeyMaterialByAlias(alias0, ObjectTypes.SYMMETRIC_KEY);
			}

			if (tmpKValue != null) {
				// Found matching key material
				key = tmpKValue[0].getKeyMaterial();
			}


			// The SKI fallbacks use the name as requested, not the resolved alias, because the
			// request may itself carry an identifier.
			if (key == null) {
				// Fall back to a lookup by the X.509 extension SKI
				debug.trace(strings[7], className, method, strings[62]);
				KLMKey tmpKey = new KLMKey();
				tmpKey.setX509ExtSKI(alias);
				KLMKey k0 = APIUtil.getDataStore().getKeyMaterialBySKI(tmpKey);
				if (k0 != null) {
					key = k0.getKeyMaterial();
				}
			}


			if (key == null) {
				// Fall back to a lookup by the SHA1 public key SKI
				debug.trace(strings[7], className, method, strings[64]);
				KLMKey tmpKey = new KLMKey();
				tmpKey.setSha1PubKeySKI(alias);
				KLMKey k0 = APIUtil.getDataStore().getKeyMaterialBySKI(tmpKey);
				if (k0 != null) {
					key = k0.getKeyMaterial();
				}
			}


			// Without a key store entry for the resolved alias nothing is served and null is
			// returned, even if key material was found above.
			tmpKValue = APIUtil.getDataStore().lookupKeyByAlias(alias0, keyStoreName);
			if (tmpKValue != null ) {
				// A key exists for the alias
				boolean symKeyFound = true;
				debug.trace(strings[7], className, method, strings[67]);
				KLMCertificate cert0 = null;
				java.security.cert.Certificate pubK[] = null;
				X509Certificate xc509_1 = null;
				Provider p0 = null;

				// Certificate material is optional; without it the entry carries no certificate.
				cert0 = APIUtil.getDataStore().getCertificateMaterialByAlias(alias0);
				if (cert0 != null) {
					xc509_1 = cert0.getCertificateMaterial();
				}

				try {
					// Look up the certificate for the alias provided
					KLMCertificate c0 = APIUtil.getDataStore().lookupCertificateByAlias(alias0, keyStoreName);

					// Get the key material for the given alias
					KLMKey[] cks = APIUtil.getDataStore().getKeyMaterialByAlias(alias0, ObjectTypes.PRIVATE_KEY);

					// An alias that has a certificate but no private key, or whose key uses one of
					// the two algorithms listed below, is marked as not symmetric, which limits
					// how the identifier is derived.
					if (c0 != null && cks == null) {
						debug.trace(strings[7], className, method, strings[47]);
						symKeyFound = false;
					} else if( APIUtil.getDataStore().lookupKeyByAlias(alias0, keyStoreName) != null) {

						try {
							String a0 = alias0;

							// Repeats the material lookup with the same order as above: private
							// key first, then symmetric key.
							cks = APIUtil.getDataStore().getKeyMaterialByAlias(a0, ObjectTypes.PRIVATE_KEY);

							if (cks == null) {
								cks = APIUtil.getDataStore().getKeyMaterialByAlias(a0, ObjectTypes.SYMMETRIC_KEY);
							}

							if (cks != null) {
								Key privK0 = cks[0].getKeyMaterial();

								if (privK0.getAlgorithm().equals(strings[50]) ||
										privK0.getAlgorithm().equals(strings[53])) {
									debug.trace(strings[7], className, method, strings[56]);
									symKeyFound = false;
								}
							}

						} catch (Exception e) {
							debug.trace(strings[7], className, method, e.getMessage());
							// Inner failures become KeyStoreException, which the outer catch turns
							// into a KLMException carrying only the message.
							throw new KeyStoreException(e.getMessage());
						}
					}
				} catch (Exception e0) {
					debug.trace(strings[7], className, method, e0);
					throw new KLMException(e0.getMessage());
				}

				// The creation date comes from the first key store entry for the resolved alias.
				Date creationDate = APIUtil.getDataStore().lookupKeyByAlias(alias0, keyStoreName)[0].getInitialDate();

				String uuid = "";
				String asn_1="";
				String shortId = "";

				// The identifier is derived from the alias parts and stays empty when no rule
				// below matches.
				splitStr = parseName(alias0);

				// Five-part aliases whose second and fourth parts match fixed tokens take their
				// identifier from the fifth part: 24 characters are uppercased, longer parts are
				// cut to 24 first, and parts of exactly 21 or at most 12 characters are converted
				// with toBytes12 and hex encoded. Example: a 30-character part keeps its first 24
				// characters.
				if (splitStr.length == 5 && symKeyFound == true) {
					if (splitStr[1].equalsIgnoreCase(strings[59]) && splitStr[3].equalsIgnoreCase(strings[61])) {
						try {
						if (splitStr[4].length() == 24) {
							uuid = splitStr[4].toUpperCase();
						} else if (splitStr[4].length() > 24) {
							uuid = splitStr[4].substring(0,24).toUpperCase();
						} else {
							// Lengths 13 to 20, 22 and 23 reach the throw; 21 and anything up to
							// 12 go on to the conversion.
							if (splitStr[4].length() != 21 && splitStr[4].length() > 12) {
								throw new KeyStoreException(strings[63]);
							}
							shortId = splitStr[4];
							asn_1 = TKLMUtil.byteArrayToHexString(DeviceMessageHandler.toBytes12(shortId));
							if (asn_1 != null) {
								uuid = asn_1.toUpperCase();
							}
						}
						} catch (Exception e) {
							debug.trace(strings[7], className, strings[66], e.getMessage());
							throw new KeyStoreException(e.getMessage());
						}
					}
				} else {
					// && binds tighter than ||, so a first part of at most 12 characters is
					// converted even when symKeyFound is false, while a 21-character part is
					// converted only when symKeyFound is true.
					if (symKeyFound == true && splitStr[0].length() == 21 || splitStr[0].length() <= 12) {
						uuid = TKLMUtil.byteArrayToHexString(DeviceMessageHandler.toBytes12(splitStr[0]));
					}
				}

				// The entry keeps the requested name and the resolved alias separately; the
				// provider and certificate chain are null.
				KeyGroupEntry ks0 = new KeyGroupEntry(p0, xc509_1, pubK, alias, false, key, false, true, creationDate, alias0, uuid);

				debug.exit(strings[7], className, strings[46] + alias0 + strings[49] + uuid);
				return ks0;
			} else {
				// No key or certificate found
				debug.trace(strings[7], className, method, strings[52] + alias0 +  strings[55]);
				debug.exit(strings[7], className, method);
				return null;
			}
		} catch (Exception e1) {
			debug.trace(strings[7], className, method, e1);
			throw e1;
		}
	}

	/**
	 * Initiate a refresh on the key group manager.
	 * @param dtConfig The Config object - May be null  (null values will be ignored).
	 * @param dtAudit The Audit object - May be null (null values will be ignored).
	 * @throws KLMException If an exception occurs.
	 */
	public void refresh(Config dtConfig, Audit dtAudit) throws KLMException
	{
		debug.entry(strings[7], className, strings[69]);
		// Null arguments keep the current values, so one of the two can be replaced alone.
		if (dtConfig != null) {
			com.ibm.tklm.keyserver.ekm.keygroups.KeyGroupManager.dtConfig = dtConfig;
		}
		if (dtAudit != null) {
			com.ibm.tklm.keyserver.ekm.keygroups.KeyGroupManager.dtAudit  = dtAudit;
		}
		
		// The entry trace above already needs debug, so refresh relies on init having run.
		debug = KMSDebug.getInstance();
		debug.exit(strings[7], className, strings[69]);
	}

	/**
	 * Generically hashes.
	 * @param algorithm The hashing algorithm to use.
	 * @param data  The data to hash.
	 * @param offSet The offset for the data to hash.
	 * @param len  The length of the data to hash.
	 * @return The hash of the input.
	 * @throws KLMException If no digest is available for the algorithm.
	 */
	public byte[] hash(String algorithm, byte[] data, int offSet, int len) throws KLMException {
		debug.entry(strings[7], className, strings[73]);

		MessageDigest md = null;

		try {
			// The digest comes from the provider named by Crypto first; any failure there falls
			// back to the default provider lookup, and a KLMException wrapping the first failure
			// is thrown only when that lookup also lacks the algorithm.
			md = MessageDigest.getInstance(algorithm,Crypto.getStaticProviderName());
		} catch (Exception e) {
			debug.trace(strings[72], className, strings[73], strings[71] + e.getMessage());
			try {
				md = MessageDigest.getInstance(algorithm);
			} catch (NoSuchAlgorithmException e1) {
				debug.exit(strings[72], className, strings[73], strings[70] + e1.getMessage());
				throw new KLMException(e);
			}
		}

		// Hashes len bytes starting at offSet; for example, offSet 4 and len 16 digest bytes 4 to
		// 19.
		md.update(data,offSet,len);
		byte[] digest = md.digest();
		debug.exit(strings[7], className, strings[73]);
		return digest;
	}

	/**
	 * Builds the entry for a chosen key alias; the third parameter is used only as the identifier
	 * for the SKI lookups.
	 */
	private KeyGroupEntry getKeyElement(String keyGroupName, char[] keyStorePass, String uuid) throws KLMException {
		String method = strings[41];
		debug.entry(strings[7], className, strings[41], new Object[] {keyGroupName});

		Key key = null;

		if (defaultKeyStore() == false) {
			return null;
		}

		String asn_1 = "";

		// The returned identifier comes from the name: a five-part name with a fifth part of 24 or
		// more characters gives its first 24 uppercased, a fifth part of exactly 21 is uppercased,
		// converted with toBytes12 and hex encoded, and any other name is converted whole.
		String[] splitStr = parseName(keyGroupName); 
		if (splitStr.length == 5 &&
				splitStr[4].length() >= 24) {
			asn_1 = splitStr[4].substring(0,24).toUpperCase();
		} else if (splitStr.length == 5 &&
				splitStr[4].length() == 21) {
			asn_1 = TKLMUtil.byteArrayToHexString(DeviceMessageHandler.toBytes12(splitStr[4].toUpperCase()));
		} else {
			asn_1 = TKLMUtil.byteArrayToHexString(DeviceMessageHandler.toBytes12(keyGroupName));
		}

		debug.trace(strings[7], className, strings[41], strings[39] + asn_1);

		// Try to find the key in the DataStore
		try {
			// With no key store entry for the name, the method returns null before any material is
			// read.
			KLMKey [] tmpKValue = APIUtil.getDataStore().lookupKeyByAlias(keyGroupName, keyStoreName);
			if (tmpKValue==null) {
				debug.trace(strings[7], className, strings[41], strings[40] + keyGroupName);
				debug.exit(strings[7], className, strings[41]);
				return null;
			}
			debug.trace(strings[7], className, strings[41], strings[44]);
			Provider p0 = null;
			KLMCertificate cert0 = null;
			java.security.cert.Certificate pubK[] = null;
			X509Certificate xc509_1 = null;

			cert0 = APIUtil.getDataStore().getCertificateMaterialByAlias(keyGroupName);
			if (cert0 != null) {
				xc509_1 = cert0.getCertificateMaterial();
			}
			try {
				// Private key material is preferred, then symmetric; the SKI lookups run only when
				// neither exists.
				tmpKValue = APIUtil.getDataStore().getKeyMaterialByAlias(keyGroupName, ObjectTypes.PRIVATE_KEY);

				if (tmpKValue == null) {
					tmpKValue = APIUtil.getDataStore().getKeyMaterialByAlias(keyGroupName, ObjectTypes.SYMMETRIC_KEY);
				}
				if (tmpKValue != null) {
					key = tmpKValue[0].getKeyMaterial();
				}
				debug.trace(strings[7], className, method, strings[43] + keyGroupName);
				if (key == null) {
					// Try looking up with the X.509 extension SKI
					KLMKey tmpKey = new KLMKey();
					tmpKey.setX509ExtSKI(uuid);
					KLMKey k0 = APIUtil.getDataStore().getKeyMaterialBySKI(tmpKey);
					if (k0 != null) {
						key = k0.getKeyMaterial();
					}
				}
				if (key == null) {
					// Try looking up with the SHA1 public key SKI
					KLMKey tmpKey = new KLMKey();
					tmpKey.setSha1PubKeySKI(uuid);
					tmpKey.setX509ExtSKI(null);
					KLMKey k0 = APIUtil.getDataStore().getKeyMaterialBySKI(tmpKey);
					if (k0 != null) {
						key = k0.getKeyMaterial();
					}
				}

			} catch (Exception e0) {
				// Any failure while reading material becomes a KLMException with a fixed message,
				// without the cause.
				throw new KLMException(strings[42]);
			}

			// The creation date comes from the first key store entry for the name.
			Date creationDate = APIUtil.getDataStore().lookupKeyByAlias(keyGroupName, keyStoreName)[0].getInitialDate();

			// Here the resolved-alias slot is empty and the derived identifier goes in as the
			// entry's id.
			KeyGroupEntry ks0 = new KeyGroupEntry(p0, xc509_1, pubK, keyGroupName, false, key, false, true, creationDate, "", asn_1);

			debug.exit(strings[7], className, strings[41]);
			return ks0;
		} catch (Exception e) {
			// The outer catch wraps every failure, including the KLMException from above, in a new
			// KLMException.
			throw new KLMException(e);
		}
	}


	/**
	 * Find all the keys that have names that start with the given alias.
	 * @param alias The keystore alias for the given request.
	 * @param keyStorePass The keystore password (not used).
	 * @return a Collection of all the keys - that have a name that starts with the given alias.
	 * @throws Exception If a error occurs locating the keys.
	 */
	public Collection<KeyGroupEntry> getKeys(String alias, char keyStorePass[], String type) throws KLMException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException, NoKeyToServeException, Exception {
		String method = strings[76];
		Collection<KeyGroupEntry> keyList = null;

		try {
			debug.entry(strings[7], className, method, new Object[] {alias, type});

			// Only device types whose base family is TS3592 are listed; an unknown type name or
			// any other family returns null, not an empty collection.
			KLMDeviceType devTypeObj = ServiceFactory.getDeviceService().lookupDeviceType(null, type);

			if (devTypeObj != null) {
				if (devTypeObj.getBaseDeviceFamily() != KLMDeviceType.DefaultDeviceType.TS3592.ordinal()) {
					// The device type specified is not supported
					debug.exit(strings[75], className, method, strings[74]);
					return null;
				}

				// Certificates are chosen by device type instance id, key store and alias prefix;
				// the key store entry here is the same one that keyStoreName holds.
				Collection<KLMCertificate> certs = APIUtil.getDataStore().searchCertificatesByDeviceTypeAndAliasPrefix(devTypeObj.getInstanceId(),strings[45],alias);

				keyList = new ArrayList<KeyGroupEntry>();

				if (certs != null && certs.size() != 0) {
					Iterator<KLMCertificate> iter = certs.iterator();
					while (iter.hasNext()) {
						KLMCertificate c0 = iter.next();
						X509Certificate xc509_1 = c0.getCertificateMaterial();
						String aliasName = c0.getAlias();
						// Get the key material for the given alias
						KLMKey[] cks = APIUtil.getDataStore().getKeyMaterialByAlias(aliasName, ObjectTypes.PRIVATE_KEY);
						Key priK = null;
						// Certificates without private key material are skipped, so the list can
						// be shorter than the search result, or empty.
						if (cks != null) {
							priK = cks[0].getKeyMaterial();
							debug.trace(strings[7], className, method, strings[78] + aliasName);
							// These entries have no provider, chain, creation date or identifier;
							// the certificate alias fills both name slots.
							KeyGroupEntry ks0 = new KeyGroupEntry(null, xc509_1, null, aliasName, false, priK, false, true, null, aliasName, "");
							keyList.add(ks0);
						}
					}
				}
			}
		} catch (Exception e) {
			debug.trace(strings[7], className, method, e);
			throw e;
		}

		// The exit trace reports zero when no list was built.
		debug.exit(strings[75], className, method, strings[77] + (keyList == null ? 0 : keyList.size()));

		return keyList;
	}



	/**
	 * Split a name at COMPLEX_SEPARATOR_STR; a separator preceded by '\' is kept
	 * as part of the name and the backslash is dropped.
	 * @param param1 The name to split.
	 * @return The non-empty parts of the name.
	 */
	protected static String[] parseName( String param1 )
	{
		String[] array = null;
		// Parts are collected in order, and the array gets one slot for each non-empty part.
		Vector<String> vec = new Vector<String>();
		String temp = param1;
		int j = 0;
		char separator = COMPLEX_SEPARATOR_STR;

		int i = 0;
		while ( i < temp.length() ) {
			// Example: a\:b:c gives the two parts a:b and c, because the escaped separator stays
			// in the text and only the backslash is removed.
			if ( temp.charAt( i ) == separator ) {
				if ( (i > 0) && (temp.charAt( i - 1 ) == '\\') ) {
					// Drop the escape and look at the same position again
					temp = temp.substring( 0, i - 1 ) + temp.substring( i, temp.length() );
					continue;
				}
				// Empty parts from leading, trailing or doubled separators are dropped: ::a::b:
				// gives a and b.
				if ( j < i ) vec.addElement( temp.substring( j, i ) );
				// j marks where the next part starts, just past this separator.
				j = i +
				1;
			}
			i++;
		}

		// Adds the text after the last separator; an empty input gives an empty array.
		if ( (i == temp.length()) && (j < i) )
			vec.addElement( temp.substring( j, i ) );

		array = new String[vec.size()];
		vec.copyInto( array );

		return array;

	}


	/**
	 * Write an audit failure event.
	 * @param auditStr The payload for the audit entry.
	 */
	void writeAuditFailEvent( String auditStr )
	{
		try
		{
			// A null message is recorded as empty text.
			if ( auditStr == null ) {
				auditStr = "";
			}

			// An event is recorded only when auditing is on for this category; a KLMException from
			// the check or the recording is swallowed, so a failed audit never changes a
			// validation result.
			if ( dtAudit.isOn( strings[38], strings[37] ) )
			{
				Runtime_Event auditEvent = new Runtime_Event( this, strings[36], auditStr, false );
				dtAudit.record( auditEvent );
			}
		} catch ( KLMException ex ) {
			// Nothing to do here
		}
	}

	public void updateLastKeyServed(String groupName, String keyAlias, int ordinalServed) throws KLMException {
		// Records in the facade which member of the group was last served and its ordinal, for
		// this class's key store.
		keyManager.updateGroupLastMember(groupName, keyAlias, ordinalServed, keyStoreName);
	}

	private void checkDS5KKeyAccess(KLMDevice device, KLMKey keySlot) throws KLMException, Exception {
		/* Check that the key may be served to the given storage drive: unless the
		 * device type attributes say otherwise, the key must be a member of the
		 * device's group and, if required, the drive must be a peered machine.
		 */
		
		GroupServiceImpl grpInterface = null;
		
		// The device's serial number is the name used to look up its stored device entry.
		String hostname = device.getSerialNumber();
		
		DeviceService devOpInterface = ServiceFactory.getDeviceService();
		
		Subject sub = ContextManagerFactory.getInstance().getServerSubject();
		// Run the lookups with the server subject
		KLMDevice devObj = (KLMDevice) ContextManagerFactory.getInstance().runAsSpecified(sub, new GetDeviceEntryAction(this, devOpInterface, hostname));

		// The stored entry's device type, not the requested one, picks the attribute set consulted
		// below.
		int dType = devObj.getDeviceType();

		Properties devTypeProps = (Properties) ContextManagerFactory.getInstance().runAsSpecified(sub, new GetDeviceTypeAttributesAction(this, devOpInterface, dType));

		String defaultValue = null;
		
		String theKey = strings[8];

		if (devTypeProps != null) {
			defaultValue = devTypeProps.getProperty(theKey);			
		}

		debug.trace(strings[7], className, strings[6], strings[5] + defaultValue);

		// The membership rules apply unless this property is present and equal to a fixed table
		// value; a missing property or attribute set means the rules apply.
		if (defaultValue == null || !strings[12].equals(defaultValue)) {

			// The key group checked is the one named by the device's symmetric alias, and
			// membership is tested with the key's UUID.
			String peeredKSName = devObj.getSymAlias();
			String certUUID = keySlot.getUUID();
			
			grpInterface = new GroupServiceImpl();
			KLMGroup klmGroup = new KLMGroup();
			klmGroup.setGroupName(peeredKSName);
			klmGroup.setType(GROUP_TYPE.KEY.getGroupType());

			klmGroup = grpInterface.getGroup(null, klmGroup);
			
			// A missing group refuses the key with NoKeyToServeException, so a device whose group
			// is gone gets no key.
			if (klmGroup == null) {
				// The group is missing from the system - this is a configuration failure
				debug.trace(strings[7], className, strings[6], strings[2] + peeredKSName + strings[1]);
				throw new NoKeyToServeException(strings[2] + peeredKSName + strings[1]);
			}
			
			boolean isMember = grpInterface.memberExists(certUUID, klmGroup.getUuid());
			
			if (!isMember) {
				// The key is not in the device's group; refuse to serve it
				debug.trace(strings[7], className, strings[6], strings[4] + hostname + strings[3] + keySlot.getAlias());
				throw new NoKeyToServeException(strings[4] + hostname + strings[3] + keySlot.getAlias());
			}
			
			// A second device type property decides whether the drive's machine affinity is
			// checked as well.
			theKey = strings[0];

			String devTypeSpecificProp = null;
			if (devTypeProps != null) {
				devTypeSpecificProp = devTypeProps.getProperty(theKey);
			}
			debug.trace(strings[7], className, strings[6], strings[14] + devTypeSpecificProp);

			// Only when that property matches a fixed value, ignoring case, is the drive's WWN
			// checked for affinity with the stored device entry; a false result refuses the key.
			if (strings[9].equalsIgnoreCase(devTypeSpecificProp)) {

				String drvWwpn = device.getWwn();

				Boolean isMachineAffinity = (Boolean) ContextManagerFactory.getInstance().runAsSpecified(sub, new IsMachineAffinityAction(this, devObj, drvWwpn));
				debug.trace(strings[13], className, strings[6], strings[11] + isMachineAffinity);
				if(!isMachineAffinity) {
					// The drive is not a peered machine for this device
					debug.trace(strings[7], className, strings[6], strings[4] + hostname + strings[10] + drvWwpn);
					throw new NoKeyToServeException(strings[4] + hostname + strings[10] + drvWwpn);
				}
			}
		}
	}
}
