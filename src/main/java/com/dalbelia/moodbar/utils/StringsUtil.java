/*
 * Declares an empty class with no fields or methods.
 */
package com.dalbelia.moodbar.utils;

public class StringsUtil {
}
