/*
 * Shows two order lists as tabs, each a ShopOrderFragment whose "orderStatus" argument is "3" or
 * "4". Before building the tabs, it searches the fragments the activity's fragment manager already
 * holds and reuses any whose status argument matches, so only missing tabs are created.
 * refreshOrderList can move to another tab and then asks every tab to reload with an order source
 * type, telling each one whether it is the selected tab. refreshOrderList reads tabFragments, so
 * createFragments must have run first.
 */
package com.wellatra.shopbusiness.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.wellatra.base.fragment.base.TabFragment;
import com.wellatra.shopbusiness.R;

import java.util.List;

public class OtherShopOrderFragment extends TabFragment {
    private Fragment[] tabFragments;
    private ShopOrderFragment orderStatus3Fragment;
    private ShopOrderFragment orderStatus4Fragment;

    @Override
    protected String[] getTitles() {
        return activity.getResources().getStringArray(R.array.shop_otherorder_title_array);
    }

    @Override
    protected Fragment[] createFragments() {
        // Runs before the null checks so restored fragments fill the fields first, and new ones
        // are built only for statuses not found.
        initTabs();
        if (orderStatus3Fragment == null) {
            orderStatus3Fragment = new ShopOrderFragment();
            Bundle bd3 = new Bundle();
            bd3.putString("orderStatus", "3");
            orderStatus3Fragment.setArguments(bd3);
        }

        if (orderStatus4Fragment == null) {
            orderStatus4Fragment = new ShopOrderFragment();
            Bundle bd4 = new Bundle();
            bd4.putString("orderStatus", "4");
            orderStatus4Fragment.setArguments(bd4);
        }

        tabFragments = new Fragment[]{orderStatus3Fragment, orderStatus4Fragment};
        return tabFragments;
    }

    @Override
    protected int getOffscreenPageLimit() {
        // Two pages kept offscreen, which matches the two tabs, so neither tab's fragment is torn
        // down while the other is shown.
        return 2;
    }

    /**
     * 初始化tab
     */
    private void initTabs() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() != 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof ShopOrderFragment) {
                    ShopOrderFragment shopOrderFragment = (ShopOrderFragment) fragment;
                    // A fragment with no arguments keeps this empty value and matches neither
                    // status below; a missing key gives null, which also matches neither.
                    String orderStatus = "";
                    Bundle bundle = shopOrderFragment.getArguments();
                    if (bundle != null) {
                        orderStatus = bundle.getString("orderStatus");
                    }

                    if ("3".equals(orderStatus)) {
                        orderStatus3Fragment = shopOrderFragment;
                    }

                    if ("4".equals(orderStatus)) {
                        orderStatus4Fragment = shopOrderFragment;
                    }
                }
            }
        }
    }

    /**
     * 按照需要筛选的订单来源类型刷新当前界面
     *
     * @param orderSourceType
     * @param currentOrderStatus 需要展示的订单状态
     */
    public void refreshOrderList(String orderSourceType, int currentOrderStatus) {
        // -1 keeps the current tab; any other value is passed to setCurrentPosition as a tab
        // index.
        if (currentOrderStatus != -1) {
            setCurrentPosition(currentOrderStatus);
        }

        for (int i = 0; i < tabFragments.length; i++) {
            ShopOrderFragment orderFragment = (ShopOrderFragment) tabFragments[i];
            // The index is compared with the position after any switch above, so only the newly
            // selected tab gets true.
            orderFragment.reloadWithOrderSourceType(orderSourceType, i == this.getCurrentPosition());
        }
    }
}
