/*
 * Shows one of three traffic rankings (page browse, visit region or flow resource), chosen by the
 * "analysesType" intent extra, as three tabs for 7, 30 and 90 days. onCreate reads the extra into
 * analysesType, sets the bar title from it and binds the views. Only after that does it build the
 * adapter, whose constructor reads the same analysesType field to pick the fragment class. Each
 * tab's fragment gets a chart cycle one higher than its tab index, and the tab strip follows the
 * pager.
 */
package com.wellatra.shopbusiness.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hs.wellatra.R;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.widget.PagerSlidingTabStrip;
import com.wellatra.shopbusiness.fragment.FlowResourceRankFragment;
import com.wellatra.shopbusiness.fragment.PageBrowseRankFragment;
import com.wellatra.shopbusiness.fragment.VisitRegionRankFragment;

import java.util.ArrayList;
import java.util.List;

public class FlowAnalysesChildActivity extends BaseActivity {
    /**
     * Values accepted for the analysesType extra; any value other than 1 or 2 falls through to the
     * flow resource branches, both for the title and for the fragments.
     */
    public static int TYPE_PAGE_BROWSE = 1;
    public static int TYPE_VISIT_REGION = 2;
    public static int TYPE_FLOW_RESOURCE = 3;
    @BindView(R.id.pagerSlidingTabStrip)
    PagerSlidingTabStrip pagerSlidingTabStrip;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    private FlowAnalysesFragmentAdapter fragmentAdapter;
    private int analysesType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.wellatra.shopbusiness.R.layout.activity_flow_analyses_child);
        // A missing extra defaults to the page browse ranking.
        analysesType = getIntent().getIntExtra("analysesType", TYPE_PAGE_BROWSE);
        if (analysesType == TYPE_PAGE_BROWSE){
            mNaviBarHelper.setNaviTitle(getString(com.wellatra.shopbusiness.R.string.page_view_ranking));
        }else if (analysesType == TYPE_VISIT_REGION){
            mNaviBarHelper.setNaviTitle(getString(com.wellatra.shopbusiness.R.string.visit_region));
        }else {
            mNaviBarHelper.setNaviTitle(getString(com.wellatra.shopbusiness.R.string.flow_resource));
        }

        // Binding must come before the tab strip and pager are used below, because those fields
        // are null until it runs.
        ButterKnife.bind(this);

        pagerSlidingTabStrip.setShowCount(3);
        // A limit of 2 keeps both other pages alive beside the current one, so all three tabs stay
        // loaded while the user switches between them.
        viewPager.setOffscreenPageLimit(2);
        // The adapter must be created after analysesType is set, because its constructor reads
        // that field to choose the fragment class.
        fragmentAdapter = new FlowAnalysesFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fragmentAdapter);
        pagerSlidingTabStrip.setViewPager(viewPager);
    }

    class FlowAnalysesFragmentAdapter extends FragmentPagerAdapter {
        // 7 天/30 天/90 天
        private String[] checkTitles;
        /**
         * Always holds three fragments at indices 0 to 2, which line up with the three titles and
         * the fixed count.
         */
        private List<Fragment> fragments = new ArrayList<>();

        public FlowAnalysesFragmentAdapter(FragmentManager fm) {
            super(fm);
            checkTitles = new String[]{"7天","30天","90天"};
            // The loop variable is the chart cycle: tab 0 (7 days) gets 1, tab 1 (30 days) gets 2
            // and tab 2 (90 days) gets 3.
            for (int i = 1; i <= 3; i++) {
                if (analysesType == TYPE_PAGE_BROWSE){
                    PageBrowseRankFragment pageRankFragment = new PageBrowseRankFragment();
                    pageRankFragment.setChartCycle(i);
                    fragments.add(pageRankFragment);
                }else if (analysesType == TYPE_VISIT_REGION){
                    VisitRegionRankFragment vistFragment = new VisitRegionRankFragment();
                    vistFragment.setChartCycle(i);
                    fragments.add(vistFragment);
                }else {
                    FlowResourceRankFragment resourceRankFragment = new FlowResourceRankFragment();
                    resourceRankFragment.setChartCycle(i);
                    fragments.add(resourceRankFragment);
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at 3 to match the titles array and the fragments list; changing the number of
            // tabs needs all three changed together.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return checkTitles[position];
        }
    }
}
