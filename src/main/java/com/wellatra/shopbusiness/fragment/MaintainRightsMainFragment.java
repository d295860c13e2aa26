/*
 * Shows a three-tab pager of rights-maintenance lists, one per status, under a navigation bar with
 * a search icon on the right and a back icon on the left. Tab i holds a non-search
 * MaintainRightsListFragment with handleStatus i+1, and the right icon opens the separate search
 * screen. A static field points at the live instance between onCreate and onDestroy.
 */
package com.wellatra.shopbusiness.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.wellatra.base.fragment.base.BaseFragment;
import com.wellatra.base.fragment.base.BaseViewPagerFragment;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.shopbusiness.R;

/**
 * Function: 维权首页
 */
public class MaintainRightsMainFragment extends BaseViewPagerFragment
{

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is alive.
     */
    private static MaintainRightsMainFragment instance;

    public static MaintainRightsMainFragment initFragments()
    {
        return new MaintainRightsMainFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Both the instance and the recycle setting are set before the base onCreate runs.
        instance = this;
        setRecycleFragment(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTabStrip()
    {
        super.initTabStrip();
        // The tab indicator offset is 40 dp, converted to pixels for the current screen.
        tabStrip.setIndicatorOffset(DisplayUtils.dp2px(activity, 40));
    }

    @Override
    public void onDestroy()
    {
        instance = null;
        super.onDestroy();
    }

    @Override
    protected void onNaviRightClick(View view)
    {
        IntentUtils.openMaintainRightsSearch(activity);
    }

    @Override
    protected String[] getPageTitles()
    {
        // The three titles are in the same order as the positions in createFragment, and their
        // count matches getPageCount.
        return (new String[]{"未处理", "处理中", "已处理"});
    }

    @Override
    protected int getPageCount()
    {
        return 3;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        showNaviBar();
        // The bar is reset before the icons and title are set, so nothing from a previous screen
        // remains.
        naviBar.reset();
        naviBar.setRightIcon(R.drawable.search);
        naviBar.setLeftIcon(R.drawable.icon_shop_back);
        naviBar.setTitle(activity.getString(R.string.shop_maintain));

    }

    @Override
    protected BaseFragment createFragment(int position)
    {
        // Only positions 0 to 2 are mapped; any other position returns null.
        MaintainRightsListFragment fragment = null;
        switch (position)
        {
            case 0:
                // Each tab index i maps to handleStatus i+1, and none of the tabs is a search
                // list.
                fragment = MaintainRightsListFragment.newInstance(1, false);
                break;
            case 1:
                fragment = MaintainRightsListFragment.newInstance(2, false);
                break;
            case 2:
                fragment = MaintainRightsListFragment.newInstance(3, false);
                break;
        }
        return fragment;
    }

    @Override
    protected int getPagerLayoutId()
    {
        return R.layout.reservation_viewpager_fragement;
    }

    @Override
    protected ViewPager createViewPager()
    {
        return (ViewPager) getView().findViewById(R.id.viewpagerReservation);
    }
}
