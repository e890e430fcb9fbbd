/*
 * Loads java.security KeyStore objects described by KLMKeyStore records from KeyManagerFacade,
 * caches them in static tables, writes them back, and builds cached SSL key and trust managers. A
 * name is resolved through initProp against the config, the facade returns a record, and the
 * record's type picks the loading route: a hardware PKCS#11 store, a stream built by reflection,
 * or a file or URL read. When auditing is on, load and store attempts record a ResourceMgmt_Event,
 * but cache hits do not. All caches, config and dbg are static and shared by every instance, and
 * the first getInstance(Config, KMSDebug) call fixes config and dbg. loadTrustStore,
 * reloadKeyStore and storeKeyStore need the record that loadKeyStoreByName leaves in klmKSMap, so
 * a load must happen first.
 */
package com.ibm.tklm.keyserver.ekm.keystore;

import com.ibm.crypto.pkcs11impl.provider.IBMPKCS11Impl;
import com.ibm.jsse2.IBMJSSEProvider2;
import com.ibm.tklm.common.audit.Audit;
import com.ibm.tklm.common.audit.ResourceMgmt_Event;
import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.keystore.KeyStoreLoaderInterface;
import com.ibm.tklm.common.keystore.TKLMKMIPTrustManager;
import com.ibm.tklm.common.keystore.TKLMKeyManager;
import com.ibm.tklm.common.keystore.TKLMTrustManager;
import com.ibm.tklm.common.util.TKLMUtil;
import com.ibm.tklm.common.vobjects.KLMCertificate;
import com.ibm.tklm.common.vobjects.KLMDeviceType;
import com.ibm.tklm.common.vobjects.KLMKeyStore;
import com.ibm.tklm.keyserver.ekm.km.KeyManagerFacade;
import com.ibm.tklm.server.api.CertificateOperationService;
import com.ibm.tklm.server.api.ServiceFactory;
import com.ibm.ws.security.core.ContextManagerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.security.KeyStore;
import java.security.PrivilegedAction;
import java.security.PrivilegedExceptionAction;
import java.security.Security;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.net.ssl.KeyManager;
import javax.net.ssl.TrustManager;
import javax.security.auth.Subject;

/**
 * Loads and caches key stores and trust stores, and the key and trust managers
 * used for SSL. A single shared instance is obtained through
 * {@link KeyStoreLoader#getInstance(Config, KMSDebug)}.
 */
public class KeyStoreLoader implements KeyStoreLoaderInterface {

    // Singleton instance for this class.
    private static KeyStoreLoader instance;

    /**
     * Maps a keystore uuid to the loaded KeyStore. loadKeyStoreByName fills it, and
     * storeKeyStoreByName writes from it.
     */
    private static Hashtable ksMap; // loaded keystores by keystore uuid
    /**
     * Keyed by the name passed to loadKeyStoreByName, which is the resolved location name and not
     * the uuid. getKeyStoreObj checks this table before it falls back to ksMap.
     */
    private static Hashtable ksMapName; // loaded keystores by name

    /**
     * Trust manager arrays keyed by the keyStoreName argument. Both loadTrustManagers and
     * loadKeyManagers fill it, so a name used in loadKeyManagers already has a trust manager
     * cached here.
     */
    private static Hashtable tmList; // local hashtable holding TrustManagers by
    // name
    private static Hashtable kmList; // local hashtable holding KeyManagers by
    // name

    // KLMKeyStore entries of the loaded keystores by keystore uuid
    private static Map klmKSMap;
    /**
     * These constants are filled by decode in the static block. loadTrustStore(String) compares
     * them against the category it is given, and initProp uses them as config keys.
     */
    public final static String ADMIN_KEYSTORE;
    public final static String LISTENER_KEYSTORE;
    final static String ADMIN_KS_NAME;
    final static String ADMIN_KS_TYPE;
    final static String ADMIN_KS_PASSWORD;
    final static String ADMIN_TS_NAME;
    final static String ADMIN_TS_TYPE;
    final static String TRANSPORT_KS_NAME;
    final static String TRANSPORT_KS_TYPE;
    final static String TRANSPORT_KS_PASSWORD;
    final static String TRANSPORT_TS_NAME;
    final static String TRANSPORT_TS_TYPE;
    final static String TAPE_KS_PROVIDER;
    final static String TAPE_KS_TYPE;
    final static String TAPE_KS_FILE;
    final static String TAPE_KS_PASSWORD;
    /**
     * Reassigned from KeyManagerFacade.getInstance() before each record lookup, so it only ever
     * holds the last facade returned.
     */
    static KeyManagerFacade kmgrImpl = null;

    // Decoded message, trace and lookup strings
    private static final String[] STRINGS;

