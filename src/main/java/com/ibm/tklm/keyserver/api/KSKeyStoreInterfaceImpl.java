/*
 * Adapts key-store entry operations onto a ShadowKeyStore kept for each key store that the
 * EkmServer2 singleton knows by name. Most public operations follow one path: reject null
 * arguments, look the KeyStore up by name, fail if it is absent, get the shadow through
 * getShadowKeyStore, then read or change the shadow. The synchronized methods that change entries
 * write to disk only when save is true. They first try shadow.store and fall back to store(), and
 * on a failed write they undo the change by deleting the entry and/or reloading the key store. The
 * static keystoreIsCurrent flag links keystoreChanged to the next getShadowKeyStore call, and
 * failures reach callers as KLMException.
 */
package com.ibm.tklm.keyserver.api;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.keystore.ShadowKeyStore;
import com.ibm.tklm.common.keystore.ShadowKeyStoreFactory;
import com.ibm.tklm.common.ksinterface.KSKeyStoreInterface;
import com.ibm.tklm.common.nls.PropertyResource;
import com.ibm.tklm.common.vobjects.KLMCertificate;
import com.ibm.tklm.common.vobjects.KLMKey;
import com.ibm.tklm.common.vobjects.KLMKeyStore;
import com.ibm.tklm.common.vobjects.kmip.enums.AlgorithmType;
import com.ibm.tklm.keyserver.ekm.EkmServer2;

import java.io.IOException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * 
 * Interface for key/certificate store functions.
 * 
 */
public class KSKeyStoreInterfaceImpl extends KSKeyStoreInterface {

	// text table, decoded once at class load and looked up by index
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Shared by every instance. keystoreChanged clears it, and getShadowKeyStore sets it back
	 * after pushing the live KeyStore into the shadow, so that push happens once per change.
	 */
	static boolean keystoreIsCurrent = true;
	static boolean initd = false;

	/**
	 * One shared trace logger. Each trace call passes CLASSNAME and a per-method name so entries
	 * can be told apart.
	 */
	static KMSDebug debug = KMSDebug.getInstance();
	final static String CLASSNAME =KSKeyStoreInterfaceImpl.class.getName(); 

	/**
	 * Static initializers run in textual order, so STRINGS is already filled when this line reads
	 * index 63. Declaring pr above STRINGS would make this line fail with a NullPointerException
	 * during class initialization.
	 */
	private static PropertyResource pr = new PropertyResource(STRINGS[63]);

