/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.dalbelia.moodbar.moodactivity;

public abstract class MoodActivityPlaceholderA {
}
