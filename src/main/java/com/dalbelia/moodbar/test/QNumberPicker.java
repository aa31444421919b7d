/*
 * A NumberPicker with an enlarged text field. Each overridden addView overload performs the normal
 * add and then passes the new child to updateView. updateView resizes the child only if it is an
 * EditText. This reaches the picker's input field because NumberPicker adds its internal children
 * while its own constructor runs.
 */
package com.dalbelia.moodbar.test;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

public class QNumberPicker extends NumberPicker {
    public QNumberPicker(Context context) {
        super(context);
    }

    public QNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child) {
        // The child is attached first and then resized; for a child that is not an EditText,
        // updateView does nothing.
        super.addView(child);
        updateView(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        updateView(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        updateView(child);
    }

    /**
     * 检测子view 是否属于 EditText 类型，是则修改为自定义的字体大小
     */
    public void updateView(View view) {
        // The one-argument setTextSize uses sp, so 40 scales with the system font setting.
        if (view instanceof EditText) {
            ((EditText) view).setTextSize(40);
        }
    }
}
