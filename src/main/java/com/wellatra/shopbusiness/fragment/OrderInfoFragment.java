/*
 * Shows one shop order's details. The order passed in the fragment arguments is used to request
 * the full detail, and the reply fills the item list, amounts, discount and deduction breakdowns,
 * remark, label, dates and action buttons. The model built in onCreate reports that request back
 * through onResult or onMessage, so loadData relies on both onCreate and view binding having run.
 * onResult also copies the returned items, amounts, consignee and gift packages into the passed
 * order object, which later goes to the price-change and delivery screens. Clicks expand or
 * collapse sections, toggle the remark, close the order, or hand gift package decisions to the
 * hosting detail activity.
 */
package com.wellatra.shopbusiness.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.wellatra.shopbusiness.R;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.fragment.base.LazyLoadFragment;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.DateUtils;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.utils.Util;
import com.wellatra.base.vo.BaseVO;
import com.wellatra.base.vo.shop.CommodityVO;
import com.wellatra.base.vo.shop.CustomerInfoVO;
import com.wellatra.base.vo.shop.GifPackageVO;
import com.wellatra.base.vo.shop.LogisticsInfoVO;
import com.wellatra.base.vo.shop.OrderPropertyVO;
import com.wellatra.base.vo.shop.ShopOrderVO;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.base.vo.shop.ThirdPartyLogisticsInfoVO;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.base.widget.CustomListView;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.shopbusiness.activity.DeliverGoodDetailActivity;
import com.wellatra.shopbusiness.activity.OrderDetailActivity;
import com.wellatra.shopbusiness.activity.UpdateCommondityPriceActivity;
import com.wellatra.shopbusiness.adapter.ShopOrderDetailCommodityAdapter;
import com.wellatra.shopbusiness.model.MCallBack;
import com.wellatra.shopbusiness.model.ShopOrderModel;
import com.wellatra.shopbusiness.util.ShopIntentUtils;
import com.wellatra.shopbusiness.vo.OrderInfoVO;
import com.wellatra.shopbusiness.vo.ShopOrderDetailDataVO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * OrderInfoFragment 订单详情-订单详情
 */
public class OrderInfoFragment extends LazyLoadFragment implements MCallBack<ShopVO<ShopOrderDetailDataVO>> {
    /**
     * Breakdown panel under the discount total cell; orderDetailClick flips it between VISIBLE and
     * GONE.
     */
    @BindView(R.id.tvNoticeDes)
    LinearLayout avoidMoneyDetailLl;
    /**
     * Coupon row of the discount breakdown, hidden by showCouponAndActivityAmounts when the coupon
     * amount is zero.
     */
    @BindView(R.id.llAcountManager)
    LinearLayout avoidMoneyDetailLlOne;
    /**
     * Promotion row of the discount breakdown, hidden when the activity amount is zero.
     */
    @BindView(R.id.tvServerName)
    LinearLayout avoidMoneyDetailLlTwo;
    /**
     * Breakdown panel under the deduction total cell, flipped between VISIBLE and GONE on click.
     */
    @BindView(R.id.llMsgSet)
    LinearLayout deductibleMoneyDetailLl;
    @BindView(R.id.tv_CacheSize)
    TextView mDeliveryDate;
    @BindView(R.id.tv_dateTime)
    TextView mPayMoneyTextView;
    @BindView(R.id.textview_sure_verification)
    TextView mOrderNoTextView;
    @BindView(R.id.celllayout_pw)
    TextView mOrderStatusTextView;
    @BindView(R.id.llPrintSet)
    TextView mTitleActivityAmountTextView;
    @BindView(R.id.llMcsMsgSet)
    TextView mDeliveryFeeTextView;
    @BindView(R.id.ll_clearCache)
    TextView mOrderDate;
    @BindView(R.id.ll_msg_setting)
    TextView orderResource;
    /**
     * Shown only when the remark needs more than one line; while it is INVISIBLE, taps on the
     * remark do nothing.
     */
    @BindView(R.id.ev_favorable)
    ImageView markArrowImageView;
    @BindView(R.id.etInputContactsStyle)
    RelativeLayout markRl;
    @BindView(R.id.iv_Avatar)
    View markViewLine;
    @BindView(R.id.ll_aboutWM)
    TextView mCompleteDate;
    @BindView(R.id.llClearCache)
    LinearLayout mMemberCardBalanceLl;
    @BindView(R.id.tvCacheNum)
    TextView mMemberCardBalanceValue;
    @BindView(R.id.llReportPhone)
    LinearLayout mRedPackAgeLl;
    @BindView(R.id.llLogout)
    TextView mRedPackageValue;
    @BindView(R.id.llAbout)
    LinearLayout mPointLl;
    @BindView(R.id.etSuggest)
    TextView mCommondityUpdatePrice;
    @BindView(R.id.llSuggest)
    TextView mPointValue;
    @BindView(R.id.tv_insidePV)
    TextView mPayDate;
    @BindView(R.id.fl_content)
    TextView deliveryTextView;
    @BindView(R.id.vAllMsgSetDown)
    TextView changePriceTextView;
    @BindView(R.id.tvEqual)
    TextView closeOrderTextView;
    @BindView(R.id.vDownOrderMsg)
    TextView refuseLogisticsTextView;
    @BindView(R.id.llWellaTraMsg)
    TextView agreeLogisticsTextView;
    /**
     * Discount total cell; hidden when both the coupon and activity amounts are zero, otherwise it
     * shows their sum.
     */
    @BindView(R.id.ivSwitchMsgMcs)
    CellLayout mPreAvoidMoney;
    /**
     * Deduction total cell; hidden when the balance, red package and points amounts add up to
     * zero.
     */
    @BindView(R.id.vDownPrintSet)
    CellLayout mPreDeductionMoney;
    @BindView(R.id.tvNickname)
    TextView mActivityTitleTextView;
    @BindView(R.id.ivArrowAccountManager)
    TextView mCouponTitleTextView;
    @BindView(R.id.ivAvatarTwo)
    TextView mTitleCouponsAmountTextView;
    @BindView(R.id.ivSwitchWellatraMsg)
    CustomListView mCommodityListview;
    /**
     * Label input; its text is sent as the order flag by initStatusHelper and as the close reason
     * when closing the order.
     */
    @BindView(R.id.tv_currentUserName)
    EditText orderLabelEditText;
    @BindView(R.id.rl_AcountManager)
    TextView markContentTextView;

