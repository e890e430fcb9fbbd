package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.security.keystoreski.SKIDefinition;
import com.ibm.security.keystoreski.SKIDefinitionFactory;
import com.ibm.tklm.common.audit.Audit;
import com.ibm.tklm.common.audit.Runtime_Event;
import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.exception.NoKeyToServeException;
import com.ibm.tklm.common.nls.PropertyResource;
import com.ibm.tklm.common.util.TKLMUtil;
import com.ibm.tklm.common.vobjects.KLMDevice;
import com.ibm.tklm.common.vobjects.KLMDeviceType;
import com.ibm.tklm.common.vobjects.KLMKey;
import com.ibm.tklm.keyserver.ekm.EkmServer2;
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
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Properties;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

class EkmKeyWorker extends Thread {
    Audit audit = null;
    EkmServer2 client;
    DeviceMessageHandler ekmUtil;
    LinkedList queue;
    boolean running = true;
    byte[] buffer = null;
    PacketHeader header = null;
    KeyBlobHeader database = null;
    DeviceHeader controllerInfo = null;
    RSAPublicKey publicKey = null;
    RSAPublicKey alternatePublicKey = null;
    CryptoUtil cipher = null;
    Config config = null;
    TrustedCertificateStore certVerifier = null;
    String[] hosts = null;
    private KMSDebug debug = KMSDebug.getInstance();
    private PropertyResource messages = new PropertyResource(strings[3]);
    private static String className;
    int maxByte = 255;
    int keyByteV = 113;
    int keyByteW = 254;
    int keyByteX = 223;
    int keyByteY = 214;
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
    String appName = strings[1];
    int deviceType = KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal();
    private static String defaultHost;
    private static String defaultPath;
    private static final String attributeKey;
    static final int RETRY_LIMIT = 10;
    static final int STATUS_PENDING = 12;
    static final int TAG_C = 13;
    static final int BUFFER_SIZE = 14;
    static final int TAG_E = 17;
    static final int MAX_ITEMS = 19;
    int auditMode = 0;
    private String lastError = null;
    static final String keyFileName;
    static final String modeLabel2;
    static final String modeLabel3;
    static final String rsaSha1Oid;
    static final String prefixText;
    static final String rsaSigAlg;
    static final String ecdsaOid;
    static final String ecdsaSigAlg;
    private static final String[] strings;

