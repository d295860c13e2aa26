/*
 * Shows four commodity tabs, each a ShopCommodityFragment whose arguments carry a status of "0" to
 * "3", and switches a batch-edit mode from the navigation bar's right text. getTabFragments reuses
 * fragments that the FragmentManager restored, matched by status, and creates only the missing
 * ones. onTabSelected points currentFragment, commodityLayout and the shared animation helper at
 * the chosen tab, and initTabs relies on those fields to toggle batch mode. Results from screens
 * started with request code 0 are routed by their status extra to the tab with the same status,
 * which removes or refreshes an item.
 */
package com.wellatra.shopbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.wellatra.base.activity.base.TabActivity;
import com.wellatra.base.widget.shop.CommondityAnimation;
import com.wellatra.base.widget.shop.CommondityLayout;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.fragment.ShopCommodityFragment;
import com.wellatra.shopbusiness.helper.ShopAnimationHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ShopCommodityActivity extends TabActivity {
    private ShopCommodityFragment allFragment;
    private ShopCommodityFragment onSelfFragment;
    private ShopCommodityFragment sellOutFragment;
    private ShopCommodityFragment warehouseFragment;

    /**
     * Holds the four tabs in status order, so index 0 is status "0" through index 3 is status "3";
     * selectFragment indexes into it by tab position.
     */
    private Fragment[] fragments;

    private ShopAnimationHelper animationHelper;
    private ShopCommodityFragment currentFragment;
    private CommondityLayout commodityLayout;

    /**
     * Starts true, and while true the nav bar shows the batch label and the search icon; each
     * toggle in initTabs flips it and passes the new value to the current fragment.
     */
    private boolean isBatchMode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initNaviBar();
    }

    private void initNaviBar() {
        mNaviBarHelper.setup();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitle(R.string.text_shop_commodity);
        mNaviBarHelper.setRightSecondIcon(R.drawable.icon_search);
        mNaviBarHelper.setRightText(
                getString(R.string.text_commodity_batch),
                getResources().getColor(R.color.color_66));
    }

    @Override
    protected void onNaviRightClick(View view) {
        // The right text is the batch/complete toggle, so each click runs one toggle in initTabs.
        initTabs();
    }

    public void initTabs() {
        // Before any tab has been selected, the helper and layout do not exist yet, so the tab at
        // currentPosition is selected first to create them.
        if (animationHelper == null || commodityLayout == null) {
            selectFragment(currentPosition);
        }

        // Clicks during a running animation are dropped, so in and out animations never overlap.
        if (animationHelper.isAnimating()) {
            return;
        }

        // The toggle does nothing until the current tab's list has an adapter.
        if (currentFragment == null || !currentFragment.hasAdapter()) {
            return;
        }

        if (isBatchMode) {
            // Entering batch editing disables tab scrolling, relabels the right text as complete
            // in blue, animates the content out and removes the search icon by passing -1.
            setTabScrollEnabled(false, 8);
            mNaviBarHelper.setRightText(
                    getString(R.string.text_complete),
                    getResources().getColor(R.color.font_blue));
            animationHelper.animateContentOut();
            isBatchMode = false;
            mNaviBarHelper.setRightSecondIcon(-1);
        } else {
            // Leaving batch editing reverses every step above: scrolling is enabled again, the
            // batch label and search icon return, and the content animates back in.
            setTabScrollEnabled(true, 0);
            mNaviBarHelper.setRightText(
                    getString(R.string.text_commodity_batch),
                    getResources().getColor(R.color.color_66));
            animationHelper.animateContentIn();
            isBatchMode = true;
            mNaviBarHelper.setRightSecondIcon(R.drawable.icon_search);
        }

        // The fragment receives the flag after it has been flipped, so it always matches the label
        // now shown in the nav bar.
        currentFragment.setBatchMode(isBatchMode);

    }


    @Override
    protected void onNaviRightSecondClick(View view) {
        Intent intent = new Intent(this, ShopSearchActivity.class);
        // Type 1 is the value the search screen receives when it is opened from this commodity
        // list.
        intent.putExtra("type", 1);
        startActivity(intent);
    }


    @Override
    protected int getOffscreenPageLimit() {
        // With four tabs, a limit of 4 covers every other page, so no tab is ever outside the
        // offscreen range.
        return 4;
    }

    @Override
    protected String[] getTabTitles() {
        return getResources().getStringArray(R.array.shopcommodity_title_array);
    }

    @Override
    protected Fragment[] getTabFragments() {

        // Restoring first means that after recreation the fragments the FragmentManager already
        // holds are reused, and new ones are built only for statuses that were not found.
        restoreFragments();

        if (allFragment == null) {
            allFragment = new ShopCommodityFragment();
            Bundle allBundle = new Bundle();
            allBundle.putString("status", "0");
            // Only the tab at currentPosition gets the "first" argument; for example, with
            // currentPosition 2 only the status "2" fragment has first set to true.
            if (currentPosition == 0) {
                allBundle.putBoolean("first", true);
            }
            allFragment.setArguments(allBundle);
        }

        if (onSelfFragment == null) {
            onSelfFragment = new ShopCommodityFragment();
            Bundle onSelfBundle = new Bundle();
            onSelfBundle.putString("status", "1");
            if (currentPosition == 1) {
                onSelfBundle.putBoolean("first", true);
            }
            onSelfFragment.setArguments(onSelfBundle);
        }

        if (sellOutFragment == null) {
            sellOutFragment = new ShopCommodityFragment();
            Bundle sellOutSelfBundle = new Bundle();
            sellOutSelfBundle.putString("status", "2");
            if (currentPosition == 2) {
                sellOutSelfBundle.putBoolean("first", true);
            }
            sellOutFragment.setArguments(sellOutSelfBundle);
        }

        if (warehouseFragment == null) {
            warehouseFragment = new ShopCommodityFragment();
            Bundle whBundle = new Bundle();
            whBundle.putString("status", "3");
            if (currentPosition == 3) {
                whBundle.putBoolean("first", true);
            }
            warehouseFragment.setArguments(whBundle);
        }

        fragments = new Fragment[]{allFragment, onSelfFragment, sellOutFragment, warehouseFragment};

        return fragments;
    }

    /**
     * Expects fragments to be built already and position to be from 0 to 3; one animation helper
     * is created once and afterwards only has its content layout swapped.
     */
    private void selectFragment(int position) {
        currentFragment = (ShopCommodityFragment) fragments[position];
        commodityLayout = currentFragment.getCommondityLayout();
        if (animationHelper == null) {
            animationHelper = new ShopAnimationHelper(new CommondityAnimation(commodityLayout));
        } else {
            animationHelper.setContentLayout(commodityLayout);
        }
    }


    @Override
    protected void onTabSelected(int position) {
        super.onTabSelected(position);

        // Each tab change moves currentFragment and the animation target to the new tab before the
        // next toggle can use them.
        selectFragment(position);
    }


    /**
     * Each ShopCommodityFragment the FragmentManager holds is assigned to a field by its status
     * argument; a fragment without arguments gets "" and matches no field.
     */
    private void restoreFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null || fragments.size() == 0) {
            return;
        }


        for (Fragment fragment : fragments) {
            if (fragment instanceof ShopCommodityFragment) {
                ShopCommodityFragment shopCommondityFragment = (ShopCommodityFragment) fragment;
                String status = "";
                Bundle bundle = shopCommondityFragment.getArguments();
                if (bundle != null) {
                    status = bundle.getString("status");
                }
                if (status.equals("0")) {
                    allFragment = shopCommondityFragment;
                }
                if (status.equals("1")) {
                    onSelfFragment = shopCommondityFragment;
                }
                if (status.equals("2")) {
                    sellOutFragment = shopCommondityFragment;
                }
                if (status.equals("3")) {
                    warehouseFragment = shopCommondityFragment;
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 with a stockPriceHashMap removes the matching item from the tab named by
        // the status extra; without the map nothing is removed.
        if (requestCode == 0 && resultCode == 0 && data != null) {
            Serializable serializable = data.getSerializableExtra("stockPriceHashMap");

            if (data.getStringExtra("status").equals("0") && serializable != null) {
                allFragment.removeItemFromList((HashMap) serializable);
            }
            if (data.getStringExtra("status").equals("1") && serializable != null) {
                onSelfFragment.removeItemFromList((HashMap) serializable);
            }
            if (data.getStringExtra("status").equals("2") && serializable != null) {
                sellOutFragment.removeItemFromList((HashMap) serializable);
            }
            if (data.getStringExtra("status").equals("3") && serializable != null) {
                warehouseFragment.removeItemFromList((HashMap) serializable);
            }
        }

        // Result code 1 refreshes one item in place in the tab named by the status extra, passing
        // that same status on to the fragment.
        if (requestCode == 0 && resultCode == 1 && data != null) {
            if (data.getStringExtra("status").equals("0")) {
                // Position and isPutAway come from the result, and default to 0 and true.
                allFragment.refreshItem("0", data.getIntExtra("position", 0), data.getBooleanExtra("isPutAway", true));
            }
            if (data.getStringExtra("status").equals("1")) {
                onSelfFragment.refreshItem("1", data.getIntExtra("position", 0), data.getBooleanExtra("isPutAway", true));
            }
            if (data.getStringExtra("status").equals("2")) {
                sellOutFragment.refreshItem("2", data.getIntExtra("position", 0), data.getBooleanExtra("isPutAway", true));
            }
            if (data.getStringExtra("status").equals("3")) {
                warehouseFragment.refreshItem("3", data.getIntExtra("position", 0), data.getBooleanExtra("isPutAway", true));
            }
        }
    }

}
