/*
 * Declares an abstract class with no members of its own, so it can only be used through a
 * subclass.
 */
package com.dalbelia.moodbar.activity;

public abstract class AbstractHolderF {
}