    /**
     * Shared state of the loader.
     */
    private static Config config; // The configuration
    /**
     * Shared trace object. It is set when the singleton is built, and every method that traces
     * needs it to be non-null.
     */
    private static KMSDebug dbg; // The debug object used for tracing and
    // logging.
    private static Audit audit;

    /**
     * Constructor. This is private to enforce the singleton; client code
     * should use the {@link #getInstance(Config, KMSDebug)} method.
     */
    private KeyStoreLoader(Config config, KMSDebug dbg) {
        // config and dbg are static, so this assignment through the instance sets the values that
        // every instance and every static caller sees.
        this.config = config;
        this.dbg = dbg;
    }

    /**
     * The new object has no state of its own. This call only makes sure the shared singleton
     * exists, using the default Config and KMSDebug.
     */
    public KeyStoreLoader() throws KLMException {
        KeyStoreLoader.getInstance(Config.getInstance(), KMSDebug.getInstance());
    }

    /**
     * Return an instance of the KeyStoreLoader class.
     * 
     * @return an instance of the KeyStoreLoader class.
     */
    public static synchronized KeyStoreLoader getInstance(Config config,
            KMSDebug dbg) throws KLMException {

        // Both null checks throw the same message, so the caller cannot tell from the message
        // which argument was missing.
        if (config == null) {
            throw new KLMException(STRINGS[22]);
        }

        if (dbg == null) {
            throw new KLMException(STRINGS[22]);
        }

        // After the first successful call, later calls ignore their config and dbg arguments and
        // return the existing instance. Because the method is synchronized, two concurrent first
        // calls cannot build two instances.
        if (KeyStoreLoader.instance != null) {
            return KeyStoreLoader.instance;
        }

        KeyStoreLoader.instance = new KeyStoreLoader(config, dbg);
        return KeyStoreLoader.instance;
    }

    /**
     * Never creates an instance. It returns null until getInstance(Config, KMSDebug) has run, and
     * again after removeAll clears the instance.
     */
    public static synchronized KeyStoreLoader getInstance() throws KLMException {
        if (KeyStoreLoader.instance != null)
            return KeyStoreLoader.instance;
        else
            return null;

    }

    /**
     * {@inheritDoc}
     */
    public KeyManager[] loadKeyManagers(String keyStoreName, char[] pwd)
            throws KLMException {
        // Cached arrays come back at once, so the pwd argument only takes effect on the first load
        // for a given name.
        String mn = STRINGS[20];
        dbg.entry(STRINGS[12], STRINGS[9], mn);

        try {
            Object mgrs = kmList.get(keyStoreName);
            if (mgrs != null) {
                dbg.trace(STRINGS[12], STRINGS[9], mn, STRINGS[19] + keyStoreName);
                return (KeyManager[]) mgrs;
            }

            // Lookup the alias
            String ssl_alias = (String) config.get(STRINGS[18]);
            dbg.trace(STRINGS[12], STRINGS[9], mn, STRINGS[17] + ssl_alias);
            // A missing SSL alias in the config returns null rather than throwing, and nothing is
            // cached. The next call therefore checks the config again.
            if (ssl_alias == null) {
                dbg.trace(STRINGS[12], STRINGS[9], mn, STRINGS[16]);
                return null;
            }

            // Look up the certificate with this alias
            final CertificateOperationService certOperationService = ServiceFactory.getCertOperationService();
            final KLMCertificate certificate = new KLMCertificate();
            certificate.setAlias(ssl_alias);
            // The search asks for certificates with the configured alias and the SSL device type.
            // The result is only checked for being non-empty and is never passed to the key
            // manager.
            certificate.setDeviceType(KLMDeviceType.DefaultDeviceType.SSL.ordinal());

            Collection certs = null;

            // find cert as the server subject
            Subject serversubject = ContextManagerFactory.getInstance().getServerSubject();

            // The search runs as the server subject rather than the caller's identity, so it uses
            // the server's access rights in the certificate service.
            certs = (Collection) ContextManagerFactory.getInstance().runAsSpecified(serversubject, new PrivilegedExceptionAction() {
             	@Override
				public Object run() throws Exception {
                    return certOperationService.searchCertificates(null, certificate);
                }
            });

            if (certs == null || certs.isEmpty()) {
                dbg.trace(STRINGS[12], STRINGS[9], mn, STRINGS[15] + ssl_alias);
                // This exception is raised inside the outer try, so the outer catch wraps it once
                // more in a new KLMException before the caller sees it.
                throw new KLMException(STRINGS[14], new Object[] { ssl_alias });
            }

            dbg.trace(STRINGS[12], STRINGS[9], mn, STRINGS[13] + keyStoreName);

            try {
                // Register the IBMJSSEProvider2
                Security.addProvider(new IBMJSSEProvider2());
                KeyManager[] kmgr = new TKLMKeyManager[] { new TKLMKeyManager(null,
                        pwd, ssl_alias) };

                // The key manager is cached before the trust manager is built. If TKLMTrustManager
                // construction fails, kmList already holds the entry, and later calls return it
                // from the cache.
                kmList.put(keyStoreName, kmgr);

                TrustManager[] tmgr = new TKLMTrustManager[] { new TKLMTrustManager(
                        null) };

                // This stores a plain TKLMTrustManager array under the same name. A later
                // loadTrustManagers call with this name returns this cached array and does not
                // build a new one.
                tmList.put(keyStoreName, tmgr);

                return kmgr;
            } catch (Exception e) {
                dbg.trace(STRINGS[12], STRINGS[9], mn, e);

                String msg = e.getLocalizedMessage();
                if (msg == null) {
                    // A null localized message produces a KLMException with no message, and the
                    // original exception is kept as the cause.
                    throw (KLMException) new KLMException().initCause(e);
                }
                throw (KLMException) new KLMException(msg).initCause(e);
            }
        } catch (Exception e) {
            // Any failure, including the KLMExceptions raised above, ends up wrapped in a new
            // KLMException, so callers always receive this outer wrapper.
            e.printStackTrace();
            dbg.trace(STRINGS[12], STRINGS[9], mn, e);
            throw new KLMException(e);
        }

    }

