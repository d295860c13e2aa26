/*
 * Shows the basic details of one shop order and offers actions on it. onCreate creates a
 * ShopOrderModel with this fragment as its callback. onCreateView binds the views, shows the
 * loading state, reads the ShopOrderVO from the arguments and calls lazyLoad, which requests the
 * full detail. On a 200 response that contains commodities, onSuccess fills the price, discount,
 * remark, date and action-button views, writes the detail back into the shared shopOrder object
 * and passes the data to an OrderDetailActivity host. orderDetailClick handles the clickable
 * views: it opens or closes detail panels and the remark, starts the price-change or delivery
 * screens, and closes the order after confirmation.
 */
package com.wellatra.mcs.fragment.shop;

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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.shop.DeliverGoodDetailActivity;
import com.wellatra.mcs.activity.shop.OrderDetailActivity;
import com.wellatra.mcs.activity.shop.UpdateCommondityPriceActivity;
import com.wellatra.mcs.adapter.shop.ShopOrderDetailCommodityAdapter;
import com.wellatra.mcs.fragment.base.LazyLoadFragment;
import com.wellatra.mcs.model.MCallBack;
import com.wellatra.mcs.model.ShopOrderModel;
import com.wellatra.mcs.utils.BigDecimalUtils;
import com.wellatra.mcs.utils.DateUtils;
import com.wellatra.mcs.utils.DialogUtils;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.ListUtils;
import com.wellatra.mcs.utils.StringUtils;
import com.wellatra.mcs.utils.Util;
import com.wellatra.mcs.vo.BaseVO;
import com.wellatra.mcs.vo.shop.CommodityVO;
import com.wellatra.mcs.vo.shop.CustomerInfoVO;
import com.wellatra.mcs.vo.shop.GifPackageVO;
import com.wellatra.mcs.vo.shop.LogisticsInfoVO;
import com.wellatra.mcs.vo.shop.OrderInfoVO;
import com.wellatra.mcs.vo.shop.OrderPropertyVO;
import com.wellatra.mcs.vo.shop.ShopOrderDetailDataVO;
import com.wellatra.mcs.vo.shop.ShopOrderVO;
import com.wellatra.mcs.vo.shop.ShopVO;
import com.wellatra.mcs.widget.CellLayout;
import com.wellatra.mcs.widget.CustomListView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * @description 订单基本信息
 */
