/*
 * Builds a two-tab screen of CloseOrderFragment pages, one created with hxStatus false and one
 * with hxStatus true, under a navigation bar whose right text opens SelfCloseOrderActivity.
 * getTabFragments first calls syncFragments to pick up fragments the support FragmentManager
 * already holds. Those existing instances are reused, and only missing pages are created with
 * fresh arguments.
 */
package com.wellatra.shopbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.wellatra.base.activity.base.TabActivity;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.fragment.CloseOrderFragment;

import java.util.List;

public class CloseOrderActivity extends TabActivity{

    /**
     * Kept as fields so syncFragments can fill them from the FragmentManager before
     * getTabFragments decides what to create.
     */
    private CloseOrderFragment unhandledFragment, handledFragment;
    private Fragment[] fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTabs();
    }

    private void initTabs(){
        mNaviBarHelper.init();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitle(R.string.text_close_cancel_order);
        mNaviBarHelper.setRightText(getString(R.string.text_close), getResources().getColor(R.color.font_blue));
    }

    @Override
    protected void onNaviRightClick(View v){
        Intent intent = new Intent(this, SelfCloseOrderActivity.class);
        startActivity(intent);
    }

    @Override
    protected String[] getTabTitles(){
        return getResources().getStringArray(R.array.close_order_title_array);
    }

    @Override
    protected Fragment[] getTabFragments(){
        syncFragments();

        // Arguments are set only when a fragment is created here, so a reused fragment keeps the
        // Bundle it was first given, including any "first" flag.
        if(unhandledFragment == null) {
            unhandledFragment = new CloseOrderFragment();

            Bundle arguments = new Bundle();
            arguments.putBoolean("hxStatus", false);
            // Only the page at currentPosition when the fragment is built gets "first" set. For
            // example, with currentPosition 1 only the hxStatus true page carries it.
            if (currentPosition == 0) {
                arguments.putBoolean("first", true);
            }
            unhandledFragment.setArguments(arguments);
        }

        if(handledFragment == null) {
            handledFragment = new CloseOrderFragment();

            Bundle arguments = new Bundle();
            arguments.putBoolean("hxStatus", true);
            if (currentPosition == 1) {
                arguments.putBoolean("first", true);
            }
            handledFragment.setArguments(arguments);
        }

        fragments = new Fragment[]{unhandledFragment, handledFragment};
        return fragments;
    }

    @Override
    protected int getOffscreenPageLimit() {
        // Equal to the two fragments returned by getTabFragments.
        return 2;
    }

    private void syncFragments(){
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();

        if(fragmentList == null || fragmentList.size() == 0){
            return;
        }

        for(Fragment fragment : fragmentList){
            if(fragment instanceof CloseOrderFragment) {
                CloseOrderFragment closeOrderFragment = (CloseOrderFragment) fragment;
                Bundle arguments = closeOrderFragment.getArguments();

                // A fragment with no arguments counts as hxStatus false and fills the
                // unhandledFragment slot. If several fragments match one slot, the last one in the
                // list wins.
                boolean hxStatus = false;
                if (arguments != null) {
                    hxStatus = arguments.getBoolean("hxStatus");
                }

                if (hxStatus) {
                    handledFragment = closeOrderFragment;
                } else {
                    unhandledFragment = closeOrderFragment;
                }
            }
        }
    }
}
