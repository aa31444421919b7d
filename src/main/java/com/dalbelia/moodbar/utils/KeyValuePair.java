package com.dalbelia.moodbar.utils;

/**
 * A key and a value, both strings. Used for form fields sent by NetworkUtil.postFormAsync and for
 * the label/value rows shown by ListAdapter.
 */
public class KeyValuePair {
    public String key;
    public String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
