/*
 * Hosts two tabs, each an OrderListFragment, one created with logisticsType 4 and one with 5.
 * Before creating them, createFragments searches the activity's fragment manager for existing
 * OrderListFragments of those types and reuses them, so no second copy is made. updateOrderLists
 * applies a new order source to both tabs but loads only the visible one.
 */
package com.wellatra.businessdistribution.order.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.wellatra.base.fragment.base.TabFragment;
import com.wellatra.businessdistribution.R;

import java.util.List;

/**异业订单*/
public class OtherShopOrderFragment extends TabFragment {

    private OrderListFragment allOrdersFragment;
    private OrderListFragment pendingOrdersFragment;
    private Fragment[] pageFragments;

    @Override
    protected String[] getTitles() {
        return activity.getResources().getStringArray(R.array.shop_otherorder_title_array);
    }

    @Override
    protected Fragment[] createFragments() {

        initTabs();

        if (allOrdersFragment == null) {
            allOrdersFragment = new OrderListFragment();
            allOrdersFragment.setArguments(createArguments(4));
        }

        if (pendingOrdersFragment == null) {
            pendingOrdersFragment = new OrderListFragment();
            pendingOrdersFragment.setArguments(createArguments(5));
        }
        pageFragments=new Fragment[] {
                allOrdersFragment, pendingOrdersFragment
        };
        return pageFragments;
    }

    /**
     * Only logisticsType is set, so each list keeps pull-to-refresh on and, lacking the first key,
     * does not load while its view is created.
     */
    private Bundle createArguments(int i) {
        Bundle bundle = new Bundle();
        bundle.putInt("logisticsType", i);
        return bundle;
    }
    @Override
    protected int getOffscreenPageLimit() {
        return 2;
    }

    private void initTabs() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // With no fragments registered yet, both fields stay as they are and createFragments
        // builds new lists.
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof OrderListFragment) {
                OrderListFragment orderListFragment = (OrderListFragment) fragment;
                int type = -1;
                Bundle arguments = orderListFragment.getArguments();
                if (arguments != null) {
                    // getInt gives 0 when the key is absent, which matches neither tab type.
                    type = arguments.getInt("logisticsType");
                }
                if (type == 4) {
                    allOrdersFragment = orderListFragment;
                }
                if (type == 5) {
                    pendingOrdersFragment = orderListFragment;
                }
            }
        }
    }

    /**更新订单列表*/
    public void updateOrderLists(int orderSource, int tabType) {
        // A tabType of -1 keeps the current tab.
        if (tabType != -1) {
            setCurrentPosition(tabType);
        }
        // pageFragments is set in createFragments, which must run first. Only the visible tab loads
        // now; the other is marked to reload.
        for (int i = 0, len = pageFragments.length; i < len; i++) {
            OrderListFragment orderListFragment= (OrderListFragment) pageFragments[i];
            //是否加载
            orderListFragment.setOrderSource(orderSource, i==getCurrentPosition());
        }
    }
}
