/*
 * Shows the details of one rights-protection case, identified by the "rrNo" intent extra, and lets
 * the user agree to or refuse the refund. onCreate binds the views in initUI and then calls
 * loadDetail. loadDetail posts the account aid and rrNo to queryRefundDetail, stores the parsed
 * KldMaintainRightDtVo in refundDetail, and calls refreshUI to fill in the status, amounts, coupon
 * rows and operation history. Agreeing asks for confirmation, then confirmRefund posts status 1
 * and reloads on code 200. Refusing opens MaintainRightsAlterActivity and reloads when it returns
 * RESULT_OK.
 */
package com.wellatra.mcs.activity.custoshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.MaintainRightsAlterActivity;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.utils.BigDecimalUtils;
import com.wellatra.mcs.utils.DateUtils;
import com.wellatra.mcs.utils.DialogUtils;
import com.wellatra.mcs.utils.IntentUtils;
import com.wellatra.mcs.utils.StringUtils;
import com.wellatra.mcs.vo.custoshop.KldMaintainRightDtVo;
import com.wellatra.network.Callback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员维权详情页面
 */
public class KldMaintainRightsDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The case number sent in both requests. If the intent carries no "rrNo", loadDetail does
     * nothing.
     */
    private String rrNo;//维权单号
    /**
     * The last successfully parsed detail. A null response leaves it unchanged, so refreshUI
     * redraws the previous data.
     */
    private KldMaintainRightDtVo refundDetail;

    private TextView statusView;//维权单状态
    private TextView refundNoView;//维权单号
    private TextView goodsNameView;//订单类型
    private TextView orderNoView;//会员订单号
    private TextView cashView;//退款现金
    private TextView integralView;//退款积分
    private TextView balanceView;//退款余额
    private TextView cashTicketView;//现金券
    private TextView reasonView;//退款原因
    /**
     * Holds one TextView per history entry; refreshUI rebuilds it on each load.
     */
    private LinearLayout operationMsgLayout;
    private LinearLayout refundNoticeLayout;
    /**
     * Holds one row per cash coupon; tapping cashTicketView toggles its visibility.
     */
    private LinearLayout ticketLayout;
    private TextView noticeView;
    private LinearLayout operationLayout;
    private Button refuseButton;
    private Button agreeButton;
    /**
     * Both arrows get bounds in initUI because setCompoundDrawables draws a drawable at its
     * bounds.
     */
    private Drawable arrowUpDrawable;
    private Drawable arrowDownDrawable;
    /**
     * Request code for the refuse screen, matched in onActivityResult to decide whether to reload.
     */
    private final int alterRequestCode = 1000;

    /**
     * Whether the coupon rows are expanded; it starts false and is flipped by each tap on
     * cashTicketView.
     */
    private boolean ticketExpanded = false;

    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kldmaintain_rights_detail);
        rrNo = getIntent().getStringExtra("rrNo");
        // 初始化UI
        initUI();
        loadDetail();
    }

    private void loadDetail(){
        // Without rrNo no request is sent and the progress bar is never shown.
        if (rrNo != null) {
            showProgressBar();
            // The request body has "aid" from the current account and "data", a JSON object
            // holding rrNo.
            HashMap map = new HashMap<>();
            map.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
            try {
                JSONObject dataJson = new JSONObject();
                dataJson.put("rrNo",rrNo);
                map.put("data",dataJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpProxy.newBuilder(this)
                    .setUrl("kldRefundService/API/queryRefundDetail")
                    .setParams(map) //设置请求参数
                    .setCallback(new Callback<KldMaintainRightDtVo>() {
                        @Override
                        public KldMaintainRightDtVo parseResponse(String responseTxt) {
                            // Code 200 builds the detail from the "data" object. Any other code
                            // posts onFailure with "promptInfo" to the UI thread. In that case,
                            // and on unparsable text, the method returns null.
                            try {
                                JSONObject datas = new JSONObject(responseTxt);
                                if (datas.optInt("code") == 200) {
                                    return KldMaintainRightDtVo.buildFromJson(datas.optJSONObject("data"));
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onFailure(datas.optString("promptInfo"), 0);
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        public void onSuccess(KldMaintainRightDtVo response, int id) {
                            // Skips all view work once the activity is finishing, because the
                            // reply may arrive after the user has left.
                            if (this != null && !KldMaintainRightsDetailActivity.this.isFinishing()) {
                                hideProgressBar();
                                // A null result keeps the old refundDetail, but refreshUI still
                                // runs and redraws it.
                                if (response != null) {
                                    KldMaintainRightsDetailActivity.this.refundDetail = response;
                                }
                                // 刷新界面
                                refreshUI();
                            }
                        }

                        @Override
                        public void onFailure(String errorMessage, int id) {
                            if (this != null && !KldMaintainRightsDetailActivity.this.isFinishing()) {
                                hideProgressBar();
                                showToast(errorMessage);
                            }
                        }
                    })
                    .execute();
        }
    }
    /**
     * 初始化界面
     */
    @Override
    protected void initUI() {
        mNaviBarHelper.initNaviBar();
        mNaviBarHelper.setNaviLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setNaviTitle("维权详情");
        // Content stays hidden until refreshUI calls showView, which it does only when a detail is
        // present.
        hideView();

        // Bounds are set to the drawable's minimum size so the arrow is drawn when passed to
        // setCompoundDrawables.
        arrowUpDrawable = context.getResources().getDrawable(R.drawable.icon_arrow_up);
        arrowUpDrawable.setBounds(0, 0, arrowUpDrawable.getMinimumWidth(), arrowUpDrawable.getMinimumHeight());
        arrowDownDrawable = context.getResources().getDrawable(R.drawable.icon_arrow_down);
        arrowDownDrawable.setBounds(0, 0, arrowDownDrawable.getMinimumWidth(), arrowDownDrawable.getMinimumHeight());

        ticketLayout = (LinearLayout) findViewById(R.id.ll_include_ticket);
        refundNoticeLayout = (LinearLayout) findViewById(R.id.ll_refundNotice_detail);
        statusView = (TextView) findViewById(R.id.tv_kld_mt_statu);
        refundNoView = (TextView) findViewById(R.id.tv_kld_mt_orderNo);
        goodsNameView = (TextView) findViewById(R.id.tv_kld_mt_orderType);
        orderNoView = (TextView) findViewById(R.id.tv_kld_mt_contactOrder);
        cashView = (TextView) findViewById(R.id.tv_kld_mt_cash);
        integralView = (TextView) findViewById(R.id.tv_kld_mt_integral);
        balanceView = (TextView) findViewById(R.id.tv_kld_mt_balance);
        cashTicketView = (TextView) findViewById(R.id.tv_kld_mt_cashTicket);
        operationMsgLayout = (LinearLayout) findViewById(R.id.ll_kld_mt_operationMsg);
        noticeView = (TextView) findViewById(R.id.tv_kld_mt_refundNotice);
        reasonView = (TextView) findViewById(R.id.tv_kld_mt_refundReason);
        operationLayout = (LinearLayout) findViewById(R.id.ll_kld_mtd_operation);
        refuseButton = (Button) findViewById(R.id.btn_kld_mtd_refuseRefund);
        agreeButton = (Button) findViewById(R.id.btn_kld_mtd_agreeRefund);
        // 注册监听器
        agreeButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        orderNoView.setOnClickListener(this);
        cashTicketView.setOnClickListener(this);
    }

    /**
     * 刷新界面
     */
    @Override
    protected void refreshUI() {
        // With no detail loaded nothing is drawn, and the content stays hidden.
        if (refundDetail != null) {
            // 设置数据，更新界面
            switch (refundDetail.businessStatus) {
                case 1:
                    statusView.setText(refundDetail.statusDescription);
                    operationLayout.setVisibility(View.VISIBLE);
                    refundNoticeLayout.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    statusView.setText(refundDetail.statusDescription);
                    operationLayout.setVisibility(View.GONE);
                    refundNoticeLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    statusView.setText(refundDetail.statusDescription);
                    operationLayout.setVisibility(View.GONE);
                    refundNoticeLayout.setVisibility(View.GONE);
                    break;
                case 4:
                    statusView.setText(refundDetail.statusDescription);
                    operationLayout.setVisibility(View.GONE);
                    refundNoticeLayout.setVisibility(View.GONE);
                    break;
                case 5:
                    statusView.setText(refundDetail.statusDescription);
                    operationLayout.setVisibility(View.GONE);
                    refundNoticeLayout.setVisibility(View.GONE);
                    break;
                case 6:
                    statusView.setText(refundDetail.statusDescription);
                    operationLayout.setVisibility(View.GONE);
                    refundNoticeLayout.setVisibility(View.GONE);
                    break;
            }

            refundNoView.setText(refundDetail.rrNo);
            goodsNameView.setText(refundDetail.goodsName);
            orderNoView.setText(refundDetail.orderNo);
            // An amount of exactly 0.0 shows the literal "¥0.00"; any other value goes through
            // BigDecimalUtils.fromDouble.
            if (refundDetail.realRefund == 0.00) {
                cashView.setText("\u00A5" + "0.00");
            } else {
                cashView.setText("\u00A5" + BigDecimalUtils.fromDouble(refundDetail.realRefund));
            }
            // Both branches print the number, so zero prints as "0".
            if (refundDetail.pointsRefund == 0) {
                integralView.setText(0 + "");
            } else {
                integralView.setText(refundDetail.pointsRefund + "");
            }
            if (refundDetail.blanceRefund == 0.00) {
                balanceView.setText("\u00A5" + "0.00");
            } else {
                balanceView.setText("\u00A5" + BigDecimalUtils.fromDouble(refundDetail.blanceRefund));
            }

            // Coupon text is a comma-separated list that becomes one right-aligned row per coupon.
            if (!StringUtils.isEmptyText((CharSequence) refundDetail.cashCouponInfo)) {
                // The rows are cleared first so that reloading after a confirm or a refusal does
                // not add the same coupons twice.
                ticketLayout.removeAllViews();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.RIGHT;

                // 多张现金券以逗号分隔，逐条添加显示
                if (refundDetail.cashCouponInfo.contains(",")) {
                    // For example, "A,B,C" gives "3张现金券" and three rows, with each row after the
                    // first 10dp below the one above. Because split drops trailing empty strings,
                    // "A,B," counts as 2.
                    String[] strArray = refundDetail.cashCouponInfo.split(",");
                    cashTicketView.setText(strArray.length + "张现金券");
                    for (int i = 0; i < strArray.length; i++) {
                        TextView tv = new TextView(context);
                        tv.setTextColor(Color.parseColor("#FF666666"));
                        tv.setTextSize(13);
                        tv.setText(strArray[i]);
                        if(i==0){
                            ticketLayout.addView(tv, params);
                        }else{
                            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            itemParams.gravity = Gravity.RIGHT;
                            itemParams.topMargin = DisplayUtils.dip2px(context,10);
                            ticketLayout.addView(tv, itemParams);
                        }
                    }
                } else {
                    // Text without a comma counts as a single coupon and gets one row.
                    cashTicketView.setText("1张现金券");
                    TextView tv = new TextView(context);
                    tv.setTextColor(Color.parseColor("#FF666666"));
                    tv.setTextSize(13);
                    tv.setText(refundDetail.cashCouponInfo);
                    ticketLayout.addView(tv, params);
                }
            } else {
                // With no coupon text the arrow is removed and "无" is shown; onClick also ignores
                // taps in this case.
                cashTicketView.setCompoundDrawables(null, null, null, null);
                cashTicketView.setText("无");
            }
            reasonView.setText(refundDetail.description);
            noticeView.setText(refundDetail.warning);

          /*使用add,每次加载数据都需要先remove一遍，防止数据重复显示*/
            if (refundDetail.refundHisOutLists != null && refundDetail.refundHisOutLists.size() != 0) {
                operationMsgLayout.removeAllViews();
                for (int i = 0; i < refundDetail.refundHisOutLists.size(); i++) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
					/* 设置margin */
                    params.leftMargin = DisplayUtils.dip2px(context, 15);
                    params.topMargin = 0;
                    TextView tv = new TextView(context);
                    tv.setTextColor(Color.parseColor("#FF999999"));
                    tv.setTextSize(12);
                    String operation = refundDetail.refundHisOutLists.get(i).operationDesc;
                    String userType = refundDetail.refundHisOutLists.get(i).userTypeDesc;
                    // updateTime is turned into a string before DateUtils.formatDateTime formats
                    // it.
                    String dateTime = DateUtils.formatDateTime(String.valueOf(refundDetail.refundHisOutLists.get(i).updateTime));
                    tv.setText(dateTime + "   " + userType + operation);
                    operationMsgLayout.addView(tv, params);
                }
            }
            // Runs only when a detail exists, which is what reveals the content hidden in initUI.
            showView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_kld_mt_contactOrder:
                // Order type 1 opens the product order details and type 2 the reservation order
                // details; other values do nothing.
                switch (refundDetail.orderType) {
                    case 1:
                        IntentUtils.startProductOrderDetail(this, refundDetail.orderNo);
                        break;
                    case 2:
                        IntentUtils.startReservationOrderDetail(this, refundDetail.orderNo);
                        break;
                }
                break;
            case R.id.tv_kld_mt_cashTicket:
                if (!StringUtils.isEmptyText((CharSequence) refundDetail.cashCouponInfo)) {
                    // Each tap flips the coupon rows between gone and visible, and swaps the arrow
                    // so that it points up while they are shown.
                    if (ticketExpanded) {
                        ticketLayout.setVisibility(View.GONE);
                        cashTicketView.setCompoundDrawables(null, null, arrowDownDrawable, null);
                        ticketExpanded = false;
                    } else {
                        ticketLayout.setVisibility(View.VISIBLE);
                        cashTicketView.setCompoundDrawables(null, null, arrowUpDrawable, null);
                        ticketExpanded = true;
                    }
                }
                break;
            case R.id.btn_kld_mtd_refuseRefund:
                // Sends the case number and a refuse type to the refuse screen; its result comes
                // back through onActivityResult with alterRequestCode.
                Intent intent = new Intent(this, MaintainRightsAlterActivity.class);
                intent.putExtra("rrNo", refundDetail.rrNo);
                intent.putExtra("refuseType", "kld_refuseRefunding");
                startActivityForResult(intent, alterRequestCode);
                break;
            case R.id.btn_kld_mtd_agreeRefund:
                // The amounts are joined as raw numbers, so a cash refund of 12.5 appears as
                // "12.5" rather than "12.50". The refund is only sent when the user taps the
                // dialog's confirm button.
                DialogUtils.showConfirmDialog(context, "确认退款后，" + "（" + refundDetail.realRefund + "元现金，" + refundDetail.pointsRefund + "积分，" +
                        refundDetail.blanceRefund + "会员卡余额）" + "将会退到客户账户，请再次确认", new DialogUtils.OnDialogSureClickListener() {
                    @Override
                    public void onSureClick() {
                        confirmRefund();
                    }
                });
                break;
        }
    }

    /**
     * Sends status 1 for the rrNo field to confirm the refund, then relies on loadDetail to show
     * the new state.
     */
    private void confirmRefund() {
        showProgressBar();
        HashMap kldMap = new HashMap<>();
        kldMap.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        JSONObject json = new JSONObject();
        try {
            json.put("rrNo", rrNo);
            json.put("status", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        kldMap.put("data", json);
        HttpProxy.newBuilder(this)
                .setParams(kldMap)
                .setUrl("kldRefundService/API/confirmRefund")
                .setCallback(new Callback<String>() {
                    @Override
                    public String parseResponse(String responseTxt) {
                        // The raw text is returned unparsed; the code check happens in onSuccess.
                        return responseTxt;
                    }

                    @Override
                    public void onSuccess(String vo, int id) {
                        if (this != null && !KldMaintainRightsDetailActivity.this.isFinishing()) {
                            try {
                                JSONObject datas = new JSONObject(vo);
                                if (datas != null) {
                                    int code = datas.optInt("code");
                                    String message = datas.optString("promptInfo");
                                    // On code 200, loadDetail shows the progress bar again and
                                    // hides it when the fresh detail arrives. On any other code,
                                    // onFailure hides the bar and toasts "promptInfo".
                                    if (code == 200) {
                                        loadDetail();
                                    } else {
                                        onFailure(message, 0);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage, int id) {
                        if (this != null && !KldMaintainRightsDetailActivity.this.isFinishing()) {
                            hideProgressBar();
                            showToast(errorMessage);
                        }
                    }
                })
                .execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail is reloaded only when the refuse screen, started with alterRequestCode,
        // finishes with RESULT_OK.
        if (requestCode == alterRequestCode && resultCode == Activity.RESULT_OK) {
            loadDetail();
        }
    }
}
