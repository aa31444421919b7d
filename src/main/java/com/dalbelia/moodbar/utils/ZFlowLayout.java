/*
 * Lays out children left to right and wraps to a new row when the next child, including its left
 * and right margins, would pass the available width. onMeasure uses that rule to sum the widest
 * row and the row heights. onLayout repeats the split, records it in rows and rowHeights, then
 * positions each child at its margins inside its row. Rows stack from the top, and GONE children
 * take no space.
 */
package com.dalbelia.moodbar.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ZFlowLayout extends ViewGroup {
    public List rows = new ArrayList<>();
    public List rowHeights = new ArrayList<>();

    public ZFlowLayout(Context context) {
        this(context, null);
    }

    public ZFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get MarginLayoutParams, which the margin casts in onMeasure
        // and onLayout rely on.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Used when a child is added without params, giving wrap-content size and zero margins.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Both lists are rebuilt on every layout pass, so they always describe the most recent
        // split.
        rows.clear();
        rowHeights.clear();
        int width = getWidth();

        int lineWidth = 0;
        List views = new ArrayList<>();
        int totalHeight = 0;
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cWidth = child.getMeasuredWidth();
            int cHeight = child.getMeasuredHeight();

            // 超出最大宽度, 回到第一列
            if (lineWidth + cWidth + lp.leftMargin + lp.rightMargin > width) {
                // If the first visible child alone is wider than the layout, an empty row of
                // height 0 is recorded first; it adds no vertical offset.
                rowHeights.add(totalHeight);
                rows.add(views);

                lineWidth = 0;
                // The new row's height starts from the child that caused the wrap, which the max
                // below then keeps.
                totalHeight = lp.topMargin + cHeight + lp.bottomMargin;
                views = new ArrayList<>();
            }

            lineWidth += cWidth + lp.leftMargin + lp.rightMargin;
            totalHeight = Math.max(totalHeight, cHeight + lp.topMargin + lp.bottomMargin);
            views.add(child);
        }
        // The row still open after the loop is never closed by a wrap, so it is added here; with
        // no visible children this adds one empty row of height 0.
        rowHeights.add(totalHeight);
        rows.add(views);

        int top = 0;
        int left;
        int currRowCount = rows.size();

        for (int i = 0; i < currRowCount; i++) {
            views = (List) rows.get(i);
            left = 0;
            int rowHeight = (int) rowHeights.get(i);

            for (int j = 0; j < views.size(); j++) {
                View child = (View) views.get(j);
                // GONE children are skipped when rows are split, so none should reach here.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                // The child is placed inside its margins, so its left edge is the running left
                // plus its left margin and its top is the row top plus its top margin.
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;

                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);
                left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // Each row starts below the previous row's tallest child including margins; rows have
            // no extra spacing.
            top += rowHeight;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);

        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int mWidth = 0;
        int mHeight = 0;
        int lineWidth = 0;
        int lineHeight = 0;

        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                // When the last child is GONE, the open line is still folded into the totals here;
                // otherwise the final row's height and width would be left out.
                if (i == cCount - 1) {
                    mWidth = Math.max(mWidth, lineWidth);
                    mHeight += lineHeight;
                }
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // 换行
            if (lineWidth + childWidth > sizeWidth) {
                mWidth = Math.max(mWidth, lineWidth);
                lineWidth = childWidth;

                mHeight += lineHeight;
                lineHeight = childHeight;

            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            if (i == cCount - 1) {
                mWidth = Math.max(mWidth, lineWidth);
                mHeight += lineHeight;
            }
        }
        // EXACTLY specs take the given size; in any other mode the size is the widest row and the
        // summed row heights.
        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : mWidth,
                (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : mHeight);
    }
}
