/*
 * Scanner screen, built on CaptureActivity, for booking verify codes. Each scanned string goes to
 * searchVerifyInfo, which posts it to searchVerifyInfo. When the reply has code 200, parseCoupon
 * builds a BookCouponVO from its data and the detail page opens. Other codes and JSON errors are
 * sent to onFailure on the UI thread, which runs initViews and shows a toast. The right text opens
 * the verification records. A bar inflated from a view stub opens manual code entry.
 */
package com.wellatra.apply.activity;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevik.zxing.CaptureActivity;
import com.wellatra.apply.R;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.vo.BookCouponVO;
import com.wellatra.base.widget.LoadingView;
import com.wellatra.network.Callback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约核销二维码扫描页面
 *
 */
public class VerificationBookActivity extends CaptureActivity {
    /**
     * These loading fields are read only by initViews, which does nothing while rootLayout or
     * loadingLayout is null.
     */
    private RelativeLayout rootLayout;
    private LoadingView loadingView;
    private View loadingLayout;

    @Override
    protected void onRightTextClick(View v) {
        IntentUtils.openBookVerRecord(this);
    }

    @Override
    protected void onViewsInitialized() {
        super.onViewsInitialized();
        rightTextView.setText(getResources().getString(R.string.text_verification_record));
        rightTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScanned(String result) {
        // The scanned text is passed on unchanged as the verify code.
        searchVerifyInfo(result);
    }

    @Override
    public String getTipText() {
        return getResources().getString(R.string.text_scan_qr);
    }

    @Override
    public String getInputCodeText() {
        return "";
    }

    /**
     * Removes the loading layout once: a layout already GONE returns early, so repeated failures
     * neither stop the animation again nor remove the view twice.
     */
    public void initViews() {
        if (rootLayout != null && loadingLayout != null) {
            if (loadingLayout.getVisibility() == View.GONE) { // 原先已经被隐藏
                return;
            }
            if (loadingView != null) {
                loadingView.stopAnimation();
            }
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
                rootLayout.removeView(loadingLayout);
            }
        }
    }

    @Override
    protected void inflateViewStub(int resId) {
        // The stub is looked up by the id the base class passes in. Only a LinearLayout root gets
        // the label and the click that opens manual input; any other root is left exactly as
        // inflated.
        ViewStub stub = (ViewStub) findViewById(resId);
        View inflate = stub.inflate();
        if (inflate != null && inflate instanceof LinearLayout) {
            LinearLayout ll = (LinearLayout) inflate;
            ll.addView(initBeepSound());
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转“手动输入核销码”页面
                    IntentUtils.openPassWordVerification(VerificationBookActivity.this);
                }
            });
        }
    }

    /**
     * Builds a full-width, centred, white label whose height comes from a dimension resource. The
     * size uses COMPLEX_UNIT_PX because getDimensionPixelSize already returns pixels and must not
     * be scaled again.
     */
    private TextView initBeepSound() {
        TextView tv = new TextView(this);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.font_size_level_seven));
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.getResources().getDimensionPixelSize(R.dimen.view_wh_one)));
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(this.getResources().getColor(R.color.color_92ff));
        tv.setText(getResources().getString(R.string.text_verification_manual_input));
        return tv;
    }

    /**
     * Unlike verifyProcess, this lookup sends no bid: only aid, moduleCode 0 and the code itself.
     */
    public void searchVerifyInfo(String verifyCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        map.put("moduleCode", 0);
        map.put("verifyCode", verifyCode);
        HttpProxy.create(this).path("reserveNewService/API/searchVerifyInfo").params(map).callback(new Callback() {
            @Override
            public Object parseResponse(String jsonStr) {
                return parseCoupon(jsonStr);
            }

            @Override
            public void onSuccess(Object o, int requestCode) {
                // Whatever parseCoupon returned is cast and passed on, including null.
                onCouponFound((BookCouponVO) o, requestCode);
            }

            // A null coupon means a non-200 code or unparseable JSON. Nothing opens; both
            // errors were already reported through onFailure.
            public void onCouponFound(BookCouponVO o, int requestCode) {
                if (o != null) {
                    BookCouponVO couponVO = o;
                    IntentUtils.openVerDetail(VerificationBookActivity.this,couponVO);
                }
            }

            @Override
            public void onFailure(String msg, int requestCode) {
                // Restores the scanner area by dropping the loading layout before telling the user
                // what went wrong.
                initViews();
                Toast.makeText(VerificationBookActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            /**
             * 解析预约券返回
             */
            public BookCouponVO parseCoupon(String jsonStr) {
                BookCouponVO bookCouponVO = null;
                try {
                    final JSONObject json = new JSONObject(jsonStr);
                    // Code 200 turns the "data" object into a coupon, and any other code sends
                    // promptInfo to onFailure. json is final so the posted Runnable can read it.
                    if (json.optInt("code") == 200) {
                        bookCouponVO = BookCouponVO.buildBeanFromJson(json.optJSONObject("data"));
                    } else {
                        VerificationBookActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onFailure(json.optString("promptInfo"), 0);
                            }
                        });
                    }
                } catch (final JSONException e) {
                    // On a JSON error the result stays null and the error is reported through onFailure.
                    e.printStackTrace();
                    VerificationBookActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onFailure(e.getMessage(), 0);
                        }
                    });
                }
                // Non-null only for a 200 reply whose data object could be built.
                return bookCouponVO;
            }
        }).execute();
    }
}