    /**
     * {@inheritDoc}
     */
    public TrustManager[] loadTrustManagers(String keyStoreName)
            throws KLMException {
        // This is a cache-first lookup. The name STRINGS[2] is the only name that gets a
        // TKLMKMIPTrustManager, and every other name gets a TKLMTrustManager.
        Object mgrs = tmList.get(keyStoreName);
        if (mgrs != null) {
            dbg.trace(STRINGS[12], STRINGS[9], STRINGS[50], STRINGS[3] + keyStoreName);
            // These two checks only trace which kind of array is cached. They do not change what
            // the method returns.
            if (mgrs instanceof TKLMTrustManager[])
                dbg.trace(STRINGS[12], STRINGS[9], STRINGS[49], STRINGS[48]);
            if (mgrs instanceof TKLMKMIPTrustManager[])
                dbg.trace(STRINGS[12], STRINGS[9], STRINGS[49], STRINGS[47]);

            // The cast depends on the name, not on what is stored, so the cached array for
            // STRINGS[2] must be a TKLMKMIPTrustManager array for the return to succeed.
            if (keyStoreName.equals(STRINGS[2])) {
                return (TrustManager[]) (TKLMKMIPTrustManager[]) mgrs;
            }
            return (TrustManager[]) (TKLMTrustManager[]) mgrs;
        }
        dbg.trace(STRINGS[12], STRINGS[9], STRINGS[50], STRINGS[38] + keyStoreName);

        if (keyStoreName.equals(STRINGS[2])) {
            try {
                // A null argument is passed, as in the other trust manager constructions in this
                // class. The result is cached so that later calls for STRINGS[2] reuse the same
                // object.
                TrustManager[] tmgr = new TKLMKMIPTrustManager[] { new TKLMKMIPTrustManager(
                        null) };
                tmList.put(keyStoreName, tmgr);
                dbg.trace(STRINGS[12], STRINGS[9], STRINGS[50], STRINGS[51]);
                return tmgr;
            } catch (Exception e) {
                dbg.trace(STRINGS[12], STRINGS[9], STRINGS[50], e);
                throw (KLMException) new KLMException().initCause(e);
            }
        }
        try {
            TrustManager[] tmgr = new TKLMTrustManager[] { new TKLMTrustManager(
                    null) };
            tmList.put(keyStoreName, tmgr);
            return tmgr;

        } catch (Exception e) {
            dbg.trace(STRINGS[12], STRINGS[9], STRINGS[50], e);
            throw (KLMException) new KLMException().initCause(e);
        }

    }

    /**
     * Maps a category name, compared case-insensitively, to a pair of config keys. STRINGS[1] and
     * STRINGS[2] both use the tape file key, while the admin and listener names use their own
     * trust store keys. Any other name throws STRINGS[0].
     */
    public KeyStore loadTrustStore(String tsType) throws KLMException {

        KeyStore ts = null;

        if (tsType.equalsIgnoreCase(STRINGS[1])
                || tsType.equalsIgnoreCase(STRINGS[2])) {
            ts = loadTrustStore(TAPE_KS_FILE, TAPE_KS_TYPE);
        } else if (tsType.equalsIgnoreCase(ADMIN_KEYSTORE)) {
            ts = loadTrustStore(ADMIN_TS_NAME, ADMIN_TS_TYPE);
        } else if (tsType.equalsIgnoreCase(LISTENER_KEYSTORE)) {
            ts = loadTrustStore(TRANSPORT_TS_NAME, TRANSPORT_TS_TYPE);
        } else {
            throw new KLMException(STRINGS[0]);
        }

        return ts;
    }

