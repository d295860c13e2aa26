/*
 * Shows one order's details in a lazily loaded fragment and runs the actions on it. onCreateView
 * reads the order number, open id and numeric id from the host activity's intent and asks
 * OrderModel for the order detail. The reply comes back to this fragment's onSuccess or onFailure.
 * A successful reply with at least one goods line fills the goods list, amount breakdowns, remark,
 * dates and action buttons. It also stores orderInfo, customerInfo, logisticsInfo and
 * orderPackages, which the click handler and the label save in initStatusHelper read later.
 * Close-order and label saves call the server through OrderModel, while price change and logistics
 * decisions go to OrderDetailActivity.
 */
package com.wellatra.multipleshop.ordermanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hs.wellatra.R;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.fragment.base.LazyLoadFragment;
import com.wellatra.base.model.MCallBack;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.DateUtils;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.utils.Util;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.vo.multiplestore.MSAccountInfo;
import com.wellatra.base.vo.shop.CustomerInfoVO;
import com.wellatra.base.vo.shop.LogisticsInfoVO;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.base.vo.shop.ThirdPartyLogisticsInfoVO;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.base.widget.CustomListView;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.multipleshop.ordermanager.activity.OrderDeliveryActivity;
import com.wellatra.multipleshop.ordermanager.activity.OrderDetailActivity;
import com.wellatra.multipleshop.ordermanager.adapter.OrderDetailGoodsAdapter;
import com.wellatra.multipleshop.ordermanager.common.MultipShopUtils;
import com.wellatra.multipleshop.ordermanager.model.OrderModel;
import com.wellatra.multipleshop.ordermanager.vo.OrderDetailDataVO;
import com.wellatra.multipleshop.ordermanager.vo.OrderInfoVO;
import com.wellatra.multipleshop.ordermanager.vo.OrderPackageVO;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Serves as the callback for the order-detail request: the OrderModel built in onCreate is given
 * this fragment, so getOrderDetail replies arrive in onSuccess and onFailure below.
 */
