/*
 * Builds a tab strip and view pager from the titles, fragments and off-screen page limit that a
 * subclass supplies. Both views are bound with ButterKnife after the fixed tab layout is set. The
 * starting tab comes from the intent's position extra, default 0. Page selections from the strip
 * are routed to onPageSelected, which keeps currentPosition in step, while getCurrentTab reads the
 * strip directly.
 */
package com.wellatra.mcs.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wellatra.mcs.R;
import com.wellatra.mcs.widget.CustomViewPager;
import com.wellatra.mcs.widget.ScrollViewTab;

/**
 * 主要管理ScrollViewTab和Fragment
 */
public abstract class TabActivity extends BaseActivity {

    @Bind(R.id.scroll_view_tab)
    ScrollViewTab mScrollViewTab;
    @Bind(R.id.viewpager_shop_order)
    CustomViewPager mViewPager;
    /**
     * Seeded from the intent extra and then updated on each page selection. An override of
     * onPageSelected that does not call super stops this tracking.
     */
    protected int currentPosition = 0;
    private String[] titles;
    private Fragment[] mFragments;

    public abstract String[] getTitles();

    public abstract Fragment[] getFragments();

    public abstract int getOffscreenPageLimit();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        // Binding must follow setContentView so the annotated views can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        this.currentPosition = getIntent().getIntExtra("position", 0);
        initTabs();
    }

    private void initTabs() {
        titles = getTitles();
        mFragments = getFragments();
        mScrollViewTab.initScrollTab(getSupportFragmentManager(), titles, mFragments);
        mViewPager.setOffscreenPageLimit(getOffscreenPageLimit());
        mScrollViewTab.setViewPager(mViewPager);
        mScrollViewTab.setmOnTabPageChangeListener(new ScrollViewTab.OnTabPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                TabActivity.this.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Only a positive start position triggers an explicit switch; 0 or a negative extra leaves
        // the strip as initScrollTab set it.
        if (currentPosition > 0) {
            setCurrentTab(currentPosition);
        }
    }

    protected void setTabScrollable(boolean isScroll, int visibility) {
        mScrollViewTab.setScanScroll(isScroll);
        mScrollViewTab.setVisibility(visibility);
    }

    public void onPageSelected(int position) {
        this.currentPosition = position;
    }

    protected void setCurrentTab(int currentTab) {
        mScrollViewTab.setCurrentItem(currentTab);
    }

    public void setTabValue(int position, String value) {
        mScrollViewTab.setTabItemValuePosition(position, value);
        // The changed tab is refreshed right after its value is set, so the new text shows.
        mScrollViewTab.notifyDataSetChanged(position);
    }

    protected int getCurrentTab() {
        return mScrollViewTab.getCurrentItem();
    }
}
