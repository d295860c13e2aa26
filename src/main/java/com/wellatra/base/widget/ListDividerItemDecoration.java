/*
 * Gives every RecyclerView item a 1px bottom offset and paints a grey line into that gap, inset by
 * a left and a right margin. getItemOffsets and onDraw apply the same two switches, enabled and
 * draw-last, so a line is only painted where space was reserved. The last item is found by
 * comparing the child's adapter position with the item count of the adapter given to setAdapter,
 * or else of the list's own adapter. Subclasses can vary the left inset per item and replace the
 * painting through the two protected hooks.
 */
package com.wellatra.base.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：每项下方 1px 线，左侧留 itemInfoMaringLeft，最后一项的线可关
 */
public class ListDividerItemDecoration extends RecyclerView.ItemDecoration {
    private int mItemMarginLeft;
    private int mItemMarginRight;
    private boolean mDrawLastLine = true;
    private boolean mDividerEnabled = true;
    private Paint mPaint = new Paint();
    private RecyclerView.Adapter mAdapter;

    public ListDividerItemDecoration() {
        this(0);
    }

    public ListDividerItemDecoration(int itemInfoMaringLeft) {
        this(itemInfoMaringLeft, 0);
    }

    public ListDividerItemDecoration(int itemInfoMaringLeft, int itemInfoMaringRight) {
        mItemMarginLeft = itemInfoMaringLeft;
        mItemMarginRight = itemInfoMaringRight;
        mPaint.setColor(Color.parseColor("#dddddd"));
    }

    public void setDrawLastLine(boolean drawLastLine) {
        mDrawLastLine = drawLastLine;
    }

    /**
     * setLastDividerDrawn and setDrawLastDivider are other names for setDrawLastLine.
     */
    public void setLastDividerDrawn(boolean drawLastLine) {
        setDrawLastLine(drawLastLine);
    }

    public void setDrawLastDivider(boolean drawLastLine) {
        setDrawLastLine(drawLastLine);
    }

    public void setDividerColor(int color) {
        mPaint.setColor(color);
    }

    /** false 时不画任何分割线 */
    public void setDividerEnabled(boolean dividerEnabled) {
        mDividerEnabled = dividerEnabled;
    }

    /**
     * 判断最后一项所用的适配器，不设时用列表当前的适配器
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
    }

    protected int getItemMarginLeft(View view) {
        return mItemMarginLeft;
    }

    private boolean isLast(View child, RecyclerView parent) {
        // Either the set adapter or the list's adapter must be non-null here, since its item count
        // is read directly.
        RecyclerView.Adapter adapter = mAdapter != null ? mAdapter : parent.getAdapter();
        return parent.getChildAdapterPosition(child) == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mDividerEnabled && (mDrawLastLine || !isLast(view, parent)) ? 1 : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!mDividerEnabled) {
            return;
        }
        // The right end is the same for every row, e.g. width 1080 with right padding 0 and right
        // margin 30 ends each line at 1050.
        int right = parent.getWidth() - parent.getPaddingRight() - mItemMarginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!mDrawLastLine && isLast(child, parent)) {
                continue;
            }
            // The line fills the single pixel just below the child, which is the bottom offset
            // reserved in getItemOffsets.
            int top = child.getBottom();
            drawDivider(c, parent.getPaddingLeft() + getItemMarginLeft(child), top, right, top + 1, child);
        }
    }

    protected void drawDivider(Canvas c, int left, int top, int right, int bottom, View child) {
        c.drawRect(left, top, right, bottom, mPaint);
    }
}
