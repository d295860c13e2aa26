/*
 * Hosts three OrderListFragment tabs, one for each logistics type 1, 2 and 3, titled from a string
 * array. createFragments first lets initTabs pick up list fragments that the child fragment
 * manager already holds, matched by their "logisticsType" argument. It then creates only the
 * missing ones and stores all three in pages. setOrderSource forwards a source code to every page
 * and flags the page at the current tab position.
 */
package com.wellatra.businessdistribution.order.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.wellatra.base.fragment.base.TabFragment;
import com.wellatra.businessdistribution.R;

import java.util.List;

public class BeingShopOrderFragment extends TabFragment {
    /**
     * Stays null until createFragments runs, so calling setOrderSource earlier throws a
     * NullPointerException.
     */
    private Fragment[] pages;
    private OrderListFragment firstListFragment;
    private OrderListFragment secondListFragment;
    private OrderListFragment thirdListFragment;

    @Override
    protected String[] getTitles() {
        return getResources().getStringArray(R.array.shoporder_title_array);
    }

    @Override
    protected Fragment[] createFragments() {
        // Runs before the null checks so that fragments restored by the fragment manager are
        // reused instead of duplicated.
        initTabs();
        if (firstListFragment == null) {
            firstListFragment = new OrderListFragment();
            // Only the first page gets first set to true.
            firstListFragment.setArguments(buildArguments(1, true));
        }
        if (secondListFragment == null) {
            secondListFragment = new OrderListFragment();
            secondListFragment.setArguments(buildArguments(2, false));
        }
        if (thirdListFragment == null) {
            thirdListFragment = new OrderListFragment();
            thirdListFragment.setArguments(buildArguments(3, false));
        }
        pages = new Fragment[]{firstListFragment, secondListFragment, thirdListFragment};
        return pages;
    }

    private Bundle buildArguments(int logisticsType, boolean first) {
        Bundle bundle = new Bundle();
        bundle.putInt("logisticsType", logisticsType);
        bundle.putBoolean("first", first);
        return bundle;
    }

    private void initTabs() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null && fragments.size() != 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof OrderListFragment) {
                    OrderListFragment orderListFragment = (OrderListFragment) fragment;
                    // Stays -1 when the fragment has no arguments, so it matches no slot. A bundle
                    // without the key yields 0, which also matches none.
                    int logisticsType = -1;
                    Bundle bundle = orderListFragment.getArguments();
                    if (bundle  != null) {
                        logisticsType = bundle.getInt("logisticsType");
                    }


                    if (logisticsType == 1) {
                        firstListFragment = orderListFragment;
                    }if (logisticsType == 2) {
                        secondListFragment = orderListFragment;
                    }
                    if (logisticsType == 3) {
                        thirdListFragment = orderListFragment;
                    }
                }
            }
        }

    }

    public void setOrderSource(int orderSource) {
        int count = pages.length;
        for (int i = 0; i < count; i++) {
            OrderListFragment orderListFragment = (OrderListFragment) pages[i];
            // The second argument is true only for the page at the current tab index. For example,
            // with tab 1 selected, pages 0 and 2 get false.
            orderListFragment.setOrderSource(orderSource, i == getCurrentPosition());
        }
    }

    @Override
    protected int getOffscreenPageLimit() {
        // A limit of 4 is above the three pages, so the pager keeps every page alive.
        return 4;
    }

}
