/*
 * Shows buyer and member details for one order inside OrderDetailActivity and offers order
 * actions: change price, deliver, close, refuse or agree logistics. Nothing loads on its own: the
 * host calls bindData with an OrderDetailDataVO, which stores its customer, order and logistics
 * parts, fills the views, then runs initStatusHelper to set button visibility and layoutButtons to
 * size them. Click handlers read those stored parts, so they rely on bindData having run. Closing
 * an order calls OrderModel directly; refuse, agree and price changes are forwarded to the host
 * activity.
 */
package com.wellatra.multipleshop.ordermanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellatra.multipleshop.R;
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
import com.wellatra.base.widget.CellLayout;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.multipleshop.ordermanager.activity.OrderDeliveryActivity;
import com.wellatra.multipleshop.ordermanager.activity.OrderDetailActivity;
import com.wellatra.multipleshop.ordermanager.model.OrderModel;
import com.wellatra.multipleshop.ordermanager.vo.OrderDetailDataVO;
import com.wellatra.multipleshop.ordermanager.vo.OrderInfoVO;
import com.wellatra.network.ImageLoaderProxy;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 买家信息
 */
public class CustomerInfoFragment extends LazyLoadFragment {
    @BindView(com.wellatra.multipleshop.R.id.imageview_head_portrait)
    ImageView mHeadPortraitImageView;
    @BindView(R.id.textview_nickname)
    TextView mNickNameTextView;
    @BindView(R.id.textview_fans_sex)
    TextView mTextViewFansSex;
    @BindView(R.id.textview_fans_address)
    TextView mFansAddressTextView;
    @BindView(R.id.celllayout_fans_openid)
    CellLayout mFansOpenIdCellLayout;
    @BindView(R.id.view_member_order_line)
    View lineView;
    @BindView(R.id.view_member_info)
    View memberInfoView;

    @BindView(R.id.celllayout_member_nickname)
    CellLayout mMemberNickNameCellLayout;
    @BindView(R.id.celllayout_phone)
    CellLayout mPhoneCellLayout;
    @BindView(R.id.celllayout_member_level)
    CellLayout mMemberLevelCellLayout;
    @BindView(R.id.celllayout_member_point)
    CellLayout mMemberPointCellLayout;
    @BindView(R.id.celllayout_member_balance)
    CellLayout mMemberBalanceCellLayout;
    @BindView(R.id.celllayout_member_order)
    CellLayout memberOrderCellLayout;

    @BindView(R.id.textview_change_price)
    TextView changePriceTextView;
    @BindView(R.id.textview_delivery)
    TextView deliveryTextView;
    @BindView(R.id.textview_close_order)
    TextView closeOrderTextView;
    @BindView(R.id.textview_refuse_logistics)
    TextView refuseLogisticsTextView;
    @BindView(R.id.textview_agree_logistics)
    TextView agreeLogisticsTextView;
    @BindView(R.id.textview_unpacking_delivery)
    TextView unPackingdeliveryTextView;
    /**
     * Set from the VO in bindData; supplies the openId used when closing the order.
     */
    private CustomerInfoVO customerInfo;
    /**
     * Whole detail VO from bindData; refuse, agree and delivery read its first order package.
     */
    private OrderDetailDataVO orderDetailData;

