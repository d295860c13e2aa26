/*
 * Hosts two order-list tabs, filtered by order status "3" and "4", and reloads the visible one
 * when a tab is chosen. createFragments first picks up list fragments the activity's fragment
 * manager already holds, matched by their status argument. It builds a new fragment only for a
 * status it does not find. onTabSelected relies on createFragments having run, since it walks
 * pageFragments.
 */
package com.wellatra.multipleshop.ordermanager.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.wellatra.base.fragment.base.TabFragment;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.multipleshop.R;

import java.util.List;

/**
 * 两个订单列表页签，订单状态分别为 "3" 和 "4"
 */
public class OtherShopOrderFragment extends TabFragment {
    //fragment
    private OrderListFragment firstListFragment;
    private OrderListFragment secondListFragment;
    private Fragment[] pageFragments;

    @Override
    protected String[] getTitles() {
        return activity.getResources().getStringArray(R.array.shop_otherorder_title_array);
    }

    @Override
    protected Fragment[] createFragments() {
        initTabs();

        // A fragment found by initTabs is kept, so a recreated activity reuses its restored pages
        // instead of adding duplicates.
        if (firstListFragment == null) {
            firstListFragment = new OrderListFragment();
            firstListFragment.setArguments(buildArguments("3"));
        }

        if (secondListFragment == null) {
            secondListFragment = new OrderListFragment();
            secondListFragment.setArguments(buildArguments("4"));
        }

        pageFragments = new Fragment[]{firstListFragment, secondListFragment};

        return pageFragments;
    }

    private Bundle buildArguments(String orderStatus) {
        Bundle bundle = new Bundle();
        bundle.putString("orderStatus", orderStatus);
        return bundle;
    }

    @Override
    protected int getOffscreenPageLimit() {
        // A limit of 2 keeps both pages alive, so finishRefresh can also reach the page that is
        // not shown.
        return 2;
    }

    private void initTabs() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        if (null == fragments || fragments.size() == 0) {
            return;
        }

        for (Fragment fragment : fragments) {
            if (fragment instanceof OrderListFragment) {
                OrderListFragment orderListFragment = (OrderListFragment) fragment;
                String orderStatus = "";

                Bundle bundle = orderListFragment.getArguments();
                if (null != bundle) {
                    orderStatus = bundle.getString("orderStatus");
                }

                if (StringUtils.isEqual(orderStatus, "3")) {
                    firstListFragment = orderListFragment;
                }

                if (StringUtils.isEqual(orderStatus, "4")) {
                    secondListFragment = orderListFragment;
                }

            }
        }

    }

    public void onTabSelected(int position) {
        // -1 keeps the current tab. Every page is then told whether it is the current one, and
        // only that page reloads.
        if (position != -1) {
            setCurrentPosition(position);
        }

        //刷新页面
        int size = pageFragments.length;
        for (int i = 0; i < size; i++) {
            OrderListFragment fragment = (OrderListFragment) pageFragments[i];
            fragment.finishRefresh(i == getCurrentPosition());
        }
    }
}
