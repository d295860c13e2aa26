/*
 * Shows the detail of one receivable (payment collection) record. onCreate reads an order number
 * from the launching intent, loadDetail posts it to the trading-record service, and the parsed
 * record goes to showDetail, which fills or hides each cell row and the large amount line. The
 * loaded record is kept in a field so the print panel can use it; that panel is inflated lazily on
 * the first tap of the print button. The panel converts the record to an OrderRecordDetailVO and
 * passes it to the POS print helper for a merchant or customer slip, and printing does nothing
 * until a load has succeeded.
 */
package com.wellatra.customertoshop.activity.custoshop;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.okHttp.parser.OkJsonParser;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.SpannableStringBuilderUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.utils.WeiPosHelper;
import com.wellatra.base.utils.WeiPosUtils;
import com.wellatra.base.vo.custoshop.OrderRecordDetailVO;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.vo.custoshop.ReceivablesRecordVO;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收款交易详情
 */
public class TRReceivablesDetailActivity extends BaseActivity {

    /**
     * Bottom bar holding the print button; initViews hides it unless the POS helper reports it is
     * initialized.
     */
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;

    @BindView(R.id.textview_title_top)
    TextView mTextViewTitle;

    @BindView(R.id.celllayout_receivable_amount)
    CellLayout mCellLayoutReceivableAmount;

    @BindView(R.id.celllayout_receivables_member_discount)
    CellLayout mCellLayoutMemberDiscount;

    @BindView(R.id.celllayout_receivables_use_discount)
    CellLayout mCellLayoutUseDiscount;

    @BindView(R.id.celllayout_receivables_discount_sn)
    CellLayout mCellLayoutDiscountSn;

    @BindView(R.id.celllayout_receivables_deduction_balance)
    CellLayout mCellLayoutDeductionBalance;

    @BindView(R.id.celllayout_receivables_consumption_point)
    CellLayout mCellLayoutConsumptionPoint;

    @BindView(R.id.celllayout_receivables_payment_mode)
    CellLayout mCellLayoutPaymentMode;

    @BindView(R.id.celllayout_receivables_identity)
    CellLayout mCellLayoutIdentity;

    @BindView(R.id.celllayout_receivables_follow_status)
    CellLayout mCellLayoutFollowStatus;

    @BindView(R.id.celllayout_receivables_cashier)
    CellLayout mCellLayoutCashier;

    @BindView(R.id.celllayout_receivables_store)
    CellLayout mCellLayoutStore;

    @BindView(R.id.celllayout_receivables_operator)
    CellLayout mCellLayoutOperator;

    @BindView(R.id.celllayout_receivables_dissipate)
    CellLayout mCellLayoutDissipate;

    @BindView(R.id.celllayout_receivables_buyers)
    CellLayout mCellLayoutReceBuyers;

    @BindView(R.id.textview_title_bottom)
    TextView mTextViewAmount;

