/*
 * Wraps JCA/JCE operations behind methods that log failures and rethrow them as KLMException:
 * digests, key generation, RSA key wrapping and unwrapping, key factories, signature checks, MACs
 * and symmetric encryption. The constructor reads two server settings, one choosing providerName
 * (and registering the FIPS provider when needed) and one setting fipsMode. Each operation then
 * takes one of two routes: under a lock on the shared provider object when useProvider is set, or
 * by asking the JCA for an implementation registered under providerName. Log labels, configuration
 * keys and most algorithm names come from the static strings table, which the static initializer
 * fills before any instance exists. Certificate and private key lookups go through the data store
 * returned by APIUtil.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.crypto.fips.provider.IBMJCEFIPS;
import com.ibm.crypto.pkcs11impl.provider.PKCS11Key;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.vobjects.kmip.attributes.ObjectType;
import com.ibm.tklm.keyserver.ekm.EkmServer2;
import com.ibm.tklm.server.api.spi.impl.APIUtil;

import java.lang.reflect.Constructor;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stateless apart from the provider choice made in the constructor, so one instance can serve many
 * calls; on the shared-provider route, access to that provider is serialized by synchronizing on
 * it.
 */
public class CryptoUtil {

    /**
     * Shared debug logger; every method reports through entry, trace and exit calls whose first
     * two arguments are strings[1] and className.
     */
    private KMSDebug logger = KMSDebug.getInstance();
    /**
     * Assigned last in the static initializer and passed to every logger call as the reporting
     * class.
     */
    private static String className;
    /**
     * Provider name chosen by the constructor and used for every lookup by name;
     * generateSecretKey, unwrapKey and destroyKey also compare it with table entries to choose
     * provider-specific behaviour.
     */
    String providerName = null;
    /**
     * Package-private, so code in the same package may assign it; when useProvider is true it must
     * be non-null, because the operations synchronize on it and synchronizing on null throws
     * NullPointerException.
     */
    Provider provider = null;
    /**
     * Selects the route in digest, generateSecretKey, wrapKey, unwrapKey, generateRsaPublicKey,
     * deriveSecretKey and verifySignature: true means the provider object under its lock, false
     * means lookup by providerName.
     */
    boolean useProvider = false;
    /**
     * Set by the constructor from configuration; combined with a providerName match, it makes
     * generateSecretKey and unwrapKey pass an explicit parameter spec.
     */
    private boolean fipsMode = false;
    /**
     * Private readiness flag returned unchanged by isReady.
     */
    private boolean ready = false;

    /**
     * Lookup table of 67 entries indexed by position; for example strings[14] prefixes every
     * exception text logged on exit and strings[0] names the RSA cipher and key factory algorithm.
     */
    private static final String[] strings;

    /**
     * api must be non-null, and its configuration values for both keys must be Strings or null,
     * otherwise the casts below throw ClassCastException.
     */
    public CryptoUtil(EkmServer2 api) throws KLMException {

        logger.entry(strings[1], className, strings[63]);

        String fipsProviderEnabled = (String) api.getConfig().get(strings[62]);

        // The null check comes first because a missing setting yields null; compareToIgnoreCase
        // returning 0 means the value matches regardless of letter case.
        if (fipsProviderEnabled != null && fipsProviderEnabled.compareToIgnoreCase(strings[61]) == 0) {
            providerName = strings[60];

            // Registers the FIPS provider only when no provider with that name is installed yet,
            // so repeated construction does not create another provider instance.
            if (Security.getProvider(providerName) == null) {
                Security.addProvider(new IBMJCEFIPS());
            }
        } else {
            providerName = strings[59];
        }

        // This local shadows the field of the same name, which is why the branches below write
        // through this.fipsMode.
        String fipsMode = (String) api.getConfig().get(strings[58]);

        // A missing setting falls back to a default table value, so the case-insensitive
        // comparison below never sees null.
        if (fipsMode == null) {
            fipsMode = strings[57];
        }
        // Only a case-insensitive match with strings[56] turns FIPS mode on; any other value
        // leaves the field false.
        if (fipsMode.compareToIgnoreCase(strings[56]) == 0) {
            logger.trace(strings[1], className, strings[63], strings[65]);
            this.fipsMode = true;
        } else {
            logger.trace(strings[1], className, strings[63], strings[64]);
            this.fipsMode = false;
        }

        logger.exit(strings[1], className, strings[63]);
    }

