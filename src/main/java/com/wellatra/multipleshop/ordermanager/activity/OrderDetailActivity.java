/*
 * Hosts the order detail screen as four tabbed fragments for order info, logistics, customer and
 * payment, and coordinates actions between them. It fans a loaded order detail out to three of the
 * fragments, opens the delivery and price-edit screens, and runs the agree and refuse logistics
 * requests behind a confirmation dialog. Back navigation, from either the navigation bar or the
 * hardware key, goes through finishOrReturn. After a successful logistics action, back can also
 * replace this activity's intent with a list-bound one that names the action and pass it to
 * MultipShopUtils.handleEnterType; lastRequestCode and logisticsResultKey decide which route is
 * taken.
 */
package com.wellatra.multipleshop.ordermanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.okHttp.parser.OkJsonParser;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.TabActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.multiplestore.AgreeRefuseLogisticsVO;
import com.wellatra.base.vo.multiplestore.MSAccountInfo;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.ordermanager.common.MultipShopUtils;
import com.wellatra.multipleshop.ordermanager.fragment.CustomerInfoFragment;
import com.wellatra.multipleshop.ordermanager.fragment.LogisticsInfoFragment;
import com.wellatra.multipleshop.ordermanager.fragment.OrderInfoFragment;
import com.wellatra.multipleshop.ordermanager.fragment.PayInfoFragment;
import com.wellatra.multipleshop.ordermanager.vo.OrderDetailDataVO;
import com.wellatra.multipleshop.ordermanager.vo.OrderInfoVO;
import com.wellatra.multipleshop.ordermanager.vo.OrderPackageVO;
import com.wellatra.multipleshop.ordermanager.vo.OrderPropertyVO;
import com.wellatra.multipleshop.ordermanager.vo.OrderVO;

