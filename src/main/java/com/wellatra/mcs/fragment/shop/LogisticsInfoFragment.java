/*
 * Shows an order's logistics section and its bottom action buttons. The fragment loads nothing by
 * itself and keeps a loading state until bindOrderDetail receives the order detail. It then either
 * embeds a child fragment listing split packages, or inflates a view stub with delivery or pickup
 * details and decides which buttons show. Clicks on all four buttons reach btnClick, which opens
 * price editing, starts a delivery (after an optional confirmation) or closes the order through
 * ShopOrderModel. The order, customer info and order info stored by bindOrderDetail are the state
 * that the button handlers read later.
 */
package com.wellatra.mcs.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.shop.DeliverGoodDetailActivity;
import com.wellatra.mcs.activity.shop.OrderDetailActivity;
import com.wellatra.mcs.activity.shop.UpdateCommondityPriceActivity;
import com.wellatra.mcs.fragment.base.LazyLoadFragment;
import com.wellatra.mcs.model.MCallBack;
import com.wellatra.mcs.model.ShopOrderModel;
import com.wellatra.mcs.utils.DialogUtils;
import com.wellatra.mcs.utils.ListUtils;
import com.wellatra.mcs.vo.BaseVO;
import com.wellatra.mcs.vo.shop.CustomerInfoVO;
import com.wellatra.mcs.vo.shop.GifPackageVO;
import com.wellatra.mcs.vo.shop.LogisticsInfoVO;
import com.wellatra.mcs.vo.shop.OrderInfoVO;
import com.wellatra.mcs.vo.shop.ShopOrderDetailDataVO;
import com.wellatra.mcs.vo.shop.ShopOrderVO;
import com.wellatra.mcs.widget.shop.LogisticsShopDeliveryView;
import com.wellatra.mcs.widget.shop.LogisticsStoreView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class LogisticsInfoFragment extends LazyLoadFragment {

    @Bind(R.id.textview_change_price)
    TextView changePriceTextView;
    @Bind(R.id.textview_delivery)
    TextView deliveryTextView;
    @Bind(R.id.textview_unpacking_delivery)
    TextView unPackingdeliveryTextView;
    @Bind(R.id.textview_close_order)
    TextView closeOrderTextView;
    @Bind(R.id.ll_unpacking_delivery_ui)
    LinearLayout unPackingDeliveryUi;
    /**
     * These four are filled by bindOrderDetail and read later by the click handlers; most handlers
     * check them for null before use.
     */
    private ShopOrderVO shopOrder;
    private ShopOrderModel orderModel;
    private CustomerInfoVO customerInfo;
    private OrderInfoVO orderInfo;
    /**
     * Created on the first split-package display and reused afterwards, so the child fragment is
     * added only once.
     */
    private UnPackingPackageInfoFragment unPackingPackageFragment;
    /**
     * Each stub is cached after its first inflate. Once inflated, a stub is replaced in the
     * hierarchy by its layout, so looking it up and inflating it again on a second bind would not
     * work.
     */
    private ViewStub storeViewStub, shopDeliveryViewStub;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One model instance serves every close-order request made from this fragment.
        orderModel = new ShopOrderModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setContentLayout must run first, because ButterKnife.bind below looks up the ids inside
        // contentView. The loading state stays until bindOrderDetail or showError changes it.
        setContentLayout(R.layout.fragment_logistics_info);
        statusHelper.showLoading();
        ButterKnife.bind(this, contentView);
        return contentLayout;
    }

    /**
     * Loads nothing. The content changes only when bindOrderDetail or showError is called from
     * outside.
     */
    @Override
    protected void lazyLoad() {
    }

    /**
     * 绑定订单物流信息
     *
     * @param shopOrderDetailDataVO
     * @param shopOrderVO
     */
    public void bindOrderDetail(ShopOrderDetailDataVO shopOrderDetailDataVO, ShopOrderVO shopOrderVO) {
        // The call can arrive after the fragment has been detached. Returning early avoids
        // touching views and the activity at that point.
        if (!isAdded()) {
            return;
        }
        shopOrder = shopOrderVO;
        customerInfo = shopOrderDetailDataVO.getCustomerInfoVO();
        orderInfo = shopOrderDetailDataVO.getOrderInfoVO();

        LogisticsInfoVO logisticsInfoVO = shopOrderDetailDataVO.getLogisticsInfoVO();
        // Split packages are shown only for distribution type 1 with existing packs. In that
        // branch, showUnPackingPackages handles the status view and initStatusHelper is not
        // called, so the bottom buttons are not recomputed.
        if (orderInfo != null && orderInfo.isExistPacks() && logisticsInfoVO != null && logisticsInfoVO.getDistributionType() == 1) {//存在拆包显示拆包信息
            showUnPackingPackages();
        } else {
            if (logisticsInfoVO != null) {

                // Types 1 and 4 share one view; type 1 reaches here only when the order has no
                // packs. Types other than 1, 2 and 4 add no view but still show the content and
                // the buttons.
                if (logisticsInfoVO.getDistributionType() == 1 || logisticsInfoVO.getDistributionType() == 4) { //邮寄或门店配送
                    if (shopDeliveryViewStub == null) {
                        shopDeliveryViewStub = (ViewStub) contentView.findViewById(R.id.viewstub_logistics_shop_delivery); //获取布局
                        shopDeliveryViewStub.inflate();
                    }
                    // A new helper is built on every bind, which rebinds the already inflated
                    // layout with the latest data.
                    LogisticsShopDeliveryView logisticsShopDeliveryView = new LogisticsShopDeliveryView(contentView.findViewById(R.id.rl_logistics_shop_delivery), logisticsInfoVO, activity);
                    logisticsShopDeliveryView.bindData();
                }
                if (logisticsInfoVO.getDistributionType() == 2) { //门店自提
                    if (storeViewStub == null) {
                        storeViewStub = (ViewStub) contentView.findViewById(R.id.viewstub_logistics_store); //获取布局
                        storeViewStub.inflate();
                    }
                    LogisticsStoreView logisticsStoreView = new LogisticsStoreView(contentView.findViewById(R.id.rl_logistics_store), logisticsInfoVO, activity);
                    // The enterType extra from the host activity's intent is passed straight to
                    // the store view.
                    String enterType = activity.getIntent().getStringExtra("enterType");
                    logisticsStoreView.bindData(enterType);
                }
            }
            // Reached even when logisticsInfoVO is null, so the loading state is cleared in that
            // case too.
            statusHelper.showContent();

            initStatusHelper();
        }
    }

    /**
     * Shows errorMsg in the status helper's error state. The call is ignored once the fragment is
     * detached.
     */
    public void showError(String errorMsg, int msgCode) {
        if (!isAdded()) {
            return;
        }
        statusHelper.showError(errorMsg);
    }

    /**
     * 底部按钮显示
     */
    private void initStatusHelper() {
        // Without order info, the buttons keep the visibility set in the layout. The showButton
        // extra defaults to true, so the intent must carry false to hide all four buttons.
        if (orderInfo != null) {
            boolean isShowButton = activity.getIntent().getBooleanExtra("showButton", true);
            changePriceTextView.setVisibility(orderInfo.isHasChangePrice() && isShowButton ? View.VISIBLE : View.GONE);
            // Activity type 5 hides both delivery buttons even when the order allows delivery.
            deliveryTextView.setVisibility(orderInfo.isHasDelivery() && isShowButton && orderInfo.getActivityType() != 5 ? View.VISIBLE : View.GONE);
            unPackingdeliveryTextView.setVisibility(orderInfo.isHasUnPackingDelivery() && isShowButton && orderInfo.getActivityType() != 5 ? View.VISIBLE : View.GONE);
            closeOrderTextView.setVisibility(orderInfo.isHasCloseOrder() && isShowButton ? View.VISIBLE : View.GONE);

            updateButtonWidths();
        }
    }

    private void updateButtonWidths() {
        // Widths are set only when all four buttons are visible. For example, a 1080 px screen
        // with a 16 px margin gives (1080 - 16 * 5) / 4 = 250 px per button, leaving five gaps
        // around four buttons. With fewer buttons visible, the widths from the layout stay as they
        // are.
        if (changePriceTextView.getVisibility() == View.VISIBLE &&
                deliveryTextView.getVisibility() == View.VISIBLE &&
                unPackingdeliveryTextView.getVisibility() == View.VISIBLE &&
                closeOrderTextView.getVisibility() == View.VISIBLE) {
            int screenWidth = DisplayUtils.getScreenWidth(activity);
            int margin = activity.getResources().getDimensionPixelSize(R.dimen.page_margin_eight);
            int buttonWidth = (screenWidth - margin * 5) / 4;
            setButtonWidth(changePriceTextView, buttonWidth);
            setButtonWidth(deliveryTextView, buttonWidth);
            setButtonWidth(unPackingdeliveryTextView, buttonWidth);
            setButtonWidth(closeOrderTextView, buttonWidth);
        }
    }

    private void setButtonWidth(TextView tvButton, int costomwidth) {
        // The cast requires each button to sit directly inside a LinearLayout. The width is
        // written into the existing params object, and setLayoutParams is not called.
        LinearLayout.LayoutParams returnParams = (LinearLayout.LayoutParams) tvButton.getLayoutParams();
        returnParams.width = costomwidth;
    }

    @OnClick({R.id.textview_close_order, R.id.textview_delivery, R.id.textview_unpacking_delivery, R.id.textview_change_price})
    public void btnClick(View view) {
        // All four buttons arrive here, and the clicked view's id selects the action.
        switch (view.getId()) {
            case R.id.textview_change_price: {
                // Opens price editing and passes the current order under the cPshopOrderVO key.
                Intent cpIntent = new Intent(activity, UpdateCommondityPriceActivity.class);
                cpIntent.putExtra("cPshopOrderVO", shopOrder);
                startActivity(cpIntent);
                break;
            }
            case R.id.textview_delivery:
            case R.id.textview_unpacking_delivery:
                // Both delivery buttons do nothing until order info is bound. When the order has
                // rights attached, a confirmation dialog must be accepted first. The clicked id is
                // passed on so that startDelivery can choose between split and whole delivery.
                if (orderInfo != null) {
                    if (orderInfo.isRightsExisted()) {
                        showDeliveryConfirmDialog(activity.getResString(R.string.text_delivery_tip), view.getId());
                    } else {
                        startDelivery(view.getId());
                    }
                }
                break;
            case R.id.textview_close_order: {
                DialogUtils.showConfirmDialog(activity, "", activity.getString(R.string.text_close_order_tip),
                        activity.getString(R.string.text_sure_close), new DialogUtils.OnDialogSureClickListener() {
                            @Override
                            public void onSureClick() {
                                // The progress dialog is shown before the request, and both
                                // callbacks return to the content state whatever the outcome.
                                statusHelper.showProgressDialog();
                                HashMap<String, Object> paramMap = new HashMap<>();
                                paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                                // A missing order or customer falls back to an id of 0 and an
                                // empty open id instead of throwing.
                                paramMap.put("id", shopOrder == null ? 0 : shopOrder.getId());
                                paramMap.put("isMemberClose", true);
                                paramMap.put("openId", customerInfo == null ? "" : customerInfo.getOpenId());

                                orderModel.closeOrder(activity, paramMap, new MCallBack<BaseVO>() {

                                    @Override
                                    public void onSuccess(BaseVO data, int msgCode) {
                                        //关闭订单成功和失败都调用
                                        statusHelper.showContent();
                                        // isData holds the server's result. True shows a success
                                        // toast and finishes the host activity; false shows the
                                        // server's prompt and keeps the page open.
                                        if (data.isData()) {
                                            activity.showCustomToast(activity.getString(R.string.text_close_order_success));
                                            activity.finish();
                                        } else {
                                            activity.showCustomToast(data.getPromptInfo());
                                        }
                                    }

                                    @Override
                                    public void onFail(String errorMsg, int msgCode) {
                                        statusHelper.showContent();
                                        activity.showCustomToast(errorMsg);

                                    }
                                });


                            }

                        }
                );
                break;
            }
        }
    }

    private void showDeliveryConfirmDialog(String errorTip, int id) {
        DialogUtils.showColorButtonDialog(activity, errorTip, activity.getString(R.string.cancel), activity.getString(R.string.text_sure_delivergood), activity.getResources().getColor(R.color.color_66),
                new DialogUtils.OnCloseOrderDialogClickListener() {

                    @Override
                    public void onConfirmClick() {
                        // Confirming takes the same path as a click on an order without rights;
                        // cancelling does nothing.
                        startDelivery(id);
                    }

                    @Override
                    public void onCancelClick() {
                    }

                });
    }

    private void startDelivery(int id) {
        // True only for the split-delivery button.
        boolean isUnPackingDelivery = id == R.id.textview_unpacking_delivery ? true : false;

        if (isUnPackingDelivery) {//按包 拆包
            // The host must be an OrderDetailActivity for the cast below to work. With no
            // packages, the tap does nothing.
            if (shopOrder != null && ListUtils.isValidIndex(shopOrder.getGifPackageVOList(), 0)) {//拆包按钮只拆第一个包
                List<GifPackageVO> gifPackageVOList = shopOrder.getGifPackageVOList();
                GifPackageVO gifPackageVO = gifPackageVOList.get(0);
                ((OrderDetailActivity) activity).deliverPackage(gifPackageVO, true);
            }
        } else {
            // The host activity's own intent object is retargeted and reused, so its existing
            // extras, such as enterType and showButton, travel to DeliverGoodDetailActivity.
            Intent dintent = activity.getIntent();
            dintent.setClass(activity, DeliverGoodDetailActivity.class);
            if (shopOrder != null && ListUtils.isValidIndex(shopOrder.getGifPackageVOList(), 0)) {//不拆包 即一箭 直接传入包
                dintent.putExtra("gifPackageVO", (Serializable) shopOrder.getGifPackageVOList().get(0));
                // Always false in this whole-order branch. Both extras are added only when a first
                // package exists.
                dintent.putExtra("isUnPackingDelivery", isUnPackingDelivery);
            }
            startActivity(dintent);
        }
    }

    private void showUnPackingPackages() {
        // With no view, no order or no packages, it returns before touching the status helper, so
        // the loading state remains.
        if (contentView == null || shopOrder == null || ListUtils.isEmpty(shopOrder.getGifPackageVOList())) {
            return;
        }
        unPackingDeliveryUi.setVisibility(View.VISIBLE);
        // The first call passes the package list as arguments, with first set to true. Later binds
        // hand the new list to the existing child instead of adding another one.
        if (unPackingPackageFragment == null) {
            unPackingPackageFragment = new UnPackingPackageInfoFragment();
            Bundle packageListBundle = new Bundle();
            packageListBundle.putSerializable("gifPackageList", (Serializable) shopOrder.getGifPackageVOList());
            packageListBundle.putBoolean("first", true);
            unPackingPackageFragment.setArguments(packageListBundle);
            addUnPackingFragment(unPackingPackageFragment);
        } else {
            unPackingPackageFragment.showPackages(shopOrder.getGifPackageVOList());
        }
        statusHelper.showContent();
    }

    private void addUnPackingFragment(UnPackingPackageInfoFragment unPackingPackageInfoFragment) {
        // Uses this fragment's child fragment manager, because the target container lives inside
        // this fragment's layout.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.ll_unpacking_delivery_ui, unPackingPackageInfoFragment);
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, where commit would throw. In that case the addition can be lost when the state is
        // restored.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
