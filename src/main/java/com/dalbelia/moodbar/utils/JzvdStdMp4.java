/*
 * Video player view that extends the library's standard player. Its only addition is a log line on
 * each click, written before the parent's click handling runs.
 */
package com.dalbelia.moodbar.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.jzvd.JzvdStd;

public class JzvdStdMp4 extends JzvdStd {

    public JzvdStdMp4(Context context) {
        super(context);
    }

    public JzvdStdMp4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        Log.i("JZVD", "点击播放mp4");
        super.onClick(v);
    }
}
