/*
 * Provides one shared server context for the key server and keeps all of it in static fields, so
 * every caller sees the same configuration, audit, debug, key store and key group manager.
 * initialize must run first: the constructor sets up config, audit, debug and the key group
 * manager, and only then is the key store loaded with the saved password. Later calls reload
 * settings, reload or store key stores through the shared KeyStoreLoader, and rebuild keyStoreSKI
 * whenever the key store changes. The record methods turn exceptions and messages into audit
 * runtime events, and shutdown clears the instance so initialize can build a new one.
 */
package com.ibm.tklm.keyserver.ekm;

import com.ibm.security.keystoreski.KeyStoreSKI;
import com.ibm.security.keystoreski.KeyStoreSKIFactory;
import com.ibm.tklm.common.audit.Audit;
import com.ibm.tklm.common.audit.Runtime_Event;
import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.nls.PropertyResource;
import com.ibm.tklm.common.util.TKLMUtil;
import com.ibm.tklm.common.vobjects.KLMKeyStore;
import com.ibm.tklm.keyserver.ekm.keygroups.KeyGroupManager;
import com.ibm.tklm.keyserver.ekm.keystore.KeyStoreLoader;
import com.ibm.tklm.keyserver.ekm.km.KeyManagerFacade;
import com.ibm.tklm.keyserver.ekm.logic.AlgorithmPolicy;

import java.security.KeyStore;

