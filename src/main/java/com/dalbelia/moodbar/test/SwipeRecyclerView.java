/*
 * Handles per-row swipe gestures in a RecyclerView whose rows use the ViewHolder of
 * MoodShowFragment.imgAdapterDl. onTouchEvent locates the row under the first event of a gesture.
 * On each move it picks that row's background from the net x travel recorded in startXList, and
 * scrolls the row's rl_content_root1_ff layout sideways, keeping mMoveWidth within mHiddenWidth.
 * On release the row snaps either fully open or back to closed. lIstGet replaces the position list
 * and the hideL flag that steer the tinting, and scrollLeftT reports the net travel of the
 * gesture.
 */
package com.dalbelia.moodbar.test;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.R;
import com.dalbelia.moodbar.fragment.MoodShowFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipes a row left by at most mHiddenWidth and tints it by total horizontal travel. Touch state
 * lives in fields, so only one row per gesture is handled; isFirst resets on ACTION_UP or
 * ACTION_CANCEL.
 */
public class  SwipeRecyclerView extends RecyclerView implements  testDAO{
    private static final String TAG = "RecycleView";
    private RelativeLayout mLastItemLayout;//上一个单击的item
    private RelativeLayout mCurItemLayout;//当前单击的item

    private Scroller mScroller;
    /**
     * 当前手指拖动的距离，默认为0
     */
    private int mMoveWidth = 0;

    /**
     * 右侧的宽度
     */
    private int mHiddenWidth;

    /**
     * Touch-down point of the current gesture, set on its first event; move distances are measured
     * from here, not from the previous event.
     */
    private int xDown;
    private int yDown;
    private int xMove;
    private int yMove;
    /**
     * Scaled system slop in pixels; a move counts as a left swipe only if x travel exceeds it
     * while y travel stays below it.
     */
    private int mTouchSlop;
    private int maxLength;//右侧最大值
    private int curSelectPosition;//当前选择位置

