/*
 * Shows the detail of one trade record order, found by the "orderNo" intent extra. onCreate
 * inflates and binds the layout, then either shows the error state or starts loadOrderDetail.
 * loadOrderDetail posts the account aid and the order number. Its parser turns the raw JSON into a
 * ShopVO that holds an OrderRecordDetailVO, and on success showOrderDetail fills each row.
 * showOrderDetail hides rows whose value is empty or zero, builds extra rows from a JSON otherInfo
 * string, and attaches an OrderDetailPasswordAdapter. That adapter's callback runs
 * queryVerificationInfo, which fetches verification records for one entry and shows them in a
 * dialog. The expanded flag and passwordAdapter are shared between showOrderDetail and the arrow's
 * click handler.
 */
package com.wellatra.mcs.activity.custoshop;

import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.okHttp.parser.OkJsonParser;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.adapter.custoshop.OrderDetailPasswordAdapter;
import com.wellatra.mcs.common.dialog.OrderDetailVerificationInfoDialog;
import com.wellatra.mcs.common.dialog.base.IDialog;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.utils.BigDecimalUtils;
import com.wellatra.mcs.utils.ListUtils;
import com.wellatra.mcs.utils.LogUtils;
import com.wellatra.mcs.utils.StringUtils;
import com.wellatra.mcs.vo.custoshop.OrderDetailStatusVO;
import com.wellatra.mcs.vo.custoshop.OrderRecordDetailVO;
import com.wellatra.mcs.vo.custoshop.VerificationInfoVO;
import com.wellatra.mcs.vo.shop.ShopVO;
import com.wellatra.mcs.widget.CellLayout;
import com.wellatra.mcs.widget.CustomListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 交易记录订单详情
 */
