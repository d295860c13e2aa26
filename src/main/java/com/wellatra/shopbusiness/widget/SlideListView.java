/*
 * A ListView that routes its own touches through a SlideListViewHelper to open and close a sliding
 * item menu. Every constructor creates the helper and registers the list as its own touch
 * listener, so the helper exists before any touch or menuSlide call. Touches are consumed while
 * the helper animates, and a down press closes the menu unless the helper's menuState is 2.
 */
package com.wellatra.shopbusiness.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.wellatra.shopbusiness.helper.SlideListViewHelper;

public class SlideListView extends ListView implements View.OnTouchListener {

    public SlideListView(Context context) {
        super(context);
        initHelper(context);
    }

    public SlideListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper(context);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper(context);
    }

    @TargetApi(21)
    public SlideListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initHelper(context);
    }

    private SlideListViewHelper mSlideListViewHelper;

    private void initHelper(Context context) {
        mSlideListViewHelper = new SlideListViewHelper(context, this);
        setOnTouchListener(this);
    }

    public SlideListViewHelper getmSlideListViewHelper() {
        return mSlideListViewHelper;
    }

    /**
     * @param itemLayout 触发出现菜单的item
     */
    public void menuSlide(CommodityItemLayout itemLayout) {
        // A menuState of 1 makes this call close the open menu instead of sliding itemLayout. The
        // no-argument overload passes null as the item.
        if (mSlideListViewHelper.menuState == 1) {//如果有菜单正显示着，则不显示新菜单
            mSlideListViewHelper.closeMenu();
        } else {
            mSlideListViewHelper.slideItem(itemLayout);
        }
    }

    public void menuSlide() {
        menuSlide(null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean intercept = false;
        if (mSlideListViewHelper.animating) {//有动画时,拦截touch
            intercept = true;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mSlideListViewHelper.menuState == 2) {
                    } else {
                        intercept = true;
                        mSlideListViewHelper.closeMenu();
                    }
                    break;
            }
        }
        return intercept;
    }
}
