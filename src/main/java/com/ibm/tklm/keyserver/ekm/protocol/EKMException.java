/*
 * Checked exception that carries a message plus either a status code (with optional sub-code,
 * detail and extra text) or an offset with category and severity. Each constructor sets only its
 * own fields, so the getters return null or 0 for any field that constructor leaves out.
 */
package com.ibm.tklm.keyserver.ekm.protocol;

public class EKMException extends Exception {

    /**
     * Byte constants; several names share a value (5, 11 and 17 each appear twice), so comparing a
     * code against them cannot tell those pairs apart.
     */
    public static final byte CODE_0 = 0;
    public static final byte CODE_1 = 1;
    public static final byte CODE_4 = 4;
    public static final byte CODE_5_A = 5;
    public static final byte CODE_7 = 7;
    public static final byte CODE_9 = 9;
    public static final byte CODE_11_A = 11;
    public static final byte CODE_14 = 14;
    public static final byte CODE_17_A = 17;
    public static final byte CODE_24 = 24;
    public static final byte CODE_5_B = 5;
    public static final byte CODE_11_B = 11;
    public static final byte CODE_48 = 48;
    public static final byte CODE_16 = 16;
    public static final byte CODE_17_B = 17;
    public static final byte CODE_64 = 64;
    public static final byte CODE_112 = 112;
    public static final byte CODE_113 = 113;
    public static final byte CODE_114 = 114;
    public static final byte CODE_115 = 115;
    public static final byte CODE_116 = 116;
    public static final byte CODE_117 = 117;
    public static final byte CODE_118 = 118;
    public static final byte CODE_119 = 119;
    public static final byte CODE_120 = 120;
    public static final byte CODE_121 = 121;
    public static final byte CODE_122 = 122;
    public static final byte CODE_123 = 123;
    public static final byte CODE_124 = 124;
    public static final byte CODE_125 = 125;
    public static final byte CODE_126 = 126;
    public static final byte CODE_127 = 127;
    public static final byte CODE_80 = 80;
    public static final byte CODE_81 = 81;
    public static final byte CODE_82 = 82;
    public static final byte CODE_83 = 83;
    public static final byte CODE_84 = 84;
    public static final byte CODE_85 = 85;
    public static final byte CODE_86 = 86;
    public static final byte CODE_87 = 87;
    public static final byte CODE_88 = 88;
    public static final byte CODE_89 = 89;
    public static final byte CODE_90 = 90;
    public static final byte CODE_91 = 91;
    public static final byte CODE_92 = 92;
    public static final byte CODE_93 = 93;
    /**
     * Declared int rather than byte, so passing it to a constructor's byte parameter needs a cast,
     * because method arguments get no constant narrowing.
     */
    public static final int CODE_99 = 99;
    /**
     * Fixed so serialized instances stay readable across compatible changes to the class.
     */
    private static final long serialVersionUID = -7543019920530793105L;
    private String message;
    private byte code;
    private int subCode;
    private int offset;
    private byte category;
    private byte severity;
    private String detail;
    private String extra;

    /**
     * The implicit super() leaves Throwable's own message null; the text lives only in the message
     * field and is exposed through the getMessage override.
     */
    public EKMException(String message, byte code) {
        this.message = message;
        this.code = code;
    }

    public EKMException(String message, String detail, String extra, byte code) {
        this.message = message;
        this.detail = detail;
        this.extra = extra;
        this.code = code;
    }

    /**
     * The other constructors leave subCode at 0, so a sub-code of 0 cannot be told apart from one
     * never set.
     */
    public EKMException(String message, byte code, int subCode) {
        this.message = message;
        this.code = code;
        this.subCode = subCode;
    }

    /**
     * This form and the next never set code, so getCode returns 0 for them, the same value as
     * CODE_0.
     */
    public EKMException(String message, String detail, String extra, int offset, byte category, byte severity) {
        this.message = message;
        this.detail = detail;
        this.extra = extra;
        this.offset = offset;
        this.category = category;
        this.severity = severity;
    }

    public EKMException(String message, int offset, byte category, byte severity) {
        this.message = message;
        this.offset = offset;
        this.category = category;
        this.severity = severity;
    }

    /**
     * Overrides Throwable so that getLocalizedMessage and toString, which both go through
     * getMessage, show the stored text.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public String getDetail() {
        return detail;
    }

    public byte getCode() {
        return code;
    }

    public int getSubCode() {
        return subCode;
    }

    public int getOffset() {
        return offset;
    }

    public byte getCategory() {
        return category;
    }

    public byte getSeverity() {
        return severity;
    }

    public String getExtra() {
        return extra;
    }

}
