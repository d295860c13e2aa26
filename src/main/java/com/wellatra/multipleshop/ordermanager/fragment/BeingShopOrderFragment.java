/*
 * Builds a three-tab pager of OrderListFragment pages, one per order status "0", "1" and "2", with
 * titles from a string array. createFragments first runs initTabs, which scans the child fragment
 * manager and reattaches any existing list fragments by the orderStatus in their arguments. Only
 * tabs still missing after that are created new, each with an orderStatus and a first flag. The
 * three public fields hold the current page instances.
 */
package com.wellatra.multipleshop.ordermanager.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.wellatra.base.fragment.base.TabFragment;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.multipleshop.R;

import java.util.List;

public class BeingShopOrderFragment extends TabFragment {

    /**
     * Holds the array last returned by createFragments, in tab order: status "0", "1", "2".
     */
    private Fragment[] tabFragments;
    public OrderListFragment firstTabFragment;
    public OrderListFragment secondTabFragment;
    public OrderListFragment thirdTabFragment;

    @Override
    protected String[] getTitles() {
        return getResources().getStringArray(R.array.shoporder_title_array);
    }

    @Override
    protected Fragment[] createFragments() {
        // Must run before the null checks, so fragments the child manager already holds are reused
        // rather than duplicated by fresh instances.
        initTabs();
        if (firstTabFragment == null) {
            firstTabFragment = new OrderListFragment();
            // Only the status "0" tab gets first set to true; the other two get false.
            firstTabFragment.setArguments(createArguments("0", true));
        }

        if (secondTabFragment == null) {
            secondTabFragment = new OrderListFragment();
            secondTabFragment.setArguments(createArguments("1", false));
        }

        if (thirdTabFragment == null) {
            thirdTabFragment = new OrderListFragment();
            thirdTabFragment.setArguments(createArguments("2", false));
        }

        tabFragments = new Fragment[]{firstTabFragment, secondTabFragment, thirdTabFragment};
        return tabFragments;
    }

    private Bundle createArguments(String orderStatus, boolean first) {
        Bundle bundle = new Bundle();
        bundle.putString("orderStatus", orderStatus);
        bundle.putBoolean("first", first);
        return bundle;
    }

    private void initTabs() {
        // Returns early when the child manager holds no fragments, leaving the fields unchanged.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof OrderListFragment) {
                OrderListFragment orderListFragment = (OrderListFragment) fragment;
                // Stays empty when a fragment has no arguments, so it matches none of the three
                // statuses and is not reassigned.
                String orderStatus = "";
                Bundle bundle = orderListFragment.getArguments();
                if (bundle != null) {
                    orderStatus = bundle.getString("orderStatus");
                }
                if (StringUtils.isEqual(orderStatus, "0")) {
                    firstTabFragment = orderListFragment;
                }
                if (StringUtils.isEqual(orderStatus, "1")) {
                    secondTabFragment = orderListFragment;
                }
                if (StringUtils.isEqual(orderStatus, "2")) {
                    thirdTabFragment = orderListFragment;
                }
            }
        }
    }

    @Override
    protected int getOffscreenPageLimit() {
        // Returns 4, more than the three tabs built here.
        return 4;
    }
}
