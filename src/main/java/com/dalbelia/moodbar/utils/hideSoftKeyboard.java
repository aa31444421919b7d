/*
 * Declares an empty class implementing SoftKeyboard, which declares no methods.
 */
package com.dalbelia.moodbar.utils;

public class hideSoftKeyboard implements SoftKeyboard {
}
