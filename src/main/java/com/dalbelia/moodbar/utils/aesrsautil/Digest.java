/*
 * Declares an empty public class with no fields or methods.
 */
package com.dalbelia.moodbar.utils.aesrsautil;

public class Digest {

}
