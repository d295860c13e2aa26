/*
 * Scans a QR code and turns it into request parameters for queryVerificationOrderDetail. From the
 * reply it opens a coupon or order verification screen, or shows a dialog offering to scan again.
 * Scanned text holding "?", "&" and "=" is split into key/value pairs, and anything else is sent
 * whole as ZTCode. The isCouponList and isGoInputCode intent flags decide the dialog's cancel
 * label and where the added bottom text view leads.
 */
package com.wellatra.shopbusiness.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevik.zxing.CaptureActivity;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.model.MCallBack;
import com.wellatra.shopbusiness.model.ShopOrderModel;
import com.wellatra.shopbusiness.util.ShopIntentUtils;
import com.wellatra.shopbusiness.vo.OrderVerificationVO;

import java.util.HashMap;

public class CloseOrderScanQrActivity extends CaptureActivity implements MCallBack<OrderVerificationVO> {

    private ShopOrderModel orderModel;
    /**
     * Both come from intent extras. When either is true, the dialog's cancel button reads go_back
     * instead of manual close.
     */
    private boolean goInputCode;
    private boolean couponList;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Read before super.onCreate, unlike goInputCode, so it is already set if an override such
        // as inflateViewStub runs during the base class's own onCreate.
        couponList = getIntent().getBooleanExtra("isCouponList", false);
        super.onCreate(savedInstanceState);

        orderModel = new ShopOrderModel(CloseOrderScanQrActivity.this);
        goInputCode = getIntent().getBooleanExtra("isGoInputCode", false);
    }

    @Override
    public void onScanned(String result) {
        // Empty scans are ignored and no request is made.
        if (!StringUtils.isEmpty(result)) {
            HashMap<String, Object> paramMap = new HashMap<>();

            // aId is added only when user info and its current account both exist.
            if (MCSApplication.getInstance().getUserInfo() != null && MCSApplication.getInstance().getUserInfo().currentAccoutVO != null) {
                paramMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
            }
            if (UserInfoUtils.isAccountTypeOne()) {
                paramMap.put("ZTShopSetId", MCSApplication.getInstance().getUserInfo().cusId);
            }

            // Example: "abc?x=1&y=2" becomes {x=1, y=2}, while "abc?x=1" has no "&" and is sent
            // whole as ZTCode.
            if(!hasQueryParams(result)){
                paramMap.put("ZTCode", result);
            }else{
                String params = substringAfter(result, "?");
                LogUtils.logInfo("result", "code===================" + result + "====params=====" + params);

                // When nothing follows the first "?", no request is sent at all.
                if(StringUtils.isEmpty(params)){
                    return;
                }

                String[] paramArray = params.split("&");

                for(int i = 0; i < paramArray.length; i++){
                    String[] keyValueArray = paramArray[i].split("=");

                    // A pair with no "=" or with more than one, such as "k" or "k=a=b", is
                    // dropped.
                    if(keyValueArray.length == 2) {
                        paramMap.put(keyValueArray[0], keyValueArray[1]);
                    }
                }
            }

            LogUtils.logInfo("key value", "result==============paramMap=====" + paramMap.toString());

            // The reply comes back through this activity's onResult or onMessage.
            orderModel.queryVerificationOrderDetail(CloseOrderScanQrActivity.this, paramMap);
        }
    }

    @Override
    protected void onViewsInitialized(){
        centerTextView.setText(getResources().getString(R.string.text_scan_qr_verification));
    }

    @Override
    public String getTipText(){
        return getResources().getString(R.string.text_qr_self_order_coupon);
    }

    /**
     * Returns the text after the first occurrence of after, or "" when str is empty, after is
     * absent, or nothing follows it. For example, "abc?" gives start 3, and 1 + 3 is not below
     * length 4, so the result is "".
     */
    private String substringAfter(String str, String after){
        if(!TextUtils.isEmpty(str)){
            int startPosition = str.indexOf(after);

            int endPosition = str.length();

            if(startPosition >= 0 && after.length() +  startPosition < endPosition){
                return str.substring(after.length() + startPosition, endPosition);
            }
        }

        return "";
    }

    private boolean hasQueryParams(String result){
        return result.contains("?") && result.contains("&") && result.contains("=");
    }

    @Override
    public void onResult(OrderVerificationVO data, int msgCode) {
        // Success requires a non-null reply with code 200. A reply carrying shopCouponVO opens
        // coupon detail, and any other successful reply opens order verification with the whole
        // object.
        if (data != null && data.getCode() == 200) {
            if(data.shopCouponVO != null){
                ShopIntentUtils.openVerificationCouponDetail(this, data.shopCouponVO);
            }else{
                ShopIntentUtils.openOrderVerification(this, data);
            }
        } else {
            // A null reply falls back to the generic operation-failed text.
            showResultDialog(data != null ? data.getPromptInfo() : getResources().getString(R.string.text_operation_fail), getString(R.string.text_re_scan));
        }
    }

    @Override
    public void onMessage(String errorMsg, int msgCode) {
        showResultDialog(errorMsg, getString(R.string.text_re_scan));
    }

    private void showResultDialog(String content, String sure){
        // Skipped once the activity is finishing, so no dialog is attached to a closing window.
        if(!isFinishing()){
            // The sure button resumes scanning through resumePreview, and cancel finishes the
            // activity. The cancel label is manual close only when neither flag is set.
            DialogUtils.showCloseOrderDialog(this, content, !goInputCode && !couponList? getString(R.string.text_manual_close): getString(R.string.go_back), sure,
                    getResources().getColor(R.color.font_blue), new DialogUtils.OnCloseOrderDialogClickListener() {

                @Override
                public void onSureClick() {
                    resumePreview();
                }

                @Override
                public void onCancelClick() {
                    finish();
                }
            });
        }
    }

    @Override
    public String getInputCodeText() {
        return "";
    }

    @Override
    protected void inflateViewStub(int viewStubId){
        ViewStub viewStub = (ViewStub) findViewById(viewStubId);
        View contentView = viewStub.inflate();

        // Only a LinearLayout root gets the extra text view and the click handler.
        if(contentView != null && contentView instanceof LinearLayout){
            LinearLayout contentLl = (LinearLayout) contentView;
            contentLl.addView(initViews());
            contentLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the isGoInputCode extra again rather than the goInputCode field. When
                    // it or couponList is set, this opens SelfCloseOrderActivity with
                    // isGoInputCode forced true and isCouponList passed on; otherwise the activity
                    // just finishes.
                    if(getIntent().getBooleanExtra("isGoInputCode", false) || couponList){
                        Intent it = new Intent();
                        it.setClass(CloseOrderScanQrActivity.this, SelfCloseOrderActivity.class);
                        it.putExtra("isGoInputCode", true);
                        it.putExtra("isCouponList", couponList);
                        startActivity(it);
                    }else {
                        finish();
                    }
                }
            });
        }
    }

    private TextView initViews(){
        TextView tv = new TextView(this);
        tv.setTextColor(Color.WHITE);
        // COMPLEX_UNIT_PX is used because getDimensionPixelSize already returns pixels, so the
        // size is not scaled a second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_level_seven));

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.view_wh_one));
        tv.setLayoutParams(layoutParams);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(getResources().getColor(R.color.color_92ff));
        tv.setText(getResources().getString(com.wellatra.qrcodezxing.R.string.text_input_verification));
        return tv;
    }
}
