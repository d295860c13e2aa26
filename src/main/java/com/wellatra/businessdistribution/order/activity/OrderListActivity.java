/*
 * Shows the order list screen by holding two order fragments in one container and switching
 * between them. Tapping the title opens a source popup; the chosen source rewrites the title and
 * filters orders. The second right button opens a type dialog, which picks the visible fragment
 * and the status to load. The fields showingBeingShopOrders, orderSource and arrowIcon are the
 * shared state: loadOrders reads the flag to pick which fragment gets the filter, and the title
 * arrow flips each time the popup opens or closes. The fragments are created in onCreate, and
 * switchFragment and loadOrders rely on them existing before any click arrives.
 */
package com.wellatra.businessdistribution.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.dialog.IDialog;
import com.wellatra.base.common.dialog.IPopupWindow;
import com.wellatra.businessdistribution.R;
import com.wellatra.businessdistribution.order.dialog.OrderSourcePopupWindow;
import com.wellatra.businessdistribution.order.dialog.OrderTypeDialog;
import com.wellatra.businessdistribution.order.fragment.BeingShopOrderFragment;
import com.wellatra.businessdistribution.order.fragment.OtherShopOrderFragment;

import java.util.List;

/**
 * 订单列表页
 */
public class OrderListActivity extends BaseActivity {

    //订单来源筛选框
    private IPopupWindow<OrderSourcePopupWindow.OnItemClickCall, Integer> sourcePopupWindow;

    //当前正在显示的是否是门店订单
    private boolean showingBeingShopOrders = true;

    //标题显示的订单来源
    private int orderSource = 0;

    //筛选按钮箭头
    private int arrowIcon = R.drawable.icon_arrow_down;

    // 门店订单列表
    private BeingShopOrderFragment beingShopFragment;
    // 其他门店订单列表
    private OtherShopOrderFragment otherShopFragment;

