/*
 * Wraps one message string, fixed when the event is built, that getExchangeEventMsg returns
 * unchanged.
 */
package com.dalbelia.moodbar.model;

/**
 * 通知事件，携带一条消息
 */
public class TodoNoticeEvent {
    private String mMsg;

    public TodoNoticeEvent(String s) {
        mMsg = s;
    }

    public String getExchangeEventMsg() {
        return mMsg;
    }


}