    /**
     * Computes a digest of the data using the
     * specified algorithm and the specified offset and length.
     *
     * @param algorithm - the algorithm of the message digest.
     * @param plainText - the data to compute the message digest.
     * @param offset - the start offset.
     * @param length - the number of bytes to use, starting at offset.
     *
     * @return the message digest result.
     */
    public byte[] digest(String algorithm, byte[] plainText, int offset, int length) throws KLMException {

        byte[] hash = null;

        // In both routes the preferred lookup is tried first, and
        // MessageDigest.getInstance(algorithm) is the fallback, which takes the most preferred
        // registered provider supporting the algorithm.
        if (useProvider) {
            synchronized (provider) {
                MessageDigest md;
                try {
                    md = MessageDigest.getInstance(algorithm, provider);
                } catch (NoSuchAlgorithmException e) {
                    try {
                        md = MessageDigest.getInstance(algorithm);
                    } catch (NoSuchAlgorithmException e1) {
                        logger.exit(strings[1], className, strings[39], strings[14] + e1);
                        // Wraps the first failure e rather than the fallback failure e1, so the
                        // caller sees why the preferred provider failed while the log records the
                        // fallback error.
                        throw new KLMException(e);
                    }
                }
                // offset and length must lie inside plainText; otherwise update throws
                // IllegalArgumentException, which is not caught here and reaches the caller
                // unwrapped.
                md.update(plainText, offset, length);
                hash = md.digest();
            }
        } else {
            MessageDigest md;
            try {
                // The name-based lookup catches any Exception, so NoSuchProviderException when
                // providerName is not installed also leads to the fallback.
                md = MessageDigest.getInstance(algorithm, providerName);
            } catch (Exception e) {
                logger.trace(strings[1], className, strings[39], strings[40] + e);
                try {
                    md = MessageDigest.getInstance(algorithm);
                } catch (NoSuchAlgorithmException e1) {
                    logger.exit(strings[1], className, strings[39], strings[14] + e1);
                    throw new KLMException(e);
                }
            }

            md.update(plainText, offset, length);
            hash = md.digest();
        }

        return hash;
    }

    /**
     * Generates a secret key.
     *
     * @param algorithm
     *
     * @return
     */
    SecretKey generateSecretKey(String algorithm) throws KLMException, NoSuchAlgorithmException {

        SecretKey key = null;

        // On the shared-provider route the only setup is a 256-bit key size for the strings[17]
        // algorithm; every other algorithm keeps the provider's default key size.
        if (useProvider) {
            synchronized (provider) {
                KeyGenerator keyGen = null;
                try {
                    keyGen = KeyGenerator.getInstance(algorithm, provider);
                } catch (NoSuchAlgorithmException e) {
                    logger.exit(strings[1], className, strings[26], strings[14] + e);
                    throw new NoSuchAlgorithmException(e.getMessage());
                } catch (Error e) {
                    String eStackTrace = null;
                    StackTraceElement[] elements = e.getStackTrace();
                    // Joins the frames one per line; with no frames eStackTrace stays null, and
                    // the thrown message then starts with the text "null".
                    for (int i = 0; i < elements.length; i++) {
                        if (eStackTrace == null) {
                            eStackTrace = elements[i].toString() + "\n";
                        } else {
                            eStackTrace += elements[i].toString() + "\n";
                        }
                    }

                    logger.trace(strings[1], className, strings[30], strings[10] + eStackTrace);
                    logger.exit(strings[1], className, strings[30], strings[14] + e);
                    throw new NoSuchAlgorithmException(eStackTrace + "\n" + e.getMessage());
                }

                // getAlgorithm returns the name that was requested, compared case-sensitively, so
                // a differently cased request skips the 256-bit init.
                if (keyGen.getAlgorithm().equals(strings[17])) {
                    keyGen.init(256);
                }

                key = keyGen.generateKey();
            }
        } else {
            KeyGenerator keyGen = null;

            try {
                // Any lookup failure, including an unknown providerName, is rethrown as
                // NoSuchAlgorithmException that carries only the message.
                keyGen = KeyGenerator.getInstance(algorithm, providerName);
            } catch (Exception e) {
                logger.exit(strings[1], className, strings[19], strings[14] + e);
                throw new NoSuchAlgorithmException(e.getMessage());
            } catch (Error e) {
                String eStackTrace = null;
                StackTraceElement[] elements = e.getStackTrace();
                for (int i = 0; i < elements.length; i++) {
                    if (eStackTrace == null) {
                        eStackTrace = elements[i].toString() + "\n";
                    } else {
                        eStackTrace += elements[i].toString() + "\n";
                    }
                }

                logger.trace(strings[1], className, strings[21], strings[10] + eStackTrace);
                logger.exit(strings[1], className, strings[21], strings[14] + e.getMessage());
                throw new NoSuchAlgorithmException(eStackTrace + "\n" + e.getMessage());
            }

            AlgorithmParameterSpec algParms = null;

            // An explicit parameter spec is built only when providerName matches strings[6] or
            // strings[4] ignoring case and FIPS mode is on; otherwise algParms stays null.
            if (((providerName.equalsIgnoreCase(strings[6])) || (providerName.equalsIgnoreCase(strings[4]))) && fipsMode) {

                if (keyGen.getAlgorithm().equals(strings[17])) {
                    logger.trace(strings[1], className, strings[25], strings[28] + providerName);
                    try {
                        // The spec class is loaded by name at run time, so it need only be present
                        // when this branch runs; its one-int constructor receives the key size
                        // 256.
                        Class klass = Class.forName(strings[2]);
                        Class[] parmTypes = new Class[1];
                        parmTypes[0] = Integer.TYPE;
                        Constructor meth = klass.getConstructor(parmTypes);
                        Object[] parms = new Object[1];
                        parms[0] = new Integer(256);
                        algParms = (AlgorithmParameterSpec) meth.newInstance(parms);
                    } catch (Exception e) {
                        logger.exit(strings[1], className, strings[31], strings[14] + e);
                        throw new KLMException(e);
                    }
                } else {
                    logger.trace(strings[1], className, strings[16], strings[18] + providerName);
                    try {
                        // For algorithms other than strings[17], the same class is built through
                        // its no-argument constructor, leaving the key size to the spec's
                        // defaults.
                        Class klass = Class.forName(strings[2]);
                        Class[] parmTypes = new Class[0];
                        Constructor meth = klass.getConstructor(parmTypes);
                        Object[] parms = new Object[0];
                        algParms = (AlgorithmParameterSpec) meth.newInstance(parms);
                    } catch (Exception e) {
                        logger.exit(strings[1], className, strings[20], strings[14] + e);
                        throw new KLMException(e);
                    }
                }
            }

            // Precedence is: the explicit spec if one was built, then a 256-bit size for
            // strings[17], then the generator's defaults with only a trace entry.
            if (algParms != null) {
                try {
                    keyGen.init(algParms, null);
                } catch (InvalidAlgorithmParameterException e) {
                    logger.exit(strings[1], className, strings[22], strings[14] + e);
                    throw new KLMException(e);
                }
            } else if (keyGen.getAlgorithm().equals(strings[17])) {
                logger.trace(strings[1], className, strings[23], strings[24] + providerName);
                keyGen.init(256);
            } else {
                logger.trace(strings[1], className, strings[27], strings[29] + providerName);
            }

            key = keyGen.generateKey();
        }

        return key;
    }

