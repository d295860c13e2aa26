/*
 * Shows an order's delivery section and its order-action buttons. Data is pushed in from outside:
 * the host calls showLogisticsInfo with the loaded order detail, or showErrorMsg on failure, and
 * loadData does nothing. showLogisticsInfo stores the parts of the detail in fields. It then
 * either hosts a child fragment listing packages or inflates one view stub for the delivery kind,
 * binds a widget to it, and sets each button's visibility and width. Button clicks read the stored
 * fields and hand the work to OrderDetailActivity, to OrderDeliveryActivity or to
 * OrderModel.closeOrder. Those fields stay null until showLogisticsInfo has run.
 */
package com.wellatra.multipleshop.ordermanager.fragment;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hs.wellatra.R;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.fragment.base.LazyLoadFragment;
import com.wellatra.base.model.MCallBack;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.vo.multiplestore.MSAccountInfo;
import com.wellatra.base.vo.shop.CustomerInfoVO;
import com.wellatra.base.vo.shop.LogisticsInfoVO;
import com.wellatra.base.vo.shop.ThirdPartyLogisticsInfoVO;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.multipleshop.ordermanager.activity.OrderDeliveryActivity;
import com.wellatra.multipleshop.ordermanager.activity.OrderDetailActivity;
import com.wellatra.multipleshop.ordermanager.model.OrderModel;
import com.wellatra.multipleshop.ordermanager.vo.OrderDetailDataVO;
import com.wellatra.multipleshop.ordermanager.vo.OrderInfoVO;
import com.wellatra.multipleshop.ordermanager.vo.OrderPackageVO;
import com.wellatra.multipleshop.widget.LogisticsShopDeliveryView;
import com.wellatra.multipleshop.widget.LogisticsStoreView;
import com.wellatra.multipleshop.widget.ThirdPartyLogisticsView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 订单—物流信息
 *
 */
public class LogisticsInfoFragment extends LazyLoadFragment {

    /**
     * The six action buttons are injected by ButterKnife.bind in onCreateView, and their clicks
     * reach btnClick.
     */
    @BindView(R.id.llAbout)
    TextView changePriceTextView;
    @BindView(R.id.ll_member_balance_detail)
    TextView deliveryTextView;
    @BindView(R.id.llReportPhone)
    TextView refuseLogisticsTextView;
    @BindView(R.id.llLogout)
    TextView agreeLogisticsTextView;
    @BindView(R.id.line_integral)
    TextView closeOrderTextView;
    @BindView(R.id.llSuggest)
    TextView unPackingdeliveryTextView;
    /**
     * These four are filled only by showLogisticsInfo and are read later by the click handlers.
     */
    private OrderInfoVO orderInfo;
    private LogisticsInfoVO logisticsInfo;
    private OrderDetailDataVO orderDetail;
    private CustomerInfoVO customerInfo;
    private OrderModel orderModel;

    @BindView(R.id.LL_key)
    LinearLayout unPackingDeliveryUi;
    /**
     * Each stub field also acts as an already-inflated flag. A ViewStub replaces itself in the
     * hierarchy when inflated, so it is looked up and inflated only the first time.
     */
    private ViewStub shopDeliveryStub;
    private ViewStub storeStub;
    private ViewStub thirdPartyStub;

