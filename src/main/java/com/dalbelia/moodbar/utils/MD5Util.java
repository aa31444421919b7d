/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex digits.
 */
package com.dalbelia.moodbar.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    public static String md5Hex(String src) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(src.getBytes());
            byte[] bs = md.digest();
            // Signum 1 reads the digest as unsigned but drops leading zeros: a digest starting
            // 0x0a gives 31 digits, and the loop pads it back to 32.
            String newStr = new BigInteger(1, bs).toString(16);
            // 左侧补0到32位
            while (newStr.length() < 32) {
                newStr = "0" + newStr;
            }
            return newStr;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有md5这个算法！");
        }
    }
}