public class OrderInfoFragment extends LazyLoadFragment implements MCallBack<ShopVO<ShopOrderDetailDataVO>> {
    @Bind(R.id.textview_order_date)
    TextView mOrderNoTextView;
    @Bind(R.id.textview_status)
    TextView mOrderStatusTextView;
    @Bind(R.id.clistview_commodity)
    CustomListView mCommodityListview;
    /**
     * Summary row for the total discount. Tapping it shows or hides avoidMoneyDetailLl, which
     * holds the coupon and activity lines.
     */
    @Bind(R.id.celllayout_preferential_avoid_money)
    CellLayout mPreAvoidMoney;
    @Bind(R.id.textview_coupon_title)
    TextView mCouponTitleTextView;
    @Bind(R.id.textview_title_couponsamount)
    TextView mTitleCouponsAmountTextView;
    @Bind(R.id.textview_activity_title)
    TextView mActivityTitleTextView;
    @Bind(R.id.textview_title_activityamount)
    TextView mTitleActivityAmountTextView;
    /**
     * Summary row for the total deduction from card balance, red package and points. Tapping it
     * shows or hides deductibleMoneyDetailLl.
     */
    @Bind(R.id.celllayout_preferential_deduction_money)
    CellLayout mPreDeductionMoney;
    @Bind(R.id.ll_member_card_balance)
    LinearLayout mMemberCardBalanceLl;
    @Bind(R.id.textview_member_card_balance_value)
    TextView mMemberCardBalanceValue;
    @Bind(R.id.ll_point)
    LinearLayout mPointLl;
    @Bind(R.id.textview_point_value)
    TextView mPointValue;
    @Bind(R.id.ll_red_package)
    LinearLayout mRedPackAgeLl;
    @Bind(R.id.textview_red_package_value)
    TextView mRedPackageValue;
    @Bind(R.id.textview_delivery_fee)
    TextView mDeliveryFeeTextView;
    @Bind(R.id.textview_pay_money)
    TextView mPayMoneyTextView;
    @Bind(R.id.textview_commodity_update_price)
    TextView mCommondityUpdatePrice;
    @Bind(R.id.textview_mark_content)
    TextView markContentTextView;
    @Bind(R.id.rl_mark)
    RelativeLayout markRl;
    /**
     * Divider line under the remark. It is hidden together with markRl when the order has no
     * remark.
     */
    @Bind(R.id.view_mark_line)
    View markViewLine;
    /**
     * When the arrow is INVISIBLE rather than GONE, it means the remark fits on one line;
     * isMarkArrowVisible relies on this to decide whether to allow the toggle.
     */
    @Bind(R.id.imageview_arrow)
    ImageView markArrowImageView;
    @Bind(R.id.ll_avoid_money_detail)
    LinearLayout avoidMoneyDetailLl;
    @Bind(R.id.ll_avoid_money_detail_one)
    LinearLayout avoidMoneyDetailLlOne;
    @Bind(R.id.ll_avoid_money_detail_two)
    LinearLayout avoidMoneyDetailLlTwo;
    @Bind(R.id.ll_deductible_money_detail)
    LinearLayout deductibleMoneyDetailLl;
    @Bind(R.id.textview_order_create_from)
    TextView orderResource;
    @Bind(R.id.textview_order_create_date)
    TextView mOrderDate;
    @Bind(R.id.textview_pay_date)
    TextView mPayDate;
    @Bind(R.id.textview_delivery_date)
    TextView mDeliveryDate;
    @Bind(R.id.textview_complete_date)
    TextView mCompleteDate;
    /**
     * Filled with the order's flag text. Its current content is sent as flagContent by
     * saveOrderFlag and as closeReason when the order is closed.
     */
    @Bind(R.id.edittext_label)
    EditText orderLabelEditText;
    @Bind(R.id.textview_change_price)
    TextView changePriceTextView;
    @Bind(R.id.textview_delivery)
    TextView deliveryTextView;
    @Bind(R.id.textview_unpacking_delivery)
    TextView unPackingdeliveryTextView;
    @Bind(R.id.textview_close_order)
    TextView closeOrderTextView;

    /**
     * The order read from the "shopOrderVO" argument. onSuccess changes it (commodities, amount
     * property, consignee, gift packages), and the price-change and delivery screens are given it
     * afterwards.
     */
    private ShopOrderVO shopOrder;
    /**
     * Set only by a successful onSuccess. saveOrderFlag and the delivery click check it for null
     * before using it.
     */
    private OrderInfoVO orderInfo;
    /**
     * Can stay null. When closing the order, a null value sends an empty openId.
     */
    private CustomerInfoVO customerInfo;

    /**
     * Created in onCreate, with this fragment as the callback that receives getOrderDetail
     * results.
     */
    private ShopOrderModel orderModel;
    /**
     * Read by fillConsigneeInfo. It is null when the response has no logistics data.
     */
    private LogisticsInfoVO logisticsInfo;
    // 备注是否单行显示
    private boolean markSingleLine = true;
    // 首次布局时根据备注行数决定是否显示箭头
    private boolean layoutPending = true;

