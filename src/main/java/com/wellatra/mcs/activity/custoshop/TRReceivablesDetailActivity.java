/*
 * Shows the detail of one receivables record, looked up by the order number passed in the
 * launching intent, and offers merchant or customer stub printing on WeiPos devices. onCreate
 * reads the order number and starts loadOrderDetail. That request's parser turns the JSON reply
 * into a ShopVO wrapping a ReceivablesRecordVO. handleResponse passes a successful record to
 * bindRecord, which fills or hides each cell and keeps the record. The print panel later reads
 * that stored record, converts it with toOrderRecordDetail and hands it to WeiPosHelper.
 * mStatusLayoutHelper moves from loading to content or error to match each outcome.
 */
package com.wellatra.mcs.activity.custoshop;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.okHttp.parser.OkJsonParser;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.utils.BigDecimalUtils;
import com.wellatra.mcs.utils.LogUtils;
import com.wellatra.mcs.utils.SpannableStringBuilderUtils;
import com.wellatra.mcs.utils.StringUtils;
import com.wellatra.mcs.utils.WeiPosHelper;
import com.wellatra.mcs.utils.WeiPosUtils;
import com.wellatra.mcs.vo.custoshop.OrderRecordDetailVO;
import com.wellatra.mcs.vo.custoshop.ReceivablesRecordVO;
import com.wellatra.mcs.vo.shop.ShopVO;
import com.wellatra.mcs.widget.CellLayout;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收款记录详情界面
 */
public class TRReceivablesDetailActivity extends BaseActivity {

    /**
     * Bound by the view binder during ButterKnife.bind in onCreate. They are only usable after
     * that call.
     */
    @Bind(R.id.celllayout_receivable_amount)
    CellLayout mCellLayoutReceivableAmount;
    @Bind(R.id.celllayout_receivables_member_discount)
    CellLayout mCellLayoutMemberDiscount;
    @Bind(R.id.celllayout_receivables_use_discount)
    CellLayout mCellLayoutUseDiscount;
    @Bind(R.id.celllayout_receivables_discount_sn)
    CellLayout mCellLayoutDiscountSn;
    @Bind(R.id.celllayout_receivables_deduction_balance)
    CellLayout mCellLayoutDeductionBalance;
    @Bind(R.id.celllayout_receivables_consumption_point)
    CellLayout mCellLayoutConsumptionPoint;
    @Bind(R.id.celllayout_receivables_payment_mode)
    CellLayout mCellLayoutPaymentMode;
    @Bind(R.id.celllayout_receivables_identity)
    CellLayout mCellLayoutIdentity;
    @Bind(R.id.celllayout_receivables_follow_status)
    CellLayout mCellLayoutFollowStatus;
    @Bind(R.id.celllayout_receivables_cashier)
    CellLayout mCellLayoutCashier;
    @Bind(R.id.celllayout_receivables_store)
    CellLayout mCellLayoutStore;
    @Bind(R.id.celllayout_receivables_operator)
    CellLayout mCellLayoutOperator;
    @Bind(R.id.celllayout_receivables_dissipate)
    CellLayout mCellLayoutDissipate;
    @Bind(R.id.celllayout_receivables_buyers)
    CellLayout mCellLayoutReceBuyers;
    @Bind(R.id.textview_title_top)
    TextView mTextViewTitle;
    @Bind(R.id.textview_title_bottom)
    TextView mTextViewAmount;
    @Bind(R.id.ll_bottom)
    LinearLayout mLlBottom;

