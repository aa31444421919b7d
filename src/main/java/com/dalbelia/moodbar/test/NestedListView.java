/*
 * A ListView that measures itself to the full height of all its rows, so it can show every item
 * inside a scrolling parent.
 */
package com.dalbelia.moodbar.test;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 重写ListView，使其不能滑动
 */
public class NestedListView extends ListView {
    public NestedListView(Context context,
                          AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        // Shifting by 2 keeps the size clear of the MeasureSpec mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
