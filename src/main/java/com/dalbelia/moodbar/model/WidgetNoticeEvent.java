/*
 * Wraps one message string, given to the constructor and returned unchanged by its getter.
 */
package com.dalbelia.moodbar.model;

public class WidgetNoticeEvent {
    private String mMsg;


    public WidgetNoticeEvent(String exchangeEventMsg) {
        mMsg = exchangeEventMsg;
    }


    public String getExchangeEventMsg() {
        return mMsg;
    }

}