    /**
     * Resolves tsName through the config to a keystore name, then looks up the record and needs
     * the cached KLMKeyStore for its type and password. The tsType argument plays no part in the
     * lookup.
     */
    private KeyStore loadTrustStore(String tsName, String tsType)
            throws KLMException {
        String mn = STRINGS[11];
        dbg.entry(STRINGS[12], STRINGS[9], mn, new Object[] { tsName });

        Object kdb = null;
        // A null result means the key was found neither directly nor by the second lookup in
        // initProp.
        String loc = initProp(tsName);
        if (loc == null) // property loc not found
        {
            throw new KLMException(STRINGS[10]);
        }

        KLMKeyStore ks;
        try {
            kmgrImpl = KeyManagerFacade.getInstance();
            ks = kmgrImpl.getKeyStoreByName(loc);
            if (ks == null) {
                throw new KLMException(STRINGS[8]);
            }
        } catch (KLMException k) {
            dbg.trace(STRINGS[12], STRINGS[9], mn, k);
            throw new KLMException(k);
        }

        String keystoreUuid = ks.getKeyStoreUuid();
        // The trust store must already have been loaded once through loadKeyStoreByName. Otherwise
        // klmKSMap has no entry for it, and this throws with the uuid appended to the message.
        KLMKeyStore klmKS = (KLMKeyStore) klmKSMap.get(keystoreUuid);
        if (klmKS == null) {
            throw new KLMException(STRINGS[7] + keystoreUuid);
        }
        String type = klmKS.getKeyStoreType();
        kdb = ksMap.get(keystoreUuid);
        if (kdb != null) {
            // A cached KeyStore whose type is STRINGS[6] is refused, never returned. The type
            // comes from the cached record, not from the facade record.
            if (type.equalsIgnoreCase(STRINGS[6])) // Hardware keystore
            {
                throw new KLMException(STRINGS[5]);
            }
            dbg.trace(STRINGS[12], STRINGS[9], mn, STRINGS[3] + loc + STRINGS[4]);
            return (KeyStore) kdb;
        }

        // The load reuses the password stored on the cached record by the earlier load, and reload
        // is false. Because of the check above, this call is reached only when ksMap has no entry
        // for the uuid.
        return loadKeyStoreByName(loc, klmKS.getKeyStorePwd(), false);

    }

    /**
     * {@inheritDoc}
     */
    public KeyStore loadKeyStore(String ksName, final char[] pwd,
            boolean reload) throws KLMException {

        String mn = STRINGS[46];

        // Only the STRINGS[1] name, compared case-insensitively, is accepted. Its location comes
        // from the TAPE_KS_FILE config key, and every other name throws STRINGS[0].
        if (ksName.equalsIgnoreCase(STRINGS[1])) {
            final String loc = initProp(TAPE_KS_FILE);

            dbg.trace(STRINGS[12], STRINGS[9], mn, loc);
            if (loc == null) // property loc not found
            {
                throw new KLMException(STRINGS[45]);
            }

            // With reload set to true, the cache is bypassed and the entry is replaced. With
            // reload set to false, the cached KeyStore is returned when its record is present.
            return loadKeyStoreByName(loc, pwd, reload);
        } else {
            throw new KLMException(STRINGS[0]);
        }

    }

    /**
     * Called with the keystore location, not its display name. The provider is installed only when
     * Security.getProviders finds no provider for the STRINGS[55] filter, so later calls skip this
     * setup.
     */
    private KeyStore loadHWKeyStore(String ksName, char[] pwd)
            throws KLMException {

        if (Security.getProviders(STRINGS[55]) == null) {
            Class clazz;
            try {
                clazz = Class.forName(STRINGS[54]);
            } catch (Exception e) {
                throw new KLMException(e.toString());
            }

            // The location and password are written to the user preferences node of the class
            // named by STRINGS[54]. They stay there only while the IBMPKCS11Impl provider is being
            // constructed.
            Preferences prefs = Preferences.userNodeForPackage(clazz);

            prefs.put(STRINGS[53], ksName);
            prefs.put(STRINGS[52], new String(pwd));

            // instantiate the PKCS#11 provider
            IBMPKCS11Impl impl;
            // The finally block removes both preference entries whether or not the constructor
            // throws. If removal fails, it is traced and the provider is still added.
            try {
                impl = new IBMPKCS11Impl();
            } finally {
                try {
                    prefs.remove(STRINGS[53]);
                    prefs.remove(STRINGS[52]);
                } catch (Exception e) {
                    dbg.trace(STRINGS[12], STRINGS[9], STRINGS[56], e);
                }
            }

            Security.addProvider(impl);
        }

        try {
            KeyStore ks = KeyStore.getInstance(STRINGS[6]);
            // A null stream is passed, so the store's contents come from the installed provider
            // and pwd acts only as the login secret.
            ks.load(null, pwd);
            return ks;
        } catch (Exception e) {
            throw new KLMException(e.toString());
        }
    }

