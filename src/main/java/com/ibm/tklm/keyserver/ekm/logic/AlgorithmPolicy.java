/*
 * Decides which algorithm codes are accepted by keeping a 15-entry byte mask, where a 1 at
 * position n allows code n, and by checking each code against that mask. The mask is chosen once,
 * when getInstance first builds the shared instance. An OEM property read through resources
 * selects the restricted mask, the permissive mask, or filtered mode. In filtered mode, each
 * listed name's position in algorithmNames is switched on and the name is recorded in allowed.
 * After that, setPermissive and setRestricted swap the whole mask, and isAllowed reads one entry
 * per code. The static initializer must run first, because it builds stringTable, resources and
 * algorithmNames, which every other member draws on.
 */
package com.ibm.tklm.keyserver.ekm.logic;

import com.ibm.tklm.common.debug.KMSDebug;
import com.ibm.tklm.common.exception.KLMException;
import com.ibm.tklm.common.nls.PropertyResource;

import java.util.Vector;

public class AlgorithmPolicy {

    /**
     * Safe to read here because the static initializer has filled stringTable before any instance
     * can be built.
     */
    private final String sourceName = stringTable[5]; 
    /**
     * Guards the constructor body so the OEM setting is read and applied only once per class load.
     */
    private static int initCount=0;
    /**
     * Set only in the branch where the OEM value matched neither of the two fixed settings.
     */
    private static boolean filtered=false;
    /**
     * Static and replaced on each construction; it is non-null whenever an instance exists,
     * because getInstance rejects a null argument.
     */
    private static KMSDebug logger = null;
    private static PropertyResource resources;
    private static AlgorithmPolicy instance = null;

    /**
     * Holds the trimmed, lowercased names accepted in filtered mode; getAllowed hands out this
     * same shared object.
     */
    public final static Vector allowed = new Vector(20,20);

    public static final byte[] emptyBytesFirst = new byte[] {};
    public static final byte[] emptyBytesSecond = new byte[] {};
    public static final byte[] emptyBytesThird = new byte[] {};

    //This value comes from the OEM setting
    private String oemValue = null;
    private String pendingValue = null;
    
    /**
     * A name's position in this array is the code that the mask checks for it.
     */
    private static final String[] algorithmNames;
    
    /**
     * isAllowed accepts only entries equal to codeOne, so any other value, such as codeTwo, counts
     * as refused.
     */
    private static final int codeZero = 0;
    private static final int codeOne = 1;
    private static final int codeTwo = 2;
    private static final int maskByte = 255;

    /**
     * Allows codes 0 to 5. In filtered mode, listed codes are switched on in this array itself, so
     * 0 to 5 stay allowed as well.
     */
    private static byte[] activeMask = {codeOne, codeOne, codeOne, codeOne,
        codeOne, codeOne, codeZero, codeZero, codeZero, codeZero, codeZero,
        codeZero, codeZero, codeZero, codeZero};

    /**
     * Allows only code 0.
     */
    public static final byte[] restrictedMask = {codeOne, codeZero, codeZero,
        codeZero, codeZero, codeZero, codeZero, codeZero, codeZero,
        codeZero, codeZero, codeZero, codeZero, codeZero, codeZero};

    /**
     * All 15 codes allowed; isAllowed and isPermissive detect this mode by reference, not by
     * contents.
     */
    public static final byte[] permissiveMask = {codeOne, codeOne, codeOne,
        codeOne, codeOne, codeOne, codeOne, codeOne, codeOne, codeOne,
        codeOne, codeOne, codeOne, codeOne, codeOne};

    private static final String[] stringTable;

    /**
     * Private constructors keep creation inside getInstance.
     */
    private AlgorithmPolicy() {}

