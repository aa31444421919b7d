/*
 * Detects when a RecyclerView comes to rest with its final item in view and then calls the
 * overridable onLoadMore hook. onScrolled keeps lastVisibleItemPosition current for linear, grid
 * and staggered layout managers, and onScrollStateChanged compares it with the item count once
 * scrolling stops. The layout manager type is found on the first scroll and cached.
 */
package com.dalbelia.moodbar.dao;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class OnRcvScrollListener extends RecyclerView.OnScrollListener  {
    // 最后一个可见的item的位置
    public int lastVisibleItemPosition;
    // 当前RecyclerView类型
    public LayoutManagerType layoutManagerType;
    // 最后一个的位置
    public int[] lastPositions;

    /**
     * 当前滑动的状态
     */
    // 0 静止 没有滚动, 1 正在被外部拖拽, 2 自动滚动
    public int scrollState = 0;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // Example: with 20 items and the last visible position at 19, reaching SCROLL_STATE_IDLE
        // gives 19 >= 19, so onLoadMore runs. With no attached children it never runs.
        this.scrollState = newState;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int visibleItemCount = layoutManager.getChildCount();
        // lastVisibleItemPosition comes from the most recent onScrolled. Before any scroll it is
        // 0, so a one-item list already passes the check (0 >= 0) on its first idle.
        int totalItemCount = layoutManager.getItemCount();
        if (
                visibleItemCount > 0 &&
                scrollState == RecyclerView.SCROLL_STATE_IDLE &&
                lastVisibleItemPosition >= totalItemCount - 1) {
            //loading more data
            onLoadMore();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Resolved once and reused afterwards, so the listener assumes the layout manager is not
        // replaced after scrolling starts.
        if (layoutManagerType == null) {
            if (layoutManager instanceof LinearLayoutManager) {
                layoutManagerType = LayoutManagerType.LINEAR;
            } else if (layoutManager instanceof GridLayoutManager) {
                layoutManagerType = LayoutManagerType.GRID;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutManagerType = LayoutManagerType.STAGGERED_GRID;
            } else {
                // Any other LayoutManager fails on the first scroll instead of reporting wrong
                // positions.
                throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        switch (layoutManagerType) {
            case LINEAR:
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case GRID:
                lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                break;
            case STAGGERED_GRID:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // Sized once to the span count and refilled in place on every scroll.
                if (lastPositions == null) {
                    lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                // Each span reports its own last visible item, so the largest one is taken. For
                // example, [7, 9, 8] gives 9.
                lastVisibleItemPosition = findMax(lastPositions);
                break;
        }
    }

    //find the max value in staggeredGridLayoutManager
    public final int findMax(int[] lastPositions) {
        // Starting from the first element lets an all-negative array, such as one full of
        // RecyclerView.NO_POSITION, return that value. An empty array throws
        // ArrayIndexOutOfBoundsException.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    //should be overridden when using it
    public void onLoadMore() {

    }


    //kinds of layoutManager supported by this listener
    public enum LayoutManagerType {
        LINEAR,
        GRID,
        STAGGERED_GRID
    }
}