    /**
     * Config errors are swallowed. If the direct lookup fails or gives null, a second lookup is
     * tried with a key derived from name, and null means neither lookup found a value.
     */
    private String initProp(String name) {

        String value = null;
        try {
            value = (String) config.get(name);
        } catch (KLMException e) {
        }

        if (value == null) {
            try {
                value = (String) config.get(name.substring(name.indexOf("") + 1));
            } catch (KLMException e) {
            }
        }

        return value;
    }

    /**
     * This clears the manager and KeyStore caches and drops the singleton. klmKSMap is not
     * cleared, and config and dbg keep their values until the next getInstance(Config, KMSDebug).
     */
    public void removeAll() {
        kmList.clear();
        tmList.clear();
        ksMap.clear();
        ksMapName.clear();
        instance = null;
    }

    /*
     * --------------------------------------------------- privileged operations
     * ---------------------------------------------------
     */

    /**
     * Returns the canonical pathname string of this abstract pathname
     */
    static String getCanonicalPath(final File f) throws Exception {
        // doPrivileged makes the file-system check use this class's own permissions rather than
        // those of every caller on the stack.
        return (String) AccessController
                .doPrivileged(new PrivilegedExceptionAction() {
                    public Object run() throws java.io.IOException {
                        return f.getCanonicalPath();
                    }
                });
    }

    /**
     * Opens an input stream to this URL.
     */
    static InputStream openStream(final URL u) throws Exception {
        // The stream is opened under this class's permissions. The caller owns the returned
        // stream.
        return (InputStream) AccessController
                .doPrivileged(new PrivilegedExceptionAction() {
                    public Object run() throws java.io.IOException {
                        return u.openStream();
                    }
                });
    }

    /**
     * check if a file exists
     */
    static boolean fileExists(final File f) {
        // Wrapped in doPrivileged so that the existence check does not need the calling code to
        // hold file read permission.
        return ((Boolean) AccessController.doPrivileged(new PrivilegedAction() {

            public Object run() {
                if (f.exists()) {
                    return new Boolean(true);
                }
                return new Boolean(false);
            }
        })).booleanValue();
    }