    byte[] handleRequest(int tag, byte[] data) {
        debug.entry(strings[0], className, strings[56]);
        byte[] response;
        done: {
            try {
                EKMKeyStoreInfoProvider stores = EKMKeyStoreInfoProvider.getInstance(client);
                KeyManagerFacade keyMgr = KeyManagerFacade.getInstance();
                byte[] failure;
                switch (tag) {
                    case 113: {
                        debug.trace(strings[0], className, strings[56], strings[147]);
                        boolean hasAlias = false;
                        ParsedMessageV1 msg;
                        try {
                            msg = new ParsedMessageV1(data, cipher);
                            debug.trace(strings[0], className, strings[56], strings[51] + msg.getHeaderBlock().dump());
                        } catch (KLMException e) {
                            debug.trace(strings[0], className, strings[56], strings[163] + e);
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
                        if (debug.isOn(strings[0])) {
                            debug.trace(strings[0], className, strings[56], strings[68]);
                            debug.trace(strings[0], className, strings[56], msg.getHeaderBlock().dump());
                        }
                        KeyBlobHeader blobHeader = msg.getHeaderBlock().getKeyBlobHeader();
                        DeviceHeader deviceHeader = msg.getBody().getDeviceHeader();
                        PacketHeader packetHeader = msg.getBody().getPacketHeader();
                        byte[] requestDeviceId = msg.getHeaderBlock().getKeyBlobHeader().getSerialNumber();
                        byte[] worldWideName = msg.getHeaderBlock().getKeyBlobHeader().getWorldWideName();
                        int requestedDeviceType = KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal();
                        if (deviceHeader != null) {
                            byte productType = deviceHeader.getProductType();
                            byte productModel = deviceHeader.getProductModel();
                            if (productType == 32 && productModel == 16) {
                                requestedDeviceType = KLMDeviceType.DefaultDeviceType.DS8K.ordinal();
                            }
                        }
                        Object payload = msg.getBody().getPayload();
                        byte[] labelBytes = msg.getBody().getLabel();
                        if (debug.isOn(strings[0])) {
                            debug.trace(strings[0], className, strings[56], strings[220]);
                            debug.trace(strings[0], className, strings[56], requestDeviceId);
                            debug.trace(strings[0], className, strings[56], strings[181]);
                            debug.trace(strings[0], className, strings[56], worldWideName);
                            debug.trace(strings[0], className, strings[56], strings[145]);
                            debug.trace(strings[0], className, strings[56], blobHeader.dump());
                            debug.trace(strings[0], className, strings[56], strings[252]);
                            debug.trace(strings[0], className, strings[56], deviceHeader.dump());
                            debug.trace(strings[0], className, strings[56], strings[159]);
                            debug.trace(strings[0], className, strings[56], packetHeader.dump());
                            debug.trace(strings[0], className, strings[56], strings[65]);
                            debug.trace(strings[0], className, strings[56], payload.toString());
                            debug.trace(strings[0], className, strings[56], strings[86]);
                            debug.trace(strings[0], className, strings[56], labelBytes);
                        }
                        EkmMessage2 reply;
                        built: {
                            if (payload instanceof KeyHeader) {
                                KeyHeader keyHeader = (KeyHeader) payload;
                                WrappedKeyBlob wrappedKeyBlob = keyHeader.getKeyBlob();
                                debug.trace(strings[0], className, strings[56], strings[200]);
                                int algorithm = 0;
                                RSAPublicKey[] rsaKeys = new RSAPublicKey[1];
                                PublicKey[] publicKeys = null;
                                debug.trace(strings[0], className, strings[56], strings[105] + keyHeader.getMajorVersion());
                                debug.trace(strings[0], className, strings[56], strings[216] + keyHeader.getMinorVersion());
                                debug.trace(strings[0], className, strings[56], strings[124] + keyHeader.getRevision());
                                if (labelBytes[1] != -17) {
                                    recordAuditEvent(messages.getString(strings[72]), (byte) 44);
                                    debug.trace(strings[0], className, strings[56], strings[186]);
                                    debug.trace(strings[0], className, strings[56], strings[187] + Integer.toString(44, 16).toUpperCase());
                                    debug.exit(strings[0], className, strings[56]);
                                    return parseKeyBlob(data, (byte) -18, (byte) 44);
                                }
                                debug.trace(strings[0], className, strings[56], strings[232]);
                                KeyBlob2[] keyBlobs = wrappedKeyBlob.getKeyBlobs();
                                boolean symmetric = false;
                                byte[][] keyIdBytes;
                                byte[][] wrappedKeys;
                                if (keyHeader.getMajorVersion() != 1 || keyHeader.getMinorVersion() != 0 || keyHeader.getRevision() != 0) {
                                    if (keyHeader.getMajorVersion() != 0 || keyHeader.getMinorVersion() != 0 || keyHeader.getRevision() != 0) {
                                        recordAuditEvent(strings[121], (byte) -31);
                                        debug.trace(strings[0], className, strings[56], strings[229]);
                                        debug.trace(strings[0], className, strings[56], strings[187] + Integer.toString(225, 16).toUpperCase());
                                        debug.exit(strings[0], className, strings[56]);
                                        return parseKeyBlob(data, (byte) -18, (byte) -31);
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
                                    debug.trace(strings[0], className, strings[56], strings[222]);
                                    debug.trace(strings[0], className, strings[56], strings[232]);
                                    aliases = new String[keyBlobs.length];
                                    String[] keyIds = new String[keyBlobs.length];
                                    keyIdBytes = new byte[keyBlobs.length][];
                                    publicKeys = new PublicKey[keyBlobs.length];
                                    KLMDevice aliasDevice;
                                    String defaultAlias1;
                                    String defaultAlias2;
                                    try {
                                        aliasDevice = (KLMDevice) DeviceEntries.getDeviceEntry(requestDeviceId, null);
                                        if (aliasDevice.getDeviceType()
                                                == KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal()) {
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
                                    SKIDefinition x509Ski = SKIDefinitionFactory.newX509ExtensionSKIDefinition();
                                    SKIDefinition sha1Ski = SKIDefinitionFactory.newSHA1PublicKeySKIDefinition();
                                    boolean keySupported = false;
                                    String skiOption = null;
                                    try {
                                        skiOption = (String) client.getConfig().get(strings[131]);
                                        debug.trace(strings[0], className, strings[56], strings[239]);
                                    } catch (Exception e) {
                                    }
                                    int index = 0;
                                    while (index < keyBlobs.length) {
                                        aliases[index] = keyBlobs[index].getCertificateInfo().getAlias();
                                        boolean useSki = false;
                                        if (aliases[index] != null && !"".equals(aliases[index])) {
                                            debug.trace(strings[0], className, strings[56], strings[198]);
                                            hasAlias = true;
                                        } else {
                                            debug.trace(strings[0], className, strings[56], strings[254]);
                                            keyIdBytes[index] = keyBlobs[index].getCertificateInfo().getKeyId();
                                            if (keyIdBytes[index] == null) {
                                                debug.trace(strings[0], className, strings[56], strings[161]);
                                                if (skiOption != null && skiOption.equalsIgnoreCase(strings[8])) {
                                                    useSki = true;
                                                    debug.trace(strings[0], className, strings[56], strings[179]);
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
                                                debug.trace(strings[0], className, strings[56], strings[84] + keyIds[index]);
                                                debug.trace(strings[0], className, strings[56], strings[198]);
                                                hasAlias = true;
                                                try {
                                                    KeyGroupEntry key;
                                                    if (lookupDeviceType2(appName).getBaseDeviceFamily()
                                                            == KLMDeviceType.DefaultDeviceType.DS5K.ordinal()) {
                                                        KeyBlobHeader ds5kHeader = new KeyBlob(data).getHeader();
                                                        byte[] wwnBytes = ds5kHeader.getWorldWideName();
                                                        byte[] serialBytes = ds5kHeader.getSerialNumber();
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
                                                        aliases[index] = key.getAlias();
                                                        debug.trace(strings[0], className, strings[103], aliases[index]);
                                                        privateKey = (PrivateKey) key.getKeyMaterial();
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
                                        byte[] blobType = keyBlobs[index].getCertificateInfo().getType();
                                        if (blobType[0] == 25 && blobType[1] == 20 || useSki) {
                                            String ski = null;
                                            try {
                                                debug.trace(strings[0], className, strings[56], strings[214]);
                                                KeyGroupEntry key;
                                                if (lookupDeviceType2(appName).getBaseDeviceFamily()
                                                        == KLMDeviceType.DefaultDeviceType.DS5K.ordinal()) {
                                                    KeyBlobHeader ds5kHeader = new KeyBlob(data).getHeader();
                                                    byte[] wwnBytes = ds5kHeader.getWorldWideName();
                                                    byte[] serialBytes = ds5kHeader.getSerialNumber();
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
                                            try {
                                                keyIdBytes[index] = ski.getBytes(strings[92]);
                                            } catch (Exception e) {
                                                keyIdBytes[index] = ski.getBytes();
                                            }
                                        }
                                        try {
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
                                                KeyBlobHeader ds5kHeader = new KeyBlob(data).getHeader();
                                                byte[] wwnBytes = ds5kHeader.getWorldWideName();
                                                byte[] serialBytes = ds5kHeader.getSerialNumber();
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
                                            if (key != null && !keySupported && key.hasPrivateKey()) {
                                                keySupported = true;
                                            }
                                            X509Certificate certificate = null;
                                            if (key != null) {
                                                certificate = (X509Certificate) key.getCertificate();
                                            }
                                            if (certificate == null) {
                                                recordAuditEvent(messages.getFormattedString(strings[152], new Object[]{aliases[index]}), (byte) 49);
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
                                        String keyAlgorithm = (String) client.getConfig().get(strings[238]);
                                        if (keyAlgorithm == null) {
                                            keyAlgorithm = strings[9];
                                        }
                                        debug.trace(strings[0], className, strings[56], strings[253] + keyAlgorithm);
                                        if (keyAlgorithm.equalsIgnoreCase(strings[8])) {
                                            debug.trace(strings[0], className, strings[56], strings[160]);
                                            secretKey = cipher.deriveSecretKey(strings[247]);
                                            storeKeyHashes(null, null, null, secretKey);
                                            algorithm = 1;
                                            debug.trace(strings[0], className, strings[56], strings[66]);
                                        } else {
                                            debug.trace(strings[0], className, strings[56], strings[178]);
                                            secretKey = cipher.deriveSecretKey(strings[153]);
                                            storeKeyHashes(null, null, null, secretKey);
                                            algorithm = 2;
                                            debug.trace(strings[0], className, strings[56], strings[83]);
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
                                        wrappedKeys = cipher.wrapKey(publicKeys, secretKey);
                                        if (!checkKeyHashes(publicKey, alternatePublicKey, publicKeys, secretKey)) {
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
                                    if (publicKey != null && alternatePublicKey != null) {
                                        boolean shortKeys = true;
                                        for (int keyIndex = 0; keyIndex < keyBlobs.length; keyIndex++) {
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
                                    keyIdentifier = null;
                                } else {
                                    try {
                                        if (keyBlobs != null && keyBlobs.length != 0) {
                                            if (keyBlobs.length == 1) {
                                                DataMessage certInfo = keyBlobs[0].getCertificateInfo();
                                                byte[] blobType = keyBlobs[0].getCertificateInfo().getType();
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
                                                    recordAuditEvent(messages.getFormattedString(strings[240], new Object[]{certInfo}), (byte) 35);
                                                    debug.trace(strings[0], className, strings[56], strings[146] + certInfo);
                                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 35));
                                                    debug.exit(strings[0], className, strings[56]);
                                                    return parseKeyBlob(data, (byte) -18, (byte) 35);
                                                }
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
                                                description = keyBlobs[0].getCertificateInfo().getAlias();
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
                                                if (description == null) {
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
                                        } else {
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
                                            description = aliasDevice.getSymAlias();
                                            if ((description == null || description.length() == 0) && description == null) {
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
                                                if (deviceEntry.getDeviceType()
                                                        == KLMDeviceType.DefaultDeviceType.UNKNOWN.ordinal()) {
                                                    appName = getDeviceTypeName(symmetric);
                                                } else {
                                                    appName = keyMgr.getDeviceTypeName(deviceEntry.getDeviceType());
                                                }
                                                if (lookupDeviceType2(appName).getBaseDeviceFamily()
                                                        == KLMDeviceType.DefaultDeviceType.DS5K.ordinal()) {
                                                    KeyBlobHeader ds5kHeader = new KeyBlob(data).getHeader();
                                                    byte[] wwnBytes = ds5kHeader.getWorldWideName();
                                                    byte[] serialBytes = ds5kHeader.getSerialNumber();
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
                                                    if (deviceEntry.getSymAlias() == null) {
                                                        String lastServedAlias = keyMgr.getDeviceTypeAttribute(strings[199], deviceEntry.getDeviceType());
                                                        client.getKeyGroupManager().updateLastKeyServed(lastServedAlias, key.getName(),
                                                                deviceEntry.getDeviceType());
                                                    } else if (!key.getName().equalsIgnoreCase(deviceEntry.getSymAlias())) {
                                                        client.getKeyGroupManager().updateLastKeyServed(deviceEntry.getSymAlias(),
                                                                key.getName(), deviceEntry.getDeviceType());
                                                    }
                                                    secretKey = (SecretKey) key.getKeyMaterial();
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
                                            if (secretKey == null) {
                                                recordAuditEvent(messages.getFormattedString(strings[104], new Object[]{description}), (byte) 49);
                                                debug.trace(strings[0], className, strings[56], strings[140] + description);
                                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 49));
                                                debug.exit(strings[0], className, strings[56]);
                                                return parseKeyBlob(data, (byte) -18, (byte) 49);
                                            }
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
                                            String keyId = key.getKeyId();
                                            keyIdentifier = DeviceMessageHandler.toBytes(keyId);
                                            hostName2 = toHex(keyIdentifier);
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
                                    rsaKeys[0] = alternatePublicKey;
                                    keyIdBytes = null;
                                    wrappedKeys = null;
                                    aliases = null;
                                }
                                debug.trace(strings[0], className, strings[56], strings[138]);
                                byte[][] transportWrapped;
                                try {
                                    transportWrapped = cipher.wrapKey(rsaKeys, secretKey);
                                    if (!checkKeyHashes(publicKey, alternatePublicKey, publicKeys, secretKey)) {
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
                                    reply = new EkmMessage2(blobHeader, deviceHeader, packetHeader, (byte) -32, aliases, keyIdBytes, wrappedKeys, null, (byte) 0, keyIdentifier, algorithm,
                                            transportWrapped[0], keyHash, buffer, cipher);
                                    debug.trace(strings[0], className, strings[56], reply.getEncoded());
                                    if (!checkKeyHashes(publicKey, alternatePublicKey, publicKeys, secretKey)) {
                                        hosts = null;
                                        recordAuditEvent(strings[213], (byte) 4);
                                        debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 4));
                                        debug.exit(strings[0], className, strings[56]);
                                        return parseKeyBlob(data, (byte) -18, (byte) 4);
                                    }
                                    hosts = null;
                                } catch (KLMException e) {
                                    recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                    debug.trace(strings[0], className, strings[56], e);
                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                    debug.exit(strings[0], className, strings[56]);
                                    return parseKeyBlob(data, (byte) -18, (byte) 15);
                                }
                                if (!symmetric && isSupportedDevice() && hasAlias) {
                                    saveRecord(deviceId, keyFileName, aliases);
                                }
                                try {
                                    Properties properties = buildProperties(symmetric);
                                    debug.trace(strings[0], className, strings[56], strings[151] + properties);
                                    keyMgr.createDeviceAudit(properties);
                                    debug.trace(strings[0], className, strings[56], strings[55]);
                                } catch (Exception e) {
                                    debug.trace(strings[0], className, strings[56], strings[168]);
                                    debug.trace(strings[0], className, strings[56], e);
                                }
                            } else {
                                if (!(payload instanceof WrappedKeyMessage)) {
                                    if (payload instanceof EkmWrappedKeyParser) {
                                        EkmWrappedKeyParser rewrapRequest = (EkmWrappedKeyParser) payload;
                                        KeyBlob2[] keyBlobs = rewrapRequest.getRecipients().getKeyBlobs();
                                        WrappedKeyBlob sourceBlob = rewrapRequest.getWrappedKeys();
                                        if (keyBlobs.length == 0) {
                                            recordAuditEvent(messages.getString(strings[210]), (byte) 48);
                                            debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 48));
                                            debug.exit(strings[0], className, strings[56]);
                                            return parseKeyBlob(data, (byte) -18, (byte) 48);
                                        }
                                        aliases = new String[keyBlobs.length];
                                        String[] keyIds = new String[keyBlobs.length];
                                        byte[][] keyIdBytes = new byte[keyBlobs.length][];
                                        byte mode = rewrapRequest.getMode();
                                        PublicKey[] publicKeys = new PublicKey[keyBlobs.length];
                                        secretKey = null;
                                        debug.trace(strings[0], className, strings[56], strings[117]);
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
                                            KeyBlob2[] sourceKeys = sourceBlob.getKeyBlobs();
                                            int keyIndex = 0;
                                            while (keyIndex < sourceKeys.length) {
                                                PrivateKey privateKey = null;
                                                String keyAlias = sourceKeys[keyIndex].getWrappedKey().getAlias();
                                                debug.trace(strings[0], className, strings[56], strings[148] + keyAlias);
                                                if (keyAlias == null) {
                                                    byte[] skiBytes = sourceKeys[keyIndex].getWrappedKey().getKeyId();
                                                    if (skiBytes == null) {
                                                        secretKey = sourceKeys[keyIndex].getWrappedKey().getSecretKey();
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
                                                        privateKey = (PrivateKey) APIUtil.getDataStore()
                                                                .getKeyMaterialBySKI(skiKey).getKeyMaterial();
                                                        if (privateKey == null) {
                                                            skiKey.setX509ExtSKI(null);
                                                            skiKey.setSha1PubKeySKI(ski);
                                                            privateKey = (PrivateKey) APIUtil.getDataStore()
                                                                    .getKeyMaterialBySKI(skiKey).getKeyMaterial();
                                                        }
                                                    } catch (Exception e) {
                                                        debug.trace(strings[0], className, strings[56], e);
                                                    }
                                                } else {
                                                    try {
                                                        debug.trace(strings[0], className, strings[56], strings[141]);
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
                                                            KeyBlobHeader ds5kHeader = new KeyBlob(data).getHeader();
                                                            byte[] wwnBytes = ds5kHeader.getWorldWideName();
                                                            byte[] serialBytes = ds5kHeader.getSerialNumber();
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
                                                            privateKey = (PrivateKey) key.getKeyMaterial();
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
                                                if (privateKey == null) {
                                                    keyIndex++;
                                                    continue;
                                                }
                                                try {
                                                    if (sourceKeys[keyIndex].getWrappedKey().getAlgorithm() == 1) {
                                                        secretKey = cipher.unwrapKey(sourceKeys[keyIndex].getWrappedKey().getEncryptedKey(), privateKey, strings[247]);
                                                    } else {
                                                        secretKey = cipher.unwrapKey(sourceKeys[keyIndex].getWrappedKey().getEncryptedKey(), privateKey, strings[153]);
                                                    }
                                                } catch (Exception e) {
                                                    recordAuditEvent(strings[73] + e.getMessage(), (byte) 49);
                                                    debug.trace(strings[0], className, strings[56], e);
                                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 49));
                                                    debug.exit(strings[0], className, strings[56]);
                                                    return parseKeyBlob(data, (byte) -18, (byte) 49);
                                                }
                                                break;
                                            }
                                            if (secretKey == null) {
                                                recordAuditEvent(messages.getString(strings[87]), (byte) 15);
                                                debug.trace(strings[0], className, strings[56], strings[201]);
                                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                                debug.exit(strings[0], className, strings[56]);
                                                return parseKeyBlob(data, (byte) -18, (byte) 15);
                                            }
                                            RSAPublicKey[] transportKeys = new RSAPublicKey[1];
                                            if (publicKey != null && alternatePublicKey != null) {
                                                if (sourceKeys[0].getWrappedKey().getAlgorithm() == 1) {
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
                                                reply = new EkmMessage2(blobHeader, deviceHeader, packetHeader, (byte) -31, (String[]) null,
                                                        (byte[][]) null, (byte[][]) null, sourceBlob,
                                                        mode, (byte[]) null, sourceKeys[0].getWrappedKey().getAlgorithm(), transportWrapped[0], keyHash, buffer, cipher);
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
                                            aliases[index] = keyBlobs[index].getCertificateInfo().getAlias();
                                            boolean useSki = false;
                                            if (aliases[index] == null) {
                                                keyIdBytes[index] = keyBlobs[index].getCertificateInfo().getKeyId();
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
                                                            KeyBlobHeader ds5kHeader = new KeyBlob(data).getHeader();
                                                            byte[] wwnBytes = ds5kHeader.getWorldWideName();
                                                            byte[] serialBytes = ds5kHeader.getSerialNumber();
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
                                                            aliases[index] = key.getAlias();
                                                            debug.trace(strings[0], className, strings[103], aliases[index]);
                                                            privateKey = (PrivateKey) key.getKeyMaterial();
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
                                            byte[] blobType = keyBlobs[index].getCertificateInfo().getType();
                                            if (blobType[0] == 25 && blobType[1] == 20 || useSki) {
                                                String ski = null;
                                                try {
                                                    KeyGroupEntry key;
                                                    if (lookupDeviceType2(appName).getBaseDeviceFamily()
                                                            == KLMDeviceType.DefaultDeviceType.DS5K.ordinal()) {
                                                        KeyBlobHeader ds5kHeader = new KeyBlob(data).getHeader();
                                                        byte[] wwnBytes = ds5kHeader.getWorldWideName();
                                                        byte[] serialBytes = ds5kHeader.getSerialNumber();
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
                                                    KeyBlobHeader ds5kHeader = new KeyBlob(data).getHeader();
                                                    byte[] wwnBytes = ds5kHeader.getWorldWideName();
                                                    byte[] serialBytes = ds5kHeader.getSerialNumber();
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
                                                if (key != null && !keySupported && key.hasPrivateKey()) {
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
                                        if (!keySupported) {
                                            recordAuditEvent(messages.getString(strings[221]), (byte) 49);
                                            if (debug.isOn(strings[0])) {
                                                debug.trace(strings[0], className, strings[56], strings[130]);
                                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 49));
                                                debug.exit(strings[0], className, strings[56]);
                                            }
                                            return parseKeyBlob(data, (byte) -18, (byte) 49);
                                        }
                                        KeyBlob2[] sourceKeys = sourceBlob.getKeyBlobs();
                                        debug.trace(strings[0], className, strings[56], strings[242]);
                                        int keyIndex = 0;
                                        while (keyIndex < sourceKeys.length) {
                                            PrivateKey privateKey = null;
                                            String keyAlias = sourceKeys[keyIndex].getWrappedKey().getAlias();
                                            debug.trace(strings[0], className, strings[56], strings[148] + keyAlias);
                                            if (keyAlias == null) {
                                                byte[] skiBytes = sourceKeys[keyIndex].getWrappedKey().getKeyId();
                                                if (skiBytes == null) {
                                                    secretKey = sourceKeys[keyIndex].getWrappedKey().getSecretKey();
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
                                                    KeyGroupEntry key;
                                                    if (lookupDeviceType2(appName).getBaseDeviceFamily()
                                                            == KLMDeviceType.DefaultDeviceType.DS5K.ordinal()) {
                                                        KeyBlobHeader ds5kHeader = new KeyBlob(data).getHeader();
                                                        byte[] wwnBytes = ds5kHeader.getWorldWideName();
                                                        byte[] serialBytes = ds5kHeader.getSerialNumber();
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
                                                    if (key != null) {
                                                        privateKey = (PrivateKey) key.getKeyMaterial();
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
                                                        KeyBlobHeader ds5kHeader = new KeyBlob(data).getHeader();
                                                        byte[] wwnBytes = ds5kHeader.getWorldWideName();
                                                        byte[] serialBytes = ds5kHeader.getSerialNumber();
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
                                                        privateKey = (PrivateKey) key.getKeyMaterial();
                                                    }
                                                } catch (NoKeyToServeException e) {
                                                    recordAuditEvent(strings[73] + e.getMessage(), (byte) 52);
                                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 52));
                                                    return parseKeyBlob(data, (byte) -18, (byte) 52);
                                                } catch (Exception e) {
                                                    debug.trace(strings[0], className, strings[56], e);
                                                }
                                            }
                                            if (privateKey == null) {
                                                keyIndex++;
                                                continue;
                                            }
                                            try {
                                                if (sourceKeys[keyIndex].getWrappedKey().getAlgorithm() == 1) {
                                                    secretKey = cipher.unwrapKey(sourceKeys[keyIndex].getWrappedKey().getEncryptedKey(), privateKey, strings[247]);
                                                } else {
                                                    secretKey = cipher.unwrapKey(sourceKeys[keyIndex].getWrappedKey().getEncryptedKey(), privateKey, strings[153]);
                                                }
                                                storeKeyHashes(null, null, null, secretKey);
                                            } catch (Exception e) {
                                                recordAuditEvent(strings[73] + e.getMessage(), (byte) 49);
                                                debug.trace(strings[0], className, strings[56], e);
                                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 49));
                                                debug.exit(strings[0], className, strings[56]);
                                                return parseKeyBlob(data, (byte) -18, (byte) 49);
                                            }
                                            break;
                                        }
                                        if (secretKey == null) {
                                            recordAuditEvent(messages.getString(strings[87]), (byte) 15);
                                            debug.trace(strings[0], className, strings[56], strings[201]);
                                            debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                            debug.exit(strings[0], className, strings[56]);
                                            return parseKeyBlob(data, (byte) -18, (byte) 15);
                                        }
                                        byte[][] wrappedKeys;
                                        try {
                                            wrappedKeys = cipher.wrapKey(publicKeys, secretKey);
                                            if (!checkKeyHashes(publicKey, alternatePublicKey, publicKeys, secretKey)) {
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
                                            transportWrapped = cipher.wrapKey(transportKeys, secretKey);
                                            if (!checkKeyHashes(publicKey, alternatePublicKey, publicKeys, secretKey)) {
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
                                            reply = new EkmMessage2(blobHeader, deviceHeader, packetHeader, (byte) -31, aliases, keyIdBytes, wrappedKeys, sourceBlob, mode,
                                                    (byte[]) null, sourceKeys[0].getWrappedKey().getAlgorithm(), transportWrapped[0], keyHash, buffer, cipher);
                                            if (debug.isOn(strings[0])) {
                                                debug.trace(strings[0], className, strings[5], strings[125]);
                                                debug.trace(strings[0], className, strings[5], reply.getEncoded());
                                            }
                                            if (!checkKeyHashes(publicKey, alternatePublicKey, publicKeys, secretKey)) {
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
                                        if (hasAlias && isSupportedDevice()) {
                                            saveEntry(deviceId, modeLabel3, aliases, appName, blocked);
                                        }
                                        try {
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
                                    recordAuditEvent(messages.getString(strings[72]), (byte) 44);
                                    debug.trace(strings[0], className, strings[56], strings[172]);
                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 44));
                                    debug.exit(strings[0], className, strings[56]);
                                    return parseKeyBlob(data, (byte) -18, (byte) 44);
                                }
                                WrappedKeyMessage keyRequest = (WrappedKeyMessage) payload;
                                KeyBlob2[] keyBlobs = keyRequest.getKeyBlob().getKeyBlobs();
                                byte[] symmetricKeyId = keyRequest.getKeyBlob().getKeyInfo().getKeyIdentifier();
                                debug.trace(strings[0], className, strings[56], strings[91]);
                                RSAPublicKey[] rsaKeys = new RSAPublicKey[1];
                                int algorithm = 0;
                                byte[][] encryptedKeys;
                                byte[][] keyIdBytes;
                                boolean symmetric;
                                if (keyBlobs.length != 0) {
                                    aliases = new String[keyBlobs.length];
                                    encryptedKeys = new byte[keyBlobs.length][];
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
                                    algorithm = keyBlobs[1].getWrappedKey().getAlgorithm();
                                    debug.trace(strings[0], className, strings[56], strings[110] + algorithm);
                                    for (int index = 0; index < keyBlobs.length; index++) {
                                        try {
                                            encryptedKeys[index] = keyBlobs[index].getWrappedKey().getEncryptedKey();
                                            if (keyBlobs[index].getWrappedKey().getSecretKey() == null) {
                                                aliases[index] = keyBlobs[index].getWrappedKey().getAlias();
                                                debug.trace(strings[0], className, strings[56], strings[20] + index + strings[128] + aliases[index]);
                                                keyIdBytes[index] = keyBlobs[index].getWrappedKey().getKeyId();
                                                try {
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
                                                            KeyBlobHeader ds5kHeader = new KeyBlob(data).getHeader();
                                                            byte[] wwnBytes = ds5kHeader.getWorldWideName();
                                                            byte[] serialBytes = ds5kHeader.getSerialNumber();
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
                                                        if (key != null) {
                                                            aliases[index] = key.getAlias();
                                                            debug.trace(strings[0], className, strings[144], aliases[index]);
                                                            privateKeys[index] = (PrivateKey) key.getKeyMaterial();
                                                            debug.trace(strings[0], className, strings[251], privateKeys[index].getAlgorithm());
                                                        } else {
                                                            debug.trace(strings[0], className, strings[158], strings[64]);
                                                        }
                                                    } else {
                                                        debug.trace(strings[0], className, strings[56], strings[20] + index + strings[128] + aliases[index]);
                                                        KeyGroupEntry key;
                                                        if (lookupDeviceType2(appName).getBaseDeviceFamily()
                                                                == KLMDeviceType.DefaultDeviceType.DS5K.ordinal()) {
                                                            KeyBlobHeader ds5kHeader = new KeyBlob(data).getHeader();
                                                            byte[] wwnBytes = ds5kHeader.getWorldWideName();
                                                            byte[] serialBytes = ds5kHeader.getSerialNumber();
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
                                                        if (key != null) {
                                                            privateKeys[index] = key.getKeyMaterial();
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
                                                if (privateKeys[index] == null) {
                                                    debug.trace(strings[0], className, strings[56], strings[195] + index);
                                                    continue;
                                                }
                                                try {
                                                    if (algorithm == 1) {
                                                        secretKey = cipher.unwrapKey(encryptedKeys[index], (PrivateKey) privateKeys[index], strings[247]);
                                                        storeKeyHashes(null, null, null, secretKey);
                                                    } else {
                                                        debug.trace(strings[0], className, strings[56], strings[100]);
                                                        try {
                                                            secretKey = cipher.unwrapKey(encryptedKeys[index], (PrivateKey) privateKeys[index], strings[153]);
                                                            storeKeyHashes(null, null, null, secretKey);
                                                        } catch (Exception unwrapError) {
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
                                                                retryOption = (String) client.getConfig().get(strings[136]);
                                                                debug.trace(strings[0], className, strings[56], strings[244] + retryOption);
                                                            } catch (Exception configError) {
                                                                debug.trace(strings[0], className, strings[56], strings[150]);
                                                                retryOption = strings[9];
                                                            }
                                                            if (retryOption.equalsIgnoreCase(strings[8])) {
                                                                debug.trace(strings[0], className, strings[56],
                                                                        strings[54] + aliases[index] + strings[166] + appName);
                                                                Collection candidates = client.getKeyGroupManager().getKeys(aliases[index], client.getPassword(), appName);
                                                                KeyGroupEntry[] entries = null;
                                                                if (candidates != null) {
                                                                    entries = (KeyGroupEntry[]) candidates.toArray(new KeyGroupEntry[candidates.size()]);
                                                                }
                                                                for (int candidate = 0; candidate < entries.length; candidate++) {
                                                                    KeyGroupEntry entry = entries[candidate];
                                                                    if (!entry.getName().equalsIgnoreCase(aliases[index])) {
                                                                        debug.trace(strings[0], className, strings[56],
                                                                                strings[71] + entry.getName() + strings[184] + appName);
                                                                        PrivateKey candidateKey = (PrivateKey) entries[candidate].getKeyMaterial();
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
                                                encryptedKeys[index] = keyBlobs[index].getWrappedKey().getEncryptedKey();
                                                if (algorithm == 1) {
                                                    SecretKeySpec spec = new SecretKeySpec(encryptedKeys[index], strings[247]);
                                                    secretKey = cipher.toSecretKey(strings[247], spec);
                                                } else {
                                                    debug.trace(strings[0], className, strings[56], strings[234]);
                                                    SecretKeySpec spec = new SecretKeySpec(encryptedKeys[index], strings[153]);
                                                    secretKey = cipher.toSecretKey(strings[153], spec);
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
                                    if (secretKey == null) {
                                        recordAuditEvent(messages.getString(strings[221]), (byte) 49);
                                        debug.trace(strings[0], className, strings[56], strings[249]);
                                        debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 49));
                                        debug.exit(strings[0], className, strings[56]);
                                        return parseKeyBlob(data, (byte) -18, (byte) 49);
                                    }
                                    if (publicKey != null && alternatePublicKey != null) {
                                        boolean shortKeys = true;
                                        for (int keyIndex = 0; keyIndex < keyBlobs.length; keyIndex++) {
                                            if (privateKeys[keyIndex] != null) {
                                                int keyLength;
                                                try {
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
                                        description = DeviceMessageHandler.toKeyAlias(symmetricKeyId);
                                        debug.trace(strings[0], className, strings[56], strings[156] + description);
                                        KeyGroupEntry key;
                                        if (lookupDeviceType2(appName).getBaseDeviceFamily()
                                                == KLMDeviceType.DefaultDeviceType.DS5K.ordinal()) {
                                            KeyBlobHeader ds5kHeader = new KeyBlob(data).getHeader();
                                            byte[] wwnBytes = ds5kHeader.getWorldWideName();
                                            byte[] serialBytes = ds5kHeader.getSerialNumber();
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
                                        Key keyMaterial = null;
                                        if (key != null) {
                                            keyMaterial = key.getKeyMaterial();
                                        } else {
                                            keyMissing = true;
                                        }
                                        if (key != null) {
                                            keyIdentifier = DeviceMessageHandler.toBytes(key.getKeyId());
                                            hostName2 = toHex(keyIdentifier);
                                        }
                                        secretKey = (SecretKey) keyMaterial;
                                    } catch (NoKeyToServeException e) {
                                        recordAuditEvent(strings[73] + e.getMessage(), (byte) 52);
                                        debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 52));
                                        return parseKeyBlob(data, (byte) -18, (byte) 52);
                                    } catch (Exception e) {
                                        keyMissing = true;
                                    }
                                    if (keyMissing) {
                                        String keyIdHex = toHex(symmetricKeyId);
                                        recordAuditEvent(messages.getFormattedString(strings[62], new Object[]{keyIdHex}), (byte) 50);
                                        debug.trace(strings[0], className, strings[56], strings[174]);
                                        debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 50));
                                        debug.exit(strings[0], className, strings[56]);
                                        return parseKeyBlob(data, (byte) -18, (byte) 50);
                                    }
                                    rsaKeys[0] = alternatePublicKey;
                                }
                                byte[][] transportWrapped;
                                try {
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
                                if (!symmetric && isSupportedDevice()) {
                                    saveRecord(deviceId, modeLabel2, aliases);
                                }
                                try {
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
                        checkpoint = keyByteW;
                        debug.trace(strings[0], className, strings[56], strings[77]);
                        response = reply.getEncoded();
                        break done;
                    }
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
                        Object payload = msg.getBody().getPayload();
                        if (payload instanceof CertificateMessage) {
                            CertificateMessage certMessage = (CertificateMessage) payload;
                            byte[] certBytes = certMessage.getCertificate();
                            byte[] certType = certMessage.getCertificateType();
                            deviceCertificate = null;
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
                            if (certType[0] == 9 && certType[1] == 1) {
                                try {
                                    deviceCertificate = (X509Certificate) CertificateFactory.getInstance(strings[90], strings[204])
                                            .generateCertificate(new ByteArrayInputStream(certBytes));
                                } catch (CertificateException e) {
                                    recordAuditEvent(strings[73] + e.getMessage(), (byte) 37);
                                    debug.trace(strings[0], className, strings[56], e);
                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 37));
                                    debug.exit(strings[0], className, strings[56]);
                                    return parseKeyBlob(data, (byte) -18, (byte) 37);
                                }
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
                                certificateStored = true;
                                ResponseMessage reply;
                                try {
                                    debug.trace(strings[0], className, strings[56], strings[143]);
                                    reply = new ResponseMessage(msg.getHeaderBlock(), (byte) -128, (byte) -33, cipher);
                                    debug.trace(strings[0], className, strings[56], strings[250]);
                                } catch (KLMException e) {
                                    recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                    debug.trace(strings[0], className, strings[56], e);
                                    debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                    debug.exit(strings[0], className, strings[56]);
                                    return parseKeyBlob(data, (byte) -18, (byte) 15);
                                }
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
                        Object payload = msg.getBody().getPayload();
                        if (payload instanceof PublicKeyListMessage) {
                            PublicKeyListMessage keyList = (PublicKeyListMessage) payload;
                            if (keyList.getCount() == 0) {
                                debug.trace(strings[0], className, strings[56], strings[70]);
                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 44));
                                debug.exit(strings[0], className, strings[56]);
                                recordAuditEvent(messages.getString(strings[183]), (byte) 44);
                                return parseKeyBlob(data, (byte) -18, (byte) 44);
                            }
                            SignedPublicKey[] signedKeys = keyList.getKeys();
                            if (deviceCertificate != null) {
                                try {
                                    for (int index = 0; index < keyList.getCount(); index++) {
                                        byte[] publicKeyBytes = signedKeys[index].getPublicKey();
                                        byte[] signature = signedKeys[index].getSignature();
                                        if (signature == null) {
                                            recordAuditEvent(messages.getString(strings[202]) + index, (byte) 43);
                                            debug.trace(strings[0], className, strings[56], strings[107] + index);
                                            debug.exit(strings[0], className, strings[56]);
                                            debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 43));
                                            return parseKeyBlob(data, (byte) -18, (byte) 43);
                                        }
                                        String sigAlgOID = deviceCertificate.getSigAlgOID();
                                        String signatureAlgorithm;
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
                                        if (!cipher.verifySignature(deviceCertificate.getPublicKey(), signatureAlgorithm, signature, publicKeyBytes)) {
                                            debug.trace(strings[0], className, strings[56], strings[173] + index);
                                            if (certificateStored) {
                                                recordAuditEvent(messages.getString(strings[61]) + index, (byte) 43);
                                                debug.trace(strings[0], className, strings[56], strings[78] + index);
                                                debug.trace(strings[0], className, strings[56], strings[149]);
                                                debug.trace(strings[0], className, strings[56], deviceCertificate.toString());
                                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 43));
                                                debug.exit(strings[0], className, strings[56]);
                                                return parseKeyBlob(data, (byte) -18, (byte) 43);
                                            }
                                            debug.trace(strings[0], className, strings[56], strings[192]);
                                            try {
                                                DeviceEntries.setObject(deviceId, strings[97], null);
                                            } catch (KLMException e) {
                                                recordAuditEvent(strings[209] + e.getMessage(), (byte) 15);
                                                debug.trace(strings[0], className, strings[56], e);
                                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                                debug.exit(strings[0], className, strings[56]);
                                                return parseKeyBlob(data, (byte) -18, (byte) 15);
                                            }
                                            ResponseMessage reply;
                                            try {
                                                debug.trace(strings[0], className, strings[56], strings[109]);
                                                reply = new ResponseMessage(msg.getHeaderBlock(), (byte) -128, (byte) -42, cipher);
                                                debug.trace(strings[0], className, strings[56], strings[219]);
                                            } catch (KLMException e) {
                                                recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                                debug.trace(strings[0], className, strings[56], e);
                                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                                debug.exit(strings[0], className, strings[56]);
                                                return parseKeyBlob(data, (byte) -18, (byte) 15);
                                            }
                                            checkpoint = keyByteY;
                                            byte[] encodedReply = reply.getEncoded();
                                            debug.trace(strings[0], className, strings[56], strings[127]);
                                            debug.trace(strings[0], className, strings[56], encodedReply);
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
                                debug.trace(strings[0], className, strings[56], strings[88]);
                            }
                            if (certificateStored) {
                                try {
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
                                publicKey = null;
                                alternatePublicKey = null;
                                for (int index = 0; index < keyList.getCount(); index++) {
                                    X509EncodedKeySpec spec = new X509EncodedKeySpec(signedKeys[index].getPublicKey());
                                    RSAPublicKey key = cipher.toRsaPublicKey(spec);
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
                            ResponseMessage reply;
                            try {
                                debug.trace(strings[0], className, strings[56], strings[133]);
                                reply = new ResponseMessage(msg.getHeaderBlock(), (byte) -128, this.tag, cipher);
                                debug.trace(strings[0], className, strings[56], strings[241]);
                            } catch (KLMException e) {
                                recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                debug.trace(strings[0], className, strings[56], e);
                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                debug.exit(strings[0], className, strings[56]);
                                return parseKeyBlob(data, (byte) -18, (byte) 15);
                            }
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
                    case 254: {
                        debug.trace(strings[0], className, strings[56], strings[191]);
                        SessionMessage request;
                        try {
                            request = new SessionMessage(data, cipher);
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
                        SessionMessage reply;
                        try {
                            reply = new SessionMessage(database, controllerInfo, header, (byte) -2,
                                    ((SessionParameters) request.getBody().getPayload()).getStatus(),
                                    ((SessionParameters) request.getBody().getPayload()).getReason(),
                                    ((SessionParameters) request.getBody().getPayload()).getProtocol(),
                                    ((SessionParameters) request.getBody().getPayload()).getProtocolVersion(), cipher);
                        } catch (KLMException e) {
                            recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                            debug.trace(strings[0], className, strings[56], e);
                            debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                            byte[] errorResponse = parseKeyBlob(data, (byte) -18, (byte) 15);
                            debug.exit(strings[0], className, strings[56]);
                            return errorResponse;
                        }
                        setSessionActive(false);
                        header = null;
                        database = null;
                        controllerInfo = null;
                        alias = null;
                        hostName = null;
                        serialNumber = null;
                        aliases = null;
                        checkpoint = maxByte;
                        response = reply.getEncoded();
                        if (debug.isOn(strings[0])) {
                            debug.trace(strings[0], className, strings[56], strings[125]);
                            debug.trace(strings[0], className, strings[56], response);
                        }
                        break done;
                    }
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
                        buffer = message.getNonce();
                        database = message.getHeaderBlock().getKeyBlobHeader();
                        controllerInfo = message.getBody().getDeviceHeader();
                        header = message.getBody().getPacketHeader();
                        SessionParameters params = (SessionParameters) message.getBody().getPayload();
                        byte[] serialBytes = database.getSerialNumber();
                        if (serialBytes != null) {
                            try {
                                alias = new String(serialBytes, strings[92]);
                            } catch (Exception e) {
                                alias = new String(serialBytes);
                            }
                        }
                        deviceId = serialBytes;
                        hostName = toHex(database.getWorldWideName());
                        byte[] headerSerial = header.getDeviceSerial();
                        if (headerSerial != null) {
                            boolean allZero = true;
                            for (int index = 0; index < headerSerial.length; index++) {
                                if (headerSerial[index] != 0) {
                                    allZero = false;
                                    break;
                                }
                            }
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
                        if (controllerInfo.getVersion().equalsIgnoreCase(strings[111])) {
                            recordAuditEvent(null, (byte) 3);
                            return parseKeyBlob(data, (byte) -18, (byte) 3);
                        }
                        setSessionActive(true);
                        byte protocol = params.getProtocol();
                        byte protocolVersion = params.getProtocolVersion();
                        this.tag = -17;
                        if (debug.isOn(strings[0])) {
                            debug.trace(strings[0], className, strings[56], strings[220]);
                            debug.trace(strings[0], className, strings[56], alias);
                            debug.trace(strings[0], className, strings[56], strings[129]);
                            debug.trace(strings[0], className, strings[56], hostName);
                            debug.trace(strings[0], className, strings[56], strings[237]);
                            debug.trace(strings[0], className, strings[56], buffer);
                            debug.trace(strings[0], className, strings[56], strings[145]);
                            debug.trace(strings[0], className, strings[56], database.dump());
                            debug.trace(strings[0], className, strings[56], strings[252]);
                            debug.trace(strings[0], className, strings[56], controllerInfo.dump());
                            debug.trace(strings[0], className, strings[56], strings[159]);
                            debug.trace(strings[0], className, strings[56], header.dump());
                            debug.trace(strings[0], className, strings[56], strings[65]);
                            debug.trace(strings[0], className, strings[56], params.dump());
                            debug.trace(strings[0], className, strings[56], strings[177]);
                            debug.trace(strings[0], className, strings[56], new byte[]{protocol});
                            debug.trace(strings[0], className, strings[56], new byte[]{protocolVersion});
                        }
                        if (protocol == -17 && protocolVersion == 16) {
                            this.tag = -29;
                            auditMode = 2;
                            debug.trace(strings[0], className, strings[56], strings[82]);
                        } else if (protocol == -17 && protocolVersion == 19) {
                            this.tag = -18;
                            auditMode = 3;
                            debug.trace(strings[0], className, strings[56], strings[196]);
                        } else {
                            if (protocol != -17 || protocolVersion != 17) {
                                if (protocol == 0 && protocolVersion == 0) {
                                    debug.exit(strings[0], className, strings[56], strings[212]);
                                    return new SessionMessage(database, controllerInfo, header, (byte) -2, (byte) 0, (byte) 0, (byte) 0, (byte) 0, cipher)
                                            .getEncoded();
                                }
                                recordAuditEvent(messages.getString(strings[120]), (byte) 2);
                                byte[] errorResponse = parseKeyBlob(data, (byte) -18, (byte) 2);
                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 2));
                                debug.exit(strings[0], className, strings[56], strings[228]);
                                return errorResponse;
                            }
                            auditMode = 1;
                            debug.trace(strings[0], className, strings[56], strings[101]);
                        }
                        certificateStored = false;
                        deviceCertificate = null;
                        try {
                            KLMDevice deviceEntry = (KLMDevice) DeviceEntries.getDeviceEntry(deviceId, null);
                            if (deviceEntry == null && !DeviceMessageHandler.isKnownDevice(deviceId)) {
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
                            CertificateFactory certFactory = CertificateFactory.getInstance(strings[90], strings[204]);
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
                        if (deviceCertificate == null) {
                            ResponseMessage reply;
                            try {
                                debug.trace(strings[0], className, strings[56], strings[109]);
                                reply = new ResponseMessage(message.getHeaderBlock(), (byte) -128, (byte) -42, cipher);
                                debug.trace(strings[0], className, strings[56], strings[219]);
                            } catch (KLMException e) {
                                recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                                debug.trace(strings[0], className, strings[56], e);
                                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                                debug.exit(strings[0], className, strings[56]);
                                return parseKeyBlob(data, (byte) -18, (byte) 15);
                            }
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
                        ResponseMessage reply;
                        try {
                            debug.trace(strings[0], className, strings[56], strings[143]);
                            reply = new ResponseMessage(message.getHeaderBlock(), (byte) -128, (byte) -33, cipher);
                            debug.trace(strings[0], className, strings[56], strings[250]);
                        } catch (KLMException e) {
                            recordAuditEvent(strings[73] + e.getMessage(), (byte) 15);
                            debug.trace(strings[0], className, strings[56], e);
                            debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                            debug.exit(strings[0], className, strings[56]);
                            return parseKeyBlob(data, (byte) -18, (byte) 15);
                        }
                        checkpoint = keyByteX;
                        response = reply.getEncoded();
                        debug.trace(strings[0], className, strings[56], strings[127]);
                        debug.trace(strings[0], className, strings[56], response);
                        break done;
                    }
                    default:
                        recordAuditEvent(strings[213] + messages.getFormattedString(strings[96], new Object[]{Integer.valueOf(tag)}), (byte) 15);
                        debug.trace(strings[0], className, strings[56], strings[208]);
                        debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 15));
                        debug.exit(strings[0], className, strings[56]);
                        return parseKeyBlob(data, (byte) -18, (byte) 15);
                }
                return failure;
            } catch (NoKeyToServeException e) {
                recordAuditEvent(strings[73] + e.getMessage(), (byte) 52);
                debug.trace(strings[0], className, strings[56], strings[187] + toHexString((byte) 52));
                return parseKeyBlob(data, (byte) -18, (byte) 52);
            } catch (Exception e) {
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
        debug.exit(strings[0], className, strings[56]);
        return response;
    }
}
