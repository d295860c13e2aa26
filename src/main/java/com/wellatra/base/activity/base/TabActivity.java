/*
 * Activity base that puts a tab strip over a view pager in a fixed layout. Subclasses supply the
 * titles, the fragments and the offscreen page limit. onCreate inflates the layout, finds both
 * widgets, reads the starting tab from the intent, then wires everything in initTabs. Selections
 * on the strip call onTabSelected, which stores the index in currentPosition. An override that
 * skips super leaves that field unchanged.
 */
package com.wellatra.base.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.wellatra.base.R;
import com.wellatra.base.widget.CustomViewPager;
import com.wellatra.base.widget.ScrollViewTab;

public abstract class TabActivity extends BaseActivity {
    ScrollViewTab scrollViewTab;
    CustomViewPager viewPager;
    private String[] tabTitles;
    private Fragment[] tabFragments;

    /**
     * 当前tab的序号
     */
    protected int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab);
        scrollViewTab = (ScrollViewTab) findViewById(R.id.scroll_view_tab);
        viewPager = (CustomViewPager) findViewById(R.id.viewpager_shop_order);
        // Falls back to 0 when the intent has no "position" extra.
        currentPosition = getIntent().getIntExtra("position", 0);
        initTabs();
    }

    private void initTabs() {

        // Each abstract getter is called once, here, during onCreate.
        tabTitles = getTabTitles();
        tabFragments = getTabFragments();
        scrollViewTab.initScrollTab(getSupportFragmentManager(), tabTitles, tabFragments);
        viewPager.setOffscreenPageLimit(getOffscreenPageLimit());
        scrollViewTab.setViewPager(viewPager);
        scrollViewTab.setmOnTabPageChangeListener(new ScrollViewTab.OnTabPageChangeListener() {

            @Override
            public void onTabScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onTabSelected(int position) {
                // Sends the strip's callback to the activity method, so subclasses can override it
                // to react to selection.
                TabActivity.this.onTabSelected(position);
            }

            @Override
            public void onTabScrollStateChanged(int state) {

            }
        });
        // Only positive indexes are applied. For 0, the strip keeps whatever tab it selects at
        // first.
        if (currentPosition > 0) {
            setCurrentTab(currentPosition);
        }
    }

    /**
     * 设置标签栏是否可以滚动及其可见性
     */
    protected void setTabScrollEnabled(boolean canScroll, int visibility) {
        // Sets whether the strip scrolls and how visible it is, without touching the pager.
        scrollViewTab.setScanScroll(canScroll);
        scrollViewTab.setVisibility(visibility);
    }


    /**
     * 选中标签时记录当前序号
     */
    protected void onTabSelected(int position) {
        currentPosition = position;
    }

    /**
     * Passed to the pager's setOffscreenPageLimit before the strip is attached to it.
     */
    protected abstract int getOffscreenPageLimit();

    protected abstract String[] getTabTitles();

    protected abstract Fragment[] getTabFragments();

    protected void setCurrentTab(int position) {
        scrollViewTab.setCurrentItem(position);
    }

    /**
     * 更新标签数值
     *
     * @param tabIndex 标签索引
     * @param value    需要更新的数值
     */
    public void updateTabValue(int tabIndex, String value) {
        // Stores the value first, then refreshes only that tab's index.
        scrollViewTab.setTabItemValuePosition(tabIndex, value);
        scrollViewTab.notifyDataSetChanged(tabIndex);
    }

    protected int getCurrentTabIndex() {
        // Reads from the strip, not from currentPosition, which changes only through
        // onTabSelected.
        return scrollViewTab.getCurrentItem();
    }

}
