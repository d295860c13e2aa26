/*
 * Hosts three ShopOrderFragment tabs whose arguments carry orderStatus "0", "1" and "2", each with
 * orderSourceType "0". createFragments first asks initTabs to pick up matching fragments the child
 * fragment manager already holds, so it creates only the ones still missing. The page order is the
 * status "0" fragment, then "1", then "2", next to the titles from shoporder_title_array.
 * setOrderSourceType later pushes a new source type into all three pages.
 */
package com.wellatra.shopbusiness.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.wellatra.base.fragment.base.TabFragment;
import com.wellatra.shopbusiness.R;

import java.util.List;

public class BeingShopOrderFragment extends TabFragment {

    public ShopOrderFragment pendingPayFragment;

    public ShopOrderFragment pendingShipFragment;

    public ShopOrderFragment afterShipFragment;
    private Fragment[] tabFragments;
    @Override
    protected String[] getTitles() {
        return getResources().getStringArray(R.array.shoporder_title_array);
    }

    @Override
    protected Fragment[] createFragments() {
        initTabs();
        // Only this tab's bundle sets first to true, and it is placed first in tabFragments.
        if (pendingShipFragment == null) {
            pendingShipFragment = new ShopOrderFragment();
            Bundle rShipBundle = new Bundle();
            rShipBundle.putString("orderStatus", "0");
            rShipBundle.putString("orderSourceType", "0");
            rShipBundle.putBoolean("first", true);
            pendingShipFragment.setArguments(rShipBundle);
        }
        if (pendingPayFragment == null) {
            pendingPayFragment = new ShopOrderFragment();
            Bundle rPayBundle = new Bundle();
            rPayBundle.putString("orderStatus", "1");
            rPayBundle.putString("orderSourceType", "0");
            pendingPayFragment.setArguments(rPayBundle);

        }
        if (afterShipFragment == null) {
            afterShipFragment = new ShopOrderFragment();
            Bundle aShipBundle = new Bundle();
            aShipBundle.putString("orderStatus", "2");
            aShipBundle.putString("orderSourceType", "0");
            afterShipFragment.setArguments(aShipBundle);
        }


        // This order sets positions 0, 1 and 2, which setOrderSourceType compares with
        // getCurrentPosition.
        tabFragments=new Fragment[]{pendingShipFragment,pendingPayFragment,afterShipFragment};
        return tabFragments;
    }

    private void initTabs() {
        // Fragments the manager already holds, for example after the host is recreated, are reused
        // so that a second set is not created beside them.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof ShopOrderFragment) {
                ShopOrderFragment shopOrderFragment = (ShopOrderFragment) fragment;
                // The empty default means a fragment without arguments matches none of the three
                // statuses and is skipped.
                String orderStatus = "";
                Bundle bundle = shopOrderFragment.getArguments();
                if (bundle != null) {
                    orderStatus = bundle.getString("orderStatus");
                }
                if (orderStatus.equals("0")) {
                    pendingShipFragment = shopOrderFragment;
                }
                if (orderStatus.equals("1")) {
                    pendingPayFragment = shopOrderFragment;
                }
                if (orderStatus.equals("2")) {
                    afterShipFragment = shopOrderFragment;
                }
            }
        }
    }

    @Override
    protected int getOffscreenPageLimit() {
        // A limit of 4 is above the three tabs, so every page stays loaded once it has been
        // created.
        return 4;
    }

    /**
     * Requires createFragments to have run, since tabFragments is set there. Each page is told
     * whether it is the current tab.
     */
    public void setOrderSourceType(String orderSourceType) {
        for (int i = 0; i < tabFragments.length; i++) {
            ShopOrderFragment shopOrderFragment= (ShopOrderFragment) tabFragments[i];
            shopOrderFragment.reloadWithOrderSourceType(orderSourceType,i==getCurrentPosition());
        }
    }
}