    private AlgorithmPolicy(KMSDebug debug) {

        logger = debug;
        if (initCount == 0) {
            initCount++;
            oemValue = resources.getOemString(stringTable[3]);
            // Matching ignores case.
            if (oemValue.equalsIgnoreCase(stringTable[1])) {
                activeMask = restrictedMask;
            }else if (oemValue.equalsIgnoreCase(stringTable[7])) {
                activeMask = permissiveMask;
            }else if (!oemValue.equalsIgnoreCase(stringTable[1])) {
                AlgorithmPolicy.filtered = true;
                // This is the only case that requires special processing
                String[] allowedAlgorithms = oemValue.split("");
                // Each name is trimmed and lowercased so that allowed holds one normalized
                // spelling.
                for (int x=0; x<allowedAlgorithms.length; x++) {
                    allowedAlgorithms[x] = allowedAlgorithms[x].trim()
                        .toLowerCase();

                    logger.trace(stringTable[4], 
                        stringTable[5], stringTable[2],
                        allowedAlgorithms[x]);
                    logger.trace(stringTable[4],
                        stringTable[5], stringTable[2],
                        allowedAlgorithms[x]);

                    // Unknown names come back as algorithmNames.length, which is 17.
                    Integer index = indexOfAlgorithm(allowedAlgorithms[x]);

                    logger.trace(stringTable[4],
                        stringTable[5], stringTable[0],
                        index.toString());

                    // Only positions below 15 fit the mask. Unknown names (17) and known names at
                    // positions 15 and 16 are logged and skipped. For example, a name at position
                    // 3 sets activeMask[3] to 1 and is appended to allowed.
                    if (index.intValue() < activeMask.length) {
                        activeMask[index.intValue()] = codeOne;
                        allowed.add(allowedAlgorithms[x]);
                    } else {
                        logger.trace(stringTable[4],
                            stringTable[5], stringTable[2], 
                            stringTable[6] + allowedAlgorithms[x]);
                    }
                }
            }
        }
    }

    /**
     * Linear, case-insensitive search in which the first match wins; when nothing matches, it
     * returns one past the last index.
     */
    private Integer indexOfAlgorithm(String alg) {
        logger.entry(stringTable[4], stringTable[5], 
            stringTable[9]);

        for (int i=0; i<algorithmNames.length; i++) {
            if (alg.equalsIgnoreCase(algorithmNames[i])) {
                Integer retVal = new Integer(i);
                logger.trace(stringTable[4],
                    stringTable[5], stringTable[9], 
                    stringTable[8] + retVal.toString());
                logger.exit(stringTable[4], stringTable[5],
                    stringTable[9]);
                return retVal;
            }
        }
        Integer retVal = new Integer(algorithmNames.length);
        logger.trace(stringTable[4],
            stringTable[5], stringTable[9], 
            stringTable[8] + retVal.toString());
        logger.exit(stringTable[4], stringTable[5],
            stringTable[9]);
        return retVal;
    }

    /**
     * Checks if the supplied algorithm code is allowed by the active
     * policy mask.  The name is not consulted.
     */
    public boolean isAllowed(byte code, char[] name) {
        logger.entry(stringTable[4], stringTable[5],
            stringTable[11]);

        // A reference comparison, so only the permissiveMask array itself takes this shortcut.
        if (activeMask == permissiveMask) {
            return true;
        }

        logger.trace(stringTable[4], stringTable[5],
            stringTable[11], stringTable[16] + code);
        // toUnsigned maps bytes to 0 to 255, so (byte) 0x80 is checked as 128 and refused here
        // instead of producing a negative index.
        if (toUnsigned(code) >= activeMask.length) {
            logger.trace(stringTable[4], stringTable[5],
                stringTable[11], stringTable[14] +
                activeMask.length + stringTable[13] +
                toUnsigned(code));
            logger.trace(stringTable[4], stringTable[5],
                stringTable[11], stringTable[12]);
            logger.exit(stringTable[4], stringTable[5], 
                stringTable[11]);
            return false;
        }
        if (activeMask[toUnsigned(code)] == (byte) codeOne) {
            logger.trace(stringTable[4], stringTable[5],
                stringTable[11], stringTable[17]);
            logger.exit(stringTable[4], stringTable[5],
                stringTable[11]);
            return true;
        } else {
            logger.trace(stringTable[4], stringTable[5],
                stringTable[11], stringTable[15]);
            logger.exit(stringTable[4], stringTable[5],
                stringTable[11]);
            return false;
        }
    }