    /**
     * Returns the cached KeyStore only when klmKSMap has the record, ksMap has the store and
     * reload is false. Otherwise it loads from the backend, records an audit event and replaces
     * every cache entry for the uuid and the name.
     */
    private KeyStore loadKeyStoreByName(String ksName, final char[] pwd,
            boolean reload) throws KLMException {

        String mn = STRINGS[44];
        InputStream is = null;
        String type = null;
        URL url = null;
        KLMKeyStore klmKS = null;
        KeyStore kdb = null;

        KLMKeyStore ks;
        try {
            kmgrImpl = KeyManagerFacade.getInstance();
            ks = kmgrImpl.getKeyStoreByName(ksName);
            if (ks == null) {
                throw new KLMException(STRINGS[8]);
            }
        } catch (KLMException k) {
            dbg.trace(STRINGS[12], STRINGS[9], mn, k);
            throw new KLMException(k);
        }

        String keystoreUuid = ks.getKeyStoreUuid();
        klmKS = (KLMKeyStore) klmKSMap.get(keystoreUuid);
        // The type here comes from the fresh facade record, while the cached record is used only
        // to decide whether the cache may be used.
        type = ks.getKeyStoreType();
        if (klmKS != null) {
            // check if in hash table
            kdb = (KeyStore) ksMap.get(keystoreUuid);
            // An empty branch means the code falls through to the full load below. This happens
            // when a reload was requested or when the record is cached but the KeyStore is not.
            if (reload || kdb == null) {
                // not cached or reload requested: load it below
            } else // return the cached keystore
            {
                dbg.trace(STRINGS[12], STRINGS[9], mn, STRINGS[3] + ksName);
                return kdb;
            }
        }

        String loc = ks.getKeyStoreLocation();
        try {
            dbg.trace(STRINGS[12], STRINGS[9], mn, STRINGS[38] + loc);

            // There are three routes: the STRINGS[6] type uses the PKCS#11 provider, the
            // STRINGS[37] and STRINGS[36] types read from a stream class built by reflection, and
            // every other type reads from a URL or file.
            if (type.equalsIgnoreCase(STRINGS[6])) {
                kdb = loadHWKeyStore(loc, pwd);
            } else if (type.equalsIgnoreCase(STRINGS[37])
                    || type.equalsIgnoreCase(STRINGS[36])) {
                Class klass = null;
                Object[] args = null;
                Constructor ctor = null;

                if (type.equalsIgnoreCase(STRINGS[37])) {
                    klass = Class.forName(STRINGS[40]);

                } else {
                    klass = Class.forName(STRINGS[42]);
                }
                // The reflected class must have a public constructor taking a user id, a location
                // and a password. It must also be an InputStream, or the cast below fails and the
                // failure is audited like any other load error.
                args = new Object[] { ks.getUserId(), loc, pwd };

                ctor = klass.getConstructor(new Class[] { String.class,
                        String.class, char[].class });
                is = (InputStream) ctor.newInstance(args);

                kdb = KeyStore.getInstance(type);
                kdb.load(is, pwd);
            } else {
                kdb = KeyStore.getInstance(type);
                try {
                    // A location that parses as a URL is opened directly. A location that does not
                    // parse is treated as a file path in the catch.
                    url = new URL(loc);
                } catch (MalformedURLException ex) {
                    File kdbf = new File(loc);
                    // A path that is missing or not writable is refused even though the file is
                    // only being read. The refusal is audited as a failure and raised as
                    // STRINGS[30] with the location.
                    if (!fileExists(kdbf) | !kdbf.canWrite()) {
                        try {

                            if (audit.isOn(STRINGS[35], STRINGS[34])) {

                                ResourceMgmt_Event resourceMgmtEvent = new ResourceMgmt_Event(
                                        this,
                                        STRINGS[33],
                                        loc,
                                        STRINGS[32],
                                        false);

                                String exMsg = ex.getMessage();
                                if (exMsg != null) {
                                    resourceMgmtEvent.setAuditMsg(exMsg);
                                }

                                audit.record(resourceMgmtEvent);
                            }

                        } catch (KLMException e) {
                            dbg.trace(STRINGS[12], STRINGS[9], mn, e);
                        }

                        dbg.trace(STRINGS[12], STRINGS[9], mn, STRINGS[31] + loc);
                        throw new KLMException(STRINGS[30], new Object[] { loc });
                    }
                    // The canonical path is prefixed with STRINGS[39] to form a URL. For example,
                    // a relative path is resolved against the working directory first.
                    String tloc = getCanonicalPath(kdbf);
                    url = new URL(STRINGS[39] + tloc);
                }

                is = openStream(url);
                kdb.load(is, pwd);
            }
        } catch (Exception ex) {
            try {

                // Any load failure is audited as a failed event when that category is on. Audit
                // errors are only traced, so the original exception is what gets rethrown.
                if (audit.isOn(STRINGS[35], STRINGS[34])) {

                    ResourceMgmt_Event resourceMgmtEvent = new ResourceMgmt_Event(
                            this, STRINGS[33], loc,
                            STRINGS[32],
                            false);

                    String exMsg = ex.getMessage();
                    if (exMsg != null) {
                        resourceMgmtEvent.setAuditMsg(exMsg);
                    }

                    audit.record(resourceMgmtEvent);
                }

            } catch (KLMException e) {
                dbg.trace(STRINGS[12], STRINGS[9], mn, e);
            }

            dbg.trace(STRINGS[12], STRINGS[9], mn, ex);
            throw (KLMException) new KLMException(ex.getMessage())
                    .initCause(ex);
        }

        try {

            // The success audit is checked under STRINGS[29], while the failure audit uses
            // STRINGS[34].
            if (audit.isOn(STRINGS[35], STRINGS[29])) {

                ResourceMgmt_Event resourceMgmtEvent = new ResourceMgmt_Event(
                        this, STRINGS[33], loc,
                        STRINGS[32], true);

                audit.record(resourceMgmtEvent);
            }

        } catch (KLMException e) {
            dbg.trace(STRINGS[12], STRINGS[9], mn, e);
        }

        // update the cache
        ks.setKeyStorePwd(pwd);
        klmKSMap.put(keystoreUuid, ks);
        ksMap.put(keystoreUuid, kdb);
        // The name entry is overwritten on each load, so getKeyStoreObj always sees the most
        // recent KeyStore for that name.
        ksMapName.put(ksName, kdb);

        dbg.trace(STRINGS[12], STRINGS[9], mn, STRINGS[41] + ksMap);

        dbg.trace(STRINGS[12], STRINGS[9], mn, STRINGS[43] + klmKSMap);

        return kdb;

    }

    /**
     * The name cache is checked first. On a miss, the facade gives the uuid, and the result may be
     * null if that keystore was never loaded. An unknown name throws STRINGS[8].
     */
    public KeyStore getKeyStoreObj(String name) throws Exception {
        String mn = STRINGS[57];
        if (ksMapName.containsKey(name)) {
            dbg.trace(STRINGS[12], STRINGS[9], mn, STRINGS[59] + name);

            return (KeyStore) ksMapName.get(name);
        } else {
            kmgrImpl = KeyManagerFacade.getInstance();
            KLMKeyStore ks = kmgrImpl.getKeyStoreByName(name);

            if (ks == null) {
                throw new KLMException(STRINGS[8]);
            }
            dbg.trace(STRINGS[12], STRINGS[9], mn, STRINGS[58] + ks.getKeyStoreUuid());

            return (KeyStore) ksMap.get(ks.getKeyStoreUuid());
        }
    }