    private boolean isFirst = true;

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 180dp in pixels, rounded to the nearest pixel by adding 0.5 before the int cast; for
        // example, density 2.0 gives 360.
        maxLength = (int) (180 * context.getResources().getDisplayMetrics().density + 0.5f);
        //创建滚动器的时候传入的第一个参数，其作用就是控制动画的速度，android系统给我们提供了很多实现了TimeInterpolator接口的类。
        mScroller = new Scroller(context, new LinearInterpolator(context, null));
    }

    @Override
    public void computeScroll() {
        // 滚动器未结束时，按当前x值滑动item，并调用invalidate()不断重绘
        if (mScroller.computeScrollOffset()) {
            Log.e(TAG, "computeScroll getCurrX ->" + mScroller.getCurrX());
            // 获取当前滑动x值
            mCurItemLayout.scrollBy(mScroller.getCurrX(),0);
            // 继续下一次滑动
            this.invalidate();
        }
    }

    /**
     * Holds every x seen by onTouchEvent in the current gesture; it is cleared when a new gesture
     * starts, so index 0 is the first x of that gesture.
     */
    List<Integer> startXList = new ArrayList<>();
    /**
     * Last raw touch coordinates, overwritten on every event.
     */
    int xx;
    int yy;
    /**
     * Adapter positions whose row background is cleared on every move, overriding any tint chosen
     * from hideL.
     */
    List<Integer> integerList = new ArrayList<>();
    /**
     * When true, moves tint every row except position 0 by swipe distance; when false, the row's
     * background is cleared.
     */
    boolean hideL;

    /**
     * Stores the caller's list itself, so later changes the caller makes to it are seen by later
     * moves.
     */
    @Override
    public void lIstGet(List<Integer> integerList, boolean hideL) {
        this.integerList = integerList;
        this.hideL = hideL;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Coordinates are relative to this RecyclerView, the same frame as the parent-relative
        // rects from getHitRect.
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        xx = x;
        yy = y;
        // This runs before the isFirst check, so a gesture's first x is added, cleared and added
        // again, and appears once.
        startXList.add(x);
        // The row under the finger is resolved once per gesture, on the first event after the last
        // completed ACTION_UP or ACTION_CANCEL.
        if (isFirst) {
            isFirst = false;
            startXList.clear();
            startXList.add(x);
            xDown = x;
            yDown = y;
            // Reset first so that a touch outside every row leaves no row from the previous
            // gesture.
            curSelectPosition = RecyclerView.NO_POSITION;
            mCurItemLayout = null;
            //获取可视的第一个view
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            // Positions are computed as firstItem plus child index, so child order is taken to
            // follow adapter order; a layout manager that is not a LinearLayoutManager fails the
            // cast.
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            //遍历所有view ,判断当前滑动位置处于哪个item
            Rect rect = new Rect();
            int childCount = getChildCount();
            for (int k = 0; k < childCount; k++) {
                View childAt = getChildAt(k);
                // Invisible or gone children are skipped, so a point over one of them selects no
                // row.
                if (childAt.getVisibility() == View.VISIBLE) {
                    childAt.getHitRect(rect);
                    //获取该item的区域，检测是否在当中
                    if (rect.contains(x, y)) {
                        // For example, firstItem 5 and child index 2 give position 7.
                        curSelectPosition = firstItem + k;
                        break;
                    }
                }
            }
            Log.i("curSelectPosition", String.valueOf(curSelectPosition));
            // If no child contained the point, curSelectPosition is NO_POSITION and no row is
            // picked.
            View childAt = getChildAt(curSelectPosition - firstItem);
            // Position 7 with firstItem 5 fetches child 2 again; when NO_POSITION (-1) is left,
            // the index is negative and getChildAt returns null.
            if (childAt != null) {
                // Only this holder's rl_content_root1_ff layout is scrolled and tinted.
                MoodShowFragment.imgAdapterDl.ViewHolder viewHolder = (MoodShowFragment.imgAdapterDl.ViewHolder) getChildViewHolder(childAt);
                mCurItemLayout = viewHolder.rl_content_root1_ff;
            }
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Moves that began outside any row change nothing here but still reach
                // super.onTouchEvent, so the list scrolls as usual.
                if (mCurItemLayout == null) {
                    break;
                }
                xMove = x;
                yMove = y;
                //获得x轴上的移动距离
                int scrollX = xMove - xDown;
                //获得y轴上的移动距离
                int scrollY = yMove - yDown;
                Log.i("integerList", String.valueOf(integerList.toString()));
                if (hideL) {
                    if (curSelectPosition != 0) {
                        // Net travel from the gesture's first x picks the drawable: over +120 px
                        // gives the red one, under -120 px the green one, anything between the
                        // half one; for example, 300 to 450 is +150, red.
                        if (startXList.get(startXList.size() - 1) - startXList.get(0) > 120) {
                            mCurItemLayout.setBackgroundResource(R.drawable.shape_corner_remove_red);
                        } else if (startXList.get(startXList.size() - 1) - startXList.get(0) < -120) {
                            mCurItemLayout.setBackgroundResource(R.drawable.shape_corner_remove_green);
                        } else {
                            mCurItemLayout.setBackgroundResource(R.drawable.shape_corner_remove_half_png);
                        }
                    }
                } else {
                    // mCurItemLayout is non-null here; moves without a row return early above.
                    mCurItemLayout.setBackgroundResource(0);
                }
                // This runs after the tinting, so a listed position always ends with no
                // background; a duplicate entry just clears it again.
                for (int i = 0; i < integerList.size(); i++) {
                    if (curSelectPosition == integerList.get(i)) {
                        mCurItemLayout.setBackgroundResource(0);
                    }
                }
                //左滑
                if (scrollX < 0 && (Math.abs(scrollX) > mTouchSlop) && (Math.abs(scrollY) < mTouchSlop)) {
                        // 拼接滑动值
                        int dx = Math.abs(scrollX);
                        // scrollX is total travel since down, so dx is trimmed to keep mMoveWidth
                        // + dx no greater than mHiddenWidth, and is zero once mMoveWidth has
                        // reached it.
                        if (mMoveWidth < mHiddenWidth) {
                            if (mMoveWidth + dx > mHiddenWidth) {
                                dx = mHiddenWidth - mMoveWidth;
                            }
                        } else {
                            // 已经完全划出，不再滑动
                            dx = 0;
                        }
                        // 滑动item
                        scrollLeft(mCurItemLayout, dx);

                        // 记录当前已经划出item的距离
                        mMoveWidth += dx;

                } else if (scrollX > 0) {
                    // 向右滑动，移动距离为已拉出item的距离的负数
                    scrollRight(mCurItemLayout, -mMoveWidth);
                    // Scrolling by -mMoveWidth undoes everything scrolled here, so zeroing keeps
                    // mMoveWidth equal to the row's offset from closed.
                    mMoveWidth = 0;
                }
                break;
            case MotionEvent.ACTION_UP:
                // startXList holds at least this event's x, so get(0) and the last index are valid
                // here.
                Log.e(TAG, " scroll leftdx -> " + startXList.get(0));
                Log.e(TAG, " scroll leftdxend -> " + startXList.get(startXList.size() - 1));
                Log.e(TAG, " scroll leftdx -> " + (startXList.get(startXList.size() - 1) - startXList.get(0)));
                Log.e(TAG, " scroll leftdx -> " + mCurItemLayout);
                if (mCurItemLayout != null) {
                    // 判断滑动是否达到最大值
                    int scrollLeft = mCurItemLayout.getScrollX();
                    // Nothing snaps when mMoveWidth has already reached mHiddenWidth.
                    if (mHiddenWidth > mMoveWidth) {
                        int dx = mHiddenWidth - mMoveWidth;
                    /*
                     当scrollLeft的值超过mHiddenWidth的一半时，则将scroll移动到mHiddenWidth
                     未超过mHiddenWidth的一半时，scroll为0
                     mMoveWidth表示当前已移动距离，如上面移动为0，则mMoveWidth = 0
                     */
                        if (scrollLeft > mHiddenWidth / 2) {
                            scrollLeft(mCurItemLayout, dx);
                            mMoveWidth = mHiddenWidth;
                        } else {
                            scrollRight(mCurItemLayout,-mMoveWidth);
                            mMoveWidth = 0;
                        }
                    }
                    //滑动终值记录当前
                    mLastItemLayout = mCurItemLayout;
                }
                //一个滑动结束流程走完，可以实现重新new
                isFirst = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel only starts a fresh gesture next time; the row keeps its offset and
                // mMoveWidth.
                isFirst = true;
                break;
        }
        // Always delegates, so the RecyclerView's own scrolling and flinging run alongside the row
        // handling.
        return super.onTouchEvent(ev);
    }

    /**
     * 将item向右滑动
     *
     * @param touchView ListItem view
     * @param dx        需要移动的距离
     */
    private void scrollRight(View touchView, int dx) {
        Log.e(TAG, " scroll right -> " + dx);
        // View.scrollBy with a negative dx moves the content right; a null view, as when no row
        // was found, is ignored.
        if (touchView != null) {
            touchView.scrollBy(dx, 0);
        }
    }

    /**
     * 将item向左滑动
     *
     * @param touchView ListItem view
     * @param dx        需要移动的距离
     */
    public void scrollLeft(View touchView, int dx) {
        Log.e(TAG, " scroll left -> " + dx);
        // This is the same call as scrollRight, so direction comes only from the sign of dx.
        if (touchView != null) {
            touchView.scrollBy(dx, 0);
        }
    }

    /**
     * Net x travel of the current or last gesture, last recorded x minus first, or 0 before any
     * touch; for example, 400 then 250 gives -150, a leftward swipe.
     */
    public int scrollLeftT() {

        if (startXList.size() > 0) {
            return startXList.get(startXList.size() - 1) - startXList.get(0);
        }
        return 0;

    }

}