    /**
     * Wraps a secret key with RSA.
     *
     * @param publicKey_array
     * @param secretKey
     *
     * @return
     */
    public byte[][] wrapKey(PublicKey[] publicKey_array, SecretKey secretKey) throws KLMException {

        // Result slot i holds publicKey_array[i]'s wrapping of the same secret key; an empty array
        // still looks up the cipher and returns an empty result, while a null array throws
        // NullPointerException here.
        byte[][] wrappedKeys = new byte[publicKey_array.length][];

        if (useProvider) {
            synchronized (provider) {
                Cipher cipher;
                try {
                    // strings[0] is the cipher transformation used for wrapping here and for
                    // unwrapping in unwrapKey.
                    cipher = Cipher.getInstance(strings[0], provider);
                } catch (Exception e) {
                    logger.exit(strings[1], className, strings[47], strings[14] + e);
                    // Only the message is kept; the original exception is not attached as a cause.
                    throw new KLMException(e.getMessage());
                } catch (Error e) {
                    String eStackTrace = null;
                    StackTraceElement[] elements = e.getStackTrace();
                    for (int i = 0; i < elements.length; i++) {
                        if (eStackTrace == null) {
                            eStackTrace = elements[i].toString() + "\n";
                        } else {
                            eStackTrace += elements[i].toString() + "\n";
                        }
                    }

                    logger.trace(strings[1], className, strings[46], strings[10] + eStackTrace);
                    logger.exit(strings[1], className, strings[46], strings[14] + e.getMessage());
                    throw new KLMException(eStackTrace + "\n" + e.getMessage());
                }

                try {
                    for (int i = 0; i < publicKey_array.length; i++) {
                        // Re-initializing for each key resets the cipher, so one instance serves
                        // every recipient; a failure on any key aborts the call and discards the
                        // keys already wrapped.
                        cipher.init(Cipher.WRAP_MODE, publicKey_array[i]);
                        wrappedKeys[i] = cipher.wrap(secretKey);
                    }
                } catch (Exception e) {
                    logger.exit(strings[1], className, strings[45], strings[14] + e);
                    throw new KLMException(e.getMessage());
                }
            }
        } else {
            Cipher cipher;
            try {
                cipher = Cipher.getInstance(strings[0], providerName);
            } catch (Exception e) {
                logger.exit(strings[1], className, strings[44], strings[14] + e);
                throw new KLMException(e.getMessage());
            } catch (Error e) {
                String eStackTrace = null;
                StackTraceElement[] elements = e.getStackTrace();
                for (int i = 0; i < elements.length; i++) {
                    if (eStackTrace == null) {
                        eStackTrace = elements[i].toString() + "\n";
                    } else {
                        eStackTrace += elements[i].toString() + "\n";
                    }
                }

                logger.trace(strings[1], className, strings[43], strings[10] + eStackTrace);
                logger.exit(strings[1], className, strings[43], strings[14] + e.getMessage());
                throw new KLMException(eStackTrace + "\n" + e.getMessage());
            }

            try {
                for (int i = 0; i < publicKey_array.length; i++) {
                    // Same per-key loop as the shared-provider route, using the cipher found by
                    // providerName.
                    cipher.init(Cipher.WRAP_MODE, publicKey_array[i]);
                    wrappedKeys[i] = cipher.wrap(secretKey);
                }
            } catch (Exception e) {
                logger.exit(strings[1], className, strings[36], strings[14] + e);
                throw new KLMException(e.getMessage());
            }
        }

        return wrappedKeys;
    }