    /**
     * Order number read from the intent extra "orderNo"; when it is empty no request is sent at
     * all.
     */
    private String orderNo;
    /**
     * Cancel button inside the inflated print panel; it is assigned once in print() and only used
     * to attach its listener.
     */
    private TextView cancelPrintView;
    /**
     * Root of the print panel; null until the first print() call inflates the ViewStub, and a
     * non-null value means the panel listeners are already attached.
     */
    private View printStubView;
    /**
     * Record last shown by showDetail; it stays null while loading or after a failed load, and
     * both print listeners check it before printing.
     */
    private ReceivablesRecordVO receivablesRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_record_receivables_detail);
        // Binding must happen before initViews, because initViews reads mLlBottom, which stays
        // null until ButterKnife assigns it.
        ButterKnife.bind(this);
        initViews();
        orderNo = getIntent().getStringExtra("orderNo");
        // With an empty order number the empty state is shown straight away and loadDetail is
        // never called.
        if (StringUtils.isEmpty(orderNo)) {
            mStatusLayoutHelper.showEmpty();
        } else {
            mStatusLayoutHelper.showLoading();
            loadDetail();
        }
    }

    private void initViews() {
        mNaviBarHelper.init();
        mNaviBarHelper.setTitle(getResString(R.string.text_trade_record_receivables_detail));
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mLlBottom.setVisibility(WeiPosUtils.isInitialized() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.textview_print)
    public void print() {
        // A ViewStub can be inflated only once, so the panel is built on the first tap and later
        // taps just reuse printStubView and change its visibility.
        if (printStubView == null) {
            ViewStub printVs = (ViewStub) findViewById(R.id.viewstub_print);
            printStubView = printVs.inflate();
            cancelPrintView = (TextView) printStubView.findViewById(R.id.textview_cancel_print);
            cancelPrintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only hides the panel, so the next print tap shows it again without
                    // inflating or re-attaching listeners.
                    printStubView.setVisibility(View.GONE);
                }
            });
            // The stub buttons are looked up on the activity after inflate(), since they are not
            // in the view hierarchy before that.
            findViewById(R.id.textview_print_merchant_stub)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (receivablesRecord != null) {
                                // Merchant slip: the record is converted because the print helper
                                // takes an OrderRecordDetailVO; the second argument is passed as
                                // an empty string.
                                WeiPosHelper.printOrderRecord(toOrderRecordDetail(receivablesRecord), "");
                            }
                        }
                    });
            findViewById(R.id.textview_print_customer_stub)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (receivablesRecord != null) {
                                WeiPosHelper.printOrderReceipt(toOrderRecordDetail(receivablesRecord));
                            }
                        }
                    });
        }
        // Reopens the panel whether it was just inflated or previously cancelled; an already
        // visible panel is left unchanged.
        if (printStubView.getVisibility() == View.GONE) {
            printStubView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 收款交易记录详情
     */
    public void loadDetail() {
        // Request parameters: "aid" carries the current account id and "data" a JSON object whose
        // only key is orderNo.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        JSONObject paramJs = new JSONObject();
        try {
            paramJs.put("orderNo", orderNo);
            paramsMap.put("data", paramJs);
        } catch (JSONException e) {
            // If the put fails, "data" is never added, and the request still goes out carrying
            // only "aid".
            e.printStackTrace();
        }
        HttpProxy.with(this)
                .url("kldTradingRecordService/API/getOrderByNo")
                .params(paramsMap)
                .parser(new OkJsonParser<ShopVO<ReceivablesRecordVO>>() {
                    @Override
                    public ShopVO<ReceivablesRecordVO> parse(String s) {
                        return parseBody(s);
                    }

                    @Override
                    public void onSuccess(ShopVO<ReceivablesRecordVO> response, int requestCode) {
                        LogUtils.logInfo("onSuccess===收款记录详情==", "onParseData===================" + response + ":" + Thread.currentThread().getId());
                        // Both checks are needed because parseBody leaves data null for an empty
                        // body, a code other than 200, a missing "data" object or malformed JSON;
                        // each of those cases ends in the empty state.
                        if (response.getCode() == 200 && response.getData() != null) {
                            showDetail(response.getData());
                        } else {
                            mStatusLayoutHelper.showEmpty();
                        }
                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                        LogUtils.logInfo("onFailure===收款记录详情==", "onParseData===================" + error + ":" + Thread.currentThread().getId());
                        mStatusLayoutHelper.showEmpty();
                    }

                    // Builds the response in two passes. shopVO.parse reads the envelope from the
                    // raw body. Then, only for code 200, the "data" object is re-serialized and
                    // mapped by Gson onto ReceivablesRecordVO. An empty body returns a new ShopVO
                    // with no data, and a JSONException is only printed, leaving data unset.
                    public ShopVO<ReceivablesRecordVO> parseBody(String body) {
                        LogUtils.logInfo("onParseData===收款记录详情==", "onParseData===================" + body + ":" + Thread.currentThread().getId());
                        ShopVO<ReceivablesRecordVO> shopVO = new ShopVO<>();
                        if (!StringUtils.isEmpty(body)) {
                            shopVO.parse(body);
                            if (shopVO.getCode() == 200) {
                                try {
                                    JSONObject dataJosnObject = new JSONObject(body).optJSONObject("data");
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
                }).execute();
    }

    private void showDetail(ReceivablesRecordVO receivablesRecordVO) {
        // Stored first so that the print listeners can convert this record once it is on screen.
        receivablesRecord = receivablesRecordVO;
        //=================收款详情
        BigDecimal totalAmount = receivablesRecordVO.getTotalAmount();
        // The optional rows all follow one rule: a zero amount, zero points or an empty string
        // hides the row instead of showing a blank value.
        if (!BigDecimalUtils.isZero(totalAmount)) {
            // The total is formatted through the text_money string resource, while the deduction
            // balance row below shows the plain BigDecimal toString.
            mCellLayoutReceivableAmount.setCenterText(getResources().getString(R.string.text_money, totalAmount));
        } else {
            mCellLayoutReceivableAmount.setVisibility(View.GONE);
        }
        String memberDiscount = receivablesRecordVO.getMemberDiscount();
        if (!StringUtils.isEmpty(memberDiscount)) {
            mCellLayoutMemberDiscount.setCenterText(memberDiscount);
        } else {
            mCellLayoutMemberDiscount.setVisibility(View.GONE);
        }
        String couponName = receivablesRecordVO.getCouponName();
        if (!StringUtils.isEmpty(couponName)) {
            mCellLayoutUseDiscount.setCenterText(couponName);
        } else {
            mCellLayoutUseDiscount.setVisibility(View.GONE);
        }
        String snNo = receivablesRecordVO.getSnNo();
        if (!StringUtils.isEmpty(snNo)) {
            mCellLayoutDiscountSn.setCenterText(snNo);
        } else {
            mCellLayoutDiscountSn.setVisibility(View.GONE);
        }
        BigDecimal balanceAmount = receivablesRecordVO.getBlanceAmount();
        if (!BigDecimalUtils.isZero(balanceAmount)) {
            mCellLayoutDeductionBalance.setCenterText(balanceAmount.toString());
        } else {
            mCellLayoutDeductionBalance.setVisibility(View.GONE);
        }
        int points = receivablesRecordVO.getPoints();
        // For example, 0 points hides the row, while 120 points shows the text "120".
        if (points == 0) {
            mCellLayoutConsumptionPoint.setVisibility(View.GONE);
        } else {
            mCellLayoutConsumptionPoint.setCenterText(points + "");
        }
        String payMent = receivablesRecordVO.getPayment();
        if (!StringUtils.isEmpty(payMent)) {
            mCellLayoutPaymentMode.setCenterText(payMent);
        } else {
            mCellLayoutPaymentMode.setVisibility(View.GONE);
        }

        String levelName = receivablesRecordVO.getLevelName();
        if (!StringUtils.isEmpty(levelName)) {
            mCellLayoutIdentity.setCenterText(levelName);
        } else {
            mCellLayoutIdentity.setVisibility(View.GONE);
        }
        String subscribeStr = receivablesRecordVO.getSubscribeStr();
        if (!StringUtils.isEmpty(subscribeStr)) {
            mCellLayoutFollowStatus.setCenterText(subscribeStr);
        } else {
            mCellLayoutFollowStatus.setVisibility(View.GONE);
        }
        String checkStandName = receivablesRecordVO.getCheckstandName();
        if (!StringUtils.isEmpty(checkStandName)) {
            mCellLayoutCashier.setCenterText(checkStandName);
        } else {
            mCellLayoutCashier.setVisibility(View.GONE);
        }
        String storeName = receivablesRecordVO.getStoreName();
        if (!StringUtils.isEmpty(storeName)) {
            mCellLayoutStore.setCenterText(storeName);
        } else {
            mCellLayoutStore.setVisibility(View.GONE);
        }
        String operateAccount = receivablesRecordVO.getOperateAccount();
        if (!StringUtils.isEmpty(operateAccount)) {
            mCellLayoutOperator.setCenterText(operateAccount);
        } else {
            mCellLayoutOperator.setVisibility(View.GONE);
        }

        String payTime = receivablesRecordVO.getPayTime();
        if (!StringUtils.isEmpty(payTime)) {
            mCellLayoutDissipate.setCenterText(payTime);
        } else {
            mCellLayoutDissipate.setVisibility(View.GONE);
        }
        String receivablesBuyers = receivablesRecordVO.getBuyerName();
        // The buyer row is never hidden; an empty buyer name falls back to the no-nickname text.
        mCellLayoutReceBuyers.setCenterText(StringUtils.isEmpty(receivablesBuyers) ? getResString(R.string.text_no_nickname) : receivablesBuyers);
        mTextViewTitle.setText(getResString(R.string.text_trade_record_receivables_detail_title));
        showRealAmount(receivablesRecordVO);
        // The content state is switched on only after every row and the amount line are set, so
        // the loading view covers partial filling.
        mStatusLayoutHelper.showContent();
    }

    private void showRealAmount(ReceivablesRecordVO receivablesRecordVO) {
        // The full text comes from text_money with the real amount. The substrings "¥" and the
        // amount are paired index by index with the two size dimensions and the two flags. For a
        // real amount of 25.00, "¥" gets font_size_fifteen and "25.00" gets font_size_level_twelve
        // within that text.
        String receivablesAmountInfo = getResources().getString(R.string.text_money, receivablesRecordVO.getRealAmount().toString());
        String[] updateStyleTextArray = new String[]{"¥", receivablesRecordVO.getRealAmount().toString()};
        int[] updateStyleTextSizeArray = new int[]{getResources().getDimensionPixelSize(R.dimen.font_size_fifteen),
                getResources().getDimensionPixelSize(R.dimen.font_size_level_twelve)};
        CharSequence sequence = SpannableStringBuilderUtils.createSpannables(receivablesAmountInfo, updateStyleTextArray, null, updateStyleTextSizeArray, new boolean[]{true, true});
        // A null span result clears the text rather than passing null to setText.
        mTextViewAmount.setText(sequence == null ? "" : sequence);
    }

    /**
     * 将收款记录转换成订单记录并返回
     */
    private OrderRecordDetailVO toOrderRecordDetail(ReceivablesRecordVO rrVo) {
        // Field-by-field copy onto a new OrderRecordDetailVO. Member discount, coupon name, serial
        // number, balance, points and follow status are not carried over, so they never reach the
        // printed slips.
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