    /**
     * Creating the model here, before onCreateView, means it already exists when lazyLoad runs
     * from onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderModel = new ShopOrderModel(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are bound against contentView, while contentLayout is the view returned. Both are
        // inherited from the base class, not declared here.
        setContentLayout(R.layout.fragment_order_info);
        ButterKnife.bind(this, contentView);
        // The loading state remains until onSuccess or onFailure replaces it with content, empty
        // or error.
        statusHelper.showLoading();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the arguments or this key are missing, shopOrder stays null, and lazyLoad then
            // shows a toast and the empty state instead of sending a request.
            Serializable serializable = bundle.getSerializable("shopOrderVO");
            if (serializable != null) {
                shopOrder = (ShopOrderVO) serializable;
            }
        }

        // Called directly here, so the detail request starts as soon as the view is created.
        lazyLoad();
        return contentLayout;
    }

    /**
     * Builds the request from shopOrder and the current account. The response comes back through
     * this fragment's onSuccess or onFailure.
     */
    @Override
    public void lazyLoad() {
        if (shopOrder == null) {
            activity.showCustomToast(activity.getResources().getString(R.string.text_order_data_error));
            statusHelper.showEmpty();
        } else {
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("orderNo", shopOrder.getOrderNo());
            paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
            paramMap.put("orderId", shopOrder.getId());
            List<CommodityVO> commodityVOList = shopOrder.getCommodityNoOperationVOList();
            // openId comes from the first commodity of commodityNoOperationVOList. With a null or
            // empty list it is an empty string; with two commodities only the first one's openId
            // is sent.
            paramMap.put("openId", commodityVOList != null && commodityVOList.size() > 0 ? commodityVOList.get(0).getOpenId() : "");
            orderModel.getOrderDetail(activity, paramMap);
        }
    }

    /**
     * Has three outcomes. Code 200 with at least one commodity fills the views. Code 200 with
     * missing data or an empty commodity list shows the empty state. A null response or any other
     * code shows an error with the prompt text.
     */
    @Override
    public void onSuccess(ShopVO<ShopOrderDetailDataVO> data, int msgCode) {
        if (data != null && data.getCode() == 200) {
            if (data.getData() != null && data.getData().getOrderInfoVO() != null &&
                    data.getData().getOrderInfoVO().getOrderInfoCommondityVOList() != null
                    && data.getData().getOrderInfoVO().getOrderInfoCommondityVOList().size() != 0) {
                // 初始化订单信息
                orderInfo = data.getData().getOrderInfoVO();
                customerInfo = data.getData().getCustomerInfoVO();
                logisticsInfo = data.getData().getLogisticsInfoVO();
                // The adapter receives the commodity list from the detail response, not the list
                // from the passed-in shopOrder.
                mCommodityListview.setAdapter(new ShopOrderDetailCommodityAdapter(orderInfo.getOrderInfoCommondityVOList(), activity));
                //订单号
                mOrderNoTextView.setText(activity.getResources().getString(R.string.text_order_no, orderInfo.getOrderNo()));
                // A long press copies the order number, and returning true consumes the event. The
                // null checks cover presses after the fields have changed.
                mOrderNoTextView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (activity!= null && orderInfo != null) {
                            Util.copy(activity, orderInfo.getOrderNo());
                        }
                        return true;
                    }
                });
                //订单状态
                mOrderStatusTextView.setText(orderInfo.getStatusDescription());

                //优惠金额
                if (!BigDecimalUtils.isZero(orderInfo.getCouponsAmount()) &&
                        !BigDecimalUtils.isZero(orderInfo.getAmount())) {
                    //优惠券优惠金额不为空，活动优惠金额不为空
                    showCouponAmounts(true, true, orderInfo);
                } else if (!BigDecimalUtils.isZero(orderInfo.getCouponsAmount())) {
                    //优惠券不为空，活动优惠金额为空
                    showCouponAmounts(true, false, orderInfo);
                } else if (!BigDecimalUtils.isZero(orderInfo.getAmount())) {
                    // Only the activity discount is non-zero. For example, with couponsAmount 0
                    // and amount 5, the coupon line is hidden and the summary shows their sum.
                    showCouponAmounts(false, true, orderInfo);
                } else {
                    // Both discounts are zero, so the whole discount row is hidden and its detail
                    // panel can no longer be opened.
                    mPreAvoidMoney.setVisibility(View.GONE);
                }

