/*
 * Computes a frame for every adapter item in onLayoutChildren and keeps them in content
 * coordinates. It then draws the children at those frames shifted up by scrollOffset. Scrolling
 * changes only the offset and moves the children already attached. Every item is attached on each
 * layout, so no views are added or recycled while scrolling.
 */
package com.cyvano.aries.view.manager;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out left to right in rows, starting a new row when the next item does not fit (tag
 * clouds); the rows scroll vertically.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Pixels scrolled from the top, kept between 0 and contentHeight minus the view height.
     */
    private int scrollOffset;
    /**
     * Height of all rows plus the top and bottom padding, set on each layout.
     */
    private int contentHeight;
    /**
     * Frame of each adapter position, indexed by position, with margins already taken out.
     */
    private final List<Rect> frames = new ArrayList<>();

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scrapping first lets getViewForPosition hand back the old views instead of creating new
        // ones on each pass.
        detachAndScrapAttachedViews(recycler);
        frames.clear();
        if (getItemCount() == 0) {
            scrollOffset = 0;
            contentHeight = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // Wraps when the item would pass the right edge, but never for a row's first item, so
            // an item wider than the row gets a row of its own. Example: with right 300, x 250 and
            // w 80 the item wraps; with x at left and w 400 it stays.
            if (x + w > right && x > left) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            frames.add(new Rect(x + lp.leftMargin, y + lp.topMargin, x + w - lp.rightMargin, y + h - lp.bottomMargin));
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        contentHeight = y + rowHeight + getPaddingBottom();
        // Clamps the old offset to the new content; content shorter than the view makes
        // contentHeight - getHeight() negative, and the max with 0 then resets the offset to the
        // top.
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
        layoutFrames();
    }

    private void layoutFrames() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // getPosition maps each child back to its adapter index, and every index has a frame
            // because all items were laid out above.
            Rect f = frames.get(getPosition(child));
            layoutDecorated(child, f.left, f.top - scrollOffset, f.right, f.bottom - scrollOffset);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Example: content 1000, height 400, offset 550, dy 100 gives max 600, target 600 and
        // consumed 50; returning less than dy tells RecyclerView the edge was reached.
        int max = Math.max(0, contentHeight - getHeight());
        int target = Math.max(0, Math.min(scrollOffset + dy, max));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
