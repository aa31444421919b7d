/*
 * Wraps the SharedPreferences file "user_msg_set" behind a singleton and reads and writes int
 * values in it. The file is opened on first access through ProjectApplication.getAppContext().
 */
package com.dalbelia.moodbar.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UserMsgSetting {

    public static UserMsgSetting getInstance() {
        return getOrRecreateInstance(false);
    }

    public static UserMsgSetting getOrRecreateInstance(boolean needRecreate) {
        synchronized (UserMsgSetting.class) {
            // Passing true replaces any existing instance; the new object opens the preferences
            // again on first use.
            if (instance == null || needRecreate) {
                instance = new UserMsgSetting();
            }
            return instance;
        }
    }

    public int getInt2(String key, int defValue) {
        SharedPreferences pref = getPreferences();
        return pref.getInt(key, defValue);
    }

    public SharedPreferences.Editor getEditor() {
        SharedPreferences prefs = getPreferences();
        return prefs.edit();
    }

    public SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = ProjectApplication.getAppContext().getSharedPreferences("user_msg_set",
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        }
        return preferences;
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor edit = getEditor();
        edit.putInt(key, value);
        // commit, unlike apply, writes synchronously, so the value has been written by the time
        // putInt returns.
        edit.commit();
    }

    public static UserMsgSetting instance;
    public SharedPreferences preferences;
    public String prefsName;

    public UserMsgSetting() {
        this.prefsName = "UserMsgSetting";
    }

}
