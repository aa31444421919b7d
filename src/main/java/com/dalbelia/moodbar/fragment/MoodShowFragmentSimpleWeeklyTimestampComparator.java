/*
 * Compares strings as long numbers, so "10" follows "9" instead of preceding it as in string
 * order; a null or non-numeric string throws NumberFormatException.
 */
package com.dalbelia.moodbar.fragment;

import java.util.Comparator;

class MoodShowFragmentSimpleWeeklyTimestampComparator implements Comparator<String> {
    final MoodShowFragmentSimpleWeeklyDragUpdater parent;

    public MoodShowFragmentSimpleWeeklyTimestampComparator(MoodShowFragmentSimpleWeeklyDragUpdater parent) {
        this.parent = parent;
    }

    @Override
    public int compare(String first, String second) {
        return Long.compare(Long.parseLong(first), Long.parseLong(second));
    }
}
