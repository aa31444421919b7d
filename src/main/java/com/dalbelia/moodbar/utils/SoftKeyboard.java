/*
 * Declares an empty interface with no methods; hideSoftKeyboard implements it.
 */
package com.dalbelia.moodbar.utils;

public interface SoftKeyboard {
}
