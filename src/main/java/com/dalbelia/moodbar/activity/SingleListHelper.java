/*
 * Returns a read-only one-element list; a null argument throws NullPointerException from the
 * element check.
 */
package com.dalbelia.moodbar.activity;

import java.util.List;

public abstract class SingleListHelper {
    public static List singletonList(Object o) {
        return ImmutableListUtil.unmodifiableListOf(new Object[]{o});
    }
}
