/*
 * Detects the soft keyboard opening and closing in an Activity by checking the height of the
 * window's visible display frame on every global layout pass. A drop of more than 200 pixels is
 * reported as shown, and a rise of more than 200 as hidden, each with the size of the change. A
 * callback is registered with setOnSoftKeyBoardChangeListener.
 */
package com.dalbelia.moodbar.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyBoardListener {

    public OnSoftKeyBoardChangeListener changeListener;
    public View decorView;
    public int previousHeight;

    public SoftKeyBoardListener(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int currentHeight = rect.height();
                // The first pass only records a baseline; 0 means no height has been measured yet.
                if (previousHeight == 0) {
                    previousHeight = currentHeight;
                    return;
                }
                if (previousHeight == currentHeight) {
                    return;
                }
                // Example: baseline 1920, the keyboard leaves 1100, so shown(820) fires and the
                // baseline becomes 1100. Changes of 200 or less leave the baseline untouched, so
                // small shifts add up until their total passes 200. The baseline is updated even
                // when no listener is set.
                if (previousHeight - currentHeight > 200) {
                    if (changeListener != null) {
                        changeListener.onSoftKeyboardShown(previousHeight - currentHeight);
                    }
                    previousHeight = currentHeight;
                    return;
                }
                if (currentHeight - previousHeight > 200) {
                    if (changeListener != null) {
                        changeListener.onSoftKeyboardHidden(currentHeight - previousHeight);
                    }
                    previousHeight = currentHeight;
                    return;
                }
            }
        });
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener listener) {
        this.changeListener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void onSoftKeyboardShown(int height);

        void onSoftKeyboardHidden(int height);
    }
}