    /**
     * Drives button visibility and supplies the order id and number for actions.
     */
    private OrderInfoVO orderInfo;
    private LogisticsInfoVO logisticsInfo;
    /**
     * Created in onCreate, so it exists before any click can issue a close request.
     */
    private OrderModel orderModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderModel = new OrderModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayout(com.wellatra.multipleshop.R.layout.ms_fragment_customer_info);
        // Loading state stays until bindData calls showContent or showError shows an error.
        statusHelper.showLoading();
        ButterKnife.bind(this, contentView);
        return contentContainer;
    }

    @Override
    protected void loadData() {

    }

    /**
     * Handles clicks for the cumulative-order cell and the five action buttons.
     */
    @OnClick({R.id.celllayout_member_order,
            R.id.textview_change_price,
            R.id.textview_delivery,
            R.id.textview_close_order,
            R.id.textview_refuse_logistics,
            R.id.textview_agree_logistics,
    })
    public void btnClick(View view) {
        switch (view.getId()) {
            case com.wellatra.multipleshop.R.id.celllayout_member_order://累计下单信息
                if (customerInfo != null && orderInfo == null) {
                }
                break;
            case com.wellatra.multipleshop.R.id.textview_change_price:
                // Price update is forwarded only when the host is an OrderDetailActivity;
                // otherwise the click does nothing.
                if (activity instanceof OrderDetailActivity) {
                    ((OrderDetailActivity) activity).openPriceUpdate(orderInfo);
                }
                break;
            case com.wellatra.multipleshop.R.id.textview_delivery:
                // Reads orderInfo from bindData. When the order has existing rights, a confirm
                // dialog is shown first and delivery starts only after the user agrees.
                if (orderInfo.isRightsExisted()) {
                    showDeliveryConfirm(activity.getResString(com.wellatra.multipleshop.R.string.text_delivery_tip));
                } else {
                    startDeliveryActivity();
                }
                break;
            case com.wellatra.multipleshop.R.id.textview_close_order:
                // The close request is sent only after the user confirms this dialog.
                DialogUtils.showCancelableSureDialog(activity, "", activity.getString(com.wellatra.multipleshop.R.string.text_close_order_tip),
                        activity.getString(com.wellatra.multipleshop.R.string.text_sure_close),
                        new DialogUtils.OnDialogSureClickListener() {
                            @Override
                            public void onSureClick() {
                                // Progress is shown before the request and both callbacks switch
                                // back to content.
                                statusHelper.showProgress();
                                HashMap<String, Object> paramMap = new HashMap<>();
                                // aId and shopId are added only when the logged-in user has
                                // multi-store account info.
                                MSAccountInfo accountInfo = MCSApplication.getInstance().getUserInfo().msAccountInfo;
                                if (accountInfo != null) {
                                    paramMap.put("aId", accountInfo.aId);
                                    paramMap.put("shopId", accountInfo.shopId);
                                }

                                // Falls back to id 0 and an empty openId when the order or
                                // customer data is not bound.
                                paramMap.put("id", orderInfo == null ? 0L : orderInfo.getId());
                                paramMap.put("isMemberClose", true);
                                paramMap.put("openId", customerInfo == null ? "" : customerInfo.getOpenId());
                                orderModel.closeOrder(activity, paramMap, new MCallBack<BaseVO>() {
                                    @Override
                                    public void onSuccess(BaseVO data, int pageIndex) {
                                        statusHelper.showContent();
                                        // isData true means the close succeeded: a success toast,
                                        // then the activity finishes; otherwise a failure toast
                                        // and the page stays open.
                                        if (data.isData()) {
                                            activity.showCustomToast(activity.getString(com.wellatra.multipleshop.R.string.text_close_order_success));
                                            activity.finish();
                                        } else {
                                            activity.showCustomToast(activity.getString(com.wellatra.multipleshop.R.string.text_close_order_fail));
                                        }
                                    }

                                    @Override
                                    public void onFailure(String errorMsg, int methodId) {
                                        statusHelper.showContent();
                                        activity.showCustomToast(errorMsg);
                                    }
                                });
                            }
                        });
                break;
            case com.wellatra.multipleshop.R.id.textview_refuse_logistics:
                // Needs bound detail data with at least one package; the id of the first package
                // goes to the host's refuseLogistics along with the order number.
                if (activity != null && orderDetailData != null &&
                        ListUtils.isValidIndex(orderDetailData.getOrderPackages(), 0)) {
                    ((OrderDetailActivity) activity)
                            .refuseLogistics(orderInfo.getOrderNo(), orderDetailData.getOrderPackages().get(0).getId());
                }
                break;
            case com.wellatra.multipleshop.R.id.textview_agree_logistics:
                // Agree additionally needs third-party logistics info, whose origin shop number is
                // passed with the first package id and a fixed 0L.
                if (activity != null && orderDetailData != null &&
                        ListUtils.isValidIndex(orderDetailData.getOrderPackages(), 0) &&
                        logisticsInfo != null && logisticsInfo.getThirdPartyLogisticsInfo() != null) {
                    ThirdPartyLogisticsInfoVO thirdPartyLogisticsInfo = logisticsInfo.getThirdPartyLogisticsInfo();
                    ((OrderDetailActivity) activity)
                            .agreeLogistics(orderInfo.getOrderNo(),
                                    orderDetailData.getOrderPackages().get(0).getId(),
                                    thirdPartyLogisticsInfo.getOriginShopNo(), 0L);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ignored when the fragment is not added, so a call before attachment stores nothing and
     * leaves the loading state.
     */
    public void bindData(OrderDetailDataVO vo) {
        if (isAdded()) {
            this.orderDetailData = vo;
            this.customerInfo = vo.getCustomerInfoVO();
            this.orderInfo = vo.getOrderInfoVO();
            this.logisticsInfo = vo.getLogisticsInfoVO();
            if (customerInfo != null) {
                // Avatar comes from the customer's image URL, with the default avatar shown until
                // it loads.
                ImageLoaderProxy.withContext(activity)
                        .load(customerInfo.getWeiXinHeadimgurl())
                        .placeholder(com.wellatra.multipleshop.R.drawable.defualt_avatar)
                        .into(mHeadPortraitImageView);

                mNickNameTextView.setText(customerInfo.getNickname());

                //如果是会员，显示会员信息
                if (customerInfo.isMember()) {
                    mMemberNickNameCellLayout.setCenterText(customerInfo.getMemberName());
                    mPhoneCellLayout.setCenterText(customerInfo.getMobile());
                    mMemberLevelCellLayout.setCenterText(customerInfo.getcName());
                    mMemberBalanceCellLayout.setCenterText(customerInfo.getCoin());
                    mMemberPointCellLayout.setCenterText(customerInfo.getPoints());
                    memberInfoView.setVisibility(View.VISIBLE);
                } else {
                    mPhoneCellLayout.setVisibility(View.GONE);
                    mMemberLevelCellLayout.setVisibility(View.GONE);
                    mMemberBalanceCellLayout.setVisibility(View.GONE);
                    mMemberPointCellLayout.setVisibility(View.GONE);
                    mMemberNickNameCellLayout.setVisibility(View.GONE);
                    memberInfoView.setVisibility(View.GONE);
                }

                mTextViewFansSex.setText(
                        getResources().getString(com.wellatra.multipleshop.R.string.text_fans_sex, customerInfo.getSex()));
                mFansAddressTextView.setText(
                        getResources().getString(com.wellatra.multipleshop.R.string.text_fans_address, customerInfo.getArea()));
                mFansOpenIdCellLayout.setCenterText(customerInfo.getOpenId());

                activity.getIntent().getStringExtra("enterType");
                // The cumulative-order cell is hidden here, and the divider below copies its
                // visibility, so both end up GONE.
                memberOrderCellLayout.setVisibility(View.GONE);

                lineView.setVisibility(memberOrderCellLayout.getVisibility());
            }
            // Buttons are updated even when customerInfo is null, and showContent replaces the
            // loading state set in onCreateView.
            initStatusHelper();
            statusHelper.showContent();
        }
    }

    /**
     * 更改按钮状态，显示是否需要
     */
    private void initStatusHelper() {
        // With no order info all buttons keep their layout state and no resizing happens.
        if (orderInfo != null) {
            // The showButton extra defaults to true; passing false hides all five buttons.
            boolean isShowButton = activity.getIntent()
                    .getBooleanExtra("showButton", true);
            changePriceTextView.setVisibility(
                    orderInfo.isHasChangePrice() && isShowButton ? View.VISIBLE : View.GONE);
            // Delivery is also hidden when the order's activity type is 5, whatever isHasDelivery
            // says.
            deliveryTextView.setVisibility(orderInfo.isHasDelivery() && isShowButton
                    && orderInfo.getActivityType() != 5 ? View.VISIBLE : View.GONE);
            closeOrderTextView.setVisibility(orderInfo.isHasCloseOrder() && isShowButton ? View.VISIBLE : View.GONE);
            refuseLogisticsTextView.setVisibility(
                    orderInfo.isRefuseLogistics() && isShowButton ? View.VISIBLE : View.GONE);
            agreeLogisticsTextView.setVisibility(
                    orderInfo.isAgreeLogistics() && isShowButton ? View.VISIBLE : View.GONE);
            // Must run after the visibility updates, since it counts the visible buttons.
            layoutButtons();
        }
    }

    /**
     * Every button gets one width: a fixed dimension, or, with more than four visible, an equal
     * share of the screen width.
     */
    private void layoutButtons() {
        int count = 0;
        int padding = 0;
        int width = 0;
        if (changePriceTextView.getVisibility() == View.VISIBLE) {
            count++;
        }
        if (deliveryTextView.getVisibility() == View.VISIBLE) {
            count++;
        }
        if (closeOrderTextView.getVisibility() == View.VISIBLE) {
            count++;
        }
        if (refuseLogisticsTextView.getVisibility() == View.VISIBLE) {
            count++;
        }
        if (agreeLogisticsTextView.getVisibility() == View.VISIBLE) {
            count++;
        }

        width = activity.getResources().getDimensionPixelSize(com.wellatra.multipleshop.R.dimen.view_wh_seven_five);
        if (count > 4) {
            // 若按钮数目大于4，进行布局调整
            padding = activity.getResources().getDimensionPixelSize(com.wellatra.multipleshop.R.dimen.page_margin_eight);
            // Subtracts count + 1 gaps and divides by count. For example, five buttons on a 1080
            // px screen with 24 px padding give (1080 - 24 * 6) / 5 = 936 / 5 = 187 px after
            // integer division.
            width = (DisplayUtils.getScreenWidth(activity) - padding * (count + 1)) / count;
        }
        setButtonWidth(changePriceTextView, width);
        setButtonWidth(deliveryTextView, width);
        setButtonWidth(closeOrderTextView, width);
        setButtonWidth(refuseLogisticsTextView, width);
        setButtonWidth(agreeLogisticsTextView, width);
    }

    private void setButtonWidth(TextView tvButton, int width) {
        // The cast requires each button's parent to be a LinearLayout; the width is written into
        // the existing params object.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvButton.getLayoutParams();
        layoutParams.width = width;
    }

    /**
     * 显示错误信息
     */
    public void showError(String errorMsg, int methodId) {
        // Skipped when the fragment is not added, so the error state is only shown on an attached
        // fragment.
        if (isAdded()) {
            statusHelper.showError(errorMsg);
        }
    }

    /**
     * Confirming starts delivery; cancelling does nothing and leaves the page as it was.
     */
    private void showDeliveryConfirm(String errorTip) {
        DialogUtils.showCloseOrderDialog(activity,
                errorTip,
                activity.getString(com.wellatra.multipleshop.R.string.cancel),
                activity.getString(com.wellatra.multipleshop.R.string.text_sure_delivergood),
                activity.getResources().getColor(com.wellatra.multipleshop.R.color.color_66),
                new DialogUtils.OnCloseOrderDialogClickListener() {
                    @Override
                    public void onSureClick() {
                        startDeliveryActivity();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    private void startDeliveryActivity() {
        // Reuses the host activity's own intent, so its extras such as showButton travel to
        // OrderDeliveryActivity, and the host intent's target class is changed in place.
        Intent dintent = activity.getIntent();
        dintent.setClass(activity, OrderDeliveryActivity.class);
        // The first order package is attached only when the list has an element at index 0;
        // orderDetailData itself must already be bound.
        if (ListUtils.isValidIndex(orderDetailData.getOrderPackages(), 0)) {
            dintent.putExtra("orderPackage", (Serializable) orderDetailData.getOrderPackages().get(0));
        }
        startActivity(dintent);
    }
}
