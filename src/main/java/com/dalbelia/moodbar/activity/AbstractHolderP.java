/*
 * Declares an abstract class whose only member is an empty public no-argument constructor.
 */
package com.dalbelia.moodbar.activity;

public abstract class AbstractHolderP {
    public AbstractHolderP() {
    }
}
