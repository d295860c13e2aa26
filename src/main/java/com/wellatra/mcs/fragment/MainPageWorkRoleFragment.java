/*
 * Hosts one of two child pages in flWorkRole. The first page is picked from the current account
 * role's wangpuAggregate flag, and later switches come from two local broadcasts. Both paths go
 * through showPage, which tags each page with its class name and replaces whatever is in the
 * container. A page already present under its tag is left alone, so a repeated broadcast, or a
 * page the child fragment manager restored, changes nothing.
 */
package com.wellatra.mcs.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.fragment.base.BaseFragment;
import com.wellatra.base.utils.BroadCastUtilNews;
import com.wellatra.customertoshop.fragment.MainPageCustomerShopFragment;
import com.wellatra.mcs.R;
import com.wellatra.shopbusiness.fragment.MainPageMongShopAvatarFragment;

/**
 * The work tab (工作台). Shows the shop page (旺铺) when the role has it, else the customer-to-shop
 * page (客流到店), and switches between them on the broadcasts their title menus send. Each page
 * has its own title bar, so this one has none.
 */
public class MainPageWorkRoleFragment extends BaseFragment {
    /**
     * Also used as the fragment tags, so the two values must stay distinct.
     */
    static final String MONG_SHOP = "com.wellatra.shopbusiness.fragment.MainPageMongShopAvatarFragment";
    static final String CUSTOMER_SHOP = "com.wellatra.customertoshop.fragment.MainPageCustomerShopFragment";

    public static MainPageWorkRoleFragment newInstance() {
        return new MainPageWorkRoleFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_page_work_role, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showPage(MCSApplication.getInstance().getUserInfo().getCurAccountRole().wangpuAggregate ? MONG_SHOP : CUSTOMER_SHOP);
        BroadCastUtilNews.registerFragmentReceiverForActions(this, "action_switch_to_mong_shop", "action_switch_to_customer_shop",
                new BroadCastUtilNews.OnRisterParamLiseter() {
                    @Override
                    public void onIntentReceived(Intent intent) {
                        // Any action other than action_switch_to_mong_shop, which here can only be
                        // the customer one, shows the customer page.
                        showPage("action_switch_to_mong_shop".equals(intent.getAction()) ? MONG_SHOP : CUSTOMER_SHOP);
                    }
                });
    }

    private void showPage(String fragmentName) {
        // After a switch, replace removes the other page, so switching back finds no fragment
        // under its tag and builds a new instance.
        if (getChildFragmentManager().findFragmentByTag(fragmentName) == null) {
            Fragment page = MONG_SHOP.equals(fragmentName) ? MainPageMongShopAvatarFragment.newInstance()
                    : new MainPageCustomerShopFragment();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.flWorkRole, page, fragmentName)
                    .commitAllowingStateLoss();
        }
    }
}
