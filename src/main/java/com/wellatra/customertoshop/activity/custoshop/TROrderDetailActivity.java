/*
 * Shows the detail of one trade-record order, picked by the "orderNo" intent extra. onCreate binds
 * the views and sets up the navigation bar. If an order number exists, it shows the loading state
 * and calls loadOrderDetail, whose parser turns the response body into a ShopVO holding an
 * OrderRecordDetailVO. On success, showOrderDetail fills each row and hides rows whose value is
 * empty or zero, then wires the password list adapter and the expand arrow. Tapping a password row
 * calls back into loadVerificationInfo, which fetches that code's verification log and opens a
 * dialog listing it, while mStatusLayoutHelper switches between loading, error, progress and
 * content across these steps.
 */
package com.wellatra.customertoshop.activity.custoshop;

import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.hs.wellatra.R;
import com.okHttp.parser.OkJsonParser;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.dialog.IDialog;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.ListUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.custoshop.OrderDetailStatusVO;
import com.wellatra.base.vo.custoshop.OrderRecordDetailVO;
import com.wellatra.base.vo.custoshop.VerificationInfoVO;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.base.widget.CustomListView;
import com.wellatra.customertoshop.adapter.custoshop.OrderDetailPasswordAdapter;
import com.wellatra.customertoshop.common.dialog.OrderDetailVerificationInfoDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易记录 > 订单详情
 */
public class TROrderDetailActivity extends BaseActivity {
    /**
     * Rows filled by ButterKnife.bind in onCreate; showOrderDetail either sets each row's center
     * text or sets the row to GONE, and a hidden row is never made visible again in this class.
     */
    @BindView(com.wellatra.customertoshop.R.id.celllayout_order_no)
    CellLayout mCellLayoutOrderNo;
    @BindView(com.wellatra.customertoshop.R.id.celllayout_create_order_date)
    CellLayout mCellLayoutCreateOrderDate;
    @BindView(com.wellatra.customertoshop.R.id.celllayout_product_price)
    CellLayout mCellLayoutProductPrice;
    @BindView(com.wellatra.customertoshop.R.id.celllayout_count)
    CellLayout mCellLayoutCount;
    @BindView(com.wellatra.customertoshop.R.id.celllayout_consumption_total)
    CellLayout mCellLayoutConsumptionTotal;
    @BindView(com.wellatra.customertoshop.R.id.celllayout_member_discount)
    CellLayout mCellLayoutMemberDiscount;
    @BindView(com.wellatra.customertoshop.R.id.celllayout_coupon)
    CellLayout mCellLayoutCoupon;
    /**
     * Row for the cash coupon's deductible amount, formatted with text_cash_deduction rather than
     * the plain money format.
     */
    @BindView(com.wellatra.customertoshop.R.id.money_coupon)
    CellLayout mMoenyCoupon;
    @BindView(com.wellatra.customertoshop.R.id.celllayout_member_balance)
    CellLayout mCellLayoutMemberBalance;
    @BindView(com.wellatra.customertoshop.R.id.celllayout_member_points)
    CellLayout mCellLayoutMemberPoints;
    @BindView(com.wellatra.customertoshop.R.id.celllayout_payment_amount)
    CellLayout mCellLayoutPaymentAmount;
    @BindView(com.wellatra.customertoshop.R.id.celllayout_payment_numbers)
    CellLayout mCellLayoutPaymentNumbers;
    @BindView(com.wellatra.customertoshop.R.id.celllayout_payment_mode)
    CellLayout mCellLayoutPaymentMode;
    @BindView(com.wellatra.customertoshop.R.id.celllayout_membername)
    CellLayout mCellLayoutMemberName;
    @BindView(com.wellatra.customertoshop.R.id.celllayout_member_phone)
    CellLayout mCellLayoutMemberPhone;

    @BindView(com.wellatra.customertoshop.R.id.textview_store_name)
    TextView mTextViewStoreName;
    @BindView(com.wellatra.customertoshop.R.id.iv_arrow)
    ImageView mArrowImageView;
    /**
     * Holds the order's password rows through OrderDetailPasswordAdapter; its adapter is set only
     * once the detail has loaded.
     */
    @BindView(com.wellatra.customertoshop.R.id.listview_password)
    CustomListView mPwCustomListView;  //密码Listview

