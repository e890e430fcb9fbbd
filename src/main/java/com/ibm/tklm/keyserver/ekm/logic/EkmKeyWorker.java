/*
 * A worker thread that serves one device's key session: handleRequest takes a message tag and its
 * bytes and returns the encoded reply, and fields hold the session state between calls. The hello
 * (tag 255) stores the message parts, device ID, alias and host, then asks for either a
 * certificate (214) or the device's signed public key list (223). Case 223 checks the keys against
 * the device certificate and keeps them as transport keys, 113 generates, rewraps or retrieves
 * data keys wrapped for those keys, and 254 ends the session. Error replies are audited through
 * recordAuditEvent and built by parseKeyBlob, which also clears the stored session fields.
 * storeKeyHashes records digests of the keys in use and verifyKeys rechecks them around each wrap,
 * while run drains queued work through a QueueDrainer under the server subject.
 */
package com.ibm.tklm.keyserver.ekm.logic;
import com.ibm.tklm.common.audit.Audit;
import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.nls.PropertyResource;
import com.ibm.tklm.common.vobjects.KLMDeviceType;
import com.ibm.tklm.keyserver.ekm.EkmServer2;
import com.ibm.tklm.keyserver.ekm.transport.Transport;
import com.ibm.tklm.server.api.CertificateOperationService;
import com.ibm.tklm.server.api.ServiceFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.LinkedList;
import javax.crypto.SecretKey;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.ws.security.core.ContextManagerFactory;
import javax.security.auth.Subject;
import com.ibm.security.keystoreski.SKIDefinition;
import com.ibm.security.keystoreski.SKIDefinitionFactory;
import com.ibm.tklm.common.audit.Runtime_Event;
import com.ibm.tklm.common.exception.NoKeyToServeException;
import com.ibm.tklm.common.util.TKLMUtil;
import com.ibm.tklm.common.vobjects.KLMDevice;
import com.ibm.tklm.common.vobjects.KLMKey;
import com.ibm.tklm.keyserver.ekm.datacollection.EKMKeyStoreInfoProvider;
import com.ibm.tklm.keyserver.ekm.drivetable.DeviceEntries;
import com.ibm.tklm.keyserver.ekm.keygroups.KeyGroupEntry;
import com.ibm.tklm.keyserver.ekm.km.KeyManagerFacade;
import com.ibm.tklm.server.api.spi.impl.APIUtil;
import java.io.ByteArrayInputStream;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collection;
import java.util.Properties;
import javax.crypto.spec.SecretKeySpec;
import com.ibm.tklm.common.vobjects.KLMCertificate;
import java.sql.Timestamp;
import java.util.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

class EkmKeyWorker extends Thread {

    /**
     * Shared audit service set in the constructor. recordAuditEvent and recordAudit ask it whether
     * auditing is on before building any event.
     */
    Audit audit = null;
    Transport transport;
    EkmServer2 client;
    DeviceMessageHandler ekmUtil;
    /**
     * Created empty in the constructor and handed out by getQueue. run gives this worker to a
     * QueueDrainer, which processes the list.
     */
    LinkedList queue;
    /**
     * Cleared by both shutdown and signal; only signal also calls notify first.
     */
    boolean running = true;

    /**
     * Data of the last hello message (tag 255). It is passed unchanged into every key reply built
     * with EkmMessage2.
     */
    byte[] buffer = null;
    /**
     * header, database and controllerInfo are the three parts of the hello kept for the session.
     * parseKeyBlob and the session end (tag 254) build replies from them and then set them to
     * null.
     */
    PacketHeader header = null;
    KeyBlobHeader database = null;
    DeviceHeader controllerInfo = null;

    /**
     * publicKey holds a device key whose modulus encodes to fewer than 256 bytes and
     * alternatePublicKey one of 256 bytes or more. Both are reset and refilled by each public key
     * list (tag 223), and the key request branches choose the transport key from them.
     */
    RSAPublicKey publicKey = null;
    RSAPublicKey alternatePublicKey = null;
    /**
     * Bound to the server session in the constructor. Every digest, wrap, unwrap, key generation
     * and message build in this class goes through this one instance.
     */
    CryptoUtil cipher = null;
    Config config = null;
    /**
     * Decides in tag 214 whether a received device certificate is trusted; an untrusted one is
     * answered with status 37.
     */
    TrustedCertificateStore certVerifier = null;
    /**
     * Five hex digest slots written by storeKeyHashes and compared by verifyKeys: 0 publicKey, 1
     * alternatePublicKey, 2 and 3 the first two recipient keys, 4 the data key. Setting the field
     * to null makes the next storeKeyHashes call start a new array.
     */
    String hosts[] = null;

    private KMSDebug debug = KMSDebug.getInstance();
    /**
     * Instance field initializers run after static initialization, so strings must be filled at
     * class load with at least four entries; appName reads strings[1] the same way.
     */
    private PropertyResource messages = new PropertyResource(strings[3]);
    
    CertificateOperationService certOperationService = ServiceFactory.getCertOperationService();

	/**
	 * Set in the static block and passed to every debug call as the class token; getToken returns
	 * it.
	 */
	private static String className;

    /**
     * These are ints holding 0 to 255. A Java byte is signed, so a byte 0xfe equals -2 and matches
     * keyByteW only after masking with 0xff.
     */
    int maxByte = 0xff;
    /**
     * Each of these four equals a handleRequest case tag: 0x71 is 113, 0xfe is 254, 0xdf is 223
     * and 0xd6 is 214. They are only copied into checkpoint after a reply is built.
     */
    int keyByteV = 0x71;
    int keyByteW = 0xfe;
    int keyByteX = 0xdf;
    int keyByteY = 0xd6;
    /**
     * checkpoint starts at 255, not the -1 that 0xff gives as a signed byte.
     */
    int checkpoint = maxByte;

    /**
     * Tag byte for the reply to the public key list (tag 223). The hello sets it to -17 (0xef), or
     * to -29 (0xe3) for protocol revision 16 and -18 (0xee) for revision 19.
     */
    byte tag;
    /**
     * alias is the serial text taken from the hello's IV bytes, hostName the hex of its nonce and
     * serialNumber the text of its packet header payload. All three go into audit text and stored
     * properties, and parseKeyBlob and the session end set them to null.
     */
    String alias = null;
    String hostName = null;
    String serialNumber = null;
    /**
     * Aliases resolved for the current request. recordAuditEvent, recordAudit and buildProperties
     * all read this field, so an audit written partway through a request lists whichever aliases
     * are filled in by then.
     */
    String[] aliases = null;
    /**
     * The certificate for the session, either loaded from the device entry at the hello or
     * received in tag 214. Tag 223 verifies the key signatures with its public key.
     */
    X509Certificate deviceCertificate = null;
    /**
     * True from a certificate accepted in tag 214 until tag 223 stores it on the device entry, and
     * reset at each hello. In tag 223 it decides whether a bad signature rejects the keys or
     * discards the stored certificate.
     */
    boolean certificateStored = false;

    /**
     * Raw IV bytes from the hello. They key the device entry for DeviceEntries updates and for the
     * unknown-device check.
     */
    byte[] deviceId = null;
    /**
     * Hex of keyIdentifier for symmetric replies; buildProperties writes it only when called with
     * true.
     */
    String hostName2 = null;
    /**
     * Data key of the current reply. It persists across requests, and only some branches reset it
     * to null before searching for a new one.
     */
    SecretKey secretKey = null;
    /**
     * Alias of the symmetric key being served. recordAuditEvent shows it only when aliases is
     * null, and buildProperties(true) needs it to be non-null.
     */
    String description = null;
    /**
     * Built by DeviceMessageHandler.toBytes12 from the served key's full name and sent in
     * symmetric key replies; the asymmetric generate path sets it to null.
     */
    byte[] keyIdentifier = null;
    int retryCount = 0;

    /**
     * Device type name used as the key group scope in every getKey call and saved with the device
     * entry. Each request branch recomputes it from the device entry or the hello header before
     * any lookup.
     */
    String appName = strings[1];
    /**
     * This stores the enum ordinal, so reordering the constants of DefaultDeviceType changes the
     * starting number.
     */
    int deviceType = KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal();

    /**
     * Names of device type attributes. defaultHost and defaultPath give the default first and
     * second key aliases for a device whose request names none. attributeKey gives the allow mode,
     * whose values "1" and "2" are tested in tag 113.
     */
    private static String defaultHost;
    private static String defaultPath;
    private static final String attributeKey;

    /**
     * The codes run 1 through 22 plus 99 with no duplicates; a new code must avoid these to stay
     * distinct.
     */
    static final int opOne = 1;
    static final int opTwo = 2;
    static final int opThree = 3;
    static final int opFour = 4;
    static final int opFive = 5;
    static final int opSix = 6;
    static final int opSeven = 7;
    static final int opEight = 8;
    static final int STATUS_NEW = 9;
    static final int RETRY_LIMIT = 10; 
    static final int opEleven = 11;
    static final int STATUS_PENDING = 12;
    static final int TAG_C = 13;
    static final int BUFFER_SIZE = 14;
    static final int opFifteen = 15;
    static final int opSixteen = 16;
    static final int TAG_E = 17;
    static final int opEighteen = 18;
    static final int MAX_ITEMS = 19;
    static final int opTwenty = 20;
    static final int opTwentyOne = 21;
    static final int opTwentyTwo = 22;
    static final int opNinetyNine = 99;

    /**
     * All tags are below 0x80, so they compare equal to a raw byte without masking.
     */
    static final byte tagTwo = 0x02;
    static final byte tagThree = 0x03;
    static final byte tagFour = 0x04;
    static final byte tagFifteen = 0x0f;
    static final byte tagThirtySeven = 0x25;
    static final byte tagFortyThree = 0x2b;
    static final byte tagFortyFour = 0x2c;
    static final byte tagFortyFive = 0x2d;
    static final byte tagFortyOne = 0x29;
    static final byte tagFortySix = 0x2e;
    static final byte tagThirtyFive = 0x23;
    static final byte tagFortyEight = 0x30;
    static final byte tagFortyNine = 0x31;
    static final byte tagFifty = 0x32;
    static final byte tagFiftyOne = 0x33;
    static final byte tagFiftyTwo = 0x34;
    static final byte tagFiftyThree = 0x35;

    /**
     * 225 fits an unsigned byte but exceeds the signed byte maximum of 127.
     */
    static final int sizeLimit = 225;

    /**
     * Set at the hello from the protocol revision: 1 for 17, 2 for 16 and 3 for 19. recordAudit
     * turns it into a label prefix.
     */
    int auditMode = 0;
    /**
     * Digest algorithm name passed to every cipher.digest call for key hashes, transport key
     * hashes and verifyKeys. The constructor reads it from the configuration.
     */
    private String lastError = null;

    /**
     * auditMode values. recordAudit maps 1, 2 and 3 to keyFileName, modeLabel2 and modeLabel3.
     */
    static final int modeOne = 1;
    static final int modeTwo = 2;
    static final int modeThree = 3;
    
    /**
     * These three label the request kind. saveEntry and saveRecord receive them for traces, and
     * recordAudit uses the one chosen by auditMode as its prefix.
     */
    static final String keyFileName;
    static final String modeLabel2;
    static final String modeLabel3; 
    /**
     * rsaSha1Oid and prefixText are the certificate signature OIDs for which tag 223 verifies with
     * rsaSigAlg, and ecdsaOid selects ecdsaSigAlg. Any other OID rejects the key list with status
     * 43.
     */
    static final String rsaSha1Oid;
    static final String prefixText;
    static final String rsaSigAlg;

	static final String ecdsaOid; 
	static final String ecdsaSigAlg; 

    /**
     * Table of 289 decoded texts filled by the static block. The code indexes it up to 288, and
     * any new index must stay below the table length.
     */
    private static final String strings[];
	
	EkmKeyWorker(Transport transport, EkmServer2 client, DeviceMessageHandler ekmUtil)
	throws KLMException{
		// The queue, crypto helper and trust store below are created per worker, so two workers
		// never share session state through them.
		this.audit = Audit.getInstance();
    	debug.entry(strings[0], className, strings[5]);
       	this.transport = transport;
		this.client = client;
		this.ekmUtil =  ekmUtil;
		this.queue = new LinkedList(); 
		this.cipher = new CryptoUtil(client);
		this.certVerifier = new TrustedCertificateStore(client);
		this.config = Config.getInstance();
		// A null or empty configured digest name falls back to strings[2], the same name
		// validateCertificate uses for certificate digests.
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
		// run does no message handling itself. The QueueDrainer built below does the work, and run
		// only traces entry and exit around it.
		debug.entry(strings[0], className, strings[278] + getName());
		Object reply = null;
		try{	
			debug.trace(strings[0], className, strings[277], strings[279] + reply);
			
			// The drainer runs as the server subject rather than as the caller, so the lookups
			// made while handling requests use the server's identity.
			Subject mySubject = ContextManagerFactory.getInstance().getServerSubject();
			QueueDrainer drainer = new QueueDrainer(this);
			ContextManagerFactory.getInstance().runAsSpecified(mySubject, drainer);				
		}catch (Exception e) {
			// Any exception from the drainer is only traced, and the thread then ends.
			debug.trace(strings[0], className, strings[277], e);
		}
		debug.exit(strings[0], className, strings[278] + getName());
	}
	
	public void shutdown(){
		// Unlike signal, this only clears running and does not notify a waiting thread.
		debug.entry(strings[0], className,strings[25]);
		running = false;
		debug.exit(strings[0], className,strings[25]);
	}
	
	/**
	 * Set true when a hello passes the device type check and false at the session end (tag 254).
	 */
	private boolean sessionActive = false;

	LinkedList getQueue() {
		// Returns the live list, not a copy. LinkedList is not synchronized, so any thread that
		// adds to it and the draining thread need a common lock.
		debug.entry(strings[0], className,strings[262]);
		debug.exit(strings[0], className,strings[262]);
		return queue;
	}

	// Whether a device session is open: set at the hello, cleared at the session end
	void setSessionActive(boolean active) {
		sessionActive = active;
	}
	
	// Decodes the class's constant strings.
	static {
		// All constants are decoded here before any instance exists, so instance initializers and
		// the constructor can index strings and use className. The same two-step decode fills the
		// nine named constants, the table and the three names at the end.
		prefixText = fromMaskedChars(toMaskedChars(""));
		rsaSha1Oid = fromMaskedChars(toMaskedChars(""));
		modeLabel3 = fromMaskedChars(toMaskedChars(""));
		attributeKey = fromMaskedChars(toMaskedChars(""));
		keyFileName = fromMaskedChars(toMaskedChars(""));
		ecdsaSigAlg = fromMaskedChars(toMaskedChars(""));
		ecdsaOid = fromMaskedChars(toMaskedChars(""));
		rsaSigAlg = fromMaskedChars(toMaskedChars(""));
		modeLabel2 = fromMaskedChars(toMaskedChars(""));
		
		// An index at or above 289 does not fail at class load; it throws
		// ArrayIndexOutOfBoundsException at its first use.
		final String[] decoded = new String[289];
		for (int index = 0; index < decoded.length; index++) {
			decoded[index] = fromMaskedChars(toMaskedChars(""));
		}
		strings = decoded;
		
		className = fromMaskedChars(toMaskedChars(""));
		defaultHost = fromMaskedChars(toMaskedChars(""));
		defaultPath = fromMaskedChars(toMaskedChars(""));
	}

