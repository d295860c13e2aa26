/*
 * Shows verification records in two tabs, unverified (hxStatus false) and verified (hxStatus
 * true), each a VerificationOrderListFragment that learns its tab from the "hxStatus" argument.
 * getTabFragments first collects fragments the FragmentManager already holds after recreation,
 * keyed by that argument, and creates only the missing ones. The tab at currentPosition gets a
 * "first" flag. The right navigation text opens SelfVerificationOrderActivity for manual code
 * entry.
 */
package com.wellatra.multipleshop.destroyorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.wellatra.base.activity.base.TabActivity;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.destroyorder.fragment.VerificationOrderListFragment;

import java.util.List;

/**
 * 商家自助核销 - 核销记录
 */
public class VerificationOrderListActivity extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabs();
    }


    private void initTabs() {
        mNaviBarHelper.init();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitleRes(R.string.text_close_cancel_order);
        mNaviBarHelper.setRightText(getString(R.string.text_close), getResources().getColor(R.color.font_blue));
    }

    @Override
    protected void onNaviRightClick(View v) {
        startActivity(new Intent(this, SelfVerificationOrderActivity.class));
    }

    @Override
    protected String[] getTabTitles() {
        return getResources().getStringArray(R.array.close_order_title_array);
    }

    @Override
    protected Fragment[] getTabFragments() {
        collectExistingFragments();
        // Example: with currentPosition 0 on a fresh start, only the unverified tab's bundle gets
        // "first" = true.
        if (unverifiedFragment == null) {
            unverifiedFragment = new VerificationOrderListFragment();
            Bundle prepareBundle = new Bundle();
            prepareBundle.putBoolean("hxStatus", false);
            if (currentPosition == 0)
                prepareBundle.putBoolean("first", true);
            unverifiedFragment.setArguments(prepareBundle);
        }
        if (verifiedFragment == null) {
            verifiedFragment = new VerificationOrderListFragment();
            Bundle alreadyBundle = new Bundle();
            alreadyBundle.putBoolean("hxStatus", true);
            if (currentPosition == 1)
                alreadyBundle.putBoolean("first", true);
            verifiedFragment.setArguments(alreadyBundle);
        }
        // Index 0 is always the unverified tab and index 1 the verified tab, paired by position
        // with the titles from getTabTitles.
        fragments = new Fragment[]{unverifiedFragment, verifiedFragment};
        return fragments;
    }

    @Override
    protected int getOffscreenPageLimit() {
        // A limit of 2 keeps both tab pages alive while the other one is shown.
        return 2;
    }

    private VerificationOrderListFragment unverifiedFragment;
    private VerificationOrderListFragment verifiedFragment;
    private Fragment[] fragments;

    private void collectExistingFragments() {
        List<Fragment> list = getSupportFragmentManager().getFragments();
        // On a fresh start nothing is restored, so both fields stay null and both fragments are
        // created.
        if (list == null || list.size() == 0)
            return;
        for (Fragment fragment : list) {
            if(fragment instanceof VerificationOrderListFragment) {
                VerificationOrderListFragment verificationOrderListFragment = (VerificationOrderListFragment) fragment;
                Bundle bundle = verificationOrderListFragment.getArguments();
                // A fragment without arguments counts as unverified.
                boolean hxStatus = bundle == null ? false : bundle.getBoolean("hxStatus");
                if(hxStatus) {
                    this.verifiedFragment = (VerificationOrderListFragment) fragment;
                } else {
                    this.unverifiedFragment = (VerificationOrderListFragment) fragment;
                }
            }
        }
    }

}