	// XORs each character with a repeating five-value mask
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask is picked by position mod 5, so indexes 0, 5 and 10 all get 20, and index 7
			// gets 105 because 7 % 5 = 2.
			switch (i % 5) {
				case 0:
					mask = 20;
					break;
				case 1:
					mask = 46;
					break;
				case 2:
					mask = 105;
					break;
				case 3:
					mask = 119;
					break;
				default:
					mask = 53;
					break;
			}
			// XOR is its own inverse, so running decode on its own output returns the input. Every
			// mask is below 128, so only the low seven bits of each char change.
			chars[i] = (char) (chars[i] ^ mask);
		}
		// Interned, so equal entries in the table share one String instance.
		return new String(chars).intern();
	}

	/**
	 * No key store is opened here. Every operation below looks up its store by name on each call.
	 */
	public KSKeyStoreInterfaceImpl() throws KLMException {
		super();
		init();
	}

	private void init() throws KLMException {
		final String method=STRINGS[61];
	}
	
	/**
	 * The answer comes from the shadow, not from the KeyStore directly. Any failure, including the
	 * KLMException thrown for an unknown store, is caught below and rethrown as a new KLMException
	 * that carries only the message.
	 */
	public boolean containsEntry(String ksName, String alias) throws KLMException {

		final String method = STRINGS[8];
		debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[3] + ksName + STRINGS[9] + alias);


		if (ksName == null || alias == null) {
			debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[6]);
			throw new KLMException(STRINGS[5]);	
		}

		EkmServer2 kms = null;
		try {
			kms = EkmServer2.getInstance();
			KeyStore keyStoreObj = kms.getKeyStoreObj(ksName);
			if (keyStoreObj == null) {
				debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[7]);
				throw new KLMException(STRINGS[5]);
			}
			ShadowKeyStore shadow = getShadowKeyStore(ksName);
			return shadow.containsAlias(alias);
		}
		catch (Exception ex) {
			debug.trace(STRINGS[4],CLASSNAME, method, ex);
			throw new KLMException(ex.getMessage());
		}
	}

	/**
	 * Removes one alias and, when save is true, writes the store using passwd. If the write fails,
	 * the in-memory store is reloaded so the removal does not stay in memory only.
	 */
	public synchronized void deleteEntry(String ksName, String alias,
			char[] passwd, boolean save) throws KLMException {
		
		final String method = STRINGS[38];
		debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[3] + ksName + STRINGS[9] + alias);

		if (ksName == null || alias == null || passwd == null) 
		{
			debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[6]);
			throw new KLMException(STRINGS[5]);	
		}
		
		try {
			
			EkmServer2 kms = EkmServer2.getInstance();
			KeyStore keyStoreObj = kms.getKeyStoreObj(ksName);
			ShadowKeyStore shadowObj = getShadowKeyStore(ksName);
			
			// key stores of these two types are reloaded before the entry is removed
			 if ((keyStoreObj.getType().equalsIgnoreCase(STRINGS[37])) || 
					 (keyStoreObj.getType().equalsIgnoreCase(STRINGS[36]))) 
			{
				 debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[35] );
				kms.reloadKeyStore(ksName, passwd);
			}
			
			if (keyStoreObj == null) {
				debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[7]);
				throw new KLMException(STRINGS[5]);
			}
			
			// Only the shadow changes here. The removal reaches disk only through the save branch
			// below.
			shadowObj.deleteEntry(alias);
			
			try {
				// A false result from shadow.store means the shadow did not write, so store()
				// writes through EkmServer2.storeKeyStore instead.
				if (save) {
					if (!shadowObj.store(ksName, passwd))
						this.store(ksName, passwd);
				}
			} catch (IOException ex) {
				// Reloading discards the removal that could not be saved. The original IOException
				// is rethrown whether or not the reload succeeds, and the outer catch then turns
				// it into a KLMException.
				try
                { 
                    // roll back
                    kms.reloadKeyStore(ksName, passwd);
                } 
                catch (Exception ex1)
                {
                    debug.trace(STRINGS[4],CLASSNAME, method, ex1);
                    throw ex;
                }
                throw ex;
			} catch (Exception ex) 
			{
				// For any other failure the reload also runs. If the reload fails too, the
				// reload's message is thrown instead of the original one.
				try
                { 
                    // roll back
                    kms.reloadKeyStore(ksName, passwd);
                } 
                catch (Exception ex1)
                {
                    debug.trace(STRINGS[4],CLASSNAME, method, ex);
                    throw new KLMException(ex1.getMessage());
                }
				throw new KLMException(ex.getMessage());
			}
			
		}
		catch (Exception ex) {
			// Every exception escapes as a KLMException carrying only the message, including the
			// IOException rethrown above, so no IOException leaves this method.
			debug.trace(STRINGS[4],CLASSNAME, method, ex);
			throw new KLMException(ex.getMessage()); 
		}
	}

	/**
	 * Works like deleteEntry over a list. All aliases are removed from the shadow first, then one
	 * save covers the whole batch. An empty vector removes nothing but still saves when save is
	 * true.
	 */
	public synchronized void deleteEntries(String ksName, Vector<String> aliases,
			char[] passwd, boolean save) throws KLMException {
		
		final String method = STRINGS[41];
		debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[3] + ksName );

		if (ksName == null || aliases == null || passwd == null) 
		{
			debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[6]);
			throw new KLMException(STRINGS[5]);	
		}

		try {
			EkmServer2 kms = EkmServer2.getInstance();
			KeyStore keyStoreObj = kms.getKeyStoreObj(ksName);
			ShadowKeyStore shadowObj = getShadowKeyStore(ksName);
			
			// key stores of these two types are reloaded before the entries are removed
			if ((keyStoreObj.getType().equalsIgnoreCase(STRINGS[37])) || 
					 (keyStoreObj.getType().equalsIgnoreCase(STRINGS[36]))) 			{
				
				debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[35] );				kms.reloadKeyStore(ksName, passwd);
			}
			
			if (keyStoreObj == null) {
				debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[7]);
				throw new KLMException(STRINGS[5]);
			}
			
			// This loop sits outside the inner try. If deleting one alias throws, control goes
			// straight to the outer catch without the reload below, and aliases already removed
			// stay removed in the shadow.
			for (int i = 0; i < aliases.size(); i++)
				shadowObj.deleteEntry(aliases.get(i));
				
			try {
				if (save) {
					if (!shadowObj.store(ksName, passwd))
						this.store(ksName, passwd);
				}
			} catch (IOException ex) {
				try
                { 
                    // roll back
                    kms.reloadKeyStore(ksName, passwd);
                } 
                catch (Exception ex1)
                {
                	debug.trace(STRINGS[4],CLASSNAME, method, ex1);
                    throw ex;
                }
                throw ex;
			} catch (Exception ex) 
			{
				try
                { 
                    // roll back
                    kms.reloadKeyStore(ksName, passwd);
                } 
                catch (Exception ex1)
                {
                	debug.trace(STRINGS[4],CLASSNAME, method, ex);
                    throw new KLMException(ex1.getMessage());
                }
                debug.trace(STRINGS[4],CLASSNAME, method, ex);
				throw new KLMException(ex.getMessage());
			}
			
		}
		catch (Exception ex) {
			debug.trace(STRINGS[4],CLASSNAME, method, ex);
			throw new KLMException(ex.getMessage());
		}
	}

	/**
	 * The same passwd serves as the entry password for shadow.getKey. A missing entry, or one that
	 * is not a key, gives null and becomes a KLMException.
	 */
	@Override
	public KLMKey getKeyEntry(String ksName, String alias, char[] passwd)
			throws KLMException {
		
		final String method = STRINGS[34];
		debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[3] + ksName + STRINGS[9] + alias);

		if (ksName == null || alias == null || passwd == null) {
			debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[33]);
			throw new KLMException(STRINGS[5]);	
		}

		try {
			
			EkmServer2 kms = EkmServer2.getInstance();
			KeyStore keyStoreObj = kms.getKeyStoreObj(ksName);
			if (keyStoreObj == null) {
				debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[7]);
				throw new KLMException(STRINGS[5]);
			}
			ShadowKeyStore shadow = getShadowKeyStore(ksName);
			Key key = null;
			key = shadow.getKey(alias, passwd);

			if (key == null) {
				debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[7]);
				throw new KLMException(STRINGS[5]);
			}

			KLMKey klmKey = new KLMKey();
			klmKey.setAlias(alias);
			String algorithm_ = key.getAlgorithm();
			// Two algorithm names reported by the key are mapped to AlgorithmType enum names. Any
			// other name is stored as reported.
			if (STRINGS[32].equals(algorithm_))
				algorithm_ = AlgorithmType.ECDSA.name();
			else if (STRINGS[31].equals(algorithm_))
				algorithm_ = AlgorithmType.TRIPLE_DES.name();

			klmKey.setAlgorithm(algorithm_);

			klmKey.setKeyMaterial((Key) key);
			return klmKey;

		}
		catch (Exception ex) {
			debug.trace(STRINGS[4],CLASSNAME, method, ex);
			throw new KLMException(ex.getMessage());
		}
	}

	/**
	 * Returns the certificate under alias wrapped with that alias. A missing certificate or a
	 * non-X.509 one both end in KLMException.
	 */
	public KLMCertificate getCertEntry(String ksName, String alias)
			throws KLMException {
		
		final String method = STRINGS[51];
		debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[3] + ksName + STRINGS[9] + alias);

		if (ksName == null || alias == null) {
			debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[6]);
			throw new KLMException(STRINGS[5]);	
		}

		try {

			java.security.cert.Certificate cert = null;
			EkmServer2 kms = EkmServer2.getInstance();
			KeyStore keyStoreObj = kms.getKeyStoreObj(ksName);
            ShadowKeyStore shadow = getShadowKeyStore(ksName);
            
			if (keyStoreObj == null) {
				debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[24]);
				throw new KLMException(STRINGS[5]);
			}

			cert = shadow.getCertificate(alias);
			
			if (cert == null) {
				throw new KLMException(STRINGS[50]);
			}
			
			KLMCertificate klmCertificate = null;
			if (cert instanceof X509Certificate) 
			{
				klmCertificate = new KLMCertificate();
				klmCertificate.setAlias(alias);
				klmCertificate.setCertificateMaterial((X509Certificate) cert);
			}
			else 
			{
				debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[49]);
				throw new KLMException(STRINGS[5]);
			}

			return klmCertificate;

		}
		catch (Exception ex) {
			debug.trace(STRINGS[4],CLASSNAME, method, ex);
			// This method wraps the whole exception rather than only its message, so the cause
			// stays attached.
			throw new KLMException(ex);
		}
	}

	/**
	 * Adds a key under a new alias and optionally saves. Callers must pass a non-null klmKey,
	 * because its getAlias is read in the trace before the argument checks run.
	 */
	@Override
	public synchronized void setKeyEntry(String ksName, KLMKey klmKey, char[] passwd, KLMCertificate[] chain, boolean save)
			throws IOException, KLMException {
		
		final String method = STRINGS[42];
		debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[3] + ksName + STRINGS[9] + klmKey.getAlias());

		if (ksName == null || klmKey.getAlias() == null ||
				passwd == null || klmKey.getKeyMaterial() == null ) {
			debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[6]);
			throw new KLMException(STRINGS[5]);	
		}

		try {

			EkmServer2 kms = EkmServer2.getInstance();
			KeyStore keyStoreObj = kms.getKeyStoreObj(ksName);
			if (keyStoreObj == null) {
				debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[7]);
				throw new KLMException(STRINGS[5]);
			}
			ShadowKeyStore shadow = getShadowKeyStore(ksName);

			// don't replace a key that's already there.
			if (shadow.containsAlias(klmKey.getAlias())) {
				// The KLMException receives the pattern and the alias separately, unlike
				// setCertEntry, which formats the message with pr first.
				String msg = STRINGS[27] + klmKey.getAlias();
				debug.trace(STRINGS[4],CLASSNAME, method, msg);
				String pattern = STRINGS[26];
				Object []alias = {klmKey.getAlias()};
				throw new KLMException(pattern, alias);
			}

			// Unwraps each KLMCertificate into a standard Certificate, keeping the order. A null
			// chain stays null and is passed on as no chain.
			Certificate[] stdChain = null;
			if (chain != null)
			{
				stdChain = new Certificate[chain.length];
				
				for (int i = 0; i < chain.length; i++) 
					stdChain[i] = chain[i].getCertificateMaterial();
			}
			
			// The key is protected with the same passwd that is later used to store the key store.
			shadow.setKeyEntry(klmKey.getAlias(), klmKey.getKeyMaterial(), passwd, stdChain);			
			
			try	{
				if (save)	{
					if (!shadow.store(ksName, passwd))
						this.store(ksName, passwd);
				}

			}
			catch (IOException ex)	{
				// The rollback deletes the just-added alias from the shadow, then reloads the key
				// store. If either step fails, the original IOException is still rethrown, and the
				// outer catch then converts it to KLMException.
				debug.trace(STRINGS[4],CLASSNAME, method, ex);
				try	{	// roll back
					if (shadow.containsAlias(klmKey.getAlias()))
						shadow.deleteEntry(klmKey.getAlias());
				} 
				catch (Exception ex1) {
					debug.trace(STRINGS[4],CLASSNAME, method, ex1);
					throw ex;
				}
				try {
					kms.reloadKeyStore(ksName, passwd);
				} catch (Exception ex1) {
					debug.trace(STRINGS[4],CLASSNAME, method, ex1);
					throw ex;
				}
				throw ex;
			}
			catch (Exception ex)	{
				// Same rollback as above. If the reload fails here, its message replaces the
				// original exception's message.
				debug.trace(STRINGS[4],CLASSNAME, method, ex);
				try	{ //	roll back
					if (shadow.containsAlias(klmKey.getAlias()))
						shadow.deleteEntry(klmKey.getAlias());
				} 
				catch (Exception ex1) {
					debug.trace(STRINGS[4],CLASSNAME, method, ex1);
					throw ex;
				}
				try {
					 
					kms.reloadKeyStore(ksName, passwd);
				} catch (Exception ex1) {
					debug.trace(STRINGS[4],CLASSNAME, method, ex);
					throw new KLMException(ex1.getMessage());
				}
				throw new KLMException(ex.getMessage());

			}

		}
		catch (Exception ex) {
			debug.trace(STRINGS[4],CLASSNAME, method, ex);
			throw new KLMException(ex.getMessage());
		}

	}

	/**
	 * Adds a trusted certificate entry under cert.getAlias(). The rules match setKeyEntry: cert
	 * must be non-null, an existing alias is refused, and a failed save is rolled back.
	 */
	public synchronized void setCertEntry(String ksName, KLMCertificate cert, char[] passwd, boolean save)
			throws IOException, KLMException {
		
		final String method = STRINGS[25];
		debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[3] + ksName + STRINGS[9] + cert.getAlias());

		if (ksName == null || cert.getAlias() == null ||
				passwd == null) {
			debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[6]);
			throw new KLMException(STRINGS[5]);	
		}

		try {

			EkmServer2 kms = EkmServer2.getInstance();
			KeyStore keyStoreObj = kms.getKeyStoreObj(ksName);
			if (keyStoreObj == null) {
				debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[7]);
				throw new KLMException(STRINGS[5]);
			}
			ShadowKeyStore shadow = getShadowKeyStore(ksName);

			// don't replace a certificate that's already there.
			if (shadow.containsAlias(cert.getAlias())) {
				debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[27] + cert.getAlias());
				String msgPattern  = STRINGS[26]; 
				Object msgArgs[] = {cert.getAlias()};				
				// The duplicate-alias message is formatted through the PropertyResource before it
				// is thrown.
				throw new KLMException(pr.getFormattedString(msgPattern, msgArgs));
			}
			shadow.setCertificateEntry(cert.getAlias(), cert.getCertificateMaterial());

			// store on disk
			try	{
				if (save) {
					if (!shadow.store(ksName, passwd)) 
						this.store(ksName, passwd);
				}
			}
			catch (IOException ex) {
				debug.trace(STRINGS[4],CLASSNAME, method, ex);
				try	{// roll back
					if (shadow.containsAlias(cert.getAlias())) {
						shadow.deleteEntry(cert.getAlias());
					}
				} 
				catch (Exception ex1) {
					debug.trace(STRINGS[4],CLASSNAME, method, ex1);
					throw ex;
				}
				try { 
					 
					kms.reloadKeyStore(ksName, passwd);
				} catch (Exception ex1) {
					debug.trace(STRINGS[4],CLASSNAME, method, ex1);
					throw ex;
				}
				throw ex;
			} catch (Exception ex) {
				debug.trace(STRINGS[4],CLASSNAME, method, ex);
				try	{// roll back
					if (shadow.containsAlias(cert.getAlias())) {
						shadow.deleteEntry(cert.getAlias());
					}
				} catch (Exception ex1) {
					debug.trace(STRINGS[4],CLASSNAME, method, ex1);
					throw ex;
				}
				try {
					 
					kms.reloadKeyStore(ksName, passwd);
				} catch (Exception ex1) {
					debug.trace(STRINGS[4],CLASSNAME, method, ex);
					throw new KLMException(ex1.getMessage());
				}
				throw new KLMException(ex.getMessage());
			}
				

		}
		catch (Exception ex) {
			debug.trace(STRINGS[4],CLASSNAME, method, ex);
			throw new KLMException(ex.getMessage());
		}

	}

	/**
	 * Writes the named key store to disk through EkmServer2. The other methods fall back to it
	 * when shadow.store returns false.
	 */
	public synchronized void store(String ksName, char[] passwd) throws IOException, KLMException {
		final String method = STRINGS[2];
		debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[3] + ksName);

		if (ksName == null || passwd == null) {			
			debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[6]);
			throw new KLMException(STRINGS[5]);	
		}

		try {
			EkmServer2 kms = EkmServer2.getInstance();
			kms.storeKeyStore(ksName, passwd);
		}
		catch (KLMException ex) {
			debug.trace(STRINGS[4],CLASSNAME, method, ex);
			throw ex;
		}
		catch (Exception ex) {
			debug.trace(STRINGS[4],CLASSNAME, method, ex);			
			throw new KLMException(ex.getMessage());
		}

	}

	/**
	 * Answered by the shadow. Unlike most methods here, the arguments are checked before the entry
	 * trace.
	 */
	public boolean isCertificateEntry(String ksName, String alias)
			throws KLMException {

		final String method = STRINGS[48];
		
		if (ksName == null || alias == null) {		
			debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[6]);
			throw new KLMException(STRINGS[5]);	
		}

		debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[47] + ksName + STRINGS[9] + alias);


		try {
			EkmServer2 kms = EkmServer2.getInstance();
			KeyStore keyStoreObj = kms.getKeyStoreObj(ksName);
			if (keyStoreObj == null) {
				debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[24]);
				throw new KLMException(STRINGS[5]);	
			}
			ShadowKeyStore shadow = getShadowKeyStore(ksName);

			return shadow.isCertificateEntry(alias);
		}
		catch (Exception ex) {
			debug.trace(STRINGS[4],CLASSNAME, method, ex);
			throw new KLMException(ex.getMessage());
		}

	}
	/**
	 * Same lookup as isCertificateEntry, asking the shadow whether alias holds a key entry.
	 */
	public boolean isKeyEntry(String ksName, String alias) throws KLMException {
		final String method = STRINGS[40];
		debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[3] + ksName + STRINGS[9] + alias);

		if (ksName == null || alias == null) {
			debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[6]);
			throw new KLMException(STRINGS[5]);	
		}

		try {
			EkmServer2 kms = EkmServer2.getInstance();
			KeyStore keyStoreObj = kms.getKeyStoreObj(ksName);
			if (keyStoreObj == null) {
				debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[24]);
				throw new KLMException(STRINGS[5]);	
			}
			
			ShadowKeyStore shadow = getShadowKeyStore(ksName);
			return shadow.isKeyEntry(alias);
			
		}
		catch (Exception ex) {
			debug.trace(STRINGS[4],CLASSNAME, method, ex);
			throw new KLMException(ex.getMessage());
		}
	}

	/**
	 * Returns the shadow's alias enumeration. This method writes no trace on entry, only on
	 * failure.
	 */
	public Enumeration<String> getAliases(String ksName) throws KLMException {
		final String method = STRINGS[23];
		if (ksName == null) {
			debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[6]);
			throw new KLMException(STRINGS[5]);	
		}

		try {

			EkmServer2 kms = EkmServer2.getInstance();
			KeyStore keyStoreObj = kms.getKeyStoreObj(ksName);
			if (keyStoreObj == null) {
				debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[24]);
				throw new KLMException(STRINGS[5]);	
			}
			ShadowKeyStore shadow = getShadowKeyStore(ksName);
			return shadow.aliases();
		}
		catch (Exception ex) {
			debug.trace(STRINGS[4],CLASSNAME, method, ex);
			throw new KLMException(ex.getMessage()); 
		}
	}

	public KLMCertificate[] getCertificateChain(String ksName, String alias)
			throws KLMException {
		final String method = STRINGS[62];
		debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[3] + ksName + STRINGS[9] + alias);

		if (ksName == null || alias == null) {
			debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[6]);
			throw new KLMException(STRINGS[5]);	
		}
		try {
			
			EkmServer2 kms = EkmServer2.getInstance();
			KeyStore keyStoreObj = kms.getKeyStoreObj(ksName);
			if (keyStoreObj == null) {
				debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[24]);
				throw new KLMException(STRINGS[5]);	
			}
			ShadowKeyStore shadow = getShadowKeyStore(ksName);
			java.security.cert.Certificate[] retCerts = shadow.getCertificateChain(alias);
			// A missing or empty chain gives null, not an empty array, so callers must check for
			// null.
			if (retCerts == null || retCerts.length <= 0) 
				return null;

			KLMCertificate[] chain = new KLMCertificate[retCerts.length];

			for (int i = 0; i < retCerts.length; i++) 
			{
				KLMCertificate klmCert = new KLMCertificate();
				// Each certificate is cast to X509Certificate, so a non-X.509 element makes the
				// whole call fail as KLMException. The alias is not set on these elements.
				klmCert.setCertificateMaterial((X509Certificate) retCerts[i]);
				chain[i] = klmCert;
			}
			return chain;

		}
		catch (Exception ex) 
		{
			debug.trace(STRINGS[4],CLASSNAME, method, ex);
			throw new KLMException(ex.getMessage());
		}
	}


	/**
	 * Re-keys the store with a new, non-empty password, saves it, then reloads. The reload comes
	 * after the write so that it uses the password the file was just written with.
	 */
	@Override
	public synchronized void changePassword(String ksName, char[] oldPassword,
			char[] newPasswordChars) throws KLMException {

		final String method = STRINGS[59];
		debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[3] + ksName);

		if (ksName == null || oldPassword == null || newPasswordChars == null ||
				newPasswordChars.length == 0) {
			debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[58]);
			throw new KLMException(STRINGS[5]);	
		}

		String newPassword = new String(newPasswordChars);
		try {
			EkmServer2 kms = EkmServer2.getInstance();
			KeyStore keyStoreObj = kms.getKeyStoreObj(ksName);
			if (keyStoreObj == null) {
				debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[24]);
				throw new KLMException(STRINGS[5]);
			}
			// key stores of a matching type are left unchanged
			String keyStoreType = keyStoreObj.getType().toLowerCase();
			// If the lower-cased store type contains STRINGS[57], the method returns without
			// changing anything and without an error.
			if (keyStoreType.contains(STRINGS[57]) ) {
			    debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[56]);
			    return;
			}
			ShadowKeyStore shadow = getShadowKeyStore(ksName);
			shadow.changePassword(oldPassword, newPasswordChars);
			
			debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[60]);

			if (!shadow.store(ksName, newPassword.toCharArray())) {
				this.store(ksName, newPassword.toCharArray());
			}
			// reload
			kms.reloadKeyStore(ksName, newPassword.toCharArray());

		}
		catch (Exception ex) {
			debug.trace(STRINGS[4],CLASSNAME, method, ex);
			throw new KLMException(ex.getMessage());
		}

	}
	
	/**
	 * Delegates to EkmServer2. The stack trace is printed before the same exception is rethrown.
	 */
	public KLMKeyStore getKLMKeyStore(String ksName) throws KLMException
	{
		try {
			final String method = STRINGS[46];
			debug.trace(STRINGS[4],CLASSNAME, method, ksName);

			KLMKeyStore klmKeyStore =  EkmServer2.getInstance().getKLMKeyStore(ksName);

			return klmKeyStore;
			
		} catch(KLMException klme) {
			klme.printStackTrace();
			throw klme;
		} 
	}

	/**
	 * Builds a secret key and adds it under alias STRINGS[12] in store STRINGS[11], with no chain
	 * and save set to false, so only the in-memory shadow changes.
	 */
	public static void testSetKeyEntry() throws Exception{

		KSKeyStoreInterface iKS = KSKeyStoreInterface.getInstance();
		SecretKey sKey = generateSecretKey();
		System.out.println(STRINGS[29]);

		KLMKey klmKey = new KLMKey();
		klmKey.setAlias(STRINGS[12]);
		klmKey.setKeyMaterial((Key)sKey);

		KLMCertificate[] chain=null;	
		System.out.println(STRINGS[30]);
		iKS.setKeyEntry(STRINGS[11], klmKey, STRINGS[10].toCharArray(), chain, false);

	}


	/**
	 * Generates a 1024-bit key pair, using the algorithm and random source named in the table, and
	 * returns only the private half.
	 */
	public static PrivateKey generatePrivateKey() throws Exception{
		KeyPairGenerator keyGen = KeyPairGenerator.getInstance(STRINGS[0]);
		SecureRandom random = SecureRandom.getInstance(STRINGS[1]);
		keyGen.initialize(1024, random);
		KeyPair keyPair = keyGen.generateKeyPair();
		
		PrivateKey priv = keyPair.getPrivate();
		keyPair.getPublic();
		return priv;
	}

	public static SecretKey generateSecretKey() throws Exception{
		Cipher cipher = Cipher.getInstance(STRINGS[39]);
		SecureRandom r = SecureRandom.getInstance(STRINGS[1]);
		KeyGenerator kgen = KeyGenerator.getInstance(STRINGS[39]);
		// KeyGenerator.init with only a SecureRandom leaves the key size at the provider's
		// default.
		kgen.init(r);
		SecretKey key = kgen.generateKey();
		return key;
	}

	/**
	 * Reads the batch size from config. A missing key becomes an empty string, which parseInt
	 * rejects, so the result is 0, as it is for any non-numeric value. A value of "50" gives 50.
	 */
	private  static int getConfigBatchUpdateSize()
	{
		int batchUpdateSize = 0;
		final String methodName = STRINGS[44];
		try {
			String batchSize=(String)EkmServer2.getInstance().getConfig().get(STRINGS[43]);
			batchSize = batchSize==null ? "" : batchSize;
			batchUpdateSize = Integer.parseInt(batchSize);

		} catch(Exception exc) {
			debug.trace(STRINGS[4],CLASSNAME, methodName, STRINGS[45]);
		}
		return batchUpdateSize;
	}
	
	/**
	 * Reads the batch timer from config. A missing key falls back to parsing STRINGS[52], and any
	 * value that cannot be parsed yields 0L.
	 */
	private  static long getConfigBatchUpdateTimer()
	{
		long batchUpdateTimer = 0L;
		final String methodName = STRINGS[54];
		try {
			String batchTimer = (String)EkmServer2.getInstance().getConfig().get(STRINGS[53]); 
			batchUpdateTimer = Long.parseLong(batchTimer != null ? batchTimer: STRINGS[52]);

		} catch(Exception exc) {
			debug.trace(STRINGS[4],CLASSNAME, methodName, STRINGS[55]);
		}
		return batchUpdateTimer;
	}

	/**
	 * Manual exercise of three steps in sequence: add a key, read it back, then change the store
	 * password from STRINGS[10] to STRINGS[14]. Any failure is printed rather than rethrown.
	 */
	public static void main(String[] args) {

		System.out.println(STRINGS[22]);
		try {
			System.out.println(STRINGS[21]);
			KSKeyStoreInterface iKS = KSKeyStoreInterface.getInstance();
			System.out.println(STRINGS[20]);
			System.out.println(STRINGS[19]);
			testSetKeyEntry();
			System.out.println(STRINGS[18]);
			System.out.println(STRINGS[17]);
			KLMKey retKey = iKS.getKeyEntry(STRINGS[11], STRINGS[12],
					STRINGS[10].toCharArray() );
			System.out.println(STRINGS[16]);

			System.out.println(STRINGS[15]);
			iKS.changePassword(STRINGS[11], STRINGS[10].toCharArray(), 
					STRINGS[14].toCharArray());

			System.out.println(STRINGS[13]);
		} catch(Exception exc) {
			exc.printStackTrace();

		}
	}

	/**
	 * The unknown-store check sits outside the try, so its KLMException leaves directly, while
	 * failures from the shadow's flush are wrapped with their cause.
	 */
	public void flush(String ksName) throws KLMException {
		
		final String method = STRINGS[28];
		EkmServer2 kms = EkmServer2.getInstance();
		KeyStore keyStoreObj = kms.getKeyStoreObj(ksName);
		if (keyStoreObj == null) {
			debug.trace(STRINGS[4],CLASSNAME, method, STRINGS[24]);
			throw new KLMException(STRINGS[5]);	
		}
		
		try {
			ShadowKeyStore shadow = getShadowKeyStore(ksName);
			shadow.flush();
		} catch (Exception e) {
			throw new KLMException(e);
		}
	}

	/**
	 * Marks the shadow from the no-argument factory call as needing an update and clears
	 * keystoreIsCurrent. If no shadow exists yet, nothing changes and the flag stays as it was.
	 */
	public synchronized void keystoreChanged() throws KLMException {
		try {
			ShadowKeyStore shadow = ShadowKeyStoreFactory.getInstance();
			if (shadow != null)	{
				shadow.updatePending();
				keystoreIsCurrent = false;
			}
		} catch (Exception e) {
			throw new KLMException(e);
		}
	}

	/**
	 * Reads the batch settings from config on every call and hands them to the factory, together
	 * with the store's location, its live KeyStore and its stored password.
	 */
	private ShadowKeyStore getShadowKeyStore(String ksName) throws Exception
	{
		EkmServer2 kms = EkmServer2.getInstance();
		KLMKeyStore klmKeyStore = kms.getKLMKeyStore(ksName);
		KeyStore keyStoreObj = kms.getKeyStoreObj(ksName);
		
		ShadowKeyStore shadow = ShadowKeyStoreFactory.getInstance(getConfigBatchUpdateSize(), getConfigBatchUpdateTimer(),
				klmKeyStore.getKeyStoreLocation(),
				keyStoreObj, klmKeyStore.getKeyStorePwd());

		// On the first lookup after keystoreChanged, the shadow is refreshed from the live
		// KeyStore and the flag is reset, so later lookups skip the refresh.
		if (!keystoreIsCurrent) {
			shadow.update(keyStoreObj);
			keystoreIsCurrent = true;
		}
		return shadow;
	}

}