    /**
     * activeMask is static, so this changes the answer for every caller. The filtered flag and
     * allowed are left as they were.
     */
    public void setPermissive() {
        activeMask = permissiveMask;
    }

    /**
     * After this call, only code 0 passes isAllowed.
     */
    public void setRestricted() {
        activeMask = restrictedMask;
    }

    /**
     * A null debug is rejected even after the instance exists. Later calls return the cached
     * instance and ignore their argument.
     */
    public static AlgorithmPolicy getInstance(KMSDebug debug) 
    throws KLMException {
        if (debug == null) {
            throw new KLMException(stringTable[18]);
        }
        if (instance != null) {
            return instance;
        }
        instance = new AlgorithmPolicy(debug);
        return instance;
    }

    /**
     * Example: (byte) -1 gives 255.
     */
    public static int toUnsigned(byte b) {
        return b & 0xFF;
    }

    public Vector getAllowed() {
        return allowed;
    }

    /**
     * Stays false for any other array even if it holds all ones, such as a filtered mask with
     * every code listed.
     */
    public boolean isPermissive() {
        boolean retVal = false;
        if (activeMask == permissiveMask) {
            retVal = true;
        }
        return retVal;
    }

    public boolean isFiltered() {
        boolean retVal = false;
        if (filtered) {
            retVal = true;
        }
        return retVal;
    }

    /**
     * Null gives null and an empty array gives "". Each byte becomes two characters from
     * stringTable[10], high nibble first; for 0xAB, bi is 171, 171/16 = 10 and 171%16 = 11.
     */
    public static String toHexString(byte[] array) {

        if (array == null) {
            return null;
        }
        String digits = stringTable[10];
        StringBuffer sb = new StringBuffer();
        for (int i=0; i < array.length; i++) {
            int bi = array[i] & 0xFF;
            char c1 = digits.charAt(bi / 16);
            char c2 = digits.charAt(bi % 16);
            sb.append(c1);
            sb.append(c2);
        }
        return sb.toString();
    }