                //抵扣金额
                showPreferentialAmounts(orderInfo);

                //配送费
                mDeliveryFeeTextView.setText(activity.getResources().getString(R.string.text_coupon_money_total_format,
                        BigDecimalUtils.roundToCents(orderInfo.getRealDeliveryFee())));

                //实付款
                mPayMoneyTextView.setText(activity.getResources().getString(R.string.text_coupon_money_total_format,
                        BigDecimalUtils.roundToCents(orderInfo.getRealAmount())));
                //订单是否存在改价的商品
                mCommondityUpdatePrice.setVisibility(orderInfo.isUpPrice() ? View.VISIBLE : View.GONE);

                // With a remark, a layout listener decides after the first layout pass whether to
                // show the expand arrow. Without one, the row and its divider are hidden.
                if (!TextUtils.isEmpty(orderInfo.getRemark())) {
                    //标记备注
                    markContentTextView.setText(orderInfo.getRemark());
                    //设置备注信息是否显示一行
                    markContentTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // layoutPending limits the work to the first global layout. Later
                            // layouts, including the one caused by setSingleLine below, find it
                            // false and do nothing, although the listener stays registered.
                            if (layoutPending) {
                                // The line count is read before the text is forced to one line, so
                                // it reflects the full remark. Three lines make the arrow VISIBLE;
                                // one line makes it INVISIBLE, which later blocks the toggle.
                                int lineCount = markContentTextView.getLineCount();
                                markArrowImageView.setVisibility(lineCount > 1 ? View.VISIBLE : View.INVISIBLE);
                                // The remark is collapsed only after it has been measured. This
                                // matches markSingleLine starting as true, so the first tap
                                // expands it.
                                markContentTextView.setSingleLine(true);
                                layoutPending = false;
                            }
                        }
                    });
                } else {
                    // With no remark, both the row and its divider are hidden, so no empty remark
                    // line appears.
                    markRl.setVisibility(View.GONE);
                    markViewLine.setVisibility(View.GONE);
                }

                // The label editor is pre-filled with the current flag content, which
                // saveOrderFlag later sends back.
                orderLabelEditText.setText(orderInfo.getOrderFlagContent());
                //订单来源
                orderResource.setText(activity.getResources().getString(R.string.text_order_source, orderInfo.getOrderSource()));
                //创建时间
                mOrderDate.setText(activity.getResources().getString(R.string.text_create_order_date,
                        DateUtils.formatDateTime(orderInfo.getCreateTime())));
                //完成时间
                if (!StringUtils.isEmptyText((CharSequence) orderInfo.getCompleteTime())) {
                    mCompleteDate.setText(activity.getResources().getString(R.string.text_complete_date,
                            DateUtils.formatDateTime(orderInfo.getCompleteTime())));
                } else {
                    // An empty completion time hides the row instead of showing a blank date. The
                    // pay-time row below follows the same rule.
                    mCompleteDate.setVisibility(View.GONE);
                }

                //支付时间
                if (!StringUtils.isEmptyText((CharSequence) orderInfo.getPayTime())) {
                    mPayDate.setText(activity.getResources().getString(R.string.text_pay_order_date,
                            DateUtils.formatDateTime(orderInfo.getPayTime())));
                } else {
                    mPayDate.setVisibility(View.GONE);
                }

                //改价按钮
                boolean isShowButton = activity.getIntent().getBooleanExtra("showButton", true);
                // The host's "showButton" extra defaults to true. Each action button appears only
                // when the order allows the action and this flag is set; for example,
                // isHasChangePrice true with showButton false gives GONE. The delivery button also
                // requires that activityType is not 5.
                changePriceTextView.setVisibility(orderInfo.isHasChangePrice() && isShowButton ? View.VISIBLE : View.GONE);

                //发货按钮
                deliveryTextView.setVisibility(orderInfo.isHasDelivery() && isShowButton && orderInfo.getActivityType() != 5 ? View.VISIBLE : View.GONE);

                closeOrderTextView.setVisibility(orderInfo.isHasCloseOrder() && isShowButton ? View.VISIBLE: View.GONE);

                // These three calls change shopOrder, and the code below reads it. The
                // gift-package check just after them therefore sees the list from this response
                // whenever that list is non-empty.
                updateCommodityProperties();

                fillConsigneeInfo();

                setGifPackages(data.getData().getGifPackageVOList());

                // The delivery date appears only when the delivery time is non-empty and the first
                // gift package reports isDistributionTypeShopDelivery. Every other case, including
                // having no packages, hides the row.
                if (ListUtils.isIndexValid(shopOrder.getGifPackageVOList(), 0)) {
                    GifPackageVO gifPackageVO = (GifPackageVO) shopOrder.getGifPackageVOList().get(0);
                    if (!StringUtils.isEmptyText((CharSequence) orderInfo.getDeliveryTime())
                            && gifPackageVO != null && gifPackageVO.isDistributionTypeShopDelivery()) {
                        mDeliveryDate.setText(activity.getResources().getString(R.string.text_delivery_date,
                                DateUtils.formatDateTime(orderInfo.getDeliveryTime())));
                    } else {
                        mDeliveryDate.setVisibility(View.GONE);
                    }
                } else {
                    mDeliveryDate.setVisibility(View.GONE);
                }
                // The content state is switched on only after all views have been filled.
                statusHelper.showContent();
                // An OrderDetailActivity host receives the full detail data. Any other host type
                // receives nothing.
                if (activity instanceof OrderDetailActivity) {
                    OrderDetailActivity orderDetailActivity = (OrderDetailActivity) activity;
                    orderDetailActivity.setOrderDetailData(data.getData());
                }
            } else {
                // A 200 response without commodities is treated as empty, not as an error.
                statusHelper.showEmpty();
            }
        } else {
            // A null response passes null to showError, since it has no prompt text.
            statusHelper.showError(data != null ? data.getPromptInfo() : null);
        }
    }

    /**
     * 展示抵扣金额
     */
    private void showPreferentialAmounts(OrderInfoVO orderInfoVO) {
        // Shows each non-zero deduction rounded to cents and hides the rows that are zero. The
        // rounded values are summed with add2. For example, with a card balance of 10.00, points
        // of 2.50 and no red package, the red package row is hidden and the summary shows the sum
        // of the two.
        BigDecimal totalMoney = BigDecimal.ZERO;
        //会员卡金额
        if (!BigDecimalUtils.isZero(orderInfoVO.getBalanceAmount())) {
            BigDecimal balanceAmount = BigDecimalUtils.roundToCents(orderInfoVO.getBalanceAmount());
            mMemberCardBalanceValue.setText(activity.getResources().getString(R.string.text_coupon_money_format, balanceAmount));
            totalMoney = BigDecimalUtils.add2(totalMoney, balanceAmount);
        } else {
            mMemberCardBalanceLl.setVisibility(View.GONE);
        }

        //红包
        if (!BigDecimalUtils.isZero(orderInfoVO.getRedPackageAmount())) {
            BigDecimal redPackageAmount = BigDecimalUtils.roundToCents(orderInfoVO.getRedPackageAmount());
            mRedPackageValue.setText(activity.getResources().getString(R.string.text_coupon_money_format, redPackageAmount));
            totalMoney = BigDecimalUtils.add2(totalMoney, redPackageAmount);
        } else {
            mRedPackAgeLl.setVisibility(View.GONE);
        }

        //积分
        if (!BigDecimalUtils.isZero(orderInfoVO.getPointsAmount())) {
            BigDecimal pointAmount = BigDecimalUtils.roundToCents(orderInfoVO.getPointsAmount());
            mPointValue.setText(activity.getResources().getString(R.string.text_coupon_money_format, pointAmount));
            totalMoney = BigDecimalUtils.add2(totalMoney, pointAmount);
        } else {
            mPointLl.setVisibility(View.GONE);
        }

        // A zero total hides the whole deduction row, so its detail panel can no longer be opened.
        if (BigDecimalUtils.isZero(totalMoney)) {
            mPreDeductionMoney.setVisibility(View.GONE);
        } else {
            mPreDeductionMoney.setCenterText(activity.getResources()
                    .getString(R.string.text_coupon_money_total_format, totalMoney));
        }

    }

    /**
     * 展示优惠券和活动的优惠金额
     * @param isShowCouponDetail 是否需要展示优惠券优惠金额
     * @param isShowActivityDetail 是否需要展示活动优惠金额
     */
    private void showCouponAmounts(boolean isShowCouponDetail, boolean isShowActivityDetail,
                                   OrderInfoVO orderInfoVO) {
        // The flags come from the zero checks in onSuccess. A false flag hides that line inside
        // the discount detail panel.
        if (isShowCouponDetail) {
            //优惠券名称
            mCouponTitleTextView.setText(orderInfoVO.getTitle());
            BigDecimal couponAmount = BigDecimalUtils.roundToCents(orderInfoVO.getCouponsAmount());
            mTitleCouponsAmountTextView.setText(activity.getResources()
                    .getString(R.string.text_coupon_money_format, couponAmount));
        } else {
            avoidMoneyDetailLlOne.setVisibility(View.GONE);
        }
        if (isShowActivityDetail) {
            //活动名称
            mActivityTitleTextView.setText(orderInfoVO.getTag());
            BigDecimal amount = BigDecimalUtils.roundToCents(orderInfoVO.getAmount());
            mTitleActivityAmountTextView.setText(activity.getResources()
                    .getString(R.string.text_coupon_money_format, amount));
        } else {
            avoidMoneyDetailLlTwo.setVisibility(View.GONE);
        }
        //总的优惠金额
        BigDecimal totalBigDecimal = BigDecimalUtils.add2(orderInfoVO.getCouponsAmount(),
                orderInfoVO.getAmount());
        // The total is computed with add2 from the raw coupon and activity amounts, not from the
        // rounded values shown on each line. showPreferentialAmounts, by contrast, sums the
        // rounded values.
        mPreAvoidMoney.setCenterText(activity.getResources()
                .getString(R.string.text_coupon_money_total_format, totalBigDecimal));
    }

    /**
     * The error is shown here and also passed to the host's showLoadError when the host is an
     * OrderDetailActivity.
     */
    @Override
    public void onFailure(String errorMsg, int msgCode) {
        // Replaces the loading state with the error, even when the host also reports it.
        statusHelper.showError(errorMsg);
        if (activity instanceof OrderDetailActivity) {
            OrderDetailActivity orderDetailActivity = (OrderDetailActivity) activity;
            orderDetailActivity.showLoadError(errorMsg, msgCode);
        }
    }

    /**
     * Does nothing before a successful load. It sends a request only when the new label or the
     * existing remark is non-empty. For example, with remark "abc" and an empty label, it sends an
     * empty flagContent and shows the cancel toast; with both empty, nothing is sent.
     */
    public void saveOrderFlag() {
        if (orderInfo != null) {
            final String orderLabelStr = orderLabelEditText.getText().toString();
            if (!StringUtils.isEmptyText((CharSequence) orderLabelStr)||!StringUtils.isEmptyText((CharSequence) orderInfo.getRemark())) {

                HashMap<String ,Object> paramMap = new HashMap<>();
                paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                paramMap.put("flagContent", orderLabelStr);
                // 标记颜色
                paramMap.put("color", 1);
                JSONArray jsonArray = new JSONArray();
                // orderIds is a JSON array holding only this order's id.
                jsonArray.put(shopOrder.getId());
                paramMap.put("orderIds", jsonArray);
                orderModel.markOrder(activity, paramMap, new MCallBack<BaseVO>() {
                    @Override
                    public void onSuccess(BaseVO data, int msgCode) {
                        // isData reports whether the server accepted the flag. The toast text
                        // depends on whether the label was empty.
                        if (data.isData()) {
                            activity.showCustomToast(!StringUtils.isEmptyText((CharSequence) orderLabelStr)? activity.getString(R.string.text_order_sign_success): activity.getString(R.string.text_order_cancel_sign_success));
                            // Storing the label as the remark means the next save compares against
                            // it. After clearing a flag, a second save with an empty label sends
                            // nothing.
                            orderInfo.setRemark(orderLabelStr);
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
    }

    /**
     * 更新商品属性金额
     */
    private void updateCommodityProperties() {
        // Replaces shopOrder's commodity list with the one from the detail response. It then adds
        // an OrderPropertyVO carrying the actual amount and delivery fee, so screens given
        // shopOrder later see those values.
        if (orderInfo != null) {
            shopOrder.resetCommondityVOList(orderInfo.getOrderInfoCommondityVOList());

            OrderPropertyVO orderPropertyVO = new OrderPropertyVO();
            orderPropertyVO.setRealAmount(orderInfo.getRealAmount());
            orderPropertyVO.setRealDeliveryFee(orderInfo.getRealDeliveryFee());
            shopOrder.addCommondityProperty(orderPropertyVO);
        }
    }

    /**
     * 收货人信息
     */
    private void fillConsigneeInfo() {
        // Consignee data is copied from logistics only when shopOrder has no consignee name yet,
        // so data already on shopOrder is kept. The four fields are copied together.
        if (TextUtils.isEmpty(shopOrder.getConsigneeName()) && logisticsInfo != null) {
            shopOrder.setConsigneeName(logisticsInfo.getConsigneeName());
            shopOrder.setConsigneeAddress(logisticsInfo.getConsigneeAddress());
            shopOrder.setConsigneeTel(logisticsInfo.getConsigneeTel());
            shopOrder.setLogisticsSign(logisticsInfo.getLogisticsSign());
        }
    }

    /**
     * 设置礼包列表
     */
    private void setGifPackages(List<GifPackageVO> gifPackageVOList) {
        // A null or empty list from the response leaves shopOrder's existing gift packages
        // unchanged.
        if (!ListUtils.isEmpty(gifPackageVOList)) {
            shopOrder.setGifPackageVOList(gifPackageVOList);
        }
    }

    /**
     * Receives clicks from the six listed ids through the view binder's debouncing listeners, and
     * acts on the id of the view that was clicked.
     */
    @OnClick({R.id.textview_close_order, R.id.textview_delivery, R.id.textview_change_price, R.id.celllayout_preferential_avoid_money,
            R.id.celllayout_preferential_deduction_money, R.id.textview_mark_content})
    public void orderDetailClick(View v) {
        switch (v.getId()) {
            //改价
            case R.id.textview_change_price:
                Intent cpIntent = new Intent(activity, UpdateCommondityPriceActivity.class);
                cpIntent.putExtra("cPshopOrderVO", shopOrder);
                startActivity(cpIntent);
                break;
            case R.id.celllayout_preferential_avoid_money:
                //优惠查看详情
                mPreAvoidMoney.setLineVisible(avoidMoneyDetailLl.getVisibility() == View.VISIBLE);
                avoidMoneyDetailLl.setVisibility(avoidMoneyDetailLl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                mPreAvoidMoney.setRightImage(activity.getResources(),
                        avoidMoneyDetailLl.getVisibility() == View.VISIBLE ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
                break;
            case R.id.celllayout_preferential_deduction_money:
                //抵扣查看详情
                mPreDeductionMoney.setLineVisible(deductibleMoneyDetailLl.getVisibility() == View.VISIBLE);
                deductibleMoneyDetailLl.setVisibility(deductibleMoneyDetailLl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                mPreDeductionMoney.setRightImage(activity.getResources(),
                        deductibleMoneyDetailLl.getVisibility() == View.VISIBLE ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
                break;
            case R.id.textview_mark_content:
                //标记备注信息
                if (isMarkArrowVisible()) {
                    markSingleLine = !markSingleLine;
                    markContentTextView.setSingleLine(markSingleLine);
                    markArrowImageView.setImageResource(markSingleLine ? R.drawable.icon_arrow_down : R.drawable.icon_arrow_up);
                }
                break;
            case R.id.textview_delivery:
                //发货
                if (orderInfo != null && orderInfo.isRightsExisted()) {
                    // When isRightsExisted is true, a confirmation dialog appears first. Its
                    // confirm button leads to the same openDeliverGoodDetail call as the branch
                    // below.
                    String errorTip = activity.getResString(R.string.text_delivery_tip);
                    showDeliveryTipDialog(errorTip);

                } else {
                    openDeliverGoodDetail();
                }

                break;

            case R.id.textview_close_order:
                //关闭订单
                DialogUtils.showSureDialog(activity, "",
                        activity.getString(R.string.text_close_order_tip),
                        activity.getString(R.string.text_sure_close),
                        new DialogUtils.OnDialogSureClickListener() {
                            @Override
                            public void onSureClick() {
                                // The progress state is shown during the request. Both callbacks
                                // replace it with content before showing their toast.
                                statusHelper.showProgress();
                                HashMap<String,Object> paramMap = new HashMap<String, Object>();
                                paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                                paramMap.put("id", shopOrder.getId());
                                paramMap.put("isMemberClose", true);
                                // openId is empty when no customer info was loaded. closeReason is
                                // whatever is currently in the label editor.
                                paramMap.put("openId", customerInfo == null ? "" : customerInfo.getOpenId());
                                paramMap.put("closeReason", orderLabelEditText.getText().toString());
                                orderModel.closeOrder(activity, paramMap,  new MCallBack<BaseVO>() {
                                    @Override
                                    public void onSuccess(BaseVO data, int msgCode) {
                                        statusHelper.showContent();
                                        if (data.isData()) {
                                            activity.showCustomToast(activity.getString(R.string.text_close_order_success));
                                            // On success, the app returns to the order list
                                            // instead of staying on this closed order.
                                            IntentUtils.backToOrderList(activity);
                                        } else {
                                            activity.showCustomToast(data.getPromptInfo());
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
                break;
        }
    }

    /**
     * @param errorTip 提示内容
     */
    private void showDeliveryTipDialog(String errorTip) {
        // Both buttons come with a listener: confirm opens the delivery screen, and cancel has no
        // action.
        DialogUtils.showChoiceDialog(activity, errorTip, activity.getString(R.string.cancel),
                activity.getString(R.string.text_sure_delivergood),
                activity.getResources().getColor(R.color.color_66), new DialogUtils.OnCloseOrderDialogClickListener() {
                    @Override
                    public void onSureClick() {
                        openDeliverGoodDetail();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * 打开送货详情
     */
    private void openDeliverGoodDetail() {
        // Uses the host's own Intent object, so extras it already carries, such as showButton, go
        // to DeliverGoodDetailActivity. setClass changes that same object.
        Intent intent = activity.getIntent();
        intent.setClass(activity, DeliverGoodDetailActivity.class);
        // The first gift package is attached only when one exists. Otherwise the delivery screen
        // gets no "gifPackageVO" extra.
        if (ListUtils.isIndexValid(shopOrder.getGifPackageVOList(), 0)) {
            intent.putExtra("gifPackageVO", (Serializable) shopOrder.getGifPackageVOList().get(0));
        }
        startActivity(intent);
    }

    /**
     * INVISIBLE is set by the first-layout listener for a one-line remark, and it blocks the
     * remark toggle. Any other visibility allows it.
     */
    private boolean isMarkArrowVisible() {
        return markArrowImageView.getVisibility() != View.INVISIBLE;
    }

}
