/*
 * Extends RecyclerView so that every scroll event checks whether the content has reached its end
 * and, if so, calls the callback stored by setOnBottomCallback.
 */
package com.dalbelia.moodbar.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class SuperRecycler extends RecyclerView {
    public SuperRecycler(Context context) {
        this(context, null);
    }

    public SuperRecycler(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperRecycler(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Visible extent plus scrolled offset reaches the total range only when the end is showing;
     * extent 500, offset 1500 and range 2000 give true.
     */
    public boolean isAtBottom() {
        return computeVerticalScrollExtent() + computeVerticalScrollOffset() >= computeVerticalScrollRange();
    }

    public OnBottomCallback bottomCallback;

    @Override
    public void onScrolled(int dx, int dy) {
        if (isAtBottom()) bottomCallback.onBottomReached();
    }

    public interface OnBottomCallback {
        void onBottomReached();
    }

    public void setOnBottomCallback(OnBottomCallback callback) {
        this.bottomCallback = callback;
    }


}
