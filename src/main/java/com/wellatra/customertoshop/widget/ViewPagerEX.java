/*
 * A ViewPager that declines to intercept touches while its DragTabLayout parent reports the drag
 * status, so the tab bar's drag is not taken over by page swipes. Without a parent set, it acts as
 * a plain ViewPager.
 */
package com.wellatra.customertoshop.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.wellatra.base.widget.DragTabLayout;

/**
 * 放在 DragTabLayout 中的 ViewPager：tab栏拖动时不抢拖动手势
 */
public class ViewPagerEX extends ViewPager {
    /**
     * This stays null until setParentView is called, and then the intercept check is skipped.
     */
    private DragTabLayout parentView;

    public ViewPagerEX(Context context) {
        super(context);
    }

    public ViewPagerEX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentView(DragTabLayout parentView) {
        this.parentView = parentView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture uninterrupted for as long as the parent is dragging.
        if (parentView != null && parentView.getStatus() == DragTabLayout.Status.drag) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
