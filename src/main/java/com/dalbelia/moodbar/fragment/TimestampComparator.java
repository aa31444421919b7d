/*
 * Orders numeric strings by their long value, so "9" precedes "10".
 */
package com.dalbelia.moodbar.fragment;

import java.util.Comparator;

class TimestampComparator implements Comparator<String> {
    @Override
    public int compare(String s1, String s2) {
        return Long.compare(Long.parseLong(s1), Long.parseLong(s2));
    }
}
