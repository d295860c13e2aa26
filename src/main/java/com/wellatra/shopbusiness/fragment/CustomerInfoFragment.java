/*
 * Shows the customer's profile and member data for one order, together with that order's action
 * buttons. loadData does nothing; the content arrives through updateOrderDetail, which stores the
 * order, customer, order-info and logistics objects that the click handlers later read. Button
 * visibility comes from flags on the order info and from a showButton intent extra, and
 * updateButtonWidths then sizes the visible buttons. Change price, delivery and member order open
 * other activities. Closing the order posts through ShopOrderModel, and both logistics buttons are
 * handed to the host, cast to OrderDetailActivity.
 */
package com.wellatra.shopbusiness.fragment;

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

import com.wellatra.shopbusiness.R;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.fragment.base.LazyLoadFragment;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.vo.shop.CustomerInfoVO;
import com.wellatra.base.vo.shop.GifPackageVO;
import com.wellatra.base.vo.shop.LogisticsInfoVO;
import com.wellatra.base.vo.shop.ShopOrderVO;
import com.wellatra.base.vo.shop.ThirdPartyLogisticsInfoVO;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.network.ImageLoaderProxy;
import com.wellatra.shopbusiness.activity.DeliverGoodDetailActivity;
import com.wellatra.shopbusiness.activity.MemberOrderActivity;
import com.wellatra.shopbusiness.activity.OrderDetailActivity;
import com.wellatra.shopbusiness.activity.UpdateCommondityPriceActivity;
import com.wellatra.shopbusiness.model.MCallBack;
import com.wellatra.shopbusiness.model.ShopOrderModel;
import com.wellatra.shopbusiness.vo.OrderInfoVO;
import com.wellatra.shopbusiness.vo.ShopOrderDetailDataVO;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class CustomerInfoFragment extends LazyLoadFragment {
    @BindView(com.wellatra.shopbusiness.R.id.imageview_head_portrait)
    ImageView mHeadPortraitImageView;
    @BindView(R.id.textview_nickname)
    TextView mNickNameTextView;
    @BindView(R.id.celllayout_member_nickname)
    CellLayout mMemberNickNameCellLayout;
    @BindView(R.id.celllayout_phone)
    CellLayout mPhoneCellLayout;
    @BindView(R.id.celllayout_member_level)
    CellLayout mMemberLevelCellLayout;
    @BindView(R.id.view_member_info)
    View memberInfoView;
    @BindView(R.id.celllayout_member_balance)
    CellLayout mMemberBalanceCellLayout;
    @BindView(R.id.celllayout_member_point)
    CellLayout mMemberPointCellLayout;
    @BindView(R.id.textview_fans_address)
    TextView mFansAddressTextView;
    @BindView(R.id.celllayout_fans_openid)
    CellLayout mFansOpenIdCellLayout;
    @BindView(R.id.textview_fans_sex)
    TextView mTextViewFansSex;
    /**
     * The four order objects stay null until updateOrderDetail runs and are replaced on each call;
     * btnClick reads them.
     */
    private ShopOrderVO shopOrder;
    private CustomerInfoVO customerInfo;

    private ShopOrderModel orderModel;

    @BindView(R.id.textview_change_price)
    TextView changePriceTextView;

    @BindView(R.id.textview_unpacking_delivery)
    TextView unPackingdeliveryTextView;

    @BindView(R.id.textview_delivery)
    TextView deliveryTextView;

    @BindView(R.id.textview_close_order)
    TextView closeOrderTextView;

    @BindView(R.id.textview_agree_logistics)
    TextView agreeLogisticsTextView;

    //拒绝物流
    @BindView(R.id.textview_refuse_logistics)
    TextView refuseLogisticsTextView;

    private OrderInfoVO orderInfo;
    private LogisticsInfoVO logisticsInfo;

    @BindView(R.id.celllayout_member_order)
    CellLayout memberOrderCellLayout;
    @BindView(R.id.view_member_order_line)
    View lineView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built without a callback; closeOrder gets its own listener where it is called.
        orderModel = new ShopOrderModel();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setContentLayout(com.wellatra.shopbusiness.R.layout.fragment_customer_info);
        statusHelper.showLoading();
        // Binding must follow setContentLayout, because the views are looked up in contentView;
        // the loading state stays until updateOrderDetail or showError replaces it.
        ButterKnife.bind(this, contentView);
        return contentContainer;
    }

    @Override
    protected void loadData() {
    }

    @OnClick({R.id.celllayout_member_order, R.id.textview_change_price,
            R.id.textview_delivery,
            R.id.textview_close_order,
            R.id.textview_agree_logistics,
            R.id.textview_refuse_logistics,})
    public void btnClick(View view) {
        int id = view.getId();
        if (id == com.wellatra.shopbusiness.R.id.celllayout_member_order) {
            // Needs both the customer and the order info, the latter for the open id passed on;
            // before updateOrderDetail has run, the tap does nothing.
            if (customerInfo == null || orderInfo == null) {
                return;
            }
            Intent intent2 = new Intent(activity, MemberOrderActivity.class);
            intent2.putExtra("customerInfoVO", customerInfo);
            intent2.putExtra("wellatraOpenId", orderInfo.getWellatraOpenId());
            startActivity(intent2);
        } else if (id == com.wellatra.shopbusiness.R.id.textview_change_price) {
            Intent cpIntent = new Intent(activity, UpdateCommondityPriceActivity.class);
            // Passes the whole order, which is null if updateOrderDetail has not run yet.
            cpIntent.putExtra("cPshopOrderVO", shopOrder);
            startActivity(cpIntent);
        } else if (id == com.wellatra.shopbusiness.R.id.textview_delivery) {
            // When the order info reports existing rights, the user sees a tip and must confirm
            // before delivery; otherwise delivery opens at once.
            if (orderInfo.isRightsExisted()) {
                showDeliveryTipDialog(activity.getResString(com.wellatra.shopbusiness.R.string.text_delivery_tip));
            } else {
                deliverGood();
            }
        } else if (id == com.wellatra.shopbusiness.R.id.textview_close_order) {
            DialogUtils.showTitledSureDialog(activity, "", activity.getString(com.wellatra.shopbusiness.R.string.text_close_order_tip), activity.getString(com.wellatra.shopbusiness.R.string.text_sure_close), new DialogUtils.OnDialogSureClickListener() {
                @Override
                public void onSureClick() {
                    // The progress state covers the request, and both callbacks clear it.
                    statusHelper.showProgress();
                    HashMap<String, Object> paramMap = new HashMap<>();
                    paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                    paramMap.put("id", shopOrder.getId());
                    paramMap.put("isMemberClose", true);
                    // The open id falls back to an empty string when no customer info is present.
                    paramMap.put("openId", customerInfo == null ? "" : customerInfo.getOpenId());
                    orderModel.closeOrder(activity, paramMap, new MCallBack<BaseVO>() {
                        @Override
                        public void onResult(BaseVO data, int msgCode) {
                            statusHelper.showContent();
                            // isData serves as the success flag: true toasts success and finishes
                            // the host activity, while false only toasts the failure.
                            if (data.isData()) {
                                activity.showCustomToast(activity.getString(com.wellatra.shopbusiness.R.string.text_close_order_success));
                                activity.finish();
                            } else {
                                activity.showCustomToast(activity.getString(com.wellatra.shopbusiness.R.string.text_close_order_fail));
                            }
                        }

                        @Override
                        public void onMessage(String errorMsg, int msgCode) {
                            statusHelper.showContent();
                            activity.showCustomToast(errorMsg);
                        }
                    });
                }
            });
        } else if (id == com.wellatra.shopbusiness.R.id.textview_refuse_logistics) {
            // Only the first gift package is used, and a null entry sends id 0; a host that is not
            // an OrderDetailActivity would throw ClassCastException at the cast.
            if (activity != null && shopOrder != null && ListUtils.isValidIndex(shopOrder.getGifPackageVOList(), 0)) {
                List<GifPackageVO> gifPackageVOList = shopOrder.getGifPackageVOList();
                GifPackageVO gifPackageVO = gifPackageVOList.get(0);
                ((OrderDetailActivity) activity).rejectLogistics(orderInfo.getOrderNo(), gifPackageVO == null ? 0L : gifPackageVO.getId());
            }
        } else if (id == com.wellatra.shopbusiness.R.id.textview_agree_logistics) {
            // Agreeing also needs third-party logistics info, whose origin shop number is passed
            // along with a fixed 0 as the last argument.
            if (activity != null && shopOrder != null && ListUtils.isValidIndex(shopOrder.getGifPackageVOList(), 0) && logisticsInfo != null && logisticsInfo.getThirdPartyLogisticsInfo() != null) {
                List<GifPackageVO> gifPackageVOList = shopOrder.getGifPackageVOList();
                GifPackageVO gifPackageVO = gifPackageVOList.get(0);
                ThirdPartyLogisticsInfoVO thirdPartyLogisticsInfo = logisticsInfo.getThirdPartyLogisticsInfo();
                ((OrderDetailActivity) activity).agreeLogistics(orderInfo.getOrderNo(), gifPackageVO == null ? 0L : gifPackageVO.getId(), thirdPartyLogisticsInfo.getOriginShopNo(), 0L);
            }
        }
    }

    public void updateOrderDetail(ShopOrderDetailDataVO shopOrderDetailDataVO, ShopOrderVO shopOrderVO) {
        // Ignored while the fragment is not attached; in that case none of the fields change.
        if (isAdded()) {
            shopOrder = shopOrderVO;
            customerInfo = shopOrderDetailDataVO.getCustomerInfoVO();
            orderInfo = shopOrderDetailDataVO.getOrderInfoVO();
            logisticsInfo = shopOrderDetailDataVO.getLogisticsInfoVO();

            // Without customer info, the profile views keep their layout defaults, but the buttons
            // are still set up and the content is still shown below.
            if (customerInfo != null) {
                ImageLoaderProxy.withContext(activity).load(customerInfo.getWeiXinHeadimgurl()).placeholder(com.wellatra.shopbusiness.R.drawable.defualt_avatar).into(mHeadPortraitImageView);
                mNickNameTextView.setText(customerInfo.getNickname());
                // 会员信息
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

                // 粉丝信息
                mTextViewFansSex.setText(getResources().getString(com.wellatra.shopbusiness.R.string.text_fans_sex, customerInfo.getSex()));
                mFansAddressTextView.setText(getResources().getString(com.wellatra.shopbusiness.R.string.text_fans_address, customerInfo.getArea()));
                mFansOpenIdCellLayout.setCenterText(customerInfo.getOpenId());
                // 跳转订单详情类型
                String enterType = activity.getIntent().getStringExtra("enterType");

                // The member order cell shows unless enterType is member or close; for example, a
                // null enterType shows it and close hides it, and the divider line follows the
                // cell.
                memberOrderCellLayout.setVisibility(StringUtils.isEmpty(enterType) || !StringUtils.isOneOf(enterType, "member", "close") ? View.VISIBLE : View.GONE);
                lineView.setVisibility(memberOrderCellLayout.getVisibility());
            }
            // Runs whether or not customer info exists, so the buttons reflect the order info on
            // every update.
            initStatusHelper();
            statusHelper.showContent();
        }
    }

    private void initStatusHelper() {
        if (orderInfo != null) {
            // Buttons show by default; a false showButton extra hides all five whatever the order
            // flags say.
            boolean isShowButton = activity.getIntent().getBooleanExtra("showButton", true);

            changePriceTextView.setVisibility(orderInfo.isHasChangePrice() && isShowButton ? View.VISIBLE : View.GONE);
            // Delivery also needs an activity type other than 5.
            deliveryTextView.setVisibility(orderInfo.isHasDelivery() && isShowButton && orderInfo.getActivityType().intValue() != 5 ? View.VISIBLE : View.GONE);
            closeOrderTextView.setVisibility(orderInfo.isHasCloseOrder() && isShowButton ? View.VISIBLE : View.GONE);
            refuseLogisticsTextView.setVisibility(orderInfo.isRefuseLogistics() && isShowButton ? View.VISIBLE : View.GONE);
            agreeLogisticsTextView.setVisibility(orderInfo.isAgreeLogistics() && isShowButton ? View.VISIBLE : View.GONE);
            // Widths depend on the visibility just set, so this call must come after the five
            // setVisibility calls.
            updateButtonWidths();
        }
    }

    private void updateButtonWidths() {
        int showButtonCount = 0;

        if (changePriceTextView.getVisibility() == View.VISIBLE) {
            showButtonCount++;
        }

        if (deliveryTextView.getVisibility() == View.VISIBLE) {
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
        // Buttons keep the fixed width until more than four show; then the screen width, minus one
        // margin per gap counting both edges, is split evenly. For example, a 1080 px screen, a 24
        // px margin and 5 buttons give (1080 - 24 * 6) / 5 = 187 px, with integer division
        // dropping the remainder.
        int buttonSize = activity.getResources().getDimensionPixelSize(com.wellatra.shopbusiness.R.dimen.view_wh_seven_five);
        if (showButtonCount > 4) {
            buttonSize = (DisplayUtils.getScreenWidth(activity) - activity.getResources().getDimensionPixelSize(com.wellatra.shopbusiness.R.dimen.page_margin_eight) * (showButtonCount + 1)) / showButtonCount;
        }

        // Hidden buttons are given the width as well.
        setButtonWidth(changePriceTextView, buttonSize);
        setButtonWidth(deliveryTextView, buttonSize);
        setButtonWidth(closeOrderTextView, buttonSize);
        setButtonWidth(agreeLogisticsTextView, buttonSize);
        setButtonWidth(refuseLogisticsTextView, buttonSize);
    }

    private void setButtonWidth(TextView tvButton, int buttonSize) {
        // The cast requires each button's parent to be a LinearLayout; the width is written into
        // the existing params object.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvButton.getLayoutParams();
        layoutParams.width = buttonSize;
    }

    public void showError(String errorMsg, int msgCode) {
        // Has no effect once the fragment is detached; msgCode is not used.
        if (isAdded()) {
            statusHelper.showError(errorMsg);
        }
    }

    private void showDeliveryTipDialog(String errorTip) {
        // Cancel only dismisses the dialog; confirming goes on to deliverGood, just as the direct
        // path does.
        DialogUtils.showCloseOrderDialog(activity, errorTip, activity.getString(com.wellatra.shopbusiness.R.string.cancel), activity.getString(com.wellatra.shopbusiness.R.string.text_sure_delivergood), activity.getResources().getColor(com.wellatra.shopbusiness.R.color.color_66), new DialogUtils.OnCloseOrderDialogClickListener() {
            @Override
            public void onSureClick() {
                deliverGood();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    //发货
    private void deliverGood() {
        // The host's own intent is reused with its class swapped, so every extra the host was
        // started with is forwarded, and the host's intent object itself is changed.
        Intent dintent = activity.getIntent();
        dintent.setClass(activity, DeliverGoodDetailActivity.class);
        // The first gift package goes along when present; with none, the detail screen gets only
        // the forwarded extras.
        if (ListUtils.isValidIndex(shopOrder.getGifPackageVOList(), 0)) {
            dintent.putExtra("gifPackageVO", (Serializable) shopOrder.getGifPackageVOList().get(0));
        }
        startActivity(dintent);
    }
}