    @BindView(R.id.ivSwitchOrderStatusChange)
    TextView unPackingdeliveryTextView;

    /**
     * Created in onCreate with this fragment as its callback, so detail results arrive in onResult
     * and onMessage.
     */
    private ShopOrderModel orderModel;
    /**
     * Taken from the arguments and required by every request; onResult writes server data back
     * into it before it is passed to other screens.
     */
    private ShopOrderVO shopOrder;
    /**
     * Stays null until a non-empty detail reply arrives, which is why the label and delivery
     * handlers check it first.
     */
    private OrderInfoVO orderInfo;
    private CustomerInfoVO customerInfo;
    private LogisticsInfoVO logisticsInfo;
    /**
     * Matches the single-line mode forced after the first layout; each remark tap flips it.
     */
    private boolean markContentSingleLine = true;
    /**
     * Lets the layout listener measure the remark only once; later layout passes leave the user's
     * toggle alone.
     */
    private boolean markContentLayoutPending = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than in onCreateView so the model exists before loadData is first
        // called.
        orderModel = new ShopOrderModel(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must be set before binding, because ButterKnife looks the views up in
        // contentView.
        setContentLayout(com.wellatra.shopbusiness.R.layout.fragment_order_info);
        ButterKnife.bind(this, contentView);
        // Loading stays on screen until onResult or onMessage replaces it with content, empty or
        // error.
        statusHelper.showLoading();
        Bundle bundle = getArguments();
        if (bundle != null){
            // Missing or null arguments leave shopOrder null, and loadData then shows the data
            // error toast and the empty state.
            Serializable serializable = bundle.getSerializable("shopOrderVO");
            if (serializable != null){
                shopOrder = (ShopOrderVO) serializable;
            }
        }
        loadData();
        return contentContainer;
    }

    @Override
    public void loadData() {
        // Without an order there is no number or id to request, so the page ends in the empty
        // state.
        if (shopOrder == null){
            activity.showCustomToast(activity.getResources().getString(com.wellatra.shopbusiness.R.string.text_order_data_error));
            statusHelper.showEmpty();
            return;
        }
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("orderNo", shopOrder.getOrderNo());
        paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        paramMap.put("orderId", shopOrder.getId());
        List<CommodityVO> commodityVOList = shopOrder.getCommodityNoOperationVOList();
        // The open id comes from the first item of the no-operation commodity list; a null or
        // empty list sends an empty string.
        paramMap.put("openId", commodityVOList != null && commodityVOList.size() > 0 ? commodityVOList.get(0).getOpenId() : "");
        orderModel.getOrderDetail(activity, paramMap);
    }

