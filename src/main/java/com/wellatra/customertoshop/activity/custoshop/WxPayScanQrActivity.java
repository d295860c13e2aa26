/*
 * Runs a barcode scan on top of CaptureActivity to take a customer's WeChat or Alipay payment code
 * and charge it for the amount in the PayVO from the launching intent. On each scan the code is
 * stored in the PayVO, serialized with the account id and optional openId, and posted to the
 * unionPay endpoint. When the reply arrives, a payment whose title is the member-consumption text
 * finishes with a result code; any other payment opens the pay result screen. The waitingForResult
 * flag links the response callback to onWindowFocusChanged, which restarts the camera preview when
 * this window gets focus back.
 */
package com.wellatra.customertoshop.activity.custoshop;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.widget.Toast;

import com.galtevik.zxing.CaptureActivity;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.ProgressBarAndToastHelper;
import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.RequestUtils;
import com.wellatra.base.utils.WeiPosUtils;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.customertoshop.utils.IntentUtils;
import com.wellatra.customertoshop.vo.PayVO;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WxPayScanQrActivity extends CaptureActivity {

    private PayVO payVO;
    private boolean waitingForResult;
    private ProgressBarAndToastHelper progressHelper;
    private boolean isWxPay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so these fields already hold their values while the base
        // class's creation runs.
        useWxLayout = true;
        payVO = (PayVO) getIntent().getSerializableExtra("payVO");
        // Defaults to true when the extra is absent; it picks the tip text and is passed to
        // PayVO.toJson.
        isWxPay = getIntent().getBooleanExtra("isWxPay", true);
        super.onCreate(savedInstanceState);

        progressHelper = new ProgressBarAndToastHelper(this);
        // centerTextView is only touched after super.onCreate; with no PayVO the title is left
        // unchanged.
        if (payVO != null) {
            centerTextView.setText(payVO.title);
        }
    }

    @Override
    public void onScanned(String code) {
        LogUtils.logInfo("result", "code===================" + code + "====params=====");
        // Without a PayVO, a current account or a JSON body, the scanned code is not sent and no
        // progress or message is shown.
        if (payVO != null) {
            // Stored before PayVO.toJson so the code is part of the posted data; accountName is
            // set the same way a few lines below.
            payVO.authcode = code;
            HashMap<String, Object> params = new HashMap<String, Object>();
            UserInfoVO userInfoVO = MCSApplication.getInstance().getUserInfo();
            if (userInfoVO.currentAccoutVO != null) {
                params.put("aid", userInfoVO.currentAccoutVO.aid);
                // openId is sent only when CommonUtils.isNullOrEmpty reports it non-empty.
                if (!CommonUtils.isNullOrEmpty(payVO.openId)) {
                    params.put("openId", payVO.openId);
                }
                payVO.accountName = userInfoVO.currentAccoutVO.name;
                final JSONObject jsonObject = PayVO.toJson(payVO, isWxPay);
                if (jsonObject != null) {
                    params.put("data", jsonObject);
                    progressHelper.showProgressCancelable(false);
                    RequestUtils.postRequestWithOptions(this, "kldCheckstandService/API/unionPay", params, true, true, false,
                            new RequestUtils.OnRequestOverListener() {

                                @Override
                                public void onRequestOver(boolean isSuccess, String message) {
                                    progressHelper.hideProgress();
                                    // Marks that a response has arrived, so the next time this
                                    // window regains focus the preview is resumed.
                                    waitingForResult = true;
                                    String promptInfo = null;
                                    // If the reply is not valid JSON the exception is caught and
                                    // promptInfo stays null; it is used only in the success log.
                                    try {
                                        promptInfo = new JSONObject(message).optString("promptInfo");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    String responseData = null;
                                    try {
                                        // card data is only taken from the response on WeiPos terminals
                                        if(WeiPosUtils.isInitialized()){
                                            responseData = new JSONObject(message).optString("data");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // An exact match on the title sends 3000 to the caller on
                                    // success or 2000 on failure and closes this screen. Other
                                    // payments stay open and launch the result screen, passing
                                    // responseData, which is null unless WeiPos is initialized.
                                    if ("会员消费".equals(payVO.title)) {
                                        if (isSuccess) {
                                            Log.e("微信和支付宝收款提示信息===", String.valueOf(promptInfo));
                                            Toast.makeText(WxPayScanQrActivity.this,
                                                    "成功收款" + BigDecimalUtils.fromDoubleHalfUp(payVO.payMessageAmount) + "元", Toast.LENGTH_SHORT).show();
                                            setResult(3000);
                                            finish();
                                        } else {
                                            Toast.makeText(WxPayScanQrActivity.this, message, Toast.LENGTH_SHORT).show();
                                            setResult(2000);
                                            finish();
                                        }
                                    } else {
                                        if (isSuccess) {
                                            IntentUtils.openPayResult(WxPayScanQrActivity.this, true, "成功收款" + payVO.realAmount + "元",
                                                    payVO.title, payVO.memberCardNo, responseData);
                                        } else {
                                            IntentUtils.openPayResult(WxPayScanQrActivity.this, false, " 收款失败", message, payVO.memberCardNo,
                                                    responseData);
                                        }
                                    }

                                }
                            });
                }
            }
        }
    }

    @Override
    public String getTipText() {
        // WeChat text when isWxPay is true, Alipay text otherwise.
        return isWxPay ? "扫描客户微信付款码" : "扫描客户支付宝付款码";
    }

    @Override
    public String getInputCodeText() {
        return "应收金额";
    }

    @Override
    public SpannableString getWxTip() {
        if (payVO == null) {
            return null;
        }
        // For example, a realAmount of 12.5 gives "¥12.50". Index 0, the currency sign, is drawn
        // at size 14, and the digits at size 30, both converted by DisplayUtils.sp2px.
        DecimalFormat df = new DecimalFormat("0.00");
        SpannableString msp = new SpannableString("¥" + df.format(payVO.realAmount));
        msp.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(this, 14)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new AbsoluteSizeSpan(DisplayUtils.sp2px(this, 30)), 1, msp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag is cleared before resumePreview, so only the first focus gain after each
        // response restarts the preview.
        if (hasFocus && waitingForResult) {
            waitingForResult = false;
            resumePreview();
        }
    }
}
