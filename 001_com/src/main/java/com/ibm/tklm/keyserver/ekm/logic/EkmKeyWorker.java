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

class EkmKeyWorker extends Thread {

    Audit audit = null;
    Transport transport;
    EkmServer2 client;
    DeviceMessageHandler ekmUtil;
    LinkedList queue;
    boolean running = true;

    byte[] buffer = null;
    PacketHeader header = null;

    SpikeSession database = null;
    DeviceHeader controllerInfo = null;

    RSAPublicKey publicKey = null;
    RSAPublicKey alternatePublicKey = null;
    CryptoUtil cipher = null;
    Config config = null;
    TrustedCertificateStore certVerifier = null;
    String hosts[] = null;

    private KMSDebug debug = KMSDebug.getInstance();
    /**
     * Instance field initializers run after static initialization, so strings must be filled at
     * class load with at least four entries; appName reads strings[1] the same way.
     */
    private PropertyResource messages = new PropertyResource(strings[3]);
    
    CertificateOperationService certOperationService = ServiceFactory.getCertOperationService();

	private static String className;

    /**
     * These are ints holding 0 to 255. A Java byte is signed, so a byte 0xfe equals -2 and matches
     * keyByteW only after masking with 0xff.
     */
    int maxByte = 0xff;
    int keyByteV = 0x71;
    int keyByteW = 0xfe;
    int keyByteX = 0xdf;
    int keyByteY = 0xd6;
    /**
     * checkpoint starts at 255, not the -1 that 0xff gives as a signed byte.
     */
    int checkpoint = maxByte;

    byte tag;
    String alias = null;
    String hostName = null;
    String serialNumber = null;
    String[] aliases = null;
    X509Certificate deviceCertificate = null;
    boolean certificateStored = false;

    byte[] deviceId = null;
    String hostName2 = null;
    SecretKey secretKey = null;
    String description = null;
    byte[] keyIdentifier = null;
    int retryCount = 0;

    String appName = strings[1];
    /**
     * This stores the enum ordinal, so reordering the constants of DefaultDeviceType changes the
     * starting number.
     */
    int deviceType = KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal();

    private static String defaultHost;
    private static String defaultPath;

    private static final String constantText;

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

    int auditMode = 0;
    private String lastError = null;

    static final int modeOne = 1;
    static final int modeTwo = 2;
    static final int modeThree = 3;
    
    static final String keyFileName;
    static final String modeLabel2;
    static final String modeLabel3; 
    static final String rsaSha1Oid;
    static final String prefixText;
    static final String rsaSigAlg;

	static final String ecdsaOid; 
	static final String ecdsaSigAlg; 

    private static final String strings[];


}