    byte[] handleRequest(int tag, byte[] data) {
        // tag is compared as an int against 113, 214, 223, 254 and 255, so a caller holding a
        // signed byte must mask it first. For example, (byte)0xfe passed unmasked is -2 and falls
        // to the default case with status 15. Successful cases break out of the done block to the
        // shared exit, and each failure returns its own error reply.
        debug.entry(strings[0], className, strings[56]);
        byte[] response;
        done: {
            try {
                // Both are fetched for every tag before the switch.
                // EKMKeyStoreInfoProvider.getInstance replaces its single instance when the client
                // differs from the last one it was given.
                EKMKeyStoreInfoProvider stores = EKMKeyStoreInfoProvider.getInstance(client);
                KeyManagerFacade keyMgr = KeyManagerFacade.getInstance();
                // Assigned only on the rewrap path whose final key check fails. Its break leaves
                // the switch and reaches the return of this value after it.
                byte[] failure;
                switch (tag) {
                    // Key request. The parsed payload type picks the work: KeyHeader generates or
                    // serves a data key for listed recipients, EkmRecord rewraps an existing
                    // wrapped key, and KeyEnvelope retrieves a key the device already holds
                    // wrapped or names. Any other payload gets status 44.
                    case 113: {
                        debug.trace(strings[0], className, strings[56], strings[147]);
                        // hasAlias is false until an alias loop sets it. Every saveEntry call
                        // placed before such a loop therefore writes only the type name and the
                        // blocked flag.
                        boolean hasAlias = false;
                        ParsedMessageV1 msg;
                        try {
                            // The request is decoded with the session cipher; a KLMException from
                            // decoding is mapped to a status below instead of being passed on.
                            msg = new ParsedMessageV1(data, cipher);
                            debug.trace(strings[0], className, strings[56], strings[51] + DeviceMessageHandler.toHex(msg.getHeader().getData()));
                        } catch (KLMException e) {
                            debug.trace(strings[0], className, strings[56], strings[163] + e);
                            int status;
                            // The parse error's minor code picks the status: 1 gives 45, 2 gives
                            // 41, 20 gives 46, 22 gives 3 and anything else 35. Cases 214, 223,
                            // 254 and 255 repeat the same table, and the copies must stay in step.
                            if (e.getMinor() == 1) {
                                // 45 is the char code of '-', the value parseKeyBlob treats as a
                                // request to read the revisions from the message when session
                                // state is still present.
                                status = 45;
                            } else if (e.getMinor() == 2) {
                                status = 41;
                            } else if (e.getMinor() == 20) {
                                status = 46;
                            } else if (e.getMinor() == 22) {
                                status = 3;
                            } else {
                                status = 35;
                            }
                            debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) status));
                            // The audit is written before parseKeyBlob because parseKeyBlob clears
                            // alias, hostName and aliases, which the audit text includes.
                            recordAuditEvent(strings[73] + e.getMessage(), (byte) status);
                            // Error replies pass (byte)-18 (0xee) as the major revision and the
                            // status byte as the minor revision. Blocked or pending devices get
                            // (byte)-17 (0xef) with 1 instead.
                            byte[] errorResponse = parseKeyBlob(data, (byte) -18, (byte) status);
                            debug.exit(strings[0], className, strings[56]);
                            return errorResponse;
                        }
                        if (debug.isOn(strings[0])) {
                            debug.trace(strings[0], className, strings[56], strings[68]);
                            debug.trace(strings[0], className, strings[56], DeviceMessageHandler.toHex(msg.getHeader().getData()));
                        }
                        // The request carries the device ID in the blob payload's IV and the world
                        // wide name in its nonce, the same fields the hello turns into alias and
                        // hostName.
                        KeyBlobHeader blobHeader = msg.getHeader().getPayload();
                        DeviceHeader deviceHeader = msg.getAttributes().getPreamble();
                        PacketHeader packetHeader = msg.getAttributes().getDescriptor();
                        byte[] requestDeviceId = msg.getHeader().getPayload().getIv();
                        byte[] worldWideName = msg.getHeader().getPayload().getNonce();
                        // Only device type byte 32 (0x20) with model 16 (0x10) marks the request
                        // as DS8K. requestedDeviceType only feeds traces and the rewrap path's
                        // default aliases.
                        int requestedDeviceType = KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal();
                        if (deviceHeader != null) {
                            byte productType = deviceHeader.getDeviceType();
                            byte productModel = deviceHeader.getDeviceModel();
                            if (productType == 32 && productModel == 16) {
                                requestedDeviceType = KLMDeviceType.DefaultDeviceType.DS8K.ordinal();
                            }
                        }
                        // payload decides the branch below. labelBytes is checked only on the
                        // KeyHeader path, where its second byte must be -17.
                        Object payload = msg.getAttributes().getPayload();
                        byte[] labelBytes = msg.getAttributes().getTypeTag();
                        if (debug.isOn(strings[0])) {
                            debug.trace(strings[0], className, strings[56], strings[220]);
                            debug.trace(strings[0], className, strings[56], requestDeviceId);
                            debug.trace(strings[0], className, strings[56], strings[181]);
                            debug.trace(strings[0], className, strings[56], worldWideName);
                            debug.trace(strings[0], className, strings[56], strings[145]);
                            debug.trace(strings[0], className, strings[56], DeviceMessageHandler.toHex(blobHeader.getBytes()));
                            debug.trace(strings[0], className, strings[56], strings[252]);
                            debug.trace(strings[0], className, strings[56], DeviceMessageHandler.toHex(deviceHeader.getData()));
                            debug.trace(strings[0], className, strings[56], strings[159]);
                            debug.trace(strings[0], className, strings[56], DeviceMessageHandler.toHex(packetHeader.getRawData()));
                            debug.trace(strings[0], className, strings[56], strings[65]);
                            debug.trace(strings[0], className, strings[56], payload.toString());
                            debug.trace(strings[0], className, strings[56], strings[86]);
                            debug.trace(strings[0], className, strings[56], labelBytes);
                        }
                        EkmMessage2 reply;
                        // Paths that finish a reply leave this block, by break or by falling out
                        // of it, to the shared ending that sets checkpoint and encodes the reply.
                        // Failures return directly.
                        built: {
                            // Generate or serve path. The header flags choose between wrapping a
                            // data key for the recipients' certificates and serving a stored
                            // symmetric key.
                            if (payload instanceof KeyHeader) {
                                KeyHeader keyHeader = (KeyHeader) payload;
                                WrappedKeyBlob wrappedKeyBlob = keyHeader.getFirstBlock();
                                debug.trace(strings[0], className, strings[56], strings[200]);
                                int algorithm = 0;
                                // cipher.wrapKey takes an array and returns one wrapped value per
                                // key. This one-element array holds the session transport key, so
                                // its result's element 0 is the copy for the device.
                                RSAPublicKey[] rsaKeys = new RSAPublicKey[1];
                                PublicKey[] publicKeys = null;
                                debug.trace(strings[0], className, strings[56], strings[105] + keyHeader.getHighFlag());
                                debug.trace(strings[0], className, strings[56], strings[216] + keyHeader.getMidFlag());
                                debug.trace(strings[0], className, strings[56], strings[124] + keyHeader.getLowFlag());
                                // The second label byte must be -17 (0xef); any other value gets
                                // status 44, which the trace shows as Integer.toString(44,
                                // 16).toUpperCase(), that is "2C".
                                if (labelBytes[1] != -17) {
                                    recordAuditEvent(messages.getString(strings[72]), (byte) 44);
                                    debug.trace(strings[0], className, strings[56], strings[186]);
                                    debug.trace(strings[0], className, strings[56], strings[187] + Integer.toString(44, 16).toUpperCase());
                                    debug.exit(strings[0], className, strings[56]);
                                    return parseKeyBlob(data, (byte) -18, (byte) 44);
                                }
                                debug.trace(strings[0], className, strings[56], strings[232]);
                                KeyBlob2[] keyBlobs = wrappedKeyBlob.getEntries();
                                // Set to true only in the symmetric branch. It selects the LTO
                                // default in getDeviceTypeName and getDeviceTypeOrdinal and the
                                // full form of buildProperties.
                                boolean symmetric = false;
                                byte[][] keyIdBytes;
                                byte[][] wrappedKeys;
                                // Flags (1,0,0) take the symmetric branch further down, flags
                                // (0,0,0) wrap a new key for the recipients here, and any other
                                // mix is rejected. For example (0,1,0) fails both tests and
                                // returns status (byte)-31, which is 0xE1, the 225 shown in the
                                // trace.
                                if (keyHeader.getHighFlag() != 1 || keyHeader.getMidFlag() != 0 || keyHeader.getLowFlag() != 0) {
                                    if (keyHeader.getHighFlag() != 0 || keyHeader.getMidFlag() != 0 || keyHeader.getLowFlag() != 0) {
                                        recordAuditEvent(strings[121], (byte) -31);
                                        debug.trace(strings[0], className, strings[56], strings[229]);
                                        debug.trace(strings[0], className, strings[56], strings[187] + Integer.toString(225, 16).toUpperCase());
                                        debug.exit(strings[0], className, strings[56]);
                                        return parseKeyBlob(data, (byte) -18, (byte) -31);
                                    }
                                    KLMDevice deviceEntry;
                                    try {
                                        // A null entry is allowed here and means an unregistered
                                        // device. Only a KLMException from the lookup gives status
                                        // 15.
                                        deviceEntry = (KLMDevice) DeviceEntries.getDeviceEntry(requestDeviceId, null);
                                    } catch (KLMException e) {
                                        recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                        debug.trace(strings[0], className, strings[56], e);
                                        debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                        debug.exit(strings[0], className, strings[56]);
                                        return parseKeyBlob(data, (byte) -18, (byte) 15);
                                    }
                                    // A registered device with a known type keeps its stored type
                                    // and name. Otherwise both come from the hello's device
                                    // header, and passing false makes an unrecognised header
                                    // default to TS3592.
                                    if (deviceEntry != null && deviceEntry.getDeviceType()
                                            != KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal()) {
                                        deviceType = deviceEntry.getDeviceType();
                                        appName = keyMgr.getDeviceTypeName(deviceEntry.getDeviceType());
                                    } else {
                                        appName = getDeviceTypeName(false);
                                        deviceType = getDeviceTypeOrdinal(false);
                                    }
                                    boolean blocked = false;
                                    // Allow mode "1" lets every device through and "2" lets
                                    // through only a registered, non-pending device with a known
                                    // type. Any other value, or none, rejects a pending device or
                                    // a registered one of unknown type with (0xef, 1) but lets an
                                    // unregistered device continue.
                                    String allowMode = keyMgr.getDeviceTypeAttribute(attributeKey, deviceType);
                                    if (allowMode != null && allowMode.equalsIgnoreCase("1")) {
                                        blocked = false;
                                    } else if (allowMode != null && allowMode.equalsIgnoreCase("2")) {
                                        if (deviceEntry != null && !deviceEntry.isPending()
                                                && deviceEntry.getDeviceType()
                                                != KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal()) {
                                            blocked = false;
                                        } else {
                                            blocked = true;
                                        }
                                    } else {
                                        // These two early returns skip saveEntry, so in the
                                        // default mode a pending or untyped device leaves its
                                        // entry unchanged.
                                        if (deviceEntry != null && deviceEntry.isPending()) {
                                            debug.trace(strings[0], className, strings[56], strings[59] + toHexString((byte) 15));
                                            debug.exit(strings[0], className, strings[56]);
                                            return parseKeyBlob(data, (byte) -17, (byte) 1);
                                        }
                                        if (deviceEntry != null && !deviceEntry.isPending()
                                                && deviceEntry.getDeviceType()
                                                == KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal()) {
                                            debug.trace(strings[0], className, strings[56], strings[59] + toHexString((byte) 15));
                                            debug.exit(strings[0], className, strings[56]);
                                            return parseKeyBlob(data, (byte) -17, (byte) 1);
                                        }
                                    }
                                    // The device entry is written before any key work, so the type
                                    // name and blocked flag are stored even if the request fails
                                    // later.
                                    if (!symmetric && isSupportedDevice() && hasAlias) {
                                        saveEntry(deviceId, keyFileName, aliases, appName, blocked);
                                    } else {
                                        saveEntry(deviceId, keyFileName, null, appName, blocked);
                                    }
                                    // A blocked device gets (0xef, 1), the same reply as a pending
                                    // one, after its entry has been saved.
                                    if (blocked) {
                                        debug.trace(strings[0], className, strings[56], strings[76] + toHexString((byte) 15));
                                        debug.exit(strings[0], className, strings[56]);
                                        return parseKeyBlob(data, (byte) -17, (byte) 1);
                                    }
                                    debug.trace(strings[0], className, strings[56], strings[222]);
                                    debug.trace(strings[0], className, strings[56], strings[232]);
                                    // The arrays have one slot per recipient blob, and aliases
                                    // replaces the field, so from here on audits list the aliases
                                    // of this request.
                                    aliases = new String[keyBlobs.length];
                                    String[] keyIds = new String[keyBlobs.length];
                                    keyIdBytes = new byte[keyBlobs.length][];
                                    publicKeys = new PublicKey[keyBlobs.length];
                                    KLMDevice aliasDevice;
                                    String defaultAlias1;
                                    String defaultAlias2;
                                    try {
                                        // The entry is read again for its own key aliases. A null
                                        // entry raises NullPointerException on the next line,
                                        // which this catch does not take; the outer handler then
                                        // replies with status 15.
                                        aliasDevice = (KLMDevice) DeviceEntries.getDeviceEntry(requestDeviceId, null);
                                        if (aliasDevice.getDeviceType()
                                                == KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal()) {
                                            // A device of unknown type takes its default aliases
                                            // from the TS3592 type's attributes.
                                            defaultAlias1 = keyMgr.getDeviceTypeAttribute(defaultHost, KLMDeviceType.DefaultDeviceType.TS3592.ordinal());
                                            defaultAlias2 = keyMgr.getDeviceTypeAttribute(defaultPath, KLMDeviceType.DefaultDeviceType.TS3592.ordinal());
                                        } else {
                                            defaultAlias1 = keyMgr.getDeviceTypeAttribute(defaultHost, aliasDevice.getDeviceType());
                                            defaultAlias2 = keyMgr.getDeviceTypeAttribute(defaultPath, aliasDevice.getDeviceType());
                                        }
                                    } catch (KLMException e) {
                                        recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                        debug.trace(strings[0], className, strings[56], e);
                                        debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                        debug.exit(strings[0], className, strings[56]);
                                        return parseKeyBlob(data, (byte) -18, (byte) 15);
                                    }
                                    // A certificate's SKI is taken from its X.509 extension first,
                                    // and the SHA-1 of its public key is the fallback.
                                    SKIDefinition x509Ski = SKIDefinitionFactory.newX509ExtensionSKIDefinition();
                                    SKIDefinition sha1Ski = SKIDefinitionFactory.newSHA1PublicKeySKIDefinition();
                                    boolean keySupported = false;
                                    String skiOption = null;
                                    try {
                                        // When the configured option equals strings[8], recipients
                                        // that name neither an alias nor a key ID are identified
                                        // by SKI. A failed config read leaves it null, which turns
                                        // this off.
                                        skiOption = (String) client.getConfig().get(strings[131]);
                                        debug.trace(strings[0], className, strings[56], strings[239]);
                                    } catch (Exception e) {
                                    }
                                    int index = 0;
                                    // index advances only after a recipient passes every check
                                    // below, and each failing check returns an error reply, so the
                                    // loop finishes only when all recipients resolve.
                                    while (index < keyBlobs.length) {
                                        aliases[index] = keyBlobs[index].getBody().getText();
                                        boolean useSki = false;
                                        // A non-empty text alias is used as given; null or empty
                                        // falls through to a key ID or the defaults.
                                        if (aliases[index] != null && !"".equals(aliases[index])) {
                                            debug.trace(strings[0], className, strings[56], strings[198]);
                                            hasAlias = true;
                                        } else {
                                            debug.trace(strings[0], className, strings[56], strings[254]);
                                            // The blob may carry a key ID instead of an alias. If
                                            // it carries neither, the device's stored aliases or
                                            // the type defaults are used.
                                            keyIdBytes[index] = keyBlobs[index].getBody().getPayload();
                                            if (keyIdBytes[index] == null) {
                                                debug.trace(strings[0], className, strings[56], strings[161]);
                                                // useSki forces the SKI step below for this
                                                // recipient even when its blob header would not ask
                                                // for it.
                                                if (skiOption != null && skiOption.equalsIgnoreCase(strings[8])) {
                                                    useSki = true;
                                                    debug.trace(strings[0], className, strings[56], strings[179]);
                                                }
                                                try {
                                                    // Index 0 uses the first alias and every later index
                                                    // the second, so a third recipient would get the
                                                    // same alias as the second.
                                                    if (index == 0) {
                                                        aliases[index] = defaultAlias1;
                                                        // The device's own stored alias replaces the default
                                                        // just set, and the default comes back only when
                                                        // that alias is null.
                                                        aliases[index] = aliasDevice.getKeyAlias1();
                                                        if (aliases[index] == null) {
                                                            aliases[index] = defaultAlias1;
                                                        }
                                                    } else {
                                                        aliases[index] = defaultAlias2;
                                                        aliases[index] = aliasDevice.getKeyAlias2();
                                                        if (aliases[index] == null) {
                                                            aliases[index] = defaultAlias2;
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                                    debug.trace(strings[0], className, strings[56], e);
                                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                                    debug.exit(strings[0], className, strings[56]);
                                                    return parseKeyBlob(data, (byte) -18, (byte) 15);
                                                }
                                            } else {
                                                try {
                                                    // The ID bytes are decoded with the strings[92]
                                                    // charset. If that charset is unsupported, the
                                                    // platform default charset is used instead.
                                                    keyIds[index] = new String(keyIdBytes[index], strings[92]);
                                                } catch (Exception e) {
                                                    keyIds[index] = new String(keyIdBytes[index]);
                                                }
                                                debug.trace(strings[0], className, strings[56], strings[84] + keyIds[index]);
                                                debug.trace(strings[0], className, strings[56], strings[198]);
                                                hasAlias = true;
                                                try {
                                                    KeyGroupEntry key;
                                                    // Keys of the DS5K base family are looked up with a
                                                    // device built from the request's world wide name,
                                                    // subject and serial. Other families look up by ID,
                                                    // password and type name only.
                                                    if (lookupDeviceType2(appName).getBaseDeviceFamily()
                                                            == KLMDeviceType.DefaultDeviceType.DS5K.ordinal()) {
                                                        KeyBlobHeader ds5kHeader = new KeyBlob(data).getPayload();
                                                        byte[] wwnBytes = ds5kHeader.getNonce();
                                                        byte[] serialBytes = ds5kHeader.getIv();
                                                        // strings[67] must name a charset the platform
                                                        // supports, or this line throws
                                                        // UnsupportedEncodingException; that exception is
                                                        // not one of the types caught below, so the outer
                                                        // handler replies with status 15.
                                                        String wwnAndSerial = new String(wwnBytes, strings[67])
                                                                + new String(serialBytes, strings[67]);
                                                        String serial;
                                                        try {
                                                            serial = new String(serialBytes, strings[92]);
                                                        } catch (Exception e) {
                                                            serial = new String(serialBytes);
                                                        }
                                                        // parseSubject returns the hex of the subject record
                                                        // or null. String concatenation turns null into the
                                                        // text "null", which then ends the world wide name
                                                        // passed to the lookup.
                                                        String subject = parseSubject(data, (byte) -17, (byte) 1);
                                                        KLMDevice ds5kDevice = new KLMDevice();
                                                        ds5kDevice.setWwn(TKLMUtil.byteArrayToHexString(wwnBytes) + subject);
                                                        ds5kDevice.setSerialNumber(serial);
                                                        key = client.getKeyGroupManager().getKey(keyIds[index], client.getPassword(), appName, ds5kDevice);
                                                    } else {
                                                        key = client.getKeyGroupManager().getKey(keyIds[index], client.getPassword(), appName);
                                                    }
                                                    PrivateKey privateKey = null;
                                                    if (key != null) {
                                                        // A key found by ID replaces the blob's ID with the
                                                        // key's full name as the recipient alias.
                                                        aliases[index] = key.getFullName();
                                                        debug.trace(strings[0], className, strings[103], aliases[index]);
                                                        privateKey = (PrivateKey) key.getKey();
                                                    }
                                                    if (privateKey != null) {
                                                        keySupported = true;
                                                    }
                                                } catch (NoKeyToServeException e) {
                                                    recordAuditEvent(strings[73] + e.getMessage(), (byte) 52);
                                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 52));
                                                    return parseKeyBlob(data, (byte) -18, (byte) 52);
                                                } catch (KeyStoreException e) {
                                                    aliases[index] = null;
                                                    recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                                    debug.trace(strings[0], className, strings[56], e);
                                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                                    debug.exit(strings[0], className, strings[56]);
                                                    return parseKeyBlob(data, (byte) -18, (byte) 15);
                                                }
                                            }
                                        }
                                        byte[] blobType = keyBlobs[index].getBody().getHeader();
                                        // && binds tighter than ||, so this reads as (header bytes
                                        // 25 and 20) or useSki.
                                        if (blobType[0] == 25 && blobType[1] == 20 || useSki) {
                                            String ski = null;
                                            try {
                                                debug.trace(strings[0], className, strings[56], strings[214]);
                                                KeyGroupEntry key;
                                                if (lookupDeviceType2(appName).getBaseDeviceFamily()
                                                        == KLMDeviceType.DefaultDeviceType.DS5K.ordinal()) {
                                                    KeyBlobHeader ds5kHeader = new KeyBlob(data).getPayload();
                                                    byte[] wwnBytes = ds5kHeader.getNonce();
                                                    byte[] serialBytes = ds5kHeader.getIv();
                                                    String wwnAndSerial = new String(wwnBytes, strings[67]) + new String(serialBytes, strings[67]);
                                                    String serial;
                                                    try {
                                                        serial = new String(serialBytes, strings[92]);
                                                    } catch (Exception e) {
                                                        serial = new String(serialBytes);
                                                    }
                                                    String subject = parseSubject(data, (byte) -17, (byte) 1);
                                                    KLMDevice ds5kDevice = new KLMDevice();
                                                    ds5kDevice.setWwn(TKLMUtil.byteArrayToHexString(wwnBytes) + subject);
                                                    ds5kDevice.setSerialNumber(serial);
                                                    key = client.getKeyGroupManager().getKey(aliases[index], client.getPassword(), appName, ds5kDevice);
                                                } else {
                                                    key = client.getKeyGroupManager().getKey(aliases[index], client.getPassword(), appName);
                                                }
                                                // Without a key, key.getCertificate throws
                                                // NullPointerException, which the generic catch
                                                // below answers with status 49.
                                                ski = x509Ski.getSubjectKeyIdentifier((X509Certificate) key.getCertificate());
                                                if (ski == null) {
                                                    ski = sha1Ski.getSubjectKeyIdentifier((X509Certificate) key.getCertificate());
                                                }
                                            } catch (NoKeyToServeException e) {
                                                recordAuditEvent(strings[73] + e.getMessage(), (byte) 52);
                                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 52));
                                                return parseKeyBlob(data, (byte) -18, (byte) 52);
                                            } catch (KeyStoreException e) {
                                                e.printStackTrace();
                                                debug.trace(strings[0], className, strings[56], strings[122]);
                                                debug.exit(strings[0], className, strings[56]);
                                            } catch (Exception e) {
                                                String message = e.getMessage();
                                                if (message == null) {
                                                    message = "";
                                                }
                                                recordAuditEvent(messages.getFormattedString(strings[230], new Object[]{message}), (byte) 49);
                                                debug.trace(strings[0], className, strings[56], strings[139] + e);
                                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 49));
                                                debug.exit(strings[0], className, strings[56], strings[246]);
                                                return parseKeyBlob(data, (byte) -18, (byte) 49);
                                            }
                                            if (ski == null) {
                                                recordAuditEvent(messages.getString(strings[152]), (byte) 49);
                                                debug.trace(strings[0], className, strings[56], strings[122]);
                                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 49));
                                                debug.exit(strings[0], className, strings[56]);
                                                return parseKeyBlob(data, (byte) -18, (byte) 49);
                                            }
                                            // The SKI text becomes this recipient's key ID in the
                                            // reply and replaces any ID the blob carried.
                                            try {
                                                keyIdBytes[index] = ski.getBytes(strings[92]);
                                            } catch (Exception e) {
                                                keyIdBytes[index] = ski.getBytes();
                                            }
                                        }
                                        try {
                                            // Every recipient must end with a non-empty alias,
                                            // whether from the blob, a key ID lookup or the
                                            // defaults.
                                            if (aliases[index] == null || aliases[index].length() == 0) {
                                                recordAuditEvent(messages.getString(strings[206]), (byte) 49);
                                                if (debug.isOn(strings[0])) {
                                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 49));
                                                    debug.exit(strings[0], className, strings[112]);
                                                }
                                                return parseKeyBlob(data, (byte) -18, (byte) 49);
                                            }
                                            KeyGroupEntry key;
                                            if (lookupDeviceType2(appName).getBaseDeviceFamily()
                                                    == KLMDeviceType.DefaultDeviceType.DS5K.ordinal()) {
                                                KeyBlobHeader ds5kHeader = new KeyBlob(data).getPayload();
                                                byte[] wwnBytes = ds5kHeader.getNonce();
                                                byte[] serialBytes = ds5kHeader.getIv();
                                                String wwnAndSerial = new String(wwnBytes, strings[67]) + new String(serialBytes, strings[67]);
                                                String serial;
                                                try {
                                                    serial = new String(serialBytes, strings[92]);
                                                } catch (Exception e) {
                                                    serial = new String(serialBytes);
                                                }
                                                String subject = parseSubject(data, (byte) -17, (byte) 1);
                                                KLMDevice ds5kDevice = new KLMDevice();
                                                ds5kDevice.setWwn(TKLMUtil.byteArrayToHexString(wwnBytes) + subject);
                                                ds5kDevice.setSerialNumber(serial);
                                                key = client.getKeyGroupManager().getKey(aliases[index], client.getPassword(), appName, ds5kDevice);
                                            } else {
                                                key = client.getKeyGroupManager().getKey(aliases[index], client.getPassword(), appName);
                                            }
                                            if (key != null) {
                                                // Keys created after the last backup, or after the
                                                // configured expiry date, are refused with status 53
                                                // (0x35). Both checks can be turned off by one
                                                // config setting.
                                                if (!checkBackupDate(key)) {
                                                    recordAuditEvent(messages.getFormattedString(strings[180], new Object[]{key.getName()}),
                                                            (byte) 53);
                                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 53));
                                                    return parseKeyBlob(data, (byte) -18, (byte) 53);
                                                }
                                                if (!checkExpiry(key)) {
                                                    recordAuditEvent(messages.getFormattedString(strings[85], new Object[]{key.getName()}),
                                                            (byte) 53);
                                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 53));
                                                    return parseKeyBlob(data, (byte) -18, (byte) 53);
                                                }
                                            }
                                            // A recipient whose key store entry holds key material
                                            // also counts as supported, not only one found by key
                                            // ID with a private key.
                                            if (key != null && !keySupported && key.hasKey()) {
                                                keySupported = true;
                                            }
                                            X509Certificate certificate = null;
                                            if (key != null) {
                                                certificate = (X509Certificate) key.getCertificate();
                                            }
                                            // The recipient's certificate supplies the public key
                                            // the data key is wrapped for, so a key entry without
                                            // one gets status 49.
                                            if (certificate == null) {
                                                recordAuditEvent(messages.getFormattedString(strings[152], new Object[]{aliases[index]}), (byte) 49);
                                                if (debug.isOn(strings[0])) {
                                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 49));
                                                    debug.exit(strings[0], className, strings[188] + aliases[index] + strings[93]);
                                                }
                                                return parseKeyBlob(data, (byte) -18, (byte) 49);
                                            }
                                            // validateCertificate checks the certificate's stored
                                            // state and, when configured, its validity dates.
                                            if (!validateCertificate(certificate, aliases[index])) {
                                                recordAuditEvent(messages.getFormattedString(strings[57], new Object[]{aliases[index]}), (byte) 49);
                                                if (debug.isOn(strings[0])) {
                                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 49));
                                                    debug.exit(strings[0], className, strings[170] + aliases[index] + strings[74]);
                                                }
                                                return parseKeyBlob(data, (byte) -18, (byte) 49);
                                            }
                                            // The recipient's public key is taken from its
                                            // certificate; the data key is wrapped for it after
                                            // the loop.
                                            publicKeys[index] = certificate.getPublicKey();
                                            // Records digests of the recipient keys collected so
                                            // far, so verifyKeys can confirm after wrapping that
                                            // they did not change.
                                            storeKeyHashes(null, null, publicKeys, null);
                                            index++;
                                        } catch (NoKeyToServeException e) {
                                            recordAuditEvent(strings[73] + e.getMessage(), (byte) 52);
                                            debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 52));
                                            return parseKeyBlob(data, (byte) -18, (byte) 52);
                                        } catch (KeyStoreException e) {
                                            // The slot is cleared so no public key is kept for a
                                            // recipient whose lookup failed.
                                            publicKeys[index] = null;
                                            recordAuditEvent(strings[73] + e.getMessage(), (byte) 49);
                                            debug.trace(strings[0], className, strings[56], e);
                                            debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 49));
                                            debug.exit(strings[0], className, strings[56]);
                                            return parseKeyBlob(data, (byte) -18, (byte) 49);
                                        }
                                    }
                                    // At least one recipient must have a usable key; otherwise the
                                    // request fails with status 49.
                                    if (!keySupported) {
                                        recordAuditEvent(messages.getString(strings[221]), (byte) 49);
                                        if (debug.isOn(strings[0])) {
                                            debug.trace(strings[0], className, strings[56], strings[130]);
                                            debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 49));
                                            debug.exit(strings[0], className, strings[56]);
                                        }
                                        return parseKeyBlob(data, (byte) -18, (byte) 49);
                                    }
                                    try {
                                        // A null config value falls back to strings[9]. Only a
                                        // value equal to strings[8], ignoring case, selects the
                                        // strings[247] algorithm (code 1); any other value selects
                                        // strings[153] (code 2).
                                        String keyAlgorithm = (String) client.getConfig().get(strings[238]);
                                        if (keyAlgorithm == null) {
                                            keyAlgorithm = strings[9];
                                        }
                                        debug.trace(strings[0], className, strings[56], strings[253] + keyAlgorithm);
                                        if (keyAlgorithm.equalsIgnoreCase(strings[8])) {
                                            debug.trace(strings[0], className, strings[56], strings[160]);
                                            // A new data key is generated for this request, and
                                            // its digest goes into slot 4 for verifyKeys.
                                            secretKey = cipher.generateSecretKey(strings[247]);
                                            storeKeyHashes(null, null, null, secretKey);
                                            algorithm = 1;
                                            debug.trace(strings[0], className, strings[56], strings[66]);
                                        } else {
                                            debug.trace(strings[0], className, strings[56], strings[178]);
                                            secretKey = cipher.generateSecretKey(strings[153]);
                                            storeKeyHashes(null, null, null, secretKey);
                                            algorithm = 2;
                                            debug.trace(strings[0], className, strings[56], strings[83]);
                                            // A null key is only traced here; the wrap below then
                                            // fails and returns status 15.
                                            if (secretKey == null) {
                                                debug.trace(strings[0], className, strings[56], strings[197]);
                                            }
                                        }
                                    } catch (Exception e) {
                                        recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                        debug.trace(strings[0], className, strings[56], strings[102] + e);
                                        debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                        debug.exit(strings[0], className, strings[56]);
                                        return parseKeyBlob(data, (byte) -18, (byte) 15);
                                    }
                                    try {
                                        // The data key is wrapped once per recipient public key.
                                        // verifyKeys then confirms the stored digests still match;
                                        // a mismatch clears hosts and returns status 4.
                                        wrappedKeys = cipher.wrapKey(publicKeys, secretKey);
                                        if (!verifyKeys(publicKey, alternatePublicKey, publicKeys, secretKey)) {
                                            hosts = null;
                                            recordAuditEvent(strings[213], (byte) 4);
                                            debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 4));
                                            debug.exit(strings[0], className, strings[56]);
                                            return parseKeyBlob(data, (byte) -18, (byte) 4);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                        debug.trace(strings[0], className, strings[56], e);
                                        debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                        debug.exit(strings[0], className, strings[56]);
                                        return parseKeyBlob(data, (byte) -18, (byte) 15);
                                    }
                                    // With both session keys present, the smaller publicKey is
                                    // used unless a recipient key is too long. With only one
                                    // present, that one is used.
                                    if (publicKey != null && alternatePublicKey != null) {
                                        boolean shortKeys = true;
                                        for (int keyIndex = 0; keyIndex < keyBlobs.length; keyIndex++) {
                                            // For example a 2048-bit modulus gives a toByteArray
                                            // length of 257 and (257 + 7) / 8 = 33, which is not
                                            // above 128, so shortKeys stays true.
                                            if ((((RSAKey) publicKeys[keyIndex]).getModulus().toByteArray().length + 7) / 8
                                                    > 128) {
                                                shortKeys = false;
                                                break;
                                            }
                                        }
                                        if (shortKeys) {
                                            rsaKeys[0] = publicKey;
                                        } else {
                                            rsaKeys[0] = alternatePublicKey;
                                        }
                                    } else if (publicKey == null) {
                                        rsaKeys[0] = alternatePublicKey;
                                    } else {
                                        rsaKeys[0] = publicKey;
                                    }
                                    // Asymmetric replies carry per-recipient key IDs instead of a
                                    // single symmetric key identifier.
                                    keyIdentifier = null;
                                } else {
                                    try {
                                        // With several blobs neither inner branch runs, and the
                                        // code below reuses secretKey as left by an earlier
                                        // request.
                                        if (keyBlobs != null && keyBlobs.length != 0) {
                                            if (keyBlobs.length == 1) {
                                                DataMessage certInfo = keyBlobs[0].getBody();
                                                // Only blob header (25, 48) or (25, 49) is accepted
                                                // for a single symmetric blob; any other pair gets
                                                // status 35 after the device entry is saved.
                                                byte[] blobType = keyBlobs[0].getBody().getHeader();
                                                // The condition is true only when the header is
                                                // neither (25, 48) nor (25, 49); for example (25,
                                                // 20) matches it and is refused.
                                                if ((blobType[0] != 25 || blobType[1] != 48)
                                                        && (blobType[0] != 25 || blobType[1] != 49)) {
                                                    boolean symmetricBlob = false;
                                                    KLMDevice deviceEntry;
                                                    try {
                                                        deviceEntry = (KLMDevice) DeviceEntries.getDeviceEntry(requestDeviceId, null);
                                                    } catch (KLMException e) {
                                                        recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                                        debug.trace(strings[0], className, strings[56], e);
                                                        debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                                        debug.exit(strings[0], className, strings[56]);
                                                        return parseKeyBlob(data, (byte) -18, (byte) 15);
                                                    }
                                                    if (deviceEntry != null && deviceEntry.getDeviceType()
                                                            != KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal()) {
                                                        deviceType = deviceEntry.getDeviceType();
                                                        appName = keyMgr.getDeviceTypeName(deviceEntry.getDeviceType());
                                                    } else {
                                                        appName = getDeviceTypeName(symmetricBlob);
                                                        deviceType = getDeviceTypeOrdinal(symmetricBlob);
                                                    }
                                                    boolean blocked = false;
                                                    String allowMode = keyMgr.getDeviceTypeAttribute(attributeKey, deviceType);
                                                    if (allowMode != null && allowMode.equalsIgnoreCase("1")) {
                                                        blocked = false;
                                                    } else if (allowMode != null && allowMode.equalsIgnoreCase("2")) {
                                                        if (deviceEntry != null && !deviceEntry.isPending()
                                                                && deviceEntry.getDeviceType()
                                                                != KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal()) {
                                                            blocked = false;
                                                        } else {
                                                            blocked = true;
                                                        }
                                                    } else {
                                                        if (deviceEntry != null && deviceEntry.isPending()) {
                                                            debug.trace(strings[0], className, strings[56], strings[59] + toHexString((byte) 15));
                                                            debug.exit(strings[0], className, strings[56]);
                                                            return parseKeyBlob(data, (byte) -17, (byte) 1);
                                                        }
                                                        if (deviceEntry != null && !deviceEntry.isPending()
                                                                && deviceEntry.getDeviceType()
                                                                == KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal()) {
                                                            debug.trace(strings[0], className, strings[56], strings[59] + toHexString((byte) 15));
                                                            debug.exit(strings[0], className, strings[56]);
                                                            return parseKeyBlob(data, (byte) -17, (byte) 1);
                                                        }
                                                    }
                                                    if (!symmetricBlob && isSupportedDevice() && hasAlias) {
                                                        saveEntry(deviceId, keyFileName, aliases, appName, blocked);
                                                    } else {
                                                        saveEntry(deviceId, keyFileName, null, appName, blocked);
                                                    }
                                                    if (blocked) {
                                                        debug.trace(strings[0], className, strings[56], strings[76] + toHexString((byte) 15));
                                                        debug.exit(strings[0], className, strings[56]);
                                                        return parseKeyBlob(data, (byte) -17, (byte) 1);
                                                    }
                                                    // The refused blob is named in the audit text and
                                                    // the trace. The device entry was already saved
                                                    // above, so the device is recorded even though the
                                                    // request fails with 35.
                                                    recordAuditEvent(messages.getFormattedString(strings[240], new Object[]{certInfo}), (byte) 35);
                                                    debug.trace(strings[0], className, strings[56], strings[146] + certInfo);
                                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 35));
                                                    debug.exit(strings[0], className, strings[56]);
                                                    return parseKeyBlob(data, (byte) -18, (byte) 35);
                                                }
                                                // From here on symmetric is true, so the type name
                                                // defaults to LTO and saveEntry gets no aliases.
                                                symmetric = true;
                                                KLMDevice deviceEntry;
                                                try {
                                                    deviceEntry = (KLMDevice) DeviceEntries.getDeviceEntry(requestDeviceId, null);
                                                } catch (KLMException e) {
                                                    recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                                    debug.trace(strings[0], className, strings[56], e);
                                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                                    debug.exit(strings[0], className, strings[56]);
                                                    return parseKeyBlob(data, (byte) -18, (byte) 15);
                                                }
                                                if (deviceEntry != null && deviceEntry.getDeviceType()
                                                        != KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal()) {
                                                    deviceType = deviceEntry.getDeviceType();
                                                    appName = keyMgr.getDeviceTypeName(deviceEntry.getDeviceType());
                                                } else {
                                                    appName = getDeviceTypeName(symmetric);
                                                    deviceType = getDeviceTypeOrdinal(symmetric);
                                                }
                                                boolean blocked = false;
                                                String allowMode = keyMgr.getDeviceTypeAttribute(attributeKey, deviceType);
                                                if (allowMode != null && allowMode.equalsIgnoreCase("1")) {
                                                    blocked = false;
                                                } else if (allowMode != null && allowMode.equalsIgnoreCase("2")) {
                                                    if (deviceEntry != null && !deviceEntry.isPending()
                                                            && deviceEntry.getDeviceType()
                                                            != KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal()) {
                                                        blocked = false;
                                                    } else {
                                                        blocked = true;
                                                    }
                                                } else {
                                                    if (deviceEntry != null && deviceEntry.isPending()) {
                                                        debug.trace(strings[0], className, strings[56], strings[59] + toHexString((byte) 15));
                                                        debug.exit(strings[0], className, strings[56]);
                                                        return parseKeyBlob(data, (byte) -17, (byte) 1);
                                                    }
                                                    if (deviceEntry != null && !deviceEntry.isPending()
                                                            && deviceEntry.getDeviceType()
                                                            == KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal()) {
                                                        debug.trace(strings[0], className, strings[56], strings[59] + toHexString((byte) 15));
                                                        debug.exit(strings[0], className, strings[56]);
                                                        return parseKeyBlob(data, (byte) -17, (byte) 1);
                                                    }
                                                }
                                                if (!symmetric && isSupportedDevice() && hasAlias) {
                                                    saveEntry(deviceId, keyFileName, aliases, appName, blocked);
                                                } else {
                                                    saveEntry(deviceId, keyFileName, null, appName, blocked);
                                                }
                                                if (blocked) {
                                                    debug.trace(strings[0], className, strings[56], strings[76] + toHexString((byte) 15));
                                                    debug.exit(strings[0], className, strings[56]);
                                                    return parseKeyBlob(data, (byte) -17, (byte) 1);
                                                }
                                                debug.trace(strings[0], className, strings[56], strings[114]);
                                                // The blob's text names the symmetric key to serve;
                                                // without text the device's default data key is
                                                // chosen below.
                                                description = keyBlobs[0].getBody().getText();
                                                // Header (25, 49) must not carry an alias; with one
                                                // it gets status 35.
                                                if (blobType[1] == 49 && description != null) {
                                                    recordAuditEvent(messages.getString(strings[223]), (byte) 35);
                                                    debug.trace(strings[0], className, strings[56], strings[132]);
                                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 35));
                                                    debug.exit(strings[0], className, strings[56]);
                                                    return parseKeyBlob(data, (byte) -18, (byte) 35);
                                                }
                                                KLMDevice aliasDevice;
                                                try {
                                                    aliasDevice = (KLMDevice) DeviceEntries.getDeviceEntry(requestDeviceId, null);
                                                } catch (KLMException e) {
                                                    recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                                    debug.trace(strings[0], className, strings[56], e);
                                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                                    debug.exit(strings[0], className, strings[56]);
                                                    return parseKeyBlob(data, (byte) -18, (byte) 15);
                                                }
                                                // With no alias in the blob, chooseDKI picks the
                                                // first active key of the device's type.
                                                if (description == null) {
                                                    // A stored type of -1 or 0 counts as no type, so the
                                                    // type computed above from the header is used
                                                    // instead.
                                                    if (aliasDevice.getDeviceType() != -1
                                                            && aliasDevice.getDeviceType() != 0) {
                                                        debug.trace(strings[0], className, strings[56],
                                                                strings[207] + aliasDevice.getDeviceType());
                                                        // chooseDKI throws NoKeyToServeException when no
                                                        // active key of the type exists, and the handler
                                                        // below answers it with status 52.
                                                        description = stores.chooseDKI(aliasDevice.getDeviceType()).getAlias();
                                                    } else {
                                                        debug.trace(strings[0], className, strings[56], strings[95] + requestedDeviceType);
                                                        description = stores.chooseDKI(deviceType).getAlias();
                                                    }
                                                }
                                            }
                                        } else {
                                            // No blobs at all: the key is named by the device's
                                            // stored symmetric alias, or chosen by chooseDKI when
                                            // the device has none.
                                            symmetric = true;
                                            KLMDevice deviceEntry;
                                            try {
                                                deviceEntry = (KLMDevice) DeviceEntries.getDeviceEntry(requestDeviceId, null);
                                            } catch (KLMException e) {
                                                recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                                debug.trace(strings[0], className, strings[56], e);
                                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                                debug.exit(strings[0], className, strings[56]);
                                                return parseKeyBlob(data, (byte) -18, (byte) 15);
                                            }
                                            if (deviceEntry != null && deviceEntry.getDeviceType()
                                                    != KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal()) {
                                                deviceType = deviceEntry.getDeviceType();
                                                appName = keyMgr.getDeviceTypeName(deviceEntry.getDeviceType());
                                            } else {
                                                appName = getDeviceTypeName(symmetric);
                                                deviceType = getDeviceTypeOrdinal(symmetric);
                                            }
                                            boolean blocked = false;
                                            String allowMode = keyMgr.getDeviceTypeAttribute(attributeKey, deviceType);
                                            if (allowMode != null && allowMode.equalsIgnoreCase("1")) {
                                                blocked = false;
                                            } else if (allowMode != null && allowMode.equalsIgnoreCase("2")) {
                                                if (deviceEntry != null && !deviceEntry.isPending()
                                                        && deviceEntry.getDeviceType()
                                                        != KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal()) {
                                                    blocked = false;
                                                } else {
                                                    blocked = true;
                                                }
                                            } else {
                                                if (deviceEntry != null && deviceEntry.isPending()) {
                                                    debug.trace(strings[0], className, strings[56], strings[59] + toHexString((byte) 15));
                                                    debug.exit(strings[0], className, strings[56]);
                                                    return parseKeyBlob(data, (byte) -17, (byte) 1);
                                                }
                                                if (deviceEntry != null && !deviceEntry.isPending()
                                                        && deviceEntry.getDeviceType()
                                                        == KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal()) {
                                                    debug.trace(strings[0], className, strings[56], strings[59] + toHexString((byte) 15));
                                                    debug.exit(strings[0], className, strings[56]);
                                                    return parseKeyBlob(data, (byte) -17, (byte) 1);
                                                }
                                            }
                                            if (!symmetric && isSupportedDevice() && hasAlias) {
                                                saveEntry(deviceId, keyFileName, aliases, appName, blocked);
                                            } else {
                                                saveEntry(deviceId, keyFileName, null, appName, blocked);
                                            }
                                            if (blocked) {
                                                debug.trace(strings[0], className, strings[56], strings[76] + toHexString((byte) 15));
                                                debug.exit(strings[0], className, strings[56]);
                                                return parseKeyBlob(data, (byte) -17, (byte) 1);
                                            }
                                            debug.trace(strings[0], className, strings[56], strings[190]);
                                            KLMDevice aliasDevice;
                                            try {
                                                aliasDevice = (KLMDevice) DeviceEntries.getDeviceEntry(requestDeviceId, null);
                                            } catch (KLMException e) {
                                                recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                                debug.trace(strings[0], className, strings[56], e);
                                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                                debug.exit(strings[0], className, strings[56]);
                                                return parseKeyBlob(data, (byte) -18, (byte) 15);
                                            }
                                            // A null or empty symmetric alias both fall back to
                                            // chooseDKI.
                                            description = aliasDevice.getSymAlias();
                                            if (description == null || description.length() == 0) {
                                                if (aliasDevice.getDeviceType() != -1
                                                        && aliasDevice.getDeviceType() != 0) {
                                                    debug.trace(strings[0], className, strings[56],
                                                            strings[207] + aliasDevice.getDeviceType());
                                                    description = stores.chooseDKI(aliasDevice.getDeviceType()).getAlias();
                                                } else {
                                                    debug.trace(strings[0], className, strings[56], strings[95] + requestedDeviceType);
                                                    description = stores.chooseDKI(deviceType).getAlias();
                                                }
                                            }
                                        }
                                        // Serves the stored symmetric key named by description,
                                        // whichever of the branches above set it.
                                        if (symmetric) {
                                            if (description == null) {
                                                recordAuditEvent(messages.getString(strings[255]), (byte) 49);
                                                debug.trace(strings[0], className, strings[56], strings[162]);
                                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 49));
                                                debug.exit(strings[0], className, strings[56]);
                                                return parseKeyBlob(data, (byte) -18, (byte) 49);
                                            }
                                            KLMDevice deviceEntry;
                                            try {
                                                deviceEntry = (KLMDevice) DeviceEntries.getDeviceEntry(requestDeviceId, null);
                                            } catch (KLMException e) {
                                                recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                                debug.trace(strings[0], className, strings[56], e);
                                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                                debug.exit(strings[0], className, strings[56]);
                                                return parseKeyBlob(data, (byte) -18, (byte) 15);
                                            }
                                            KeyGroupEntry key;
                                            try {
                                                // appName is recomputed here. A null entry raises
                                                // NullPointerException, which the generic handler
                                                // below answers with status 15.
                                                if (deviceEntry.getDeviceType()
                                                        == KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal()) {
                                                    appName = getDeviceTypeName(symmetric);
                                                } else {
                                                    appName = keyMgr.getDeviceTypeName(deviceEntry.getDeviceType());
                                                }
                                                if (lookupDeviceType2(appName).getBaseDeviceFamily()
                                                        == KLMDeviceType.DefaultDeviceType.DS5K.ordinal()) {
                                                    KeyBlobHeader ds5kHeader = new KeyBlob(data).getPayload();
                                                    byte[] wwnBytes = ds5kHeader.getNonce();
                                                    byte[] serialBytes = ds5kHeader.getIv();
                                                    String wwnAndSerial = new String(wwnBytes, strings[67]) + new String(serialBytes, strings[67]);
                                                    String serial;
                                                    try {
                                                        serial = new String(serialBytes, strings[92]);
                                                    } catch (Exception e) {
                                                        serial = new String(serialBytes);
                                                    }
                                                    String subject = parseSubject(data, (byte) -17, (byte) 1);
                                                    KLMDevice ds5kDevice = new KLMDevice();
                                                    ds5kDevice.setWwn(TKLMUtil.byteArrayToHexString(wwnBytes) + subject);
                                                    ds5kDevice.setSerialNumber(serial);
                                                    key = client.getKeyGroupManager().getKey(description, client.getPassword(), appName, ds5kDevice);
                                                } else {
                                                    key = client.getKeyGroupManager().getKey(description, client.getPassword(), appName);
                                                }
                                                if (key != null) {
                                                    if (!checkBackupDate(key)) {
                                                        recordAuditEvent(messages.getFormattedString(strings[180], new Object[]{key.getName()}),
                                                                (byte) 53);
                                                        debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 53));
                                                        return parseKeyBlob(data, (byte) -18, (byte) 53);
                                                    }
                                                    if (!checkExpiry(key)) {
                                                        recordAuditEvent(messages.getFormattedString(strings[85], new Object[]{key.getName()}),
                                                                (byte) 53);
                                                        debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 53));
                                                        return parseKeyBlob(data, (byte) -18, (byte) 53);
                                                    }
                                                    // Records which key was served. Without a per-device
                                                    // alias the previous name comes from the type's
                                                    // strings[199] attribute, and with one it is updated
                                                    // only when the served key has a different name.
                                                    if (deviceEntry.getSymAlias() == null) {
                                                        String lastServedAlias = keyMgr.getDeviceTypeAttribute(strings[199], deviceEntry.getDeviceType());
                                                        client.getKeyGroupManager().updateLastKeyServed(lastServedAlias, key.getName(),
                                                                deviceEntry.getDeviceType());
                                                    } else if (!key.getName().equalsIgnoreCase(deviceEntry.getSymAlias())) {
                                                        client.getKeyGroupManager().updateLastKeyServed(deviceEntry.getSymAlias(),
                                                                key.getName(), deviceEntry.getDeviceType());
                                                    }
                                                    // A key entry that is not a SecretKey fails this
                                                    // cast, which the generic handler below answers with
                                                    // status 15.
                                                    secretKey = (SecretKey) key.getKey();
                                                    storeKeyHashes(null, null, null, secretKey);
                                                }
                                            } catch (NoKeyToServeException e) {
                                                recordAuditEvent(messages.getFormattedString(strings[104], new Object[]{description}), (byte) 52);
                                                debug.trace(strings[0], className, strings[56],
                                                        strings[215] + messages.getFormattedString(strings[123], new Object[]{description})
                                                        + strings[231] + toHexString((byte) 52));
                                                debug.exit(strings[0], className, strings[56]);
                                                return parseKeyBlob(data, (byte) -18, (byte) 52);
                                            }
                                            // A lookup that returned null, or a prior null key,
                                            // gives status 49 with the alias in the audit text.
                                            if (secretKey == null) {
                                                recordAuditEvent(messages.getFormattedString(strings[104], new Object[]{description}), (byte) 49);
                                                debug.trace(strings[0], className, strings[56], strings[140] + description);
                                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 49));
                                                debug.exit(strings[0], className, strings[56]);
                                                return parseKeyBlob(data, (byte) -18, (byte) 49);
                                            }
                                            // The key's own algorithm sets the reply code:
                                            // strings[247] gives 1, strings[153] gives 2, and
                                            // anything else is refused with status 15.
                                            String secretAlgorithm = secretKey.getAlgorithm();
                                            if (secretAlgorithm.equals(strings[247])) {
                                                algorithm = 1;
                                            } else {
                                                if (!secretAlgorithm.equals(strings[153])) {
                                                    recordAuditEvent(messages.getFormattedString(strings[58], new Object[]{secretAlgorithm}),
                                                            (byte) 15);
                                                    debug.trace(strings[0], className, strings[56], strings[171] + secretAlgorithm);
                                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                                    debug.exit(strings[0], className, strings[56]);
                                                    return parseKeyBlob(data, (byte) -18, (byte) 15);
                                                }
                                                algorithm = 2;
                                            }
                                            // The full name is packed into the reply's key
                                            // identifier, and its hex goes into properties as
                                            // hostName2.
                                            String keyId = key.getFullName();
                                            keyIdentifier = DeviceMessageHandler.toBytes12(keyId);
                                            hostName2 = toHex(keyIdentifier);
                                            // description now holds the key's short name, which
                                            // recordAuditEvent and buildProperties use because
                                            // aliases is set to null below.
                                            description = key.getName();
                                            debug.trace(strings[0], className, strings[56], strings[75] + keyId + strings[189] + hostName2 + strings[94] + description);
                                        }
                                    } catch (NoKeyToServeException e) {
                                        recordAuditEvent(strings[73] + e.getMessage(), (byte) 52);
                                        debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 52));
                                        return parseKeyBlob(data, (byte) -18, (byte) 52);
                                    } catch (Exception e) {
                                        recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                        debug.trace(strings[0], className, strings[56], strings[37], e);
                                        debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                        debug.exit(strings[0], className, strings[56]);
                                        return parseKeyBlob(data, (byte) -18, (byte) 15);
                                    }
                                    debug.trace(strings[0], className, strings[56], strings[113]);
                                    // Symmetric replies always wrap for alternatePublicKey, and no
                                    // per-recipient data is sent.
                                    rsaKeys[0] = alternatePublicKey;
                                    keyIdBytes = null;
                                    wrappedKeys = null;
                                    aliases = null;
                                }
                                debug.trace(strings[0], className, strings[56], strings[138]);
                                byte[][] transportWrapped;
                                try {
                                    // Wraps the data key for the session transport key and checks
                                    // the digests again before the reply is built.
                                    transportWrapped = cipher.wrapKey(rsaKeys, secretKey);
                                    if (!verifyKeys(publicKey, alternatePublicKey, publicKeys, secretKey)) {
                                        hosts = null;
                                        recordAuditEvent(strings[213], (byte) 4);
                                        debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 4));
                                        debug.exit(strings[0], className, strings[56]);
                                        return parseKeyBlob(data, (byte) -18, (byte) 4);
                                    }
                                } catch (Exception e) {
                                    recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                    debug.trace(strings[0], className, strings[56], e);
                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                    debug.exit(strings[0], className, strings[56]);
                                    return parseKeyBlob(data, (byte) -18, (byte) 15);
                                }
                                byte[] keyHash;
                                try {
                                    // A digest of the chosen transport key's encoding is sent next
                                    // to the wrapped key in the reply.
                                    byte[] encoded = rsaKeys[0].getEncoded();
                                    keyHash = cipher.digest(lastError, encoded, 0, encoded.length);
                                } catch (Exception e) {
                                    recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                    debug.trace(strings[0], className, strings[56], e);
                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                    debug.exit(strings[0], className, strings[56]);
                                    return parseKeyBlob(data, (byte) -18, (byte) 15);
                                }
                                debug.trace(strings[0], className, strings[56], strings[245]);
                                try {
                                    // (byte)-32 is the reply tag 0xe0. No source blob is passed,
                                    // the mode is 0, and buffer holds the hello data.
                                    reply = new EkmMessage2(blobHeader, deviceHeader, packetHeader, (byte) -32, aliases, keyIdBytes, wrappedKeys, null, (byte) 0, keyIdentifier, algorithm,
                                            transportWrapped[0], keyHash, buffer, cipher);
                                    debug.trace(strings[0], className, strings[56], reply.getEncoded());
                                    // verifyKeys runs a third time after the reply is built, so a
                                    // digest change at any point before sending gives status 4.
                                    if (!verifyKeys(publicKey, alternatePublicKey, publicKeys, secretKey)) {
                                        hosts = null;
                                        recordAuditEvent(strings[213], (byte) 4);
                                        debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 4));
                                        debug.exit(strings[0], className, strings[56]);
                                        return parseKeyBlob(data, (byte) -18, (byte) 4);
                                    }
                                    // Clearing hosts makes the next request's storeKeyHashes start
                                    // a new array.
                                    hosts = null;
                                } catch (KLMException e) {
                                    recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                    debug.trace(strings[0], className, strings[56], e);
                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                    debug.exit(strings[0], className, strings[56]);
                                    return parseKeyBlob(data, (byte) -18, (byte) 15);
                                }
                                // Only asymmetric requests from a supported device that named
                                // aliases store the two aliases on the device entry.
                                if (!symmetric && isSupportedDevice() && hasAlias) {
                                    saveRecord(deviceId, keyFileName, aliases);
                                }
                                try {
                                    // Property or audit store failures are caught below and only
                                    // traced, so the reply is still returned.
                                    Properties properties = buildProperties(symmetric);
                                    debug.trace(strings[0], className, strings[56], strings[151] + properties);
                                    keyMgr.createDeviceAudit(properties);
                                    debug.trace(strings[0], className, strings[56], strings[55]);
                                } catch (Exception e) {
                                    debug.trace(strings[0], className, strings[56], strings[168]);
                                    debug.trace(strings[0], className, strings[56], e);
                                }
                            } else {
                                // Payloads that are neither KeyEnvelope nor EkmRecord fall through
                                // to status 44 at the end of this branch.
                                if (!(payload instanceof KeyEnvelope)) {
                                    if (payload instanceof EkmRecord) {
                                        // Rewrap request: the first section holds the existing
                                        // wrapped key, and the second lists the recipients to wrap
                                        // it for.
                                        EkmRecord rewrapRequest = (EkmRecord) payload;
                                        KeyBlob2[] keyBlobs = rewrapRequest.getSecondSection().getEntries();
                                        WrappedKeyBlob sourceBlob = rewrapRequest.getFirstSection();
                                        // A rewrap with no recipients gets status 48 (0x30).
                                        if (keyBlobs.length == 0) {
                                            recordAuditEvent(messages.getString(strings[210]), (byte) 48);
                                            debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 48));
                                            debug.exit(strings[0], className, strings[56]);
                                            return parseKeyBlob(data, (byte) -18, (byte) 48);
                                        }
                                        aliases = new String[keyBlobs.length];
                                        String[] keyIds = new String[keyBlobs.length];
                                        byte[][] keyIdBytes = new byte[keyBlobs.length][];
                                        byte mode = rewrapRequest.getFlags();
                                        PublicKey[] publicKeys = new PublicKey[keyBlobs.length];
                                        // secretKey is reset, so only a key unwrapped from this
                                        // request's source section can be served.
                                        secretKey = null;
                                        debug.trace(strings[0], className, strings[56], strings[117]);
                                        // Modes 0 and 1 rewrap for the listed recipients,
                                        // continuing after this block. Modes 2 and 3 only rewrap
                                        // the source key for the transport key, and any other
                                        // mode, such as 4, gets status 35.
                                        if (mode != 0 && mode != 1) {
                                            if (mode != 2 && mode != 3) {
                                                recordAuditEvent(messages.getFormattedString(strings[154], new Object[]{Byte.valueOf(mode)}),
                                                        (byte) 35);
                                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 35));
                                                debug.exit(strings[0], className, strings[56], strings[60] + mode);
                                                return parseKeyBlob(data, (byte) -18, (byte) 35);
                                            }
                                            if (debug.isOn(strings[0])) {
                                                debug.trace(strings[0], className, strings[56], strings[134]);
                                                debug.trace(strings[0], className, strings[56], new byte[]{mode});
                                            }
                                            SKIDefinitionFactory.newX509ExtensionSKIDefinition();
                                            SKIDefinitionFactory.newSHA1PublicKeySKIDefinition();
                                            // The source entries are tried in order until one
                                            // unwraps.
                                            KeyBlob2[] sourceKeys = sourceBlob.getEntries();
                                            int keyIndex = 0;
                                            while (keyIndex < sourceKeys.length) {
                                                PrivateKey privateKey = null;
                                                String keyAlias = sourceKeys[keyIndex].getHeader().getLabel();
                                                debug.trace(strings[0], className, strings[56], strings[148] + keyAlias);
                                                // Without a label the entry is found by SKI; without
                                                // an SKI either, the entry carries the data key
                                                // itself and the search ends.
                                                if (keyAlias == null) {
                                                    byte[] skiBytes = sourceKeys[keyIndex].getHeader().getPayload();
                                                    if (skiBytes == null) {
                                                        secretKey = sourceKeys[keyIndex].getHeader().getSecretKey();
                                                        debug.trace(strings[0], className, strings[56], strings[164]);
                                                        break;
                                                    }
                                                    String ski;
                                                    try {
                                                        ski = new String(skiBytes, strings[92]);
                                                    } catch (Exception e) {
                                                        ski = new String(skiBytes);
                                                    }
                                                    debug.trace(strings[0], className, strings[56], strings[52] + ski);
                                                    try {
                                                        KLMKey skiKey = new KLMKey();
                                                        skiKey.setX509ExtSKI(ski);
                                                        // The data store is searched by X.509 extension SKI
                                                        // first and by SHA-1 public key SKI only when that
                                                        // finds no key material.
                                                        privateKey = (PrivateKey) APIUtil.getDataStore()
                                                                .getKeyMaterialBySKI(skiKey).getKeyMaterial();
                                                        if (privateKey == null) {
                                                            skiKey.setX509ExtSKI(null);
                                                            skiKey.setSha1PubKeySKI(ski);
                                                            privateKey = (PrivateKey) APIUtil.getDataStore()
                                                                    .getKeyMaterialBySKI(skiKey).getKeyMaterial();
                                                        }
                                                    } catch (Exception e) {
                                                        // Lookup errors are only traced; privateKey stays
                                                        // null, and the next source entry is tried.
                                                        debug.trace(strings[0], className, strings[56], e);
                                                    }
                                                } else {
                                                    try {
                                                        debug.trace(strings[0], className, strings[56], strings[141]);
                                                        // This branch looks the device up by the hello's
                                                        // deviceId, not by the request's device ID.
                                                        KLMDevice deviceEntry = (KLMDevice) DeviceEntries.getDeviceEntry(deviceId, null);
                                                        if (deviceEntry != null && deviceEntry.getDeviceType()
                                                                != KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal()) {
                                                            deviceType = deviceEntry.getDeviceType();
                                                            appName = keyMgr.getDeviceTypeName(deviceEntry.getDeviceType());
                                                        } else {
                                                            appName = getDeviceTypeName(false);
                                                            deviceType = getDeviceTypeOrdinal(false);
                                                        }
                                                        KeyGroupEntry key;
                                                        if (lookupDeviceType2(appName).getBaseDeviceFamily()
                                                                == KLMDeviceType.DefaultDeviceType.DS5K.ordinal()) {
                                                            KeyBlobHeader ds5kHeader = new KeyBlob(data).getPayload();
                                                            byte[] wwnBytes = ds5kHeader.getNonce();
                                                            byte[] serialBytes = ds5kHeader.getIv();
                                                            String wwnAndSerial = new String(wwnBytes, strings[67])
                                                                    + new String(serialBytes, strings[67]);
                                                            String serial;
                                                            try {
                                                                serial = new String(serialBytes, strings[92]);
                                                            } catch (Exception e) {
                                                                serial = new String(serialBytes);
                                                            }
                                                            String subject = parseSubject(data, (byte) -17, (byte) 1);
                                                            KLMDevice ds5kDevice = new KLMDevice();
                                                            ds5kDevice.setWwn(TKLMUtil.byteArrayToHexString(wwnBytes) + subject);
                                                            ds5kDevice.setSerialNumber(serial);
                                                            key = client.getKeyGroupManager().getKey(keyAlias, client.getPassword(), appName, ds5kDevice);
                                                        } else {
                                                            key = client.getKeyGroupManager().getKey(keyAlias, client.getPassword(), appName);
                                                        }
                                                        if (key != null) {
                                                            privateKey = (PrivateKey) key.getKey();
                                                        }
                                                    } catch (NoKeyToServeException e) {
                                                        recordAuditEvent(strings[73] + e.getMessage(), (byte) 52);
                                                        debug.trace(strings[0], className, strings[56], e);
                                                        debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 52));
                                                        return parseKeyBlob(data, (byte) -18, (byte) 52);
                                                    } catch (Exception e) {
                                                        debug.trace(strings[0], className, strings[56], e);
                                                    }
                                                }
                                                // An entry whose private key was not found is
                                                // skipped rather than refused.
                                                if (privateKey == null) {
                                                    keyIndex++;
                                                    continue;
                                                }
                                                try {
                                                    // Source key type 1 is unwrapped as strings[247] and
                                                    // any other type as strings[153]; an unwrap failure
                                                    // gets status 49.
                                                    if (sourceKeys[keyIndex].getHeader().getKeyType() == 1) {
                                                        secretKey = cipher.unwrapKey(sourceKeys[keyIndex].getHeader().getKey(), privateKey, strings[247]);
                                                    } else {
                                                        secretKey = cipher.unwrapKey(sourceKeys[keyIndex].getHeader().getKey(), privateKey, strings[153]);
                                                    }
                                                } catch (Exception e) {
                                                    recordAuditEvent(strings[73] + e.getMessage(), (byte) 49);
                                                    debug.trace(strings[0], className, strings[56], e);
                                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 49));
                                                    debug.exit(strings[0], className, strings[56]);
                                                    return parseKeyBlob(data, (byte) -18, (byte) 49);
                                                }
                                                // The first entry that unwraps ends the search.
                                                break;
                                            }
                                            // No entry could be unwrapped, so the request fails
                                            // with status 15.
                                            if (secretKey == null) {
                                                recordAuditEvent(messages.getString(strings[87]), (byte) 15);
                                                debug.trace(strings[0], className, strings[56], strings[201]);
                                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                                debug.exit(strings[0], className, strings[56]);
                                                return parseKeyBlob(data, (byte) -18, (byte) 15);
                                            }
                                            RSAPublicKey[] transportKeys = new RSAPublicKey[1];
                                            // Here the transport key follows the first source
                                            // entry's key type rather than key length: type 1
                                            // picks publicKey and any other type
                                            // alternatePublicKey.
                                            if (publicKey != null && alternatePublicKey != null) {
                                                if (sourceKeys[0].getHeader().getKeyType() == 1) {
                                                    transportKeys[0] = publicKey;
                                                } else {
                                                    transportKeys[0] = alternatePublicKey;
                                                }
                                            } else if (publicKey == null) {
                                                transportKeys[0] = alternatePublicKey;
                                            } else {
                                                transportKeys[0] = publicKey;
                                            }
                                            byte[][] transportWrapped;
                                            try {
                                                transportWrapped = cipher.wrapKey(transportKeys, secretKey);
                                            } catch (Exception e) {
                                                recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                                debug.trace(strings[0], className, strings[56], e);
                                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                                debug.exit(strings[0], className, strings[56]);
                                                return parseKeyBlob(data, (byte) -18, (byte) 15);
                                            }
                                            byte[] keyHash;
                                            try {
                                                byte[] encoded = transportKeys[0].getEncoded();
                                                // The transport key's digest goes into the reply, as
                                                // in the generate path.
                                                keyHash = cipher.digest(lastError, encoded, 0, encoded.length);
                                            } catch (Exception e) {
                                                recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                                debug.trace(strings[0], className, strings[56], e);
                                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                                debug.exit(strings[0], className, strings[56]);
                                                return parseKeyBlob(data, (byte) -18, (byte) 15);
                                            }
                                            debug.trace(strings[0], className, strings[56], strings[248]);
                                            try {
                                                // (byte)-31 is reply tag 0xe1. The source blob and
                                                // mode are echoed back, and there are no recipients.
                                                reply = new EkmMessage2(blobHeader, deviceHeader, packetHeader, (byte) -31, (String[]) null,
                                                        (byte[][]) null, (byte[][]) null, sourceBlob,
                                                        mode, (byte[]) null, sourceKeys[0].getHeader().getKeyType(), transportWrapped[0], keyHash, buffer, cipher);
                                                if (debug.isOn(strings[0])) {
                                                    debug.trace(strings[0], className, strings[56], strings[125]);
                                                    debug.trace(strings[0], className, strings[56], reply.getEncoded());
                                                }
                                            } catch (KLMException e) {
                                                recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                                debug.trace(strings[0], className, strings[56], e);
                                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                                debug.exit(strings[0], className, strings[56]);
                                                return parseKeyBlob(data, (byte) -18, (byte) 15);
                                            }
                                            try {
                                                // Both outcomes leave built, so a properties failure
                                                // never changes the reply.
                                                Properties properties = buildProperties(false);
                                                debug.trace(strings[0], className, strings[56], strings[151] + properties);
                                                keyMgr.createDeviceAudit(properties);
                                                debug.trace(strings[0], className, strings[56], strings[55]);
                                                break built;
                                            } catch (Exception e) {
                                                debug.trace(strings[0], className, strings[56], strings[168]);
                                                debug.trace(strings[0], className, strings[56], e);
                                                break built;
                                            }
                                        }
                                        // Full rewrap: recipient aliases are resolved as in the
                                        // generate path, but checks differ in places noted below.
                                        KLMDevice deviceEntry;
                                        try {
                                            deviceEntry = (KLMDevice) DeviceEntries.getDeviceEntry(requestDeviceId, null);
                                        } catch (KLMException e) {
                                            recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                            debug.trace(strings[0], className, strings[56], e);
                                            debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                            debug.exit(strings[0], className, strings[56]);
                                            return parseKeyBlob(data, (byte) -18, (byte) 15);
                                        }
                                        if (deviceEntry != null && deviceEntry.getDeviceType()
                                                != KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal()) {
                                            deviceType = deviceEntry.getDeviceType();
                                            appName = keyMgr.getDeviceTypeName(deviceEntry.getDeviceType());
                                        } else {
                                            appName = getDeviceTypeName(false);
                                            deviceType = getDeviceTypeOrdinal(false);
                                        }
                                        boolean blocked = false;
                                        String allowMode = keyMgr.getDeviceTypeAttribute(attributeKey, deviceType);
                                        if (allowMode != null && allowMode.equalsIgnoreCase("1")) {
                                            blocked = false;
                                        } else if (allowMode != null && allowMode.equalsIgnoreCase("2")) {
                                            if (deviceEntry != null && !deviceEntry.isPending()
                                                    && deviceEntry.getDeviceType()
                                                    != KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal()) {
                                                blocked = false;
                                            } else {
                                                blocked = true;
                                            }
                                        } else {
                                            if (deviceEntry != null && deviceEntry.isPending()) {
                                                debug.trace(strings[0], className, strings[56], strings[59] + toHexString((byte) 15));
                                                debug.exit(strings[0], className, strings[56]);
                                                return parseKeyBlob(data, (byte) -17, (byte) 1);
                                            }
                                            if (deviceEntry != null && !deviceEntry.isPending()
                                                    && deviceEntry.getDeviceType()
                                                    == KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal()) {
                                                debug.trace(strings[0], className, strings[56], strings[59] + toHexString((byte) 15));
                                                debug.exit(strings[0], className, strings[56]);
                                                return parseKeyBlob(data, (byte) -17, (byte) 1);
                                            }
                                        }
                                        // Tagged with modeLabel3 so traces tell rewrap entries
                                        // from key requests.
                                        if (hasAlias && isSupportedDevice()) {
                                            saveEntry(deviceId, modeLabel3, aliases, appName, blocked);
                                        } else {
                                            saveEntry(deviceId, modeLabel3, null, appName, blocked);
                                        }
                                        if (blocked) {
                                            debug.trace(strings[0], className, strings[56], strings[76] + toHexString((byte) 15));
                                            debug.exit(strings[0], className, strings[56]);
                                            return parseKeyBlob(data, (byte) -17, (byte) 1);
                                        }
                                        debug.trace(strings[0], className, strings[56], strings[134]);
                                        debug.trace(strings[0], className, strings[56], new byte[]{mode});
                                        // Defaults come from the device's own type, then from DS8K
                                        // when the request's header marked DS8K, and otherwise
                                        // from TS3592.
                                        String defaultAlias2 = null;
                                        KLMDevice aliasDevice;
                                        String defaultAlias1;
                                        try {
                                            aliasDevice = (KLMDevice) DeviceEntries.getDeviceEntry(requestDeviceId, null);
                                            if (aliasDevice.getDeviceType()
                                                    != KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal()) {
                                                defaultAlias1 = keyMgr.getDeviceTypeAttribute(defaultHost, aliasDevice.getDeviceType());
                                                defaultAlias2 = keyMgr.getDeviceTypeAttribute(defaultPath, aliasDevice.getDeviceType());
                                            } else if (requestedDeviceType == KLMDeviceType.DefaultDeviceType.DS8K.ordinal()) {
                                                defaultAlias1 = keyMgr.getDeviceTypeAttribute(defaultHost, KLMDeviceType.DefaultDeviceType.DS8K.ordinal());
                                                defaultAlias2 = keyMgr.getDeviceTypeAttribute(defaultPath, KLMDeviceType.DefaultDeviceType.DS8K.ordinal());
                                            } else {
                                                defaultAlias1 = keyMgr.getDeviceTypeAttribute(defaultHost, KLMDeviceType.DefaultDeviceType.TS3592.ordinal());
                                                defaultAlias2 = keyMgr.getDeviceTypeAttribute(defaultPath, KLMDeviceType.DefaultDeviceType.TS3592.ordinal());
                                            }
                                        } catch (KLMException e) {
                                            recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                            debug.trace(strings[0], className, strings[56], e);
                                            debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                            debug.exit(strings[0], className, strings[56]);
                                            return parseKeyBlob(data, (byte) -18, (byte) 15);
                                        }
                                        SKIDefinition x509Ski = SKIDefinitionFactory.newX509ExtensionSKIDefinition();
                                        SKIDefinition sha1Ski = SKIDefinitionFactory.newSHA1PublicKeySKIDefinition();
                                        boolean keySupported = false;
                                        String skiOption = null;
                                        try {
                                            skiOption = (String) client.getConfig().get(strings[131]);
                                        } catch (Exception e) {
                                            debug.trace(strings[0], className, strings[56], e.toString());
                                        }
                                        int index = 0;
                                        while (index < keyBlobs.length) {
                                            aliases[index] = keyBlobs[index].getBody().getText();
                                            boolean useSki = false;
                                            // Only null counts as no alias here. An empty alias is
                                            // kept and refused later with status 49, unlike the
                                            // generate path, which treats empty like null.
                                            if (aliases[index] == null) {
                                                keyIdBytes[index] = keyBlobs[index].getBody().getPayload();
                                                if (keyIdBytes[index] == null) {
                                                    if (skiOption != null && skiOption.equalsIgnoreCase(strings[8])) {
                                                        useSki = true;
                                                    }
                                                    try {
                                                        if (index == 0) {
                                                            aliases[index] = defaultAlias1;
                                                            aliases[index] = aliasDevice.getKeyAlias1();
                                                            if (aliases[index] == null) {
                                                                aliases[index] = defaultAlias1;
                                                            }
                                                        } else {
                                                            aliases[index] = defaultAlias2;
                                                            aliases[index] = aliasDevice.getKeyAlias2();
                                                            if (aliases[index] == null) {
                                                                aliases[index] = defaultAlias2;
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                                        debug.trace(strings[0], className, strings[56], e);
                                                        debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                                        debug.exit(strings[0], className, strings[56]);
                                                        return parseKeyBlob(data, (byte) -18, (byte) 15);
                                                    }
                                                } else {
                                                    try {
                                                        keyIds[index] = new String(keyIdBytes[index], strings[92]);
                                                    } catch (Exception e) {
                                                        keyIds[index] = new String(keyIdBytes[index]);
                                                    }
                                                    debug.trace(strings[0], className, strings[56], strings[198]);
                                                    hasAlias = true;
                                                    try {
                                                        KeyGroupEntry key;
                                                        if (lookupDeviceType2(appName).getBaseDeviceFamily()
                                                                == KLMDeviceType.DefaultDeviceType.DS5K.ordinal()) {
                                                            KeyBlobHeader ds5kHeader = new KeyBlob(data).getPayload();
                                                            byte[] wwnBytes = ds5kHeader.getNonce();
                                                            byte[] serialBytes = ds5kHeader.getIv();
                                                            String wwnAndSerial = new String(wwnBytes, strings[67])
                                                                    + new String(serialBytes, strings[67]);
                                                            String serial;
                                                            try {
                                                                serial = new String(serialBytes, strings[92]);
                                                            } catch (Exception e) {
                                                                serial = new String(serialBytes);
                                                            }
                                                            String subject = parseSubject(data, (byte) -17, (byte) 1);
                                                            KLMDevice ds5kDevice = new KLMDevice();
                                                            ds5kDevice.setWwn(TKLMUtil.byteArrayToHexString(wwnBytes) + subject);
                                                            ds5kDevice.setSerialNumber(serial);
                                                            key = client.getKeyGroupManager().getKey(keyIds[index], client.getPassword(), appName, ds5kDevice);
                                                        } else {
                                                            key = client.getKeyGroupManager().getKey(keyIds[index], client.getPassword(), appName);
                                                        }
                                                        PrivateKey privateKey = null;
                                                        if (key != null) {
                                                            aliases[index] = key.getFullName();
                                                            debug.trace(strings[0], className, strings[103], aliases[index]);
                                                            privateKey = (PrivateKey) key.getKey();
                                                        }
                                                        if (privateKey != null) {
                                                            keySupported = true;
                                                        }
                                                    } catch (NoKeyToServeException e) {
                                                        recordAuditEvent(strings[73] + e.getMessage(), (byte) 52);
                                                        debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 52));
                                                        return parseKeyBlob(data, (byte) -18, (byte) 52);
                                                    } catch (KeyStoreException e) {
                                                        aliases[index] = null;
                                                        recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                                        debug.trace(strings[0], className, strings[56], e);
                                                        debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                                        debug.exit(strings[0], className, strings[56]);
                                                        return parseKeyBlob(data, (byte) -18, (byte) 15);
                                                    }
                                                }
                                            } else {
                                                debug.trace(strings[0], className, strings[56], strings[198]);
                                                hasAlias = true;
                                            }
                                            byte[] blobType = keyBlobs[index].getBody().getHeader();
                                            if (blobType[0] == 25 && blobType[1] == 20 || useSki) {
                                                String ski = null;
                                                try {
                                                    KeyGroupEntry key;
                                                    if (lookupDeviceType2(appName).getBaseDeviceFamily()
                                                            == KLMDeviceType.DefaultDeviceType.DS5K.ordinal()) {
                                                        KeyBlobHeader ds5kHeader = new KeyBlob(data).getPayload();
                                                        byte[] wwnBytes = ds5kHeader.getNonce();
                                                        byte[] serialBytes = ds5kHeader.getIv();
                                                        String wwnAndSerial = new String(wwnBytes, strings[67])
                                                                + new String(serialBytes, strings[67]);
                                                        String serial;
                                                        try {
                                                            serial = new String(serialBytes, strings[92]);
                                                        } catch (Exception e) {
                                                            serial = new String(serialBytes);
                                                        }
                                                        String subject = parseSubject(data, (byte) -17, (byte) 1);
                                                        KLMDevice ds5kDevice = new KLMDevice();
                                                        ds5kDevice.setWwn(TKLMUtil.byteArrayToHexString(wwnBytes) + subject);
                                                        ds5kDevice.setSerialNumber(serial);
                                                        key = client.getKeyGroupManager().getKey(aliases[index], client.getPassword(), appName, ds5kDevice);
                                                    } else {
                                                        key = client.getKeyGroupManager().getKey(aliases[index], client.getPassword(), appName);
                                                    }
                                                    // A lookup returning null leaves ski null, which
                                                    // gives status 15 here instead of the 49 used in the
                                                    // generate path.
                                                    if (key != null) {
                                                        ski = x509Ski.getSubjectKeyIdentifier((X509Certificate) key.getCertificate());
                                                        if (ski == null) {
                                                            ski = sha1Ski.getSubjectKeyIdentifier((X509Certificate) key.getCertificate());
                                                        }
                                                    }
                                                } catch (NoKeyToServeException e) {
                                                    recordAuditEvent(strings[73] + e.getMessage(), (byte) 52);
                                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 52));
                                                    return parseKeyBlob(data, (byte) -18, (byte) 52);
                                                } catch (KeyStoreException e) {
                                                    // A key store error is only traced, and the null ski
                                                    // check below answers it.
                                                    debug.trace(strings[0], className, strings[56], strings[122]);
                                                    debug.exit(strings[0], className, strings[56]);
                                                }
                                                if (ski == null) {
                                                    recordAuditEvent(messages.getString(strings[152]), (byte) 15);
                                                    debug.trace(strings[0], className, strings[56], strings[122]);
                                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                                    debug.exit(strings[0], className, strings[56]);
                                                    return parseKeyBlob(data, (byte) -18, (byte) 15);
                                                }
                                                try {
                                                    keyIdBytes[index] = ski.getBytes(strings[92]);
                                                } catch (Exception e) {
                                                    keyIdBytes[index] = ski.getBytes();
                                                }
                                            }
                                            try {
                                                // Each recipient must end with a non-empty alias
                                                // before its certificate is used.
                                                if (aliases[index] == null || aliases[index].length() == 0) {
                                                    recordAuditEvent(messages.getString(strings[206]), (byte) 49);
                                                    if (debug.isOn(strings[0])) {
                                                        debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 49));
                                                        debug.exit(strings[0], className, strings[112]);
                                                    }
                                                    return parseKeyBlob(data, (byte) -18, (byte) 49);
                                                }
                                                KeyGroupEntry key;
                                                if (lookupDeviceType2(appName).getBaseDeviceFamily()
                                                        == KLMDeviceType.DefaultDeviceType.DS5K.ordinal()) {
                                                    KeyBlobHeader ds5kHeader = new KeyBlob(data).getPayload();
                                                    byte[] wwnBytes = ds5kHeader.getNonce();
                                                    byte[] serialBytes = ds5kHeader.getIv();
                                                    String wwnAndSerial = new String(wwnBytes, strings[67]) + new String(serialBytes, strings[67]);
                                                    String serial;
                                                    try {
                                                        serial = new String(serialBytes, strings[92]);
                                                    } catch (Exception e) {
                                                        serial = new String(serialBytes);
                                                    }
                                                    String subject = parseSubject(data, (byte) -17, (byte) 1);
                                                    KLMDevice ds5kDevice = new KLMDevice();
                                                    ds5kDevice.setWwn(TKLMUtil.byteArrayToHexString(wwnBytes) + subject);
                                                    ds5kDevice.setSerialNumber(serial);
                                                    key = client.getKeyGroupManager().getKey(aliases[index], client.getPassword(), appName, ds5kDevice);
                                                } else {
                                                    key = client.getKeyGroupManager().getKey(aliases[index], client.getPassword(), appName);
                                                }
                                                // The backup and expiry rules apply to recipient
                                                // keys of a rewrap as well as to served keys.
                                                if (!checkBackupDate(key)) {
                                                    recordAuditEvent(messages.getFormattedString(strings[180], new Object[]{key.getName()}),
                                                            (byte) 53);
                                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 53));
                                                    return parseKeyBlob(data, (byte) -18, (byte) 53);
                                                }
                                                if (!checkExpiry(key)) {
                                                    recordAuditEvent(messages.getFormattedString(strings[85], new Object[]{key.getName()}),
                                                            (byte) 53);
                                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 53));
                                                    return parseKeyBlob(data, (byte) -18, (byte) 53);
                                                }
                                                // As in the generate path, an entry holding key
                                                // material marks the request as supported.
                                                if (key != null && !keySupported && key.hasKey()) {
                                                    keySupported = true;
                                                }
                                                X509Certificate certificate = null;
                                                if (key != null) {
                                                    certificate = (X509Certificate) key.getCertificate();
                                                }
                                                if (certificate == null) {
                                                    recordAuditEvent(messages.getFormattedString(strings[230], new Object[]{aliases[index]}), (byte) 49);
                                                    if (debug.isOn(strings[0])) {
                                                        debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 49));
                                                        debug.exit(strings[0], className, strings[188] + aliases[index] + strings[93]);
                                                    }
                                                    return parseKeyBlob(data, (byte) -18, (byte) 49);
                                                }
                                                if (!validateCertificate(certificate, aliases[index])) {
                                                    recordAuditEvent(messages.getFormattedString(strings[57], new Object[]{aliases[index]}), (byte) 49);
                                                    if (debug.isOn(strings[0])) {
                                                        debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 49));
                                                        debug.exit(strings[0], className, strings[170] + aliases[index] + strings[74]);
                                                    }
                                                    return parseKeyBlob(data, (byte) -18, (byte) 49);
                                                }
                                                // Each recipient's public key comes from its
                                                // certificate and is recorded for verifyKeys.
                                                publicKeys[index] = certificate.getPublicKey();
                                                storeKeyHashes(null, null, publicKeys, null);
                                                index++;
                                            } catch (NoKeyToServeException e) {
                                                recordAuditEvent(strings[73] + e.getMessage(), (byte) 52);
                                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 52));
                                                return parseKeyBlob(data, (byte) -18, (byte) 52);
                                            } catch (KeyStoreException e) {
                                                publicKeys[index] = null;
                                                recordAuditEvent(strings[73] + e.getMessage(), (byte) 49);
                                                debug.trace(strings[0], className, strings[56], e);
                                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 49));
                                                debug.exit(strings[0], className, strings[56]);
                                                return parseKeyBlob(data, (byte) -18, (byte) 49);
                                            }
                                        }
                                        // At least one recipient must be usable, otherwise status
                                        // 49.
                                        if (!keySupported) {
                                            recordAuditEvent(messages.getString(strings[221]), (byte) 49);
                                            if (debug.isOn(strings[0])) {
                                                debug.trace(strings[0], className, strings[56], strings[130]);
                                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 49));
                                                debug.exit(strings[0], className, strings[56]);
                                            }
                                            return parseKeyBlob(data, (byte) -18, (byte) 49);
                                        }
                                        // The source key is found only after all recipients pass,
                                        // so a bad recipient fails before any unwrap.
                                        KeyBlob2[] sourceKeys = sourceBlob.getEntries();
                                        debug.trace(strings[0], className, strings[56], strings[242]);
                                        int keyIndex = 0;
                                        while (keyIndex < sourceKeys.length) {
                                            PrivateKey privateKey = null;
                                            String keyAlias = sourceKeys[keyIndex].getHeader().getLabel();
                                            debug.trace(strings[0], className, strings[56], strings[148] + keyAlias);
                                            if (keyAlias == null) {
                                                byte[] skiBytes = sourceKeys[keyIndex].getHeader().getPayload();
                                                if (skiBytes == null) {
                                                    // An entry with neither label nor SKI supplies the
                                                    // key directly; its digest is stored for verifyKeys.
                                                    secretKey = sourceKeys[keyIndex].getHeader().getSecretKey();
                                                    storeKeyHashes(null, null, null, secretKey);
                                                    debug.trace(strings[0], className, strings[56], strings[164]);
                                                    break;
                                                }
                                                String ski;
                                                try {
                                                    ski = new String(skiBytes, strings[92]);
                                                } catch (Exception e) {
                                                    ski = new String(skiBytes);
                                                }
                                                debug.trace(strings[0], className, strings[56], strings[52] + ski);
                                                debug.trace(strings[0], className, strings[56], strings[69]);
                                                try {
                                                    KLMKey skiKey = new KLMKey();
                                                    skiKey.setX509ExtSKI(ski);
                                                    privateKey = (PrivateKey) APIUtil.getDataStore()
                                                            .getKeyMaterialBySKI(skiKey).getKeyMaterial();
                                                    if (privateKey == null) {
                                                        skiKey.setSha1PubKeySKI(ski);
                                                        skiKey.setX509ExtSKI(null);
                                                        privateKey = (PrivateKey) APIUtil.getDataStore()
                                                                .getKeyMaterialBySKI(skiKey).getKeyMaterial();
                                                    }
                                                    // After the data store lookup the SKI is also tried
                                                    // as a key group name, and a key found there
                                                    // replaces the private key from the data store.
                                                    KeyGroupEntry key;
                                                    if (lookupDeviceType2(appName).getBaseDeviceFamily()
                                                            == KLMDeviceType.DefaultDeviceType.DS5K.ordinal()) {
                                                        KeyBlobHeader ds5kHeader = new KeyBlob(data).getPayload();
                                                        byte[] wwnBytes = ds5kHeader.getNonce();
                                                        byte[] serialBytes = ds5kHeader.getIv();
                                                        String wwnAndSerial = new String(wwnBytes, strings[67])
                                                                + new String(serialBytes, strings[67]);
                                                        String serial;
                                                        try {
                                                            serial = new String(serialBytes, strings[92]);
                                                        } catch (Exception e) {
                                                            serial = new String(serialBytes);
                                                        }
                                                        String subject = parseSubject(data, (byte) -17, (byte) 1);
                                                        KLMDevice ds5kDevice = new KLMDevice();
                                                        ds5kDevice.setWwn(TKLMUtil.byteArrayToHexString(wwnBytes) + subject);
                                                        ds5kDevice.setSerialNumber(serial);
                                                        key = client.getKeyGroupManager().getKey(ski, client.getPassword(), appName, ds5kDevice);
                                                    } else {
                                                        key = client.getKeyGroupManager().getKey(ski, client.getPassword(), appName);
                                                    }
                                                    // A null key keeps the private key from the data
                                                    // store lookup, if any.
                                                    if (key != null) {
                                                        privateKey = (PrivateKey) key.getKey();
                                                    }
                                                } catch (NoKeyToServeException e) {
                                                    recordAuditEvent(strings[73] + e.getMessage(), (byte) 52);
                                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 52));
                                                    return parseKeyBlob(data, (byte) -18, (byte) 52);
                                                } catch (Exception e) {
                                                    debug.trace(strings[0], className, strings[56], e);
                                                }
                                            } else {
                                                try {
                                                    debug.trace(strings[0], className, strings[56], strings[182]);
                                                    KeyGroupEntry key;
                                                    if (lookupDeviceType2(appName).getBaseDeviceFamily()
                                                            == KLMDeviceType.DefaultDeviceType.DS5K.ordinal()) {
                                                        KeyBlobHeader ds5kHeader = new KeyBlob(data).getPayload();
                                                        byte[] wwnBytes = ds5kHeader.getNonce();
                                                        byte[] serialBytes = ds5kHeader.getIv();
                                                        String wwnAndSerial = new String(wwnBytes, strings[67])
                                                                + new String(serialBytes, strings[67]);
                                                        String serial;
                                                        try {
                                                            serial = new String(serialBytes, strings[92]);
                                                        } catch (Exception e) {
                                                            serial = new String(serialBytes);
                                                        }
                                                        String subject = parseSubject(data, (byte) -17, (byte) 1);
                                                        KLMDevice ds5kDevice = new KLMDevice();
                                                        ds5kDevice.setWwn(TKLMUtil.byteArrayToHexString(wwnBytes) + subject);
                                                        ds5kDevice.setSerialNumber(serial);
                                                        key = client.getKeyGroupManager().getKey(keyAlias, client.getPassword(), appName, ds5kDevice);
                                                    } else {
                                                        key = client.getKeyGroupManager().getKey(keyAlias, client.getPassword(), appName);
                                                    }
                                                    if (key != null) {
                                                        privateKey = (PrivateKey) key.getKey();
                                                    }
                                                } catch (NoKeyToServeException e) {
                                                    recordAuditEvent(strings[73] + e.getMessage(), (byte) 52);
                                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 52));
                                                    return parseKeyBlob(data, (byte) -18, (byte) 52);
                                                } catch (Exception e) {
                                                    debug.trace(strings[0], className, strings[56], e);
                                                }
                                            }
                                            // Entries without a private key are skipped, as in the
                                            // source-only mode.
                                            if (privateKey == null) {
                                                keyIndex++;
                                                continue;
                                            }
                                            try {
                                                // Source key type 1 unwraps as strings[247], any
                                                // other type as strings[153]; the key's digest is
                                                // stored for verifyKeys.
                                                if (sourceKeys[keyIndex].getHeader().getKeyType() == 1) {
                                                    secretKey = cipher.unwrapKey(sourceKeys[keyIndex].getHeader().getKey(), privateKey, strings[247]);
                                                } else {
                                                    secretKey = cipher.unwrapKey(sourceKeys[keyIndex].getHeader().getKey(), privateKey, strings[153]);
                                                }
                                                storeKeyHashes(null, null, null, secretKey);
                                            } catch (Exception e) {
                                                recordAuditEvent(strings[73] + e.getMessage(), (byte) 49);
                                                debug.trace(strings[0], className, strings[56], e);
                                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 49));
                                                debug.exit(strings[0], className, strings[56]);
                                                return parseKeyBlob(data, (byte) -18, (byte) 49);
                                            }
                                            // The first entry that unwraps ends the search.
                                            break;
                                        }
                                        // No entry unwrapped, so status 15.
                                        if (secretKey == null) {
                                            recordAuditEvent(messages.getString(strings[87]), (byte) 15);
                                            debug.trace(strings[0], className, strings[56], strings[201]);
                                            debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                            debug.exit(strings[0], className, strings[56]);
                                            return parseKeyBlob(data, (byte) -18, (byte) 15);
                                        }
                                        byte[][] wrappedKeys;
                                        try {
                                            // The unwrapped data key is wrapped for each
                                            // recipient, then the digests are verified.
                                            wrappedKeys = cipher.wrapKey(publicKeys, secretKey);
                                            if (!verifyKeys(publicKey, alternatePublicKey, publicKeys, secretKey)) {
                                                hosts = null;
                                                recordAuditEvent(strings[213], (byte) 4);
                                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 4));
                                                debug.exit(strings[0], className, strings[56]);
                                                return parseKeyBlob(data, (byte) -18, (byte) 4);
                                            }
                                        } catch (Exception e) {
                                            recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                            debug.trace(strings[0], className, strings[56], e);
                                            debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                            debug.exit(strings[0], className, strings[56]);
                                            return parseKeyBlob(data, (byte) -18, (byte) 15);
                                        }
                                        // The transport key is chosen by recipient key length as
                                        // in the generate path, not by source key type as in the
                                        // source-only mode.
                                        RSAPublicKey[] transportKeys = new RSAPublicKey[1];
                                        if (publicKey != null && alternatePublicKey != null) {
                                            boolean shortKeys = true;
                                            for (int recipient = 0; recipient < keyBlobs.length; recipient++) {
                                                if ((((RSAKey) publicKeys[recipient]).getModulus().toByteArray().length + 7) / 8
                                                        > 128) {
                                                    shortKeys = false;
                                                    break;
                                                }
                                            }
                                            if (shortKeys) {
                                                transportKeys[0] = publicKey;
                                            } else {
                                                transportKeys[0] = alternatePublicKey;
                                            }
                                        } else if (publicKey == null) {
                                            transportKeys[0] = alternatePublicKey;
                                        } else {
                                            transportKeys[0] = publicKey;
                                        }
                                        byte[][] transportWrapped;
                                        try {
                                            // The data key is also wrapped for the transport key
                                            // and the digests checked again.
                                            transportWrapped = cipher.wrapKey(transportKeys, secretKey);
                                            if (!verifyKeys(publicKey, alternatePublicKey, publicKeys, secretKey)) {
                                                hosts = null;
                                                recordAuditEvent(strings[213], (byte) 4);
                                                debug.trace(strings[0], className, strings[106], strings[187] + toHexString((byte) 4));
                                                debug.exit(strings[0], className, strings[56]);
                                                return parseKeyBlob(data, (byte) -18, (byte) 4);
                                            }
                                        } catch (Exception e) {
                                            recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                            debug.trace(strings[0], className, strings[56], e);
                                            debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                            debug.exit(strings[0], className, strings[56]);
                                            return parseKeyBlob(data, (byte) -18, (byte) 15);
                                        }
                                        byte[] keyHash;
                                        try {
                                            byte[] encoded = transportKeys[0].getEncoded();
                                            // Digest of the transport key, sent with the reply.
                                            keyHash = cipher.digest(lastError, encoded, 0, encoded.length);
                                        } catch (Exception e) {
                                            recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                            debug.exit(strings[0], className, strings[56], e);
                                            debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                            debug.exit(strings[0], className, strings[56]);
                                            return parseKeyBlob(data, (byte) -18, (byte) 15);
                                        }
                                        debug.trace(strings[0], className, strings[56], strings[217]);
                                        try {
                                            // Reply tag 0xe1 carrying recipients, their IDs and
                                            // wrapped keys together with the echoed source blob,
                                            // mode and source key type.
                                            reply = new EkmMessage2(blobHeader, deviceHeader, packetHeader, (byte) -31, aliases, keyIdBytes, wrappedKeys, sourceBlob, mode,
                                                    (byte[]) null, sourceKeys[0].getHeader().getKeyType(), transportWrapped[0], keyHash, buffer, cipher);
                                            if (debug.isOn(strings[0])) {
                                                debug.trace(strings[0], className, strings[5], strings[125]);
                                                debug.trace(strings[0], className, strings[5], reply.getEncoded());
                                            }
                                            // A digest mismatch after the build sets failure and
                                            // breaks out of the switch; it is the only path that
                                            // ends at return failure.
                                            if (!verifyKeys(publicKey, alternatePublicKey, publicKeys, secretKey)) {
                                                hosts = null;
                                                recordAuditEvent(strings[73], (byte) 4);
                                                debug.trace(strings[0], className, strings[56], strings[233] + toHexString((byte) 4));
                                                debug.exit(strings[0], className, strings[56]);
                                                failure = parseKeyBlob(data, (byte) -18, (byte) 4);
                                                break;
                                            }
                                        } catch (KLMException e) {
                                            recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                            debug.trace(strings[0], className, strings[56], e);
                                            debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                            debug.exit(strings[0], className, strings[56]);
                                            return parseKeyBlob(data, (byte) -18, (byte) 15);
                                        }
                                        // After a successful rewrap the aliases are stored with
                                        // the blocked flag, which is false by this point.
                                        if (hasAlias && isSupportedDevice()) {
                                            saveEntry(deviceId, modeLabel3, aliases, appName, blocked);
                                        }
                                        try {
                                            // A properties failure is only traced, and both
                                            // outcomes leave built.
                                            Properties properties = buildProperties(false);
                                            debug.trace(strings[0], className, strings[56], strings[151] + properties);
                                            keyMgr.createDeviceAudit(properties);
                                            debug.trace(strings[0], className, strings[56], strings[55]);
                                            break built;
                                        } catch (Exception e) {
                                            debug.trace(strings[0], className, strings[56], strings[168]);
                                            debug.trace(strings[0], className, strings[56], e);
                                            break built;
                                        }
                                    }
                                    // Reached when the payload is none of KeyHeader, KeyEnvelope
                                    // or EkmRecord.
                                    recordAuditEvent(messages.getString(strings[72]), (byte) 44);
                                    debug.trace(strings[0], className, strings[56], strings[172]);
                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 44));
                                    debug.exit(strings[0], className, strings[56]);
                                    return parseKeyBlob(data, (byte) -18, (byte) 44);
                                }
                                // Retrieval: each blob carries a key the device already holds,
                                // either wrapped for a server key or in raw form. With no blobs,
                                // the key is named by the block's IV.
                                KeyEnvelope keyRequest = (KeyEnvelope) payload;
                                KeyBlob2[] keyBlobs = keyRequest.getBlock().getEntries();
                                // Used only when the block has no blobs, as the name of the
                                // symmetric key to serve.
                                byte[] symmetricKeyId = keyRequest.getBlock().getMetadata().getIv();
                                debug.trace(strings[0], className, strings[56], strings[91]);
                                RSAPublicKey[] rsaKeys = new RSAPublicKey[1];
                                int algorithm = 0;
                                byte[][] encryptedKeys;
                                byte[][] keyIdBytes;
                                boolean symmetric;
                                // Non-empty: each blob's key is unwrapped or derived, then wrapped
                                // again for the transport key.
                                if (keyBlobs.length != 0) {
                                    aliases = new String[keyBlobs.length];
                                    encryptedKeys = new byte[keyBlobs.length][];
                                    // The private keys are kept per blob so their lengths can
                                    // choose the transport key later.
                                    Key[] privateKeys = new Key[keyBlobs.length];
                                    keyIdBytes = new byte[keyBlobs.length][];
                                    symmetric = false;
                                    KLMDevice deviceEntry;
                                    try {
                                        deviceEntry = (KLMDevice) DeviceEntries.getDeviceEntry(requestDeviceId, null);
                                    } catch (KLMException e) {
                                        recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                        debug.trace(strings[0], className, strings[56], e);
                                        debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                        debug.exit(strings[0], className, strings[56]);
                                        return parseKeyBlob(data, (byte) -18, (byte) 15);
                                    }
                                    if (deviceEntry != null && deviceEntry.getDeviceType()
                                            != KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal()) {
                                        deviceType = deviceEntry.getDeviceType();
                                        appName = keyMgr.getDeviceTypeName(deviceEntry.getDeviceType());
                                    } else {
                                        appName = getDeviceTypeName(symmetric);
                                        deviceType = getDeviceTypeOrdinal(symmetric);
                                    }
                                    boolean blocked = false;
                                    String allowMode = keyMgr.getDeviceTypeAttribute(attributeKey, deviceType);
                                    if (allowMode != null && allowMode.equalsIgnoreCase("1")) {
                                        blocked = false;
                                    } else if (allowMode != null && allowMode.equalsIgnoreCase("2")) {
                                        if (deviceEntry != null && !deviceEntry.isPending()
                                                && deviceEntry.getDeviceType()
                                                != KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal()) {
                                            blocked = false;
                                        } else {
                                            blocked = true;
                                        }
                                    } else {
                                        if (deviceEntry != null && deviceEntry.isPending()) {
                                            debug.trace(strings[0], className, strings[56], strings[59] + toHexString((byte) 15));
                                            debug.exit(strings[0], className, strings[56]);
                                            return parseKeyBlob(data, (byte) -17, (byte) 1);
                                        }
                                        if (deviceEntry != null && !deviceEntry.isPending()
                                                && deviceEntry.getDeviceType()
                                                == KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal()) {
                                            debug.trace(strings[0], className, strings[56], strings[59] + toHexString((byte) 15));
                                            debug.exit(strings[0], className, strings[56]);
                                            return parseKeyBlob(data, (byte) -17, (byte) 1);
                                        }
                                    }
                                    // Unlike other branches this does not test hasAlias; aliases
                                    // was just allocated, so its entries are still null here.
                                    if (!symmetric && isSupportedDevice()) {
                                        saveEntry(deviceId, modeLabel2, aliases, appName, blocked);
                                    } else {
                                        saveEntry(deviceId, modeLabel2, null, appName, blocked);
                                    }
                                    if (blocked) {
                                        debug.trace(strings[0], className, strings[56], strings[76] + toHexString((byte) 15));
                                        debug.exit(strings[0], className, strings[56]);
                                        return parseKeyBlob(data, (byte) -17, (byte) 1);
                                    }
                                    SKIDefinitionFactory.newX509ExtensionSKIDefinition();
                                    SKIDefinitionFactory.newSHA1PublicKeySKIDefinition();
                                    secretKey = null;
                                    // The first blob's key type sets the algorithm for every blob.
                                    algorithm = keyBlobs[0].getHeader().getKeyType();
                                    debug.trace(strings[0], className, strings[56], strings[110] + algorithm);
                                    // Every blob is processed without breaking, so when several
                                    // yield a key, the last one wins.
                                    for (int index = 0; index < keyBlobs.length; index++) {
                                        try {
                                            encryptedKeys[index] = keyBlobs[index].getHeader().getKey();
                                            // A header without a secret key holds a wrapped key
                                            // that must be unwrapped with a server private key;
                                            // one with a secret key holds raw key bytes.
                                            if (keyBlobs[index].getHeader().getSecretKey() == null) {
                                                aliases[index] = keyBlobs[index].getHeader().getLabel();
                                                debug.trace(strings[0], className, strings[56], strings[20] + index + strings[128] + aliases[index]);
                                                keyIdBytes[index] = keyBlobs[index].getHeader().getPayload();
                                                try {
                                                    // Without a label, the blob's ID bytes are decoded
                                                    // as an SKI and used as the key group name.
                                                    if (aliases[index] == null) {
                                                        String ski;
                                                        try {
                                                            ski = new String(keyIdBytes[index], strings[92]);
                                                        } catch (Exception e) {
                                                            ski = new String(keyIdBytes[index]);
                                                        }
                                                        debug.trace(strings[0], className, strings[56], strings[236] + ski);
                                                        KeyGroupEntry key;
                                                        if (lookupDeviceType2(appName).getBaseDeviceFamily()
                                                                == KLMDeviceType.DefaultDeviceType.DS5K.ordinal()) {
                                                            KeyBlobHeader ds5kHeader = new KeyBlob(data).getPayload();
                                                            byte[] wwnBytes = ds5kHeader.getNonce();
                                                            byte[] serialBytes = ds5kHeader.getIv();
                                                            String wwnAndSerial = new String(wwnBytes, strings[67])
                                                                    + new String(serialBytes, strings[67]);
                                                            String serial;
                                                            try {
                                                                serial = new String(serialBytes, strings[92]);
                                                            } catch (Exception e) {
                                                                serial = new String(serialBytes);
                                                            }
                                                            String subject = parseSubject(data, (byte) -17, (byte) 1);
                                                            KLMDevice ds5kDevice = new KLMDevice();
                                                            ds5kDevice.setWwn(TKLMUtil.byteArrayToHexString(wwnBytes) + subject);
                                                            ds5kDevice.setSerialNumber(serial);
                                                            key = client.getKeyGroupManager().getKey(ski, client.getPassword(), appName, ds5kDevice);
                                                        } else {
                                                            key = client.getKeyGroupManager().getKey(ski, client.getPassword(), appName);
                                                        }
                                                        // A found key also replaces the missing alias with
                                                        // the key's full name, so audits show it.
                                                        if (key != null) {
                                                            aliases[index] = key.getFullName();
                                                            debug.trace(strings[0], className, strings[144], aliases[index]);
                                                            privateKeys[index] = (PrivateKey) key.getKey();
                                                            debug.trace(strings[0], className, strings[251], privateKeys[index].getAlgorithm());
                                                        } else {
                                                            // A key that is not found leaves the private key
                                                            // null, and the blob is skipped below.
                                                            debug.trace(strings[0], className, strings[158], strings[64]);
                                                        }
                                                    } else {
                                                        debug.trace(strings[0], className, strings[56], strings[20] + index + strings[128] + aliases[index]);
                                                        KeyGroupEntry key;
                                                        if (lookupDeviceType2(appName).getBaseDeviceFamily()
                                                                == KLMDeviceType.DefaultDeviceType.DS5K.ordinal()) {
                                                            KeyBlobHeader ds5kHeader = new KeyBlob(data).getPayload();
                                                            byte[] wwnBytes = ds5kHeader.getNonce();
                                                            byte[] serialBytes = ds5kHeader.getIv();
                                                            String wwnAndSerial = new String(wwnBytes, strings[67])
                                                                    + new String(serialBytes, strings[67]);
                                                            String serial;
                                                            try {
                                                                serial = new String(serialBytes, strings[92]);
                                                            } catch (Exception e) {
                                                                serial = new String(serialBytes);
                                                            }
                                                            String subject = parseSubject(data, (byte) -17, (byte) 1);
                                                            KLMDevice ds5kDevice = new KLMDevice();
                                                            ds5kDevice.setWwn(TKLMUtil.byteArrayToHexString(wwnBytes) + subject);
                                                            ds5kDevice.setSerialNumber(serial);
                                                            key = client.getKeyGroupManager().getKey(aliases[index], client.getPassword(), appName, ds5kDevice);
                                                        } else {
                                                            key = client.getKeyGroupManager().getKey(aliases[index], client.getPassword(), appName);
                                                        }
                                                        // A found key supplies its private key for the
                                                        // unwrap below.
                                                        if (key != null) {
                                                            privateKeys[index] = key.getKey();
                                                            debug.trace(strings[0], className, strings[56],
                                                                    strings[176] + privateKeys[index].getAlgorithm());
                                                        }
                                                    }
                                                } catch (NoKeyToServeException e) {
                                                    recordAuditEvent(strings[73] + e.getMessage(), (byte) 52);
                                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 52));
                                                    return parseKeyBlob(data, (byte) -18, (byte) 52);
                                                } catch (Exception e) {
                                                    debug.trace(strings[0], className, strings[56], strings[81] + index);
                                                    continue;
                                                }
                                                // A blob without a private key is skipped instead of
                                                // refused.
                                                if (privateKeys[index] == null) {
                                                    debug.trace(strings[0], className, strings[56], strings[195] + index);
                                                    continue;
                                                }
                                                try {
                                                    // Algorithm 1 unwraps as strings[247] with no retry;
                                                    // any other algorithm unwraps as strings[153] and
                                                    // may retry with other keys.
                                                    if (algorithm == 1) {
                                                        secretKey = cipher.unwrapKey(encryptedKeys[index], (PrivateKey) privateKeys[index], strings[247]);
                                                        storeKeyHashes(null, null, null, secretKey);
                                                    } else {
                                                        debug.trace(strings[0], className, strings[56], strings[100]);
                                                        try {
                                                            secretKey = cipher.unwrapKey(encryptedKeys[index], (PrivateKey) privateKeys[index], strings[153]);
                                                            storeKeyHashes(null, null, null, secretKey);
                                                        } catch (Exception unwrapError) {
                                                            // The stack trace is joined into one string for the
                                                            // debug log, one frame per line.
                                                            String stack = null;
                                                            StackTraceElement[] stackTrace = unwrapError.getStackTrace();
                                                            for (int frame = 0; frame < stackTrace.length; frame++) {
                                                                if (stack == null) {
                                                                    stack = stackTrace[frame].toString() + "\n";
                                                                } else {
                                                                    stack = stack + stackTrace[frame].toString() + "\n";
                                                                }
                                                            }
                                                            debug.trace(strings[0], className, strings[56], stack);
                                                            boolean unwrapped = false;
                                                            debug.trace(strings[0], className, strings[56], strings[119] + aliases[index]);
                                                            debug.trace(strings[0], className, strings[56], strings[227]);
                                                            String retryOption;
                                                            try {
                                                                // When the retry option cannot be read, it falls
                                                                // back to strings[9].
                                                                retryOption = (String) client.getConfig().get(strings[136]);
                                                                debug.trace(strings[0], className, strings[56], strings[244] + retryOption);
                                                            } catch (Exception configError) {
                                                                debug.trace(strings[0], className, strings[56], strings[150]);
                                                                retryOption = strings[9];
                                                            }
                                                            // Only the value strings[8] enables the retry with
                                                            // other keys of the same group.
                                                            if (retryOption.equalsIgnoreCase(strings[8])) {
                                                                debug.trace(strings[0], className, strings[56],
                                                                        strings[54] + aliases[index] + strings[166] + appName);
                                                                // Fetches every key under the alias in this device
                                                                // type's group; each whose name differs from the
                                                                // alias is tried in turn.
                                                                Collection candidates = client.getKeyGroupManager().getKeys(aliases[index], client.getPassword(), appName);
                                                                KeyGroupEntry[] entries = null;
                                                                if (candidates != null) {
                                                                    entries = (KeyGroupEntry[]) candidates.toArray(new KeyGroupEntry[candidates.size()]);
                                                                }
                                                                for (int candidate = 0; candidate < entries.length; candidate++) {
                                                                    KeyGroupEntry entry = entries[candidate];
                                                                    // The key that just failed is skipped by name, so
                                                                    // each other candidate is tried once.
                                                                    if (!entry.getName().equalsIgnoreCase(aliases[index])) {
                                                                        debug.trace(strings[0], className, strings[56],
                                                                                strings[71] + entry.getName() + strings[184] + appName);
                                                                        PrivateKey candidateKey = (PrivateKey) entries[candidate].getKey();
                                                                        try {
                                                                            if (algorithm == 1) {
                                                                                secretKey = cipher.unwrapKey(encryptedKeys[index], candidateKey, strings[247]);
                                                                                storeKeyHashes(null, null, null, secretKey);
                                                                                debug.trace(strings[0], className, strings[56],
                                                                                        strings[89] + entry.getName() + strings[203] + appName);
                                                                                unwrapped = true;
                                                                                break;
                                                                            }
                                                                            debug.trace(strings[0], className, strings[56], strings[100]);
                                                                            secretKey = cipher.unwrapKey(encryptedKeys[index], candidateKey, strings[153]);
                                                                            debug.trace(strings[0], className, strings[56],
                                                                                    strings[89] + entry.getName() + strings[203] + appName);
                                                                            unwrapped = true;
                                                                            break;
                                                                        } catch (Exception retryError) {
                                                                            debug.trace(strings[0], className, strings[56],
                                                                                    strings[108] + entry.getName() + strings[218] + appName);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            // When no candidate unwraps, the original error is
                                                            // thrown again and answered with status 49.
                                                            if (!unwrapped) {
                                                                if (retryOption.equalsIgnoreCase(strings[8])) {
                                                                    debug.trace(strings[0], className, strings[56],
                                                                            strings[126] + aliases[index] + strings[218] + appName);
                                                                }
                                                                throw new Exception(unwrapError.getMessage());
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    recordAuditEvent(strings[73] + e.getMessage(), (byte) 49);
                                                    debug.trace(strings[0], className, strings[56], e);
                                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 49));
                                                    debug.exit(strings[0], className, strings[56]);
                                                    return parseKeyBlob(data, (byte) -18, (byte) 49);
                                                }
                                            } else {
                                                // A raw key in the header is rebuilt with the
                                                // algorithm's name and passed to
                                                // cipher.deriveSecretKey.
                                                encryptedKeys[index] = keyBlobs[index].getHeader().getKey();
                                                if (algorithm == 1) {
                                                    SecretKeySpec spec = new SecretKeySpec(encryptedKeys[index], strings[247]);
                                                    secretKey = cipher.deriveSecretKey(strings[247], spec);
                                                } else {
                                                    debug.trace(strings[0], className, strings[56], strings[234]);
                                                    SecretKeySpec spec = new SecretKeySpec(encryptedKeys[index], strings[153]);
                                                    secretKey = cipher.deriveSecretKey(strings[153], spec);
                                                }
                                            }
                                            debug.trace(strings[0], className, strings[56], strings[142]);
                                        } catch (Exception e) {
                                            recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                            debug.trace(strings[0], className, strings[56], e);
                                            debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                            debug.exit(strings[0], className, strings[56]);
                                            return parseKeyBlob(data, (byte) -18, (byte) 15);
                                        }
                                    }
                                    // No blob produced a key, so the request fails with status 49.
                                    if (secretKey == null) {
                                        recordAuditEvent(messages.getString(strings[221]), (byte) 49);
                                        debug.trace(strings[0], className, strings[56], strings[249]);
                                        debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 49));
                                        debug.exit(strings[0], className, strings[56]);
                                        return parseKeyBlob(data, (byte) -18, (byte) 49);
                                    }
                                    // The transport key follows the length of the server private
                                    // keys used. A key that is not RSA counts as length 0, that is
                                    // short.
                                    if (publicKey != null && alternatePublicKey != null) {
                                        boolean shortKeys = true;
                                        for (int keyIndex = 0; keyIndex < keyBlobs.length; keyIndex++) {
                                            if (privateKeys[keyIndex] != null) {
                                                int keyLength;
                                                try {
                                                    // Same measure as the generate path: a 2048-bit
                                                    // modulus gives 257 bytes and (257 + 7) / 8 = 33.
                                                    keyLength = (((RSAKey) privateKeys[keyIndex]).getModulus().toByteArray().length + 7)
                                                            / 8;
                                                } catch (Exception e) {
                                                    keyLength = 0;
                                                }
                                                if (keyLength > 128) {
                                                    shortKeys = false;
                                                    break;
                                                }
                                            }
                                        }
                                        if (shortKeys) {
                                            rsaKeys[0] = publicKey;
                                        } else {
                                            rsaKeys[0] = alternatePublicKey;
                                        }
                                    } else if (publicKey == null) {
                                        rsaKeys[0] = alternatePublicKey;
                                    } else {
                                        rsaKeys[0] = publicKey;
                                    }
                                } else {
                                    // Symmetric retrieval: no recipients, and the key is named by
                                    // the block's IV.
                                    encryptedKeys = null;
                                    keyIdBytes = null;
                                    aliases = null;
                                    secretKey = null;
                                    symmetric = true;
                                    KLMDevice deviceEntry;
                                    try {
                                        deviceEntry = (KLMDevice) DeviceEntries.getDeviceEntry(requestDeviceId, null);
                                    } catch (KLMException e) {
                                        recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                        debug.trace(strings[0], className, strings[56], e);
                                        debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                        debug.exit(strings[0], className, strings[56]);
                                        return parseKeyBlob(data, (byte) -18, (byte) 15);
                                    }
                                    if (deviceEntry != null && deviceEntry.getDeviceType()
                                            != KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal()) {
                                        deviceType = deviceEntry.getDeviceType();
                                        appName = keyMgr.getDeviceTypeName(deviceEntry.getDeviceType());
                                    } else {
                                        appName = getDeviceTypeName(symmetric);
                                        deviceType = getDeviceTypeOrdinal(symmetric);
                                    }
                                    boolean blocked = false;
                                    String allowMode = keyMgr.getDeviceTypeAttribute(attributeKey, deviceType);
                                    if (allowMode != null && allowMode.equalsIgnoreCase("1")) {
                                        blocked = false;
                                    } else if (allowMode != null && allowMode.equalsIgnoreCase("2")) {
                                        if (deviceEntry != null && !deviceEntry.isPending()
                                                && deviceEntry.getDeviceType()
                                                != KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal()) {
                                            blocked = false;
                                        } else {
                                            blocked = true;
                                        }
                                    } else {
                                        if (deviceEntry != null && deviceEntry.isPending()) {
                                            debug.trace(strings[0], className, strings[56], strings[59] + toHexString((byte) 15));
                                            debug.exit(strings[0], className, strings[56]);
                                            return parseKeyBlob(data, (byte) -17, (byte) 1);
                                        }
                                        if (deviceEntry != null && !deviceEntry.isPending()
                                                && deviceEntry.getDeviceType()
                                                == KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal()) {
                                            debug.trace(strings[0], className, strings[56], strings[59] + toHexString((byte) 15));
                                            debug.exit(strings[0], className, strings[56]);
                                            return parseKeyBlob(data, (byte) -17, (byte) 1);
                                        }
                                    }
                                    if (!symmetric && isSupportedDevice()) {
                                        saveEntry(deviceId, modeLabel2, aliases, appName, blocked);
                                    } else {
                                        saveEntry(deviceId, modeLabel2, null, appName, blocked);
                                    }
                                    if (blocked) {
                                        debug.trace(strings[0], className, strings[56], strings[76] + toHexString((byte) 15));
                                        debug.exit(strings[0], className, strings[56]);
                                        return parseKeyBlob(data, (byte) -17, (byte) 1);
                                    }
                                    boolean keyMissing = false;
                                    try {
                                        // The requested ID is decoded into the alias of the
                                        // symmetric key.
                                        description = DeviceMessageHandler.decodeName(symmetricKeyId);
                                        debug.trace(strings[0], className, strings[56], strings[156] + description);
                                        KeyGroupEntry key;
                                        if (lookupDeviceType2(appName).getBaseDeviceFamily()
                                                == KLMDeviceType.DefaultDeviceType.DS5K.ordinal()) {
                                            KeyBlobHeader ds5kHeader = new KeyBlob(data).getPayload();
                                            byte[] wwnBytes = ds5kHeader.getNonce();
                                            byte[] serialBytes = ds5kHeader.getIv();
                                            String wwnAndSerial = new String(wwnBytes, strings[67]) + new String(serialBytes, strings[67]);
                                            String serial;
                                            try {
                                                serial = new String(serialBytes, strings[92]);
                                            } catch (Exception e) {
                                                serial = new String(serialBytes);
                                            }
                                            String subject = parseSubject(data, (byte) -17, (byte) 1);
                                            KLMDevice ds5kDevice = new KLMDevice();
                                            ds5kDevice.setWwn(TKLMUtil.byteArrayToHexString(wwnBytes) + subject);
                                            ds5kDevice.setSerialNumber(serial);
                                            key = client.getKeyGroupManager().getKey(description, client.getPassword(), appName, ds5kDevice);
                                        } else {
                                            key = client.getKeyGroupManager().getKey(description, client.getPassword(), appName);
                                        }
                                        // A missing key is not an exception here; it sets
                                        // keyMissing so the request fails with status 50.
                                        Key keyMaterial = null;
                                        if (key != null) {
                                            keyMaterial = key.getKey();
                                        } else {
                                            keyMissing = true;
                                        }
                                        if (key != null) {
                                            keyIdentifier = DeviceMessageHandler.toBytes12(key.getFullName());
                                            hostName2 = toHex(keyIdentifier);
                                        }
                                        secretKey = (SecretKey) keyMaterial;
                                    } catch (NoKeyToServeException e) {
                                        recordAuditEvent(strings[73] + e.getMessage(), (byte) 52);
                                        debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 52));
                                        return parseKeyBlob(data, (byte) -18, (byte) 52);
                                    } catch (Exception e) {
                                        // Any other lookup error is also reported as a missing
                                        // key, status 50.
                                        keyMissing = true;
                                    }
                                    // The audit text shows the requested ID in hex, because no key
                                    // name is known.
                                    if (keyMissing) {
                                        String keyIdHex = toHex(symmetricKeyId);
                                        recordAuditEvent(messages.getFormattedString(strings[62], new Object[]{keyIdHex}), (byte) 50);
                                        debug.trace(strings[0], className, strings[56], strings[174]);
                                        debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 50));
                                        debug.exit(strings[0], className, strings[56]);
                                        return parseKeyBlob(data, (byte) -18, (byte) 50);
                                    }
                                    // Symmetric replies always wrap for alternatePublicKey.
                                    rsaKeys[0] = alternatePublicKey;
                                }
                                byte[][] transportWrapped;
                                try {
                                    // The recovered key is wrapped for the chosen transport key;
                                    // this path does not call verifyKeys.
                                    transportWrapped = cipher.wrapKey(rsaKeys, secretKey);
                                } catch (Exception e) {
                                    recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                    debug.trace(strings[0], className, strings[56], e);
                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                    debug.exit(strings[0], className, strings[56]);
                                    return parseKeyBlob(data, (byte) -18, (byte) 15);
                                }
                                byte[] keyHash;
                                try {
                                    byte[] encoded = rsaKeys[0].getEncoded();
                                    keyHash = cipher.digest(lastError, encoded, 0, encoded.length);
                                } catch (Exception e) {
                                    recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                    debug.trace(strings[0], className, strings[56], e);
                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                    debug.exit(strings[0], className, strings[56]);
                                    return parseKeyBlob(data, (byte) -18, (byte) 15);
                                }
                                try {
                                    // Reply tag 0xe0; the requested ID is echoed as the key
                                    // identifier, and each blob's original key bytes are sent back
                                    // in the wrapped key slot.
                                    reply = new EkmMessage2(blobHeader, deviceHeader, packetHeader, (byte) -32, aliases, keyIdBytes, encryptedKeys, null, (byte) 0, symmetricKeyId, algorithm,
                                            transportWrapped[0], keyHash, buffer, cipher);
                                    if (debug.isOn(strings[0])) {
                                        debug.trace(strings[0], className, strings[56], strings[79]);
                                        debug.trace(strings[0], className, strings[56], reply.getEncoded());
                                    }
                                } catch (KLMException e) {
                                    recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                    debug.trace(strings[0], className, strings[56], e);
                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                    debug.exit(strings[0], className, strings[56]);
                                    return parseKeyBlob(data, (byte) -18, (byte) 15);
                                }
                                // Only asymmetric retrievals from a supported device store their
                                // aliases.
                                if (!symmetric && isSupportedDevice()) {
                                    saveRecord(deviceId, modeLabel2, aliases);
                                }
                                try {
                                    // Property or audit store failures are only traced.
                                    Properties properties = buildProperties(symmetric);
                                    debug.trace(strings[0], className, strings[56], strings[193] + properties);
                                    keyMgr.createDeviceAudit(properties);
                                    debug.trace(strings[0], className, strings[56], strings[98]);
                                } catch (Exception e) {
                                    debug.trace(strings[0], className, strings[56], strings[168]);
                                    debug.trace(strings[0], className, strings[56], e);
                                }
                            }
                        }
                        // After any finished key reply, checkpoint takes 0xfe, the value of the
                        // session end tag 254.
                        checkpoint = keyByteW;
                        debug.trace(strings[0], className, strings[56], strings[77]);
                        // All three payload kinds reach this point with reply assigned, because
                        // each failure returned earlier.
                        response = reply.getEncoded();
                        break done;
                    }
                    // Certificate message. Only a certificate of type (9, 1) is accepted, and the
                    // reply then asks for the public key list.
                    case 214: {
                        debug.trace(strings[0], className, strings[56], strings[157]);
                        ParsedMessageV1 msg;
                        try {
                            msg = new ParsedMessageV1(data, cipher);
                        } catch (KLMException e) {
                            debug.trace(strings[0], className, strings[56], e);
                            int status;
                            if (e.getMinor() == 1) {
                                status = 45;
                            } else if (e.getMinor() == 2) {
                                status = 41;
                            } else if (e.getMinor() == 20) {
                                status = 46;
                            } else if (e.getMinor() == 22) {
                                status = 3;
                            } else {
                                status = 35;
                            }
                            recordAuditEvent(strings[73] + e.getMessage(), (byte) status);
                            debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) status));
                            debug.exit(strings[0], className, strings[56]);
                            return parseKeyBlob(data, (byte) -18, (byte) status);
                        }
                        Object payload = msg.getAttributes().getPayload();
                        // Any other payload type gets status 44.
                        if (payload instanceof EkmOptionalBlock) {
                            EkmOptionalBlock certMessage = (EkmOptionalBlock) payload;
                            byte[] certBytes = certMessage.getPayload();
                            byte[] certType = certMessage.getMarkers();
                            // The previous certificate is dropped before the new one is checked.
                            deviceCertificate = null;
                            // Marker bytes (0, 0) are refused with status 37, as is a message
                            // without certificate bytes.
                            if (certType[0] == 0 && certType[1] == 0) {
                                if (debug.isOn(strings[0])) {
                                    debug.trace(strings[0], className, strings[56], strings[194]);
                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 37));
                                    debug.exit(strings[0], className, strings[56]);
                                }
                                recordAuditEvent(messages.getString(strings[80]), (byte) 37);
                                return parseKeyBlob(data, (byte) -18, (byte) 37);
                            }
                            if (certBytes == null) {
                                if (debug.isOn(strings[0])) {
                                    debug.trace(strings[0], className, strings[56], strings[99]);
                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 37));
                                    debug.exit(strings[0], className, strings[56]);
                                }
                                recordAuditEvent(messages.getString(strings[211]), (byte) 37);
                                return parseKeyBlob(data, (byte) -18, (byte) 37);
                            }
                            // (9, 1) is the only accepted certificate type; any other pair falls
                            // through to status 37.
                            if (certType[0] == 9 && certType[1] == 1) {
                                try {
                                    // A CertificateException gets status 37 here. An unknown
                                    // provider throws NoSuchProviderException, which the outer
                                    // handler answers with status 15.
                                    deviceCertificate = (X509Certificate) CertificateFactory.getInstance(strings[90], strings[204])
                                            .generateCertificate(new ByteArrayInputStream(certBytes));
                                } catch (CertificateException e) {
                                    recordAuditEvent(strings[73] + e.getMessage(), (byte) 37);
                                    debug.trace(strings[0], className, strings[56], e);
                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 37));
                                    debug.exit(strings[0], className, strings[56]);
                                    return parseKeyBlob(data, (byte) -18, (byte) 37);
                                }
                                // An untrusted certificate is refused with status 37.
                                if (!certVerifier.isTrusted(deviceCertificate)) {
                                    if (debug.isOn(strings[0])) {
                                        debug.trace(strings[0], className, strings[56], strings[243]);
                                        debug.trace(strings[0], className, strings[56], strings[149]);
                                        debug.trace(strings[0], className, strings[56], deviceCertificate.toString());
                                        debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 37));
                                        debug.exit(strings[0], className, strings[56]);
                                    }
                                    recordAuditEvent(messages.getString(strings[53]), (byte) 37);
                                    return parseKeyBlob(data, (byte) -18, (byte) 37);
                                }
                                if (debug.isOn(strings[0])) {
                                    debug.trace(strings[0], className, strings[56], strings[235]);
                                    debug.trace(strings[0], className, strings[56], deviceCertificate.toString());
                                }
                                // The certificate is held for the session only; tag 223 stores it
                                // on the device entry after the key signatures verify.
                                certificateStored = true;
                                KeyWrapHeader reply;
                                try {
                                    debug.trace(strings[0], className, strings[56], strings[143]);
                                    // Reply tag -33 is 0xdf, the same value as case 223's tag.
                                    reply = new KeyWrapHeader(msg.getHeader(), (byte) -128, (byte) -33, cipher);
                                    debug.trace(strings[0], className, strings[56], strings[250]);
                                } catch (KLMException e) {
                                    recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                    debug.trace(strings[0], className, strings[56], e);
                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                    debug.exit(strings[0], className, strings[56]);
                                    return parseKeyBlob(data, (byte) -18, (byte) 15);
                                }
                                // checkpoint takes 0xdf, matching the tag just sent.
                                checkpoint = keyByteX;
                                response = reply.getEncoded();
                                debug.trace(strings[0], className, strings[56], strings[127]);
                                debug.trace(strings[0], className, strings[56], response);
                                break done;
                            }
                            if (debug.isOn(strings[0])) {
                                debug.trace(strings[0], className, strings[56], strings[118]);
                                debug.trace(strings[0], className, strings[56], strings[226]);
                                debug.trace(strings[0], className, strings[56], certType);
                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 37));
                                debug.exit(strings[0], className, strings[56]);
                            }
                            recordAuditEvent(messages.getString(strings[135]), (byte) 37);
                            return parseKeyBlob(data, (byte) -18, (byte) 37);
                        }
                        // Reached when the payload is not a certificate message.
                        if (debug.isOn(strings[0])) {
                            debug.trace(strings[0], className, strings[56], strings[63]);
                            debug.trace(strings[0], className, strings[56], strings[175]);
                            debug.trace(strings[0], className, strings[56], data);
                            debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 44));
                            debug.exit(strings[0], className, strings[56]);
                        }
                        recordAuditEvent(messages.getString(strings[80]), (byte) 44);
                        return parseKeyBlob(data, (byte) -18, (byte) 44);
                    }
                    // Public key list. Each key must be signed under the device certificate when
                    // there is one, and the keys become the session's transport keys.
                    case 223: {
                        debug.trace(strings[0], className, strings[56], strings[165]);
                        ParsedMessageV1 msg;
                        try {
                            msg = new ParsedMessageV1(data, cipher);
                        } catch (KLMException e) {
                            debug.trace(strings[0], className, strings[56], e);
                            int status;
                            if (e.getMinor() == 1) {
                                status = 45;
                            } else if (e.getMinor() == 2) {
                                status = 41;
                            } else if (e.getMinor() == 20) {
                                status = 46;
                            } else if (e.getMinor() == 22) {
                                status = 3;
                            } else {
                                status = 35;
                            }
                            debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) status));
                            recordAuditEvent(strings[73] + e.getMessage(), (byte) status);
                            byte[] errorResponse = parseKeyBlob(data, (byte) -18, (byte) status);
                            debug.exit(strings[0], className, strings[56]);
                            return errorResponse;
                        }
                        Object payload = msg.getAttributes().getPayload();
                        // Any other payload type gets status 44.
                        if (payload instanceof KeyRecord) {
                            KeyRecord keyList = (KeyRecord) payload;
                            // An empty list gets status 44.
                            if (keyList.getEntryCount() == 0) {
                                debug.trace(strings[0], className, strings[56], strings[70]);
                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 44));
                                debug.exit(strings[0], className, strings[56]);
                                recordAuditEvent(messages.getString(strings[183]), (byte) 44);
                                return parseKeyBlob(data, (byte) -18, (byte) 44);
                            }
                            EkmWrappedKeyParser[] signedKeys = keyList.getEntries();
                            // Without a certificate for the session, the signatures are not
                            // checked and the keys are accepted as sent.
                            if (deviceCertificate != null) {
                                try {
                                    for (int index = 0; index < keyList.getEntryCount(); index++) {
                                        byte[] publicKeyBytes = signedKeys[index].getKeyBlock();
                                        byte[] signature = signedKeys[index].getOctetString();
                                        // A missing signature for any entry gives status 43, and
                                        // the entry's index is appended to the audit text.
                                        if (signature == null) {
                                            recordAuditEvent(messages.getString(strings[202]) + index, (byte) 43);
                                            debug.trace(strings[0], className, strings[56], strings[107] + index);
                                            debug.exit(strings[0], className, strings[56]);
                                            debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 43));
                                            return parseKeyBlob(data, (byte) -18, (byte) 43);
                                        }
                                        // The signature algorithm follows the certificate's own
                                        // signature OID.
                                        String sigAlgOID = deviceCertificate.getSigAlgOID();
                                        String signatureAlgorithm;
                                        // rsaSha1Oid and prefixText both map to rsaSigAlg, and
                                        // ecdsaOid to ecdsaSigAlg.
                                        if (sigAlgOID != null && (sigAlgOID.equalsIgnoreCase(rsaSha1Oid)
                                                || sigAlgOID.equalsIgnoreCase(prefixText))) {
                                            signatureAlgorithm = rsaSigAlg;
                                        } else {
                                            if (sigAlgOID == null || !sigAlgOID.equalsIgnoreCase(ecdsaOid)) {
                                                debug.trace(strings[0], className, strings[56], strings[155] + index);
                                                recordAuditEvent(messages.getString(strings[61]) + index, (byte) 43);
                                                return parseKeyBlob(data, (byte) -18, (byte) 43);
                                            }
                                            signatureAlgorithm = ecdsaSigAlg;
                                        }
                                        // Each entry's signature must verify over its key bytes
                                        // with the certificate's public key.
                                        if (!cipher.verifySignature(deviceCertificate.getPublicKey(), signatureAlgorithm, signature, publicKeyBytes)) {
                                            debug.trace(strings[0], className, strings[56], strings[173] + index);
                                            // A certificate received in tag 214 this session must
                                            // verify, or the list is refused with status 43.
                                            if (certificateStored) {
                                                recordAuditEvent(messages.getString(strings[61]) + index, (byte) 43);
                                                debug.trace(strings[0], className, strings[56], strings[78] + index);
                                                debug.trace(strings[0], className, strings[56], strings[149]);
                                                debug.trace(strings[0], className, strings[56], deviceCertificate.toString());
                                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 43));
                                                debug.exit(strings[0], className, strings[56]);
                                                return parseKeyBlob(data, (byte) -18, (byte) 43);
                                            }
                                            // A certificate loaded from the device entry is
                                            // discarded instead, and the device is asked for a new
                                            // one.
                                            debug.trace(strings[0], className, strings[56], strings[192]);
                                            try {
                                                // Clears the stored certificate on the device entry.
                                                DeviceEntries.setObject(deviceId, strings[97], null);
                                            } catch (KLMException e) {
                                                recordAuditEvent(strings[209] + e.getMessage(), (byte) 15);
                                                debug.trace(strings[0], className, strings[56], e);
                                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                                debug.exit(strings[0], className, strings[56]);
                                                return parseKeyBlob(data, (byte) -18, (byte) 15);
                                            }
                                            KeyWrapHeader reply;
                                            try {
                                                debug.trace(strings[0], className, strings[56], strings[109]);
                                                // Reply tag -42 is 0xd6, the same value as case
                                                // 214's tag.
                                                reply = new KeyWrapHeader(msg.getHeader(), (byte) -128, (byte) -42, cipher);
                                                debug.trace(strings[0], className, strings[56], strings[219]);
                                            } catch (KLMException e) {
                                                recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                                debug.trace(strings[0], className, strings[56], e);
                                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                                debug.exit(strings[0], className, strings[56]);
                                                return parseKeyBlob(data, (byte) -18, (byte) 15);
                                            }
                                            // checkpoint takes 0xd6, matching the request for a
                                            // certificate.
                                            checkpoint = keyByteY;
                                            byte[] encodedReply = reply.getEncoded();
                                            debug.trace(strings[0], className, strings[56], strings[127]);
                                            debug.trace(strings[0], className, strings[56], encodedReply);
                                            // This reply skips the key classification below, so
                                            // the session keys are left as they were.
                                            return encodedReply;
                                        }
                                    }
                                } catch (Exception e) {
                                    recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                    debug.trace(strings[0], className, strings[56], e);
                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                    debug.exit(strings[0], className, strings[56]);
                                    return parseKeyBlob(data, (byte) -18, (byte) 15);
                                }
                            } else {
                                // Only traced: keys from a device without a certificate are
                                // accepted.
                                debug.trace(strings[0], className, strings[56], strings[88]);
                            }
                            // A certificate received in tag 214 is stored on the device entry once
                            // its key signatures have verified.
                            if (certificateStored) {
                                try {
                                    // A failure to store it gets status 15, and certificateStored
                                    // stays true.
                                    DeviceEntries.setObject(deviceId, strings[97], deviceCertificate);
                                    KLMDevice storedDevice = (KLMDevice) DeviceEntries.getDeviceEntry(deviceId, null);
                                    debug.trace(strings[0], className, strings[56], strings[116]);
                                    certificateStored = false;
                                } catch (KLMException e) {
                                    recordAuditEvent(strings[209] + e.getMessage(), (byte) 15);
                                    debug.trace(strings[0], className, strings[56], e);
                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                    debug.exit(strings[0], className, strings[56]);
                                    return parseKeyBlob(data, (byte) -18, (byte) 15);
                                }
                            }
                            debug.trace(strings[0], className, strings[56], strings[225]);
                            try {
                                // Both keys are cleared, so only keys in this list can be used for
                                // wrapping.
                                publicKey = null;
                                alternatePublicKey = null;
                                for (int index = 0; index < keyList.getEntryCount(); index++) {
                                    X509EncodedKeySpec spec = new X509EncodedKeySpec(signedKeys[index].getKeyBlock());
                                    RSAPublicKey key = cipher.generateRsaPublicKey(spec);
                                    // (length * 8 + 7) / 8 equals the length, so this compares the
                                    // modulus byte count with 256. A 1024-bit modulus gives 129
                                    // bytes and goes to publicKey, and a 2048-bit one gives 257
                                    // bytes and goes to alternatePublicKey. A later key of the
                                    // same size class replaces an earlier one.
                                    if ((key.getModulus().toByteArray().length * 8 + 7) / 8 < 256) {
                                        publicKey = key;
                                        storeKeyHashes(publicKey, null, null, null);
                                    } else {
                                        alternatePublicKey = key;
                                        storeKeyHashes(null, alternatePublicKey, null, null);
                                    }
                                }
                            } catch (Exception e) {
                                recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                debug.trace(strings[0], className, strings[56], e);
                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                debug.exit(strings[0], className, strings[56]);
                                return parseKeyBlob(data, (byte) -18, (byte) 15);
                            }
                            KeyWrapHeader reply;
                            try {
                                debug.trace(strings[0], className, strings[56], strings[133]);
                                // The reply tag is the one the hello picked from the protocol
                                // revision.
                                reply = new KeyWrapHeader(msg.getHeader(), (byte) -128, this.tag, cipher);
                                debug.trace(strings[0], className, strings[56], strings[241]);
                            } catch (KLMException e) {
                                recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                debug.trace(strings[0], className, strings[56], e);
                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                debug.exit(strings[0], className, strings[56]);
                                return parseKeyBlob(data, (byte) -18, (byte) 15);
                            }
                            // checkpoint takes 0x71, the value of the key request tag 113.
                            checkpoint = keyByteV;
                            response = reply.getEncoded();
                            debug.trace(strings[0], className, strings[56], strings[127]);
                            debug.trace(strings[0], className, strings[56], response);
                            break done;
                        }
                        if (debug.isOn(strings[0])) {
                            debug.trace(strings[0], className, strings[56], strings[63]);
                            debug.trace(strings[0], className, strings[56], strings[175]);
                            debug.trace(strings[0], className, strings[56], data);
                            debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 44));
                            debug.exit(strings[0], className, strings[56]);
                        }
                        recordAuditEvent(messages.getString(strings[80]), (byte) 44);
                        return parseKeyBlob(data, (byte) -18, (byte) 44);
                    }
                    // Session end: the reply is built from the stored hello parts and the
                    // request's version fields, then the session state is cleared.
                    case 254: {
                        debug.trace(strings[0], className, strings[56], strings[191]);
                        ParsedMessageV2 request;
                        try {
                            request = new ParsedMessageV2(data, cipher);
                        } catch (KLMException e) {
                            debug.trace(strings[0], className, strings[56], e);
                            int status;
                            if (e.getMinor() == 1) {
                                status = 45;
                            } else if (e.getMinor() == 2) {
                                status = 41;
                            } else if (e.getMinor() == 20) {
                                status = 46;
                            } else if (e.getMinor() == 22) {
                                status = 3;
                            } else {
                                status = 35;
                            }
                            recordAuditEvent(strings[73] + e.getMessage(), (byte) status);
                            debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) status));
                            byte[] errorResponse = parseKeyBlob(data, (byte) -18, (byte) status);
                            debug.exit(strings[0], className, strings[56]);
                            return errorResponse;
                        }
                        ParsedMessageV2 reply;
                        try {
                            // Reply tag 0xfe with the request's type, version and revisions echoed
                            // back.
                            reply = new ParsedMessageV2(database, controllerInfo, header, (byte) -2,
                                    ((EkmMessageHeader) request.getAttributes().getPayload()).getType(),
                                    ((EkmMessageHeader) request.getAttributes().getPayload()).getVersion(),
                                    ((EkmMessageHeader) request.getAttributes().getPayload()).getMajorRevision(),
                                    ((EkmMessageHeader) request.getAttributes().getPayload()).getMinorRevision(), cipher);
                        } catch (KLMException e) {
                            recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                            debug.trace(strings[0], className, strings[56], e);
                            debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                            byte[] errorResponse = parseKeyBlob(data, (byte) -18, (byte) 15);
                            debug.exit(strings[0], className, strings[56]);
                            return errorResponse;
                        }
                        // Clears the same fields parseKeyBlob clears, plus sessionActive.
                        // deviceCertificate and deviceId are replaced at the next hello, while
                        // publicKey and alternatePublicKey are replaced only by the next public
                        // key list.
                        setSessionActive(false);
                        header = null;
                        database = null;
                        controllerInfo = null;
                        alias = null;
                        hostName = null;
                        serialNumber = null;
                        aliases = null;
                        // checkpoint returns to 255, the same value the hello reply's tag case
                        // has.
                        checkpoint = maxByte;
                        response = reply.getEncoded();
                        if (debug.isOn(strings[0])) {
                            debug.trace(strings[0], className, strings[56], strings[125]);
                            debug.trace(strings[0], className, strings[56], response);
                        }
                        break done;
                    }
                    // Hello: starts a session by keeping the message parts, then checks the
                    // protocol revision and the device registration.
                    case 255: {
                        debug.trace(strings[0], className, strings[56], strings[169]);
                        EkmMessage2 message;
                        try {
                            message = new EkmMessage2(data, cipher);
                        } catch (KLMException e) {
                            debug.trace(strings[0], className, strings[56], e);
                            int status;
                            if (e.getMinor() == 1) {
                                status = 45;
                            } else if (e.getMinor() == 2) {
                                status = 41;
                            } else if (e.getMinor() == 20) {
                                status = 46;
                            } else if (e.getMinor() == 22) {
                                status = 3;
                            } else {
                                status = 35;
                            }
                            recordAuditEvent(strings[73] + e.getLocalizedMessage(), (byte) status);
                            debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) status));
                            debug.exit(strings[0], className, strings[56]);
                            return parseKeyBlob(data, (byte) -18, (byte) status);
                        }
                        // These fields stay set for the rest of the session and are reused by the
                        // session end and by parseKeyBlob.
                        buffer = message.getData();
                        database = message.getParser().getPayload();
                        controllerInfo = message.getSealedKey().getPreamble();
                        header = message.getSealedKey().getDescriptor();
                        EkmMessageHeader params = (EkmMessageHeader) message.getSealedKey().getPayload();
                        // The IV bytes are both the device ID and the alias text.
                        byte[] serialBytes = database.getIv();
                        if (serialBytes != null) {
                            try {
                                alias = new String(serialBytes, strings[92]);
                            } catch (Exception e) {
                                alias = new String(serialBytes);
                            }
                        }
                        // A null IV leaves alias as it was and sets deviceId to null.
                        deviceId = serialBytes;
                        // toHex returns null for a null nonce, so hostName is then null.
                        hostName = toHex(database.getNonce());
                        // The header payload gives the serial number text.
                        byte[] headerSerial = header.getPayloadB();
                        if (headerSerial != null) {
                            boolean allZero = true;
                            for (int index = 0; index < headerSerial.length; index++) {
                                if (headerSerial[index] != 0) {
                                    allZero = false;
                                    break;
                                }
                            }
                            // An all-zero serial, and also an empty one, since the loop then never
                            // runs, is replaced by strings[205].
                            if (allZero) {
                                serialNumber = strings[205];
                            } else {
                                try {
                                    serialNumber = new String(headerSerial, strings[92]);
                                } catch (Exception e) {
                                    serialNumber = new String(headerSerial);
                                }
                            }
                        }
                        // A device header whose type name equals strings[111] is refused with
                        // status 3. recordAuditEvent turns the null command into an empty string.
                        if (controllerInfo.getDeviceTypeName().equalsIgnoreCase(strings[111])) {
                            recordAuditEvent(null, (byte) 3);
                            return parseKeyBlob(data, (byte) -18, (byte) 3);
                        }
                        // Set before the revision check, so a hello refused for its revision still
                        // leaves sessionActive true.
                        setSessionActive(true);
                        byte protocol = params.getMajorRevision();
                        byte protocolVersion = params.getMinorRevision();
                        // -17 (0xef) is the reply tag for revision 17; revisions 16 and 19
                        // override it below.
                        this.tag = -17;
                        if (debug.isOn(strings[0])) {
                            debug.trace(strings[0], className, strings[56], strings[220]);
                            debug.trace(strings[0], className, strings[56], alias);
                            debug.trace(strings[0], className, strings[56], strings[129]);
                            debug.trace(strings[0], className, strings[56], hostName);
                            debug.trace(strings[0], className, strings[56], strings[237]);
                            debug.trace(strings[0], className, strings[56], buffer);
                            debug.trace(strings[0], className, strings[56], strings[145]);
                            debug.trace(strings[0], className, strings[56], DeviceMessageHandler.toHex(database.getBytes()));
                            debug.trace(strings[0], className, strings[56], strings[252]);
                            debug.trace(strings[0], className, strings[56], DeviceMessageHandler.toHex(controllerInfo.getData()));
                            debug.trace(strings[0], className, strings[56], strings[159]);
                            debug.trace(strings[0], className, strings[56], DeviceMessageHandler.toHex(header.getRawData()));
                            debug.trace(strings[0], className, strings[56], strings[65]);
                            debug.trace(strings[0], className, strings[56], DeviceMessageHandler.toHex(params.getMessageBytes()));
                            debug.trace(strings[0], className, strings[56], strings[177]);
                            debug.trace(strings[0], className, strings[56], new byte[]{protocol});
                            debug.trace(strings[0], className, strings[56], new byte[]{protocolVersion});
                        }
                        // Protocol byte -17 is 0xef. Revision 16 (0x10) selects tag 0xe3 and audit
                        // mode 2.
                        if (protocol == -17 && protocolVersion == 16) {
                            this.tag = -29;
                            auditMode = 2;
                            debug.trace(strings[0], className, strings[56], strings[82]);
                        } else if (protocol == -17 && protocolVersion == 19) {
                            // Revision 19 (0x13) selects tag 0xee and audit mode 3.
                            this.tag = -18;
                            auditMode = 3;
                            debug.trace(strings[0], className, strings[56], strings[196]);
                        } else {
                            // Any pair other than (0xef, 17) ends here. For example revision 18
                            // gets status 2, and (0, 0) gets a reply with zero version fields.
                            if (protocol != -17 || protocolVersion != 17) {
                                // The zero-version reply keeps the session state, because it is
                                // not built through parseKeyBlob.
                                if (protocol == 0 && protocolVersion == 0) {
                                    debug.exit(strings[0], className, strings[56], strings[212]);
                                    return new ParsedMessageV2(database, controllerInfo, header, (byte) -2, (byte) 0, (byte) 0, (byte) 0, (byte) 0, cipher)
                                            .getEncoded();
                                }
                                // An unsupported revision gets status 2.
                                recordAuditEvent(messages.getString(strings[120]), (byte) 2);
                                byte[] errorResponse = parseKeyBlob(data, (byte) -18, (byte) 2);
                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 2));
                                debug.exit(strings[0], className, strings[56], strings[228]);
                                return errorResponse;
                            }
                            // Revision 17 (0x11) keeps tag 0xef and selects audit mode 1.
                            auditMode = 1;
                            debug.trace(strings[0], className, strings[56], strings[101]);
                        }
                        // The session certificate is reloaded from the device entry for each
                        // hello.
                        certificateStored = false;
                        deviceCertificate = null;
                        try {
                            KLMDevice deviceEntry = (KLMDevice) DeviceEntries.getDeviceEntry(deviceId, null);
                            // An unregistered device whose ID DeviceMessageHandler.has_nonzero
                            // accepts is audited and refused with (0xef, 1).
                            if (deviceEntry == null && DeviceMessageHandler.has_nonzero(deviceId)) {
                                debug.trace(strings[0], className, strings[56], strings[137]);
                                if (audit.isOn(strings[34], strings[43])) {
                                    Runtime_Event event = new Runtime_Event(this, strings[41],
                                            messages.getString(strings[167]) + " "
                                            + messages.getFormattedString(strings[185], new Object[]{alias, hostName}), false);
                                    audit.record(event);
                                }
                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                debug.exit(strings[0], className, strings[56]);
                                return parseKeyBlob(data, (byte) -17, (byte) 1);
                            }
                            // The stored certificate is parsed with the same type and provider as
                            // in tag 214. Its exceptions are not KLMException and reach the outer
                            // handler with status 15.
                            CertificateFactory certFactory = CertificateFactory.getInstance(strings[90], strings[204]);
                            // A null entry at this point raises NullPointerException, which the
                            // outer handler answers with status 15.
                            if (deviceEntry.getDeviceCertificate() != null) {
                                deviceCertificate = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(deviceEntry.getDeviceCertificate()));
                            }
                        } catch (KLMException e) {
                            recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                            debug.trace(strings[0], className, strings[56], e);
                            debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                            debug.exit(strings[0], className, strings[56]);
                            return parseKeyBlob(data, (byte) -18, (byte) 15);
                        }
                        // A device without a stored certificate is asked for one with tag 0xd6,
                        // and checkpoint is set to match.
                        if (deviceCertificate == null) {
                            KeyWrapHeader reply;
                            try {
                                debug.trace(strings[0], className, strings[56], strings[109]);
                                reply = new KeyWrapHeader(message.getParser(), (byte) -128, (byte) -42, cipher);
                                debug.trace(strings[0], className, strings[56], strings[219]);
                            } catch (KLMException e) {
                                recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                debug.trace(strings[0], className, strings[56], e);
                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                debug.exit(strings[0], className, strings[56]);
                                return parseKeyBlob(data, (byte) -18, (byte) 15);
                            }
                            // checkpoint takes 0xd6, matching the reply's tag.
                            checkpoint = keyByteY;
                            response = reply.getEncoded();
                            debug.trace(strings[0], className, strings[56], strings[127]);
                            debug.trace(strings[0], className, strings[56], response);
                            break done;
                        }
                        if (debug.isOn(strings[0])) {
                            debug.trace(strings[0], className, strings[56], strings[235]);
                            debug.trace(strings[0], className, strings[56], deviceCertificate.toString());
                        }
                        KeyWrapHeader reply;
                        try {
                            debug.trace(strings[0], className, strings[56], strings[143]);
                            // A device with a stored certificate is asked for its public key list
                            // with tag 0xdf.
                            reply = new KeyWrapHeader(message.getParser(), (byte) -128, (byte) -33, cipher);
                            debug.trace(strings[0], className, strings[56], strings[250]);
                        } catch (KLMException e) {
                            recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                            debug.trace(strings[0], className, strings[56], e);
                            debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                            debug.exit(strings[0], className, strings[56]);
                            return parseKeyBlob(data, (byte) -18, (byte) 15);
                        }
                        // checkpoint takes 0xdf, matching the reply's tag.
                        checkpoint = keyByteX;
                        response = reply.getEncoded();
                        debug.trace(strings[0], className, strings[56], strings[127]);
                        debug.trace(strings[0], className, strings[56], response);
                        break done;
                    }
                    default:
                        // Any other tag gets status 15, with the tag number in the audit text.
                        recordAuditEvent(strings[213] + messages.getFormattedString(strings[96], new Object[]{Integer.valueOf(tag)}), (byte) 15);
                        debug.trace(strings[0], className, strings[56], strings[208]);
                        debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                        debug.exit(strings[0], className, strings[56]);
                        return parseKeyBlob(data, (byte) -18, (byte) 15);
                }
                // Reached only through the break that set failure in the rewrap path.
                return failure;
            } catch (NoKeyToServeException e) {
                // NoKeyToServeException from any case not handled inside it gets status 52.
                recordAuditEvent(strings[73] + e.getMessage(), (byte) 52);
                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 52));
                return parseKeyBlob(data, (byte) -18, (byte) 52);
            } catch (Exception e) {
                // Any other exception gets status 15; the full stack goes to the debug log.
                recordAuditEvent(strings[213] + e.getMessage(), (byte) 15);
                e.printStackTrace();
                debug.trace(strings[0], className, strings[56], strings[115] + e);
                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                String stack = null;
                StackTraceElement[] stackTrace = e.getStackTrace();
                for (int frame = 0; frame < stackTrace.length; frame++) {
                    if (stack == null) {
                        stack = stackTrace[frame].toString() + "\n";
                    } else {
                        stack = stack + stackTrace[frame].toString() + "\n";
                    }
                }
                debug.trace(strings[0], className, strings[56], strings[224] + stack);
                debug.exit(strings[0], className, strings[56]);
                return parseKeyBlob(data, (byte) -18, (byte) 15);
            }
        }
        // Only the successful breaks out of done reach here. parseKeyBlob can return null, and
        // that null is then returned as the response.
        debug.exit(strings[0], className, strings[56]);
        return response;
    }


  // ----------------------------------------------------------------------
  /**
   * Parse an inbound message and build the encoded outbound message. The
   * current header, payload and device info are taken and cleared; if any
   * of them is missing, they are parsed from the key blob in the buffer.
   * If they are all present and minorVer is '-', the version and revisions
   * are read from the message itself.
   * 
   * @param  data      Byte encoding of an inbound message.
   * @param  majorVer  Major revision.
   * @param  minorVer  Minor revision.
   * 
   * @return Byte-encoding of the outbound message, or null on failure.
   */

  byte[] parseKeyBlob(byte[] data, byte majorVer, byte minorVer)
  {
    // Builds the reply sent for errors and for some rejections. It also ends the stored session
    // state, because it clears the fields before doing anything else.
    ParsedMessageV2 message = null;
    // Version 5 is used unless the '-' branch reads another from the message.
    byte version            = 5;

    // The state is copied and the fields are cleared before any parsing, so a failed or
    // early-returning parse never leaves stale values for the next packet.
    PacketHeader    header1       = header;     // Take the current message
    KeyBlobHeader    database1     = database;   // state, then clear it.
    DeviceHeader    controllerInfo1 = controllerInfo;

    header              = null;
    database            = null;
    controllerInfo = null;
    alias               = null;
    hostName             = null;
    serialNumber             = null;
    aliases              = null;
    // checkpoint returns to 255 as at the session end.
    checkpoint          = maxByte;

    // Only when all three parts were left by the previous packet is the blob not reparsed; a
    // missing one causes all three to be reparsed from the buffer.
    if ((header1 != null) && (database1 != null) && (controllerInfo1 != null))
    {
      // When minorVer is '-', the version and revisions come from the message itself. If that
      // parse throws, version stays 5 and majorVer and minorVer are passed on unchanged, including
      // the '-'.
      if (minorVer == (byte)'-')
      {
        try 
        {
          // Parse failures here are ignored, and the defaults are kept.
          message = new ParsedMessageV2(data, cipher);
          version = ((EkmMessageHeader)message.getAttributes().getPayload()).getVersion();
          majorVer = ((EkmMessageHeader)message.getAttributes().getPayload()).getMajorRevision();
          minorVer = ((EkmMessageHeader)message.getAttributes().getPayload()).getMinorRevision();
        }
        catch (Exception e)
        {
        }
      }
    }
    else
    {
      // The hello parts are missing, for example after an earlier error reply, so they are rebuilt
      // from this message.
      debug.trace(strings[0], className, strings[276], strings[274]);
      try
      {
        // The message must start with a key blob; a parse failure returns null.
        KeyBlob keyBlob = new KeyBlob(data);

        database1 =  keyBlob.getPayload();

        // The device header begins after the key blob, past optional marker sections. For example,
        // with a total length of 40 and two spaces at offsets 40 and 41, the index goes 40, 72,
        // 84.
        int contentIndex = keyBlob.getTotalLength();

        // & is not short-circuit, so both bytes are read even when the first differs. A blob that
        // ends at the array's end throws here, and null is returned. The markers '!' (0x21) and '
        // ' (0x20) match those in parseSubject, and the two offset walks must stay identical.
        if ((data[contentIndex] == '!') & 
            (data[contentIndex + 1] == 0x00))
          contentIndex=contentIndex+12;

        if ((data[contentIndex] == '!') & 
            ((data[contentIndex + 1] & 0xff) == 0xfe))
          contentIndex=contentIndex+4;

        if ((data[contentIndex] == ' ') & 
            (data[contentIndex + 1] == ' ')) 
          contentIndex=contentIndex+32;

        // These 12 bytes are always skipped, whether or not a marker section matched.
        contentIndex=contentIndex+12;

        // The device record starts after the fixed 12 bytes.
        controllerInfo1     = new DeviceHeader(data, contentIndex);

        // The packet header follows directly after the device record, so its offset depends on the
        // record length read from the data.
        contentIndex = contentIndex + controllerInfo1.getRecordLengthInt();

        header1           = new PacketHeader(data, contentIndex);
      }
      catch (Exception e)
      {
        debug.trace(strings[0], className, strings[276], e);
        debug.exit(strings[0], className, strings[276], strings[272]);
        // null is returned to the caller, which returns it as the response.
        return null;
      }
    }

    try
    {
      // These checks only trace. Construction is still attempted with any part that is null.
      if (database1 == null)
        debug.trace(strings[0], className, strings[270], strings[269]);

      if (controllerInfo1 == null)
        debug.trace(strings[0], className, strings[270], strings[275]);

      if (header1 == null)
        debug.trace(strings[0], className, strings[270], strings[273]);

      if (cipher == null)
        debug.trace(strings[0], className, strings[270], strings[271]);

      // The reply tag is fixed at 0xfe and the type at 0x70, which is 112. Only the version and
      // the revisions vary.
      message = new ParsedMessageV2( 
                                    database1,
                                    controllerInfo1,
                                    header1,
                                    (byte)0xfe,
                                    (byte)(0x70),
                                    version,
                                    majorVer,
                                    minorVer,
                                    cipher 
                                    );
    }
    catch (KLMException e)
    {
      debug.trace(strings[0],className, strings[276],e);
      debug.exit(strings[0],className, strings[276],strings[272]);
      return null;
    }

    // message is non-null here, because the constructor either returned or threw.
    return message.getEncoded();
  }

  // ----------------------------------------------------------------------
  /**
   * Generate a string of hexadecimal digits from a byte array.
   * 
   * @param  data  Byte array.
   * 
   * @return Equivalent hexadecimal digits.
   */

  private static String toHex(byte[] data)
  {
    // null gives null rather than an empty string, so a concatenation with the result shows
    // "null".
    if (data == null)
      return null;

    String digit    = strings[11];
    StringBuffer sb = new StringBuffer();

    // Each byte becomes two characters, so the result is twice as long as the input. For example,
    // the byte -1 gives n = 255, and both digits come from index 15. The digit string therefore
    // needs at least 16 characters.
    for (int i = 0; i != data.length; i++)
    {
      int n = data[i] & 0xff;

      char a = digit.charAt(n/16);
      char b = digit.charAt(n%16);

      sb.append(a); sb.append(b);
    }

    // For example {0x0a, -1} gives the digits at positions 0, 10, 15 and 15.
    return sb.toString();
  }

  // ----------------------------------------------------------------------
  /**
   * Register a message in the Audit log, with the parsed command name as
   * a parameter.
   * 
   * @param  command  Command name
   * @param  status   Status code
   */

  void recordAuditEvent(String command, byte status) 
  {
    // The method name for the trace written if recording fails.
    String s1 = strings[36];

    try
    {
      // A null command becomes empty, so the message is just the separator and the status.
      if (command == null)
        command = "";

      String param = "";

      // A non-null alias list takes precedence over description. Null entries are skipped but each
      // listed entry keeps its original index.
      if (aliases  != null)  
      {
        for (int i = 0; i < aliases.length; i++)
        {
          if (aliases[i] != null)
          {
            param += strings[35] + i + strings[33] + aliases[i];
          }
        }
      }
      else if (description != null)
      {
        param += strings[42] + description;
      }

      // Nothing is recorded when auditing is off. A KLMException is traced and not passed on to
      // the caller.
      if (audit.isOn(strings[34],strings[43]))
      {
        Object obj     = this;                                   // The event's logged component
        boolean isFail = false;
        String text1   = strings[41];                   // The event's constant description
        // Null alias or hostName appear as "null" in the text, because string concatenation prints
        // null that way.
        String text2   = (strings[40] +                 // - detailed information
        alias       + strings[39] + 
        hostName    + param);

        Runtime_Event event = new Runtime_Event(obj, text1, text2, isFail);

        // The status is shown as two hex digits; for example 52 gives "34" and (byte)-31 gives
        // "E1".
        event.setAuditMsg(command + strings[38] + toHexString(status));
        audit.record(event);
      }
    }
    catch (KLMException e)
    {
      // Audit failures are traced only, so a failing audit never stops a reply.
      this.debug.trace(strings[0],className, s1 ,strings[37] + e.getMessage());
    }
  }

  // ----------------------------------------------------------------------
  /**
   * Register an event in the Audit Log, with the device's alias, host and
   * serial number as details. If auditing is off, no audit is performed.
   */

  public void recordAudit(boolean status)
  {
    // Audits the outcome of a session with the device's alias, host and serial number.
    String s1 = strings[48];

    String eventType = strings[41];

    // true selects a different event type than false. isFail is true either way.
    if (status)
      eventType = strings[47];                

    try
    {
      String param = "";

      if (aliases != null)
      {
        for (int i = 0; i < aliases.length; i++)
        {
          if (aliases[i] != null)
          {
            param += strings[35] + i + strings[33] + aliases[i];
          }
        }
      }
      else if (description != null)
      {
        param += strings[42] + description;
      }

      // Only auditMode values 1 to 3 add a prefix; any other value leaves it empty.
      String modeLabel = "";
      if(auditMode==1)
        modeLabel=keyFileName;
      else if(auditMode==2)
        modeLabel= modeLabel2;
      else if(auditMode==3)
        modeLabel= modeLabel3;

      if (audit.isOn(strings[34],strings[46]))
      {
        Object obj     = this;
        // Recorded with isFail true, and under a different audit switch (strings[46]) than
        // recordAuditEvent uses.
        boolean isFail = true;
        String text1   = eventType;        
        // The text lists the label, alias, host, serial and aliases in that order; null fields
        // appear as "null".
        String text2   = (modeLabel+strings[45] +
            alias          + strings[39] + 
            hostName       + strings[44] + 
            serialNumber   +
            param
            );
        Runtime_Event event = new Runtime_Event(obj, text1, text2, isFail);
        audit.record(event);
      }
    }
    catch (KLMException e)
    {
      this.debug.trace(strings[0],className, s1 ,strings[37] + e.getMessage());
    }
  }


  // ----------------------------------------------------------------------
  /**
   * Convert a byte to a 2-digit hexadecimal string.
   */

  public static String toHexString(byte v)
  {
    try
    {
      StringBuffer buf = new StringBuffer();
      // The byte is widened with sign extension before the shift, so the mask is needed to keep
      // one nibble. For example, (byte)0xA5 gives 'A' then '5'.
      buf.append(hexDigit((v >>> 4) & 0x0f));
      // For example (byte)-18 is 0xee and gives "EE", and 15 gives "0F".
      buf.append(hexDigit(v & 0x0f));
      return buf.toString();
    }
    catch (Exception e)
    {
    }

    // Reached only if the append throws; it gives the signed decimal value, such as "-18".
    return Integer.toString(v);
  }

  // ----------------------------------------------------------------------
  /**
   * Convert a nibble to a hex digit.
   */

  public static char hexDigit(int x)
  {
    // x must be 0 to 15. For example, 11 gives 'B'.
    if (0 <= x && x <= 9)
      return (char)(x + '0');
    else
      return (char)((x - 10) + 'A');
  }

  // ----------------------------------------------------------------------
  /**
   * Convert the current message details to properties suitable for a storage request.
   */

  private Properties buildProperties(boolean fullExtract)
  {
    // Builds the record passed to keyMgr.createDeviceAudit. Each caller catches its exceptions and
    // only traces them.
    Properties props = new Properties();

    // Optional fields are set only when present, since Properties rejects null values.
    if (hostName != null)
      props.setProperty(strings[287],hostName);

    if (alias != null)
      props.setProperty(strings[285],alias);

    if (serialNumber != null)
      props.setProperty(strings[283],serialNumber);

    Date now               = new Date();
    Timestamp lastModified = new Timestamp(now.getTime());

    // The timestamp is stored with put rather than setProperty, so getProperty on this key returns
    // null and readers must use get.
    props.put(strings[281],lastModified);
    // put also rejects null, so appName must be set before this call.
    props.put(strings[288],appName);

    // aliases[0] may be replaced below when fullExtract is true.
    if ((aliases != null) && (aliases[0] != null))
      props.setProperty(strings[286],aliases[0]);

    // A non-null alias list must have at least two entries.
    if ((aliases != null) && (aliases[1] != null))
      props.setProperty(strings[284],aliases[1]);

    // Only the symmetric branches call this with true.
    if (fullExtract)
    {
      if (hostName2 != null) 
        props.setProperty(strings[282],hostName2);

      // This replaces any aliases[0] value stored under the same key. Properties rejects a null
      // value, so description must be set when fullExtract is true.
      props.setProperty(strings[286],description);
    }

    return props;
  }

  // ---------------------------------------------------------------------
  /**
   * Validate a certificate. The certificate's state is checked and, if so
   * configured, its validity dates too.
   * 
   * @param  certificate  Certificate to validate
   * @param  digestText   Alias used for the state check
   * 
   * @return Certificate is valid (TRUE), or not (FALSE)
   */

  private boolean validateCertificate(X509Certificate certificate, String digestText)
  {
    // Reads the configuration setting strings[6].
    String s1 = null;

    try
    {
      // The setting is read from the client's configuration on each call.
      s1 = (String)client.getConfig().get(strings[6]);
    }
    catch (Exception e)
    {
      debug.trace(strings[0],className, strings[7], e.toString());
      s1 = null;
    }

    // If the configuration lookup fails, this is treated as not configured. Only the state check
    // then runs, and the validity dates are not checked.
    boolean checkActive = ((s1 != null) && s1.equalsIgnoreCase(strings[8]));

    try
    {
      KLMCertificate klmCert = new KLMCertificate();

      // The alias names the certificate for the state check.
      klmCert.setAlias(digestText);
      byte[ ] sig = certificate.getSignature();
      // The certificate is identified for the state check by a digest of its signature bytes.
      klmCert.setHashValue(cipher.digest(strings[2], sig, 0, sig.length));

      // The state check is run as the server subject, as run does for the whole queue.
      Subject serverSubject = ContextManagerFactory.getInstance().getServerSubject();

      // The state check runs under the server subject. Any exception from it, or a false result,
      // rejects the certificate.
      boolean status =
        (Boolean)ContextManagerFactory.getInstance().runAsSpecified(serverSubject, new CertificateStateCheck(this,klmCert,checkActive));

      if (!status)
        return false;
    }
    catch (Exception e)
    {
      debug.trace(strings[0],className, strings[7],e);
      return false;
    }

    // ----- Current date must be within the certificate's validity period ------
    if (checkActive)
    {
      // The current time is compared with the certificate's validity period.
      Date lastDate = new Date();

      Date nextDate = certificate.getNotAfter();
      Date fromDate = certificate.getNotBefore();

      // Both ends are inclusive: a certificate whose notBefore or notAfter equals the current time
      // is accepted.
      if (fromDate.compareTo(lastDate) > 0)    // ----- not yet valid
        return false;

      if (nextDate.compareTo(lastDate) < 0)      // ----- expired
        return false;
    }

    return true;
  }


  // ---------------------------------------------------------------------
  /**
   * Get the device type name.
   * 
   * @param  client  If true, an unknown device defaults to LTO, otherwise to TS3592.
   * 
   * @return Device type name string based on device type and device model.
   */

  private String getDeviceTypeName(boolean client) 
  {
    // Maps the hello's device header to a type name. getDeviceTypeOrdinal applies the same mapping
    // to the ordinal, and callers set appName and deviceType from one each, so the two must stay
    // in step.
    String type = KLMDeviceType.DefaultDeviceType.UNKNOWN.getDeviceTypeName();
    if (controllerInfo != null) 
    {
      byte devType = controllerInfo.getDeviceType();
      byte devModel = controllerInfo.getDeviceModel();     

      // Type 0x10 with model 0x10 or 0x11 gives TS3592, and with model 0x20 or 0x21 gives LTO.
      if (devType == 0x10)
      {
        // A type of 0x10 with any other model stays unknown and receives the default below.
        if (devModel == 0x10 || devModel == 0x11)
          type=KLMDeviceType.DefaultDeviceType.TS3592.getDeviceTypeName();
        else if (devModel == 0x20 || devModel == 0x21)
          type=KLMDeviceType.DefaultDeviceType.LTO.getDeviceTypeName();
      }
      else if (devType == 0x20 || devType == 0x10)
        type=KLMDeviceType.DefaultDeviceType.DS8K.getDeviceTypeName();
      else if (devType == 0x20 || devType == 0x20)
        type=KLMDeviceType.DefaultDeviceType.DS5K.getDeviceTypeName();
    } 
    if(type == KLMDeviceType.DefaultDeviceType.UNKNOWN.getDeviceTypeName()){
      // true is passed by the symmetric branches, so an unrecognised device there is named LTO.
      if (client) {
        type=KLMDeviceType.DefaultDeviceType.LTO.getDeviceTypeName();
      }
      else{
        type=KLMDeviceType.DefaultDeviceType.TS3592.getDeviceTypeName();
      }
    }
    return type;
  }

  // ----------------------------------------------------------------------
  /**
   * Get the device type.
   * 
   * @param  client  If true, an unknown device defaults to LTO, otherwise to TS3592.
   * 
   * @return Device type ordinal based on device type and device model.
   */

  private int getDeviceTypeOrdinal(boolean client)
  {
    // Same mapping as getDeviceTypeName, returning the ordinal.
    int type = KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal();  // Default value;
    if (controllerInfo != null)
    {
      byte subsystemType  = controllerInfo.getDeviceType();
      byte subsystemModel = controllerInfo.getDeviceModel();     

      // For example type 0x10 with model 0x21 gives the LTO ordinal.
      if (subsystemType == 0x10) 
      {
        if (subsystemModel == 0x10 || subsystemModel  == 0x11)
          type = KLMDeviceType.DefaultDeviceType.TS3592.ordinal();
        else if (subsystemModel == 0x20 || subsystemModel  == 0x21)
          type = KLMDeviceType.DefaultDeviceType.LTO.ordinal();
      }
      else if (subsystemType == 0x20 || subsystemType == 0x10)
        type = KLMDeviceType.DefaultDeviceType.DS8K.ordinal();
      else if (subsystemType == 0x20 || subsystemType == 0x20)
        type = KLMDeviceType.DefaultDeviceType.DS5K.ordinal();
    }

    // An unknown or missing device gets a default chosen only by the client flag.
    if (type == KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal()) 
    {
      if (client)
        type = KLMDeviceType.DefaultDeviceType.LTO.ordinal();
      else
        type = KLMDeviceType.DefaultDeviceType.TS3592.ordinal();
    }
    return type;
  }

  // ----------------------------------------------------------------------
  /**
   * Is this a supported device?
   * 
   * @return TRUE if the device type is 0x20 and its model 0x10, otherwise false.
   */

  private boolean isSupportedDevice()
  {
    // The trace reports strings[8] for supported and strings[9] otherwise, the same pair saveEntry
    // writes for the blocked flag.
    String supported = strings[8];

    // A missing device header counts as unsupported.
    if (controllerInfo != null)
    {
      byte devType  = controllerInfo.getDeviceType();
      byte devModel = controllerInfo.getDeviceModel();

      // Type 0x20 with model 0x10 is the same pair that marks a request as DS8K, but this reads
      // the hello's header rather than the request's.
      if (devType == 0x20 && devModel == 0x10)
      {
        debug.exit(strings[0],className, strings[32],supported);
        return true;
      }
    }

    supported = strings[9];
    debug.exit(strings[0],className, strings[32],supported);
    return false;
  }
  // ----------------------------------------------------------------------
  /**
   * Signal this thread by setting its running flag to false.
   * 
   */

  void signal()
  {
    // Wakes a thread waiting on this worker and stops it.
    String s1 = strings[280];
    debug.entry(strings[0],className, s1);
    // Any exception or error from notify is swallowed, so running is always set to false.
    try { notify(); } catch (Exception e) { } catch (Error e) { }
    // running is cleared whether or not notify succeeded.
    running = false;
    debug.exit(strings[0],className, s1);
  }

    // Compares the digests of the given keys with the ones kept in hosts.
    // Any mismatch returns false; nothing is compared when cipher.isReady().
    //
    private boolean verifyKeys(RSAPublicKey pubKey,
       RSAPublicKey privKey,
       PublicKey[] generic_pub,
       SecretKey secKey)
       throws KLMException {
        // Recomputes the digest of each given key with the lastError algorithm and compares its
        // hex with the slot storeKeyHashes filled.
        String methodName = strings[265];
        debug.entry(strings[0], className, methodName, hosts);

        // When the cipher reports ready, no digests were stored either, so the check is skipped as
        // a whole.
        if (cipher.isReady())
          return true;

        // result is never set to false. Every mismatch returns early, and a null key is skipped,
        // so a call where all keys are null returns true.
        boolean result = true;

        // Slot 0 belongs to the shorter session key.
        if (pubKey != null) {
            byte[] pubKeyByte = pubKey.getEncoded();
            byte[] tempPubKeyBytes = cipher.digest(lastError, pubKeyByte, 0, pubKeyByte.length);
            debug.trace(strings[0], className, methodName, strings[263] + toHex(tempPubKeyBytes));
            // String.compareTo(null) throws NullPointerException. Each slot checked here must
            // already have been filled by storeKeyHashes for a non-null key of the same kind.
            if (toHex(tempPubKeyBytes).compareTo(hosts[0]) != 0)
              return false;
        }

        // Slot 1 belongs to the second parameter, which callers fill with alternatePublicKey.
        if (privKey != null) {
            byte[] privKeyByte = privKey.getEncoded();
            byte[] tempPrivKeyBytes = cipher.digest(lastError, privKeyByte, 0, privKeyByte.length);
            debug.trace(strings[0], className, methodName, strings[268] + toHex(tempPrivKeyBytes));
            if (toHex(tempPrivKeyBytes).compareTo(hosts[1]) != 0)
              return false;
        }

        // Slots 2 and 3 belong to the first two recipient keys.
        if (generic_pub != null && generic_pub[0] != null) {
            byte[] g_pubKeyByte = generic_pub[0].getEncoded();
            byte[] g_tempPubKeyBytes = cipher.digest(lastError, g_pubKeyByte, 0, g_pubKeyByte.length);
            debug.trace(strings[0], className, methodName, strings[267] + toHex(g_tempPubKeyBytes));
            if (toHex(g_tempPubKeyBytes).compareTo(hosts[2]) != 0)
              return false;
        }

        if (generic_pub != null && generic_pub[1] != null) {
            byte[] g_privKeyByte = generic_pub[1].getEncoded();
            byte[] g_tempPrivKeyBytes = cipher.digest(lastError, g_privKeyByte, 0, g_privKeyByte.length);
            debug.trace(strings[0], className, methodName, strings[266] + toHex(g_tempPrivKeyBytes));
            if (toHex(g_tempPrivKeyBytes).compareTo(hosts[3]) != 0)
              return false;
        }

        // Slot 4 belongs to the data key.
        if (secKey != null) {
           byte[] hmacKeyByte = secKey.getEncoded();
           byte[] tempHmacBytes = cipher.digest(lastError, hmacKeyByte, 0, hmacKeyByte.length);
           debug.trace(strings[0], className, methodName, strings[264] + toHex(tempHmacBytes));
           if (toHex(tempHmacBytes).compareTo(hosts[4]) != 0)
             return false;
        }

        debug.exit(strings[0], className, methodName, strings[8]);
        // Returns true only when every given key still matches its stored digest.
        return result;
    }

    // Keeps the digests of the given keys in hosts for verifyKeys().
    //
    private void storeKeyHashes(RSAPublicKey pubKey,
        RSAPublicKey privKey,
        PublicKey[] generic_pub,
        SecretKey secKey)
       throws KLMException {
        // Records the hex digest of each non-null key in its slot, for verifyKeys.
        String methodName = strings[261];

        debug.entry(strings[0], className, methodName);

        // Skipped together with verifyKeys when the cipher reports ready.
        if (cipher.isReady())
          return;

        // The array is created only once. A key passed as null leaves its slot with the digest
        // from an earlier call, so later calls overwrite only the slots for the keys they are
        // given.
        if (hosts == null) {
            hosts = new String[5];
        }

        // Written in tag 223 when the shorter key is classified.
        if (pubKey != null) {
            byte[] pubKeyByte = pubKey.getEncoded();
            byte[] tempPubKeyBytes = cipher.digest(lastError, pubKeyByte, 0, pubKeyByte.length);
            hosts[0] = toHex(tempPubKeyBytes);
            debug.trace(strings[0], className, methodName, strings[259] + hosts[0]);
        }

        // Written in tag 223 for the longer key.
        if (privKey != null) {
            byte[] privKeyByte = privKey.getEncoded();
            byte[] tempPrivKeyBytes = cipher.digest(lastError, privKeyByte, 0, privKeyByte.length);
            hosts[1] = toHex(tempPrivKeyBytes);
            debug.trace(strings[0], className, methodName, strings[258] + hosts[1]);
        }

        // Written by the recipient loops for recipient keys.
        if (generic_pub != null && generic_pub[0] != null) {
            byte[] g_pubKeyByte = generic_pub[0].getEncoded();
            byte[] g_tempPubKeyBytes = cipher.digest(lastError, g_pubKeyByte, 0, g_pubKeyByte.length);
            hosts[2] = toHex(g_tempPubKeyBytes);
            debug.trace(strings[0], className, methodName, strings[257] + hosts[2]);
        }

        if (generic_pub != null && generic_pub[1] != null) {
            byte[] g_privKeyByte = generic_pub[1].getEncoded();
            byte[] g_tempPrivKeyBytes = cipher.digest(lastError, g_privKeyByte, 0, g_privKeyByte.length);
            hosts[3] = toHex(g_tempPrivKeyBytes);
            debug.trace(strings[0], className, methodName, strings[256] + hosts[3]);
        }

        // Written wherever a data key is generated, unwrapped or loaded.
        if (secKey != null) {
            byte[] hmacKeyByte = secKey.getEncoded();
            byte[] tempHmacBytes = cipher.digest(lastError, hmacKeyByte, 0, hmacKeyByte.length);
            hosts[4] = toHex(tempHmacBytes);
            debug.trace(strings[0], className, methodName, strings[260] + hosts[4]);
        }

        debug.exit(strings[0], className, methodName);
    }

    /**
     * A two-element table writes four fields, and any other table writes only the last two.
     * generationStatus selects which of two fixed values goes in the last field. Failures are
     * traced and audited, never thrown.
     */
    private void saveEntry(byte[] magic, String name, String[] table, String cdp, boolean generationStatus) {
       // Writes to the device entry keyed by magic.
       String methodName = strings[24];

       try {

           // The two aliases go under strings[18] and strings[17], the type name under strings[22]
           // and the blocked flag under strings[21].
           if (table != null && table.length == 2) {
               debug.trace(strings[0], className, methodName, name + strings[19] + table[0] + " " + table[1]);
               debug.trace(strings[0], className, methodName, name + strings[23] + cdp);
               // The four keys and values are written in one DeviceEntries.setObject call.
               String[] keys = new String[4];
               keys[0] = strings[18];
               keys[1] = strings[17];
               keys[2] = strings[22];
               keys[3] = strings[21];
               String[] values = new String[4];
               values[0] = table[0];
               values[1] = table[1];
               values[2] = cdp;
               if (generationStatus) {
                   values[3] = strings[8];
               } else {
                   values[3] = strings[9];
               }
               DeviceEntries.setObject(magic, keys, values);
           } else {
               // With any other table only the type name and the blocked flag are written, and
               // existing aliases stay as they were.
               debug.trace(strings[0], className, methodName, name + strings[23] + cdp);
               String[] keys = new String[2];
               keys[0] = strings[22];
               keys[1] = strings[21];
               String[] values = new String[2];
               values[0] = cdp;
               if (generationStatus) {
                   values[1] = strings[8];
               } else {
                   values[1] = strings[9];
               }
               DeviceEntries.setObject(magic, keys, values);
           }
   
        } catch (Exception err) {

            // Store failures are traced and audited but not thrown, so the request goes on.
            debug.trace(strings[0], className, methodName, err);

            try {
                StringBuffer buffer = new StringBuffer();
                // The audit lists the device ID in hex and every table element with its index.
                buffer.append(strings[16] + TKLMUtil.byteArrayToHexString(magic));
                if (table != null) {
                    for (int i=0; i<table.length; i++) 
                      buffer.append(strings[20] + i + strings[15] + table[i]);
                }
                // The audit text lists magic in hex and every table element. Errors raised while
                // auditing are only traced, so this method never throws.
                String tmp = messages.getFormattedString(strings[14], new Object[] {buffer.toString()}) + err.getLocalizedMessage();
                recordAuditEvent(tmp, (byte) 15);

             } catch (Exception ignore) {
                debug.trace(strings[0], className, methodName, ignore);
             }     
        }
    }

    /**
     * Stores the two aliases under the same keys saveEntry uses for them.
     */
    private void saveRecord(byte[] magic, String name, String[] table) {
        String methodName = strings[13];

        try {

           // Only a two-element table is stored. A null or other-sized table is traced and nothing
           // is written.
           if (table == null || table.length != 2) {
               debug.trace(strings[0], className, methodName, name+strings[12]);
               return;
           }

           debug.trace(strings[0], className, methodName, name + strings[19] + table[0] + " " + table[1]);
           String[] keys = new String[2];
           keys[0] = strings[18];
           keys[1] = strings[17];
           String[] values = new String[2];
           values[0] = table[0];
           values[1] = table[1];
           // The type name and blocked flag are not touched.
           DeviceEntries.setObject(magic, keys, values);

        } catch (Exception err) {

            // As in saveEntry, failures are traced and audited, not thrown.
            debug.trace(strings[0], className, methodName, err);

            try {
                StringBuffer buffer = new StringBuffer();
                buffer.append(strings[16] + TKLMUtil.byteArrayToHexString(magic));
                if (table != null) {
                    for (int i=0; i<table.length; i++) 
                      buffer.append(strings[20] + i + strings[15] + table[i]);
                }
                String tmp = messages.getFormattedString(strings[14], new Object[] {buffer.toString()}) + err.getLocalizedMessage();
                recordAuditEvent(tmp, (byte) 15);

             } catch (Exception ignore) {
                debug.trace(strings[0], className, methodName, ignore);
             }     
        }
    }

    /**
     * Checks one key against the configured creation cutoff date.
     */
    private boolean checkExpiry(KeyGroupEntry key) throws KLMException {
        // When enabled in the config, a key created after the configured
        // date is rejected; a missing or unparsable date rejects every key.

        String methodName = strings[31];
        String format = strings[30];

        // This setting is checked before the enable flag, so it overrides that flag and also skips
        // checkBackupDate.
        String expiryDis = (String) config.get(strings[10]);
        if (expiryDis != null && expiryDis.equalsIgnoreCase(strings[9]))
          return true;

        // Only a flag equal to strings[8] enables the cutoff; without it every key passes.
        String flag = (String) config.get(strings[29]);
        if (flag != null && flag.equalsIgnoreCase(strings[8])) {
           // The cutoff date is read from the configuration on each call.
           String expiry = (String) config.get(strings[28]);
           if (expiry == null) {
               debug.trace(strings[0], className, methodName, strings[27]);
               return false;
           }

           // A fresh instance is created on each call. SimpleDateFormat is not thread-safe, so it
           // must not become a shared field without synchronisation.
           SimpleDateFormat sdf = new SimpleDateFormat(strings[30]);
           Date expiryDate = null;
           try {
               // SimpleDateFormat is lenient by default, so an out-of-range field such as month 13
               // rolls over instead of failing.
               expiryDate = sdf.parse(expiry);
           } catch (ParseException invalid) {
               debug.trace(strings[0], className, methodName, strings[26]);
               return false;
           }

           // after() is strict, so a key created exactly at the expiry instant passes.
           if (expiryDate == null || key.getCreationDate().after(expiryDate))
             return false;
        }

        return true;
    }

    /**
     * Checks one key against the last backup date.
     */
    private boolean checkBackupDate(KeyGroupEntry key) throws KLMException {

        // Checks whether key was created before the
        // most recent (last) backup.
        // It is skipped by the same config setting
        // that skips checkExpiry().
        //
        String expiryDis = (String) config.get(strings[10]);
        if (expiryDis != null && expiryDis.equalsIgnoreCase(strings[9]))
          return true;

        // The last backup date is read from the data store on each call.
        Date backupDate = APIUtil.getDataStore().getLastBackupDate();
        // If no backup has been recorded, every key is rejected. A key created at the same instant
        // as the backup passes.
        if (backupDate == null || key.getCreationDate().after(backupDate)) {
           return false;
        }

        return true;
    }

    private KLMDeviceType lookupDeviceType2(String deviceIdVOut)
       throws KLMException {
      // Looks up the device type by name with a null first argument. A null result makes the
      // callers' getBaseDeviceFamily call throw.
      KLMDeviceType deviceType = ServiceFactory.getDeviceService().lookupDeviceType(null, deviceIdVOut);
      return deviceType;
    }

    // Returns the hex form of the payload of the record that follows the
    // device record in the header, or null if it cannot be parsed.
    //
    private String parseSubject(byte[] header, byte quote, byte allblobs) {

        // Reads the subject field of a message for DS5K key lookups.
        String method = strings[49];

        debug.entry(strings[0], className, method);

        KeyBlob blob = null;
        DeviceHeader device = null;
        PacketHeader subjectRec = null;

        try {
          String result = null;
          // header is the whole message, which must start with a key blob.
          blob = new KeyBlob(header);
          // parse is called again on the same bytes after construction.
          blob.parse(header);
          // All offsets below are relative to the first byte after the parsed key blob.
          int byteX = blob.getTotalLength();


          // Skip optional sections, each recognised by its two leading bytes.
          //
          boolean CorP = header[byteX] == 0x21 & header[byteX+1] == 0x00;
          if (CorP) {
              byteX += 12;
          }


          CorP = header[byteX] == 0x21 & (header[byteX+1] & 0xff) == 0xfe;
          if (CorP) {
              byteX += 4;
          }

          CorP = header[byteX] == 0x20 & header[byteX+1] == 0x20;
          if (CorP) {
              byteX += 32;
          }

          // Skip 12 bytes ahead of the device record
          //
          byteX += 12;
          // Skips the same fixed 12 bytes as parseKeyBlob.
          device = new DeviceHeader(header, byteX);

          // The device record's own length leads to the subject record. A length that runs past
          // the header throws, and null is returned.
          int len = device.getRecordLengthInt();

          byteX += len;
          subjectRec = new PacketHeader(header, byteX);

          // This reads the same record that parseKeyBlob rebuilds as the packet header, and the
          // same field the hello turns into serialNumber, returned here in hex.
          result = toHex(subjectRec.getPayloadB());
          debug.exit(strings[0], className, method);
          return result;

        } catch (Exception shouldNeverHappen) {
           // Any error, including an index past the end of the message, gives null.
           debug.trace(strings[0], className, method, strings[37] + shouldNeverHappen.getMessage());
           debug.exit(strings[0], className, method, strings[50]);
          return null;
        }
    }

    /**
     * Gives other code the class token used in the debug calls.
     */
    static String getToken() {
       return className;
    }

    /**
     * Gives other code access to a worker's debug helper.
     */
    static KMSDebug getDebug(EkmKeyWorker worker) {
       return worker.debug;
    }

    /**
     * Only a single-char array is changed, by xoring its char with 0x50. For example, 0x41 becomes
     * 0x11, and applying the xor again restores 0x41.
     */
    private static char[] toMaskedChars(String plain) {
        // toCharArray returns a new array, so the xor below never changes plain.
        char[] result = plain.toCharArray();
        do {
          // Arrays of other lengths than one are returned unchanged
          //
          if (result.length != 1)
            return result;
        } while (result.length == 0);

        // 0x50 is the key fromMaskedChars uses at positions 4, 9, 14 and so on.
        result[0] = (char) (0x50 ^ result[0]);
        return result;
    }

    /**
     * The input array is changed in place; an empty array gives an empty string. Example: index 7
     * gives 7 % 5 = 2, so that
     * char is xored with 0x58. Xoring with the same key a second time restores the original char.
     */
    private static String fromMaskedChars(char[] masked) {
        // The caller's array is changed in place.
        int i = 0;
        while (i < masked.length) {
            // Each char is xored with a key that repeats every five chars
            //
            int next = 0;
            // Positions 0, 5 and 10 use 0x21, and positions 4, 9 and 14 use 0x50.
            switch (i % 5) {
               case 0:
                 next = 0x21;
                 break;
               case 1:
                 next = 0x78;
                 break;
               case 2:
                 next = 0x58;
                 break;
               case 3:
                 next = 0x1d;
                 break;
               default:
                 next = 0x50;
            }

            // The key depends only on the position, so the result does not depend on the chars
            // before it.
            masked[i] = (char) (next ^ masked[i]);
            i++;

        }

        // Interning makes equal decoded strings share one instance.
        return new String(masked).intern();
    }


}
