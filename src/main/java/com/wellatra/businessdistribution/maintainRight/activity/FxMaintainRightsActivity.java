/*
 * Hosts three tabs of the same list fragment, each told by an "activistStatus" argument of 1, 2 or
 * 3 which records to load. Tab titles come from a string array resource, and the right navigation
 * icon opens the shop search screen. The tab machinery itself lives in TabActivity, which this
 * class feeds through its overridden getters.
 */
package com.wellatra.businessdistribution.maintainRight.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.wellatra.base.R;
import com.wellatra.base.activity.base.TabActivity;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.businessdistribution.maintainRight.fragment.FxMaintainRightFragment;

/**
 * 分销维权
 */

public class FxMaintainRightsActivity extends TabActivity {

    private FxMaintainRightFragment firstFragment, secondFragment, thirdFragment;
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabs();
    }

    private void initTabs() {
        // The navigation bar is initialized before the icons and title are set on it, and all of
        // this runs after super.onCreate.
        mNaviBarHelper.initNaviBar();
        mNaviBarHelper.setNaviLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setNaviTitle("旺铺维权");
        mNaviBarHelper.setNaviRightIcon(R.drawable.icon_search);
    }

    @Override
    protected String[] getTabTitles() {
        return getResources().getStringArray(R.array.fx_maintainrights_tile_array);
    }

    /**
     * Each fragment is created only while its field is still null, so repeated calls return the
     * same instances with their original arguments. Only the first tab also carries the "first"
     * flag.
     */
    @Override
    protected Fragment[] getTabFragments() {
        if (firstFragment == null) {
            firstFragment = new FxMaintainRightFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("first", true);
            bundle.putInt("activistStatus", 1);
            firstFragment.setArguments(bundle);
        }
        if (secondFragment == null) {
            secondFragment = new FxMaintainRightFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("activistStatus", 2);
            secondFragment.setArguments(bundle);
        }
        if (thirdFragment == null) {
            thirdFragment = new FxMaintainRightFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("activistStatus", 3);
            thirdFragment.setArguments(bundle);
        }
        fragments = new Fragment[]{firstFragment, secondFragment, thirdFragment};
        return fragments;
    }

    @Override
    protected int getOffscreenPageLimit() {
        // Equals the number of fragments returned by getTabFragments.
        return 3;
    }

    @Override
    protected void onNaviRightClick(View view) {
        IntentUtils.openShopSearch(FxMaintainRightsActivity.this, 4);//跳转搜索界面
    }

}
