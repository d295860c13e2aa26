/*
 * Hosts three MaintainRightsListFragment tabs in a ViewPager, positions 0, 1 and 2 showing
 * statuses 1, 2 and 3 in non-search mode. getPageCount, getTitles and createFragment must agree on
 * the number of tabs. The title bar gets a back icon and a search icon, and the search icon opens
 * the separate rights search screen. A static reference to the current instance is set in onCreate
 * and cleared in onDestroy.
 */
package com.wellatra.mcs.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.mcs.R;
import com.wellatra.mcs.fragment.base.BaseFragment;
import com.wellatra.mcs.fragment.base.BaseViewPagerFragment;
import com.wellatra.mcs.utils.IntentUtils;

/**
 * 退款/维权主Fragment
 */
public class MaintainRightsMainFragment extends BaseViewPagerFragment {

    @Override
    protected int getPageCount() {
        // Must match the three titles and the three cases in createFragment.
        return 3;
    }

    @Override
    protected String[] getTitles() {
        return new String[]{"未处理", "处理中", "已处理"};
    }

    @Override
    protected int getPagerLayoutId() {
        return R.layout.reservation_viewpager_fragement;

    }

    @Override
    protected BaseFragment createFragment(int position) {
        // A position outside 0–2 returns null.
        MaintainRightsListFragment f = null;
        switch (position) {
            case 0:
                f = MaintainRightsListFragment.newInstance(1,false);
                break;
            case 1:
                f = MaintainRightsListFragment.newInstance(2,false);
                break;
            case 2:
                f = MaintainRightsListFragment.newInstance(3,false);
                break;

        }
        return f;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showTitleBar();
        // Resetting first drops any icons left from an earlier page before these are set.
        titleBar.reset();
        titleBar.setRightIcon(R.drawable.search);
        titleBar.setLeftIcon(R.drawable.icon_shop_back);
        titleBar.setTitle(baseActivity.getString(R.string.shop_maintain));

    }

    @Override
    protected ViewPager getViewPager() {
        return (ViewPager) getView().findViewById(R.id.viewpagerReservation);
    }

    @Override
    protected void onNaviRightClick(View v) {
        IntentUtils.startMaintainRightsSearch(baseActivity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The static reference and recycling flag are set before the base onCreate runs.
        instance = this;
        setRecycleFragments(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTabStrip() {
        super.initTabStrip();
        // A 40 dp offset converted to pixels for this screen.
        tabStrip.setIndicatorOffset(DisplayUtils.dip2px(baseActivity, 40));
    }

    public static MaintainRightsMainFragment createFragments() {
        return new MaintainRightsMainFragment();
    }

    /**
     * Holds the live instance only between onCreate and onDestroy.
     */
    private static MaintainRightsMainFragment instance;

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

}
