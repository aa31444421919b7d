/*
 * Signs a sorted map by joining its values into one string and passing that string to RSA.sign.
 * TreeMap iteration runs in ascending key order, so the same entries always produce the same text.
 */
package com.dalbelia.moodbar.utils.aesrsautil;

import com.alibaba.fastjson.TypeReference;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public class EncryUtil {

    public static String signParams( TreeMap params, String privateKey ) {
        StringBuffer sb = new StringBuffer();
        // Only values are appended, with no keys or separators; for example {a=1, b=23} yields
        // "123".
        for ( Map.Entry param : (Set<Map.Entry>) params.entrySet() ) {
            sb.append( param.getValue() );
        }
        String txt = sb.toString();

        // A null or empty key returns an empty signature without calling RSA.sign.
        if ( StringUtils.isNotEmpty( privateKey ) ) {
            String sign = RSA.sign( txt, privateKey );
            return sign;
        } else {
            return "";
        }

    }

    static class StringTreeMapType extends TypeReference<TreeMap<String, String>> {}
}