    /**
     * Returns the cached record, which holds the password from the last load, not the facade's
     * record. The result is null if the keystore was never loaded.
     */
    public KLMKeyStore getKLMKeyStore(String name) throws Exception {
        kmgrImpl = KeyManagerFacade.getInstance();
        KLMKeyStore ks = kmgrImpl.getKeyStoreByName(name);

        if (ks == null) {
            throw new KLMException(STRINGS[8]);
        }

        return (KLMKeyStore) klmKSMap.get(ks.getKeyStoreUuid());
    }

    /**
     * A reload needs both a facade record and an earlier load in klmKSMap. The reload then
     * replaces the cached KeyStore and the stored password with the new ones.
     */
    public void reloadKeyStore(String name, final char[] password)
            throws KLMException {

        KLMKeyStore ks = KeyManagerFacade.getInstance().getKeyStoreByName(name);
        if (ks == null) {
            throw new KLMException(STRINGS[8]);
        }

        KLMKeyStore klmKS = (KLMKeyStore) klmKSMap.get(ks.getKeyStoreUuid());
        if (klmKS == null) {
            throw new KLMException(STRINGS[8]);
        }

        loadKeyStoreByName(name, password, true);
        return;
    }

    /**
     * Writes the cached KeyStore back to its location, using the type and location taken from the
     * cached record. Both klmKSMap and ksMap must hold the uuid, so the keystore must have been
     * loaded first.
     */
    private void storeKeyStoreByName(String ksName, char[] pwd)
            throws KLMException {
        String mn = STRINGS[28];
        OutputStream os = null;
        KLMKeyStore klmKS = null;
        String type = null;
        String loc;
        KeyStore ks = null;

        KLMKeyStore ksi;
        try {
            kmgrImpl = KeyManagerFacade.getInstance();
            ksi = kmgrImpl.getKeyStoreByName(ksName);
            if (ksi == null) {
                throw new KLMException(STRINGS[8]);
            }
        } catch (KLMException k) {
            dbg.trace(STRINGS[12], STRINGS[9], mn, k);
            throw new KLMException(k);
        }

        String keystoreUuid = ksi.getKeyStoreUuid();
        klmKS = (KLMKeyStore) klmKSMap.get(keystoreUuid);
        ks = (KeyStore) ksMap.get(keystoreUuid);
        if (klmKS != null && ks != null) {
            type = klmKS.getKeyStoreType();
            loc = klmKS.getKeyStoreLocation();
        } else {
            throw new KLMException(STRINGS[27] + ksName + STRINGS[26] + keystoreUuid);
        }

        try {
            dbg.trace(STRINGS[12], STRINGS[9], mn, STRINGS[38] + loc);

            // Hardware stores are refused. The exception goes to the outer catch, which audits it
            // as a failed store.
            if (type.equalsIgnoreCase(STRINGS[6])) {
                throw new KLMException(STRINGS[25]);
            } else if (type.equalsIgnoreCase(STRINGS[37])
                    || type.equalsIgnoreCase(STRINGS[36])) {

                Class klass = null;
                Object[] args = null;
                Constructor ctor = null;

                if (type.equalsIgnoreCase(STRINGS[37])) {
                    klass = Class.forName(STRINGS[24]);

                } else {
                    klass = Class.forName(STRINGS[23]);
                }
                // The reflected output class, STRINGS[24] or STRINGS[23], is the write counterpart
                // of the classes used in loading. It takes the same user id, location and
                // password.
                args = new Object[] { klmKS.getUserId(), loc, pwd };

                ctor = klass.getConstructor(new Class[] { String.class,
                        String.class, char[].class });
                os = (OutputStream) ctor.newInstance(args);

                // The password given here protects the written file and may differ from the one
                // the store was loaded with.
                ks.store(os, pwd);
                os.close();
            } else {
                File kdbf = null;
                try {
                    kdbf = new File(loc);
                    // The file must already exist and be writable. A FileOutputStream would
                    // otherwise create a new file at the location.
                    if (!fileExists(kdbf) || !kdbf.canWrite()) {
                        try {

                            if (audit.isOn(STRINGS[35], STRINGS[34])) {

                                ResourceMgmt_Event resourceMgmtEvent = new ResourceMgmt_Event(
                                        this,
                                        STRINGS[33],
                                        loc,
                                        STRINGS[32],
                                        false);

                                audit.record(resourceMgmtEvent);
                            }

                        } catch (KLMException e) {
                            dbg.trace(STRINGS[12], STRINGS[9], mn, e);
                        }

                        dbg.trace(STRINGS[12], STRINGS[9], mn, STRINGS[31] + loc);
                        throw new KLMException(STRINGS[30], new Object[] { loc });
                    }
                    os = new FileOutputStream(kdbf);
                    ks.store(os, pwd);
                    os.close();
                } catch (Exception ex) {
                    // Every failure in the file branch, including the KLMException raised above,
                    // is wrapped again before it reaches the outer catch.
                    dbg.trace(STRINGS[12], STRINGS[9], mn, STRINGS[31] + loc);
                    throw new KLMException(ex);
                }
            }
        } catch (Exception ex) {
            try {

                if (audit.isOn(STRINGS[35], STRINGS[34])) {

                    ResourceMgmt_Event resourceMgmtEvent = new ResourceMgmt_Event(
                            this, STRINGS[33], loc,
                            STRINGS[32],
                            false);

                    String exMsg = ex.getMessage();
                    if (exMsg != null) {
                        resourceMgmtEvent.setAuditMsg(exMsg);
                    }

                    audit.record(resourceMgmtEvent);
                }

            } catch (KLMException e) {
                dbg.trace(STRINGS[12], STRINGS[9], mn, e);
            }

            dbg.trace(STRINGS[12], STRINGS[9], mn, ex);
            throw (KLMException) new KLMException(ex.getMessage())
                    .initCause(ex);
        }

        // The success audit and the exit trace run only when the store finished without an
        // exception.
        try {

            if (audit.isOn(STRINGS[35], STRINGS[29])) {

                ResourceMgmt_Event resourceMgmtEvent = new ResourceMgmt_Event(
                        this, STRINGS[33], loc,
                        STRINGS[32], true);

                audit.record(resourceMgmtEvent);
            }

        } catch (KLMException e) {
            dbg.trace(STRINGS[12], STRINGS[9], mn, e);
        }

        dbg.exit(STRINGS[12], STRINGS[9], mn);
        return;

    }

