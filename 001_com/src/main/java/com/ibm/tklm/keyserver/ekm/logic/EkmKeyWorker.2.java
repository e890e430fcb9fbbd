package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.audit.Audit;
import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.keyserver.ekm.EkmServer2;
import com.ibm.tklm.keyserver.ekm.transport.Transport;
import com.ibm.ws.security.core.ContextManagerFactory;
import java.util.LinkedList;
import javax.security.auth.Subject;

class EkmKeyWorker extends  Thread {
																							
	Audit audit = null;
	Transport transport;
	EkmServer2 client;
	DeviceMessageHandler ekmUtil;	
	LinkedList queue;	
	boolean running = true;
	byte[] buffer=null;
	CryptoUtil cipher= null;
	Config config = null;
	TrustedCertificateStore certVerifier = null;
	private KMSDebug debug = KMSDebug.getInstance();
	private static String className;
	int checkpoint = maxByte;	
	
	private static String defaultHost;
	private static String defaultPath;
	private static final String oidPrefix;
	static final int MAX_ITEMS = 19;
	private String lastError = null;
	
	EkmKeyWorker(Transport transport, EkmServer2 client, DeviceMessageHandler ekmUtil)
	throws KLMException{
		this.audit = Audit.getInstance();
    	debug.entry(strings[0], className, strings[5]);
       	this.transport = transport;
		this.client = client;
		this.ekmUtil =  ekmUtil;
		this.queue = new LinkedList(); 
		this.cipher = new CryptoUtil(client);
		this.certVerifier = new TrustedCertificateStore(client);
		this.config = Config.getInstance();
		this.lastError = (String)config.get(strings[4]);
		if (this.lastError == null || this.lastError.isEmpty()) {
			this.lastError = strings[2];
		}	
		debug.exit(strings[0], className, strings[5]);
    }	
	 
	/*
	 * Processes the queue under the server subject.
	 */
	@Override
	public void run (){
		debug.entry(strings[0], className, strings[278] + getName());
		Object reply = null;
		try{	
			debug.trace(strings[0], className, strings[277], strings[279] + reply);
			
			Subject mySubject = ContextManagerFactory.getInstance().getServerSubject();
			QueueDrainer drainer = new QueueDrainer(this);
			ContextManagerFactory.getInstance().runAsSpecified(mySubject, drainer);				
		}catch (Exception e) {
			debug.trace(strings[0], className, strings[277], e);
		}
		debug.exit(strings[0], className, strings[278] + getName());
	}
	
	public void shutdown(){
		debug.entry(strings[0], className,strings[25]);
		running = false;
		debug.exit(strings[0], className,strings[25]);
	}
	
	LinkedList getQueue() {
		debug.entry(strings[0], className,strings[262]);
		debug.exit(strings[0], className,strings[262]);
		return queue;
	}
	
	static final String keyFileName;
	static final String modeLabel2; 
	static final String modeLabel3; 
	static final String rsaSha1Oid; 
	static final String prefixText; 
	static final String rsaSigAlg;
	static final String ecdsaOid;
	static final String ecdsaSigAlg;
	private static final String[] strings;
	
	// Decodes the class's constant strings.
	static {
		prefixText = fromMaskedChars(toMaskedChars(""));
		rsaSha1Oid = fromMaskedChars(toMaskedChars(""));
		modeLabel3 = fromMaskedChars(toMaskedChars(""));
		oidPrefix = fromMaskedChars(toMaskedChars(""));
		keyFileName = fromMaskedChars(toMaskedChars(""));
		ecdsaSigAlg = fromMaskedChars(toMaskedChars(""));
		ecdsaOid = fromMaskedChars(toMaskedChars(""));
		rsaSigAlg = fromMaskedChars(toMaskedChars(""));
		modeLabel2 = fromMaskedChars(toMaskedChars(""));
		
		final String[] decoded = new String[289];
		for (int index = 0; index < decoded.length; index++) {
			decoded[index] = fromMaskedChars(toMaskedChars(""));
		}
		strings = decoded;
		
		className = fromMaskedChars(toMaskedChars(""));
		defaultHost = fromMaskedChars(toMaskedChars(""));
		defaultPath = fromMaskedChars(toMaskedChars(""));
	}
}
