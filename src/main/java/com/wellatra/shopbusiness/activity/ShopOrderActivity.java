/*
 * Hosts two order-list fragments in one container: BeingShopOrderFragment is shown at first, and
 * OtherShopOrderFragment is added hidden beside it. The title popup selects an order source type
 * ("0", "1", "2" or "6"), and the screen-icon dialog selects a status filter. Both paths end in
 * loadOrdersByStatus, which sends the type to whichever fragment isShowingBeingOrder names.
 * isShowingBeingOrder and orderType are saved with the instance state and restored together with
 * the fragments found in the FragmentManager. onNewIntent and onActivityResult forward their
 * extras to the child lists held by the being fragment.
 */
package com.wellatra.shopbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.dialog.IDialog;
import com.wellatra.base.common.dialog.IPopupWindow;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.dialog.OrderStatusDialog;
import com.wellatra.shopbusiness.dialog.OrderTypePopupWindow;
import com.wellatra.shopbusiness.fragment.BeingShopOrderFragment;
import com.wellatra.shopbusiness.fragment.OtherShopOrderFragment;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class ShopOrderActivity extends BaseActivity {
    private FragmentManager fragmentManager;
    private BeingShopOrderFragment beingFragment;
    private OtherShopOrderFragment otherFragment;
    /**
     * Non-null while a popup is considered open; each center click either dismisses it and clears
     * the field, or creates and shows a new one.
     */
    private IPopupWindow<OrderTypePopupWindow.OnItemClickCall, String> orderTypePopup;

    /**
     * True while the being fragment is the one being loaded; it decides which fragment
     * loadOrdersByStatus updates.
     */
    private boolean isShowingBeingOrder = true;
    /**
     * "0" is the type paired with the all-orders title, and it is both the default and the value
     * restored when none was saved.
     */
    private String orderType = "0";
    /**
     * Tracks which arrow the title shows, so that toggleArrowIcon can flip it.
     */
    private int arrowIconRes = R.drawable.icon_arrow_down;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_base);

        initNaviBar();
        initFragments(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isShowingBeingOrder", isShowingBeingOrder);
        outState.putString("orderType", orderType);
    }

    private void initNaviBar() {
        mNaviBarHelper.setup();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitleWithIcon(getString(R.string.text_all_order), arrowIconRes);
        mNaviBarHelper.setRightSecondIcon(R.drawable.icon_screen);
        mNaviBarHelper.setRightIcon(R.drawable.icon_search);
    }

    private void initFragments(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // On recreation the fragments already held are picked up before anything is added, and the
        // isAdded checks below then stop them from being added a second time.
        if (savedInstanceState != null) {
            restoreFragments();
            isShowingBeingOrder = savedInstanceState.getBoolean("isShowingBeingOrder", true);
            orderType = savedInstanceState.getString("orderType", "0");
        }

        if (beingFragment == null) {
            beingFragment = new BeingShopOrderFragment();
        }
        if (otherFragment == null) {
            otherFragment = new OtherShopOrderFragment();
        }
        // The other fragment is added hidden and the being fragment is added visible, so the being
        // list is what shows first.
        if (!otherFragment.isAdded()) {
            fragmentTransaction.add(R.id.flContent, otherFragment);
            fragmentTransaction.hide(otherFragment);
        }
        if (!beingFragment.isAdded()) {
            fragmentTransaction.add(R.id.flContent, beingFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onNaviCenterClick(View view) {
        // The arrow flips on every center click, whether the popup is opening or closing.
        toggleArrowIcon();
        if (orderTypePopup != null) {
            orderTypePopup.dismiss();
            orderTypePopup = null;
        } else {
            orderTypePopup = new OrderTypePopupWindow();
            orderTypePopup.show(this, mNaviBarHelper.centerView, new OrderTypePopupWindow.OnItemClickCall() {
                @Override
                public void onItemSelected(int position) {
                    // Positions map to types as 0 to "1", 1 to "2", 3 to "0" and 4 to "6"; picking
                    // the type already active returns early without reloading or clearing
                    // orderTypePopup, and position 2 only flips the arrow.
                    switch (position) {
                        case 0:
                            if (!StringUtils.isEqual(orderType, "1")) {
                                applyOrderType(getString(R.string.text_shop_order),
                                        R.drawable.icon_arrow_down,
                                        "1");
                                break;
                            }
                            return;
                        case 1:
                            if (!StringUtils.isEqual(orderType, "2")) {
                                applyOrderType(getString(R.string.text_distribution_order),
                                        R.drawable.icon_arrow_down,
                                        "2");
                                break;
                            }
                            return;
                        case 2:
                            toggleArrowIcon();
                            break;
                        case 3:
                            if (!StringUtils.isEqual(orderType, "0")) {
                                applyOrderType(getString(R.string.text_all_order),
                                        R.drawable.icon_arrow_down,
                                        "0");
                                break;
                            }
                            return;
                        case 4:
                            if (!StringUtils.isEqual(orderType, "6")) {
                                applyOrderType(getString(R.string.text_applet_order),
                                        R.drawable.icon_arrow_down,
                                        "6");
                                break;
                            }
                            return;
                        default:
                            break;
                    }
                    // Clearing the reference after a handled pick makes the next center click open
                    // a fresh popup.
                    orderTypePopup = null;
                }
            }, orderType);
        }
    }

    @Override
    protected void onNaviRightClick(View view) {
        Intent intent = new Intent(this, ShopSearchActivity.class);
        intent.putExtra("type", 3);
        startActivity(intent);
    }

    private void toggleArrowIcon() {
        arrowIconRes = (arrowIconRes == R.drawable.icon_arrow_down ?
                R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);

        mNaviBarHelper.setTitleIcon(arrowIconRes);
    }

    private void applyOrderType(String text, int drawableID, String orderType) {
        arrowIconRes = drawableID;
        // Sets the new title and arrow, then passes the new type to loadOrders explicitly, and
        // stores it in the field only after that.
        mNaviBarHelper.setTitleWithIcon(text, drawableID);
        loadOrders(orderType);
        this.orderType = orderType;
    }

    /**
     * A statusID of 0 shows the being fragment and any other value shows the other fragment;
     * nothing happens before initFragments has set fragmentManager.
     */
    private void switchFragment(int statusID) {
        if (fragmentManager == null) {
            return;
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (statusID == 0) {
            fragmentTransaction.show(beingFragment);
            fragmentTransaction.hide(otherFragment);
        } else {
            fragmentTransaction.hide(beingFragment);
            fragmentTransaction.show(otherFragment);
        }
        fragmentTransaction.commit();
    }

    @Override
    protected void onNaviRightSecondClick(View view) {
        IDialog<OrderStatusDialog.OnItemClickCall, Boolean> dialog = new OrderStatusDialog();
        dialog.show(this, new OrderStatusDialog.OnItemClickCall() {
            @Override
            public void onItemSelected(int position) {
                // Position 0 returns to the being list only if it is not already showing; position
                // 1 shows the other list with status 1; position 2 shows it with status 0.
                switch (position) {
                    case 0:
                        if (!isShowingBeingOrder) {
                            filterOrders(0, 0, true);
                        }
                        break;
                    case 1:
                        filterOrders(1, 1, false);
                        break;
                    case 2:
                        filterOrders(1, 0, false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The fragment is switched and the flag is set before loading, so the load goes to the
     * fragment that has just been shown.
     */
    private void filterOrders(int statusID, int orderStatus, boolean isShowBeingOrder) {
        switchFragment(statusID);
        isShowingBeingOrder = isShowBeingOrder;
        loadOrdersByStatus(orderType, orderStatus);

    }

    private void loadOrders(String orderType) {
        // A type change sends -1 as the status, and only the other fragment receives that status
        // value.
        loadOrdersByStatus(orderType, -1);
    }

    /**
     * The being fragment gets only the source type, while the other fragment gets the type and the
     * status and refreshes its list.
     */
    private void loadOrdersByStatus(String orderType, int orderStatus) {
        if (isShowingBeingOrder) {
            beingFragment.setOrderSourceType(orderType);
        } else {
            otherFragment.refreshOrderList(orderType, orderStatus);
        }
    }

    /**
     * Fragments are matched by class, and if several share a class, the last one in the list is
     * kept.
     */
    private void restoreFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null || fragments.size() == 0) {
            return;
        }

        for (Fragment fragment : fragments) {
            if (fragment instanceof OtherShopOrderFragment) {
                otherFragment = (OtherShopOrderFragment) fragment;
            }
            if (fragment instanceof BeingShopOrderFragment)
                beingFragment = (BeingShopOrderFragment) fragment;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String status = intent.getStringExtra("status");
        boolean unPackingDeliveryBack = intent.getBooleanExtra("unPackingDeliveryBack", false);
        // Status "0" clears the selection in the pending-ship list, "1" in the pending-pay list
        // and "2" in the after-ship list; an empty or missing status skips all three.
        if (!StringUtils.isEmpty(status) && status.equals("0")) {
            beingFragment.pendingShipFragment.deselectAll();
        }
        if (!StringUtils.isEmpty(status) && status.equals("1")) {
            beingFragment.pendingPayFragment.deselectAll();
        }
        if (!StringUtils.isEmpty(status) && status.equals("2")) {
            beingFragment.afterShipFragment.deselectAll();
        }
        // Each logistics flag is checked on its own, so one intent can collapse, deselect and
        // re-initialise the pending-ship list together.
        if (unPackingDeliveryBack) {
            beingFragment.pendingShipFragment.collapseAll();
        }
        boolean isRefuseLogistics = intent.getBooleanExtra("isRefuseLogistics", false);
        boolean isAgreeLogistics = intent.getBooleanExtra("isAgreeLogistics", false);
        if (isAgreeLogistics) {
            beingFragment.pendingShipFragment.deselectAll();
        }
        if (isRefuseLogistics) {
            beingFragment.pendingShipFragment.initStatusHelper();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HashMap<Integer, BigDecimal> priceMap;
        if (data != null) {
            // Only request 1 with result 1 is handled; the price map is null when the price extra
            // is absent, status "0" updates pending-ship prices, status "1" updates pending-pay
            // prices, and any other status is ignored.
            if (requestCode == 1 && resultCode == 1) {
                String status = data.getStringExtra("status");
                Serializable serializable = data.getSerializableExtra("price");
                priceMap = null;
                if (serializable != null) {
                    priceMap = (HashMap<Integer, BigDecimal>) serializable;
                }
                if (status.equals("0")) {
                    beingFragment.pendingShipFragment.updatePrices(priceMap);
                } else if (status.equals("1")) {
                    beingFragment.pendingPayFragment.updatePrices(priceMap);
                }
            }
        }
    }
}
