/*
 * Shows the shop's orders as two fragments in one container, one for the shop's own orders and one
 * for other shops' orders, and switches between them from a filter dialog on the navigation bar.
 * showBeingShopOrder tracks which list is visible and decides whether other-shop filtering runs.
 * Incoming intents and activity results drive refreshes of the own-shop fragment's tab fragments.
 * onNewIntent reads status and logistics flags to re-initialise or refresh a tab, and
 * onActivityResult applies edited item prices to the matching tab.
 */
package com.wellatra.multipleshop.ordermanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.dialog.IDialog;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.ordermanager.dialog.OrderTypeDialog;
import com.wellatra.multipleshop.ordermanager.fragment.BeingShopOrderFragment;
import com.wellatra.multipleshop.ordermanager.fragment.OtherShopOrderFragment;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class OrderListActivity extends BaseActivity {

    private FragmentManager fragmentManager;
    private BeingShopOrderFragment beingShopOrderFragment;
    private OtherShopOrderFragment otherShopOrderFragment;

    /**
     * True while the own-shop list is visible; after recreation it is restored from that
     * fragment's hidden state.
     */
    private boolean showBeingShopOrder = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_order_list);

        initNaviBar();
        initFragments(savedInstanceState);
    }

    private void initNaviBar() {
        mNaviBarHelper.init();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitle(getString(R.string.msOrder_manager));
        mNaviBarHelper.setRightSecondIcon(R.drawable.icon_screen);// 筛选按钮
        mNaviBarHelper.setRightIcon(R.drawable.icon_search);// 搜索按钮
    }

    private void initFragments(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // After recreation the fragments already exist in the manager, so reusing them and
        // re-reading their visibility keeps the earlier selection.
        if (savedInstanceState != null) {
            restoreFragments();
            if (beingShopOrderFragment != null) {
                showBeingShopOrder = !beingShopOrderFragment.isHidden();
            }
        }

        if (beingShopOrderFragment == null) {
            beingShopOrderFragment = new BeingShopOrderFragment();
        }

        if (otherShopOrderFragment == null) {
            otherShopOrderFragment = new OtherShopOrderFragment();
        }

        // Adding a fragment only when it is not yet added avoids a second copy after restore.
        // Neither fragment is hidden here, so both sit in flContent until showFragment hides one.
        if (!otherShopOrderFragment.isAdded()) {
            transaction.add(R.id.flContent, otherShopOrderFragment);
        }

        if (!beingShopOrderFragment.isAdded()) {
            transaction.add(R.id.flContent, beingShopOrderFragment);
        }

        // commitAllowingStateLoss lets the commit proceed even when it is called after state has
        // been saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onNaviRightClick(View v) {
        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("type", 3);
        startActivity(intent);
    }

    private void showFragment(int type) {
        // Does nothing until initFragments has set the manager.
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (type == 0) {
                transaction.show(beingShopOrderFragment);
                transaction.hide(otherShopOrderFragment);
            } else {
                transaction.hide(beingShopOrderFragment);
                transaction.show(otherShopOrderFragment);
            }
            transaction.commit();
        }
    }

    @Override
    protected void onNaviRightSecondClick(View v) {
        IDialog<OrderTypeDialog.OnItemClickCall, Boolean> dialog = new OrderTypeDialog();
        dialog.show(OrderListActivity.this, new OrderTypeDialog.OnItemClickCall() {
            @Override
            public void onItemSelected(int type) {
                // Dialog item 1 returns to the own-shop list only if it is not already shown;
                // items 2 and 3 show the other-shop list with order types 0 and 1.
                switch (type) {
                    case 1:
                        if (!showBeingShopOrder) {
                            showOrderList(0, type, true);
                        }
                        break;
                    case 2:
                        showOrderList(1, 0, false);
                        break;
                    case 3:
                        showOrderList(1, 1, false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 根据筛选选项显示订单列表
     *
     * @param fragmentType 显示的tab界面(0 本店订单界面, 1 其他店铺订单界面)
     * @param orderType    其他店铺订单的类型
     * @param isBeingShop  是否在本店订单界面
     */
    private void showOrderList(int fragmentType, int orderType, boolean isBeingShop) {
        // The flag is updated after switching, and filterOtherShopOrders reads the new value. So
        // case 1 passes order type 1, but no filtering happens because isBeingShop is true.
        showFragment(fragmentType);

        showBeingShopOrder = isBeingShop;
        filterOtherShopOrders(orderType);
    }

    private void filterOtherShopOrders(int type) {
        if (!showBeingShopOrder) {
            otherShopOrderFragment.onTabSelected(type);
        }
    }

    private void restoreFragments() {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();

        if (ListUtils.isEmpty(fragmentList)) {
            return;
        }
        for (Fragment fragment : fragmentList) {
            if (fragment instanceof OtherShopOrderFragment) {
                otherShopOrderFragment = (OtherShopOrderFragment) fragment;
            }
            if (fragment instanceof BeingShopOrderFragment) {
                beingShopOrderFragment = (BeingShopOrderFragment) fragment;
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String status = intent.getStringExtra("status");
        boolean unPackingDeliveryBack = intent.getBooleanExtra("unPackingDeliveryBack", false);
        // A status of "0", "1" or "2" re-initialises the first, second or third tab of the
        // own-shop fragment; any other value, or no status, touches none of them.
        if (!StringUtils.isEmpty(status) && status.equals("0")) {
            beingShopOrderFragment.firstTabFragment.initStatusHelper();
        }
        if (!StringUtils.isEmpty(status) && status.equals("1")) {
            beingShopOrderFragment.secondTabFragment.initStatusHelper();
        }
        if (!StringUtils.isEmpty(status) && status.equals("2")) {
            beingShopOrderFragment.thirdTabFragment.initStatusHelper();
        }

        if (unPackingDeliveryBack) {
            // A return from the unpacking delivery flow tears down the first tab's adapter.
            beingShopOrderFragment.firstTabFragment.onAdapterDestroy();
        }

        //同意/拒绝物流时更新列表
        boolean isRefuseLogistics = intent.getBooleanExtra("isRefuseLogistics", false);
        boolean isAgreeLogistics = intent.getBooleanExtra("isAgreeLogistics", false);
        // These checks are independent of the status checks above, so one intent can trigger
        // several; for example, status "0" together with isAgreeLogistics re-initialises the first
        // tab twice.
        if (isAgreeLogistics) {
            beingShopOrderFragment.firstTabFragment.initStatusHelper();
        }

        if (isRefuseLogistics) {
            beingShopOrderFragment.firstTabFragment.notifyAdapterChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without data carry no prices and are ignored.
        if (data == null) {
            return;
        }

        // In a price edit result, the map takes order item ids to their new real prices, and
        // status "0" or "1" picks the first or second tab; any other status drops the update.
        if (requestCode == 1 && resultCode == 1) {
            String status = data.getStringExtra("status");
            Serializable serializable = data.getSerializableExtra("price");
            if (serializable != null) {
                HashMap<Integer, BigDecimal> orderItemIdRealPriceMap = (HashMap<Integer, BigDecimal>) serializable;
                if (StringUtils.isEqual("0", status)) {
                    beingShopOrderFragment.firstTabFragment.updatePrices(orderItemIdRealPriceMap);
                }
                if (StringUtils.isEqual("1", status)) {
                    beingShopOrderFragment.secondTabFragment.updatePrices(orderItemIdRealPriceMap);
                }
            }

        }
    }
}