    /**
     * unwraps wrapped secret key.
     *
     * @param wrappedKey
     * @param private_key
     * @param keyType
     *
     * @return
     */
    public SecretKey unwrapKey(byte[] wrappedKey, PrivateKey private_key, String keyType) throws KLMException {

        SecretKey key = null;

        // keyType names the algorithm of the recovered key, and Cipher.SECRET_KEY makes unwrap
        // build a secret key, which is why the cast to SecretKey holds.
        if (useProvider) {
            synchronized (provider) {

                Cipher cipher = null;
                try {
                    cipher = Cipher.getInstance(strings[0], provider);
                } catch (Exception e) {
                    logger.exit(strings[1], className, strings[13], strings[14] + e);
                    throw new KLMException(e.getMessage());
                } catch (Error e) {
                    String eStackTrace = null;
                    StackTraceElement[] elements = e.getStackTrace();
                    for (int i = 0; i < elements.length; i++) {
                        if (eStackTrace == null) {
                            eStackTrace = elements[i].toString() + "\n";
                        } else {
                            eStackTrace += elements[i].toString() + "\n";
                        }
                    }

                    logger.trace(strings[1], className, strings[12], strings[10] + eStackTrace);
                    logger.exit(strings[1], className, strings[12], strings[14] + e);
                    throw new KLMException(eStackTrace + "\n" + e.getMessage());
                }

                try {
                    cipher.init(Cipher.UNWRAP_MODE, private_key);

                    // A wrapped key that does not decrypt under private_key, or an unknown
                    // keyType, throws here and is rethrown as KLMException with the message only.
                    key = (SecretKey) cipher.unwrap(wrappedKey, keyType, Cipher.SECRET_KEY);
                } catch (Exception e) {
                    logger.exit(strings[1], className, strings[11], strings[14] + e);
                    throw new KLMException(e.getMessage());
                }
            }
        } else {
            Cipher cipher = null;
            try {
                cipher = Cipher.getInstance(strings[0], providerName);
            } catch (Exception e) {
                logger.exit(strings[1], className, strings[9], strings[14] + e);
                throw new KLMException(e.getMessage());
            } catch (Error e) {
                String eStackTrace = null;
                StackTraceElement[] elements = e.getStackTrace();
                for (int i = 0; i < elements.length; i++) {
                    if (eStackTrace == null) {
                        eStackTrace = elements[i].toString() + "\n";
                    } else {
                        eStackTrace += elements[i].toString() + "\n";
                    }
                }

                logger.trace(strings[1], className, strings[8], strings[10] + eStackTrace);
                logger.exit(strings[1], className, strings[8], strings[14] + e.getMessage());
                throw new KLMException(eStackTrace + "\n" + e.getMessage());
            }

            try {
                // Same provider-and-FIPS condition as generateSecretKey; here the reflected spec
                // is always created with its no-argument constructor.
                if (((providerName.equalsIgnoreCase(strings[6])) || (providerName.equalsIgnoreCase(strings[4]))) && fipsMode) {

                    logger.trace(strings[1], className, strings[7], strings[5]);

                    Class klass = Class.forName(strings[2]);

                    Class[] parmTypes = new Class[0];
                    Constructor meth = klass.getConstructor(parmTypes);

                    Object[] parms = new Object[0];
                    AlgorithmParameterSpec algParms = (AlgorithmParameterSpec) meth.newInstance(parms);

                    // Passing null as the SecureRandom leaves the choice of randomness source to
                    // the cipher implementation.
                    cipher.init(Cipher.UNWRAP_MODE, private_key, algParms, null);
                } else {
                    cipher.init(Cipher.UNWRAP_MODE, private_key);
                }

                key = (SecretKey) cipher.unwrap(wrappedKey, keyType, Cipher.SECRET_KEY);
            } catch (Exception e) {
                logger.exit(strings[1], className, strings[3], strings[14] + e);
                throw new KLMException(e.getMessage());
            }
        }

        return key;
    }

