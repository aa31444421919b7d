/*
 * Abstract holder for five nested annotation types, none of which declares any elements.
 */
package com.dalbelia.moodbar.utils;

public abstract class AllResponseCode {
    public @interface LoginResponseCode {
    }

    public @interface GetTodayFeedResponseCode {
    }

    public @interface GetResResponseCode {
    }

    public @interface IsMemberCode {
    }

    public @interface InAppPurchaseCode {
    }
}
