package com.dalbelia.moodbar.utils;

import java.util.regex.Pattern;

public class RegexUtil {

    /**
     * Local part of letters, digits and . _ % + -, an @, then dot-separated domain labels ending
     * in a top-level domain of at least two letters.
     */
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?(?:\\.[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?)*\\.[A-Za-z]{2,}$");

    /**
     * Returns true when the text is an e-mail address; null gives false.
     */
    public static boolean isEmail(String email) {
        if (email == null) {
            return false;
        }
        return EMAIL.matcher(email.trim()).matches();
    }
}
