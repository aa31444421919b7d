/*
 * Immutable message carrier: getExchangeEventMsg returns the constructor's string unchanged.
 */
package com.dalbelia.moodbar.model;

public class ScheduleNoticeEvent {
    private String mMsg;

    public ScheduleNoticeEvent(String msg) {
        mMsg = msg;
    }

    public String getExchangeEventMsg() {
        return mMsg;
    }
}
