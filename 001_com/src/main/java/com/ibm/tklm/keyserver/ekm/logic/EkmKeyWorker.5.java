package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.config.Config;
import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.nls.PropertyResource;
import com.ibm.tklm.common.util.TKLMUtil;
import com.ibm.tklm.common.vobjects.KLMDeviceType;
import com.ibm.tklm.keyserver.ekm.drivetable.DeviceEntries;
import com.ibm.tklm.keyserver.ekm.keygroups.KeyGroupEntry;
import com.ibm.tklm.server.api.ServiceFactory;
import com.ibm.tklm.server.api.spi.impl.APIUtil;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import javax.crypto.SecretKey;

/**
 * Worker thread. hosts holds hex key digests in five fixed slots: 0 public key, 1 privKey, 2
 * generic_pub[0], 3 generic_pub[1], 4 secret key. storeKeyHashes fills these slots and verifyKeys
 * compares against the same slots, so the two methods must keep this mapping identical.
 */
class EkmKeyWorker extends Thread {
    LinkedList queue;

    KeyBlobHeader database = null;
    CryptoUtil cipher = null;
    Config config = null;
    String[] hosts = null;

    private KMSDebug debug = KMSDebug.getInstance();
    private PropertyResource messages = new PropertyResource(strings[3]);

    private static String className;

    int keyByteX = 0xdf;
    int checkpoint = maxByte;

    static final int RETRY_LIMIT = 10;
    static final int BUFFER_SIZE = 14;
    static final int MAX_ITEMS = 19;

    private String lastError = null;

    private static final String[] strings;

    // Compares the digests of the given keys with the ones kept in hosts.
    // Any mismatch returns false; nothing is compared when cipher.isReady().
    //
    private boolean verifyKeys(RSAPublicKey pubKey,
       RSAPublicKey privKey,
       PublicKey[] generic_pub,
       SecretKey secKey)
       throws KLMException {
        String methodName = strings[265];
        debug.entry(strings[0], className, methodName, hosts);

        if (cipher.isReady())
          return true;

        // result is never set to false. Every mismatch returns early, and a null key is skipped,
        // so a call where all keys are null returns true.
        boolean result = true;

        if (pubKey != null) {
            byte[] pubKeyByte = pubKey.getEncoded();
            byte[] tempPubKeyBytes = cipher.digest(lastError, pubKeyByte, 0, pubKeyByte.length);
            debug.trace(strings[0], className, methodName, strings[263] + toHex(tempPubKeyBytes));
            // String.compareTo(null) throws NullPointerException. Each slot checked here must
            // already have been filled by storeKeyHashes for a non-null key of the same kind.
            if (toHex(tempPubKeyBytes).compareTo(hosts[0]) != 0)
              return false;
        }

        if (privKey != null) {
            byte[] privKeyByte = privKey.getEncoded();
            byte[] tempPrivKeyBytes = cipher.digest(lastError, privKeyByte, 0, privKeyByte.length);
            debug.trace(strings[0], className, methodName, strings[268] + toHex(tempPrivKeyBytes));
            if (toHex(tempPrivKeyBytes).compareTo(hosts[1]) != 0)
              return false;
        }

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

        if (secKey != null) {
           byte[] hmacKeyByte = secKey.getEncoded();
           byte[] tempHmacBytes = cipher.digest(lastError, hmacKeyByte, 0, hmacKeyByte.length);
           debug.trace(strings[0], className, methodName, strings[264] + toHex(tempHmacBytes));
           if (toHex(tempHmacBytes).compareTo(hosts[4]) != 0)
             return false;
        }

        debug.exit(strings[0], className, methodName, strings[8]);
        return result;
    }

