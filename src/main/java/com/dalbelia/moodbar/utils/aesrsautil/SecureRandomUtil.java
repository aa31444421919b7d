/*
 * Generates random strings of letters and digits from one shared SecureRandom.
 */
package com.dalbelia.moodbar.utils.aesrsautil;

import java.security.SecureRandom;

public class SecureRandomUtil {
    public static SecureRandom secureRandom = new SecureRandom();

    public static String randomAlphanumeric( int count ) {
        StringBuilder builder = new StringBuilder();
        while ( count-- > 0 ) {
            // Each position is a letter or a digit with equal odds, so each digit has probability
            // 1/20 and each letter 1/104; a count of zero or less returns an empty string.
            if ( secureRandom.nextInt(2) % 2 == 0 ) {
                builder.append( (char) ( ( secureRandom.nextInt(2) % 2 == 0 ? 65 : 97 ) + secureRandom.nextInt(26) ) );
            } else {
                builder.append( Integer.toString( secureRandom.nextInt(10) ) );
            }
        }
        return builder.toString();
    }
}