public class OrderInfoFragment extends LazyLoadFragment implements MCallBack<ShopVO<OrderDetailDataVO>> {
    @BindView(R.id.etInputContactsStyle)
    TextView mDeliveryFeeTextView;
    @BindView(R.id.etSuggest)
    CustomListView mGoodsListview;
    /**
     * Collapsible header cell for the coupon and activity discounts; clicking it shows or hides
     * avoidMoneyDetailLl and swaps its arrow.
     */
    @BindView(R.id.btnCommit)
    CellLayout mPreAvoidMoney;
    /**
     * Collapsible header cell for the balance, red packet and points deductions; clicking it shows
     * or hides deductibleMoneyDetailLl.
     */
    @BindView(R.id.tv_CacheSize)
    CellLayout mPreDeductionMoney;
    @BindView(com.wellatra.multipleshop.R.id.llDetail)
    TextView mPayMoneyTextView;
    /**
     * Holds the editable order label; initStatusHelper saves its text as the flag, and closing an
     * order sends the same text as closeReason.
     */
    @BindView(R.id.tv_placeOrderPeopNum)
    EditText orderLabelEditText;
    @BindView(R.id.iv_placeOrderPeopNumToggle)
    TextView orderShop;
    @BindView(R.id.tv_payOrderTag)
    TextView mOrderDate;
    @BindView(R.id.iv_payOrderToggle)
    TextView mCompleteDate;
    @BindView(com.wellatra.multipleshop.R.id.tvParams)
    TextView mPayDate;
    @BindView(R.id.rl_AcountManager)
    LinearLayout avoidMoneyDetailLl;
    @BindView(R.id.ll_suggestion)
    LinearLayout mMemberCardBalanceLl;
    @BindView(R.id.ll_reportTel)
    TextView mMemberCardBalanceValue;
    @BindView(R.id.iv_allmsgNotice)
    LinearLayout mRedPackAgeLl;
    @BindView(com.wellatra.multipleshop.R.id.rl_network_error)
    TextView mRedPackageValue;
    @BindView(R.id.tv_complaintNo)
    LinearLayout mPointLl;
    @BindView(R.id.ll_loginOut)
    TextView mPointValue;
    @BindView(R.id.btnRefuseRefund)
    TextView mOrderNoTextView;
    @BindView(R.id.btnAgreeRefund)
    TextView mOrderStatusTextView;
    @BindView(R.id.llSuggest)
    TextView unPackingdeliveryTextView;
    @BindView(R.id.llAbout)
    TextView changePriceTextView;
    @BindView(R.id.ll_member_balance_detail)
    TextView deliveryTextView;
    @BindView(R.id.line_integral)
    TextView closeOrderTextView;
    @BindView(R.id.llReportPhone)
    TextView refuseLogisticsTextView;
    @BindView(R.id.llLogout)
    TextView agreeLogisticsTextView;
    @BindView(R.id.tv_currentStoreName)
    TextView mCouponTitleTextView;
    @BindView(R.id.tv_currentAccount)
    TextView mTitleCouponsAmountTextView;
    @BindView(R.id.iv_Avatar)
    LinearLayout avoidMoneyDetailLlOne;
    @BindView(R.id.ll_aboutWM)
    LinearLayout deductibleMoneyDetailLl;
    @BindView(R.id.tv_currentUserName)
    LinearLayout avoidMoneyDetailLlTwo;
    @BindView(R.id.tv_chartPayOrder)
    TextView markContentTextView;
    /**
     * Its visibility records whether the remark needs expanding: INVISIBLE after the first layout
     * means the remark fit on one line.
     */
    @BindView(R.id.tv_refund_redbag)
    ImageView markArrowImageView;
    @BindView(R.id.tv_chartPayPeopNum)
    View markViewLine;
    @BindView(com.wellatra.multipleshop.R.id.tv_content)
    RelativeLayout markRl;
    @BindView(R.id.ll_msg_setting)
    TextView mActivityTitleTextView;
    @BindView(R.id.ll_clearCache)
    TextView mTitleActivityAmountTextView;
    @BindView(com.wellatra.multipleshop.R.id.rl_no_data)
    TextView mCommondityUpdatePrice;
    @BindView(R.id.tv_payOrder)
    TextView mDeliveryDate;
    /**
     * Created in onCreate with this fragment as its callback, so it exists before onCreateView
     * calls loadData.
     */
    private OrderModel orderModel;
    private LogisticsInfoVO logisticsInfo;
    /**
     * Stays null until a load succeeds with goods; initStatusHelper and several click branches
     * check it before use.
     */
    private OrderInfoVO orderInfo;
    private CustomerInfoVO customerInfo;
    /**
     * Starts true to match the single-line state forced on the remark after its first layout.
     */
    private boolean markContentCollapsed = true;
    /**
     * Only the first package is ever read, by the logistics buttons and by openDeliveryActivity,
     * each after an index check.
     */
    private List<OrderPackageVO> orderPackages;
    private String orderNo;
    private String openId;
    /**
     * Becomes 0 when the intent has no "id" extra, because of the default passed to getLongExtra.
     */
    private Long orderId;
    //First layout.
    private boolean firstLayoutPending = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model must exist before onCreateView runs, because onCreateView starts the request
        // at once.
        orderModel = new OrderModel(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        setContentLayout(com.wellatra.multipleshop.R.layout.ms_fragment_order_info);
        // Binding must follow setContentLayout so that contentView holds the inflated order layout
        // the views are looked up in.
        ButterKnife.bind(this, contentView);
        // The loading state stays until onSuccess or onFailure replaces it with content, empty or
        // error.
        statusHelper.showLoading();
        Intent intent = activity.getIntent();
        orderNo = intent.getStringExtra("orderNo");
        openId = intent.getStringExtra("openId");
        // Missing extras leave orderNo and openId null and orderId 0; they are still sent in the
        // request map.
        orderId = intent.getLongExtra("id", 0);
        loadData();
        return contentContainer;
    }