    @Override
    public void onResult(ShopVO<ShopOrderDetailDataVO> data, int msgCode) {
        // Anything other than code 200 is an error; a null reply shows the error state with no
        // message.
        if ((data == null || data.getCode() != 200)) {
            statusHelper.showError(data == null ? null : data.getPromptInfo());
            return;
        }
        // An order with no items counts as empty, so none of the fields below are filled in that
        // case.
        if (data.getData() == null || data.getData().getOrderInfoVO() == null
                || data.getData().getOrderInfoVO().getOrderInfoCommondityVOList() == null
                || data.getData().getOrderInfoVO().getOrderInfoCommondityVOList().size() == 0) {
            statusHelper.showEmpty();
            return;
        }
        orderInfo = data.getData().getOrderInfoVO();
        customerInfo = data.getData().getCustomerInfoVO();
        logisticsInfo = data.getData().getLogisticsInfoVO();
        //设置商品列表
        mCommodityListview.setAdapter(new ShopOrderDetailCommodityAdapter(orderInfo.getOrderInfoCommondityVOList(), activity));
        mOrderNoTextView.setText(activity.getResources().getString(com.wellatra.shopbusiness.R.string.text_order_no, orderInfo.getOrderNo()));
        // Long-pressing the order number copies only the raw number, not the formatted label.
        mOrderNoTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (activity == null || orderInfo == null){
                    return true;
                }
                Util.copy(activity, orderInfo.getOrderNo());
                return true;
            }
        });
        mOrderStatusTextView.setText(orderInfo.getStatusDescription());
        // Picks which discount rows to show. For example, coupons 3.00 and activity 0 call
        // showCouponAndActivityAmounts(true, false), which hides the promotion row and shows a
        // total of 3.00.
        if (!BigDecimalUtils.isZero(orderInfo.getCouponsAmount()) && !BigDecimalUtils.isZero(orderInfo.getAmount())) {
            showCouponAndActivityAmounts(true, true, orderInfo);
        } else if (!BigDecimalUtils.isZero(orderInfo.getCouponsAmount())) {
            showCouponAndActivityAmounts(true, false, orderInfo);
        } else if (!BigDecimalUtils.isZero(orderInfo.getAmount())) {
            showCouponAndActivityAmounts(false, true, orderInfo);
        } else {
            //都为0
            mPreAvoidMoney.setVisibility(View.GONE);
        }
        showDeductionAmounts(orderInfo);
        mDeliveryFeeTextView.setText(activity.getResources().getString(com.wellatra.shopbusiness.R.string.text_coupon_money_total_format,
                BigDecimalUtils.normalizeMoney(orderInfo.getRealDeliveryFee())));
        mPayMoneyTextView.setText(activity.getResources().getString(com.wellatra.shopbusiness.R.string.text_coupon_money_total_format,
                BigDecimalUtils.normalizeMoney(orderInfo.getRealAmount())));
        //是否改价
        mCommondityUpdatePrice.setVisibility(orderInfo.isUpPrice()? View.VISIBLE:View.GONE);
        //显示标记信息
        if (!TextUtils.isEmpty(orderInfo.getRemark())) {
            markContentTextView.setText(orderInfo.getRemark());
            // Line count is only known after layout, so it is read in a global layout listener
            // before the text is forced to one line. A remark that wraps to three lines makes the
            // arrow visible; a one-line remark leaves it INVISIBLE.
            markContentTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (markContentLayoutPending) {
                        int lineCount = markContentTextView.getLineCount();
                        markArrowImageView.setVisibility(lineCount > 1 ? View.VISIBLE : View.INVISIBLE);
                        markContentTextView.setSingleLine(true);
                        markContentLayoutPending = false;
                    }
                }
            });
        } else {
            markRl.setVisibility(View.GONE);
            markViewLine.setVisibility(View.GONE);
        }
        orderLabelEditText.setText(orderInfo.getOrderFlagContent());
        orderResource.setText(activity.getResources().getString(com.wellatra.shopbusiness.R.string.text_order_source, orderInfo.getOrderSource()));
        mOrderDate.setText(activity.getResources().getString(com.wellatra.shopbusiness.R.string.text_create_order_date, DateUtils.normalizeDateTime(orderInfo.getCreateTime())));
        if (!StringUtils.isEmpty(orderInfo.getCompleteTime())) {
            mCompleteDate.setText(activity.getResources().getString(com.wellatra.shopbusiness.R.string.text_complete_date, DateUtils.normalizeDateTime(orderInfo.getCompleteTime())));
        } else {
            mCompleteDate.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(orderInfo.getPayTime())) {
            mPayDate.setText(activity.getResources().getString(com.wellatra.shopbusiness.R.string.text_pay_order_date, DateUtils.normalizeDateTime(orderInfo.getPayTime())));
        } else {
            mPayDate.setVisibility(View.GONE);
        }
        // The hosting activity's showButton extra, true when absent, can hide all five action
        // buttons at once.
        boolean isShowButton = activity.getIntent().getBooleanExtra("showButton", true);
        //改价
        changePriceTextView.setVisibility(orderInfo.isHasChangePrice() && isShowButton ? View.VISIBLE : View.GONE);
        //发货
        deliveryTextView.setVisibility(orderInfo.isHasDelivery() && isShowButton && orderInfo.getActivityType().intValue() != 5 ? View.VISIBLE : View.GONE);
        //关闭订单
        closeOrderTextView.setVisibility(orderInfo.isHasCloseOrder() && isShowButton ? View.VISIBLE : View.GONE);
        //拒绝礼品包裹领取
        refuseLogisticsTextView.setVisibility(orderInfo.isRefuseLogistics() && isShowButton ? View.VISIBLE : View.GONE);
        //同意礼品包裹领取
        agreeLogisticsTextView.setVisibility(orderInfo.isAgreeLogistics() && isShowButton ? View.VISIBLE : View.GONE);
        // 调整按钮宽度
        adjustButtonWidths();
        //更新OrderVO里的CommondityVOList
        updateOrderProperties();
        //收货人信息填充到OrderVO里面
        fillConsigneeFromLogistics();
        // These three steps update shopOrder, which the price-change, delivery and gift package
        // handlers read afterwards.
        setGifPackages(data.getData().getGifPackageVOList());
        // orderInfo is always set at this point; only an empty delivery time hides the date.
        if (orderInfo != null && !StringUtils.isEmpty(orderInfo.getDeliveryTime())){
            mDeliveryDate.setText(activity.getResources().getString(com.wellatra.shopbusiness.R.string.text_delivery_date, DateUtils.normalizeDateTime(orderInfo.getDeliveryTime())));
        }else{
            mDeliveryDate.setVisibility(View.GONE);
        }
        statusHelper.showContent();
        // The full detail is handed on only when the host is an OrderDetailActivity.
        if (activity instanceof OrderDetailActivity){
            OrderDetailActivity orderDetailActivity = (OrderDetailActivity) activity;
            orderDetailActivity.refreshOrderDetail(data.getData());
        }
    }
    /**
     * 优惠详情
     * 会员卡余额-抵扣金额
     * 红包-抵扣金额
     * 积分-抵扣金额
     * 抵扣总额
     */
    private void showDeductionAmounts(OrderInfoVO orderInfoVO) {
        // Each non-zero amount is normalized, shown in its own row and added to the total; zero
        // rows are hidden. For example, a balance of 10.00, a red package of 5.00 and zero points
        // hide the points row and give a total of 15.00.
        BigDecimal totalMoney = BigDecimal.ZERO;
        if (!BigDecimalUtils.isZero(orderInfoVO.getBalanceAmount())) {
            BigDecimal balanceAmount = BigDecimalUtils.normalizeMoney(orderInfoVO.getBalanceAmount());
            mMemberCardBalanceValue.setText(activity.getResources().getString(com.wellatra.shopbusiness.R.string.text_coupon_money_format,
                    balanceAmount));
            totalMoney = BigDecimalUtils.add2(totalMoney, balanceAmount);
        } else {
            mMemberCardBalanceLl.setVisibility(View.GONE);
        }
        if (!BigDecimalUtils.isZero(orderInfoVO.getRedPackageAmount())) {
            BigDecimal redPackageAmount = BigDecimalUtils.normalizeMoney(orderInfoVO.getRedPackageAmount());
            mRedPackageValue.setText(activity.getResources().getString(com.wellatra.shopbusiness.R.string.text_coupon_money_format,
                    redPackageAmount));
            totalMoney = BigDecimalUtils.add2(totalMoney, redPackageAmount);
        } else {
            mRedPackAgeLl.setVisibility(View.GONE);
        }
        if (!BigDecimalUtils.isZero(orderInfoVO.getPointsAmount())) {
            BigDecimal pointAmount = BigDecimalUtils.normalizeMoney(orderInfoVO.getPointsAmount());
            mPointValue.setText(activity.getResources().getString(com.wellatra.shopbusiness.R.string.text_coupon_money_format,
                    pointAmount));
            totalMoney = BigDecimalUtils.add2(totalMoney, pointAmount);
        } else {
            mPointLl.setVisibility(View.GONE);
        }
        // The total cell is hidden only when every deduction is zero.
        if (BigDecimalUtils.isZero(totalMoney)) {
            mPreDeductionMoney.setVisibility(View.GONE);
        } else {
            mPreDeductionMoney.setCenterText(activity.getResources().getString(com.wellatra.shopbusiness.R.string.text_coupon_money_total_format,totalMoney));
        }

    }
    /**
     * 优惠详情
     * 优惠券金额
     * 促销活动金额
     * 优惠总额
     */
    private void showCouponAndActivityAmounts(boolean one, boolean two, OrderInfoVO orderInfoVO) {

        // one shows the coupon row with the order title, and two shows the promotion row with the
        // order tag; a false flag hides that row.
        if (one) {
            mCouponTitleTextView.setText(orderInfoVO.getTitle());
            BigDecimal couponAmount = BigDecimalUtils.normalizeMoney(orderInfoVO.getCouponsAmount());
            mTitleCouponsAmountTextView.setText(activity.getResources().getString(com.wellatra.shopbusiness.R.string.text_coupon_money_format,
                    couponAmount));
        } else {
            avoidMoneyDetailLlOne.setVisibility(View.GONE);
        }

        if (two) {
            mActivityTitleTextView.setText(orderInfoVO.getTag());
            BigDecimal amount = BigDecimalUtils.normalizeMoney(orderInfoVO.getAmount());
            mTitleActivityAmountTextView.setText(activity.getResources().getString(com.wellatra.shopbusiness.R.string.text_coupon_money_format,
                    amount));
        } else {
            avoidMoneyDetailLlTwo.setVisibility(View.GONE);
        }

        // The total adds the two raw amounts, so a hidden row adds its zero amount and the total
        // equals the visible row.
        BigDecimal totalBigDecimal = BigDecimalUtils.add2(orderInfoVO.getCouponsAmount(), orderInfoVO.getAmount());
        mPreAvoidMoney.setCenterText(activity.getResources().getString(com.wellatra.shopbusiness.R.string.text_coupon_money_total_format,totalBigDecimal));

    }

    @Override
    public void onMessage(String errorMsg, int msgCode) {
        // A failed detail request shows the error on this page and also passes the message and
        // code to the hosting activity.
        statusHelper.showError(errorMsg);
        OrderDetailActivity orderDetailActivity = (OrderDetailActivity) activity;
        orderDetailActivity.showDetailError(errorMsg, msgCode);
    }

    /**
     * No request is sent when both the label field and the stored flag are empty, since there is
     * nothing to set or clear. An empty label with a stored flag clears the flag.
     */
    public void initStatusHelper() {
        // Before the detail has loaded there is no stored flag to compare against, so nothing is
        // sent.
        if (orderInfo == null) {
            return;
        }
        final String orderLabelStr = orderLabelEditText.getText().toString();
        if (StringUtils.isEmpty(orderLabelStr) && StringUtils.isEmpty(orderInfo.getOrderFlagContent())) {
            return;
        }
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        // The label text is sent as is, so an empty string clears the flag; the request always
        // uses colour 1 and a one-element id array holding this order's id.
        paramMap.put("flagContent", orderLabelStr);
        paramMap.put("color", 1);
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(shopOrder.getId());
        paramMap.put("orderIds", jsonArray);
        orderModel.batchOrderFlag(activity, paramMap, new MCallBack<BaseVO>() {
            @Override
            public void onResult(BaseVO data, int msgCode) {
                // The toast text depends on whether the submitted label was empty: set success
                // versus cancel success.
                if (data.isData()) {
                    activity.showCustomToast(!StringUtils.isEmpty(orderLabelStr) ? activity
                            .getString(com.wellatra.shopbusiness.R.string.text_order_sign_success) : activity
                            .getString(com.wellatra.shopbusiness.R.string.text_order_cancel_sign_success));
                    // The label is stored as the order's flag. After a successful clear, a later
                    // call with the label still empty skips the request.
                    orderInfo.setOrderFlagContent(orderLabelStr);
                    // Focus is dropped only after a successful save; a failure leaves the field
                    // focused with the unsaved text.
                    orderLabelEditText.clearFocus();
                } else {
                    activity.showCustomToast(data.getPromptInfo());
                }
            }

            @Override
            public void onMessage(String errorMsg, int msgCode) {
                activity.showCustomToast(errorMsg);

            }
        });
    }

    /**
     * Handles taps on the remark, the two total cells and the five action buttons; each branch
     * checks the view id.
     */
    @OnClick({R.id.textview_mark_content, R.id.celllayout_preferential_avoid_money,
            R.id.celllayout_preferential_deduction_money,R.id.textview_close_order,
            R.id.textview_change_price, R.id.textview_delivery, R.id.textview_refuse_logistics, R.id.textview_agree_logistics})
    public void orderDetailClick(View view) {
        int viewId = view.getId();
        //订单标记内容
        if (viewId == com.wellatra.shopbusiness.R.id.textview_mark_content) {
            // The remark only expands or collapses when the arrow is not INVISIBLE, meaning the
            // remark was measured at more than one line.
            if (isMarkArrowVisible()) {
                markContentSingleLine = !markContentSingleLine;
                markContentTextView.setSingleLine(markContentSingleLine);
                // Down arrow while collapsed to one line, up arrow while expanded.
                markArrowImageView.setImageResource(markContentSingleLine ? com.wellatra.shopbusiness.R.drawable.icon_arrow_down : com.wellatra.shopbusiness.R.drawable.icon_arrow_up);
            }
            //订单优惠抵扣金额
        } else if (viewId == com.wellatra.shopbusiness.R.id.celllayout_preferential_avoid_money) {
            // The divider takes the panel's state before the toggle: visible when the panel is
            // about to close. The arrow then takes the new state, up when open.
            mPreAvoidMoney.setLineVisible(avoidMoneyDetailLl.getVisibility() == View.VISIBLE);
            avoidMoneyDetailLl.setVisibility(avoidMoneyDetailLl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            mPreAvoidMoney.setRightImage(activity.getResources(),
                    avoidMoneyDetailLl.getVisibility() == View.VISIBLE ? com.wellatra.shopbusiness.R.drawable.icon_arrow_up : com.wellatra.shopbusiness.R.drawable.icon_arrow_down);
            //订单抵扣金额
        } else if (viewId == com.wellatra.shopbusiness.R.id.celllayout_preferential_deduction_money) {
            // Same toggle order as the discount cell: divider from the old state, then panel, then
            // arrow from the new state.
            mPreDeductionMoney.setLineVisible(deductibleMoneyDetailLl.getVisibility() == View.VISIBLE);
            deductibleMoneyDetailLl.setVisibility(deductibleMoneyDetailLl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            mPreDeductionMoney.setRightImage(activity.getResources(),
                    deductibleMoneyDetailLl.getVisibility() == View.VISIBLE ? com.wellatra.shopbusiness.R.drawable.icon_arrow_up : com.wellatra.shopbusiness.R.drawable.icon_arrow_down);
            //关闭订单
        } else if (viewId == com.wellatra.shopbusiness.R.id.textview_close_order) {
            DialogUtils.showCancelableSureDialog(activity, "", activity.getString(com.wellatra.shopbusiness.R.string.text_close_order_tip), activity.getString(com.wellatra.shopbusiness.R.string.text_sure_close), new DialogUtils.OnDialogSureClickListener() {
                @Override
                public void onSureClick() {
                    // The progress state is cleared in both callbacks. A successful close leaves
                    // this page through routeByEnterType.
                    statusHelper.showProgress();
                    HashMap<String, Object> paramMap = new HashMap<>();
                    paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                    // The close request uses the passed order's id and marks the close as done by
                    // a member; the open id falls back to an empty string when the customer info
                    // is missing.
                    paramMap.put("id", shopOrder.getId());
                    paramMap.put("isMemberClose", true);
                    paramMap.put("openId", customerInfo == null ? "" : customerInfo.getOpenId());
                    // The close reason is whatever text is in the label field when the dialog is
                    // confirmed.
                    paramMap.put("closeReason", orderLabelEditText.getText().toString());
                    orderModel.closeOrder(activity, paramMap, new MCallBack<BaseVO>() {
                        @Override
                        public void onResult(BaseVO data, int msgCode) {
                            statusHelper.showContent();
                            if (data.isData()) {
                                activity.showCustomToast(activity.getString(com.wellatra.shopbusiness.R.string.text_close_order_success));
                                // On success the page hands navigation to routeByEnterType.
                                ShopIntentUtils.routeByEnterType(activity);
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
            //修改订单金额
        } else if (viewId == com.wellatra.shopbusiness.R.id.textview_change_price) {
            Intent cpIntent = new Intent(activity, UpdateCommondityPriceActivity.class);
            // The price screen receives shopOrder after onResult has replaced its item list and
            // added the real amount and delivery fee.
            cpIntent.putExtra("cPshopOrderVO", shopOrder);
            startActivity(cpIntent);
            //发货
        } else if (viewId == com.wellatra.shopbusiness.R.id.textview_delivery) {
            // Orders with existing rights ask for confirmation first; any other order goes
            // straight to the delivery screen.
            if (orderInfo != null && orderInfo.isRightsExisted()) {
                showDeliveryConfirmDialog(activity.getResString(com.wellatra.shopbusiness.R.string.text_delivery_tip));
            } else {
                openDeliverGoodDetail();
            }
            //拒绝领取礼品包裹
        } else if (viewId == com.wellatra.shopbusiness.R.id.textview_refuse_logistics) {
            // Needs at least one gift package on the order; the first one is used, and a null
            // entry sends id 0.
            if (activity != null && orderInfo != null  && shopOrder != null && ListUtils.isValidIndex(shopOrder.getGifPackageVOList(), 0)) {
                List<GifPackageVO> gifPackageVOList = shopOrder.getGifPackageVOList();
                GifPackageVO gifPackageVO = gifPackageVOList.get(0);
                ((OrderDetailActivity)activity).rejectLogistics(orderInfo.getOrderNo(), gifPackageVO != null ? gifPackageVO.getId() : 0L);
            }
            //同意领取礼品包裹
        } else if (viewId == com.wellatra.shopbusiness.R.id.textview_agree_logistics) {
            // Also needs third-party logistics info, whose origin shop number is passed along with
            // the first gift package id and a fixed 0.
            if (activity != null && orderInfo != null  && shopOrder != null && ListUtils.isValidIndex(shopOrder.getGifPackageVOList(), 0)
                    && logisticsInfo!= null && logisticsInfo.getThirdPartyLogisticsInfo() != null) {
                List<GifPackageVO> gifPackageVOList = shopOrder.getGifPackageVOList();
                GifPackageVO gifPackageVO = gifPackageVOList.get(0);
                ThirdPartyLogisticsInfoVO thirdPartyLogisticsInfoVO = logisticsInfo.getThirdPartyLogisticsInfo();
                ((OrderDetailActivity)activity).agreeLogistics(orderInfo.getOrderNo(), gifPackageVO != null ? gifPackageVO.getId() : 0L,
                        thirdPartyLogisticsInfoVO.getOriginShopNo(), 0L);
            }
        }
    }

    /**
     * Only confirming continues to the delivery screen; cancelling closes the dialog and does
     * nothing else.
     */
    private void showDeliveryConfirmDialog(String errorTip) {
        DialogUtils.showCloseOrderDialog(activity, errorTip, activity.getString(com.wellatra.shopbusiness.R.string.cancel),
                activity.getString(com.wellatra.shopbusiness.R.string.text_sure_delivergood), activity.getResources().getColor(com.wellatra.shopbusiness.R.color.color_66), new DialogUtils.OnCloseOrderDialogClickListener() {
                    @Override
                    public void onSureClick() {
                        openDeliverGoodDetail();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    private void openDeliverGoodDetail() {
        // Reuses the intent returned by getIntent, so every extra the host received is forwarded,
        // and setClass changes that same intent object.
        Intent intent = activity.getIntent();
        intent.setClass(activity, DeliverGoodDetailActivity.class);
        // The first gift package is attached only when the list has one; otherwise the extra is
        // left out.
        if (ListUtils.isValidIndex(shopOrder.getGifPackageVOList(), 0)){
            intent.putExtra("gifPackageVO", (Serializable) shopOrder.getGifPackageVOList().get(0));
        }
        startActivity(intent);
    }

    private boolean isMarkArrowVisible(){
        // GONE also counts as visible here; only INVISIBLE, set for a one-line remark, disables
        // the toggle.
        return markArrowImageView.getVisibility() != View.INVISIBLE;
    }

    /**
     * 调整按钮宽度
     */
    private void adjustButtonWidths(){
        // Counts the visible action buttons; widths change only when all five are visible.
        int showButtonCount = 0;
        if (changePriceTextView.getVisibility() == View.VISIBLE){
            showButtonCount++;
        }
        if (deliveryTextView.getVisibility() == View.VISIBLE){
            showButtonCount++;
        }
        if (closeOrderTextView.getVisibility() == View.VISIBLE){
            showButtonCount++;
        }
        if (refuseLogisticsTextView.getVisibility() == View.VISIBLE){
            showButtonCount++;
        }
        if (agreeLogisticsTextView.getVisibility() == View.VISIBLE){
            showButtonCount++;
        }
        if (showButtonCount > 4){
            // Splits the screen width into equal buttons after taking one margin per gap,
            // including both outer edges. For example, a 1080px screen with a 16px margin and five
            // buttons gives (1080 - 16 * 6) / 5 = 196px, with integer division dropping the
            // remainder.
            int buttonSize = (DisplayUtils.getScreenWidth(activity) - activity.getResources().getDimensionPixelSize(com.wellatra.shopbusiness.R.dimen.page_margin_eight) * (showButtonCount + 1))
                    / showButtonCount;
            setButtonWidth(changePriceTextView, buttonSize);
            setButtonWidth(deliveryTextView, buttonSize);
            setButtonWidth(closeOrderTextView, buttonSize);
            setButtonWidth(agreeLogisticsTextView, buttonSize);
            setButtonWidth(refuseLogisticsTextView, buttonSize);
        }
    }

    /**
     * Assumes the button sits in a LinearLayout; the new width is read from its layout params on
     * the next layout pass.
     */
    private void setButtonWidth(TextView tvButton, int buttonSize){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvButton.getLayoutParams();
        layoutParams.width = buttonSize;
    }

    /**
     * 更新OrderVO属性
     */
    private void updateOrderProperties(){
        // orderInfo is always set when called from onResult; the check covers any other caller.
        if (orderInfo == null){
            return;
        }
        //更新OrderVO里面的CommondityVOList
        shopOrder.resetCommondityVOList(orderInfo.getOrderInfoCommondityVOList());
        // Only the real amount and real delivery fee are copied into the order's property object.
        OrderPropertyVO orderPropertyVO = new OrderPropertyVO();
        orderPropertyVO.setRealAmount(orderInfo.getRealAmount());
        orderPropertyVO.setRealDeliveryFee(orderInfo.getRealDeliveryFee());
        shopOrder.addCommondityProperty(orderPropertyVO);
    }

    /**
     * 填充收货人信息到OrderVO
     */
    private void fillConsigneeFromLogistics(){
        // Consignee fields are filled from logistics only when the order has no consignee name, so
        // an existing name keeps all four fields as they were.
        if (TextUtils.isEmpty(shopOrder.getConsigneeName()) && logisticsInfo != null){
            shopOrder.setConsigneeName(logisticsInfo.getConsigneeName());
            shopOrder.setConsigneeAddress(logisticsInfo.getConsigneeAddress());
            shopOrder.setConsigneeTel(logisticsInfo.getConsigneeTel());
            shopOrder.setLogisticsSign(logisticsInfo.getLogisticsSign());
        }
    }

    private void setGifPackages(List<GifPackageVO> gifPackageVOList){
        // A null or empty server list keeps the gift packages the order already had.
        if (!ListUtils.isEmpty(gifPackageVOList)){
            shopOrder.setGifPackageVOList(gifPackageVOList);
        }
    }
}
