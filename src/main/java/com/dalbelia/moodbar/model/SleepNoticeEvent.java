/*
 * Immutable message carrier: getExchangeEventMsg returns the constructor's string unchanged.
 */
package com.dalbelia.moodbar.model;

public class SleepNoticeEvent {
    private String mMsg;

    public SleepNoticeEvent(String msg) {
        mMsg = msg;
    }

    public String getExchangeEventMsg() {
        return mMsg;
    }
}
