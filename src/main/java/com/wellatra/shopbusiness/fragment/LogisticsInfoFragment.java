/*
 * Shows an order's delivery details and the merchant's action buttons inside an order detail
 * screen, with data pushed in by the host rather than loaded by the fragment. onCreateView shows a
 * loading state that lasts until the host calls bindOrderDetail or showError. bindOrderDetail
 * stores the order, customer and logistics objects, then either hosts an
 * UnPackingPackageInfoFragment for split-package self-delivery or inflates one of three ViewStubs
 * chosen by distributionType and deliverySource, and sets button visibility and widths. The click
 * handler reads those stored fields to start the price change, delivery and close-order flows, or
 * hands reject and agree logistics to OrderDetailActivity.
 */
package com.wellatra.shopbusiness.fragment;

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

import com.wellatra.shopbusiness.R;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.fragment.base.LazyLoadFragment;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.vo.shop.CustomerInfoVO;
import com.wellatra.base.vo.shop.GifPackageVO;
import com.wellatra.base.vo.shop.LogisticsInfoVO;
import com.wellatra.base.vo.shop.ShopOrderVO;
import com.wellatra.base.vo.shop.ThirdPartyLogisticsInfoVO;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.shopbusiness.activity.DeliverGoodDetailActivity;
import com.wellatra.shopbusiness.activity.OrderDetailActivity;
import com.wellatra.shopbusiness.activity.UpdateCommondityPriceActivity;
import com.wellatra.shopbusiness.model.MCallBack;
import com.wellatra.shopbusiness.model.ShopOrderModel;
import com.wellatra.shopbusiness.vo.OrderInfoVO;
import com.wellatra.shopbusiness.vo.ShopOrderDetailDataVO;
import com.wellatra.shopbusiness.widget.LogisticsShopDeliveryView;
import com.wellatra.shopbusiness.widget.LogisticsStoreView;
import com.wellatra.shopbusiness.widget.ThirdPartyLogisticsView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 物流信息fragment
 *
 */
