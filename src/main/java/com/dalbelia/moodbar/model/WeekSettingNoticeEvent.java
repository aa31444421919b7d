/*
 * Holds one message string, set only by the constructor and read through getExchangeEventMsg.
 */
package com.dalbelia.moodbar.model;

public class WeekSettingNoticeEvent {
    private String mMsg;


    public WeekSettingNoticeEvent(String exchangeEventMsg) {
        mMsg = exchangeEventMsg;
    }


    public String getExchangeEventMsg() {
        return mMsg;
    }

}