    /**
     * Generates RSA public key.
     *
     * @param publicKeySpec public key spec
     *
     * @return public key
     */
    RSAPublicKey generateRsaPublicKey(X509EncodedKeySpec publicKeySpec) throws KLMException {

        RSAPublicKey key = null;

        // publicKeySpec holds an X.509 SubjectPublicKeyInfo encoding; a key that decodes to a type
        // other than RSAPublicKey fails the cast, which the handler converts to KLMException.
        if (useProvider) {
            synchronized (provider) {
                try {
                    KeyFactory factory = KeyFactory.getInstance(strings[0], provider);
                    key = (RSAPublicKey) factory.generatePublic(publicKeySpec);
                } catch (Exception e) {
                    logger.exit(strings[1], className, strings[42], strings[14] + e);
                    throw new KLMException(e.getMessage());
                }
            }
        } else {
            try {
                KeyFactory factory = KeyFactory.getInstance(strings[0], providerName);
                key = (RSAPublicKey) factory.generatePublic(publicKeySpec);
            } catch (Exception e) {
                logger.exit(strings[1], className, strings[41], strings[14] + e);
                throw new KLMException(e.getMessage());
            }
        }

        return key;
    }

    /**
     * @param keyType
     * @param keySpec
     *
     * @return SecretKey object
     */
    SecretKey deriveSecretKey(String keyType, SecretKeySpec keySpec) throws KLMException {
        SecretKey key = null;

        // generateSecret turns raw key bytes into the factory's own key object; keyType must name
        // an algorithm the selected factory supports.
        if (useProvider) {
            synchronized (provider) {
                try {
                    SecretKeyFactory factory = SecretKeyFactory.getInstance(keyType, provider);
                    key = factory.generateSecret(keySpec);
                } catch (Exception e) {
                    logger.exit(strings[1], className, strings[55], strings[14] + e);
                    throw new KLMException(e.getMessage());
                }
            }
        } else {
            try {
                SecretKeyFactory factory = SecretKeyFactory.getInstance(keyType, providerName);
                key = factory.generateSecret(keySpec);
            } catch (Exception e) {
                logger.exit(strings[1], className, strings[54], strings[14] + e);
                throw new KLMException(e.getMessage());
            }
        }

        return key;
    }

    /**
     * Returns the name of the current security provider.
     *
     * @return the name of the security provider.
     */
    public String getProviderName() {

        // Returns the name chosen in the constructor, even for operations that take the
        // shared-provider route.
        return providerName;
    }

    /**
     * Verify the signature initialized by an algorithm
     *
     * @param publicKey
     * @param algorithm
     * @param signature
     * @param message
     *
     * @return result of verify
     */
    public boolean verifySignature(PublicKey publicKey, String algorithm, byte[] signature, byte[] message) throws KLMException {

        boolean result = false;

        // A valid signature that does not match returns false, while a malformed signature or an
        // unusable key throws and becomes KLMException; both routes log under strings[66].
        if (useProvider) {
            synchronized (provider) {
                try {
                    Signature sig = Signature.getInstance(algorithm, provider);
                    sig.initVerify(publicKey);
                    sig.update(message);
                    result = sig.verify(signature);

                } catch (Exception e) {
                    logger.exit(strings[1], className, strings[66], strings[14] + e);
                    throw new KLMException(e.getMessage());
                }
            }
        }

        else {
            try {
                Signature sig = Signature.getInstance(algorithm, providerName);
                sig.initVerify(publicKey);
                sig.update(message);
                result = sig.verify(signature);

            } catch (Exception e) {
                logger.exit(strings[1], className, strings[66], strings[14] + e);
                throw new KLMException(e.getMessage());
            }
        }

        return result;
    }

    /**
     * Computes the Message Authentication Code (MAC) of a message.
     *
     * @param algorithm Message authentication code (MAC) algorithm
     * @param keyValue Secret key used for initializing
     * @param message Input message
     *
     * @return MAC value
     */
    public byte[] computeMac(String algorithm, byte[] keyValue, byte[] message, int start, int length) throws KLMException {

        byte[] macBytes = null;

        // algorithm names both the key spec and the MAC; Mac.getInstance without a provider
        // argument uses the most preferred registered provider, regardless of providerName and
        // useProvider.
        try {
            // SecretKeySpec rejects a null or empty key with IllegalArgumentException, which the
            // handler below converts to KLMException.
            SecretKeySpec key = new SecretKeySpec(keyValue, algorithm);
            Mac mac = Mac.getInstance(algorithm);
            mac.init(key, null);
            // start and length must lie within message; otherwise update throws and the failure
            // becomes KLMException.
            mac.update(message, start, length);

            macBytes = mac.doFinal();

        } catch (Exception e) {
            logger.exit(strings[1], className, strings[32], strings[14] + e);
            throw new KLMException(e.getMessage());
        }

        return macBytes;
    }

