/*
 * Shows the financial details of one order, named by the orderNo extra of the starting intent.
 * onCreate binds the views and then requests the details for the signed-in account. parseDetail
 * copies the response's data fields into the activity's own fields and returns whether they were
 * set. refreshUI draws from those fields and hides each row whose value is empty. The amount row
 * is always shown, so refreshUI must run only after a successful parse has set cashAmount; here it
 * is called only when that result is true.
 */
package com.wellatra.multipleshop.financialdetail.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.multipleshop.R;
import com.wellatra.network.Callback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FinacialDetailActivity extends BaseActivity {
    /**
     * Order number taken from the intent and sent in the request. It is kept apart from orderNo,
     * which holds the value the server returns.
     */
    private String intentOrderNo;
    private TextView amountView;
    private TextView tradeTypeView;
    private TextView payerView;
    private TextView payTypeView;
    private TextView operatorView;
    private TextView payTimeView;
    private TextView orderNoView;
    private TextView payNoView;
    private TextView shopOrderNoView;
    private LinearLayout tradeTypeLayout;
    private LinearLayout payerLayout;
    private LinearLayout payTypeLayout;
    private LinearLayout operatorLayout;
    private LinearLayout payTimeLayout;
    private LinearLayout orderNoLayout;
    private LinearLayout payNoLayout;
    private LinearLayout shopOrderNoLayout;
    private String dataSourceDesc;
    private String payerName;
    private String paymentName;
    private String operator;
    private String payTime;
    private String orderNo;
    private String payNo;
    private String transcationId;
    /**
     * Null until a successful parse sets it, which is why refreshUI runs only after one.
     */
    private Double cashAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_finacial_detail);
        // Read before loadFinancialDetail so the request carries it; a missing extra sends a null
        // orderNo.
        intentOrderNo = getIntent().getStringExtra("orderNo");
        initUI();
        // Must follow initUI, since the response handler calls refreshUI, which writes to the
        // views bound there.
        loadFinancialDetail();
    }

    @Override
    protected void initUI() {
        mNaviBarHelper.init();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitle("财务详情");
        amountView = (TextView) findViewById(R.id.tv_finacialAmount);
        tradeTypeView = (TextView) findViewById(R.id.tv_trade_type);
        payerView = (TextView) findViewById(R.id.tv_payer);
        payTypeView = (TextView) findViewById(R.id.tv_payType);
        operatorView = (TextView) findViewById(R.id.tv_operationer);
        payTimeView = (TextView) findViewById(R.id.tv_payTime);
        orderNoView = (TextView) findViewById(R.id.tv_orderNo);
        payNoView = (TextView) findViewById(R.id.tv_payNo);
        shopOrderNoView = (TextView) findViewById(R.id.tv_shopOrderNo);
        
        tradeTypeLayout = (LinearLayout) findViewById(R.id.ll_tradeType);
        payerLayout = (LinearLayout) findViewById(R.id.ll_payer);
        payTypeLayout = (LinearLayout) findViewById(R.id.ll_payType);
        operatorLayout = (LinearLayout) findViewById(R.id.ll_operater);
        payTimeLayout = (LinearLayout) findViewById(R.id.ll_payTime);
        orderNoLayout = (LinearLayout) findViewById(R.id.ll_orderNo);
        payNoLayout = (LinearLayout) findViewById(R.id.ll_payNo);
        shopOrderNoLayout = (LinearLayout) findViewById(R.id.ll_shopOrderNo);
    }

    @Override
    protected void refreshUI() {
        // Unlike the other rows, the amount row has no empty check and is always shown with the ¥
        // prefix.
        amountView.setText("¥"+BigDecimalUtils.fromDoubleHalfUp(cashAmount));
        
        // Each row below follows the same rule: an empty value hides the whole row, otherwise the
        // row is shown and filled. A later refresh can therefore show a row that was hidden
        // before.
        if(StringUtils.isEmpty(dataSourceDesc)){
            tradeTypeLayout.setVisibility(View.GONE);
        }else{
            tradeTypeLayout.setVisibility(View.VISIBLE);
            tradeTypeView.setText(dataSourceDesc);
        }
          
        if(StringUtils.isEmpty(payerName)){
            payerLayout.setVisibility(View.GONE);
        }else{
            payerLayout.setVisibility(View.VISIBLE);
            payerView.setText(payerName);
        }
        
        if(StringUtils.isEmpty(paymentName)){
            payTypeLayout.setVisibility(View.GONE);
        }else{
            payTypeLayout.setVisibility(View.VISIBLE);
            payTypeView.setText(paymentName);
        }
        
        if(StringUtils.isEmpty(operator)){
            operatorLayout.setVisibility(View.GONE);
        }else{
            operatorLayout.setVisibility(View.VISIBLE);
            operatorView.setText(operator);
        }
        
        if(StringUtils.isEmpty(payTime)){
            payTimeLayout.setVisibility(View.GONE);
        }else{
            payTimeLayout.setVisibility(View.VISIBLE);
            payTimeView.setText(payTime);
        }
        
        if(StringUtils.isEmpty(orderNo)){
            orderNoLayout.setVisibility(View.GONE);
        }else{
            orderNoLayout.setVisibility(View.VISIBLE);
            orderNoView.setText(orderNo);
        }
        
        if(StringUtils.isEmpty(payNo)){
            payNoLayout.setVisibility(View.GONE);
        }else{
            payNoLayout.setVisibility(View.VISIBLE);
            payNoView.setText(payNo);
        }
        
        // transcationId fills the row held by the shopOrderNo views.
        if(StringUtils.isEmpty(transcationId)){
            shopOrderNoLayout.setVisibility(View.GONE);
        }else{
            shopOrderNoLayout.setVisibility(View.VISIBLE);
            shopOrderNoView.setText(transcationId);
        }
    }

    private void loadFinancialDetail() {
        showProgressBar();
        HashMap<String, Object> map = new HashMap<>();
        // Assumes a signed-in user, since the account id comes from the application-wide user
        // info.
        map.put("aId", MCSApplication.getInstance().getUserInfo().msAccountInfo.aId);
        map.put("orderNo", intentOrderNo);

        HttpProxy.newBuilder(this)
                .path("multiShopService/finance/API/getFinancialDetailsByOrderNo")
                .params(map)
                .callback(new Callback() {
                    @Override
                    public Object parseResponse(String s) {
                        return parseDetail(s);
                    }

                    @Override
                    public void onSuccess(Object o, int requestCode) {
                        // The cast relies on parseResponse returning the Boolean from parseDetail.
                        handleResponse((Boolean) o,requestCode);
                    }

                    private void handleResponse(Boolean success, int requestCode) {
                        // The progress bar is hidden before the finishing check, so it is cleared
                        // whatever the result.
                        hideProgressBar();
                        if (this != null && !isFinishing()) {
                            if (success) {
                                refreshUI();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                        hideProgressBar();
                        if (this != null && !isFinishing()) {
                            showToast(error);
                        }
                    }
                    
                    // Returns true only for a 200 code whose data fields have been copied into the
                    // activity fields. A non-200 code posts onFailure with the server's promptInfo
                    // to the UI thread and returns false. Null text or invalid JSON returns false
                    // without any message.
                    private Boolean parseDetail(String responseTxt) {
                        if (responseTxt != null) {
                            try {
                                final JSONObject object = new JSONObject(responseTxt);
                                if (object.optInt("code") == 200) {
                                    JSONObject info = object.optJSONObject("data");
                                    // These fields are written here, during parsing, and read
                                    // later by refreshUI. optString gives an empty string for a
                                    // missing key, which hides that row.
                                    cashAmount = info.optDouble("cashAmount");
                                    dataSourceDesc = info.optString("dataSourceDesc");
                                    payerName = info.optString("nickName");
                                    paymentName = info.optString("paymentName");
                                    // The keys are read exactly as the response spells them, such
                                    // as opreater for the operator and tradeNo for the pay number.
                                    operator = info.optString("opreater");
                                    payTime = info.optString("transactionTime");
                                    orderNo = info.optString("orderNo");
                                    payNo = info.optString("tradeNo");
                                    transcationId = info.optString("transcationId");
                                    return true;
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Calls the same onFailure as a transport error, so
                                            // the user sees promptInfo as a toast. requestCode 0
                                            // is passed because none is known here.
                                            onFailure(object.optString("promptInfo"),0);
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return false;
                    }
                })
                .execute();
    }
}
