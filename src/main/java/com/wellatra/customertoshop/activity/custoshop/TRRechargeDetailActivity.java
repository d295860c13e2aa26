/*
 * Shows one recharge record fetched from the server and lets the user print it on devices where
 * the WeiPos helper is initialized. onCreate reads the record id and remark from the Intent, then
 * loadRechargeRecord sends the request. Its parser turns the JSON body into a ShopVO holding a
 * RechargeRecordDetailVO, and handleResponse passes that to showRechargeRecord, which fills the
 * cells, formats the amount and stores the record in rechargeRecord. The print panel buttons read
 * rechargeRecord through buildPrintData, so printing does nothing until a response has been shown.
 * mStatusLayoutHelper moves between the loading, error and content states along this path.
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
import com.hs.wellatra.R;
import com.okHttp.parser.OkJsonParser;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.SpannableStringBuilderUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.utils.WeiPosHelper;
import com.wellatra.base.utils.WeiPosUtils;
import com.wellatra.base.vo.custoshop.RechargeRecordDetailVONew;
import com.wellatra.base.vo.shop.ShopVO;
import com.wellatra.base.widget.CellLayout;
import com.wellatra.customertoshop.vo.custoshop.RechargeRecordDetailVO;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值记录详情
 */

public class TRRechargeDetailActivity extends BaseActivity {
    /**
     * Both views are inflated lazily by print() and stay null until the print button is first
     * tapped; the null check on printStubView keeps the ViewStub from being inflated twice.
     */
    private TextView cancelPrintView;
    private View printStubView;
    @BindView(com.wellatra.customertoshop.R.id.celllayout_recharge_member_cardno)
    CellLayout mCellLayoutMemberCardNO;
    @BindView(com.wellatra.customertoshop.R.id.celllayout_recharge_member_name)
    CellLayout mCellLayoutMemberName;
    @BindView(com.wellatra.customertoshop.R.id.celllayout_recharge_operator)
    CellLayout mCellLayoutOperator;
    @BindView(com.wellatra.customertoshop.R.id.celllayout_recharge_phone)
    CellLayout mCellLayoutPhone;
    @BindView(com.wellatra.customertoshop.R.id.celllayout_recharge_date)
    CellLayout mCellLayoutRechargeDate;
    @BindView(com.wellatra.customertoshop.R.id.celllayout_recharge_store)
    CellLayout mCellLayoutRechargeStore;

