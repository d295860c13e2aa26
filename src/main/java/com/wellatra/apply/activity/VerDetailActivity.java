/*
 * Shows one booking coupon received in the intent and lets the user verify it. onCreate fills the
 * views from the coupon, adds one row per non-empty key in fillinMap, and sets the button's label,
 * enabled state and background from verifyStatus. Tapping the enabled button opens a confirm
 * dialog, and only its sure action calls submitVerify. submitVerify posts the coupon's verify code
 * with the account ids to verifyProcess, and then either closes the page on code 200 or shows the
 * server prompt. couponInfo is the state shared by onCreate and submitVerify.
 */
package com.wellatra.apply.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.apply.R;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.base.vo.BookCouponVO;
import com.wellatra.network.Callback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 核销预约单
 *
 */
public class VerDetailActivity extends BaseActivity {
    private TextView verifyTimeView;
    private TextView passwordView;
    private TextView bookTimeView;
    private TextView bookNameView;
    private LinearLayout itemsLayout;
    private RelativeLayout verifyTimeLayout;

    private Button verifyButton;
    /**
     * Set once from the intent; onCreate dereferences it with no null check and submitVerify reads
     * its verifyCode, so the intent must carry this extra.
     */
    private BookCouponVO couponInfo;

    private View line1View;//动态控件的上下分隔线
    private View line2View;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver_book_details);
        mNaviBarHelper.setTitle("核销预约单");

        // The extra under "data" must be a serializable BookCouponVO, or the cast fails.
        couponInfo = (BookCouponVO) getIntent().getSerializableExtra("data");

        passwordView = (TextView) findViewById(R.id.tv_password);
        bookTimeView = (TextView) findViewById(R.id.tv_book_time);
        verifyTimeView = (TextView) findViewById(R.id.tv_ver_time);
        bookNameView = (TextView) findViewById(R.id.tv_book_name);
        verifyTimeLayout = (RelativeLayout) findViewById(R.id.rl_ver_time);
        itemsLayout = (LinearLayout) findViewById(R.id.ll_items);
        line1View = findViewById(R.id.line1);
        line2View = findViewById(R.id.line2);
        verifyButton = (Button) findViewById(R.id.bt_ver);
        // The request is never sent straight from the tap; the confirm dialog sits in between, and
        // its empty cancel listener just lets the dialog close.
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showSureCancelDialog(VerDetailActivity.this, "确认核销该预约单?", "确定", "返回", new DialogUtils.OnDialogSureClickListener() {
                    @Override
                    public void onSureClick() {
                        submitVerify();
                    }
                }, new DialogUtils.OnDialogCancelClickListener() {
                    @Override
                    public void onCancelClick() {

                    }
                });
            }
        });

        verifyTimeView.setText(couponInfo.verifyTime);
        passwordView.setText(couponInfo.verifyCode);
        // bookTime is split at "至" and the two halves are put on separate lines, e.g. "9:00至10:00"
        // becomes "9:00至\n10:00"; only the first two pieces are shown.
        String[] temp = couponInfo.bookTime.split("至");
        bookTimeView.setText(temp[0] + "至\n" + temp[1]);
        bookNameView.setText(couponInfo.bookName);

        if (StringUtils.isEmpty(couponInfo.verifyTime)) { // 若核销时间为空，则隐藏核销时间
            verifyTimeLayout.setVisibility(View.GONE);
        }

        //动态添加“其他信息”
        if(couponInfo.fillinMap!=null){
            line1View.setVisibility(View.VISIBLE);
            line2View.setVisibility(View.VISIBLE);

            Iterator iterator = couponInfo.fillinMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry e = (Map.Entry) iterator.next();
                // A fresh row is inflated for every entry, but rows whose key is the empty string
                // are never added; keys and values are cast to String, so the map must hold
                // strings.
                View view = View.inflate(this, R.layout.item_44dp, null);
                TextView klTv = (TextView) view.findViewById(R.id.tv_text_left);
                TextView vlTv = (TextView) view.findViewById(R.id.tv_text_right);
                klTv.setText((String) e.getKey());
                vlTv.setText((String) e.getValue());
                if (!e.getKey().equals("")) {
                    itemsLayout.addView(view);
                }
            }// end while
        }

        // Only status 0 leaves the button enabled; status 2 and every other value disable it with
        // the same background and differ only in label.
        if (couponInfo.verifyStatus == 0) { // 可核销
            verifyButton.setText("核销");
            verifyButton.setBackgroundResource(R.drawable.bg_button_style_one);
        } else if (couponInfo.verifyStatus == 2) { // 已核销
            verifyButton.setText("已核销");
            verifyButton.setEnabled(false);
            verifyButton.setBackgroundResource(R.drawable.bg_button_style_seven);
        } else { // 其他状态不可核销
            verifyButton.setText("不可核销");
            verifyButton.setEnabled(false);
            verifyButton.setBackgroundResource(R.drawable.bg_button_style_seven);
        }
    }

    /**
     * Sends the current account's aid, the user's bid, the login account, the coupon's verifyCode
     * and the fixed values moduleCode 0 and verifyType 2.
     */
    public void submitVerify() {
        Map<String, Object> map = new HashMap<>();
        map.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        map.put("bid", MCSApplication.getInstance().getUserInfo().bid);
        map.put("moduleCode", 0);
        map.put("verifyCode", couponInfo.verifyCode);
        map.put("verifyType", 2);
        map.put("verifyAccount", MCSApplication.getInstance().loginAccount);
        // Both onSuccess and onFailure call hideProgressBar, so every reported outcome clears the
        // bar shown here.
        showProgressBar();
        HttpProxy.create(this).path("reserveNewService/API/verifyProcess").params(map).callback(new Callback() {
            @Override
            public Object parseResponse(String jsonStr) {
                // Returns null when the body is not valid JSON; no callback follows a null result,
                // so the failure is reported here.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onFailure(getString(R.string.failed_request_notice), 0);
                        }
                    });
                }
                return jsonObject;
            }

            @Override
            public void onSuccess(Object o, int requestCode) {
                hideProgressBar();
                JSONObject result = (JSONObject) o;
                // On code 200 the server's promptInfo is shown, and the page closes only when that
                // dialog's button is pressed.
                if (result.optInt("code") == 200) {
                    DialogUtils.showTipDialog(VerDetailActivity.this, result.optString("promptInfo"), "确定", new DialogUtils.OnDialogSureClickListener() {
                        @Override
                        public void onSureClick() {
                            finish();
                        }
                    });
                } else {
                    // The sure button here is "返回" and finishes the page; "重试" is the cancel
                    // button and only closes the dialog, so the verify button stays available for
                    // another attempt.
                    DialogUtils.showSureCancelDialog(VerDetailActivity.this, result.optString("promptInfo"), "返回", "重试", new DialogUtils.OnDialogSureClickListener() {
                        @Override
                        public void onSureClick() {
                            finish();
                        }
                    }, new DialogUtils.OnDialogCancelClickListener() {
                        @Override
                        public void onCancelClick() {
                            // do nothing to cancel the dialog
                        }
                    });
                }
            }

            @Override
            public void onFailure(String msg, int requestCode) {
                hideProgressBar();
                showToast(msg);
            }
        }).execute();
    }
}