    /**
     * Uses a fixed lowercase table, so 0x3C gives "3c". Unlike toHexString, a null array fails at
     * b.length.
     */
    public static String bytesToHex(byte[] b) {
        char hexDigit[] = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        };
        StringBuffer buf = new StringBuffer(b.length * 2);
        for (int j = 0; j < b.length; j++) {
            buf.append(hexDigit[(b[j] & 0xf0) >>> 4]);
            buf.append(hexDigit[b[j] & 0x0f]);
        }
        return buf.toString();
    }

    public static byte[] hexToBytes(String s) throws NumberFormatException {
        byte[] retValue;
        byte tempValue = 0;
        int index = 0, length = s.length();
        // An odd-length string starts with a low nibble
        boolean highNibble = true;
        if (length % 2 == 1) {
            highNibble = false;
        }
        // An odd length rounds up. For "ABC", the first pass takes the low-nibble branch and
        // stores 0x0A, then "BC" gives 0xBC, so the result is {0x0A, (byte) 0xBC}.
        retValue = new byte[(length + 1) / 2];
        for (int i = 0; i < length; i++) {
            char c = s.charAt(i);
            byte charValue = 0;
            if (c >= '0' && c <= '9') {
                charValue = (byte) (c - '0');
            } else if (c >= 'A' && c <= 'F') {
                charValue = (byte) (c - 'A' + 10);
            } else if (c >= 'a' && c <= 'f') {
                charValue = (byte) (c - 'a' + 10);
            } else {
                // Any character outside 0-9, A-F and a-f ends the parse, and the bytes parsed so
                // far are discarded.
                throw new NumberFormatException(stringTable[19] 
                    + c + stringTable[20]);
            }
            if (highNibble) {
                // Assigning here, not adding, clears the previous byte's value before the pair is
                // built.
                tempValue = (byte) (charValue << 4);
            } else {
                tempValue += charValue;
                retValue[index++] = tempValue;
            }
            highNibble = !(highNibble);
        }
        return retValue;
    }

    static {
        // Order matters: stringTable must be assigned before resources reads entry 21 and before
        // names[16] reads entry 7.
        String[] holder = new String[22];
        holder[0] = xorToString(xorToChars(""));
        holder[1] = xorToString(xorToChars(""));
        holder[2] = xorToString(xorToChars(""));
        holder[3] = xorToString(xorToChars(""));
        holder[4] = xorToString(xorToChars(""));
        holder[5] = xorToString(xorToChars(""));
        holder[6] = xorToString(xorToChars(""));
        holder[7] = xorToString(xorToChars(""));
        holder[8] = xorToString(xorToChars(""));
        holder[9] = xorToString(xorToChars(""));
        holder[10] = xorToString(xorToChars(""));
        holder[11] = xorToString(xorToChars(""));
        holder[12] = xorToString(xorToChars(""));
        holder[13] = xorToString(xorToChars(""));
        holder[14] = xorToString(xorToChars(""));
        holder[15] = xorToString(xorToChars(""));
        holder[16] = xorToString(xorToChars(""));
        holder[17] = xorToString(xorToChars(""));
        holder[18] = xorToString(xorToChars(""));
        holder[19] = xorToString(xorToChars(""));
        holder[20] = xorToString(xorToChars(""));
        holder[21] = xorToString(xorToChars(""));
        stringTable = holder;

        resources = new PropertyResource(stringTable[21]);

        // names[16] reuses the string that selects permissive mode, so it is a known name whose
        // position, 16, lies beyond the mask.
        String[] names = new String[17];
        names[0] = xorToString(xorToChars(""));
        names[1] = xorToString(xorToChars(""));
        names[2] = xorToString(xorToChars(""));
        names[3] = xorToString(xorToChars(""));
        names[4] = xorToString(xorToChars(""));
        names[5] = xorToString(xorToChars(""));
        names[6] = xorToString(xorToChars(""));
        names[7] = xorToString(xorToChars(""));
        names[8] = xorToString(xorToChars(""));
        names[9] = xorToString(xorToChars(""));
        names[10] = xorToString(xorToChars(""));
        names[11] = xorToString(xorToChars(""));
        names[12] = xorToString(xorToChars(""));
        names[13] = xorToString(xorToChars(""));
        names[14] = xorToString(xorToChars(""));
        names[15] = xorToString(xorToChars(""));
        names[16] = stringTable[7];
        algorithmNames = names;
    }

    // First decoding step for the obfuscated string constants
    private static char[] xorToChars(java.lang.String string) {
        // Only one-character strings are changed here, XORed with 0x76; longer strings pass
        // through untouched to xorToString.
        char[] buffer = string.toCharArray();
        if (buffer.length == 1) {
            buffer[0] ^= 0x76;
        }
        return buffer;
    }

    // Second decoding step: cyclic XOR over all characters
    private static java.lang.String xorToString(char buffer[]) {
        // Each character is XORed with one of five fixed keys chosen by position modulo 5, so the
        // pattern repeats every five characters; position 7 uses 7 % 5 = 2, key 67.
        for (int int6 = 0; int6 < buffer.length; int6++) {
            int key;
            switch (int6 % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 118;
                    break;
            }
            buffer[int6] = (char) (buffer[int6] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new java.lang.String(buffer).intern();
    }
}