    /**
     * Verifies the Message Authentication Code (MAC) of a message.
     *
     * @param calRsponse
     * @param keybuf
     * @param message
     * @param response
     *
     * @return result of MAC
     */
    public boolean verifyMac(String calRsponse, byte[] keybuf, byte[] message, byte[] response) throws KLMException {

        boolean result = false;
        byte[] password = null;

        try {
            // The key algorithm strings[53] and the MAC algorithm strings[52] are fixed, and the
            // MAC covers the whole message.
            SecretKeySpec keySpec = new SecretKeySpec(keybuf, strings[53]);
            Mac mac = Mac.getInstance(strings[52]);
            mac.init(keySpec, null);

            mac.update(message);
            password = mac.doFinal();

            // Both the expected response and the computed MAC are decoded with the platform
            // default charset and compared as Strings; a mismatch returns false before result is
            // set.
            String resp = new String(response);
            String macStr = new String(password);
            if (!resp.equals(macStr)) {
                return false;
            }
            result = true;
        } catch (Exception e) {
            logger.exit(strings[1], className, strings[51], strings[14] + e);
            throw new KLMException(e.getMessage());

        }

        return result;
    }

    /**
     * Encrypts the message with randomly generated IV.
     *
     * @param cipherName
     * @param voSym
     * @param message
     * @param padding
     *
     * @return encrypted data and IV
     */
    public byte[][] encryptWithIv(String cipherName, SecretKey voSym, byte[] message, boolean padding) throws KLMException {

        // result[0] receives the ciphertext and result[1] the IV; this method always uses the
        // lookup by providerName, never the shared provider object.
        byte[][] result = new byte[2][];

        byte enc[] = null;
        byte iv[] = null;
        byte[]msg = null;
        Cipher cipher = null;

        try {
            cipher = Cipher.getInstance(cipherName, providerName);
        } catch (Exception e) {
            logger.exit(strings[1], className, strings[35], strings[14] + e);
            throw new KLMException(e.getMessage());
        } catch (Error e) {
            String eStackTrace = null;
            StackTraceElement[] elements = e.getStackTrace();
            for (int i = 0; i < elements.length; i++) {
                if (eStackTrace == null) {
                    eStackTrace = elements[i].toString() + "\n";
                } else {
                    eStackTrace += elements[i].toString() + "\n";
                }
            }

            logger.trace(strings[1], className, strings[37], strings[10] + eStackTrace);
            logger.exit(strings[1], className, strings[37], strings[14] + e.getMessage());
            throw new KLMException(eStackTrace + "\n" + e.getMessage());
        }

        // Pads to a multiple of 16 bytes. For a length of 20, 20 % 16 = 4 and (16 - 4) % 16 = 12,
        // giving bytes 1 through 11 and then 0; a length of 32 gives extra 0, so nothing is added.
        if (padding) {
            int len = message.length;
            byte pad = 1;
            int extra = (16 - len % 16) % 16;
            byte padding_arr[] = null;
            if (extra != 0) {
                padding_arr = new byte[extra];
                // Fills positions with 1, 2, … up to extra-1 and ends with a zero byte; with extra
                // 1 the loop does not run and only the zero byte is added.
                for (int i = 0; i < (extra - 1); i++) {
                    padding_arr[i] = pad++;
                }
                padding_arr[extra - 1] = (byte) 0;
            }
            byte[] encrypt_data = new byte[(len + extra)];
            System.arraycopy(message, 0, encrypt_data, 0, len);
            if (extra != 0) {
                System.arraycopy(padding_arr, 0, encrypt_data, len, extra);
            }
            msg = encrypt_data;
        } else {
            // Without padding, the cipher works on a copy of the caller's message.
            msg = new byte[message.length];
            System.arraycopy(message, 0, msg, 0, message.length);
        }

        try {
            // No IV is supplied, so a cipher that needs one generates it during init, and getIV
            // returns that value for the caller to keep for decryption.
            cipher.init(Cipher.ENCRYPT_MODE, voSym);
            enc = cipher.doFinal(msg);
            iv = cipher.getIV();
        } catch (Exception e) {
            logger.exit(strings[1], className, strings[36], strings[14] + e);
            throw new KLMException(e.getMessage());
        }

        // Both outputs are copied into new arrays, so the result does not share storage with the
        // cipher's returned buffers.
        result[0] = new byte[enc.length];
        System.arraycopy(enc, 0, result[0], 0, enc.length);
        // a cipher without an IV leaves result[1] null
        if (iv != null) {
            result[1] = new byte[iv.length];
            System.arraycopy(iv, 0, result[1], 0, iv.length);
        }

        return result;
    }

    /**
     * Destroys the secret key.
     *
     * @param secretKey
     *
     */
    void destroyKey(SecretKey secretKey) throws KLMException {

        try {
            // Only acts when providerName matches strings[34]; for every other provider this
            // method does nothing.
            if (providerName.equalsIgnoreCase(strings[34])) {
                // Keys whose getToken() is false have their underlying object destroyed; others
                // are left alone, and a key of another class fails the cast and becomes
                // KLMException.
                if (((PKCS11Key) secretKey).getToken() == false) {
                    ((PKCS11Key) secretKey).getObject().destroy();
                }
            }
        } catch (Exception e) {
            logger.exit(strings[1], className, strings[33], strings[14] + e);
            throw new KLMException(e.getMessage());
        }
    }
    

