package com.ibm.tklm.keyserver.ekm.logic;
import com.ibm.tklm.common.audit.Audit;
import com.ibm.tklm.common.audit.Runtime_Event;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.vobjects.KLMCertificate;
import com.ibm.tklm.common.vobjects.KLMDeviceType;
import com.ibm.tklm.keyserver.ekm.EkmServer2;
import com.ibm.ws.security.core.ContextManagerFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Properties;
import javax.security.auth.Subject;

/**
 * Worker thread handling messages from an EKM device.
 */
class EkmKeyWorker extends Thread
{
  Audit                audit                = null;               // The audit logger
  EkmServer2           client;
  DeviceMessageHandler ekmUtil;
  boolean              running              = true;               // Termination flag

  PacketHeader         header               = null;               // Current packet's header
  SpikeSession         database             = null;               // Current packet's payload
  DeviceHeader         controllerInfo       = null;               // Current packet's device info

  RSAPublicKey         publicKey            = null;               // Public key
  RSAPublicKey         alternatePublicKey   = null;               // Alternate public key

  CryptoUtil           cipher               = null;               // Message cipher

  private KMSDebug debug = KMSDebug.getInstance();
  private static String className;

  int maxByte = 0xff;                                             // 255

  int keyByteX = 0xdf;

  /**
   * Starts at maxByte and is reset to it at the start of every parse.
   */
  int checkpoint = maxByte;

  String alias          = null;
  String hostName       = null;
  String serialNumber   = null;
  String[] aliases      = null;
  String hostName2      = null;
  String description    = null;
  String appName        = strings[1];

  final static int STATUS_NEW        = 9;
  final static int RETRY_LIMIT       = 10;
  final static int STATUS_PENDING    = 12;
  final static int BUFFER_SIZE       = 14;
  final static int MAX_ITEMS         = 19;

  int auditMode = 0;

  private static final String[] strings;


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
    ParsedMessageV2 message = null;
    byte version            = 5;

    // The state is copied and the fields are cleared before any parsing, so a failed or
    // early-returning parse never leaves stale values for the next packet.
    PacketHeader    header1       = header;     // Take the current message
    SpikeSession    database1     = database;   // state, then clear it.
    DeviceHeader    controllerInfo1 = controllerInfo;

    header              = null;
    database            = null;
    controllerInfo = null;
    alias               = null;
    hostName             = null;
    serialNumber             = null;
    aliases              = null;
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
          message = new ParsedMessageV2(data, cipher);
          version = ((EkmMessageHeader)message.getAttributes().getHeader()).getVersion();
          majorVer = ((EkmMessageHeader)message.getAttributes().getHeader()).getMajorRevision();
          minorVer = ((EkmMessageHeader)message.getAttributes().getHeader()).getMinorRevision();
        }
        catch (Exception e)
        {
        }
      }
    }
    else
    {
      debug.trace(strings[0], className, strings[276], strings[274]);
      try
      {
        DeviceKeyBlob keyBlob = new DeviceKeyBlob(data);

        database1 =  keyBlob.getPayload();

        // The device header begins after the key blob, past optional marker sections. For example,
        // with a total length of 40 and two spaces at offsets 40 and 41, the index goes 40, 72,
        // 84.
        int contentIndex = keyBlob.getTotalLength();

        if ((data[contentIndex] == '!') & 
            (data[contentIndex + 1] == 0x00))
          contentIndex=contentIndex+12;

        if ((data[contentIndex] == '!') & 
            (data[contentIndex + 1] == 0xfe))
          contentIndex=contentIndex+4;

        if ((data[contentIndex] == ' ') & 
            (data[contentIndex + 1] == ' ')) 
          contentIndex=contentIndex+32;

        // These 12 bytes are always skipped, whether or not a marker section matched.
        contentIndex=contentIndex+12;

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
    String s1 = strings[36];

    try
    {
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
        String text2   = (strings[40] +                 // - detailed information
        alias       + strings[39] + 
        hostName    + param);

        Runtime_Event event = new Runtime_Event(obj, text1, text2, isFail);

        event.setAuditMsg(command + strings[38] + toHexString(status));
        audit.record(event);
      }
    }
    catch (KLMException e)
    {
      this.debug.trace(strings[0],className, s1 ,strings[37] + e.getMessage());
    }
  }

  static final String keyFileName;
  static final String modeLabel2;
  static final String modeLabel3;

  // ----------------------------------------------------------------------
  /**
   * Register an event in the Audit Log, with the device's alias, host and
   * serial number as details. If auditing is off, no audit is performed.
   */

  public void recordAudit(boolean status)
  {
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
        boolean isFail = true;
        String text1   = eventType;        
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
      buf.append(hexDigit(v & 0x0f));
      return buf.toString();
    }
    catch (Exception e)
    {
    }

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
    Properties props = new Properties();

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
    props.put(strings[288],appName);

    if ((aliases != null) && (aliases[0] != null))
      props.setProperty(strings[286],aliases[0]);

    // A non-null alias list must have at least two entries.
    if ((aliases != null) && (aliases[1] != null))
      props.setProperty(strings[284],aliases[1]);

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
    String s1 = null;

    try
    {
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

      klmCert.setAlias(digestText);
      byte[ ] sig = certificate.getSignature();
      // The certificate is identified for the state check by a digest of its signature bytes.
      klmCert.setHashValue(cipher.digest(strings[2], sig, 0, sig.length));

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
    String type = KLMDeviceType.DefaultDeviceType.UNKNOWN.getDeviceTypeName();
    if (controllerInfo != null) 
    {
      byte devType = controllerInfo.getDeviceType();
      byte devModel = controllerInfo.getDeviceModel();     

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
    int type = KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal();  // Default value;
    if (controllerInfo != null)
    {
      byte subsystemType  = controllerInfo.getDeviceType();
      byte subsystemModel = controllerInfo.getDeviceModel();     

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
    String supported = strings[8];

    // A missing device header counts as unsupported.
    if (controllerInfo != null)
    {
      byte devType  = controllerInfo.getDeviceType();
      byte devModel = controllerInfo.getDeviceModel();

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
    String s1 = strings[280];
    debug.entry(strings[0],className, s1);
    // Any exception or error from notify is swallowed, so running is always set to false.
    try { notify(); } catch (Exception e) { } catch (Error e) { }
    running = false;
    debug.exit(strings[0],className, s1);
  }


} /* EkmKeyWorker */
