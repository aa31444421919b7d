/*
 * Turns touches on a RecyclerView into per-item callbacks. Both touch hooks feed a gesture
 * detector. Its long-press handler finds the child under the press, gets that child's ViewHolder
 * and passes it to onItemLongClick. Subclasses supply the handlers.
 */
package com.dalbelia.moodbar.test;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetectorCompat mGestureDetector;
    private RecyclerView recyclerView;

    public OnRecyclerItemClickListener(RecyclerView rv) {
        recyclerView = rv;
        mGestureDetector = new GestureDetectorCompat(rv.getContext(), new ItemTouchHelperGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        // Returning false means the listener only observes, so scrolling and child touches stay
        // with the RecyclerView.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    public abstract void onItemLongClick(RecyclerView.ViewHolder vh);

    public class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Private, yet the enclosing class can still build it, as its constructor does.
         */
        private ItemTouchHelperGestureListener() {
        }

        @Override
        public void onLongPress(MotionEvent e) {

            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            // A press over empty space finds no child and is ignored.
            if (child != null) {
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
                onItemLongClick(viewHolder);
            }
        }
    }
}
