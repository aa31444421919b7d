/*
 * Carries one message string, set once in the constructor and read back through
 * getExchangeEventMsg.
 */
package com.dalbelia.moodbar.model;

public class RepeatNoticeEvent {

    private String mMsg;

    public RepeatNoticeEvent(String msg) {
        mMsg = msg;
    }

    public String getExchangeEventMsg() {
        return mMsg;
    }
}
