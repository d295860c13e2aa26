/*
 * A pull-list view that decides, on each touch, whether its DragTabLayout parent may intercept the
 * gesture. On down and move it estimates its scroll offset with getNewScrollY; when the list is
 * away from its top and the parent reports the close status, it asks the parent not to intercept,
 * so the list scrolls itself. Up and cancel lift that request. setParentView must be called first,
 * because while parentView is null no request is made.
 */
package com.wellatra.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.base.widget.pull.listView.PullListView;

/**
 * @描述 内部进行了滑动判断的ListView（滑到ListView顶部后继续上拉ListView消失）
 */
public class ListViewEX extends PullListView {
    private DragTabLayout parentView;
    private float lastX = 0;
    private float lastY = 0;

    public ListViewEX(Context context) {
        super(context);
    }

    public ListViewEX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewEX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setParentView(ViewGroup view) {
        // The cast throws ClassCastException for any ViewGroup that is not a DragTabLayout.
        parentView = (DragTabLayout) view;
    }

    /**
     * 获取ListView新的滑动位置
     */
    public int getNewScrollY() {
        int scrollY = 0;// 记录ListView的getScrollY()
        // With no child views there is nothing to measure, so the offset counts as 0, the same as
        // being at the top.
        if (getChildCount() == 0) {
            scrollY = 0;
        } else {
            int firstVisiblePosition = getFirstVisiblePosition();
            View firstVisiableChildView = getChildAt(0);
            if (firstVisiblePosition == 0) {
                // 第一个Item可见时,getTop()可能为负数
                scrollY = Math.abs(firstVisiableChildView.getTop());
            } else {
                // 按第一个可见Item的高度估算其上方已移出屏幕的Item总高度
                scrollY = Math.abs(firstVisiableChildView.getTop()) + firstVisiableChildView.getMeasuredHeight() * firstVisiblePosition;
            }
        }
        return scrollY;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int newScrollY = getNewScrollY();
                // A zero offset means the list is at its top, so the parent is left free to
                // intercept and take the drag.
                if (newScrollY != 0) {
                    if (parentView != null && parentView.getStatus() == DragTabLayout.Status.close) {
                        parentView.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (parentView != null) {
                    // Lifts the request at the end of the gesture, so the next gesture starts with
                    // the parent able to intercept again.
                    parentView.requestDisallowInterceptTouchEvent(false);
                }

                break;
        }
        // The event is always handed on to the list, whichever branch ran.
        return super.dispatchTouchEvent(ev);
    }
}
