package com.dalbelia.moodbar.activity;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Base for the secondary screens: a swipe to the right closes the screen. With swipeAnyWhere the
 * swipe may start anywhere on the screen, otherwise only at its left edge.
 */
public class SwipeActivity extends BaseActivity {
    private boolean swipeAnyWhere = false;
    private float downX;
    private float downY;
    private boolean tracking = false;

    public void setSwipeAnyWhere(boolean swipeAnyWhere) {
        this.swipeAnyWhere = swipeAnyWhere;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float edge = 24 * getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                tracking = swipeAnyWhere || downX < edge;
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getRawX() - downX;
                float dy = Math.abs(ev.getRawY() - downY);
                // A mostly horizontal move to the right over a third of the width closes the screen;
                // a screen may turn swiping off during the move (dragging a sticker).
                if (tracking && (swipeAnyWhere || downX < edge) && dx > getWindow().getDecorView().getWidth() / 3f && dx > 2 * dy
                        && dx > ViewConfiguration.get(this).getScaledTouchSlop()) {
                    tracking = false;
                    finish();
                    return true;
                }
                tracking = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
