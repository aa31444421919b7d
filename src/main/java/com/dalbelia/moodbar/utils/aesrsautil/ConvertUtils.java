/*
 * Converts between hex strings, byte arrays and text. hexToString and stringToHex pair a named
 * charset with hexToBytes and bytesToHex, and the UTF-8 wrappers turn the checked charset
 * exception into IllegalStateException. A null input passes through as null at every level.
 */
package com.dalbelia.moodbar.utils.aesrsautil;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

public abstract class ConvertUtils {
    public static final DecimalFormat WHOLE_NUMBER_FORMAT = new DecimalFormat("####");

    public static byte[] hexToBytes(String hexString) {
        if (hexString == null) {
            return null;
        }
        // Integer division halves the length, so an odd trailing character is ignored; for example
        // "abc" yields the single byte 0xab.
        byte[] toReturn = new byte[hexString.length() / 2];
        for (int i = 0; i < toReturn.length; i++) {
            // Each pair is parsed as a base-16 int from 0 to 255 and narrowed to a byte, so "ff"
            // becomes -1; non-hex characters make parseInt throw NumberFormatException.
            toReturn[i] = (byte) Integer.parseInt(hexString.substring(i * 2, (i + 1) * 2), 16);
        }
        return toReturn;
    }

    public static String hexToUtf8(String hexString) {
        try {
            return hexToString(hexString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("UTF-8 encoding is not supported by JVM");
        }
    }

    public static String hexToString(String hexString, String encoding) throws UnsupportedEncodingException {
        if (hexString != null) {
            byte[] bytes = hexToBytes(hexString);
            return new String(bytes, encoding);
        } else {
            return null;
        }
    }

    public static String utf8ToHex(String string) {
        try {
            return stringToHex(string, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("UTF-8 encoding is not supported by JVM");
        }
    }

    public static String stringToHex(String string, String encoding) throws UnsupportedEncodingException {
        if (string != null) {
            return bytesToHex(string.getBytes(encoding));
        } else {
            return null;
        }
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff maps a negative byte into 0..255, so -1 becomes 255 and prints as
            // "ff".
            int value = bytes[i] & 0xff;
            // Values under 16 get a leading zero so every byte yields exactly two lowercase
            // digits, for example 10 becomes "0a".
            if (value < 16) {
                buffer.append("0");
            }
            buffer.append(Integer.toString(value, 16));
        }
        return buffer.toString();
    }

}
