package com.dalbelia.moodbar.test;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple form of SwipeRecyclerView for the task lists of the simple mood pages. It does not
 * slide rows open; it records how far the finger travels sideways during a gesture, which the
 * drag callbacks read through scrollLeftT when a dragged row is dropped. While a drag is on
 * (lIstGet with hideL true) the touched row is tinted by that travel: red past 120px to the
 * right, green past 120px to the left, the half tint otherwise. Position 0 and the positions in
 * the list passed to lIstGet are never tinted.
 * <p>
 * The row keeps the tint after the drop, like the half tint the drag callbacks set. SwipeRecyclerView
 * is not extended because it casts every row to MoodShowFragment's view holder, which the simple
 * pages do not use.
 */
public class SwipeRecyclerViewSimple extends RecyclerView implements testDAO {
    private static final int TINT_DISTANCE = 120;

    private List<Integer> integerList = new ArrayList<>();
    private boolean hideL;

    /** x of the gesture's first event and of its latest one. */
    private int startX;
    private int lastX;
    private boolean tracking;
    /** Row under the finger when the gesture started, and its adapter position then. */
    private View selectedRow;
    private int curSelectPosition = NO_POSITION;

    public SwipeRecyclerViewSimple(Context context) {
        super(context);
    }

    public SwipeRecyclerViewSimple(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRecyclerViewSimple(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void lIstGet(List<Integer> integerList, boolean hideL) {
        this.integerList = integerList != null ? integerList : new ArrayList<Integer>();
        this.hideL = hideL;
    }

    /**
     * Net horizontal travel in pixels of the current or last gesture, last x minus first; 0 when
     * nothing has been recorded.
     */
    public int scrollLeftT() {
        return tracking ? lastX - startX : 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = x;
                lastX = x;
                tracking = true;
                selectedRow = findChildViewUnder(ev.getX(), ev.getY());
                curSelectPosition = selectedRow != null ? getChildAdapterPosition(selectedRow) : NO_POSITION;
                break;
            case MotionEvent.ACTION_MOVE:
                lastX = x;
                if (hideL) {
                    tintSelectedRow();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void tintSelectedRow() {
        if (selectedRow == null || curSelectPosition == NO_POSITION || curSelectPosition == 0
                || integerList.contains(curSelectPosition)) {
            return;
        }
        int travel = scrollLeftT();
        if (travel > TINT_DISTANCE) {
            selectedRow.setBackgroundResource(R.drawable.shape_corner_remove_red);
        } else if (travel < -TINT_DISTANCE) {
            selectedRow.setBackgroundResource(R.drawable.shape_corner_remove_green);
        } else {
            selectedRow.setBackgroundResource(R.drawable.shape_corner_remove_half_png);
        }
    }
}
