/*
 * Carries a single message string fixed at construction; it has no setter and no other state.
 */
package com.dalbelia.moodbar.model;

public class WidgetAdEvent {
    private String mMsg;

    public WidgetAdEvent(String exchangeEventMsg) {
        mMsg = exchangeEventMsg;
    }

    public String getExchangeEventMsg() {
        return mMsg;
    }

}
