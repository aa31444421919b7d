/*
 * Holds only an eagerly created shared instance and has no other members.
 */
package com.dalbelia.moodbar.utils;

import android.annotation.TargetApi;

@TargetApi(9)
public class SPUtils {

    public static SPUtils instance = new SPUtils();
}
