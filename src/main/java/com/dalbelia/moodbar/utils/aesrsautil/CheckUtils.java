/*
 * Checks that an argument is present. It throws IllegalArgumentException, with the caller's
 * message followed by " must be specified", when the argument is null, a blank string, an empty
 * array, an empty collection or an empty map.
 */
package com.dalbelia.moodbar.utils.aesrsautil;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class CheckUtils {
    public static void requireNonEmpty(Object o, String message) {
        if (o == null) {
            throw new IllegalArgumentException(message + " must be specified");
        }

        // trim() makes a whitespace-only string such as "  " count as empty.
        if (o instanceof String && o.toString().trim().length() == 0) {
            throw new IllegalArgumentException(message + " must be specified");
        }

        if (o.getClass().isArray() && Array.getLength(o) == 0) {
            throw new IllegalArgumentException(message + " must be specified");
        }

        if (o instanceof Collection && ((Collection)o).isEmpty()) {
            throw new IllegalArgumentException(message + " must be specified");
        }

        if (o instanceof Map && ((Map)o).isEmpty()) {
            throw new IllegalArgumentException(message + " must be specified");
        }
    }

}
