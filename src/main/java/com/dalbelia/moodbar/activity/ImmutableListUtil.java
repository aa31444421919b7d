/*
 * Copies an array into a new list, throws NullPointerException on a null array or any null
 * element, and returns the copy wrapped as read-only so callers cannot add, remove or replace
 * items.
 */
package com.dalbelia.moodbar.activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class ImmutableListUtil {
    public static List unmodifiableListOf(Object[] source) {
        ArrayList list = new ArrayList<>(source.length);

        for (Object o : source) {
            Objects.requireNonNull(o);
            list.add(o);
        }

        return Collections.unmodifiableList(list);
    }
}