public class LogisticsInfoFragment extends LazyLoadFragment {
    @BindView(R.id.textview_change_price)
    TextView changePriceTextView;
    @BindView(R.id.textview_delivery)
    TextView deliveryTextView;
    @BindView(R.id.textview_unpacking_delivery)
    TextView unPackingdeliveryTextView;
    @BindView(R.id.textview_close_order)
    TextView closeOrderTextView;
    @BindView(R.id.textview_refuse_logistics)
    TextView refuseLogisticsTextView;
    @BindView(R.id.textview_agree_logistics)
    TextView agreeLogisticsTextView;
    @BindView(R.id.ll_unpacking_delivery_ui)
    LinearLayout unPackingDeliveryUi;
    /**
     * Set on each bind and may stay null until then; supplies the package list used by delivery
     * and logistics actions and the order id used when closing.
     */
    private ShopOrderVO shopOrderVO;
    private OrderInfoVO orderInfo;
    private CustomerInfoVO customerInfo;
    private ShopOrderModel orderModel;
    private LogisticsInfoVO logisticsInfo;
    /**
     * A null stub means its layout has not been inflated in the current view; after the first
     * inflate the reference is kept only as an "already inflated" marker.
     */
    private ViewStub shopDeliveryStub;
    private ViewStub storeStub;
    private ViewStub thirdPartyStub;
    /**
     * Created on the first split-package bind only; later binds push the new package list into it
     * instead of adding another fragment.
     */
    private UnPackingPackageInfoFragment unPackingFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance and used only by the close-order action.
        orderModel = new ShopOrderModel();
    }

    /**
     * Left empty because content arrives through bindOrderDetail, not from a lazy load.
     */
    @Override
    protected void loadData() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_logistics_info);
        // The view is rebuilt here, so the markers must be cleared; otherwise a later bind would
        // skip inflating the new layout's stubs and findViewById would not find the inflated
        // views.
        shopDeliveryStub = storeStub = thirdPartyStub = null;
        // Stays in the loading state until bindOrderDetail or showError switches it.
        statusHelper.showLoading();
        ButterKnife.bind(this, contentView);
        return contentContainer;
    }


    /**
     * Calls arriving while the fragment is not added are dropped, keeping the previous data.
     * orderDetail must be non-null because it is dereferenced without a check.
     */
    public void bindOrderDetail(ShopOrderDetailDataVO orderDetail, ShopOrderVO orderVO) {
        if (isAdded()) {
            this.shopOrderVO = orderVO;
            this.customerInfo = orderDetail.getCustomerInfoVO();
            this.orderInfo = orderDetail.getOrderInfoVO();
            this.logisticsInfo = orderDetail.getLogisticsInfoVO();

            // This branch never calls initStatusHelper, so the action buttons keep their
            // layout-defined visibility. If the package list is empty, showUnPackingDelivery only
            // switches to the content state.
            if (orderInfo != null && orderInfo.isExistPacks() && logisticsInfo != null && logisticsInfo.getDistributionType() == 1) {//存在分包且为自建物流
                showUnPackingDelivery();
            } else {
                if (logisticsInfo != null) {
                    // Type 1, or type 4 with source 0, both use the shop delivery view. Type 2
                    // uses the store view and type 4 with source 1 the third-party view. These
                    // conditions exclude one another, so one bind fills at most one view, and any
                    // other combination fills none but still shows content and buttons.
                    if (logisticsInfo.getDistributionType() == 1 || (logisticsInfo.getDistributionType() == 4 && logisticsInfo.getDeliverySource() == 0)) {//自建物流
                        // Inflating only once matters because a ViewStub cannot be inflated twice.
                        // Later binds find the already inflated view by its id and wrap it in a
                        // new binder.
                        if (shopDeliveryStub == null) {
                            shopDeliveryStub = (ViewStub) contentView.findViewById(R.id.viewstub_logistics_shop_delivery);
                            shopDeliveryStub.inflate();
                        }
                        LogisticsShopDeliveryView shopDeliveryView = new LogisticsShopDeliveryView(contentView.findViewById(R.id.rl_logistics_shop_delivery), logisticsInfo, activity);
                        shopDeliveryView.bindData();
                    }
                    if (logisticsInfo.getDistributionType() == 2) {//门店自提
                        if (storeStub == null) {
                            storeStub = (ViewStub) contentView.findViewById(R.id.viewstub_logistics_store);
                            storeStub.inflate();
                        }
                        LogisticsStoreView storeView = new LogisticsStoreView(contentView.findViewById(R.id.rl_logistics_store), logisticsInfo, activity);
                        // Read from the host activity's intent and is null when that extra is
                        // absent.
                        String enterType = activity.getIntent().getStringExtra("enterType");
                        storeView.updateView(enterType);
                    }
                    if (logisticsInfo.getDistributionType() == 4 && logisticsInfo.getDeliverySource() == 1) {//链接第三方
                        if (thirdPartyStub == null) {
                            thirdPartyStub = (ViewStub) contentView.findViewById(R.id.viewstub_thirdparty_logistics);
                            thirdPartyStub.inflate();
                        }
                        ThirdPartyLogisticsView thirdPartyLogisticsView = new ThirdPartyLogisticsView(contentView.findViewById(R.id.rl_thirdparty_logistics), activity);
                        // Without orderInfo the view receives an empty shop name, payment status 0
                        // and not-online-paid.
                        thirdPartyLogisticsView.bindLogisticsInfo(logisticsInfo, orderInfo != null ? orderInfo.getShopName() : "", orderInfo != null ? orderInfo.getPaymentStatus() : 0, orderInfo != null ? orderInfo.isOnlinePay() : false);
                    }
                }
                statusHelper.showContent();
                initStatusHelper();
            }

        }
    }

    /**
     * The code argument is ignored; only the message reaches the status helper.
     */
    public void showError(String errorMsg, int code) {
        if (isAdded()) {
            statusHelper.showError(errorMsg);
        }
    }

    private void initStatusHelper() {
        if (orderInfo != null) {
            // A missing extra counts as true, while false hides every action button whatever the
            // order flags say.
            boolean showButton = activity.getIntent().getBooleanExtra("showButton", true);
            changePriceTextView.setVisibility(orderInfo.isHasChangePrice() && showButton ? View.VISIBLE : View.GONE);
            // Activity type 5 hides both delivery buttons even when the order allows delivery.
            deliveryTextView.setVisibility(orderInfo.isHasDelivery() && showButton && orderInfo.getActivityType() != 5 ? View.VISIBLE : View.GONE);
            unPackingdeliveryTextView.setVisibility(orderInfo.isHasUnPackingDelivery() && showButton && orderInfo.getActivityType() != 5 ? View.VISIBLE : View.GONE);
            closeOrderTextView.setVisibility(orderInfo.isHasCloseOrder() && showButton ? View.VISIBLE : View.GONE);
            refuseLogisticsTextView.setVisibility(orderInfo.isRefuseLogistics() && showButton ? View.VISIBLE : View.GONE);
            agreeLogisticsTextView.setVisibility(orderInfo.isAgreeLogistics() && showButton ? View.VISIBLE : View.GONE);
            adjustButtonWidths();
        }
    }

    /**
     * Up to four visible buttons keep the fixed dimension width. Five or six instead share the
     * screen width minus one margin per gap and edge. For example, with a 1080 px screen, a 16 px
     * margin and five buttons, (1080 - 16*6) / 5 = 984 / 5, which integer division truncates to
     * 196 px.
     */
    private void adjustButtonWidths() {
        //动态设置显示的按钮宽度
        int visibleButtons = 0;
        if (changePriceTextView.getVisibility() == View.VISIBLE) {
            visibleButtons++;
        }
        if (deliveryTextView.getVisibility() == View.VISIBLE) {
            visibleButtons++;
        }
        if (unPackingdeliveryTextView.getVisibility() == View.VISIBLE) {
            visibleButtons++;
        }
        if (closeOrderTextView.getVisibility() == View.VISIBLE) {
            visibleButtons++;
        }
        if (refuseLogisticsTextView.getVisibility() == View.VISIBLE) {
            visibleButtons++;
        }
        if (agreeLogisticsTextView.getVisibility() == View.VISIBLE) {
            visibleButtons++;
        }
        // With zero visible buttons this default is kept, and the division is never reached, so
        // there is no divide by zero.
        int buttonWidth = activity.getResources().getDimensionPixelSize(R.dimen.view_wh_seven_five);
        if (visibleButtons > 4) {
            buttonWidth = (DisplayUtils.getScreenWidth(activity) - activity.getResources().getDimensionPixelSize(R.dimen.page_margin_eight) * (visibleButtons + 1)) / visibleButtons;
        }
        // Hidden buttons get the same width too, which has no visible effect while they are GONE.
        setButtonWidth(changePriceTextView, buttonWidth);
        setButtonWidth(deliveryTextView, buttonWidth);
        setButtonWidth(unPackingdeliveryTextView, buttonWidth);
        setButtonWidth(closeOrderTextView, buttonWidth);
        setButtonWidth(agreeLogisticsTextView, buttonWidth);
        setButtonWidth(refuseLogisticsTextView, buttonWidth);
    }

    /**
     * The cast requires each button to be a direct child of a LinearLayout, or a
     * ClassCastException is thrown. The params object is changed in place.
     */
    private void setButtonWidth(TextView tvButton, int buttonWidth) {
        LinearLayout.LayoutParams paramsLayout = (LinearLayout.LayoutParams) tvButton.getLayoutParams();
        paramsLayout.width = buttonWidth;
    }

    /**
     * A single handler serves all six buttons and dispatches on the clicked view's id.
     */
    @OnClick({R.id.textview_delivery, R.id.textview_unpacking_delivery, R.id.textview_change_price, R.id.textview_close_order, R.id.textview_refuse_logistics, R.id.textview_agree_logistics})
    public void btnClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.textview_change_price) {
            /*调整价格*/
            Intent priceChangeIntent = new Intent(activity, UpdateCommondityPriceActivity.class);
            // The order is passed even when no bind has happened yet, in which case it is null.
            priceChangeIntent.putExtra("cPshopOrderVO", shopOrderVO);
            startActivity(priceChangeIntent);
        } else if (viewId == R.id.textview_delivery || viewId == R.id.textview_unpacking_delivery) {
            if (orderInfo != null) {
                // With rights present the user must confirm first, and the confirm callback
                // resumes through handleDelivery with the same id. Without orderInfo the click
                // does nothing.
                if (orderInfo.isRightsExisted()) {//有维权
                    showDeliveryConfirmDialog(activity.getResString(R.string.text_delivery_tip), view.getId());
                } else {
                    handleDelivery(view.getId());
                }
            }
        } else if (viewId == R.id.textview_close_order) {
            DialogUtils.showTitledSureDialog(activity, "",
                    activity.getString(R.string.text_close_order_tip),
                    activity.getString(R.string.text_sure_close),
                    new DialogUtils.OnDialogSureClickListener() {
                        @Override
                        public void onSureClick() {
                            // Progress is shown before the request, and both callbacks below
                            // restore the content state whether it succeeds or fails.
                            statusHelper.showProgress();
                            HashMap<String, Object> paramsMap = new HashMap<>();
                            paramsMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                            // A missing order or customer falls back to id 0 and an empty openId
                            // rather than aborting the request.
                            paramsMap.put("id", shopOrderVO == null ? 0 : shopOrderVO.getId());
                            paramsMap.put("isMemberClose", true);
                            paramsMap.put("openId", customerInfo == null ? "" : customerInfo.getOpenId());
                            orderModel.closeOrder(activity, paramsMap, new MCallBack<BaseVO>() {

                                @Override
                                public void onResult(BaseVO data, int code) {
                                    statusHelper.showContent();
                                    // On success the whole host activity finishes, not just this
                                    // fragment.
                                    if (data.isData()) {
                                        activity.showCustomToast(activity.getString(R.string.text_close_order_success));
                                        activity.finish();
                                    } else {
                                        activity.showCustomToast(activity.getString(R.string.text_close_order_fail));
                                    }
                                }

                                @Override
                                public void onMessage(String message, int code) {
                                    statusHelper.showContent();
                                    activity.showCustomToast(message);
                                }
                            });
                        }
                    });
        } else if (viewId == R.id.textview_refuse_logistics) {
            //拒绝物流,防空，并判断包裹的GifPackageID是否为空
            if (activity != null
                    && shopOrderVO != null
                    && ListUtils.isValidIndex(shopOrderVO.getGifPackageVOList(), 0)) {
                // Only the first package is used. The cast requires the host to be
                // OrderDetailActivity.
                List<GifPackageVO> gifPackageVOList = shopOrderVO.getGifPackageVOList();
                GifPackageVO gifPackageVO = gifPackageVOList.get(0);
                ((OrderDetailActivity) activity).rejectLogistics(orderInfo.getOrderNo(), gifPackageVO != null ? gifPackageVO.getId() : 0L);
            }
        } else if (viewId == R.id.textview_agree_logistics) {
            //同意物流,防空，并判断包裹的GifPackageID是否为空，并且获得第三方物流信息
            if (activity != null
                    && shopOrderVO != null
                    && ListUtils.isValidIndex(shopOrderVO.getGifPackageVOList(), 0)
                    && logisticsInfo != null
                    && logisticsInfo.getThirdPartyLogisticsInfo() != null) {
                // Agreeing also needs third-party logistics info, whose origin shop number is
                // forwarded with a fixed 0L as the last argument.
                ThirdPartyLogisticsInfoVO thirdPartyLogisticsInfo = logisticsInfo.getThirdPartyLogisticsInfo();
                List<GifPackageVO> gifPackageVOList = shopOrderVO.getGifPackageVOList();
                GifPackageVO gifPackageVO = gifPackageVOList.get(0);
                ((OrderDetailActivity) activity).agreeLogistics(orderInfo.getOrderNo(), gifPackageVO != null ? gifPackageVO.getId() : 0L, thirdPartyLogisticsInfo.getOriginShopNo(), 0L);
            }
        }
    }

    /**
     * Cancel leaves the order untouched. Only confirm continues to handleDelivery.
     */
    private void showDeliveryConfirmDialog(String errorTip, final int viewId) {
        DialogUtils.showCloseOrderDialog(activity, errorTip,
                activity.getString(R.string.cancel),
                activity.getString(R.string.text_sure_delivergood),
                activity.getResources().getColor(R.color.color_66), new DialogUtils.OnCloseOrderDialogClickListener() {
                    @Override
                    public void onSureClick() {
                        handleDelivery(viewId);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * A split delivery sends the first package to the host's startDeliver flow, and does nothing
     * when there is no package. A normal delivery opens the delivery detail screen.
     */
    private void handleDelivery(int viewId) {
        boolean isUnPackingDelivery = (viewId == R.id.textview_unpacking_delivery);
        if (isUnPackingDelivery) {
            //拆包发货，取第一个包裹
            if (shopOrderVO != null && ListUtils.isValidIndex(shopOrderVO.getGifPackageVOList(), 0)) {
                List<GifPackageVO> gifPackageVOList = shopOrderVO.getGifPackageVOList();
                GifPackageVO gifPackageVO = gifPackageVOList.get(0);
                ((OrderDetailActivity) activity).startDeliver(gifPackageVO, true);
            }
        } else {
            //跳转发货详情页
            Intent dIntent = activity.getIntent();
            // The host's own intent object is retargeted rather than copied. Its existing extras,
            // such as showButton and enterType, travel along, and later getIntent calls on the
            // host see the changed class and extras.
            dIntent.setClass(activity, DeliverGoodDetailActivity.class);
            if (shopOrderVO != null && ListUtils.isValidIndex(shopOrderVO.getGifPackageVOList(), 0)) {
                // Without a package the screen starts with no gifPackageVO extra of its own.
                dIntent.putExtra("gifPackageVO", (Serializable) shopOrderVO.getGifPackageVOList().get(0));
                dIntent.putExtra("isUnPackingDelivery", false);
            }
            startActivity(dIntent);
        }
    }

    private void showUnPackingDelivery() {
        // Needs a non-empty package list. logisticsInfo is known to be non-null here because the
        // only caller's branch checks it.
        if (contentView != null && shopOrderVO != null && !ListUtils.isEmpty(shopOrderVO.getGifPackageVOList())) {
            unPackingDeliveryUi.setVisibility(View.VISIBLE);
            if (unPackingFragment == null) {
                unPackingFragment = new UnPackingPackageInfoFragment();
                Bundle bundle = new Bundle();
                // The arguments carry the package list, the logistics custom fields and a first
                // flag. They are set only at creation, so later binds update the data through
                // setPackageData.
                bundle.putSerializable("gifPackageList", (Serializable) shopOrderVO.getGifPackageVOList());
                bundle.putSerializable("customFields", (Serializable) logisticsInfo.getLogisticsUserInfoVOList());
                bundle.putBoolean("first", true);
                unPackingFragment.setArguments(bundle);
                attachUnPackingFragment(unPackingFragment);
            } else {
                unPackingFragment.setPackageData(shopOrderVO.getGifPackageVOList());
            }
        }
        // Runs even when the guard fails, so an empty package list leaves a blank content area.
        statusHelper.showContent();
    }

    private void attachUnPackingFragment(UnPackingPackageInfoFragment unPackingFragment) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Added through the activity's fragment manager into this fragment's own container.
        // commitAllowingStateLoss lets the commit run after state is saved, at the cost that the
        // addition may not survive a restore.
        transaction.add(com.wellatra.shopbusiness.R.id.ll_unpacking_delivery_ui, unPackingFragment);
        transaction.commitAllowingStateLoss();
    }
}