public class EkmServer2 {

private static Audit audit = null;
private static Config config = null;
private static KeyStore keyStore = null;
public static KeyStoreSKI keyStoreSKI = null;
private static KeyGroupManager keyGroupManager = null;
public static AlgorithmPolicy keyLogic = null;
private static KMSDebug debug  = null;
/**
 * This field initializer reads the static strings table, which is filled when the class loads,
 * before any instance exists.
 */
private PropertyResource messages = new PropertyResource(strings[12]);
private static EkmServer callback = null;
private static EkmServer2 instance = null;
private static String password = null;

private static KeyStoreLoader keyStoreLoader=null;
private static String className = EkmServer2.class.getName();

private static boolean initialized = false;

/**
 * Callers reach this only through initialize, which holds the class lock. Any failure is rethrown
 * as a KLMException built from the exception's text.
 */
private EkmServer2(EkmServer ekm, String configFile) throws KLMException
{
try
{
	// config is set up first because audit, debug and the key group manager are all initialised
	// from it.
	config = Config.getInstance(strings[13]);
	config.init(configFile);

	audit = Audit.getInstance();
	audit.init(config);

	debug = KMSDebug.getInstance();
	debug.init(config);

	// Called only for its effect; the returned instance is not kept.
	KeyManagerFacade.getInstance();
	//Create Key Server logic
	keyLogic = AlgorithmPolicy.getInstance(debug);

	if (keyStore == null)
	{
	}
	if (keyGroupManager == null)
	{
		// Created only once. It receives this instance before the constructor has returned.
		keyGroupManager = KeyGroupManager.getInstance(config, audit,this);
	}
	if (callback == null)
	{
		callback = ekm;
	}
}
catch (Exception e)
{
	throw new KLMException(e.toString());
}
}

//synchronized because of static members of the class
public synchronized static EkmServer2 initialize(EkmServer EkmServerPre101, String configFile, String ekmPwd)throws KLMException
{
	if (password == null)
	{
		password = ekmPwd;
	}

	if (callback == null)
	{
		callback = EkmServerPre101;
	}
	if (instance == null)
	{
		instance = new EkmServer2(EkmServerPre101,configFile);
	}

	if (keyStore == null)
	{
		loadKeyStore(password);
	}
	return instance;
}

/**
 * Not synchronized. It throws before the first initialize and after shutdown has cleared the
 * instance.
 */
public static EkmServer2 getInstance()throws KLMException
{
	if (instance != null)
	{
		return instance;
	}
	else
	{
		throw new KLMException(strings[25]);
	}
}

/**
 * With a null password it only traces, so keyStore and keyStoreLoader stay null. Otherwise it
 * loads the store and builds keyStoreSKI from it.
 */
private static void loadKeyStore(String ekmPassword) throws KLMException{
	final String methodname = strings[20];
	debug.entry(strings[22], className, methodname);

	if (keyStore == null)
			{
				if (ekmPassword == null) {
					debug.trace(strings[22], className, methodname, strings[24]);
				} else {
					debug.trace(strings[22], className, methodname, strings[21]);
					    keyStoreLoader=KeyStoreLoader.getInstance(config, debug);
					    keyStore = keyStoreLoader.loadKeyStore(strings[19], ekmPassword.toCharArray(), false);
					    keyStoreSKI=KeyStoreSKIFactory.newKeyStoreSKI(keyStore);
				}
			}
			else
			{
				 debug.trace(strings[22], className, methodname, strings[23]);
			}

		debug.exit(strings[22], className, methodname);
}


public Config getConfig()
{
	return config;
}

/**
 * Each call returns a new char array copied from the stored String, or null when no password is
 * set.
 */
public char[] getPassword()
{
	if (password != null)
	{
		return password.toCharArray();
	}
	else
	{
		return null;
	}
}

public Audit getAudit()
{
	if (audit != null)
	{
		return audit;
	}
	else
	{
		return null;
	}
}

public KMSDebug getDebug()
{
	if (debug != null)
	{
		return debug;
	}
	else
	{
		return null;
	}
}

public KeyStore getKeyStore()
{
	return keyStore;
}

public KeyGroupManager getKeyGroupManager()
{
	return keyGroupManager;
}

/**
 * Like the other setters, a null argument is ignored and the current value is kept.
 */
public void setConfig(Config config)
{
	if (config != null)
	{
		EkmServer2.config = config;
	}
}

public void setAudit(Audit audit){
	if (audit != null)
	{
		EkmServer2.audit = audit;
	}
}

public void setKeyStore(KeyStore keyStore)
{
	if (keyStore != null)
	{
		EkmServer2.keyStore = keyStore;
	}
}

/**
 * The config is reloaded first, then each singleton is fetched again and refreshed with the new
 * config. The key group manager is refreshed last, with both the new config and the new audit. Any
 * failure is traced and wrapped.
 */
public void reload() throws KLMException
{
	try
	{
		config.reload();
		config = Config.getInstance(strings[13]);
		audit.refresh(config);
		audit = Audit.getInstance();
		debug.refresh(config);
		debug = KMSDebug.getInstance();
		debug.init(config);
		keyGroupManager.refresh(config, audit);
	}
	catch (Exception e)
	{
		debug.trace(strings[2], strings[18], strings[17], e);
		throw new KLMException(e.toString());
	}
}

/**
 * Unlike initialize, this always overwrites the stored password, even with null.
 */
public static void setPassword(String pwd)
{
	password = pwd;
}

/**
 * Audit is shut down before the callback. Only instance and callback are cleared, so the key
 * store, config and password stay loaded, and the next initialize reuses them instead of loading
 * the key store again.
 */
public void shutdown() throws KLMException
{
	try
	{
		audit.shutdown();
		System.out.println(strings[3]);
		debug.trace(strings[2], strings[0], strings[6],strings[5]);
		if (callback != null)
		{
			callback.shutdown();
		}

		System.out.println(strings[4]);
		instance = null; //allows reloading
		callback = null;
	}
	catch (Exception e)
	{
		debug.trace(strings[2], strings[0], strings[6], e);
		throw new KLMException(e.toString());
	}
}

/**
 * If no key store was ever loaded, keyStoreLoader is null. The resulting exception is caught and
 * wrapped like any other failure.
 */
public synchronized KLMKeyStore getKLMKeyStore(String uid)throws KLMException{

    try{
  	 	  return keyStoreLoader.getKLMKeyStore(uid);
    }catch(Exception ex){
 	  debug.trace(strings[2], strings[0], strings[1], ex);
      throw new KLMException(ex);
	}
}

public KeyStore getKeyStoreObj(String uid)throws KLMException{
    try {
	    return keyStoreLoader.getKeyStoreObj(uid);
    } catch (Exception ex) {
 	    debug.trace(strings[2], strings[0], strings[1], ex);
        throw new KLMException(ex);
    }
}

/**
 * An unknown ID is rejected with a KLMException before anything is reloaded. The reload must come
 * before getKeyStoreObj so that the shared keyStore and keyStoreSKI are rebuilt from the fresh
 * store. KLMExceptions pass through unchanged, and other exceptions are wrapped.
 */
public synchronized void reloadKeyStore(String uniqueKeyStoreID,
        char[] realUserPassword) throws KLMException {
    try {
	    if (KeyManagerFacade.getInstance().getKeyStoreByName(
	            uniqueKeyStoreID) == null) {
		    throw new KLMException(strings[15]);
    	}

	    keyStoreLoader.reloadKeyStore(uniqueKeyStoreID, realUserPassword);
	    keyStore=keyStoreLoader.getKeyStoreObj(uniqueKeyStoreID);
	    keyStoreSKI=KeyStoreSKIFactory.newKeyStoreSKI(keyStore);

    } catch (KLMException kex) {
	    debug.trace(strings[14], className, strings[16], kex);
	    throw kex;
    } catch (Exception ex) {
    	debug.trace(strings[2], strings[0], strings[1], ex);
        throw new KLMException(ex);
    }
}
/**
 * keyStoreSKI is rebuilt from the shared keyStore field, not from the store named by uniqueKeyID.
 * Exceptions from the loader propagate without being traced.
 */
public synchronized  void storeKeyStore(String uniqueKeyID, char[] userPassword) throws KLMException{

keyStoreLoader.storeKeyStore( uniqueKeyID, userPassword);
keyStoreSKI=KeyStoreSKIFactory.newKeyStoreSKI(keyStore);

}

private static final String strings[];
static {
String[] myStringData = new String[26];
String[] encoded = {
    "", "", "", "", "", "", "", "", "", "", "", "", "",
    "", "", "", "", "", "", "", "", "", "", "", "", ""
};
for (int index = 0; index < encoded.length; index++) {
    char[] myCharArray = encoded[index].toCharArray();
    int dataChar;
    for (int i = 0; i < myCharArray.length; i++) {
        switch (i % 5) {
            case 0: // '\0'
                dataChar = 47;
                break;

            case 1: // '\001'
                dataChar = 29;
                break;

            case 2: // '\002'
                dataChar = 93;
                break;

            case 3: // '\003'
                dataChar = 33;
                break;

            default:
                dataChar = 112;
                break;
        }
        myCharArray[i] = (char) (myCharArray[i] ^ dataChar);
    }
    myStringData[index] = (new String(myCharArray)).intern();
}
strings = myStringData;

}

/**
 * Write the throwable and its backtrace to the audit log.
 *
 * @param throwable The throwable describing the exception condition.
 */
void recordThrowable(Throwable throwable, String message) {
	 // Each stack frame becomes one line ending in "\n". For frames A and B, message "m" and
	 // throwable message "x", the recorded text is "mx", then LINE_SEP, then "A\nB\n".
	 StringBuffer stackTraceLines = null;
    try {
        String logMessage = null;
        StackTraceElement[] elements = throwable.getStackTrace();
        if ((elements != null)) {
            for (int i = 0; i < elements.length; ++i) {
                if (stackTraceLines == null) {
                    stackTraceLines = new StringBuffer(
                            elements[i].toString() + "\n");
                } else {
                    stackTraceLines.append(elements[i].toString() + "\n");
                }
            }
        }

        if (stackTraceLines == null) {
            logMessage = "";
        } else {
            logMessage = stackTraceLines.toString();
        }

        if (throwable.getMessage() != null) {
            message += new String("") + throwable.getMessage();
        }

        if (message != null) {
            logMessage = message + TKLMUtil.LINE_SEP + logMessage;
        }

        // An event is recorded only when audit reports this category as on. KLMExceptions from
        // audit are swallowed, but other runtime exceptions still propagate.
        if (audit.isOn(strings[7], strings[9])) {
            Runtime_Event runtimeEvent = new Runtime_Event(this,strings[8], logMessage,false);
            audit.record(runtimeEvent);
        }
    } catch (KLMException unable) {
        // audit failures are not propagated
    }
}

/**
 * Write the exception and its stack trace to the audit log.
 *
 * @param exception The exception containing the stack
 * elements to log.
 */
void recordException(Exception exception, String message) {
	 // Builds the same text as recordThrowable, but from an Exception.
	 StringBuffer stackTraceLines = null;
    try {
        String logMessage = null;
        StackTraceElement[] elements = exception.getStackTrace();
        if ((elements != null)) {
            for (int i = 0; i < elements.length; ++i) {
                if (stackTraceLines == null) {
                    stackTraceLines = new StringBuffer(
                            elements[i].toString() + "\n");
                } else {
                    stackTraceLines.append(elements[i].toString() + "\n");
                }
            }
        }

        if (stackTraceLines == null) {
            logMessage = "";
        } else {
            logMessage = stackTraceLines.toString();
        }

        if (exception.getMessage() != null) {
            message += new String("") + exception.getMessage();
        }

        if (message != null) {
            logMessage = message + TKLMUtil.LINE_SEP + logMessage;
        }

        if (audit.isOn(strings[7], strings[9])) {
            Runtime_Event runtimeEvent = new Runtime_Event(this, strings[8], logMessage,false);
            audit.record(runtimeEvent);
        }
    } catch (KLMException unable) {
        // audit failures are not propagated
    }
}

/**
 * Simple event logging.
 *
 * @param message The message to log.
 */
void recordEvent(String message) {
    try {
        // A null message is logged as empty text instead of failing.
        if (message == null) {
            message = "";
        }

        if (audit.isOn(strings[7], strings[9])) {
            Runtime_Event runtimeEvent = new Runtime_Event(this,strings[8], message,false);
            audit.record(runtimeEvent);
        }
    } catch (KLMException unable) {
        // audit failures are not propagated
    }
}

/**
 * Uses a different audit check and event type from recordEvent, and passes true instead of false
 * to Runtime_Event.
 */
public void recordAlert(String message){
    try {
         if (message == null) {
            message = "";
        }

        if (audit.isOn(strings[7], strings[10])) {
            Runtime_Event runtimeEvent = new Runtime_Event(this,strings[11], message,true);
            audit.record(runtimeEvent);
        }
    } catch (KLMException unable) {
        // audit failures are not propagated
    }
}

}
