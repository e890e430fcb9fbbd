/*
 * Runs at web application startup to set up the server instance and then to encrypt stored opaque
 * data once. contextInitialized reads two init parameters from the servlet context, gets the
 * instance built from them from the instance service, and then calls encryptOpaqueData. That
 * method checks a configuration flag and runs the encryption pass only when the flag is absent or
 * false. The pass goes through every stored opaque data entry and encrypts those that do not
 * decrypt. The flag is then saved as true so later startups skip the pass.
 */
package com.ibm.tklm.server.mbeans;

import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.util.EncryptionException;
import com.ibm.tklm.common.util.EncryptionManager;
import com.ibm.tklm.common.vobjects.SKLMInstance;
import com.ibm.tklm.common.vobjects.kmip.OpaqueObject;
import com.ibm.tklm.server.api.InstanceService;
import com.ibm.tklm.server.api.ServiceFactory;
import com.ibm.tklm.server.api.spi.impl.APIUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class SKLMInstanceInitializer implements ServletContextListener
{
	private static String CLASS_NAME = SKLMInstanceInitializer.class.getName();
	private static KMSDebug debug = APIUtil.getDebug();
	/**
	 * Assigned on each call of encryptOpaqueData from the named configuration implementation, and
	 * used there to read and save the flag.
	 */
	private Config config;
	
	/**
	 * Configuration key that controls the opaque data pass; any value other than null or "false"
	 * skips it.
	 */
	public static final String PROP_OPAQUE_DATA_PROTECTED = "OpaqueDataProtected";

    public SKLMInstanceInitializer()
    {
	super();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.servlet.ServletContextListener#contextDestroyed(javax.servlet.ServletContextEvent)
     */
    public void contextDestroyed(ServletContextEvent event)
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.servlet.ServletContextListener#contextInitialized(javax.servlet.ServletContextEvent)
     */
    public void contextInitialized(ServletContextEvent event)
    {
	String methodName = "contextInitialized";

	debug.entry("klmstoreapi", CLASS_NAME,methodName,null);

	try
	{
	    ServletContext context = event.getServletContext();
	    String inputSeedType =  context.getInitParameter("InputSeedType");
	    String instanceIdLengthStr = context.getInitParameter("InstanceIdLength");
	    // A missing or non-numeric InstanceIdLength makes this throw NumberFormatException, which
	    // the KLMException handler below does not catch, so it escapes the listener.
	    int instanceIdLength = new Integer(instanceIdLengthStr).intValue();
	   
	    debug.trace("kmipserver",CLASS_NAME, "inputSeedType Parameter is:", inputSeedType);
	    debug.trace("kmipserver",CLASS_NAME, "InstanceIdLength Parameter is:", instanceIdLengthStr);

	    System.out.println("inputSeedType Parameter is:"+  inputSeedType);
	    System.out.println("InstanceIdLength Parameter is:"+  instanceIdLengthStr);
	    
	    InstanceService instanceService = ServiceFactory.getInstanceService();
	    SKLMInstance sklmInstance= instanceService.getSKLMInstance(inputSeedType,instanceIdLength);
	    
	    debug.trace("kmipserver",CLASS_NAME, "InstanceID is:", sklmInstance.getInstanceId());
	    
	    //encrypt opaque data
	    encryptOpaqueData();
	    debug.trace("kmipserver",CLASS_NAME, "encryptOpaqueData()", "Successfully reencrypted opaque data");
	}
	catch (KLMException e)
	{
	    debug.trace("kmipserver",CLASS_NAME, "InstanceID Generation Failed:", e.getMessage());
	    System.out.println("InstanceID Generation Failed:" + e.getMessage());
	    // Rethrown unchecked with only the message ID, so startup fails instead of continuing
	    // without an instance.
	    throw new RuntimeException(e.getMessageID());
	}
    }
    private void encryptOpaqueObjectTableData() throws KLMException{
    	final String METHOD_NAME = "encryptOpaqueObjectTableData";
    	debug.entry("server",CLASS_NAME, "encryptOpaqueObjectTableData");
    	Map<String, byte[]> opaqueDataMap = null;
    	opaqueDataMap = APIUtil.getKMIPDataStore().getAllOpaqueData();
    	Set<String> opaqueDataIdSet = opaqueDataMap.keySet();
    	Iterator<String> opaqueDataIdIter = opaqueDataIdSet.iterator();
    	while(opaqueDataIdIter.hasNext()) {
    		String opaqueDataUUID = opaqueDataIdIter.next();
    		byte[] encOpaqueData = opaqueDataMap.get(opaqueDataUUID);
    		byte[] opaqueData = null;
    		byte[] encryptedOpaqueData = null;
    		try {
    			// An entry that decrypts is treated as already protected and left unchanged; only
    			// the failure path writes to the store.
    			opaqueData = EncryptionManager.getInstance().decrypt(encOpaqueData);
    		} catch (EncryptionException e) {
    			// data that cannot be decrypted is taken as plain and stored encrypted
    			encryptedOpaqueData = EncryptionManager.getInstance().encrypt(encOpaqueData);
    			OpaqueObject opaqueObjectTemplate = new OpaqueObject();
    			opaqueObjectTemplate.setUUID(opaqueDataUUID);
    			APIUtil.getKMIPDataStore().updateOpaqueData(opaqueDataUUID, encryptedOpaqueData);
    		}
    	}
    	debug.exit("server",CLASS_NAME, "encryptOpaqueObjectTableData");
    }
    
    public void encryptOpaqueData() {
    	String opaqueDataProtected = null;
		try {
			config = Config.getInstance("com.ibm.tklm.common.config.ConfigImpl");
			opaqueDataProtected = (String)config.get(PROP_OPAQUE_DATA_PROTECTED);
			// A null flag or "false" in any letter case runs the pass; for example, "FALSE" runs
			// it, while "true" or "yes" skips it.
			if(opaqueDataProtected == null || opaqueDataProtected.equalsIgnoreCase("false")) {
				encryptOpaqueObjectTableData();
				// The flag is set only after every entry has been handled; if the pass throws,
				// this step is skipped and the pass runs again at the next startup, where entries
				// that are already encrypted decrypt and are left alone.
				config.add(PROP_OPAQUE_DATA_PROTECTED,"true");
				config.write();
				config.reload();
			}

		} catch (KLMException e) {
			// Failures are only printed, so contextInitialized goes on and traces success even
			// after a failed pass.
			e.printStackTrace();
		}
    }
}
