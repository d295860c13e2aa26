/*
 * Shows one shop order as four tabs (order, logistics or gift package, customer, payment) and
 * relays the order detail or its load error to those tab fragments. Every fragment gets the
 * ShopOrderVO from the launching intent, and orders whose activity type is 5 get a gift package
 * tab in place of logistics. Refuse and agree logistics requests, and results returned by
 * DeliverGoodDetailActivity, reload the order info tab. They also record resultStatus,
 * returnedStatus and lastRequestCode, which the back key and the bar's back button read to decide
 * between finish and routing back to the list with result extras.
 */
package com.wellatra.shopbusiness.activity;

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
import com.wellatra.base.vo.AccountVO;
import com.wellatra.base.vo.multiplestore.AgreeRefuseLogisticsVO;
import com.wellatra.base.vo.shop.GifPackageVO;
import com.wellatra.base.vo.shop.ShopOrderVO;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.fragment.CustomerInfoFragment;
import com.wellatra.shopbusiness.fragment.GifPackageInfoFragment;
import com.wellatra.shopbusiness.fragment.LogisticsInfoFragment;
import com.wellatra.shopbusiness.fragment.OrderInfoFragment;
import com.wellatra.shopbusiness.fragment.PayInfoFragment;
import com.wellatra.shopbusiness.util.ShopIntentUtils;
import com.wellatra.shopbusiness.vo.ShopOrderDetailDataVO;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailActivity extends TabActivity implements
        View.OnLayoutChangeListener {

    /**
     * 订单信息页面
     */
    private OrderInfoFragment orderInfoFragment;
    /**
     * 物流信息页面
     */
    private LogisticsInfoFragment logisticsInfoFragment;
    /**
     * 消费者信息页面
     */
    private CustomerInfoFragment customerInfoFragment;
    /**
     * 支付信息页面
     */
    private PayInfoFragment payInfoFragment;
    /**
     * 礼包信息页面
     */
    private GifPackageInfoFragment gifPackageInfoFragment;
    /**
     * Stays null when the intent carries no shopOrderVO extra, and then every tab fragment is
     * created with a null order argument.
     */
    private ShopOrderVO shopOrder = null;
    private int screenWidth = 0;
    /**
     * A third of the screen width; on a 1080 px wide screen it is 360 px.
     */
    private int layoutChangeThreshold = 0;
    /**
     * Set from every onActivityResult call, whatever the code. A value of 2 makes navigateBack
     * route back by enterType instead of finish.
     */
    private int lastRequestCode;
    /**
     * Empty until a refuse or agree call succeeds, then "isRefuseLogistics" or "isAgreeLogistics";
     * the value is used as the name of a boolean extra put on the result intent.
     */
    private String resultStatus;
    private LinearLayout contentLayout;
    /**
     * Decides whether the second tab is the gift package page or the logistics page.
     */
    private boolean isGifPackageOrder;
    /**
     * The "status" extra from a request-code-2 result of 1, forwarded by navigateBack.
     */
    private String returnedStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabs();
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        screenWidth = DisplayUtils.getScreenWidth(this);
        layoutChangeThreshold = screenWidth / 3;
        contentLayout.addOnLayoutChangeListener(this);
    }

    private void initTabs() {
        mNaviBarHelper.showNaviBar();
        mNaviBarHelper.setTitleRes(R.string.text_order_detail);
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
    }

    @Override
    protected String[] getTabTitles() {
        return getResources().getStringArray(R.array.order_detail_title_array);
    }

    /**
     * Called to build the pages; the array always holds four entries, with the second chosen by
     * the gift package flag.
     */
    @Override
    protected Fragment[] getTabFragments() {
        // Picks up fragments the fragment manager already holds, so that a recreated activity
        // reuses them instead of creating duplicates.
        findExistingFragments();
        Serializable s = getIntent().getSerializableExtra(
                "shopOrderVO");
        if (s != null) {
            shopOrder = (ShopOrderVO) s;
            // 活动类型 5 为礼包订单
            isGifPackageOrder = shopOrder.getActivityType() == 5;
        }
        if (orderInfoFragment == null) {
            orderInfoFragment = new OrderInfoFragment();
            Bundle position = new Bundle();
            position.putSerializable("shopOrderVO", shopOrder);
            orderInfoFragment.setArguments(position);
        }
        // Not created for gift package orders, so logisticsInfoFragment may be null in the refresh
        // and error methods.
        if (logisticsInfoFragment == null && !isGifPackageOrder) {
            logisticsInfoFragment = new LogisticsInfoFragment();
            Bundle position = new Bundle();
            position.putSerializable("shopOrderVO", shopOrder);
            logisticsInfoFragment.setArguments(position);
        }
        if (customerInfoFragment == null) {
            customerInfoFragment = new CustomerInfoFragment();
            Bundle position = new Bundle();
            position.putSerializable("shopOrderVO", shopOrder);
            customerInfoFragment.setArguments(position);
        }
        if (payInfoFragment == null) {
            payInfoFragment = new PayInfoFragment();
            Bundle position = new Bundle();
            position.putSerializable("shopOrderVO", shopOrder);
            payInfoFragment.setArguments(position);
        }
        if (gifPackageInfoFragment == null && isGifPackageOrder) {
            gifPackageInfoFragment = new GifPackageInfoFragment();
            Bundle position = new Bundle();
            position.putSerializable("shopOrderVO", shopOrder);
            gifPackageInfoFragment.setArguments(position);
        }
        // For a gift package order the gift page fills the second slot; otherwise the logistics
        // fragment does.
        return new Fragment[]{
                orderInfoFragment,
                isGifPackageOrder && gifPackageInfoFragment != null ? gifPackageInfoFragment : logisticsInfoFragment,
                customerInfoFragment, payInfoFragment};
    }

    /**
     * Matches each fragment held by the manager by its type; the fields keep their current values
     * when the list is null or empty.
     */
    private void findExistingFragments() {
        List<Fragment> fs = getSupportFragmentManager().getFragments();
        if (fs != null && fs.size() != 0) {
            for (Fragment f : fs) {
                if (f instanceof OrderInfoFragment) {
                    orderInfoFragment = (OrderInfoFragment) f;
                }
                if (f instanceof LogisticsInfoFragment) {
                    logisticsInfoFragment = (LogisticsInfoFragment) f;
                }
                if (f instanceof CustomerInfoFragment) {
                    customerInfoFragment = (CustomerInfoFragment) f;
                }
                if (f instanceof PayInfoFragment) {
                    payInfoFragment = (PayInfoFragment) f;
                }
                if (f instanceof GifPackageInfoFragment) {
                    gifPackageInfoFragment = (GifPackageInfoFragment) f;
                }
            }
        }
    }

    /**
     * Equal to the number of fragments getTabFragments returns.
     */
    @Override
    protected int getOffscreenPageLimit() {
        return 4;
    }

    /**
     * Once getTabFragments has run, the pay and customer fragments are set; the logistics and gift
     * fragments are each updated only if they were created or restored.
     */
    public void refreshOrderDetail(ShopOrderDetailDataVO shopOrderDetail) {
        payInfoFragment.bindOrderDetail(shopOrderDetail, shopOrder);
        customerInfoFragment.updateOrderDetail(shopOrderDetail, shopOrder);
        if (logisticsInfoFragment != null) {
            logisticsInfoFragment.bindOrderDetail(shopOrderDetail, shopOrder);
        }
        if (gifPackageInfoFragment != null) {
            gifPackageInfoFragment.showGifPackages(shopOrderDetail, shopOrder);
        }

    }

    /**
     * Sends the same error text and status code to every tab that receives detail data, with the
     * same null checks as refreshOrderDetail.
     */
    public void showDetailError(String error, int statusCode) {
        payInfoFragment.onError(error, statusCode);
        customerInfoFragment.showError(error, statusCode);
        if (logisticsInfoFragment != null) {
            logisticsInfoFragment.showError(error, statusCode);
        }
        if (gifPackageInfoFragment != null) {
            gifPackageInfoFragment.showError(error, statusCode);
        }

    }


    /**
     * Only request codes 1 and 2 with result code 1 reload the order info; request code 2 also
     * keeps the returned "status" extra. Nothing happens while orderInfoFragment is null, yet
     * lastRequestCode is still updated.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        lastRequestCode = requestCode;
        if (orderInfoFragment != null) {
            if (requestCode == 1
                    || requestCode == 2) {
                if (resultCode == 1) {
                    orderInfoFragment.loadData();
                    if (requestCode == 2 && data != null) {
                        returnedStatus = data.getStringExtra("status");
                    }
                }
            }
        }
    }

    /**
     * Request code 1: a result of 1 reloads the order info tab and leaves back navigation as a
     * plain finish.
     */
    public void startDeliver(GifPackageVO gifPackage) {
        launchDeliverDetail(gifPackage, false, 1);
    }

    /**
     * Request code 2: a result of 1 also records the returned status and makes back navigation
     * route back by enterType.
     */
    public void startDeliver(GifPackageVO gifPackage, boolean isUnPackingDelivery) {
        launchDeliverDetail(gifPackage, isUnPackingDelivery, 2);
    }

    /**
     * Marks the detail screen as entered from the order detail, and passes the gift package and
     * the unpacking flag.
     */
    private void launchDeliverDetail(GifPackageVO gifPackage, boolean isUnPackingDelivery, int requestCode) {
        Intent intent = new Intent(this, DeliverGoodDetailActivity.class);
        intent.putExtra("enterType", "orderDetail");
        intent.putExtra("gifPackageVO", gifPackage);
        intent.putExtra("isUnPackingDelivery", isUnPackingDelivery);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Runs only when both bottoms are non-zero and the bottom grew by more than the threshold,
     * e.g. threshold 360 with oldBottom 1200 and bottom 1700 (growth 500) resets the order info
     * status helper, while growth of 300 does not.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // 布局高度增加超过阈值（软键盘收起）时执行
        if ((oldBottom == 0 || bottom == 0 || oldBottom - bottom <= layoutChangeThreshold)
                && oldBottom != 0 && bottom != 0
                && bottom - oldBottom > layoutChangeThreshold) {
            orderInfoFragment.initStatusHelper();
        }

    }

    @Override
    protected void onNaviLeftClick(View v) {
        // navigateBack runs first. The list result intent is set only afterwards, only if a
        // refuse or agree call succeeded and navigateBack has not already routed back.
        navigateBack();
        if (lastRequestCode != 2 && !StringUtils.isEmpty(resultStatus)) {
            setListResultIntent();
            ShopIntentUtils.routeByEnterType(this);
        }
        super.onNaviLeftClick(v);
    }

    /**
     * Handles only the first back key event of a press (repeat count 0) and consumes it by
     * returning true; repeats and other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            navigateBack();
            if (lastRequestCode != 2 && !StringUtils.isEmpty(resultStatus)) {//如果返回数据，则回传
                setListResultIntent();
                ShopIntentUtils.routeByEnterType(this);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void navigateBack() {
        // Request code 2 routes back to the list by enterType; any other code just finishes.
        if (lastRequestCode == 2) {
            Intent intent = new Intent();
            intent.putExtra("enterType", "list");
            intent.putExtra("unPackingDeliveryBack", true);
            intent.putExtra("status", returnedStatus);
            // A successful refuse or agree call adds its status name as a true flag next to the
            // returned status.
            if (!StringUtils.isEmpty(resultStatus)) {
                intent.putExtra(resultStatus, true);
            }
            setIntent(intent);
            ShopIntentUtils.routeByEnterType(this);
        } else {
            finish();
        }
    }

    /**
     * Asks for confirmation, then posts the refusal for this order and package; on success the
     * order info reloads and resultStatus records the refusal for the back navigation.
     */
    public void rejectLogistics(final String orderNo, final Long packageId) {
        DialogUtils.showTitledSureDialog(this, "", getString(R.string.text_refuse_logistics), getString(R.string.dialog_tip_operation_refuse), new DialogUtils.OnDialogSureClickListener() {

            @Override
            public void onSureClick() {
                mStatusLayoutHelper.showProgressDialog();
                HashMap<String, Object> paramMap = new HashMap<>();
                AccountVO currentAccount = MCSApplication.getInstance().getUserInfo().currentAccoutVO;
                // Without a current account the map stays empty and the request is still sent.
                if (currentAccount != null) {
                    paramMap.put("aId", currentAccount.aid);
                    paramMap.put("orderNo", orderNo);
                    paramMap.put("packDeliveryId", packageId);
                }

                HttpProxy.newBuilder(OrderDetailActivity.this).setUrl("multiShopService/order/API/rejectLogisticsFlow")
                        .setParams(paramMap)
                        .setParser(new OkJsonParser() {

                            @Override
                            public Object onParseData(String json) {
                                // The body is passed on unchanged as a String, which onSuccess
                                // casts back.
                                return parseRefuseBody(json);
                            }

                            @Override
                            public void onSuccess(Object result, int id) {
                                onRefuseResponse((String) result, id);
                            }

                            public void onRefuseResponse(String response, int id) {

                                // Success or failure is taken from the response wrapper; on
                                // failure the server message is shown and resultStatus is left
                                // unchanged.
                                AgreeRefuseLogisticsVO result = new AgreeRefuseLogisticsVO(response);
                                if (result.isSuccess()) {
                                    showCustomToast(getResString(R.string.dialog_tip_operation_already_refuse));
                                    orderInfoFragment.loadData();
                                    resultStatus = "isRefuseLogistics";
                                } else {
                                    showCustomToast(result.getMsg());
                                }
                                // Runs on both outcomes so the progress dialog is dismissed either
                                // way.
                                mStatusLayoutHelper.showContent();
                            }

                            @Override
                            public void onFailure(String errorMessage, int errorCode) {
                                LogUtils.logInfo("refuseLogistics", "onFailure===================" + errorMessage + ":" + Thread.currentThread().getId());
                                mStatusLayoutHelper.showContent();
                                showCustomToast(errorMessage);
                            }

                            public String parseRefuseBody(String json) {
                                LogUtils.logInfo("refuseLogistics", "onParseData===================" + json + ":" + Thread.currentThread().getId());
                                return json;
                            }

                        }).execute();
            }
        });
    }

    /**
     * Same flow as rejectLogistics against the agree endpoint, also sending the third-party shop
     * number.
     */
    public void agreeLogistics(final String orderNo, final Long packageId, final String thirdPartyShopNo, final Long thirdPartyMerchantID) {
        DialogUtils.showTitledSureDialog(this, "", getString(R.string.text_agress_logistics), getString(R.string.dialog_tip_operation_agree), new DialogUtils.OnDialogSureClickListener() {

            @Override
            public void onSureClick() {
                mStatusLayoutHelper.showProgressDialog();
                HashMap<String, Object> paramMap = new HashMap<>();
                AccountVO currentAccount = MCSApplication.getInstance().getUserInfo().currentAccoutVO;
                if (currentAccount != null) {
                    paramMap.put("aId", currentAccount.aid);
                    paramMap.put("orderNo", orderNo);
                    paramMap.put("packDeliveryId", packageId);
                    paramMap.put("thirdPartyShopNo", thirdPartyShopNo);
                }

                HttpProxy.newBuilder(OrderDetailActivity.this).setUrl("multiShopService/order/API/agreeLogisticsFlow")
                        .setParams(paramMap)
                        .setParser(new OkJsonParser() {

                            @Override
                            public Object onParseData(String json) {
                                return parseAgreeBody(json);
                            }

                            @Override
                            public void onSuccess(Object result, int id) {
                                onAgreeResponse((String) result, id);
                            }

                            public void onAgreeResponse(String response, int id) {

                                AgreeRefuseLogisticsVO result = new AgreeRefuseLogisticsVO(response);
                                if (result.isSuccess()) {
                                    showCustomToast(getResString(R.string.dialog_tip_operation_already_agree));
                                    orderInfoFragment.loadData();
                                    // Back navigation later sends this as a true extra named
                                    // "isAgreeLogistics".
                                    resultStatus = "isAgreeLogistics";
                                } else {
                                    showCustomToast(result.getMsg());
                                }
                                mStatusLayoutHelper.showContent();
                                }

                            @Override
                            public void onFailure(String errorMessage, int errorCode) {
                                LogUtils.logInfo("agreeLogistics", "onFailure===================" + errorMessage + ":" + Thread.currentThread().getId());
                                mStatusLayoutHelper.showContent();
                                showCustomToast(errorMessage);
                            }

                            public String parseAgreeBody(String json) {
                                LogUtils.logInfo("agreeLogistics", "onParseData===================" + json + ":" + Thread.currentThread().getId());
                                return json;
                            }

                        }).execute();
            }
        });
    }

    /**
     * Replaces the activity's intent with the list entry type and the recorded status flag, so
     * that routeByEnterType, which receives this activity, is called after the new intent is in
     * place.
     */
    private void setListResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("enterType", "list");
        intent.putExtra(resultStatus, true);
        setIntent(intent);
    }
}
