/*
 * Shows one of three ranking reports, chosen by the analysesType intent extra, as three swipeable
 * tabs titled 7, 30 and 90 days. onCreate sets the title from the type, binds the views and
 * attaches a fragment adapter to the pager and tab strip. The adapter builds its three fragments
 * in its constructor, so analysesType must be read before the adapter is created.
 */
package com.wellatra.mcs.activity.chart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.fragment.chart.FlowResourceRankFragment;
import com.wellatra.mcs.fragment.chart.PageBrowseRankFragment;
import com.wellatra.mcs.fragment.chart.VisitRegionRankFragment;
import com.wellatra.mcs.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

// activity:流量分析的子activity
public class FlowAnalysesChildActivity extends BaseActivity {

    /**
     * Values of the analysesType extra. Any value other than 1 or 2 is handled like
     * TYPE_FLOW_RESOURCE, both for the title and for the fragments.
     */
    public static int TYPE_PAGE_BROWSE = 1, TYPE_VISIT_REGION = 2, TYPE_FLOW_RESOURCE = 3;
    @Bind(R.id.pagerSlidingTabStrip)
    PagerSlidingTabStrip pagerSlidingTabStrip;
    @Bind(R.id.viewpager)
    ViewPager viewPager;

    private int analysesType;
    private FlowAnalysesFragmentAdapter fragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_analyses_child);
        //analysesType 为1：表示 页面浏览排行；analysesType为2：表示 访问区域排行；analysesType为3：表示 流量来源
        analysesType = getIntent().getIntExtra("analysesType", TYPE_PAGE_BROWSE);
        if (analysesType == TYPE_PAGE_BROWSE) {
            mNaviBarHelper.setNaviTitle(getString(R.string.page_view_ranking));
        } else if (analysesType == TYPE_VISIT_REGION) {
            mNaviBarHelper.setNaviTitle(getString(R.string.visit_region));
        } else {
            mNaviBarHelper.setNaviTitle(getString(R.string.flow_resource));
        }
        ButterKnife.bind(this);
        pagerSlidingTabStrip.setShowCount(3);
        // With three pages, a limit of 2 keeps every tab's fragment alive whichever tab is
        // showing.
        viewPager.setOffscreenPageLimit(2);
        fragmentAdapter = new FlowAnalysesFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fragmentAdapter);
        pagerSlidingTabStrip.setViewPager(viewPager);
    }

    class FlowAnalysesFragmentAdapter extends FragmentPagerAdapter{

        /**
         * Indexed by position; the fragment at each position has chart cycle position + 1, so
         * titles and cycles line up by index.
         */
        private String[] titles = {"7天", "30天", "90天"};
        private List<Fragment> fragments;

        public FlowAnalysesFragmentAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<Fragment>();
            // Chart cycles 1 to 3 go to positions 0 to 2, and each type gets its own fragment
            // class.
            for(int i=1;i<=3;i++){
                if (analysesType == TYPE_PAGE_BROWSE) {
                    PageBrowseRankFragment fragment = new PageBrowseRankFragment();
                    fragment.setChartCycle(i);
                    fragments.add(fragment);
                } else if (analysesType == TYPE_VISIT_REGION) {
                    VisitRegionRankFragment fragment = new VisitRegionRankFragment();
                    fragment.setChartCycle(i);
                    fragments.add(fragment);
                } else {//流量来源
                    FlowResourceRankFragment fragment = new FlowResourceRankFragment();
                    fragment.setChartCycle(i);
                    fragments.add(fragment);
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragments.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at 3, which matches both the fragment list and the titles array.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];

        }

    }
}
