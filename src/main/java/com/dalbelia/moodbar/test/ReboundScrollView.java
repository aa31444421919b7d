package com.dalbelia.moodbar.test;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView with an over-scroll rebound: pulling down at the top, or up at the bottom,
 * moves the content by half the finger travel, and on release it slides back. When the slide
 * back ends the listener hears which edge was pulled. setScroll(false) turns off both the rebound
 * and normal scrolling, e.g. while a row inside is being dragged.
 */
public class ReboundScrollView extends NestedScrollView {

    public interface OnReboundEndListener {
        /** The content was pulled down at the top and has slid back. */
        void onReboundTopComplete();

        /** The content was pulled up at the bottom and has slid back. */
        void onReboundBottomComplete();
    }

    private static final float DAMPING = 0.5f;
    private static final long REBOUND_DURATION = 300;

    private final int touchSlop;
    private boolean canScroll = true;
    private OnReboundEndListener onReboundEndListener;

    private float downX;
    private float downY;
    /** y at which the current pull started; pullingTop/pullingBottom say which edge. */
    private float pullStartY;
    private boolean pullingTop;
    private boolean pullingBottom;

    public ReboundScrollView(@NonNull Context context) {
        this(context, null);
    }

    public ReboundScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReboundScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Allows or blocks scrolling and the rebound; allowed by default.
     */
    public void setScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setOnReboundEndListener(OnReboundEndListener listener) {
        this.onReboundEndListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pullingTop = false;
                pullingBottom = false;
                content.animate().cancel();
                content.setTranslationY(0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isPulling()) {
                    if (canScroll && startPull(ev)) {
                        // Children and the normal scroll stop here; the rest of the gesture moves
                        // the content only.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                    break;
                }
                float offset = (ev.getY() - pullStartY) * DAMPING;
                content.setTranslationY(pullingTop ? Math.max(0, offset) : Math.min(0, offset));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isPulling()) {
                    rebound(content, pullingTop);
                    pullingTop = false;
                    pullingBottom = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        return canScroll && super.onStartNestedScroll(child, target, axes, type);
    }

    private boolean isPulling() {
        return pullingTop || pullingBottom;
    }

    /**
     * Starts a pull once the finger has moved mostly vertically past the touch slop, towards an
     * edge the content cannot scroll past.
     */
    private boolean startPull(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        if (dy > 0 && !canScrollVertically(-1)) {
            pullingTop = true;
        } else if (dy < 0 && !canScrollVertically(1)) {
            pullingBottom = true;
        } else {
            return false;
        }
        pullStartY = ev.getY();
        return true;
    }

    /**
     * Slides the content back. A pull that was moved back to nothing before release is not
     * reported.
     */
    private void rebound(View content, final boolean top) {
        if (content.getTranslationY() == 0) {
            return;
        }
        content.animate()
                .translationY(0)
                .setDuration(REBOUND_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        notifyReboundEnd(top);
                    }
                })
                .start();
    }

    private void notifyReboundEnd(boolean top) {
        if (onReboundEndListener == null) {
            return;
        }
        if (top) {
            onReboundEndListener.onReboundTopComplete();
        } else {
            onReboundEndListener.onReboundBottomComplete();
        }
    }
}
