/*
 * Orders strings by the long value they parse to, so "9" sorts before "10"; a null or non-numeric
 * string makes Long.parseLong throw NumberFormatException.
 */
package com.dalbelia.moodbar.fragment;

import java.util.Comparator;

class MoodShowFragmentSimpleMonthlyTimestampComparator implements Comparator<String> {
    final TodoMoveRunnable parent;

    public MoodShowFragmentSimpleMonthlyTimestampComparator(TodoMoveRunnable parent) {
        this.parent = parent;
    }

    @Override
    public int compare(String first, String second) {
        return Long.compare(Long.parseLong(first), Long.parseLong(second));
    }
}
