/*
 * Holds one mutable static int, shared process-wide, starting at zero.
 */
package com.dalbelia.moodbar.utils;

public class Constants {

    public static int value;

}
