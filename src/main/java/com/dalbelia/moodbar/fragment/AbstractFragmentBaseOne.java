/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.dalbelia.moodbar.fragment;

public abstract class AbstractFragmentBaseOne {
}
