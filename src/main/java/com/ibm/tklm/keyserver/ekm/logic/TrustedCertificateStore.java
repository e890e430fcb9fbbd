/*
 * Loads one trust keystore file from the keystore directory into a static KeyStore that every
 * instance shares, and answers trust questions against its certificate entries. The constructor
 * gets the audit instance before it tries the load, and it logs load failures instead of throwing
 * them, so an instance can exist with no keystore loaded. getPublicKeys exports the public keys of
 * the certificate entries. isTrusted checks a certificate's validity period, then matches it
 * against stored certificates by issuer signature or by exact equality. isAnyTrusted walks a chain
 * with isTrusted. Audit events record load success and failure.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.audit.Audit;
import com.ibm.tklm.common.audit.Runtime_Event;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.keystore.TrustStore;
import com.ibm.tklm.common.nls.PropertyResource;
import com.ibm.tklm.common.util.EncryptionManager;
import com.ibm.tklm.keyserver.ekm.EkmServer2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;

public class TrustedCertificateStore
{
  /* keystore file name, type and provider of the trust store */
  public static final String keystoreFileName;
  public static final String keystoreType;
  public static final String keystoreProvider;

  protected KMSDebug debug = KMSDebug.getInstance();
  /**
   * Set by the constructor before the load, because loadKeyStore records audit events through it.
   */
  protected static Audit audit;
  protected static final String className;

  /**
   * Null means not loaded. loadKeyStore returns early when this is non-null, so the first
   * successful load is reused by every instance. Any load failure resets it to null so that a
   * later attempt starts over.
   */
  protected static KeyStore keyStore = null;
  protected static final PropertyResource messages;
  /**
   * Table of decoded constants, indexed by position, used as trace, audit and message keys. Index
   * 30 names the message resource.
   */
  private static final String[] strings;

  static {
    keystoreFileName = decode ("");
    className = decode ("");
    keystoreProvider = decode ("");
    keystoreType = decode ("");
    strings = new String[] {
      decode (""), decode (""), decode (""), decode (""), decode (""),
      decode (""), decode (""), decode (""), decode (""), decode (""),
      decode (""), decode (""), decode (""), decode (""), decode (""),
      decode (""), decode (""), decode (""), decode (""), decode (""),
      decode (""), decode (""), decode (""), decode (""), decode (""),
      decode (""), decode (""), decode (""), decode (""), decode (""),
      decode ("")
    };
    audit = null;
    messages = new PropertyResource (strings[30]);
  }

  // Decodes an encoded string constant
  private static String decode (String encoded)
  {
    // XORs each character with a key picked by its position modulo 5, so the same routine both
    // encodes and decodes. Empty input gives an empty string.
    char[] chars = encoded.toCharArray ();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 30;
          break;
        case 1:
          key = 16;
          break;
        case 2:
          key = 36;
          break;
        case 3:
          key = 116;
          break;
        default:
          key = 96;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interning makes equal constants share one String instance.
    return new String (chars).intern ();
  }

  private void loadKeyStoreSafely() throws IOException, CertificateException,
      KLMException
    {
      // Any exception from the load is traced and not rethrown, so this returns normally despite
      // its throws clause, even when the keystore is missing or unreadable.
      try { loadKeyStore(); } catch (Exception e) { 
          debug.trace(strings[1], className, strings[2], e);
      }
  }
  private void loadKeyStore()
    throws KLMException
  {
    debug.entry (strings[1], className, strings[2]);
    try {
      if (keyStore != null)
        return;

      String keystoreFullPath = EncryptionManager.getKeystoreDir() + File.separator + keystoreFileName;
      debug.trace (strings[1], className, strings[2], strings[17] + keystoreFullPath);

      File keyStoreFile = new File (keystoreFullPath);

      // The instance is assigned before the file check. The KLMException thrown for a missing file
      // is caught by the outer catch, which nulls keyStore, records a second failure event and
      // rethrows a wrapped message.
      keyStore = KeyStore.getInstance (TrustedCertificateStore.keystoreType, TrustedCertificateStore.keystoreProvider);
      if (keyStoreFile.exists () == false)
        {
        	debug.trace (strings[1], className, strings[29], keystoreFullPath);
        	try{
        		// Only KLMException from auditing is swallowed, so a failing audit never changes
        		// the load outcome.
        		if (audit.isOn(strings[28],strings[27]))
        		{
        			Runtime_Event event = new Runtime_Event (this, strings[26],
        					messages.getString(strings[25]), false);
        			event.setAuditMsg(keystoreFullPath);
        			audit.record(event);
        		}
        	}
        	catch (KLMException ae) {/* exception does not cause a failure in audit record.*/}
          throw new KLMException (strings[24]);
        }
      debug.trace (strings[1], className, strings[23], strings[22]);
      FileInputStream is = new FileInputStream (keystoreFullPath);
      // The store is opened with the trust store password. A wrong password or a corrupt file
      // throws here and goes through the failure path below.
      keyStore.load (is, TrustStore.getPassword ());
      is.close ();
      debug.exit (strings[1], className, strings[23]);
    }
    catch (Exception e) {  
      keyStore = null;
      try{
    		if (audit.isOn(strings[28],strings[27]))
    		{
    			Runtime_Event event = new Runtime_Event (this, strings[26],
    					messages.getString(strings[21]), false);
    			event.setAuditMsg(e.getLocalizedMessage());
    			audit.record(event);
    		}
    	}
    	catch (KLMException ae) {/* exception does not cause a failure in audit record.*/}
      debug.trace (strings[1], className, strings[2], e); 
      throw new KLMException (strings[20] + e.getLocalizedMessage()); }

    try{
		// Reached only after a fresh, successful load.
		if (audit.isOn(strings[28],strings[19]))
		{
			Runtime_Event event = new Runtime_Event (this, strings[26],
					messages.getString(strings[18]), true);
			audit.record(event);
		}
	}
	catch (KLMException ae) {/* exception does not cause a failure in audit record.*/}
	  
    debug.exit (strings[1], className, strings[2]);
  }
  public TrustedCertificateStore (EkmServer2 outer) throws KLMException 
    { 
    debug.entry (strings[1], className, strings[3]);
    // Just so we can get instantiated, even if we can't get loaded
    try { 
      // The audit instance must be in place before the load, whose audit calls use it. Errors from
      // either step are only traced.
      audit = Audit.getInstance();
      loadKeyStoreSafely();
    }
    catch (Exception e) {
      debug.trace (strings[1], className, strings[5], 
                   strings[4] + e);
    }
    debug.exit (strings[1], className, strings[3]);
  }
  public byte[][] getPublicKeys()               
                        throws KeyStoreException       
  {                       
    // Stays null, not an empty array, when the store has no certificate entries.
    byte[][] pubKeyBlobs = null;
    
    try { 
      Enumeration enumz = keyStore.aliases ();
      ArrayList allKeys = new ArrayList ();
                  
      // Grab all the public keys and dump them into an arraylist
      while (enumz.hasMoreElements ()) {        
        String currentAlias = (String)enumz.nextElement ();
        
        // Private key entries are skipped. Example: two trusted certificates plus one key entry
        // give an array of length 2, in alias enumeration order.
        if (keyStore.isCertificateEntry (currentAlias)) {                                                       
          //Each alias refers to a single certificate
          X509Certificate x509 = 
              (X509Certificate)keyStore.getCertificate (currentAlias);

          // Get the public key
          PublicKey publicKey = x509.getPublicKey ();

          // Toss it in the array
          allKeys.add (publicKey);            
        }
      }

      // If we found some keys, we now need to pull them out of the
      // array and put them into a byte array
      if (!allKeys.isEmpty ()) {                                                       
        pubKeyBlobs = new byte[allKeys.size()][];
        for (int i=0; i<allKeys.size (); i++) {
          // getEncoded gives each key in its standard encoded form.
          pubKeyBlobs[i] = ((PublicKey)allKeys.get (i)).getEncoded (); 
        }       
      }
      
    }
    catch (KeyStoreException e) {
      debug.trace (strings[1], className, strings[0], e);
      // Only KeyStoreException is traced and rethrown here; other exceptions propagate unchanged.
      throw e; 
    }
    return (pubKeyBlobs);
  }
  /*
   * Looks for a certificate in our keystore that matches the fields in our
   * certificate.  It examines the issuer and the owner.
   * 
   */
  public boolean isTrusted (X509Certificate cert1) throws KLMException {
    debug.trace (strings[1], className, strings[15], cert1.toString());
    debug.trace (strings[1], className, strings[14], cert1.getIssuerDN().toString());
    try {
        // Validity is checked first, so an expired or not-yet-valid certificate fails with a
        // KLMException and is never compared against the store. These exceptions sit outside the
        // try below, so they are not wrapped again.
        cert1.checkValidity();
      }
      catch (CertificateExpiredException e)
        { 
          debug.trace (strings[1], className, strings[15], e);
          throw new KLMException(strings[13]);
        }
      catch (CertificateNotYetValidException e)
        { 
          debug.trace (strings[1], className, strings[15], e);
          throw new KLMException(strings[12]);
        }
    try {                                                    
      Enumeration enumz = keyStore.aliases ();              
      
      while (enumz.hasMoreElements ()) {        
        String currentAlias = (String)enumz.nextElement ();
        
        if (keyStore.isCertificateEntry (currentAlias)) {                                                       
          X509Certificate x509 = 
              (X509Certificate)keyStore.getCertificate (currentAlias);

          debug.trace (strings[1], className, strings[11], currentAlias);
          debug.trace (strings[1], className, strings[10], x509.toString());
          // Compare the issuer of the cert we're sent with the subject of this one
          if (cert1.getIssuerX500Principal().equals(x509.getSubjectX500Principal()))
            {
              debug.trace (strings[1], className, strings[9], strings[8] + currentAlias);
              PublicKey pk;

              pk = x509.getPublicKey();

              try {
                ((X509Certificate)cert1).verify(pk);
                debug.exit (strings[1], className, strings[7], true);
                return true;
              }
              catch (Exception e) {
                debug.trace (strings[1], className, strings[7], e);
              }
            }
          // Otherwise compare the subject names directly
          else if (cert1.getSubjectX500Principal().equals(x509.getSubjectX500Principal()))
            {
              debug.trace (strings[1], className, strings[9], strings[6] + currentAlias);
              // If the client certificate we received is the same as what we 
              // have saved, it is trusted
              if (x509.equals(cert1))
                  {
                    debug.exit (strings[1], className, strings[16], true);
                    return true;
                  }
            }
        }
      }      
    }
    catch (Exception e) {
      debug.trace (strings[1], className, strings[15], e);
      // Any other failure, such as a keystore access error, is wrapped as KLMException.
      throw new KLMException (e); 
    }    

    debug.exit (strings[1], className, strings[15], false);
    // No alias matched by issuer signature or by equality.
    return false;
  } 
  /*
   * Checks to see if any of the certificates in the given chain are trusted
   * or not; every certificate before the trusted one must be issued by the
   * certificate that follows it in the chain
   */
  public boolean isAnyTrusted (X509Certificate[] certs) throws KLMException {
    // Example: for the chain [leaf, intermediate, root], if leaf is not trusted but is issued by
    // intermediate, the loop checks intermediate next. If leaf is not issued by intermediate, the
    // result is false without checking further. An empty array gives false, and an out-of-date
    // certificate throws from isTrusted.
    for (int i=0; i<certs.length; i++) {
      if (isTrusted (certs[i])) return true;
      if (i + 1 < certs.length && !isIssuedBy (certs[i], certs[i + 1])) return false;
    }
    
    return false;
  }

  private static boolean isIssuedBy (X509Certificate cert, X509Certificate issuer) {
    // All three conditions must hold: the names link, the issuer is allowed to act as a CA, and
    // the signature verifies under the issuer's key. Any verify exception means false.
    if (!cert.getIssuerX500Principal().equals(issuer.getSubjectX500Principal()))
      return false;
    // getBasicConstraints returns -1 for a certificate that is not a CA. Certificates below
    // version 3 skip this check.
    if (issuer.getVersion() >= 3 && issuer.getBasicConstraints() < 0)
      return false;
    try {
      cert.verify(issuer.getPublicKey());
      return true;
    }
    catch (Exception e) {
      return false;
    }
  }
}