    /**
     * 备注由 Intent 传入
     */
    @BindView(com.wellatra.customertoshop.R.id.celllayout_recharge_remark)
    CellLayout mCellLayoutRemark;
    @BindView(com.wellatra.customertoshop.R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(com.wellatra.customertoshop.R.id.textview_title_bottom)
    TextView mTextViewAmount;
    @BindView(com.wellatra.customertoshop.R.id.textview_title_top)
    TextView mTextViewTitle;

    private String remark;
    /**
     * Set only by showRechargeRecord after a successful load; the print handlers check it for
     * null, so taps made before the response arrives do nothing.
     */
    private RechargeRecordDetailVO rechargeRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.wellatra.customertoshop.R.layout.activity_trade_record_recharge_detail);
        // Binding must come after setContentView so the annotated fields can be found, and before
        // setupViews, which reads mLlBottom.
        ButterKnife.bind(this);
        setupViews();
        // A missing extra defaults to 0, which is treated as no record and shows the error state
        // without any network call.
        long rechargeRecordId = getIntent().getLongExtra("rechargeRecordId", 0);
        remark = getIntent().getStringExtra("remark");
        if (rechargeRecordId == 0) {
            mStatusLayoutHelper.showError();
        } else {
            mStatusLayoutHelper.showLoading();
            loadRechargeRecord(rechargeRecordId);
        }
    }

    private void setupViews() {
        mNaviBarHelper.init();
        mNaviBarHelper.setTitle(getResString(com.wellatra.customertoshop.R.string.text_trade_record_recharge_detail));
        mNaviBarHelper.setLeftIcon(com.wellatra.customertoshop.R.drawable.icon_shop_back);
        // The print bar is visible only when the WeiPos helper reports it is initialized, so
        // print() cannot be reached on other devices.
        mLlBottom.setVisibility(WeiPosUtils.isInitialized() ? View.VISIBLE : View.GONE);
    }

    @OnClick(com.wellatra.customertoshop.R.id.textview_print)
    public void print() {
        // The first tap inflates the stub and wires its three buttons; later taps only make the
        // existing panel visible again.
        if (printStubView == null) {
            ViewStub printVs = (ViewStub) findViewById(com.wellatra.customertoshop.R.id.viewstub_print);
            printStubView = printVs.inflate();
            cancelPrintView = (TextView) printStubView.findViewById(com.wellatra.customertoshop.R.id.textview_cancel_print);
            cancelPrintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling hides the panel rather than removing it, so the next print tap
                    // reuses it through the visibility check below.
                    printStubView.setVisibility(View.GONE);
                }
            });

            findViewById(com.wellatra.customertoshop.R.id.textview_print_merchant_stub).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rechargeRecord != null) {
                        // The merchant copy goes through printRechargeRecord and the customer copy
                        // through printRechargeReceipt; both take the member name from the loaded
                        // record and pass empty strings for the other text arguments.
                        WeiPosHelper.printRechargeRecord(buildPrintData(), "", rechargeRecord.getName(),
                                "", "", "");
                    }
                }
            });

            findViewById(com.wellatra.customertoshop.R.id.textview_print_customer_stub).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rechargeRecord != null) {
                        WeiPosHelper.printRechargeReceipt(buildPrintData(), rechargeRecord.getName(), "", "", "");
                    }
                }
            });
        }

        if (printStubView.getVisibility() == View.GONE) {
            printStubView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the current user's account id as "aId" and the record id as "id" to the recharge log
     * endpoint; each outcome ends either in showRechargeRecord or in the error state.
     */
    public void loadRechargeRecord(long rechargeRecordId) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        paramsMap.put("id", rechargeRecordId);
        HttpProxy.newBuilder(this)
                .url("kldTradingRecordService/API/getRechargeLog")
                .params(paramsMap)
                .parser(new OkJsonParser<ShopVO<RechargeRecordDetailVO>>() {
                    @Override
                    public void handleResponse(ShopVO<RechargeRecordDetailVO> response, int requestCode) {
                        LogUtils.logInfo("onSuccess===充值记录详情==", "onParseData===================" + response + ":" + Thread.currentThread().getId());
                        // Both a 200 code and a non-null data object are required; a 200 whose
                        // "data" was missing or could not be parsed leaves data unset and falls
                        // into the error branch.
                        if (response.getCode() == 200 && response.getData() != null) {
                            showRechargeRecord(response.getData());
                        } else {
                            mStatusLayoutHelper.showError();
                        }
                    }

                    @Override
                    public void handleException(String error, int requestCode) {
                        LogUtils.logInfo("onFailure===充值记录详情==", "onParseData===================" + error + ":" + Thread.currentThread().getId());
                        mStatusLayoutHelper.showError();
                    }

                    @Override
                    public ShopVO<RechargeRecordDetailVO> parseResponse(String responseBody) {
                        LogUtils.logInfo("onParseData===充值记录详情==", "onParseData===================" + responseBody + ":" + Thread.currentThread().getId());
                        // An empty body skips all parsing and returns this new ShopVO as it is.
                        ShopVO<RechargeRecordDetailVO> shopVO = new ShopVO<RechargeRecordDetailVO>();
                        if (!StringUtils.isEmpty(responseBody)) {
                            // parse reads the response envelope, whose code decides whether the
                            // "data" object is then deserialised separately with Gson into
                            // RechargeRecordDetailVO.
                            shopVO.parse(responseBody);
                            if (shopVO.getCode() == 200) {
                                try {
                                    JSONObject dataJosnObject = new JSONObject(responseBody).optJSONObject("data");
                                    if (dataJosnObject != null) {
                                        Gson gson = new Gson();
                                        shopVO.setData(gson.fromJson(dataJosnObject.toString(), RechargeRecordDetailVO.class));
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
     * 展示充值记录
     */
    private void showRechargeRecord(RechargeRecordDetailVO rechargeRecordDetailVO) {
        // Stored before the views are filled so the print handlers can build print data from it
        // once the content is shown.
        this.rechargeRecord = rechargeRecordDetailVO;
        bindCellText(mCellLayoutMemberName, rechargeRecordDetailVO.getName());
        bindCellText(mCellLayoutMemberCardNO, rechargeRecordDetailVO.getMemberCardNo());
        bindCellText(mCellLayoutPhone, rechargeRecordDetailVO.getPhone());
        bindCellText(mCellLayoutRechargeStore, rechargeRecordDetailVO.getStoreName());
        bindCellText(mCellLayoutOperator, rechargeRecordDetailVO.getOperator());
        // The remark comes from the Intent rather than the record, so its row is hidden when the
        // caller passed none.
        bindCellText(mCellLayoutRemark, remark);
        bindCellText(mCellLayoutRechargeDate, rechargeRecordDetailVO.getTime());

        mTextViewTitle.setText(getResString(com.wellatra.customertoshop.R.string.text_trade_record_recharge_detail_title));
        showAmount(rechargeRecordDetailVO);
        mStatusLayoutHelper.showContent();
    }

    /**
     * 将字符串分别到对应的控件,当字符串为空时，隐藏控件
     */
    private void bindCellText(CellLayout cellLayout, final String content) {
        // Cells are only ever hidden here; a null or empty value hides the whole row instead of
        // showing a blank one.
        if (StringUtils.isEmpty(content)) {
            cellLayout.setVisibility(View.GONE);
        } else {
            cellLayout.setCenterText(content);
        }
    }

    private void showAmount(RechargeRecordDetailVO rechargeRecordDetailVO) {
        // The formatted string is passed with two pieces to restyle, the "¥" sign and the amount
        // text, each paired by index with a pixel size and a true flag; for an amount whose
        // toString is "88.00" the pieces are "¥" and "88.00".
        String rechargeAmountInfo = getResources().getString(com.wellatra.customertoshop.R.string.text_money, rechargeRecordDetailVO.getAmount().toString());
        String[] updateStyleTextArray = new String[]{"¥", rechargeRecordDetailVO.getAmount().toString()};
        int[] updateStyleTextSizeArray = new int[]{getResources().getDimensionPixelSize(com.wellatra.customertoshop.R.dimen.font_size_fifteen),
                getResources().getDimensionPixelSize(com.wellatra.customertoshop.R.dimen.font_size_level_twelve)};
        CharSequence sequence = SpannableStringBuilderUtils.createSpannables(rechargeAmountInfo, updateStyleTextArray, null, updateStyleTextSizeArray,
                new boolean[]{true, true});
        // A null result from createSpannables leaves the view empty instead of passing null to
        // setText.
        mTextViewAmount.setText(sequence == null ? "" : sequence);
    }

    /**
     * Copies the shown record into the print VO; it is called only from the print handlers after
     * they check rechargeRecord for null.
     */
    private RechargeRecordDetailVONew buildPrintData() {
        RechargeRecordDetailVONew rrDetailNewVo = new RechargeRecordDetailVONew();
        String storeName = rechargeRecord.getStoreName();
        // An empty store name is replaced by the unassociated store string, so the printout never
        // has a blank store line.
        if (StringUtils.isEmpty(storeName)) {
            storeName = getResString(com.wellatra.customertoshop.R.string.text_un_associated_store);
        }
        rrDetailNewVo.storeName = storeName;
        rrDetailNewVo.amount = rechargeRecord.getAmount().doubleValue();
        rrDetailNewVo.time = rechargeRecord.getTime();
        // Missing member card info gives an empty card URL rather than null.
        rrDetailNewVo.cardUrl = rechargeRecord.getKldMemberCardUrlInfo() == null ? "" : rechargeRecord.getKldMemberCardUrlInfo().getCardUrl();
        rrDetailNewVo.operator = rechargeRecord.getOperator();
        return rrDetailNewVo;
    }
}