    public void storeKeyStore(String ksName, char[] pwd) throws KLMException {
        storeKeyStoreByName(ksName, pwd);
    }

    /**
     * Nothing happens unless the STRINGS[21] property is present. In that case, the first element
     * of every cached key manager array and trust manager array receives the properties.
     */
    public void setKeyStoreProps(Properties props) {

        if (props.getProperty(STRINGS[21]) != null) {
            Enumeration e = null;

            e = kmList.elements();
            while (e.hasMoreElements()) {
                ((TKLMKeyManager[]) e.nextElement())[0].setSSLConfig(props);
            }

            e = tmList.elements();
            while (e.hasMoreElements()) {
                ((TKLMTrustManager[]) e.nextElement())[0].setSSLConfig(props);
            }
        }
    }

    /**
     * Decodes an entry of the string table by XOR with a repeating five
     * character key.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a key picked by its index modulo 5. For example, index 7
        // gives 7 % 5 = 2, so its key is 65. The result is interned, so equal decoded strings
        // share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        // The constants are decoded before the table, and both are decoded before the caches are
        // created. Every method that uses STRINGS, the caches or audit depends on this block
        // having run at class load.
        LISTENER_KEYSTORE = decode("");
        TAPE_KS_FILE = decode("");
        ADMIN_KS_PASSWORD = decode("");
        TAPE_KS_TYPE = decode("");
        ADMIN_TS_TYPE = decode("");
        TAPE_KS_PROVIDER = decode("");
        TRANSPORT_TS_TYPE = decode("");
        TRANSPORT_TS_NAME = decode("");
        TAPE_KS_PASSWORD = decode("");
        ADMIN_KS_NAME = decode("");
        ADMIN_KS_TYPE = decode("");
        TRANSPORT_KS_NAME = decode("");
        ADMIN_KEYSTORE = decode("");
        TRANSPORT_KS_TYPE = decode("");
        ADMIN_TS_NAME = decode("");
        TRANSPORT_KS_PASSWORD = decode("");

        String[] strings = new String[] {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "" };
        // The table is decoded in place and published as STRINGS only when every entry is done.
        for (int i = 0; i < strings.length; i++) {
            strings[i] = decode(strings[i]);
        }
        STRINGS = strings;

        // These are small starting capacities. Hashtable grows as needed, and its methods are
        // synchronized even though the methods of this class are not.
        ksMap = new Hashtable(3);
        ksMapName = new Hashtable(3);
        tmList = new Hashtable(2);
        kmList = new Hashtable(1);
        // The Audit instance is fetched once at class load and shared by every load and store
        // path.
        audit = Audit.getInstance();
        klmKSMap = new Hashtable();
    }
}
