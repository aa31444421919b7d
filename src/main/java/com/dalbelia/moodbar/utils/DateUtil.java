/*
 * An empty class body; it declares no members of its own.
 */
package com.dalbelia.moodbar.utils;

public class DateUtil {
}