    /**
     * Thin wrapper that runs doCipher in encrypt mode with the same arguments.
     */
    public byte[] encrypt(String cipher, byte[] kek, String transformation, byte[] message, byte[] iv, byte[] additional_data) throws Exception {
        return doCipher(cipher, Cipher.ENCRYPT_MODE, kek, transformation, message, iv, additional_data);
    }
    

    /**
     * Thin wrapper that runs doCipher in decrypt mode; iv and additional_data must match those
     * used when encrypting.
     */
    public byte[] decrypt(String cipher, byte[] kek, String transformation, byte[] message, byte[] iv, byte[] additional_data) throws Exception {
        return doCipher(cipher, Cipher.DECRYPT_MODE, kek, transformation, message, iv, additional_data);
    }

    /**
     * cipher is the transformation looked up by providerName, while the parameter named
     * transformation is the key algorithm given to SecretKeySpec along with kek.
     */
    protected byte[] doCipher(String cipher, int mode, byte[] kek, String transformation, byte[] message, byte[] iv, byte[] additional_data) throws Exception {

        String typeOfCipher = strings[49];

        byte[] finalValue = null;
        byte[] temp_msg = null;
        Cipher c = null;

        try {
            c = Cipher.getInstance(cipher, providerName);
        } catch (Exception e) {
            logger.exit(strings[1], className, strings[49], strings[14] + e);
            throw new KLMException(e.getMessage());
        } catch (Error e) {
            String eStackTrace = null;
            StackTraceElement[] elements = e.getStackTrace();
            for (int i = 0; i < elements.length; i++) {
                if (eStackTrace == null) {
                    eStackTrace = elements[i].toString() + "\n";
                } else {
                    eStackTrace += elements[i].toString() + "\n";
                }
            }

            logger.trace(strings[1], className, strings[48], strings[10] + eStackTrace);
            logger.exit(strings[1], className, strings[48], strings[14] + e.getMessage());
            throw new KLMException(eStackTrace + "\n" + e.getMessage());
        }

        try {
            // A null iv or kek makes the spec constructors throw inside this try, so the failure
            // surfaces as KLMException rather than escaping directly.
            c.init(mode, new SecretKeySpec(kek, transformation), new IvParameterSpec(iv));
            // Additional authenticated data must be supplied after init and before doFinal; a
            // cipher without AEAD support throws here, and with AEAD a decrypt whose tag or data
            // do not match fails in doFinal.
            if (additional_data != null)
                c.updateAAD(additional_data);
            finalValue = c.doFinal(message);
        } catch (Exception e) {
            logger.exit(strings[1], className, strings[50], strings[14] + e);
            throw new KLMException(e.getMessage());
        }
        return finalValue;
    }

    /**
     * Produces one digest per entry, in input order, using the fixed algorithm strings[38] over
     * each whole array; an empty input gives an empty list and a null entry throws
     * NullPointerException.
     */
    public ArrayList digestAll(byte[][] aliases) throws Exception {

        ArrayList outp = new ArrayList();

        for (int i = 0; i < aliases.length; i++) {
            byte[]currentOutp = digest(strings[38], aliases[i], 0, aliases[i].length);
            outp.add(currentOutp);
        }

        return outp;
    }

    /**
     * Gets certificate from DataStore by alias.
     *
     * @param alias
     *
     * @return
     */
    public Certificate[] getCertificates(String alias) throws Exception {

        // A null alias is rejected with KLMException; otherwise the result always has exactly one
        // element, taken from the data store entry for that alias.
        if (alias == null) {
            throw new KLMException(strings[15]);
        }
        Certificate[] certificates = new Certificate[1];
        certificates[0] = APIUtil.getDataStore().getCertificateMaterialByAlias(alias).getCertificateMaterial();

        return certificates;
    }

    /**
     * Gets certificates from DataStore by alias.
     *
     * @param aliases
     *
     * @return
     */
    public Certificate[]  getCertificatesFromAliases(ArrayList aliases) throws Exception{

        // A null or empty list returns null rather than an empty array, so callers must check for
        // null before using the result.
        if(aliases == null || aliases.size() < 1) {
            return null;
        }
        Certificate[] certificates = new Certificate[aliases.size()];

        for(int i = 0; i < aliases.size(); i++) {
            // Each entry must be a String, or the cast throws ClassCastException; each alias is
            // looked up separately, in list order.
            certificates[i] = APIUtil.getDataStore().getCertificateMaterialByAlias((String)aliases.get(i)).getCertificateMaterial();
        }
        return certificates;
    }