    // Keeps the digests of the given keys in hosts for verifyKeys().
    //
    private void storeKeyHashes(RSAPublicKey pubKey,
        RSAPublicKey privKey,
        PublicKey[] generic_pub,
        SecretKey secKey)
       throws KLMException {
        String methodName = strings[261];

        debug.entry(strings[0], className, methodName);

        if (cipher.isReady())
          return;

        // The array is created only once. A key passed as null leaves its slot with the digest
        // from an earlier call, so later calls overwrite only the slots for the keys they are
        // given.
        if (hosts == null) {
            hosts = new String[5];
        }

        if (pubKey != null) {
            byte[] pubKeyByte = pubKey.getEncoded();
            byte[] tempPubKeyBytes = cipher.digest(lastError, pubKeyByte, 0, pubKeyByte.length);
            hosts[0] = toHex(tempPubKeyBytes);
            debug.trace(strings[0], className, methodName, strings[259] + hosts[0]);
        }

        if (privKey != null) {
            byte[] privKeyByte = privKey.getEncoded();
            byte[] tempPrivKeyBytes = cipher.digest(lastError, privKeyByte, 0, privKeyByte.length);
            hosts[1] = toHex(tempPrivKeyBytes);
            debug.trace(strings[0], className, methodName, strings[258] + hosts[1]);
        }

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
       String methodName = strings[24];

       try {

           if (table != null && table.length == 2) {
               debug.trace(strings[0], className, methodName, name + strings[19] + table[0] + " " + table[1]);
               debug.trace(strings[0], className, methodName, name + strings[23] + cdp);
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

            debug.trace(strings[0], className, methodName, err);

            try {
                StringBuffer buffer = new StringBuffer();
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
           DeviceEntries.setObject(magic, keys, values);

        } catch (Exception err) {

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

        String flag = (String) config.get(strings[29]);
        if (flag != null && flag.equalsIgnoreCase(strings[8])) {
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

    private boolean checkBackupDate(KeyGroupEntry key) throws KLMException {

        // Checks whether key was created before the
        // most recent (last) backup.
        // It is skipped by the same config setting
        // that skips checkExpiry().
        //
        String expiryDis = (String) config.get(strings[10]);
        if (expiryDis != null && expiryDis.equalsIgnoreCase(strings[9]))
          return true;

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
      KLMDeviceType deviceType = ServiceFactory.getDeviceService().lookupDeviceType(null, deviceIdVOut);
      return deviceType;
    }

    // Returns the hex form of the payload of the record that follows the
    // device record in the header, or null if it cannot be parsed.
    //
    private String parseSubject(byte[] header, byte quote, byte allblobs) {

        String method = strings[49];

        debug.entry(strings[0], className, method);

        KeyBlob blob = null;
        DeviceHeader device = null;
        PacketHeader subjectRec = null;

        try {
          String result = null;
          blob = new KeyBlob(header);
          blob.parse();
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
          device = new DeviceHeader(header, byteX);

          // The device record's own length leads to the subject record. A length that runs past
          // the header throws, and null is returned.
          int len = device.getRecordLengthInt();

          byteX += len;
          subjectRec = new PacketHeader(header, byteX);

          result = toHex(subjectRec.getPayloadB());
          debug.exit(strings[0], className, method);
          return result;

        } catch (Exception shouldNeverHappen) {
           debug.trace(strings[0], className, method, strings[37] + shouldNeverHappen.getMessage());
           debug.exit(strings[0], className, method, strings[50]);
          return null;
        }
    }

    static String getToken() {
       return className;
    }

    static KMSDebug getDebug(EkmKeyWorker worker) {
       return worker.debug;
    }

    /**
     * Only a single-char array is changed, by xoring its char with 0x50. For example, 0x41 becomes
     * 0x11, and applying the xor again restores 0x41.
     */
    private static char[] toMaskedChars(String plain) {
        char[] result = plain.toCharArray();
        do {
          // Arrays of two or more chars are returned unchanged;
          // an empty array never leaves this loop
          //
          if (result.length >= 2)
            return result;
        } while (result.length == 0);

        result[0] = (char) (0x50 ^ result[0]);
        return result;
    }

    /**
     * The input array is changed in place. Because the do-while body runs once before the test, an
     * empty array throws ArrayIndexOutOfBoundsException. Example: index 7 gives 7 % 5 = 2, so that
     * char is xored with 0x58. Xoring with the same key a second time restores the original char.
     */
    private static String fromMaskedChars(char[] masked) {
        int i = 0;
        do {
            // Each char is xored with a key that repeats every five chars
            //
            int next = 0;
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

            masked[i] = (char) (next ^ masked[i]);
            i++;

        } while (i < masked.length);

        // Interning makes equal decoded strings share one instance.
        return new String(masked).intern();
    }

}