    /**
     * Set in initFragments; until then switchFragment does nothing.
     */
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.distribution_activity_order_list);

        // The navi bar is set up before the fragments, and the popup later anchors on
        // mNaviBarHelper's title view.
        initNaviBar();
        initFragments(savedInstanceState);
    }

    /**
     * 初始化导航条
     */
    private void initNaviBar() {
        // reset clears the bar before this screen's icons go on; the title starts as all orders
        // with the down arrow already held in arrowIcon.
        mNaviBarHelper.reset();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitleWithIcon(getString(R.string.text_all_order), arrowIcon);
        mNaviBarHelper.setRightSecondIcon(R.drawable.icon_screen);
        mNaviBarHelper.setRightIcon(R.drawable.icon_search);
    }

    /**
     * 初始化fragment
     */
    private void initFragments(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // On recreation the support FragmentManager has already re-added the old fragments, so
        // restoreFragments picks them up instead of making new copies.
        if (savedInstanceState != null) {
            restoreFragments();
        }
        if(beingShopFragment == null) {
            beingShopFragment = new BeingShopOrderFragment();
        }
        if(otherShopFragment == null) {
            otherShopFragment = new OtherShopOrderFragment();
        }
        // The isAdded checks keep a restored fragment from being added a second time; other-shop
        // goes into flContent first and being-shop second.
        if(!otherShopFragment.isAdded()) {
            transaction.add(R.id.flContent, otherShopFragment);
        }
        if(!beingShopFragment.isAdded()) {
            transaction.add(R.id.flContent, beingShopFragment);
        }
        // commitAllowingStateLoss lets the commit run even after the state has been saved, at the
        // cost of it not being kept on a later restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 导航条居中按钮点击事件
     * @param view
     */
    @Override
    protected void onNaviCenterClick(View view) {
        // The arrow flips on every tap: up when this tap opens the popup, down when it closes it.
        toggleArrowIcon();
        // A non-null window means the popup is open, so this tap dismisses it and clears the field
        // so the next tap builds a fresh one.
        if (sourcePopupWindow != null) {
            sourcePopupWindow.dismiss();
            sourcePopupWindow = null;
        } else {
            sourcePopupWindow = new OrderSourcePopupWindow();
            // The popup is anchored on the title view and is given the current orderSource along
            // with the selection callback.
            sourcePopupWindow.show(this, mNaviBarHelper.titleView, new OrderSourcePopupWindow.OnItemClickCall() {
                @Override
                public void onItemSelected(int position) {
                    // Picking the source already shown does nothing. Positions 0 to 4 map to the
                    // five source labels and each sets the arrow back to down; e.g. position 2
                    // titles the bar with the subordinate distribution text and filters by source
                    // 2.
                    if (orderSource != position) {
                        switch (position) {
                            case 0:
                                applyOrderSource(getString(R.string.distribution_order_source_all), R.drawable.icon_arrow_down, position);
                                break;
                            case 1:
                                applyOrderSource(getString(R.string.distribution_order_source_distribution), R.drawable.icon_arrow_down, position);
                                break;
                            case 2:
                                applyOrderSource(getString(R.string.distribution_order_source_subordinate_distribution), R.drawable.icon_arrow_down, position);
                                break;
                            case 3:
                                applyOrderSource(getString(R.string.distribution_order_source_salesperson), R.drawable.icon_arrow_down, position);
                                break;
                            case 4:
                                applyOrderSource(getString(R.string.distribution_order_source_minivan), R.drawable.icon_arrow_down, position);
                                break;
                            default:
                                // Any other position keeps the title and source and only flips the
                                // arrow back.
                                toggleArrowIcon();
                                break;
                        }
                        // Clearing the field means the next title tap opens a new popup rather
                        // than trying to dismiss.
                        sourcePopupWindow = null;
                    }
                }
            }, orderSource);

        }
    }

    /**
     * 导航条右边按钮点击事件
     * @param view
     */
    @Override
    protected void onNaviRightClick(View view) {

    }

    /**
     * 切换标题箭头
     */
    private void toggleArrowIcon() {
        // Any value other than the down arrow, including the up arrow, becomes the down arrow.
        arrowIcon = (arrowIcon == R.drawable.icon_arrow_down) ?
                R.drawable.icon_arrow_up : R.drawable.icon_arrow_down;
        mNaviBarHelper.setTitleIcon(arrowIcon);
    }

    /**
     * 应用新的筛选，设置title为新的筛选关键词
     * @param indexStr
     * @param drawableID
     */
    private void applyOrderSource(String indexStr, int drawableID, int orderSource) {
        // Stored so the next toggle flips from the icon now shown.
        arrowIcon = drawableID;
        mNaviBarHelper.setTitleWithIcon(indexStr, drawableID);
        // filterBySource runs while the field still holds the previous source; the new one is
        // stored only afterwards.
        filterBySource(orderSource);
        this.orderSource = orderSource;
    }

    /**
     * 切换fragment
     * @param tabIndex
     */
    private void switchFragment(int tabIndex) {
        // Index 0 shows being-shop orders and hides other-shop ones; any other index does the
        // reverse.
        if(fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if(tabIndex == 0) {
                transaction.show(beingShopFragment);
                transaction.hide(otherShopFragment);
            } else {
                transaction.hide(beingShopFragment);
                transaction.show(otherShopFragment);
            }
                transaction.commit();
            }
    }

    /**
     * 导航条第二个右边按钮点击事件
     * @param view
     */
    @Override
    protected void onNaviRightSecondClick(View view) {
        // Position 1 selects being-shop orders, 2 and 3 select other-shop orders with status 0 and
        // 1, and every other position does nothing.
        IDialog<OrderTypeDialog.OnItemClickCall, Boolean> dialog = new OrderTypeDialog();
        dialog.show(this, new OrderTypeDialog.OnItemClickCall() {
            @Override
            public void onItemSelected(int position) {
                switch (position) {
                    case 1:
                        // Only acts when other-shop orders are showing, so choosing being-shop
                        // orders again does not reload them.
                        if(!showingBeingShopOrders)
                            selectOrderTab(0, position, true);
                        break;
                    case 2:
                        selectOrderTab(1, 0, false);
                        break;
                    case 3:
                        selectOrderTab(1, 1, false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 选择标签
     * @param tabindex
     * @param orderStatus
     * @param showingBeingShopOrders
     */
    private void selectOrderTab(int tabindex, int orderStatus, boolean showingBeingShopOrders) {
        // The flag is set before loading because loadOrders picks the target fragment from it. The
        // current order source is passed as source and the status value as tab index.
        switchFragment(tabindex);
        this.showingBeingShopOrders = showingBeingShopOrders;
        loadOrders(orderSource, orderStatus);
    }

    /**
     * 按照来源筛选订单
     * @param source
     */
    private void filterBySource(int source) {
        // Passes -1 as the tab index when only the source changes; only the other-shop fragment
        // receives that value.
        loadOrders(source, -1);
    }

    /**
     * 按照当前标签来加载订单
     * @param source
     * @param tabIndex
     */
    private void loadOrders(int source, int tabIndex) {
        // Being-shop orders receive only the source; other-shop orders receive both the source and
        // the tab index.
        if (showingBeingShopOrders) {
            beingShopFragment.setOrderSource(source);
        } else {
            otherShopFragment.updateOrderLists(source, tabIndex);
        }
    }

    /**
     * 新建了activity 重新获取fragment
     */
    private void restoreFragments() {
        // Fragments are matched by type; if several share a type, the last one in the list wins.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && fragments.size() != 0) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof OtherShopOrderFragment) {
                    this.otherShopFragment = (OtherShopOrderFragment) fragment;
                }
                if (fragment instanceof BeingShopOrderFragment) {
                    this.beingShopFragment = (BeingShopOrderFragment) fragment;
                }
            }
        }
    }

    /**
     * Both overrides only defer to BaseActivity; no intent or result handling happens in this
     * class.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