    /**
     * Order number read from the launching intent; it is the only key sent with the detail
     * request.
     */
    private String orderNo;
    /**
     * Created on each showOrderDetail call; the arrow click listener reads it to toggle between
     * showing all rows and the shorter list.
     */
    private OrderDetailPasswordAdapter passwordAdapter;
    /**
     * Whether the password list currently shows all rows; it starts collapsed and is flipped after
     * each arrow click.
     */
    private boolean expanded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.wellatra.customertoshop.R.layout.activity_trade_record_order_detail);
        // Binding must follow setContentView, since the annotated views are looked up in the
        // inflated layout and initNaviBar and later code use them.
        ButterKnife.bind(this);
        initNaviBar();

        orderNo = getIntent().getStringExtra("orderNo");
        // Without an order number no request is made, and the screen stays in its error state for
        // good.
        if (StringUtils.isEmpty(orderNo)) {
            mStatusLayoutHelper.showError();
        } else {
            mStatusLayoutHelper.showLoading();
            loadOrderDetail();
        }
    }

    //region NaviBar
    private void initNaviBar() {
        mNaviBarHelper.init();
        mNaviBarHelper.setTitle(getResString(com.wellatra.customertoshop.R.string.text_trade_record_order_detail));
        mNaviBarHelper.setLeftIcon(com.wellatra.customertoshop.R.drawable.icon_shop_back);
    }
    //endregion

    //region Function
    public void loadOrderDetail(){
        // The request map carries the current account's aid plus a "data" JSON object holding only
        // orderNo.
        final HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        JSONObject paramJs = new JSONObject();
        try {
            paramJs.put("orderNo", orderNo);
            paramsMap.put("data", paramJs);
        } catch (JSONException e) {
            // If the put fails, the map is sent without its "data" key.
            e.printStackTrace();
        }
        HttpProxy.newBuilder(this)
            .url("kldTradingRecordService/API/getOrderByNo")
            .params(paramsMap)
            .parser(new OkJsonParser<ShopVO<OrderRecordDetailVO>>() {

                @Override
                public ShopVO<OrderRecordDetailVO> parse(String s) {
                    // Parsing is delegated to parseBody, which decides whether a data object is
                    // attached.
                    return parseBody(s);
                }            

                @Override
                public void onFailure(String error, int requestCode) {
                    LogUtils.logInfo("onFailure===\u8ba2\u5355\u8bb0\u5f55\u8be6\u60c5==",
                        "onParseData===================" + error + ":" + Thread.currentThread().getId());
                    // A network failure leaves the page in the error state; there is no retry
                    // here.
                    mStatusLayoutHelper.showError();
                }

                @Override
                public void onSuccess(ShopVO<OrderRecordDetailVO> response, int requestCode) {
                    LogUtils.logInfo("onSuccess===\u8ba2\u5355\u8bb0\u5f55\u8be6\u60c5==",
                        "onParseData===================" + response + ":" + Thread.currentThread().getId());
                    // Only a code of 200 with parsed data renders the page. A non-200 code, an
                    // empty body or a body without a "data" object all end in the error state.
                    if(response.getCode() == 200 && response.getData() != null){
                        showOrderDetail(response.getData());
                    }else{
                        mStatusLayoutHelper.showError();
                    }
                }

                public ShopVO<OrderRecordDetailVO> parseBody(String body) {
                    LogUtils.logInfo("onParseData===\u8ba2\u5355\u8bb0\u5f55\u8be6\u60c5==",
                        "onParseData===================" + body + ":" + Thread.currentThread().getId());
                    // The object starts empty, so an empty body still returns a ShopVO.
                    // shopVO.parse reads the code from the raw body, and the data is mapped with
                    // Gson only when that code is 200.
                    ShopVO<OrderRecordDetailVO> shopVO = new ShopVO<>();
                    if(!StringUtils.isEmpty(body)){
                        shopVO.parse(body);
                        if(shopVO.getCode() == 200){ //数据解析成功
                            try {
                                // optJSONObject yields null when "data" is missing or is not an
                                // object, so the data stays unset and onSuccess shows the error.
                                JSONObject dataJosnObject = new JSONObject(body).optJSONObject("data");
                                if(dataJosnObject != null){
                                    Gson gson = new Gson();
                                    shopVO.setData(gson.fromJson(dataJosnObject.toString(), OrderRecordDetailVO.class));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return shopVO;
                }
            }).execute();
    }

    /**
     * Renders one order. String rows are hidden when empty, amount rows when
     * BigDecimalUtils.isZero reports zero, and the count row when it is not positive. Consumption
     * total and payment amount are always shown. Discount, coupon, balance and points use the
     * negative money format. It ends by swapping the status layout to content.
     */
    private void showOrderDetail(OrderRecordDetailVO orderRecordDetailVO){
        //订单编号
        String orderNo = orderRecordDetailVO.getOrderNo();
        if(!StringUtils.isEmpty(orderNo)) {
            mCellLayoutOrderNo.setCenterText(orderNo);
        } else {
            mCellLayoutOrderNo.setVisibility(View.GONE);
        }

        //订单日期
        String createTime = orderRecordDetailVO.getCreateTime();
        if(!StringUtils.isEmpty(createTime)) {
            mCellLayoutCreateOrderDate.setCenterText(createTime);
        } else {
            mCellLayoutCreateOrderDate.setVisibility(View.GONE);
        }

        //吊牌价
        BigDecimal sellPrice = orderRecordDetailVO.getSellPrice();
        if(!BigDecimalUtils.isZero(sellPrice)){
            // text_money is a format string that takes the amount as its single argument.
            mCellLayoutProductPrice.setCenterText(getResources().getString(com.wellatra.customertoshop.R.string.text_money, sellPrice));
        } else {
            mCellLayoutProductPrice.setVisibility(View.GONE);
        }

        //抵现券可抵金额
        BigDecimal cashDeduction = orderRecordDetailVO.getCashCouponAmount();
        if(!BigDecimalUtils.isZero(cashDeduction)){
            mMoenyCoupon.setCenterText(getResources().getString(com.wellatra.customertoshop.R.string.text_cash_deduction, cashDeduction));
        } else {
            mMoenyCoupon.setVisibility(View.GONE);
        }

        //购买数量
        int count = orderRecordDetailVO.getCount();
        // A count of 0 or less hides the row; a count of 3 shows "3".
        if(count > 0) {
            mCellLayoutCount.setCenterText(count+"");
        } else {
            mCellLayoutCount.setVisibility(View.GONE);
        }

        //消费合计
        BigDecimal totalAmount = orderRecordDetailVO.getTotalAmount();
        // Total and payment amount are set without a zero check, so they show even when zero.
        mCellLayoutConsumptionTotal.setCenterText(getResources().getString(com.wellatra.customertoshop.R.string.text_money, totalAmount));

        //会员折扣
        BigDecimal discount = orderRecordDetailVO.getDiscountAmount();
        if(!BigDecimalUtils.isZero(discount)){
            // The discount, coupon, balance and points rows use text_money_negative, marking them
            // as deductions from the total.
            mCellLayoutMemberDiscount.setCenterText(getResources().getString(com.wellatra.customertoshop.R.string.text_money_negative, discount));
        } else {
            mCellLayoutMemberDiscount.setVisibility(View.GONE);
        }

        //优惠券
        BigDecimal couponAmount = orderRecordDetailVO.getCouponAmount();
        if(!BigDecimalUtils.isZero(couponAmount)){
            mCellLayoutCoupon.setCenterText(getResources().getString(com.wellatra.customertoshop.R.string.text_money_negative, couponAmount));
        } else {
            mCellLayoutCoupon.setVisibility(View.GONE);
        }

        //会员余额
        BigDecimal balanceAmount = orderRecordDetailVO.getBlanceAmount();
        if(!BigDecimalUtils.isZero(balanceAmount)){
            mCellLayoutMemberBalance.setCenterText(getResources().getString(com.wellatra.customertoshop.R.string.text_money_negative, balanceAmount));
        } else {
            mCellLayoutMemberBalance.setVisibility(View.GONE);
        }

        //会员积分
        BigDecimal pointsAmount = orderRecordDetailVO.getPointsAmount();
        if(!BigDecimalUtils.isZero(pointsAmount)){
            mCellLayoutMemberPoints.setCenterText(getResources().getString(com.wellatra.customertoshop.R.string.text_money_negative, pointsAmount));
        } else {
            mCellLayoutMemberPoints.setVisibility(View.GONE);
        }

        //需支付金额
        BigDecimal realAmount = orderRecordDetailVO.getRealAmount();
        mCellLayoutPaymentAmount.setCenterText(getResources().getString(com.wellatra.customertoshop.R.string.text_money, realAmount));

        //支付交易号
        String tradeNo = orderRecordDetailVO.getTradeNo();
        if(!StringUtils.isEmpty(tradeNo)) {
            mCellLayoutPaymentNumbers.setCenterText(tradeNo);
        } else {
            mCellLayoutPaymentNumbers.setVisibility(View.GONE);
        }

        //支付方式
        String payMent = orderRecordDetailVO.getPayment();
        if(!StringUtils.isEmpty(payMent)) {
            mCellLayoutPaymentMode.setCenterText(payMent);
        } else {
            mCellLayoutPaymentMode.setVisibility(View.GONE);
        }

        //会员名称
        String buyerName = orderRecordDetailVO.getBuyerName();
        // An empty member card number selects the anonymous branch; otherwise the buyer is treated
        // as a card-holding member.
        if(StringUtils.isEmpty(orderRecordDetailVO.getMemberCardNo())){ //匿名
            // Without a card number, the row's left label becomes the customer-name text. A
            // missing buyer name shows the no-nickname text rather than hiding the row.
            mCellLayoutMemberName.setLeftText(getResString(com.wellatra.customertoshop.R.string.text_customer_name));
            mCellLayoutMemberName.setCenterText(StringUtils.isEmpty(buyerName)?getResString(com.wellatra.customertoshop.R.string.text_no_nickname):buyerName);
        }else{ //会员
            // For card holders, the row keeps its layout label and is hidden when no name exists.
            if(!StringUtils.isEmpty(buyerName)){
                mCellLayoutMemberName.setCenterText(buyerName);
            }else{
                mCellLayoutMemberName.setVisibility(View.GONE);

            }

        }
        //会员手机
        String phone = orderRecordDetailVO.getPhone();
        if(!StringUtils.isEmpty(phone)) {
            mCellLayoutMemberPhone.setCenterText(phone);
        } else {
            mCellLayoutMemberPhone.setVisibility(View.GONE);
        }



        //商品名称
        String goodsName = orderRecordDetailVO.getGoodsName();
        if(!StringUtils.isEmpty(goodsName)) {
            // A goods name "Tea" with count 2 shows "Tea x2"; the count is appended even when the
            // count row above was hidden for being 0.
            mTextViewStoreName.setText(goodsName + " x" + orderRecordDetailVO.getCount());
        } else {
            mTextViewStoreName.setVisibility(View.GONE);
        }

        // The adapter gets the whole order and this activity. Each tap passes that row's
        // OrderDetailStatusVO back through the listener to loadVerificationInfo.
        passwordAdapter = new OrderDetailPasswordAdapter(orderRecordDetailVO, this);
        mPwCustomListView.setAdapter(passwordAdapter);
        passwordAdapter.setOnShowVerificationInfoListener(new OrderDetailPasswordAdapter.OnShowVerificationInfoListener() {
            @Override
            public void onShowVerificationInfo(OrderDetailStatusVO orderDetailStatusVO) {
                loadVerificationInfo(orderDetailStatusVO);
            }
        });
        // The arrow appears only when the adapter's hasMoreGoods is true.
        mArrowImageView.setVisibility(passwordAdapter.hasMoreGoods() ? View.VISIBLE : View.GONE);
        //更多箭头click
        mArrowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Matrix matrix = new Matrix(mArrowImageView.getImageMatrix());
                // From collapsed, expanded is false, so the adapter is told to show all and the
                // arrow turns 180 degrees about its centre. On the next click the adapter shows
                // fewer and the arrow turns to 360, which draws it upright again.
                passwordAdapter.setShowAll(!expanded);
                matrix.setRotate(expanded ? 360 : 180, mArrowImageView.getWidth() / 2, mArrowImageView.getHeight() / 2);
                mArrowImageView.setImageMatrix(matrix);
                // The flag flips last, so both calls above read the state from before the click.
                expanded = !expanded;
            }
        });

        // Content is shown only after every row and the list are set.
        mStatusLayoutHelper.showContent();
    }

    /**
     * Fetches the verification log of one password row's code. A progress indicator covers the
     * screen until either callback restores content. The dialog opens only on code 200 with at
     * least one parsed item, so an empty result closes without any message.
     */
    public void loadVerificationInfo(final OrderDetailStatusVO orderDetailStatusVO) {
        mStatusLayoutHelper.showProgress();

        final HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        JSONObject paramJs = new JSONObject();
        try {
            // The query key is the row's snNo, sent inside "data" beside the account aid, as in
            // loadOrderDetail.
            paramJs.put("snNo", orderDetailStatusVO.getSnNo());
            paramsMap.put("data", paramJs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpProxy.newBuilder(this)
                .url("kldTradingRecordService/API/queryMemberCouponLog")
                .params(paramsMap)
                .parser(new OkJsonParser<ShopVO<List<VerificationInfoVO>>>() {

                    @Override
                    public ShopVO<List<VerificationInfoVO>> parse(String s) {
                        return parseBody(s);
                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                        LogUtils.logInfo("onFailure===\u8bb0\u6b21\u578b\u4ea7\u54c1\u6838\u9500\u65f6\u95f4==",
                                "onParseData===================" + error + ":" + Thread.currentThread().getId());
                        // Failure restores content rather than an error, since the order detail is
                        // already on screen.
                        mStatusLayoutHelper.showContent();
                    }

                    @Override
                    public void onSuccess(ShopVO<List<VerificationInfoVO>> response, int requestCode) {
                        mStatusLayoutHelper.showContent();
                        LogUtils.logInfo("onSuccess===\u8bb0\u6b21\u578b\u4ea7\u54c1\u6838\u9500\u65f6\u95f4==",
                                "onParseData===================" + response.getData() + ":" + Thread.currentThread().getId());
                        // A null or empty list, or any code other than 200, leaves the page as it
                        // is.
                        if (response.getCode() == 200 && !ListUtils.isEmpty(response.getData())) {
                            List<VerificationInfoVO> verificationInfoList = response.getData();
                            IDialog<Boolean, List<VerificationInfoVO>> dialog = new OrderDetailVerificationInfoDialog();
                            // Each call builds a new dialog and passes true with the parsed list.
                            dialog.showWithParam(TROrderDetailActivity.this, true, verificationInfoList);
                        }
                    }

                    public ShopVO<List<VerificationInfoVO>> parseBody(String body) {
                        LogUtils.logInfo("onParseData===\u8bb0\u6b21\u578b\u4ea7\u54c1\u6838\u9500\u65f6\u95f4==",
                                "onParseData===================" + body + ":" + Thread.currentThread().getId());
                        ShopVO<List<VerificationInfoVO>> shopVO = new ShopVO<>();
                        if (!StringUtils.isEmpty(body)) {
                            shopVO.parse(body);
                            if (shopVO.getCode() == 200) { //数据解析成功
                                try {
                                    JSONObject dataJosnObject = new JSONObject(body).optJSONObject("data");
                                    if (dataJosnObject != null) {
                                        // Items sit under data.items. A missing or empty array
                                        // leaves the data null, which onSuccess treats as nothing
                                        // to show.
                                        JSONArray itemJa = dataJosnObject.optJSONArray("items");
                                        if (itemJa != null && itemJa.length() > 0) {
                                            List<VerificationInfoVO> verificationInfoVOList = new ArrayList<>();
                                            for (int i = 0; i < itemJa.length(); i++) {
                                                JSONObject jo = itemJa.getJSONObject(i);

                                                // optString gives an empty string for a missing key.
                                                // The masked code comes from the tapped row, not
                                                // from the response, so every entry carries the same
                                                // one.
                                                VerificationInfoVO verificationInfoVO
                                                        = new VerificationInfoVO(jo.optString("verifyTime"),
                                                        jo.optString("storeName"),
                                                        orderDetailStatusVO.getHideSnNo());

                                                verificationInfoVOList.add(verificationInfoVO);
                                            }
                                            shopVO.setData(verificationInfoVOList);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return shopVO;
                    }
                }).execute();
    }
    //endregion Function
}
