/*
 * Holds one message string, set at construction and read back through getExchangeEventMsg.
 */
package com.dalbelia.moodbar.model;

public class MoodNoticeEvent {
    private String mMsg;

    public MoodNoticeEvent(String msg) {
        this.mMsg = msg;
    }

    public String getExchangeEventMsg() {
        return mMsg;
    }
}
