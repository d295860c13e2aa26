/*
 * Turns a scanned code into a verification lookup. onScanned builds a parameter map from the
 * signed-in account plus either the raw code or the query pairs after "?", then passes it to
 * OrderModel with this activity as the callback. A reply with code 200 opens the coupon detail
 * screen when a coupon is present, and the order detail screen otherwise. Any other reply, or a
 * failure, shows a dialog whose sure button resumes the preview and whose cancel button closes the
 * screen. The two intent flags read in onCreate choose the dialog's cancel label and what a tap on
 * the inflated bottom bar does.
 */
package com.wellatra.multipleshop.destroyorder.activity;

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
import com.wellatra.base.model.MCallBack;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.base.vo.multiplestore.MSAccountInfo;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.destroyorder.model.OrderModel;
import com.wellatra.multipleshop.destroyorder.vo.OrderVerificationVO;
import com.wellatra.multipleshop.ordermanager.common.MultipShopUtils;

import java.util.HashMap;

/**
 * 核销订单二维码扫描界面
 */
public class VerificationOrderScanQrActivity extends CaptureActivity
    implements MCallBack<OrderVerificationVO>
{
    private boolean goInputCode;
    private OrderModel orderModel;
    private boolean couponList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the flag is already set if the base class calls
        // overridden methods during its own setup.
        couponList = getIntent().getBooleanExtra("isCouponList", false);
        super.onCreate(savedInstanceState);
        orderModel = new OrderModel(this);
        goInputCode = getIntent().getBooleanExtra("isGoInputCode", false);
    }


    @Override
    public void onScanned(String result) {
        if (StringUtils.isEmpty(result))
            return;
        MSAccountInfo msAccountInfo = MCSApplication.getInstance().getUserInfo().msAccountInfo;
        HashMap<String, Object> paramMap = new HashMap<>();
        if (msAccountInfo != null) {
            paramMap.put("aId", msAccountInfo.aId);
            paramMap.put("mulShopId", msAccountInfo.shopId);
            // The server takes negated rights, so an account holding destroyCouponRight = true
            // sends unrightsCouponDestory = false.
            paramMap.put("unrightsCouponDestory", !msAccountInfo.destroyCouponRight);
            paramMap.put("unrightsZTOrderDestory", !msAccountInfo.destroyOrderRight);
        }

        if (UserInfoUtils.isAccountTypeOne()) {
            paramMap.put("ZTShopSetId", MCSApplication.getInstance().getUserInfo().cusId);
        }
        if (msAccountInfo != null) {
            paramMap.put("mulShopId", msAccountInfo.shopId);
        }
        // The whole text is sent as ZTCode unless it holds "?", "&" and "=" together. For example,
        // "123456" becomes ZTCode=123456, and "p?orderNo=7&type=2" becomes orderNo=7 and type=2. A
        // single pair such as "p?a=1" has no "&", so it is still sent whole as ZTCode.
        if (!hasQueryParams(result)) {
            paramMap.put("ZTCode", result);
        }
        else {
            String params = substringAfter(result, "?");
            LogUtils.logInfo("result", "code===================" + result + "====params=====" + params);
            // This is empty when "?" is the last character, and then no request is made.
            if (StringUtils.isEmpty(params)) return;
            String[] data = params.split("&");
            for (int i = 0; i < data.length; i++) {
                String[] keyValue = data[i].split("=");
                // Pieces without exactly one "=", such as "flag" or "a=b=c", are dropped. Keys
                // already in the map (aId, mulShopId and the like) keep the account's values, so a
                // code cannot override them.
                if (keyValue.length == 2 && !paramMap.containsKey(keyValue[0])) {
                    paramMap.put(keyValue[0], keyValue[1]);
                }
            }
        }
        LogUtils.logInfo("key value", "result==============paramMap=====" + paramMap.toString());

        orderModel.queryVerificationOrderDetail(this, paramMap);
    }

    @Override
    protected void onViewsInitialized() {
        centerTextView.setText(getResources().getString(R.string.text_scan_qr_verification));
    }

    @Override
    public String getTipText() {
        return getResources().getString(R.string.text_qr_self_order_coupon);
    }

    /**
     * Returns everything after the first separator. "a?b=1" gives "b=1", while an empty input, a
     * missing separator or nothing after it gives "".
     */
    private String substringAfter(String str, String separator) {
        if (!TextUtils.isEmpty(str)) {
            int pos = str.indexOf(separator);
            int endIndex = str.length();
            if (pos >= 0 && separator.length() + pos < endIndex) {
                return str.substring(separator.length() + pos, endIndex);
            }
        }
        return "";
    }

    private boolean hasQueryParams(String result) {
        return result.contains("?") && result.contains("&") && result.contains("=");
    }

    @Override
    public void onSuccess(OrderVerificationVO result, int reqCode) {
        // A null result falls back to the generic operation-failed text as the dialog message.
        if (result != null && result.getCode() == 200) {
            if (result.coupon != null) {
                MultipShopUtils.startVerificationCouponDetail(this, result.coupon);
            }
            else
                MultipShopUtils.startOrderVerificationDetail(this, result);
        }
        else
            showCloseOrderDialog(result != null ? result.getPromptInfo()
                    : getResources().getString(R.string.text_operation_fail), getString(R.string.text_re_scan));
    }

    @Override
    public void onFailure(String statusCode,int requestCode) {
        showCloseOrderDialog(statusCode, getString(R.string.text_re_scan));
    }

    /**
     * The dialog is skipped while the activity is finishing. The cancel label is "go back" when
     * the screen was opened with either flag, and "manual close" otherwise.
     */
    private void showCloseOrderDialog(String tip, String leftTextTip) {
        if (!isFinishing()) {
            DialogUtils.showCloseOrderDialog(this, tip,
                    goInputCode || couponList ? getString(R.string.go_back)
                            : getString(R.string.text_manual_close),
                    leftTextTip,
                    getResources().getColor(R.color.font_blue),
                    new DialogUtils.OnCloseOrderDialogClickListener() {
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

    /**
     * No input-code text is supplied to the base scanner screen.
     */
    @Override
    public String getInputCodeText() {
        return "";
    }

    /**
     * The bottom bar is added only when the stub inflates to a LinearLayout. A tap opens
     * SelfVerificationOrderActivity with isGoInputCode forced to true and the coupon flag passed
     * on, provided either flag is set. Otherwise the tap just closes this screen. This handler
     * reads the intent again rather than the goInputCode field.
     */
    @Override
    protected void inflateViewStub(int stubViewId) {
        ViewStub viewStub = (ViewStub) findViewById(stubViewId);
        View contentView = viewStub.inflate();
        if (contentView != null && contentView instanceof LinearLayout) {
            LinearLayout contentLl = (LinearLayout) contentView;
            contentLl.addView(initViews());
            contentLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getIntent().getBooleanExtra("isGoInputCode", false) || couponList) {
                        Intent it = new Intent();
                        it.setClass(VerificationOrderScanQrActivity.this, SelfVerificationOrderActivity.class);
                        it.putExtra("isGoInputCode", true);
                        it.putExtra("isCouponList", couponList);
                        startActivity(it);
                    }
                    else
                        finish();
                }
            });
        }
    }

    /**
     * Builds the white, centered, fixed-height label using the library's text_input_verification
     * string.
     */
    private TextView initViews() {
        TextView tv = new TextView(this);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_level_seven));
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.view_wh_one)));
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(getResources().getColor(R.color.color_92ff));
        tv.setText(getResources().getString(com.wellatra.qrcodezxing.R.string.text_input_verification));
        return tv;
    }

}