    /**
     * Builds the detail request; aId is added only when the logged-in user has multi-store account
     * info, so the request may go out without it.
     */
    @Override
    public void loadData() {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("orderNo", orderNo);
        MSAccountInfo accountInfo = MCSApplication.getInstance().getUserInfo().msAccountInfo;
        if (accountInfo != null) {
            paramMap.put("aId", accountInfo.aId);
        }
        paramMap.put("orderId", orderId);
        paramMap.put("openId", openId);
        // Asynchronous; the result arrives in this fragment's onSuccess or onFailure.
        orderModel.getOrderDetail(activity, paramMap);
    }

    @Override
    public void onSuccess(ShopVO<OrderDetailDataVO> data, int msgCode) {
        // A null reply or any code other than 200 shows the error state, using the server's prompt
        // text when there is a reply.
        if (data == null || data.getCode() != 200) {
            statusHelper.showError(data == null ? null : data.getPromptInfo());
        } else {
            // Content is shown only when the data, its order info and a non-empty goods list are
            // all present; otherwise the empty state is shown.
            if (data.getData() != null && data.getData().getOrderInfoVO() != null && data.getData()
                    .getOrderInfoVO().getOrderDetailGoodss() != null && data.getData().getOrderInfoVO().getOrderDetailGoodss()
                    .size() != 0) {
                orderInfo = data.getData().getOrderInfoVO();
                customerInfo = data.getData().getCustomerInfoVO();
                logisticsInfo = data.getData().getLogisticsInfoVO();
                mGoodsListview.setAdapter(new OrderDetailGoodsAdapter(orderInfo
                .getOrderDetailGoodss(), activity));
                mOrderNoTextView.setText(activity.getResources().getString(com.wellatra.multipleshop.R
                        .string.text_order_no, orderInfo.getOrderNo()));
                // A long press copies the order number; returning true consumes the press so no
                // click follows it.
                mOrderNoTextView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (activity != null && orderInfo != null) {
                            Util.copy(activity, orderInfo.getOrderNo());
                        }
                        return true;
                    }
                });
                mOrderStatusTextView.setText(orderInfo.getStatusDescription());
                // Chooses the discount rows from the two amounts: coupons 5 and activity 0 gives
                // (true, false), so only the coupon row is filled. When both are zero the whole
                // discount cell is hidden and showPreferentialAmounts is not called.
                if (!BigDecimalUtils.isZero(orderInfo.getCouponsAmount()) && !BigDecimalUtils
                        .isZero(orderInfo.getAmount())) {
                    showPreferentialAmounts(true, true, orderInfo);
                } else if (!BigDecimalUtils.isZero(orderInfo.getCouponsAmount())) {
                    showPreferentialAmounts(true, false, orderInfo);
                } else if (!BigDecimalUtils.isZero(orderInfo.getAmount())) {
                    showPreferentialAmounts(false, true, orderInfo);
                } else {
                    mPreAvoidMoney.setVisibility(View.GONE);
                }
                showDeductionAmounts(orderInfo);
                // The delivery fee and the paid amount both go through normalizeMoney before being
                // formatted with the total-money string.
                mDeliveryFeeTextView.setText(activity.getResources().getString(com.wellatra.multipleshop.R
                        .string.text_coupon_money_total_format, BigDecimalUtils.normalizeMoney
                        (orderInfo.getRealDeliveryFee())));
                mPayMoneyTextView.setText(activity.getResources().getString(com.wellatra.multipleshop.R
                        .string.text_coupon_money_total_format, BigDecimalUtils.normalizeMoney
                        (orderInfo.getRealAmount())));
                mCommondityUpdatePrice.setVisibility(orderInfo.isUpPrice() ? View.VISIBLE : View.GONE);
                if (!StringUtils.isEmpty(orderInfo.getRemark())) {
                    markContentTextView.setText(orderInfo.getRemark());
                    // The remark's line count is only known after layout, so the listener waits
                    // for it before deciding whether an expand arrow is needed.
                    markContentTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                            .OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The flag makes the body run once; later layout passes, including the
                            // one caused by setSingleLine, do nothing.
                            if (firstLayoutPending) {
                                // A remark that wraps to three lines shows the arrow; a one-line
                                // remark sets it INVISIBLE, which isMarkArrowShown reads as
                                // nothing to expand. The text is forced to one line in both cases.
                                int lineCount = markContentTextView.getLineCount();
                                markArrowImageView.setVisibility(lineCount > 1 ? View.VISIBLE : View.INVISIBLE);
                                markContentTextView.setSingleLine(true);
                                firstLayoutPending = false;
                            }
                        }
                    });
                }else {
                    // With no remark, both the remark row and its divider line are hidden.
                    markRl.setVisibility(View.GONE);
                    markViewLine.setVisibility(View.GONE);
                }
                orderLabelEditText.setText(orderInfo.getOrderFlagContent());
                orderShop.setText(activity.getResources().getString(com.wellatra.multipleshop.R.string.text_order_shop,
                        orderInfo.getShopName()));
                mOrderDate.setText(activity.getResources().getString(com.wellatra.multipleshop.R.string
                        .text_create_order_date, DateUtils.normalizeDateTime(orderInfo.getCreateTime())));
                // The complete, pay and delivery dates are each hidden when the server sends no
                // value for them.
                if (!StringUtils.isEmpty(orderInfo.getCompleteTime())) {
                    mCompleteDate.setText(activity.getResources().getString(com.wellatra.multipleshop.R
                            .string.text_complete_date, DateUtils.normalizeDateTime(orderInfo.getCompleteTime())));

                } else {
                    mCompleteDate.setVisibility(View.GONE);
                }

                if (!StringUtils.isEmpty(orderInfo.getPayTime())) {
                    mPayDate.setText(activity.getResources().getString(com.wellatra.multipleshop.R.string
                            .text_pay_order_date, DateUtils.normalizeDateTime(orderInfo.getPayTime())));
                } else {
                    mPayDate.setVisibility(View.GONE);
                }
                // The host can pass showButton=false to hide all five action buttons; when the
                // extra is absent it defaults to true.
                boolean isShowButton = activity.getIntent().getBooleanExtra("showButton", true);
                //设置buttonVisible
                changePriceTextView.setVisibility(orderInfo.isHasChangePrice() && isShowButton ?
                        View.VISIBLE : View.GONE);
                // Delivery also requires an activity type other than 5.
                deliveryTextView.setVisibility(orderInfo.isHasDelivery() && isShowButton && orderInfo
                        .getActivityType() != 5 ? View.VISIBLE : View.GONE);
                closeOrderTextView.setVisibility(orderInfo.isHasCloseOrder() && isShowButton ?
                        View.VISIBLE : View.GONE);
                refuseLogisticsTextView.setVisibility(orderInfo.isRefuseLogistics() && isShowButton ?
                        View.VISIBLE : View.GONE);
                agreeLogisticsTextView.setVisibility(orderInfo.isAgreeLogistics() && isShowButton ?
                        View.VISIBLE : View.GONE);

                // Has to run after all five visibilities are set, because it counts the visible
                // buttons.
                adjustButtonWidths();

                orderPackages = data.getData().getOrderPackages();

                if (orderInfo != null && !StringUtils.isEmpty(orderInfo.getDeliveryTime())) {
                    mDeliveryDate.setText(activity.getResources().getString(com.wellatra
                                    .multipleshop.R.string.text_delivery_date,
                            DateUtils.normalizeDateTime(orderInfo.getDeliveryTime())));
                } else {
                    mDeliveryDate.setVisibility(View.GONE);
                }
                statusHelper.showContent();
                // The full detail data is passed on only when the host is OrderDetailActivity.
                if (activity instanceof OrderDetailActivity) {
                    OrderDetailActivity orderDetailActivity = (OrderDetailActivity) activity;
                    orderDetailActivity.updateDetail(data.getData());
                }
            } else {
                statusHelper.showEmpty();
            }
        }
    }

    /**
     * 调整按钮宽度
     */
    private void adjustButtonWidths() {
        // Counts the visible action buttons. Only when all five are shown (count above 4) does it
        // give them equal widths: (screen width - margin x (count + 1)) / count. For example, a
        // 1080 px screen with a 16 px margin gives (1080 - 96) / 5 = 196 px after integer
        // division. With four or fewer buttons, widths come from the layout.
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
        if (showButtonCount > 4) {
            int buttonSize = (DisplayUtils.getScreenWidth(activity) - activity.getResources()
                    .getDimensionPixelSize(com.wellatra.multipleshop.R.dimen.page_margin_eight) * (showButtonCount +
                    1)) / showButtonCount;
            setButtonWidth(changePriceTextView, buttonSize);
            setButtonWidth(deliveryTextView, buttonSize);
            setButtonWidth(closeOrderTextView, buttonSize);
            setButtonWidth(agreeLogisticsTextView, buttonSize);
            setButtonWidth(refuseLogisticsTextView, buttonSize);
        }
    }

    /**
     * 设置按钮宽度
     *
     * @param tvButton
     * @param buttonSize
     */
    private void setButtonWidth(TextView tvButton, int buttonSize) {
        // The cast requires each button's parent to be a LinearLayout. Only the width on the
        // existing params object is written; no new params are set.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvButton.getLayoutParams();
        layoutParams.width = buttonSize;
    }

    /**
     * 显示抵扣金额
     *
     * @param orderInfoVO
     */
    private void showDeductionAmounts(OrderInfoVO orderInfoVO) {
        // Adds up the normalized balance, red packet and points amounts, hiding the row of any
        // amount that is zero. For example, balance 10, red packet 0 and points 2.5 hide the red
        // packet row and give a header total of 12.5. When all three are zero, the header cell
        // itself is hidden.
        BigDecimal totalMoney = BigDecimal.ZERO;
        if (!BigDecimalUtils.isZero(orderInfoVO.getBalanceAmount())) {
            BigDecimal balanceAmount = BigDecimalUtils.normalizeMoney(orderInfoVO.getBalanceAmount());
            mMemberCardBalanceValue.setText(activity.getResources().getString(com.wellatra.multipleshop
                    .R.string.text_coupon_money_format, balanceAmount));
            totalMoney = BigDecimalUtils.add2(totalMoney, balanceAmount);
        } else {
            mMemberCardBalanceLl.setVisibility(View.GONE);
        }
        if (!BigDecimalUtils.isZero(orderInfoVO.getRedPackageAmount())) {
            BigDecimal redPackageAmount = BigDecimalUtils.normalizeMoney(orderInfoVO.getRedPackageAmount());
            mRedPackageValue.setText(activity.getResources().getString(com.wellatra.multipleshop.R.string
                    .text_coupon_money_format, redPackageAmount));
            totalMoney = BigDecimalUtils.add2(totalMoney, redPackageAmount);
        } else {
            mRedPackAgeLl.setVisibility(View.GONE);
        }
        if (!BigDecimalUtils.isZero(orderInfoVO.getPointsAmount())) {
            BigDecimal pointAmount = BigDecimalUtils.normalizeMoney(orderInfoVO.getPointsAmount());
            mPointValue.setText(activity.getResources().getString(com.wellatra.multipleshop.R
                    .string.text_coupon_money_format, pointAmount));
            totalMoney = BigDecimalUtils.add2(totalMoney, pointAmount);
        } else {
            mPointLl.setVisibility(View.GONE);
        }
        if (BigDecimalUtils.isZero(totalMoney)) {
            mPreDeductionMoney.setVisibility(View.GONE);
        } else {
            mPreDeductionMoney.setCenterText(activity.getResources().getString(com.wellatra.multipleshop.R.string
                    .text_coupon_money_total_format, totalMoney));
        }
    }

    /**
     * 显示优惠金额
     *
     * @param one
     * @param two
     * @param orderInfoVO
     */
    private void showPreferentialAmounts(boolean one, boolean two, OrderInfoVO orderInfoVO) {
        // one fills the coupon row and two fills the activity row; a false flag hides that row.
        // The caller never passes both as false.
        if (one) {
            mCouponTitleTextView.setText(orderInfoVO.getTitle());
            BigDecimal couponAmount = BigDecimalUtils.normalizeMoney(orderInfoVO.getCouponsAmount());
            mTitleCouponsAmountTextView.setText(activity.getResources().getString(com.wellatra.multipleshop.R.string
                    .text_coupon_money_format, couponAmount));
        } else {
            avoidMoneyDetailLlOne.setVisibility(View.GONE);
        }
        if (two) {
            mActivityTitleTextView.setText(orderInfoVO.getTag());
            BigDecimal amount = BigDecimalUtils.normalizeMoney(orderInfoVO.getAmount());
            mTitleActivityAmountTextView.setText(activity.getResources().getString(com.wellatra.multipleshop.R.string
                    .text_coupon_money_format, amount));
        } else {
            avoidMoneyDetailLlTwo.setVisibility(View.GONE);
        }
        // The header total adds the raw coupon and activity amounts, for example 3 + 2 = 5, while
        // each row shows its normalized value.
        BigDecimal totalBigDecimal = BigDecimalUtils.add2(orderInfoVO.getCouponsAmount(), orderInfoVO.getAmount());
        mPreAvoidMoney.setCenterText(activity.getResources().getString(com.wellatra.multipleshop.R.string
                .text_coupon_money_total_format, totalBigDecimal));
    }

    /**
     * Shows the error in this fragment and also passes it to the host, which is cast to
     * OrderDetailActivity.
     */
    @Override
    public void onFailure(String errorMsg, int msgCode) {
        statusHelper.showError(errorMsg);
        OrderDetailActivity orderDetailActivity = (OrderDetailActivity) activity;
        orderDetailActivity.showFragmentsError(errorMsg, msgCode);
    }


    /**
     * 编辑标签
     */
    public void initStatusHelper() {
        // Saves the label text as the order's flag through batchSetOrderFlag. Nothing happens
        // before a load has succeeded, or when both the typed text and the stored flag are empty.
        // Typing nothing over a stored flag sends an empty flag, which the success toast treats as
        // removing the label.
        if (orderInfo != null) {
            final String orderLabelStr = orderLabelEditText.getText().toString();
            if (StringUtils.isEmpty(orderLabelStr) && StringUtils.isEmpty(orderInfo.getOrderFlagContent())) {
                return;
            }
            HashMap<String, Object> paramMap = new HashMap();
            MSAccountInfo accountInfo = MCSApplication.getInstance().getUserInfo().msAccountInfo;
            if (accountInfo != null) {
                paramMap.put("aId", accountInfo.aId);
                paramMap.put("shopId", accountInfo.shopId);
            }
            paramMap.put("flagContent", orderLabelStr);
            // The request always sends color 1 and a one-element JSON array holding this order's
            // id.
            paramMap.put("color", 1);
            org.json.JSONArray jsonArray = new JSONArray();
            jsonArray.put(orderId);
            paramMap.put("orderIds", jsonArray);
            orderModel.batchSetOrderFlag(activity, paramMap, new MCallBack<BaseVO>() {
                @Override
                public void onSuccess(BaseVO data, int msgCode) {
                    // On success the chosen toast depends on whether the text was empty. The
                    // stored flag is updated so that the next save compares against what was just
                    // saved.
                    if (data.isData()) {
                        activity.showCustomToast(!StringUtils.isEmpty(orderLabelStr) ?
                                activity.getString(com.wellatra.multipleshop.R.string.text_order_sign_success) :
                                activity.getString(com.wellatra.multipleshop.R.string.text_order_cancel_sign_success));
                        orderInfo.setOrderFlagContent(orderLabelStr);
                        orderLabelEditText.clearFocus();
                    } else {
                        activity.showCustomToast(data.getPromptInfo());
                    }
                }

                @Override
                public void onFailure(String errorMsg, int msgCode) {
                    activity.showCustomToast(errorMsg);
                }
            });
        }
    }

    @OnClick({com.wellatra.multipleshop.R.id.textview_close_order, com.wellatra.multipleshop.R.id
            .celllayout_preferential_avoid_money, com.wellatra.multipleshop.R.id
            .celllayout_preferential_deduction_money, com.wellatra.multipleshop.R.id.textview_mark_content, com.wellatra
            .multipleshop.R.id.textview_change_price, com.wellatra.multipleshop.R.id.textview_agree_logistics,
            com.wellatra.multipleshop.R.id.textview_refuse_logistics, com.wellatra.multipleshop.R.id.textview_delivery})
    public void orderDetailClick(View view) {
        // Handles every action and toggle on the detail page, branching on the id of the clicked
        // view.
        int id = view.getId();
        // The remark toggles between one line and full text only when the arrow is shown; a remark
        // that fits on one line ignores clicks.
        if (id == com.wellatra.multipleshop.R.id.textview_mark_content) {
            if (isMarkArrowShown()) {
                markContentCollapsed = !markContentCollapsed;
                markContentTextView.setSingleLine(markContentCollapsed);
                markArrowImageView.setImageResource(markContentCollapsed ? com.wellatra.multipleshop.R.drawable.icon_arrow_down :
                        com.wellatra.multipleshop.R.drawable.icon_arrow_up);
            }
        } else if (id == com.wellatra.multipleshop.R.id.celllayout_preferential_avoid_money) {
            // The divider is set from the detail's visibility before it is toggled, so it shows
            // while the details are collapsed. The arrow is set afterwards, from the new state.
            mPreAvoidMoney.setLineVisible(avoidMoneyDetailLl.getVisibility() == View.VISIBLE ? true : false);
            avoidMoneyDetailLl.setVisibility((avoidMoneyDetailLl.getVisibility() == View.VISIBLE) ? View.GONE : View
                    .VISIBLE);
            mPreAvoidMoney.setRightImage(activity.getResources(), avoidMoneyDetailLl.getVisibility() == View.VISIBLE ?
                    com.wellatra.multipleshop.R.drawable.icon_arrow_up : com.wellatra.multipleshop.R.drawable.icon_arrow_down);
        } else if (id == com.wellatra.multipleshop.R.id.celllayout_preferential_deduction_money) {
            mPreDeductionMoney.setLineVisible(deductibleMoneyDetailLl.getVisibility() == View
                            .VISIBLE ? true : false);
            deductibleMoneyDetailLl.setVisibility((deductibleMoneyDetailLl.getVisibility() == View
                    .VISIBLE) ? View.GONE : View.VISIBLE);
            mPreDeductionMoney.setRightImage(activity.getResources(), deductibleMoneyDetailLl.getVisibility() ==
                    View.VISIBLE ? com.wellatra.multipleshop.R.drawable.icon_arrow_up : com.wellatra.multipleshop.R
                    .drawable.icon_arrow_down);
        } else if (id == com.wellatra.multipleshop.R.id.textview_close_order) {
            // Closing needs confirmation in a dialog; the request is sent only from onSureClick.
            DialogUtils.showTitledSureDialog(activity, "", activity.getString(com.wellatra.multipleshop.R.string
                    .text_close_order_tip), activity.getString(com.wellatra.multipleshop.R.string.text_sure_close), new
                    DialogUtils.OnDialogSureClickListener() {
                        @Override
                        public void onSureClick() {
                            // The progress state blocks the page until either callback switches
                            // back to content.
                            statusHelper.showProgress();
                            HashMap<String, Object> paramMap = new HashMap<>();
                            MSAccountInfo accountInfo = MCSApplication.getInstance().getUserInfo().msAccountInfo;
                            if (accountInfo != null) {
                                paramMap.put("aId", accountInfo.aId);
                                paramMap.put("shopId", accountInfo.shopId);
                            }
                            paramMap.put("id", orderId);
                            paramMap.put("isMemberClose", true);
                            // Sends an empty open id when no customer info came with the order.
                            paramMap.put("openId", customerInfo == null ? "" : customerInfo
                                    .getOpenId());
                            paramMap.put("closeReason", orderLabelEditText.getText().toString());
                            orderModel.closeOrder(activity, paramMap, new MCallBack<BaseVO>() {
                                @Override
                                public void onSuccess(BaseVO data, int msgCode) {
                                    statusHelper.showContent();
                                    if (data.isData()) {
                                        activity.showCustomToast(activity.getString(com.wellatra.multipleshop
                                                .R.string.text_close_order_success));
                                        // After a successful close,
                                        // MultipShopUtils.startSearchMember is called; a false
                                        // result only shows the failure toast.
                                        MultipShopUtils.startSearchMember(activity);
                                    } else {
                                        activity.showCustomToast(activity.getString(com.wellatra.multipleshop
                                                .R.string.text_close_order_fail));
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
        } else if (id == com.wellatra.multipleshop.R.id.textview_change_price) {
            if (activity instanceof OrderDetailActivity) {
                ((OrderDetailActivity) activity).openPriceUpdate(orderInfo);
            }
        } else if (id == com.wellatra.multipleshop.R.id.textview_delivery) {
            // When the order has existing rights, a confirmation tip is shown before the delivery
            // screen opens; otherwise the screen opens at once.
            if (orderInfo != null && orderInfo.isRightsExisted()) {
                showDeliveryTip(activity.getResString(com.wellatra.multipleshop.R.string.text_delivery_tip));
            } else {
                openDeliveryActivity();
            }
        } else if (id == com.wellatra.multipleshop.R.id.textview_refuse_logistics) {
            // Refusing needs loaded order info and at least one package; only the first package's
            // id is sent.
            if (activity == null || orderInfo == null || !ListUtils.isValidIndex(orderPackages, 0)) {
                return;
            }
            ((OrderDetailActivity) activity).refuseLogistics(orderInfo.getOrderNo(), orderPackages.get
                    (0).getId());
        } else if (id == com.wellatra.multipleshop.R.id.textview_agree_logistics) {
            if (activity == null || orderInfo == null || !ListUtils.isValidIndex(orderPackages, 0)) {
                return;
            }
            // Agreeing also needs third-party logistics info, whose origin shop number is passed
            // with 0L as the last argument. Without that info the click does nothing.
            ThirdPartyLogisticsInfoVO thirdPartyLogisticsInfo = null;
            if (logisticsInfo != null) {
                thirdPartyLogisticsInfo = logisticsInfo.getThirdPartyLogisticsInfo();
            }
            if (thirdPartyLogisticsInfo == null) {
                return;
            }
            ((OrderDetailActivity) activity).agreeLogistics(orderInfo.getOrderNo(), orderPackages.get
                    (0).getId(), thirdPartyLogisticsInfo.getOriginShopNo(), 0L);
        }
    }

    /**
     * 显示发货提示
     *
     * @param errorTip
     */
    private void showDeliveryTip(String errorTip) {
        // Confirming opens the delivery screen; cancelling does nothing.
        DialogUtils.showCloseOrderDialog(activity, errorTip, activity.getString(com.wellatra
                .multipleshop.R.string.cancel), activity.getString(com.wellatra.multipleshop.R
                .string.text_sure_delivergood), activity.getResources().getColor(com.wellatra
                .multipleshop.R.color.color_66), new DialogUtils.OnCloseOrderDialogClickListener() {
            @Override
            public void onSureClick() {
                openDeliveryActivity();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    private void openDeliveryActivity() {
        // Reuses the host's own intent and retargets it with setClass, so extras such as orderNo,
        // openId, id and showButton go to the delivery screen. This changes the target of the host
        // activity's intent object itself.
        Intent intent = activity.getIntent();
        intent.setClass(activity, OrderDeliveryActivity.class);
        if (ListUtils.isValidIndex(orderPackages, 0)) {
            // The first package is attached only when one exists; otherwise the delivery screen
            // gets no orderPackage extra.
            intent.putExtra("orderPackage", orderPackages.get(0));
        }
        startActivity(intent);
    }

    /**
     * MARK：当前是否显示展现全文按钮
     *
     * @return
     */
    private boolean isMarkArrowShown() {
        // Only INVISIBLE, set when the remark fits on one line, counts as hidden; VISIBLE or GONE
        // both count as shown.
        return markArrowImageView.getVisibility() != View.INVISIBLE;
    }
}
