/*
 * Gives the collection widget host a MyLargeRemoteViewsFactoryFOUR, built from the application
 * context and the binding intent, to supply rows.
 */
package com.dalbelia.moodbar.test;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * 大号小部件列表的数据服务
 */
public class MyLargeRemoteServiceFOUR extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new MyLargeRemoteViewsFactoryFOUR(this.getApplicationContext(), intent);
    }
}