    /**
     * Taken from the "orderNo" intent extra. It is the only key sent to the server.
     */
    private String orderNo;
    /**
     * Stays null until the first print() call inflates the stub. A non-null value means the panel
     * and its listeners already exist.
     */
    private View printStubView;
    private TextView cancelPrintText;
    /**
     * Stays null until a load succeeds. The two stub-print buttons check it and do nothing while
     * it is null, so tapping print before the data arrives prints nothing.
     */
    private ReceivablesRecordVO receivablesRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_record_receivables_detail);
        // Must follow setContentView: the binder looks the ids up in the inflated layout and
        // throws if they are not there yet.
        ButterKnife.bind(this);

        initNaviBar();
        orderNo = getIntent().getStringExtra("orderNo");
        // An empty or missing order number skips the network call and goes straight to the error
        // state.
        if(StringUtils.isEmptyText(orderNo)){
            mStatusLayoutHelper.showError();
        } else {
            mStatusLayoutHelper.showLoading();
            loadOrderDetail();
        }

    }

    /**
     * initNaviBar 初始化top bar
     */
    private void initNaviBar() {
        mNaviBarHelper.init();
        mNaviBarHelper.setTitle(getResString(R.string.text_trade_record_receivables_detail));
        mNaviBarHelper.setLeftButtonIcon(R.drawable.icon_shop_back);
        // The print bar is shown only on WeiPos hardware. Other devices never see the print
        // button, so print() is reachable only there.
        mLlBottom.setVisibility(WeiPosUtils.isWeiPosDevice() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.textview_print)
    public void print() {
        // A ViewStub can be inflated only once, because inflating removes it from its parent. This
        // null check keeps later calls from inflating again and avoids stacking duplicate
        // listeners.
        if (null == printStubView) {
            ViewStub printVs = (ViewStub) findViewById(R.id.viewstub_print);
            printStubView = printVs.inflate();
            cancelPrintText = (TextView) printStubView.findViewById(R.id.textview_cancel_print);

            cancelPrintText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    printStubView.setVisibility(View.GONE);
                }
            });

            findViewById(R.id.textview_print_merchant_stub).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != receivablesRecord) {
                        WeiPosHelper.printMerchantStub(toOrderRecordDetail(receivablesRecord), "");
                    }
                }
            });

            findViewById(R.id.textview_print_customer_stub).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != receivablesRecord) {
                        WeiPosHelper.printCustomerStub(toOrderRecordDetail(receivablesRecord));
                    }
                }
            });
        }

        // Later taps simply reshow the panel that the cancel button hid.
        if (printStubView.getVisibility() == View.GONE) {
            printStubView.setVisibility(View.VISIBLE);
        }

    }

    public void loadOrderDetail() {

        HashMap<String, Object> paramsMap = new HashMap<>();
        // The request carries the current account's aid plus a "data" JSON object holding the
        // order number. For example, it looks like {aid, data: {"orderNo": "..."}}.
        paramsMap.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        JSONObject paramJs = new JSONObject();
        try {
            paramJs.put("orderNo", orderNo);
            paramsMap.put("data", paramJs);
        }catch (JSONException e){
            e.printStackTrace();
        }

        HttpProxy.newBuilder(this)
                .url("kldTradingRecordService/API/getOrderByNo")
                .params(paramsMap)
                .parser(new OkJsonParser<ShopVO<ReceivablesRecordVO>>() {
                    @Override
                    public ShopVO<ReceivablesRecordVO> parseResponse(String responseBody) {
                        LogUtils.debug("onParseData===收款记录详情==", "onParseData===================" + responseBody + ":" + Thread.currentThread().getId());
                        ShopVO<ReceivablesRecordVO> shopVO = new ShopVO<>();
                        // An empty body returns a bare ShopVO with no data set. handleResponse
                        // then sees a null record and shows the error state.
                        if (!StringUtils.isEmptyText(responseBody)) {
                            shopVO.parse(responseBody);
                            // The record is read only for code 200. In that case the "data" object
                            // is re-extracted from the raw body and mapped by Gson, so a missing
                            // "data" key leaves the data null.
                            if (shopVO.getCode() == 200) {
                                try {
                                    JSONObject dataJosnObject = new JSONObject(responseBody).optJSONObject("data");
                                    if (dataJosnObject != null) {
                                        Gson gson = new Gson();
                                        shopVO.setData(gson.fromJson(dataJosnObject.toString(), ReceivablesRecordVO.class));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return shopVO;
                    }

                    @Override
                    public void handleResponse(ShopVO<ReceivablesRecordVO> response, int requestType) {
                        LogUtils.debug("onSuccess===收款记录详情==", "onParseData===================" + response + ":" + Thread.currentThread().getId());
                        // Both a 200 code and a non-null record are needed. A 200 reply without
                        // "data" still ends in the error state, not an empty screen.
                        if (response.getCode() == 200 && response.getData() != null) {
                            bindRecord(response.getData());
                        } else {
                            mStatusLayoutHelper.showError();
                        }
                    }

                    @Override
                    public void handleFailure(String message, int requestType) {
                        LogUtils.debug("onFailure===收款记录详情==", "onParseData===================" + message + ":" + Thread.currentThread().getId());
                        mStatusLayoutHelper.showError();
                    }
                }).request();
    }

    private void bindRecord(ReceivablesRecordVO receivablesRecordVO) {
        //储存当前对象供打印使用
        receivablesRecord = receivablesRecordVO;

        BigDecimal totalAmount = receivablesRecordVO.getTotalAmount();
        // Each optional cell below follows the same rule: a zero amount, zero points or empty text
        // hides the row, and anything else is written into its centre text. The cells are only
        // ever hidden here, never made visible again. For example, a totalAmount of 0 hides the
        // receivable amount row, while 25.00 becomes the text_money string formatted with 25.00.
        if (!BigDecimalUtils.isZero(totalAmount)) {
            mCellLayoutReceivableAmount.setCenterText(getResources().getString(R.string.text_money, totalAmount));
        } else {
            mCellLayoutReceivableAmount.setVisibility(View.GONE);
        }

        String memberDiscount = receivablesRecordVO.getMemberDiscount();
        if (!StringUtils.isEmptyText(memberDiscount)) {
            mCellLayoutMemberDiscount.setCenterText(memberDiscount);
        } else {
            mCellLayoutMemberDiscount.setVisibility(View.GONE);
        }
        String couponName = receivablesRecordVO.getCouponName();
        if (!StringUtils.isEmptyText(couponName)) {
            mCellLayoutUseDiscount.setCenterText(couponName);
        } else {
            mCellLayoutUseDiscount.setVisibility(View.GONE);
        }
        String snNo = receivablesRecordVO.getSnNo();
        if (!StringUtils.isEmptyText(snNo)) {
            mCellLayoutDiscountSn.setCenterText(snNo);
        } else {
            mCellLayoutDiscountSn.setVisibility(View.GONE);
        }

        BigDecimal balanceAmount = receivablesRecordVO.getBlanceAmount();
        if (!BigDecimalUtils.isZero(balanceAmount)) {
            // Unlike the total, this uses BigDecimal.toString with no money format. A value of
            // 12.50 shows as "12.50", and a very small value may come out in exponent form.
            mCellLayoutDeductionBalance.setCenterText(balanceAmount.toString());
        } else {
            mCellLayoutDeductionBalance.setVisibility(View.GONE);
        }

        int points = receivablesRecordVO.getPoints();
        if (points == 0) {
            mCellLayoutConsumptionPoint.setVisibility(View.GONE);
        } else {
            // Prefixing an empty string turns the int into text. For example, 30 points shows as
            // "30".
            mCellLayoutConsumptionPoint.setCenterText("" +points);
        }
        String payMent = receivablesRecordVO.getPayment();
        if (!StringUtils.isEmptyText(payMent)) {
            mCellLayoutPaymentMode.setCenterText(payMent);
        } else {
            mCellLayoutPaymentMode.setVisibility(View.GONE);
        }
        String levelName = receivablesRecordVO.getLevelName();
        if (!StringUtils.isEmptyText(levelName)) {
            mCellLayoutIdentity.setCenterText(levelName);
        } else {
            mCellLayoutIdentity.setVisibility(View.GONE);
        }
        String subscribeStr = receivablesRecordVO.getSubscribeStr();
        if (!StringUtils.isEmptyText(subscribeStr)) {
            mCellLayoutFollowStatus.setCenterText(subscribeStr);
        } else {
            mCellLayoutFollowStatus.setVisibility(View.GONE);
        }
        String checkStandName = receivablesRecordVO.getCheckstandName();
        if (!StringUtils.isEmptyText(checkStandName)) {
            mCellLayoutCashier.setCenterText(checkStandName);
        } else {
            mCellLayoutCashier.setVisibility(View.GONE);
        }
        String storeName = receivablesRecordVO.getStoreName();
        if (!StringUtils.isEmptyText(storeName)) {
            mCellLayoutStore.setCenterText(storeName);
        } else {
            mCellLayoutStore.setVisibility(View.GONE);
        }
        String operateAccount = receivablesRecordVO.getOperateAccount();
        if (!StringUtils.isEmptyText(operateAccount)) {
            mCellLayoutOperator.setCenterText(operateAccount);
        } else {
            mCellLayoutOperator.setVisibility(View.GONE);
        }
        String payTime = receivablesRecordVO.getPayTime();
        if (!StringUtils.isEmptyText(payTime)) {
            mCellLayoutDissipate.setCenterText(payTime);
        } else {
            mCellLayoutDissipate.setVisibility(View.GONE);
        }
        String receivablesBuyers = receivablesRecordVO.getBuyerName();
        // The buyer row is never hidden. An empty name shows the text_no_nickname string instead.
        mCellLayoutReceBuyers.setCenterText(StringUtils.isEmptyText(receivablesBuyers) ? getResString(R.string.text_no_nickname) : receivablesBuyers);

        mTextViewTitle.setText(getResString(R.string.text_trade_record_receivables_detail_title));

        showRealAmount(receivablesRecordVO);

        // The content is revealed only after every cell and both title texts are set, so the
        // loading view covers the partly filled screen.
        mStatusLayoutHelper.showContent();
    }

    private void showRealAmount(ReceivablesRecordVO receivablesRecordVO) {
        // The amount string is inserted into the text_money template. The spans below then locate
        // "¥" and that same amount string within the result, so both parts must appear in the
        // formatted text for the styling to apply.
        String receivablesAmountInfo = getResources().getString(R.string.text_money, receivablesRecordVO.getRealAmount().toString());
        String[] updateStyleTextArray = new String[]{"¥", receivablesRecordVO.getRealAmount().toString()};
        int[] updateStyleTextSizeArray = new int[]{getResources().getDimensionPixelSize(R.dimen.font_size_fifteen), getResources().getDimensionPixelSize(R.dimen.font_size_level_twelve)};
        // Sizes pair up with the search strings by index: "¥" gets font_size_fifteen and the
        // amount gets font_size_level_twelve. The colour array is null. A null result falls back
        // to empty text.
        CharSequence sequence = SpannableStringBuilderUtils.buildSpannableTexts(receivablesAmountInfo, updateStyleTextArray, null, updateStyleTextSizeArray, new boolean[]{true, true});
        mTextViewAmount.setText(sequence == null ? "" : sequence);
    }

    /**
     * Copies the 14 fields the printer needs into the OrderRecordDetailVO type that WeiPosHelper
     * accepts. The member discount, coupon name, serial number, balance deduction, points and
     * follow status are not copied, so they do not appear on printed stubs.
     */
    private OrderRecordDetailVO toOrderRecordDetail(ReceivablesRecordVO rrVo) {
        OrderRecordDetailVO orVo = new OrderRecordDetailVO();
        orVo.setCheckstandName(rrVo.getCheckstandName());
        orVo.setStoreName(rrVo.getStoreName());
        orVo.setTotalAmount(rrVo.getTotalAmount());
        orVo.setMemberConsume(rrVo.isMemberConsume());
        orVo.setDiscount(rrVo.getDiscount());
        orVo.setDiscountAmount(rrVo.getDiscountAmount());
        orVo.setRealAmount(rrVo.getRealAmount());
        orVo.setPayment(rrVo.getPayment());
        orVo.setTradeNo(rrVo.getTradeNo());
        orVo.setPayTime(rrVo.getPayTime());
        orVo.setBuyerName(rrVo.getBuyerName());
        orVo.setLevelName(rrVo.getLevelName());
        orVo.setKldMemberCardUrlInfo(rrVo.getKldMemberCardUrlInfo());
        orVo.setOperateAccount(rrVo.getOperateAccount());

        return orVo;
    }
}
