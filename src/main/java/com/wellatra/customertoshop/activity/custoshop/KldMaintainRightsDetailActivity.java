/*
 * Shows one refund (rights-protection) request, loaded by the number passed in the "rrNo" extra,
 * and lets the merchant agree to or refuse it. onCreate binds the views before starting the load,
 * and the load callback stores the response in refundDetail and calls refreshUI to fill the
 * status, amounts, coupon rows and history rows. Agreeing asks for confirmation, posts a
 * confirmation and reloads the detail; refusing opens another screen for a result, and a RESULT_OK
 * reply also reloads. The click handlers read refundDetail, so they depend on a load having
 * finished.
 */
package com.wellatra.customertoshop.activity.custoshop;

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

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.DateUtils;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.vo.custoshop.KldMaintainRightDtVo;
import com.wellatra.network.Callback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 维权详情
 */
public class KldMaintainRightsDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Read from the "rrNo" intent extra. When it is null, loadRefundDetail sends no request and
     * the screen keeps its initial state.
     */
    private String refundNo;
    private KldMaintainRightDtVo refundDetail;
    private TextView statusText,refundNoText,goodsNameText,orderNoText,cashText,
            integralText,balanceText,cashTicketText,reasonText;
    private LinearLayout operationMsgLayout,refundNoticeLayout,cashTicketLayout;
    private TextView refundNoticeText;
    private LinearLayout operationLayout;
    private Button refuseButton,agreeButton;
    private Drawable arrowUpDrawable,arrowDownDrawable;
    /**
     * Request code for the refuse screen. onActivityResult reloads the detail only when this code
     * comes back with RESULT_OK.
     */
    private final int REQUEST_CODE = 1000;
    /**
     * Whether the coupon list is expanded. It starts collapsed and only the coupon text click
     * flips it.
     */
    private boolean ticketExpanded = false;
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kldmaintain_rights_detail);
        this.refundNo = getIntent().getStringExtra("rrNo");
        // Views must be bound before the load starts, because the success callback calls
        // refreshUI, which writes to them.
        initUI();
        loadRefundDetail();

    }


    @Override
    protected void initUI() {
        //头部标题
        mNaviBarHelper.initNaviBar();
        mNaviBarHelper.setNaviLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setNaviTitle("维权详情");
        // Paired with showView at the end of refreshUI, which is reached only after a non-null
        // detail has arrived.
        hideView();
        arrowUpDrawable = context.getResources().getDrawable(R.drawable.icon_arrow_up);
        // Bounds are set here because the click handler attaches these drawables with
        // setCompoundDrawables, which uses each drawable's own bounds rather than its intrinsic
        // size.
        arrowUpDrawable.setBounds(0,0,arrowUpDrawable.getMinimumWidth(),arrowUpDrawable.getMinimumHeight());
        arrowDownDrawable = context.getResources().getDrawable(R.drawable.icon_arrow_down);
        arrowDownDrawable.setBounds(0,0,arrowDownDrawable.getMinimumWidth(),arrowDownDrawable.getMinimumHeight());
        cashTicketLayout = (LinearLayout) findViewById(R.id.ll_include_ticket);
        refundNoticeLayout = (LinearLayout) findViewById(R.id.ll_refundNotice_detail);
        statusText = (TextView) findViewById(R.id.tv_kld_mt_statu);
        refundNoText = (TextView) findViewById(R.id.tv_kld_mt_orderNo);
        goodsNameText = (TextView) findViewById(R.id.tv_kld_mt_orderType);
        orderNoText = (TextView) findViewById(R.id.tv_kld_mt_contactOrder);
        cashText = (TextView) findViewById(R.id.tv_kld_mt_cash);
        integralText = (TextView) findViewById(R.id.tv_kld_mt_integral);
        balanceText = (TextView) findViewById(R.id.tv_kld_mt_balance);
        cashTicketText = (TextView) findViewById(R.id.tv_kld_mt_cashTicket);
        operationMsgLayout = (LinearLayout) findViewById(R.id.ll_kld_mt_operationMsg);
        refundNoticeText = (TextView) findViewById(R.id.tv_kld_mt_refundNotice);
        reasonText = (TextView) findViewById(R.id.tv_kld_mt_refundReason);
        operationLayout = (LinearLayout) findViewById(R.id.ll_kld_mtd_operation);
        refuseButton = (Button) findViewById(R.id.btn_kld_mtd_refuseRefund);
        agreeButton = (Button) findViewById(R.id.btn_kld_mtd_agreeRefund);
        agreeButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        orderNoText.setOnClickListener(this);
        cashTicketText.setOnClickListener(this);
    }

    @Override
    protected void refreshUI() {
            // Does nothing until a detail has been loaded, and showView below runs only inside
            // this guard.
            if (refundDetail != null ) {
                // Only status 1 shows the agree/refuse bar and the refund notice; statuses 2 to 6
                // hide both. Any other value leaves the status text and both visibilities as they
                // were.
                switch (refundDetail.businessStatus){
                    case 1 : // 可操作
                        statusText.setText(refundDetail.statusDescription);
                        operationLayout.setVisibility(View.VISIBLE);
                        refundNoticeLayout.setVisibility(View.VISIBLE);
                        break;
                    case 2 :
                        statusText.setText(refundDetail.statusDescription);
                        operationLayout.setVisibility(View.GONE);
                        refundNoticeLayout.setVisibility(View.GONE);
                        break;
                    case 3 :
                        statusText.setText(refundDetail.statusDescription);
                        operationLayout.setVisibility(View.GONE);
                        refundNoticeLayout.setVisibility(View.GONE);
                        break;
                    case 4 :
                        statusText.setText(refundDetail.statusDescription);
                        operationLayout.setVisibility(View.GONE);
                        refundNoticeLayout.setVisibility(View.GONE);
                        break;
                    case 5 :
                        statusText.setText(refundDetail.statusDescription);
                        operationLayout.setVisibility(View.GONE);
                        refundNoticeLayout.setVisibility(View.GONE);
                        break;
                    case 6 :
                        statusText.setText(refundDetail.statusDescription);
                        operationLayout.setVisibility(View.GONE);
                        refundNoticeLayout.setVisibility(View.GONE);
                        break;
                }
                refundNoText.setText(refundDetail.rrNo);
                goodsNameText.setText(refundDetail.goodsName);
                this.orderNoText.setText(refundDetail.orderNo);
                // A zero amount gets a fixed "¥0.00" string and skips the money formatter. The
                // balance below follows the same rule, and points show a bare "0".
                if (refundDetail.realRefund == 0){
                    cashText.setText("¥0.00");
                }else{
                    cashText.setText("¥" + BigDecimalUtils.formatMoney(refundDetail.realRefund));
                }
                if (refundDetail.pointsRefund == 0){
                    integralText.setText("0");
                }else{
                    integralText.setText(refundDetail.pointsRefund + "");
                }
                if (refundDetail.blanceRefund == 0){
                    balanceText.setText("¥0.00");
                }else{
                    balanceText.setText("¥"+ BigDecimalUtils.formatMoney(refundDetail.blanceRefund));
                }
                // cashCouponInfo is a comma-separated list of coupon descriptions, one row per
                // entry. The rows are cleared first so a reload does not duplicate them.
                if (!StringUtils.isEmpty(refundDetail.cashCouponInfo)){
                    cashTicketLayout.removeAllViews();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.RIGHT;
                    if (refundDetail.cashCouponInfo.contains(",")){
                        // Example: "A,B,C" gives three entries, the label "3张现金券", and three
                        // right-aligned rows. String.split drops trailing empty strings, so "A,B,"
                        // yields two entries.
                        String ticket[] = refundDetail.cashCouponInfo.split(",");
                        cashTicketText.setText(ticket.length + "张现金券");
                        for (int i= 0 ; i < ticket.length;i++){
                            TextView tv = new TextView(context);
                            tv.setTextColor(Color.parseColor("#FF666666"));
                            tv.setTextSize(13);
                            tv.setText(ticket[i]);
                            // The first row shares params with no top margin; each later row gets
                            // its own params with a 10dp top margin to space it from the row
                            // above.
                            if (i == 0){
                                cashTicketLayout.addView(tv,params);
                            }else{
                                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                rowParams.gravity = Gravity.RIGHT;
                                rowParams.topMargin = DisplayUtils.dp2px(context,10);
                                cashTicketLayout.addView(tv,rowParams);
                            }
                        }

                    }else{
                        cashTicketText.setText("1张现金券");
                        TextView tv = new TextView(context);
                        tv.setTextColor(Color.parseColor("#FF666666"));
                        tv.setTextSize(13);
                        tv.setText(refundDetail.cashCouponInfo);
                        cashTicketLayout.addView(tv,params);
                    }
                } else{
                    // With no coupons the arrow is removed and the text reads "无". The click
                    // handler also ignores taps on this text while the info is empty.
                    cashTicketText.setCompoundDrawables(null, null, null, null);
                    cashTicketText.setText("无");
                }
                reasonText.setText(refundDetail.description);
                refundNoticeText.setText(refundDetail.warning);
                // A null or empty history list leaves operationMsgLayout untouched. Otherwise it
                // is rebuilt with one row per entry, reading formatted update time, three spaces,
                // user type, then operation text.
                if (refundDetail.refundHisOutLists != null && refundDetail.refundHisOutLists.size() != 0){
                    operationMsgLayout.removeAllViews();
                    for (int i = 0; i < refundDetail.refundHisOutLists.size() ; i++) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = DisplayUtils.dp2px(context,15);
                        params.topMargin = 0;
                        TextView tv = new TextView(context);
                        tv.setTextColor(Color.parseColor("#FF999999"));
                        tv.setTextSize(12);
                        String operation = refundDetail.refundHisOutLists.get(i).operationDesc;
                        String userType = refundDetail.refundHisOutLists.get(i).userTypeDesc;
                        tv.setText(DateUtils.timestampToDateTime(String.valueOf(refundDetail.refundHisOutLists.get(i).updateTime)) + "   "+ userType + operation);
                        operationMsgLayout.addView(tv,params);
                    }
                }
                showView();
            }

    }

    /**
     * Posts the account aid and a data object holding rrNo. It is called from onCreate, after a
     * successful confirmation, and from onActivityResult, and each run shows the progress bar
     * again.
     */
    private void loadRefundDetail() {
        if (refundNo!=null){
            showProgressBar();
            HashMap<String, Object> map = new HashMap<>();
           map.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
            try {
               JSONObject json = new JSONObject();
               json.put("rrNo", refundNo);
               map.put("data", json);
            }catch (JSONException e){
                e.printStackTrace();
            }
            HttpProxy.newBuilder(this).setUrl("/kldRefundService/API/queryRefundDetail")
                    .setParams(map)
                    .setCallback(new Callback<KldMaintainRightDtVo>() {
                       @Override
                       public void onSuccess(KldMaintainRightDtVo response, int requestCode) {
                           // The callback skips all UI work once the activity is finishing, so a
                           // late response does not touch views of a closing screen.
                           if (this != null && !isFinishing()) {
                               hideProgressBar();
                               refundDetail = response;
                               refreshUI();
                           }
                       }

                       @Override
                       public void onFailure(String error, int requestCode) {
                           if (this != null && !isFinishing()) {
                               hideProgressBar();
                               showToast(error);
                           }
                       }

                        // Only a body whose "code" is 200 produces a detail built from its "data"
                        // object. Any other code queues onFailure with the "promptInfo" text and
                        // returns null, and a malformed body also returns null.
                        @Override
                        public KldMaintainRightDtVo parseResponse(String responseTxt) {
                            try {
                                final JSONObject datas = new JSONObject(responseTxt);
                                if (datas.optInt("code") == 200) {
                                    return KldMaintainRightDtVo.buildFromJson(datas.optJSONObject("data"));
                                } else {
                                    {
                                        // onFailure hides the progress bar and shows a toast, so
                                        // it is posted to the UI thread rather than called
                                        // directly.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                onFailure(datas.optString("promptInfo"), 0);
                                            }
                                        });
                                    }
                                    return null;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                   })
                    .execute();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Refusing opens a separate screen with the refund number, a fixed tag and REQUEST_CODE.
        // The outcome comes back through onActivityResult.
        if (id == R.id.btn_kld_mtd_refuseRefund) {
                // 拒绝退款
                IntentUtils.openMaintainRightsAlter(KldMaintainRightsDetailActivity.this,
                        refundDetail.rrNo, "kld_refuseRefunding",REQUEST_CODE);
        } else if (id == R.id.btn_kld_mtd_agreeRefund) {
                // 同意退款
                DialogUtils.showNoticeWithSure(context,
                        "确认退款后，（" + refundDetail.realRefund + "元现金，" + refundDetail.pointsRefund +
                                "积分，" + refundDetail.blanceRefund + "会员卡余额）" +
                                "将会退到客户账户，请再次确认",
                        new DialogUtils.OnDialogSureClickListener() {
                            @Override
                            public void onSureClick() {
                                confirmRefund();
                            }
                        });
        } else if (id == R.id.tv_kld_mt_contactOrder) {//关联订单
                // Order type 1 opens an appointment detail and 2 an order detail, both with the
                // linked order number. Any other type does nothing.
                switch (refundDetail.orderType){
                    case 1:
                        com.wellatra.customertoshop.utils.IntentUtils.openTRAppointmentDetail(KldMaintainRightsDetailActivity.this,refundDetail.orderNo);
                        break;
                    case 2:
                        com.wellatra.customertoshop.utils.IntentUtils.openTROrderDetail(KldMaintainRightsDetailActivity.this,refundDetail.orderNo);
                        break;
                }
        } else if (id == R.id.tv_kld_mt_cashTicket) {//展开或收起现金券
            // Each tap flips between collapsed (list hidden, down arrow) and expanded (list shown,
            // up arrow).
            if (!StringUtils.isEmpty(refundDetail.cashCouponInfo)) {
                if (ticketExpanded) {
                    cashTicketLayout.setVisibility(View.GONE);
                    cashTicketText.setCompoundDrawables(null, null, arrowDownDrawable, null);
                    ticketExpanded = false;
                } else {
                    cashTicketLayout.setVisibility(View.VISIBLE);
                    cashTicketText.setCompoundDrawables(null, null, arrowUpDrawable, null);
                    ticketExpanded = true;
                }
            }
        }
    }

    /**
     * Sends the refund number taken from the intent, not from refundDetail, with status 1 to the
     * confirmation endpoint. The response body comes back unparsed as a string.
     */
    private void confirmRefund() {
        showProgressBar();
        HashMap<String, Object> map = new HashMap<>();
        map.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        JSONObject json = new JSONObject();
        try {
            json.put("rrNo",refundNo);
            json.put("status",1);
        }catch (JSONException e){
            e.printStackTrace();
        }
        map.put("data", json);
        HttpProxy.newBuilder(this)
                .setParams(map)
                .setUrl("/kldRefundService/API/confirmRefund")
                .setCallback(new Callback<String>() {
                    @Override
                    public void onSuccess(String vo, int requestCode) {
                        if (this != null && !isFinishing()) {
                            JSONObject datas = null;
                            try {
                                datas = new JSONObject(vo);
                                if (datas!= null){
                                    // On code 200 the progress bar stays up and a reload starts;
                                    // that reload's callbacks hide it. Any other code goes through
                                    // onFailure, which hides it and toasts the prompt text.
                                    if (datas.optInt("code") == 200) {
                                        loadRefundDetail();
                                    } else {
                                        {
                                            onFailure(datas.optString("promptInfo"), 0);
                                        }
                                    }
                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                        if (this != null && !isFinishing()) {
                            hideProgressBar();
                            showToast(error);
                        }
                    }

                    @Override
                    public String parseResponse(String responseTxt) {
                        return responseTxt;
                    }
                }).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the refuse screen's request code with RESULT_OK triggers a reload; any other result
        // leaves the screen as it is.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK){
            // 重新加载数据
            loadRefundDetail();
        }
    }
}
