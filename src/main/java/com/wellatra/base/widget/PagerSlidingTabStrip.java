/*
 * Builds one equal-width text tab per adapter page when setViewPager is called, turns tab clicks
 * into setCurrentItem, and colours the tab of the selected page blue and the rest grey. It takes
 * the pager's page-change listener for itself and passes each event on to the listener given
 * through setOnPageChangeListener, which can be set before or after the pager.
 */
package com.wellatra.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签条：每页一个标题，点击切页，选中页高亮
 * Every page gets a tab, also past showCount; the tabs share the strip's width equally.
 */
public class PagerSlidingTabStrip extends LinearLayout {
    private static final int COLOR_SELECTED = Color.parseColor("#3A7BD5");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mShowCount;

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 两侧留出的距离（px）
     */
    public void setIndicatorOffset(int offset) {
        // Left and right padding both become offset, e.g. 20 gives 20px on each side; top and
        // bottom padding are kept.
        setPadding(offset, getPaddingTop(), offset, getPaddingBottom());
    }

    public void setShowCount(int showCount) {
        mShowCount = showCount;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // The pager needs its adapter before this call, since the tab count comes from it.
        PagerAdapter adapter = viewPager.getAdapter();
        // Clears old tabs so calling this again rebuilds the strip from the current adapter.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the strip equally, e.g. three tabs in 900px inside the
            // padding get 300px each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // This replaces any listener set on the pager through the same method, so other code
        // should register through this strip instead.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mListener != null) mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                if (mListener != null) mListener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mListener != null) mListener.onPageScrollStateChanged(state);
            }
        });
        // Highlights the page already showing, since onPageSelected only fires on later changes.
        selectTab(viewPager.getCurrentItem());
    }

    public void updateTagText(String[] titles) {
        // Stops at the shorter of tabs and titles, e.g. 4 tabs with 2 titles renames only the
        // first two.
        for (int i = 0; i < getChildCount() && i < titles.length; i++) {
            ((TextView) getChildAt(i)).setText(titles[i]);
        }
    }

    private void selectTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }
}
