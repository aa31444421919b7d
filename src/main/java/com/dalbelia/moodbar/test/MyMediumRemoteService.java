/*
 * Gives the collection widget host a MyMediumRemoteViewsFactory, built from the application
 * context and the binding intent, to supply rows.
 */
package com.dalbelia.moodbar.test;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * 小部件列表的数据服务
 */
public class MyMediumRemoteService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new MyMediumRemoteViewsFactory(this.getApplicationContext(), intent);
    }
}