public class TROrderDetailActivity extends BaseActivity {
    /**
     * The bound fields are assigned by the generated ViewBinder inside ButterKnife.bind, so they
     * are null until onCreate has called bind.
     */
    @Bind(R.id.celllayout_order_no)
    CellLayout mCellLayoutOrderNo;
    @Bind(R.id.celllayout_create_order_date)
    CellLayout mCellLayoutCreateOrderDate;
    @Bind(R.id.celllayout_product_price)
    CellLayout mCellLayoutProductPrice;
    @Bind(R.id.celllayout_count)
    CellLayout mCellLayoutCount;
    @Bind(R.id.celllayout_consumption_total)
    CellLayout mCellLayoutConsumptionTotal;
    @Bind(R.id.celllayout_member_discount)
    CellLayout mCellLayoutMemberDiscount;
    @Bind(R.id.celllayout_coupon)
    CellLayout mCellLayoutCoupon;
    @Bind(R.id.money_coupon)
    CellLayout mMoenyCoupon;
    @Bind(R.id.celllayout_member_balance)
    CellLayout mCellLayoutMemberBalance;
    @Bind(R.id.celllayout_member_points)
    CellLayout mCellLayoutMemberPoints;
    @Bind(R.id.celllayout_payment_amount)
    CellLayout mCellLayoutPaymentAmount;
    @Bind(R.id.celllayout_payment_numbers)
    CellLayout mCellLayoutPaymentNumbers;
    @Bind(R.id.ll_custom)
    LinearLayout mLLCustom;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.celllayout_payment_mode)
    CellLayout mCellLayoutPaymentMode;
    @Bind(R.id.celllayout_membername)
    CellLayout mCellLayoutMemberName;
    @Bind(R.id.celllayout_member_phone)
    CellLayout mCellLayoutMemberPhone;
    @Bind(R.id.textview_store_name)
    TextView mTextViewStoreName;
    @Bind(R.id.iv_arrow)
    ImageView mArrowImageView;
    @Bind(R.id.listview_password)
    CustomListView mPwCustomListView;

    /**
     * Order number read from the intent. It is sent to the server as-is to fetch the detail.
     */
    private String orderNo;
    private OrderDetailPasswordAdapter passwordAdapter;
    /**
     * Holds the expand state of the list as the arrow last set it. It starts collapsed and is
     * flipped on each arrow tap.
     */
    private boolean expanded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trade_record_order_detail);
        // Must follow setContentView, because binding looks the ids up in the layout that was just
        // inflated.
        ButterKnife.bind(this);

        initNaviBar();
        orderNo = getIntent().getStringExtra("orderNo");

        // Without an order number no request is made, and the screen goes straight to the error
        // state.
        if (StringUtils.isEmptyText(orderNo)) {
            mStatusLayoutHelper.showError();
        } else {
            mStatusLayoutHelper.showLoading();
            loadOrderDetail();
        }
    }

    private void initNaviBar() {
        mNaviBarHelper.init();
        mNaviBarHelper.setTitle(getResString(R.string.text_trade_record_order_detail));
        mNaviBarHelper.setLeftImage(R.drawable.icon_shop_back);
    }


    /**
     * 获取订单详情
     */
    public void loadOrderDetail() {
        // The request body has two parts: the current account's aid, and a "data" JSON object that
        // carries the order number.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);

        JSONObject paramJs = new JSONObject();
        try {
            paramJs.put("orderNo", orderNo);
            paramsMap.put("data", paramJs);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // onParseData builds the ShopVO from the raw response, and onSuccess and onFailure then
        // decide which state the screen shows.
        HttpProxy.newBuilder(this).setUrl("kldTradingRecordService/API/getOrderByNo").setParams(paramsMap).setParser(new OkJsonParser<ShopVO<OrderRecordDetailVO>>() {
            @Override
            public void onSuccess(ShopVO<OrderRecordDetailVO> body, int httpCode) {
                LogUtils.debug("onSuccess===订单记录详情==", "onParseData===================" + body + ":" + Thread.currentThread().getId());
                // data is null when the code is not 200 or when the response had no "data" object.
                // Both cases end in the error state instead of a partly filled screen.
                if (body.getCode() == 200 && body.getData() != null) {
                    showOrderDetail(body.getData());
                } else {
                    mStatusLayoutHelper.showError();
                }
            }

            @Override
            public void onFailure(String errorStr, int httpCode) {
                LogUtils.debug("onFailure===订单记录详情==", "onParseData===================" + errorStr + ":" + Thread.currentThread().getId());
                mStatusLayoutHelper.showError();
            }

            @Override
            public ShopVO<OrderRecordDetailVO> onParseData(String jsonStr) {
                LogUtils.debug("onParseData===订单记录详情==", "onParseData===================" + jsonStr + ":" + Thread.currentThread().getId());
                ShopVO<OrderRecordDetailVO> shopVO = new ShopVO<>();
                // An empty response returns a fresh ShopVO with no code or data set, so onSuccess
                // falls through to showError.
                if (!StringUtils.isEmptyText(jsonStr)) {
                    shopVO.parse(jsonStr);
                    if (shopVO.getCode() == 200) {
                        JSONObject dataJosnObject = null;
                        try {
                            // optJSONObject returns null when "data" is missing or is not an
                            // object. In that case setData is skipped.
                            dataJosnObject = new JSONObject(jsonStr).optJSONObject("data");
                            if (dataJosnObject != null) {
                                Gson gson = new Gson();
                                // Gson maps the fields of the "data" object by name onto
                                // OrderRecordDetailVO.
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
     * 显示订单详情
     *
     * @param orderRecordDetailVO 订单详情
     */
    private void showOrderDetail(OrderRecordDetailVO orderRecordDetailVO) {
        // 订单编号
        String orderNo = orderRecordDetailVO.getOrderNo();
        // This orderNo is a local variable taken from the response and hides the field. Hiding the
        // row depends only on the server value.
        if (!StringUtils.isEmptyText(orderNo)) {
            mCellLayoutOrderNo.setCenterText(orderNo);
        } else {
            mCellLayoutOrderNo.setVisibility(View.GONE);
        }

        // 订单创建时间
        String createTime = orderRecordDetailVO.getCreateTime();
        if (!StringUtils.isEmptyText(createTime)) {
            mCellLayoutCreateOrderDate.setCenterText(createTime);
        } else {
            mCellLayoutCreateOrderDate.setVisibility(View.GONE);
        }

        // 产品价格
        BigDecimal sellPrice = orderRecordDetailVO.getSellPrice();
        // Amount rows follow the same rule: a zero amount hides the row instead of showing a
        // formatted zero.
        if (!BigDecimalUtils.isZero(sellPrice)) {
            mCellLayoutProductPrice.setCenterText(getResources().getString(R.string.text_money, sellPrice));
        } else {
            mCellLayoutProductPrice.setVisibility(View.GONE);
        }

        // 抵扣价
        BigDecimal cashDeduction = orderRecordDetailVO.getCashCouponAmount();
        if (!BigDecimalUtils.isZero(cashDeduction)) {
            mMoenyCoupon.setCenterText(getResources().getString(R.string.text_cash_deduction, cashDeduction));
        } else {
            mMoenyCoupon.setVisibility(View.GONE);
        }

        //购买数量
        int count = orderRecordDetailVO.getCount();
        if (count > 0) {
            mCellLayoutCount.setCenterText(count + "");
        } else {
            mCellLayoutCount.setVisibility(View.GONE);
        }

        //消费合计
        BigDecimal totalAmount = orderRecordDetailVO.getTotalAmount();
        // The consumption total and the payment amount (below) are always shown, with no zero
        // check.
        mCellLayoutConsumptionTotal.setCenterText(getResources().getString(R.string.text_money, totalAmount));

        //会员折扣
        BigDecimal discount = orderRecordDetailVO.getDiscountAmount();
        if (!BigDecimalUtils.isZero(discount)) {
            // The discount, coupon, balance and points amounts use the text_money_negative format,
            // while prices and totals use text_money.
            mCellLayoutMemberDiscount.setCenterText(getResources().getString(R.string.text_money_negative, discount));
        } else {
            mCellLayoutMemberDiscount.setVisibility(View.GONE);
        }

        //优惠券抵扣
        BigDecimal couponAmount = orderRecordDetailVO.getCouponAmount();
        if (!BigDecimalUtils.isZero(couponAmount)) {
            mCellLayoutCoupon.setCenterText(getResources().getString(R.string.text_money_negative, couponAmount));
        } else {
            mCellLayoutCoupon.setVisibility(View.GONE);
        }

        //会员余额
        BigDecimal balanceAmount = orderRecordDetailVO.getBlanceAmount();
        if (!BigDecimalUtils.isZero(balanceAmount)) {
            mCellLayoutMemberBalance.setCenterText(getResources().getString(R.string.text_money_negative, balanceAmount));
        } else {
            mCellLayoutMemberBalance.setVisibility(View.GONE);
        }

        //会员积分
        BigDecimal pointsAmount = orderRecordDetailVO.getPointsAmount();
        if (!BigDecimalUtils.isZero(pointsAmount)) {
            mCellLayoutMemberPoints.setCenterText(getResources().getString(R.string.text_money_negative, pointsAmount));
        } else {
            mCellLayoutMemberPoints.setVisibility(View.GONE);
        }

        //支付金额
        BigDecimal realAmount = orderRecordDetailVO.getRealAmount();
        mCellLayoutPaymentAmount.setCenterText(getResources().getString(R.string.text_money, realAmount));

        //支付单号
        String tradeNo = orderRecordDetailVO.getTradeNo();
        if (!StringUtils.isEmptyText(tradeNo)) {
            mCellLayoutPaymentNumbers.setCenterText(tradeNo);
        } else {
            mCellLayoutPaymentNumbers.setVisibility(View.GONE);
        }

        String otherInfo = orderRecordDetailVO.getOtherInfo();
        // otherInfo is expected to be a JSON array of objects that each have "key" and "value".
        if (StringUtils.isEmptyText(otherInfo)) {
            mLLCustom.setVisibility(View.GONE);
        } else {
            //自定义其它信息解析
            try {
                JSONArray jsonArray = new JSONArray(otherInfo);
                // Clears rows left in the container before adding new ones, so calling this method
                // again does not duplicate rows.
                mLLCustom.removeAllViews();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = new JSONObject(jsonArray.get(i).toString());
                    String key = object.optString("key");
                    String value = object.optString("value");
                    // Inflates one item_30dp row per entry but adds it only when value is
                    // non-empty. For example,
                    // [{"key":"Table","value":"5"},{"key":"Note","value":""}] adds one row, "Table
                    // | 5".
                    View view = View.inflate(this, R.layout.item_30dp, null);
                    TextView textViewLeft = (TextView) view.findViewById(R.id.tv_text_left);
                    TextView textViewRight = (TextView) view.findViewById(R.id.tv_text_right);
                    textViewLeft.setText(key);
                    textViewRight.setText(value);
                    if (!StringUtils.isEmptyText(value)) {
                        mLLCustom.addView(view);
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
        // The divider is hidden only when otherInfo was empty. If parsing produced no rows, the
        // container stays visible and the divider still shows.
        if (mLLCustom.getVisibility() == View.GONE) {
            line.setVisibility(View.GONE);
        }

        //支付方式
        String payMent = orderRecordDetailVO.getPayment();
        if (!StringUtils.isEmptyText(payMent)) {
            mCellLayoutPaymentMode.setCenterText(payMent);
        } else {
            mCellLayoutPaymentMode.setVisibility(View.GONE);
        }


        String buyerName = orderRecordDetailVO.getBuyerName();
        //判断是否是会员
        if (!StringUtils.isEmptyText(orderRecordDetailVO.getMemberCardNo())) {
            if (!StringUtils.isEmptyText(buyerName)) {
                mCellLayoutMemberName.setCenterText(buyerName);
            } else {
                mCellLayoutMemberName.setVisibility(View.GONE);
            }
        } else {
            mCellLayoutMemberName.setLeftText(getResString(R.string.text_customer_name));
            mCellLayoutMemberName.setCenterText(StringUtils.isEmptyText(buyerName) ? getResString(R.string.text_no_nickname) : buyerName);
        }

        String phone = orderRecordDetailVO.getPhone();
        if (!StringUtils.isEmptyText(phone)) {
            mCellLayoutMemberPhone.setCenterText(phone);
        } else {
            mCellLayoutMemberPhone.setVisibility(View.GONE);
        }

        String goodsName = orderRecordDetailVO.getGoodsName();
        if (!StringUtils.isEmptyText(goodsName)) {
            // Appends the count to the goods name, so goods "Tea" with count 2 reads "Tea x2".
            // This happens even when count is 0 and the count row is hidden.
            mTextViewStoreName.setText(goodsName + " x" + orderRecordDetailVO.getCount());
        } else {
            mTextViewStoreName.setVisibility(View.GONE);
        }

        // The adapter receives the whole detail object. Its verification callback is routed to
        // queryVerificationInfo with the status entry that was tapped.
        passwordAdapter = new OrderDetailPasswordAdapter(orderRecordDetailVO, this);
        mPwCustomListView.setAdapter(passwordAdapter);

        passwordAdapter.setOnShowVerificationInfoListener(new OrderDetailPasswordAdapter.OnShowVerificationInfoListener() {
            @Override
            public void onShowVerificationInfo(OrderDetailStatusVO orderDetailStatusVO) {
                queryVerificationInfo(orderDetailStatusVO);
            }
        });
        // The arrow appears only when the adapter reports that it can expand, so the click handler
        // only runs in that case.
        mArrowImageView.setVisibility(passwordAdapter.canExpand() ? View.VISIBLE : View.GONE);
        mArrowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rotation reads expanded before it is flipped. On the first tap the arrow
                // turns 180 degrees about its centre and the list expands. The next tap uses 360,
                // which returns the arrow upright, and the list collapses.
                Matrix matrix = new Matrix(mArrowImageView.getImageMatrix());
                passwordAdapter.setExpanded(!expanded);
                matrix.setRotate(expanded ? 360 : 180, mArrowImageView
                        .getWidth() / 2, mArrowImageView.getHeight() / 2);
                mArrowImageView.setImageMatrix(matrix);
                expanded = !expanded;
            }
        });

        // The content is shown only after every row and the adapter are set up.
        mStatusLayoutHelper.showContent();
    }

    /**
     * 查询验证详情
     */
    public void queryVerificationInfo(final OrderDetailStatusVO orderDetailStatusVO) {
        // The progress state covers the request. Both onSuccess and onFailure switch back to
        // showContent.
        mStatusLayoutHelper.showProgress();
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);

        JSONObject paramJs = new JSONObject();
        try {
            // Verification records are looked up by the snNo of the tapped status entry.
            paramJs.put("snNo", orderDetailStatusVO.getSnNo());
            paramsMap.put("data", paramJs);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpProxy.newBuilder(this).setUrl("kldTradingRecordService/API/queryMemberCouponLog").setParams(paramsMap).setParser(new OkJsonParser<ShopVO<List<VerificationInfoVO>>>() {
            @Override
            public void onSuccess(ShopVO<List<VerificationInfoVO>> body, int httpCode) {
                mStatusLayoutHelper.showContent();
                LogUtils.debug("onSuccess===记次型产品核销时间==", "onParseData===================" + body.getData() + ":" + Thread.currentThread().getId());
                // The dialog opens only for code 200 with a non-empty list. Any other result
                // returns to the content with no message.
                if (body.getCode() == 200 && !ListUtils.isEmpty(body.getData())) {
                    List<VerificationInfoVO> verificationInfoList = body.getData();
                    IDialog<Boolean, List<VerificationInfoVO>> dialog = new OrderDetailVerificationInfoDialog();
                    dialog.show(TROrderDetailActivity.this, true, verificationInfoList);
                }
            }

            @Override
            public void onFailure(String errorStr, int httpCode) {
                LogUtils.debug("onFailure===记次型产品核销时间==", "onParseData===================" + errorStr + ":" + Thread.currentThread().getId());
                mStatusLayoutHelper.showContent();
            }

            @Override
            public ShopVO<List<VerificationInfoVO>> onParseData(String jsonStr) {
                LogUtils.debug("onParseData===记次型产品核销时间==", "onParseData===================" + jsonStr + ":" + Thread.currentThread().getId());
                ShopVO<List<VerificationInfoVO>> shopVO = new ShopVO<>();
                if (!StringUtils.isEmptyText(jsonStr)) {
                    shopVO.parse(jsonStr);
                    if (shopVO.getCode() == 200) {
                        JSONObject dataJosnObject = null;
                        try {
                            // Expects the records under data.items. Each item gives verifyTime and
                            // storeName, and every record gets the same hideSnNo from the tapped
                            // entry.
                            dataJosnObject = new JSONObject(jsonStr).optJSONObject("data");
                            if (dataJosnObject != null) {
                                JSONArray itemJa = dataJosnObject.optJSONArray("items");
                                // An absent or empty items array leaves data unset, so no dialog
                                // opens.
                                if (itemJa != null && itemJa.length() > 0) {
                                    List<VerificationInfoVO> verificationInfoVOList = new ArrayList<>();
                                    for (int i = 0; i < itemJa.length(); i++) {
                                        // getJSONObject throws when an element is not an object.
                                        // Because setData runs after the loop, one bad item leaves
                                        // the whole list unset.
                                        JSONObject jo = itemJa.getJSONObject(i);
                                        VerificationInfoVO verificationInfoVO = new VerificationInfoVO(jo.optString("verifyTime"),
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
}