    /**
     * Returns false if either array is null, including when both are null; otherwise arrays match
     * when their lengths and every byte are equal.
     */
    private boolean equalBytes(byte[] b1, byte[] b2) {

        if (b1 == null || b2 == null) {
            return false;
        }
        if (b1.length != b2.length) {
            return false;
        }
        for (int i = 0; i < b1.length; i++) {
            if (b1[i] != b2[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Signs with the first private key the data store returns for alias; the signature lookup uses
     * the most preferred provider, and exceptions reach the caller unwrapped.
     */
    public byte[] signData(String alias, String algo, byte[] data, Certificate cert, char[] pwd) throws Exception {

        byte[] signature = null;

        Signature sig = Signature.getInstance(algo);
        PrivateKey priv = (PrivateKey) APIUtil.getDataStore()
                .getKeyMaterialByAlias(alias, ObjectType.ObjectTypes.PRIVATE_KEY)[0].getKeyMaterial();

        sig.initSign(priv);
        sig.update(data);
        signature = sig.sign();

        return signature;

    }
    

    /**
     * Reports the private ready flag.
     */
    public boolean isReady() {
        return ready;
    }

    // First step of the string table decoding: a single character is XORed with 0x5d.
    private static char[] charsOf(String s) {
        // Arrays of any length other than one are returned unchanged; the loop always exits on its
        // first pass, either by returning or because the length is one.
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x5d;
        return chars;
    }

    // Second step: every character is XORed with a five-value repeating key.
    private static String decode(char[] chars) {
        // The key cycles with the index modulo 5; index 7, for example, gives 7 % 5 = 2 and so the
        // key 122.
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        // intern makes equal decoded values share one String instance; comparisons elsewhere still
        // use equals.
        return new String(chars).intern();
    }

    static {
        // Size 67 matches the highest index read in the class, strings[66]; this block runs once
        // on first use of the class, before any constructor or method can read strings or
        // className.
        final String strings_value[] = new String[67];

        strings_value[0] = decode(charsOf(""));
        strings_value[1] = decode(charsOf(""));
        strings_value[2] = decode(charsOf(""));
        strings_value[3] = decode(charsOf(""));
        strings_value[4] = decode(charsOf(""));
        strings_value[5] = decode(charsOf(""));
        strings_value[6] = decode(charsOf(""));
        strings_value[7] = decode(charsOf(""));
        strings_value[8] = decode(charsOf(""));
        strings_value[9] = decode(charsOf(""));
        strings_value[10] = decode(charsOf(""));
        strings_value[11] = decode(charsOf(""));
        strings_value[12] = decode(charsOf(""));
        strings_value[13] = decode(charsOf(""));
        strings_value[14] = decode(charsOf(""));
        strings_value[15] = decode(charsOf(""));
        strings_value[16] = decode(charsOf(""));
        strings_value[17] = decode(charsOf(""));
        strings_value[18] = decode(charsOf(""));
        strings_value[19] = decode(charsOf(""));
        strings_value[20] = decode(charsOf(""));
        strings_value[21] = decode(charsOf(""));
        strings_value[22] = decode(charsOf(""));
        strings_value[23] = decode(charsOf(""));
        strings_value[24] = decode(charsOf(""));
        strings_value[25] = decode(charsOf(""));
        strings_value[26] = decode(charsOf(""));
        strings_value[27] = decode(charsOf(""));
        strings_value[28] = decode(charsOf(""));
        strings_value[29] = decode(charsOf(""));
        strings_value[30] = decode(charsOf(""));
        strings_value[31] = decode(charsOf(""));
        strings_value[32] = decode(charsOf(""));
        strings_value[33] = decode(charsOf(""));
        strings_value[34] = decode(charsOf(""));
        strings_value[35] = decode(charsOf(""));
        strings_value[36] = decode(charsOf(""));
        strings_value[37] = decode(charsOf(""));
        strings_value[38] = decode(charsOf(""));
        strings_value[39] = decode(charsOf(""));
        strings_value[40] = decode(charsOf(""));
        strings_value[41] = decode(charsOf(""));
        strings_value[42] = decode(charsOf(""));
        strings_value[43] = decode(charsOf(""));
        strings_value[44] = decode(charsOf(""));
        strings_value[45] = decode(charsOf(""));
        strings_value[46] = decode(charsOf(""));
        strings_value[47] = decode(charsOf(""));
        strings_value[48] = decode(charsOf(""));
        strings_value[49] = decode(charsOf(""));
        strings_value[50] = decode(charsOf(""));
        strings_value[51] = decode(charsOf(""));
        strings_value[52] = decode(charsOf(""));
        strings_value[53] = decode(charsOf(""));
        strings_value[54] = decode(charsOf(""));
        strings_value[55] = decode(charsOf(""));
        strings_value[56] = decode(charsOf(""));
        strings_value[57] = decode(charsOf(""));
        strings_value[58] = decode(charsOf(""));
        strings_value[59] = decode(charsOf(""));
        strings_value[60] = decode(charsOf(""));
        strings_value[61] = decode(charsOf(""));
        strings_value[62] = decode(charsOf(""));
        strings_value[63] = decode(charsOf(""));
        strings_value[64] = decode(charsOf(""));
        strings_value[65] = decode(charsOf(""));
        strings_value[66] = decode(charsOf(""));

        strings = strings_value;
        className = decode(charsOf(""));
    }
}