import java.util.HashMap;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailActivity extends TabActivity implements View.OnLayoutChangeListener {

    /**
     * Filled either by restoreFragments from the fragment manager or freshly in getTabFragments;
     * updateDetail, showFragmentsError and the request callbacks assume these are non-null.
     */
    private OrderInfoFragment orderInfoFragment;
    private LogisticsInfoFragment logisticsInfoFragment;
    private CustomerInfoFragment customerInfoFragment;
    private PayInfoFragment payInfoFragment;
    /**
     * Set only after a successful agree or refuse request, to the extra name later put on the
     * list-bound intent; it stays null otherwise.
     */
    private String logisticsResultKey;
    /**
     * Request code of the most recently returned sub-activity; 2 means the delivery page opened by
     * startDeliveryForResult, and that value changes what back does.
     */
    private int lastRequestCode;

    private int screenWidth = 0;
    private int keyboardThreshold = 0;// 软键盘弹起高度的阀值(screenWidth/3)
    private LinearLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabs();

        contentLayout = (LinearLayout) findViewById(R.id.ll_content);

        screenWidth = DisplayUtils.getScreenWidth(this);
        // For example, a screen 1080 px wide gives a threshold of 360 px, which onLayoutChange
        // compares with how far the content layout's bottom moved.
        keyboardThreshold = screenWidth / 3;
        contentLayout.addOnLayoutChangeListener(this);
    }

    private void initTabs() {
        mNaviBarHelper.init();
        mNaviBarHelper.setTitleRes(R.string.text_order_detail);
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
    }

    @Override
    protected String[] getTabTitles() {
        return getResources().getStringArray(R.array.order_detail_title_array);
    }

    @Override
    protected Fragment[] getTabFragments() {
        // After a state restore the fragment manager has already recreated the tab fragments, so
        // they are reused here; creating new ones would leave these fields pointing at detached
        // instances.
        restoreFragments();
        if (orderInfoFragment == null) {
            orderInfoFragment = new OrderInfoFragment();
        }
        if (logisticsInfoFragment == null) {
            logisticsInfoFragment = new LogisticsInfoFragment();
        }
        if (customerInfoFragment == null) {
            customerInfoFragment = new CustomerInfoFragment();
        }
        if (payInfoFragment == null) {
            payInfoFragment = new PayInfoFragment();
        }
        // The order must match order_detail_title_array, since the tabs pair titles and fragments
        // by index.
        return new Fragment[]{orderInfoFragment, logisticsInfoFragment, customerInfoFragment, payInfoFragment};
    }

    private void restoreFragments() {
        // Matching is by type, so if two instances of one type were attached, the later one in the
        // list wins.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null && fragmentList.size() != 0) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof OrderInfoFragment) {
                    orderInfoFragment = (OrderInfoFragment) fragment;
                }
                if (fragment instanceof LogisticsInfoFragment) {
                    logisticsInfoFragment = (LogisticsInfoFragment) fragment;
                }
                if (fragment instanceof CustomerInfoFragment) {
                    customerInfoFragment = (CustomerInfoFragment) fragment;
                }
                if (fragment instanceof PayInfoFragment) {
                    payInfoFragment = (PayInfoFragment) fragment;
                }
            }
        }
    }

    @Override
    protected int getOffscreenPageLimit() {
        // With four tabs, a limit of 4 keeps every page's fragment alive as the user swipes
        // instead of destroying its view.
        return 4;
    }

    public void updateDetail(OrderDetailDataVO order) {
        // The order info tab is not updated here; only the pay, customer and logistics tabs
        // receive the detail.
        payInfoFragment.bindOrderDetail(order);
        customerInfoFragment.bindData(order);
        logisticsInfoFragment.showLogisticsInfo(order);
    }

    public void showFragmentsError(String msg, int code) {
        payInfoFragment.showError(msg, code);
        customerInfoFragment.showError(msg, code);
        logisticsInfoFragment.showErrorMsg(msg, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Recorded before the null check, so back handling sees the code even when the order info
        // fragment is missing.
        lastRequestCode = requestCode;

        if (orderInfoFragment == null) {
            return;
        }

        // 返回时刷新订单信息
        if (requestCode == 1 || requestCode == 2) {
            // Request code 2 is the delivery page; a result code of 1 from either request code
            // reloads the order info tab.
            if (resultCode == 1) {
                orderInfoFragment.loadData();
            }
        }
    }

    public void openDeliveryPage(OrderPackageVO packageVO, boolean isUnPackingDelivery) {
        // Request code 2 is what finishOrReturn and both back handlers later test through
        // lastRequestCode.
        startDeliveryForResult(packageVO, isUnPackingDelivery, 2);
    }

    //发货
    private void startDeliveryForResult(OrderPackageVO packageVO, boolean isUnPackingDelivery, int requestCode) {
        Intent intent = new Intent(this, OrderDeliveryActivity.class);
        intent.putExtra("enterType", "orderDetail");
        intent.putExtra("orderPackage", packageVO);
        intent.putExtra("isUnPackingDelivery", isUnPackingDelivery);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Only the growth branch acts. When the content bottom moves down by more than
     * keyboardThreshold, say from 1200 to 1700 with a 360 threshold, the order info fragment's
     * status helper is re-initialised. Zero bottoms are skipped so that the first layout pass is
     * not counted.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //监听软键盘的弹出
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardThreshold)) {//软键盘弹出
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyboardThreshold)) {//软键盘收起
            orderInfoFragment.initStatusHelper();
        }
    }

    @Override
    protected void onNaviLeftClick(View v) {
        // finishOrReturn runs first. If a logistics action succeeded and finishOrReturn has not
        // already routed back, this activity's intent is then replaced and handleEnterType is
        // called again before super runs.
        finishOrReturn();

        // Code 2 is excluded because in that case finishOrReturn already put logisticsResultKey
        // into the list intent it routed with.
        if (lastRequestCode != 2 && !StringUtils.isEmpty(logisticsResultKey)) {
            buildListResultIntent();
            MultipShopUtils.handleEnterType(this);
        }
        super.onNaviLeftClick(v);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //物理键返回监听
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Only the first event of a held back key is handled here. It runs the same sequence
            // as onNaviLeftClick and returns true, so the default back handling does not also run.
            finishOrReturn();

            if (lastRequestCode != 2 && !StringUtils.isEmpty(logisticsResultKey)) {
                buildListResultIntent();
                MultipShopUtils.handleEnterType(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //拒绝物流
    public void refuseLogistics(final String orderNo, final Long packageId) {
        // Nothing is sent unless the user confirms the dialog with the sure button.
        DialogUtils.showTitledSureDialog(this, "", getString(R.string.text_refuse_logistics),
                getString(R.string.dialog_tip_operation_refuse),
                new DialogUtils.OnDialogSureClickListener() {
                    @Override
                    public void onSureClick() {
                        mStatusLayoutHelper.showLoading();

                        HashMap<String, Object> paramMap = new HashMap<String, Object>();
                        // Without account info the map stays empty, but the request is still sent.
                        MSAccountInfo msAccountInfo = MCSApplication.getInstance().getUserInfo().msAccountInfo;
                        if (msAccountInfo != null) {
                            paramMap.put("aId", msAccountInfo.aId);
                            paramMap.put("shopId", msAccountInfo.shopId);
                            paramMap.put("orderNo", orderNo);
                            paramMap.put("packDeliveryId", packageId);
                        }

                        HttpProxy.newBuilder(OrderDetailActivity.this)
                                .setUrl("multiShopService/order/API/rejectLogisticsFlow")
                                .setParams(paramMap)
                                .setParser(new OkJsonParser() {
                                    @Override
                                    public Object parse(String json) {
                                        return parseBody(json);
                                    }

                                    @Override
                                    public void onSuccess(Object jsonObj, int protocalType) {
                                        handleRefuseResponse((String) jsonObj, protocalType);
                                    }

                                    public void handleRefuseResponse(String jsonObj, int protocalType) {
                                        AgreeRefuseLogisticsVO agreeRefuseLogisticsVO = new AgreeRefuseLogisticsVO(jsonObj);
                                        if (agreeRefuseLogisticsVO.isSuccess()) {
                                            showCustomToast(getResString(R.string.dialog_tip_operation_already_refuse));
                                            orderInfoFragment.loadData();

                                            // Set only on success; the name matches the
                                            // isRefuseLogistics extra that
                                            // OrderListActivity.onNewIntent reads.
                                            logisticsResultKey = "isRefuseLogistics";
                                        } else {
                                            showCustomToast(agreeRefuseLogisticsVO.getMsg());
                                        }
                                        // Loading is hidden on both branches and in onFailure,
                                        // balancing the showLoading call above.
                                        mStatusLayoutHelper.hideLoading();
                                    }

                                    @Override
                                    public void onFailure(String msg, int requestCode) {
                                        LogUtils.logInfo("refuseLogistics", "onFailure===================" + msg + ":" + Thread.currentThread().getId());

                                        mStatusLayoutHelper.hideLoading();
                                        showCustomToast(msg);
                                    }

                                    public String parseBody(String body) {
                                        LogUtils.logInfo("refuseLogistics", "onParseData===================" + body + ":" + Thread.currentThread().getId());
                                        return body;
                                    }
                                })
                                .execute();
                    }
                });
    }

    //同意物流
    public void agreeLogistics(final String orderNo, final Long packageId, final String thirdPartyShopNo, final Long thirdPartyMerchantID) {
        // Mirrors refuseLogistics against the agree endpoint and additionally sends
        // thirdPartyShopNo.
        DialogUtils.showTitledSureDialog(this, "", getString(R.string.text_agress_logistics),
                getString(R.string.dialog_tip_operation_agree),
                new DialogUtils.OnDialogSureClickListener() {
                    @Override
                    public void onSureClick() {
                        mStatusLayoutHelper.showLoading();

                        HashMap<String, Object> paramMap = new HashMap<String, Object>();
                        MSAccountInfo msAccountInfo = MCSApplication.getInstance().getUserInfo().msAccountInfo;
                        if (msAccountInfo != null) {
                            paramMap.put("aId", msAccountInfo.aId);
                            paramMap.put("shopId", msAccountInfo.shopId);
                            paramMap.put("orderNo", orderNo);
                            paramMap.put("packDeliveryId", packageId);
                            paramMap.put("thirdPartyShopNo", thirdPartyShopNo);
                        }

                        HttpProxy.newBuilder(OrderDetailActivity.this)
                                .setUrl("multiShopService/order/API/agreeLogisticsFlow")
                                .setParams(paramMap)
                                .setParser(new OkJsonParser() {
                                    @Override
                                    public Object parse(String json) {
                                        return parseBody(json);
                                    }

                                    @Override
                                    public void onSuccess(Object jsonObj, int protocalType) {
                                        handleAgreeResponse((String) jsonObj, protocalType);
                                    }

                                    public void handleAgreeResponse(String jsonObj, int protocalType) {
                                        AgreeRefuseLogisticsVO agreeRefuseLogisticsVO = new AgreeRefuseLogisticsVO(jsonObj);
                                        if (agreeRefuseLogisticsVO.isSuccess()) {
                                            showCustomToast(getResString(R.string.dialog_tip_operation_already_agree));
                                            orderInfoFragment.loadData();

                                            // The name matches the isAgreeLogistics extra, which
                                            // OrderListActivity.onNewIntent answers by
                                            // re-initialising its first tab.
                                            logisticsResultKey = "isAgreeLogistics";
                                        } else {
                                            showCustomToast(agreeRefuseLogisticsVO.getMsg());
                                        }
                                        mStatusLayoutHelper.hideLoading();
                                    }

                                    @Override
                                    public void onFailure(String msg, int requestCode) {
                                        LogUtils.logInfo("agreeLogistics", "onFailure===================" + msg + ":" + Thread.currentThread().getId());

                                        mStatusLayoutHelper.hideLoading();
                                        showCustomToast(msg);
                                    }

                                    public String parseBody(String body) {
                                        LogUtils.logInfo("agreeLogistics", "onParseData===================" + body + ":" + Thread.currentThread().getId());
                                        return body;
                                    }
                                })
                                .execute();

                    }
                });
    }

    /**
     * Callers reach this only when logisticsResultKey is non-empty, so the boolean extra always
     * has a name; setIntent makes this the intent that getIntent returns from then on.
     */
    private void buildListResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("enterType", "list");
        intent.putExtra(logisticsResultKey, true);
        setIntent(intent);
    }

    public void openPriceUpdate(OrderInfoVO orderInfoVO) {
        //组装数据
        OrderVO orderVO = new OrderVO();
        // Packs the order's goods and one property holding the real amount and delivery fee into a
        // new OrderVO for the price editor.
        orderVO.setGoodsAndProperty(orderInfoVO.getOrderDetailGoodss());
        OrderPropertyVO orderPropertyVO = new OrderPropertyVO();
        orderPropertyVO.setRealAmount(orderInfoVO.getRealAmount());
        orderPropertyVO.setRealDeliveryFee(orderInfoVO.getRealDeliveryFee());
        orderVO.addGoodsProperty(orderPropertyVO);
        orderVO.setId(orderInfoVO.getId());

        Intent intent = new Intent(this, OrderUpdatePriceActivity.class);
        intent.putExtra("order", orderVO);
        // Started without a result, so returning from this screen leaves lastRequestCode
        // unchanged.
        startActivity(intent);
    }

    private void finishOrReturn() {
        // Coming back from the delivery page routes to the list with unPackingDeliveryBack set,
        // plus the logistics key if one was recorded; any other case simply finishes.
        if (lastRequestCode == 2) {
            Intent intent = new Intent();
            intent.putExtra("enterType", "list");
            if (!StringUtils.isEmpty(logisticsResultKey)) {
                intent.putExtra(logisticsResultKey, true);
            }
            intent.putExtra("unPackingDeliveryBack", true);
            setIntent(intent);
            MultipShopUtils.handleEnterType(this);
        } else {
            finish();
        }
    }
}
