/*
 * Shows two tabs of shop orders, each a ShopOrderFragment told its status through the
 * "orderStatus" argument: "3" for the first tab and "4" for the second. Before it builds the tab
 * array, it adopts matching fragments that the fragment manager already holds, so the same two
 * instances are kept when the screen is recreated. loadOrders then sends a source type to both
 * fragments and flags only the selected one.
 */
package com.wellatra.mcs.fragment.shop;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.wellatra.mcs.R;
import com.wellatra.mcs.fragment.base.TabFragment;

import java.util.List;

public class OtherShopOrderFragment  extends TabFragment {
    private ShopOrderFragment completedFragment;
    private ShopOrderFragment closedFragment;
    /**
     * Set by getTabFragments, and loadOrders relies on it, so getTabFragments must run first. Its
     * order matches the tab positions: index 0 is completedFragment and index 1 is closedFragment.
     */
    private Fragment[] orderFragments;

    @Override
    protected String[] getTabTitles() {
        return activity.getResources().getStringArray(R.array.shop_otherorder_title_array);
    }

    @Override
    protected Fragment[] getTabFragments() {
        // Runs before the null checks so that restored instances fill the fields and no duplicate
        // fragments are created.
        setupTabs();
        if(completedFragment == null){
            completedFragment = new ShopOrderFragment();
            Bundle complete = new Bundle();
            complete.putString("orderStatus", "3");
            completedFragment.setArguments(complete);
        }
        if(closedFragment == null){
            closedFragment = new ShopOrderFragment();
            Bundle closed = new Bundle();
            closed.putString("orderStatus", "4");
            closedFragment.setArguments(closed);
        }

        orderFragments = new Fragment[] {completedFragment, closedFragment};
        return orderFragments;
    }

    @Override
    protected int getTabCount() {
        // Must equal the length of the array returned by getTabFragments.
        return 2;
    }

    // Reuses order fragments already restored by the fragment manager.
    private void setupTabs() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        if (fragments == null || fragments.size() == 0){
            return;
        }
        // A restored fragment with no arguments, or with a status other than "3" or "4", is
        // ignored. A later match for the same status overwrites an earlier one.
        for(Fragment f : fragments ){
            if ( f instanceof ShopOrderFragment){
                ShopOrderFragment orderFragment = (ShopOrderFragment)f;
                String status = "";
                Bundle b = orderFragment.getArguments();
                if (b != null){
                    status = b.getString("orderStatus");
                }
                if ("3".equals(status)){
                    completedFragment = orderFragment;
                }
                if ("4".equals(status)){
                    closedFragment = orderFragment;
                }
            }
        }

    }
    public void loadOrders(String source, int position) {
        // -1 keeps the current tab. For example, position 1 selects the second tab, so the loop
        // passes true to the closed fragment and false to the completed one.
        if(position != -1) {
            setCurrentPosition(position);
        }
        for (int i=0 ;i<orderFragments.length;i++){
            ShopOrderFragment fragment = (ShopOrderFragment)orderFragments[i];

            fragment.reloadBySourceType(source, i == getCurrentPosition());
        }
    }
}
