/*
 * Stacks its children vertically and pages between them with drag, fling and half-page snapping.
 * onMeasure records childCount, and onLayout places the children back to back and derives the
 * scroll bounds and page height. Touch handling is split three ways. dispatchTouchEvent lets the
 * parent take horizontal gestures. onInterceptTouchEvent takes the gesture once vertical travel
 * passes touchSlop. onTouchEvent scrolls while the finger moves and, on release, starts a Scroller
 * animation that computeScroll plays frame by frame. currentPage is 1-based, and page n rests at
 * scrollY childHeight*(n-1).
 */
package com.dalbelia.moodbar.section;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.core.view.ViewConfigurationCompat;

public class VerticalViewPager extends ViewGroup {
    public VelocityTracker velocityTracker;
    public int downY;
    public int downX;
    public int activePointerId;
    public Scroller scroller;
    public float initialRawY;
    public float lastRawY;
    public float lastY;
    public int childCount;
    /**
     * One-based page index; it is changed only when a release starts a scroll to a neighbouring
     * page.
     */
    public int currentPage=1;
    public float yVelocity;
    public int topBound;
    public int bottomBound;
    /**
     * Height of the first child, used as the page height for every snap target.
     */
    public int childHeight;
    /**
     * Release speed, in pixels per second, above which a release counts as a fling rather than a
     * half-page snap.
     */
    public int minFlingVelocity=2500;
    public int touchSlop;
    public boolean isDraggingDown;
    public final int maxFlingVelocity;

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        // Paging slop scaled to screen density; vertical travel beyond it makes
        // onInterceptTouchEvent claim the gesture.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        maxFlingVelocity = ViewConfiguration.getMaximumFlingVelocity();
    }




    /**
     * Obtains a tracker lazily on the first event of a gesture and feeds it every event that
     * onTouchEvent receives.
     */
    public final void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    public final void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            // Recycling returns the tracker to the platform pool. Nulling the field makes the next
            // gesture obtain a fresh one.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                //禁止父容器拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                //记录按下时的X和Y坐标
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                //获取当前触摸点坐标
                int curX = (int) ev.getX();
                int curY = (int) ev.getY();
                //求出触摸点手指在X和Y方向移动的位移量
                int diffX = curX - downX;
                int diffY = curY - downY;
                // Strict comparison, so equal travel counts as vertical. For example, diffX 30 and
                // diffY 10 hands interception back to the parent, such as a horizontal pager.
                if (Math.abs(diffY) < Math.abs(diffX)) {
                    //水平位移大于竖直位移：允许父容器拦截事件
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    //竖直滑动：禁止父容器拦截，由本控件处理
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;

        }
        //交给父类继续分发
        return super.dispatchTouchEvent(ev);
    }




    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Pointer id later used to read the vertical velocity in onTouchEvent.
                activePointerId = ev.getPointerId(0);
                // Raw screen Y is used because this view's own scrolling would shift view-relative
                // coordinates during the drag.
                initialRawY = ev.getRawY();
                lastY = initialRawY;
                break;
            case MotionEvent.ACTION_MOVE:
                lastRawY = ev.getRawY();
                float diff = Math.abs(lastRawY - initialRawY);
                // Keeps lastY current so that the first move handled by onTouchEvent scrolls only
                // by the travel since this point.
                lastY = lastRawY;
                // Returning true sends the rest of the gesture to onTouchEvent and cancels it for
                // the child that had it.
                if (diff > touchSlop)
                    return true;
                else
                    break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        // Positions are recomputed on every layout pass that has children; children are laid out
        // back to back, each starting at the total height of those above it.
        if (getChildCount() > 0) {
            // Iterates over the childCount recorded in onMeasure, so measure must run before
            // layout.
            for (int i = 0; i < childCount; i++) {
                final View child = getChildAt(i);
                if (i == 0) {
                    child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
                } else {
                    child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
                }
                top += child.getMeasuredHeight();
            }

            topBound = getChildAt(0).getTop();
            // Bounds span from the top of the first child to the bottom of the last and limit
            // scrolling; layout is skipped when there are no children.
            bottomBound = getChildAt(getChildCount() - 1).getBottom();
            // Every page is assumed to be this tall when snap targets are computed.
            childHeight = getChildAt(0).getMeasuredHeight();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets this view's own size from the specs. Each child is then measured against the
        // same specs, so it may be as tall as the pager.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackVelocity(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                //速度
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                yVelocity = velocityTracker.getYVelocity(activePointerId);
                lastRawY = event.getRawY();
                //移动
                int offset = (int) (lastY - lastRawY);
                int targetY = getScrollY() + offset;
                // Pins to the top edge instead of scrolling past the first child.
                if (targetY < topBound) {
                    scrollTo(0, topBound);
                    return true;
                }
                // Keeps the last child's bottom at or above this view's bottom. For example,
                // bottomBound 3000 and height 1000 give a maximum scrollY of 2000.
                if (getScrollY() + getHeight() + offset > bottomBound) {
                    scrollTo(0, bottomBound - getHeight());
                    return true;
                }
                scrollBy(0, offset);
                // Compares with where the gesture started, not with the previous move, so
                // direction reflects the whole drag; no travel counts as down.
                if (initialRawY<=lastRawY){
                    isDraggingDown = true;
                }else{
                    isDraggingDown = false;
                }
                lastY = lastRawY;
                break;
            case MotionEvent.ACTION_UP:
                releaseVelocityTracker();
                // Fling path: at most one page per release, toward the drag direction, with no
                // move past the first or last page. For example, childHeight 1000, page 3, scrollY
                // 1800 and dragging down gives a scroll of -800 to 1000 and page 2.
                if (Math.abs(yVelocity) > minFlingVelocity) {
                    if (isDraggingDown) {
                        // 向下滑动
                        if (currentPage > 1) {
                            scroller.startScroll(0, getScrollY(), 0, (childHeight * (currentPage - 2))  - getScrollY());
                            currentPage--;
                        }
                    } else {
                        // 向上滑动
                        if (currentPage < childCount) {
                            scroller.startScroll(0, getScrollY(), 0, (childHeight * currentPage) - getScrollY());
                            currentPage++;
                        }
                    }
                    Log.e("eee",""+currentPage);
                } else {
                    // Slow upward release: past the current page's midpoint goes to the next page.
                    // For example, childHeight 1000, page 1 and scrollY 600 meet the 500
                    // threshold, so it scrolls to 1000 and moves to page 2; otherwise it returns
                    // to the current page's top.
                    if (getScrollY() >= (currentPage - 1) * childHeight + childHeight / 2 &&!isDraggingDown) {
                        // 向上滑动
                        scroller.startScroll(0, getScrollY(), 0, (childHeight * currentPage) - getScrollY());
                        currentPage++;
                    } else if (getScrollY() < (currentPage - 1) * childHeight + childHeight / 2&&!isDraggingDown) {
                        // 回退到当前页
                        scroller.startScroll(0, getScrollY(), 0, (childHeight * (currentPage-1)) - getScrollY());

                    } else if (getScrollY() <= (currentPage - 2) * childHeight + childHeight / 2&&isDraggingDown) {
                        // 向下滑动
                        scroller.startScroll(0, getScrollY(), 0, (childHeight * (currentPage - 2)) - getScrollY());
                        currentPage--;
                    } else if (getScrollY() > (currentPage - 2) * childHeight + childHeight / 2&&isDraggingDown) {
                        // 回退到当前页
                        scroller.startScroll(0, getScrollY(), 0, (childHeight * (currentPage - 1)) - getScrollY());
                    }
                }
                // Triggers the redraw that starts computeScroll playing the scroller animation.
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture only drops the tracker and leaves the view at its current
                // scroll without snapping.
                releaseVelocityTracker();
                break;
        }
        // The event is consumed so the rest of the gesture keeps arriving here.
        super.onTouchEvent(event);
        return true;

    }
}