    /**
     * Created on the first split-package display; later displays refresh it with showPackages
     * instead of adding another.
     */
    private UnPackingPackageInfoFragment unPackingFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so the close-order confirmation has a model to send its request through.
        orderModel = new OrderModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayout(com.wellatra.multipleshop.R.layout.ms_fragment_logistics_info);
        // The loading state stays on screen until showLogisticsInfo or showErrorMsg switches it.
        statusHelper.showLoading();
        // Binding against contentView resolves the @BindView fields inside the inflated content,
        // while the outer container is what gets returned.
        ButterKnife.bind(this, contentView);
        return contentContainer;
    }

    @Override
    protected void loadData() {

    }

    public void showLogisticsInfo(OrderDetailDataVO orderDetailData) {
        // Skips the update when the fragment is not attached, since the activity and views may not
        // be usable then.
        if (!isAdded()) {
            return;
        }
        this.orderDetail = orderDetailData;
        this.customerInfo = orderDetailData.getCustomerInfoVO();
        this.orderInfo = orderDetailData.getOrderInfoVO();
        this.logisticsInfo = orderDetailData.getLogisticsInfoVO();
        // The display case is chosen from the delivery data. Type 1 with packs goes to the package
        // fragment. Type 1 without packs, or type 4 with source 0, goes to shop delivery. Type 2
        // goes to store pickup. Type 4 with source 1 goes to third-party delivery. Other types
        // show no section. The package path shows content inside showUnPackingUi and does not run
        // initStatusHelper.
        if (orderInfo != null && orderInfo.isExistPacks() && logisticsInfo != null && logisticsInfo.getDistributionType() == 1) {
            showUnPackingUi();
        } else {
            if (logisticsInfo != null) {
                if (logisticsInfo.getDistributionType() == 1
                        || (logisticsInfo.getDistributionType() == 4 && logisticsInfo.getDeliverySource() == 0)) {//店铺配送
                    // Inflate only once; on later calls the stub field is non-null and the
                    // already-inflated layout is reused.
                    if (shopDeliveryStub == null) {
                        shopDeliveryStub = (ViewStub) contentView.findViewById(com.wellatra.multipleshop.R.id.viewstub_logistics_shop_delivery);
                        shopDeliveryStub.inflate();
                    }
                    // A new widget is made on every call and binds the current logisticsInfo onto
                    // the inflated layout.
                    LogisticsShopDeliveryView logisticsShopDeliveryView = new LogisticsShopDeliveryView(contentView.findViewById(com.wellatra.multipleshop.R.id.rl_logistics_shop_delivery), logisticsInfo, activity);
                    logisticsShopDeliveryView.bind();
                }
                if (logisticsInfo.getDistributionType() == 2) {//到店自提
                    if (storeStub == null) {
                        storeStub = (ViewStub) contentView.findViewById(com.wellatra.multipleshop.R.id.viewstub_logistics_store);
                        storeStub.inflate();
                    }
                    LogisticsStoreView logisticsStoreView = new LogisticsStoreView(contentView.findViewById(com.wellatra.multipleshop.R.id.rl_logistics_store), logisticsInfo, activity);
                    // enterType comes from the intent that started the host activity.
                    String enterType = activity.getIntent().getStringExtra("enterType");
                    logisticsStoreView.bind(enterType);
                }
                if (logisticsInfo.getDistributionType() == 4 && logisticsInfo.getDeliverySource() == 1) {//第三方配送
                    if (thirdPartyStub == null) {
                        thirdPartyStub = (ViewStub) contentView.findViewById(com.wellatra.multipleshop.R.id.viewstub_thirdparty_logistics);
                        thirdPartyStub.inflate();
                    }
                    ThirdPartyLogisticsView thirdPartyLogisticsView =
                            new ThirdPartyLogisticsView(contentView.findViewById(com.wellatra.multipleshop.R.id.rl_thirdparty_logistics), activity);
                    // When orderInfo is missing, the widget gets an empty shop name, payment
                    // status 0 and a not-online-pay flag.
                    thirdPartyLogisticsView.bind(logisticsInfo,
                            orderInfo != null ? orderInfo.getShopName() : "",
                            orderInfo != null ? orderInfo.getPaymentStatus() : 0,
                            orderInfo != null ? orderInfo.isOnlinePay() : false);
                }
            }

            // Content is shown even when logisticsInfo is null; only the buttons are then set up.
            statusHelper.showContent();
            initStatusHelper();
        }
    }

    public void showErrorMsg(String errorMsg, int msgCode) {
        if (!isAdded()) {
            return;
        }
        // Replaces whatever is shown with the error message; it is ignored once the fragment is
        // detached.
        statusHelper.showError(errorMsg);
    }

    private void initStatusHelper() {
        // Without orderInfo the buttons keep the visibility they have in the layout.
        if (orderInfo == null) {
            return;
        }
        // The showButton extra defaults to true; passing false hides all six buttons.
        boolean isShowButton = activity.getIntent().getBooleanExtra("showButton", true);
        //物流信息的订单处理
        changePriceTextView.setVisibility(orderInfo.isHasChangePrice() && isShowButton ? View.VISIBLE : View.GONE);
        // Activity type 5 hides both delivery buttons regardless of the order's delivery flags.
        deliveryTextView.setVisibility(orderInfo.isHasDelivery() && isShowButton && orderInfo.getActivityType() != 5 ? View.VISIBLE : View.GONE);
        unPackingdeliveryTextView.setVisibility(orderInfo.isHasUnPackingDelivery() && isShowButton && orderInfo.getActivityType() != 5 ? View.VISIBLE : View.GONE);
        closeOrderTextView.setVisibility(orderInfo.isHasCloseOrder() && isShowButton ? View.VISIBLE : View.GONE);
        refuseLogisticsTextView.setVisibility(orderInfo.isRefuseLogistics() && isShowButton ? View.VISIBLE : View.GONE);
        agreeLogisticsTextView.setVisibility(orderInfo.isAgreeLogistics() && isShowButton ? View.VISIBLE : View.GONE);
        layoutButtons();
    }

    /**
     * Counts the visible buttons, which is at most six. It then gives every button the same width,
     * whether the button is visible or not.
     */
    private void layoutButtons() {
        int showButtonCount = 0;
        if (changePriceTextView.getVisibility() == View.VISIBLE) {
            showButtonCount++;
        }
        if (deliveryTextView.getVisibility() == View.VISIBLE) {
            showButtonCount++;
        }
        if (unPackingdeliveryTextView.getVisibility() == View.VISIBLE) {
            showButtonCount++;
        }
        if (closeOrderTextView.getVisibility() == View.VISIBLE) {
            showButtonCount++;
        }
        if (refuseLogisticsTextView.getVisibility() == View.VISIBLE) {
            showButtonCount++;
        }
        if (agreeLogisticsTextView.getVisibility() == View.VISIBLE) {
            showButtonCount++;
        }
        int buttonSize = activity.getResources().getDimensionPixelSize(com.wellatra.multipleshop.R.dimen.view_wh_seven_five);
        // More than four buttons: share the screen width equally
        if (showButtonCount > 4) {
            // Example: screen width 1080, margin 16 and 5 visible buttons give (1080 − 16 × 6) / 5
            // = 984 / 5 = 196 by integer division. The branch needs more than four buttons, so the
            // divisor is never zero.
            buttonSize = (DisplayUtils.getScreenWidth(activity) - activity.getResources().getDimensionPixelSize(com.wellatra.multipleshop.R.dimen.page_margin_eight) * (showButtonCount + 1)) / showButtonCount;
        }
        setButtonWidth(changePriceTextView, buttonSize);
        setButtonWidth(deliveryTextView, buttonSize);
        setButtonWidth(unPackingdeliveryTextView, buttonSize);
        setButtonWidth(closeOrderTextView, buttonSize);
        setButtonWidth(agreeLogisticsTextView, buttonSize);
        setButtonWidth(refuseLogisticsTextView, buttonSize);
    }

    private void setButtonWidth(TextView tvButton, int buttonSize) {
        // The cast requires the button's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvButton.getLayoutParams();
        layoutParams.width = buttonSize;
    }

    @OnClick({R.id.llAbout, R.id.ll_member_balance_detail, R.id.llSuggest, R.id.line_integral, R.id.llReportPhone, R.id.llLogout})
    public void btnClick(View view) {
        // One handler serves all buttons and chooses the action by the clicked view's id.
        int viewId = view.getId();
        if (viewId == com.wellatra.multipleshop.R.id.textview_change_price) {//改价
            if (activity instanceof OrderDetailActivity) {
                ((OrderDetailActivity) activity).openPriceUpdate(orderInfo);
            }
        } else if (viewId == com.wellatra.multipleshop.R.id.textview_delivery
                || viewId == com.wellatra.multipleshop.R.id.textview_unpacking_delivery) {
            if (orderInfo != null) {
                // When rights exist on the order, a confirmation dialog comes first, and
                // deliverOrUnpack runs only if the user confirms.
                if (orderInfo.isRightsExisted()) {
                    showDeliveryTipDialog(activity.getResString(com.wellatra.multipleshop.R.string.text_delivery_tip), view.getId());
                    return;
                }
                deliverOrUnpack(view.getId());
            }
        } else if (viewId == com.wellatra.multipleshop.R.id.textview_close_order) {//关闭订单
            DialogUtils.showTitledSureDialog(activity, "", activity.getString(com.wellatra.multipleshop.R.string.text_close_order_tip),
                    activity.getString(com.wellatra.multipleshop.R.string.text_sure_close),
                    new DialogUtils.OnDialogSureClickListener() {
                        @Override
                        public void onSureClick() {
                            // A progress state is shown while the request runs, and both callbacks
                            // restore the content.
                            statusHelper.showProgress();
                            HashMap<String, Object> paramMap = new HashMap<>();
                            MSAccountInfo accountInfo = MCSApplication.getInstance().getUserInfo().msAccountInfo;
                            // aId and shopId are sent only when account info is present.
                            if (accountInfo != null) {
                                paramMap.put("aId", accountInfo.aId);
                                paramMap.put("shopId", accountInfo.shopId);
                            }
                            // Missing order or customer data fall back to id 0 and an empty
                            // openId.
                            paramMap.put("id", orderInfo == null ? 0L : orderInfo.getId());//"订单id"
                            paramMap.put("isMemberClose", true);
                            paramMap.put("openId", customerInfo == null ? "" : customerInfo.getOpenId());
                            orderModel.closeOrder(activity, paramMap, new MCallBack<BaseVO>() {
                                @Override
                                public void onSuccess(BaseVO data, int msgCode) {
                                    statusHelper.showContent();
                                    // isData true means the order was closed, so the activity
                                    // finishes; otherwise it stays open and shows the failure
                                    // toast.
                                    if (data.isData()) {
                                        activity.showCustomToast(activity.getString(com.wellatra.multipleshop.R.string.text_close_order_success));
                                        activity.finish();
                                    } else {
                                        activity.showCustomToast(activity.getString(com.wellatra.multipleshop.R.string.text_close_order_fail));
                                    }
                                }

                                @Override
                                public void onFailure(String errorMsg, int msgCode) {
                                    statusHelper.showContent();
                                    activity.showCustomToast(errorMsg);
                                }
                            });
                        }
                    });
        } else if (viewId == com.wellatra.multipleshop.R.id.textview_refuse_logistics) {//拒绝第三方配送请求
            // Refusing needs at least one package and uses the first package's id.
            if (activity != null && orderDetail != null && ListUtils.isValidIndex(orderDetail.getOrderPackages(), 0)) {
                ((OrderDetailActivity) activity).refuseLogistics(orderInfo.getOrderNo(), orderDetail.getOrderPackages().get(0).getId());
            }
        } else if (viewId == com.wellatra.multipleshop.R.id.textview_agree_logistics) {//同意第三方配送请求
            // Agreeing also needs third-party logistics info, which supplies the origin shop
            // number; the last argument is always 0.
            if (activity != null && orderDetail != null && ListUtils.isValidIndex(orderDetail.getOrderPackages(), 0)
                    && logisticsInfo != null && logisticsInfo.getThirdPartyLogisticsInfo() != null) {
                ThirdPartyLogisticsInfoVO thirdPartyLogisticsInfo = logisticsInfo.getThirdPartyLogisticsInfo();
                ((OrderDetailActivity) activity).agreeLogistics(orderInfo.getOrderNo(),
                        orderDetail.getOrderPackages().get(0).getId(), thirdPartyLogisticsInfo.getOriginShopNo(), 0L);
            }
        }

    }

    /**
     * The button id is passed through so that confirming runs the same delivery path the user
     * clicked; cancel does nothing.
     */
    private void showDeliveryTipDialog(String errorTip, final int id) {

        DialogUtils.showCloseOrderDialog(activity, errorTip, activity.getString(com.wellatra.multipleshop.R.string.cancel),
                activity.getString(com.wellatra.multipleshop.R.string.text_sure_delivergood),
                activity.getResources().getColor(com.wellatra.multipleshop.R.color.color_66), new DialogUtils.OnCloseOrderDialogClickListener() {
                    @Override
                    public void onSureClick() {
                        deliverOrUnpack(id);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    private void deliverOrUnpack(int viewId) {

        // The unpacking button opens the split-package delivery; any other id takes the
        // whole-order delivery path.
        boolean isUnPackingDelivery = viewId == com.wellatra.multipleshop.R.id.textview_unpacking_delivery ? true : false;
        if (isUnPackingDelivery) {
            // Only the first package is passed to the activity's delivery page, and nothing
            // happens without a package.
            if (orderDetail != null && ListUtils.isValidIndex(orderDetail.getOrderPackages(), 0)) {
                List<OrderPackageVO> orderPackages = orderDetail.getOrderPackages();
                final OrderPackageVO orderPackage = orderPackages.get(0);
                ((OrderDetailActivity) activity).openDeliveryPage(orderPackage, true);
            }
        } else {
            // Reuses the host activity's own intent, retargeted at OrderDeliveryActivity, so its
            // existing extras carry over. The package extras are added only when a first package
            // exists.
            Intent dintent = activity.getIntent();
            dintent.setClass(activity, OrderDeliveryActivity.class);
            if (orderDetail != null && ListUtils.isValidIndex(orderDetail.getOrderPackages(), 0)) {
                dintent.putExtra("orderPackage", (Serializable) orderDetail.getOrderPackages().get(0));
                dintent.putExtra("isUnPackingDelivery", false);
            }
            startActivity(dintent);
        }
    }

    private void showUnPackingUi() {
        // Returns before any views exist, since the package list needs the inflated content.
        if(contentView == null){
            return;
        }
        unPackingDeliveryUi.setVisibility(View.VISIBLE);
        // The first display passes the packages, the custom fields and first = true as arguments;
        // later displays only refresh the package list.
        if (unPackingFragment == null) {
            unPackingFragment = new UnPackingPackageInfoFragment();
            Bundle packageListBundle = new Bundle();
            packageListBundle.putSerializable("orderPackages", (Serializable) orderDetail.getOrderPackages());
            packageListBundle.putSerializable("customFields", (Serializable) logisticsInfo.getLogisticsUserInfoVOList());
            packageListBundle.putBoolean("first", true);
            unPackingFragment.setArguments(packageListBundle);
            addUnPackingFragment(unPackingFragment);
        } else {
            unPackingFragment.showPackages(orderDetail.getOrderPackages());
        }
        statusHelper.showContent();
    }

    private void addUnPackingFragment(UnPackingPackageInfoFragment unPackingPackageInfoFragment) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The child fragment goes into ll_unpacking_delivery_ui through the activity's fragment
        // manager. commitAllowingStateLoss lets the commit run even after state is saved, at the
        // cost that the add may not survive a state restore.
        fragmentTransaction.add(com.wellatra.multipleshop.R.id.ll_unpacking_delivery_ui, unPackingPackageInfoFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }
}
