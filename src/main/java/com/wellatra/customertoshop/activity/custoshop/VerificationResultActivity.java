/*
 * Shows the outcome of a QR verification using values passed in the launching intent: a success or
 * failure icon, a title and subtitle, and two action buttons. On success it also places a member
 * panel into the content frame and hands it the current account id and card number.
 * readIntentExtras must run before initViews, because the result views and the member panel both
 * read the fields it fills. The toolbar back icon, the hardware back key and the left button all
 * open the main activity.
 */
package com.wellatra.customertoshop.activity.custoshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.utils.IntentUtils;
import com.wellatra.customertoshop.widget.custoshop.VerificationApplyMemberViewManager;
import com.wellatra.customertoshop.widget.custoshop.VerificationMemberViewManager;
import com.wellatra.customertoshop.widget.custoshop.VerificationViewManager;

import java.util.HashMap;

public class VerificationResultActivity extends BaseActivity {

    /**
     * Taken from the "verification" extra, false when absent; it picks the icon, the right
     * button's label and action, and whether a member panel is added.
     */
    public boolean verification;

    private ImageView resultImageView;
    private TextView resultTextView;
    private TextView resultDetailTextView;
    TextView leftOperationView;
    TextView rightOperationView;
    private String tipTitle;
    private String tipSubTitle;
    private String memberCardNo;
    FrameLayout contentFrame;
    private VerificationViewManager memberViewManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_result);
        // Must come first: initResultViews and setupMemberView read verification, the tip texts
        // and memberCardNo.
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        Intent data = getIntent();
        verification = data.getBooleanExtra("verification", false);
        tipTitle = data.getStringExtra("verificationTipTitle");
        tipSubTitle = data.getStringExtra("verificationTipSubTitle");
        memberCardNo = data.getStringExtra("memberCardNo");
    }

    protected void initViews() {
        mNaviBarHelper.initNaviBar();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitle(getResString(R.string.text_scan_qr_verification));
        mNaviBarHelper.setRightIcon(R.drawable.collection_money_record_white);
        initResultViews();
        // Looked up before setupMemberView, which adds the member panel's view to this frame.
        contentFrame = (FrameLayout) findViewById(R.id.fl_content);
        setupMemberView();
    }

    @Override
    protected void onNaviRightClick(View rightView) {
        IntentUtils.openVerificationRecord(this);
    }

    @Override
    protected void onNaviLeftClick(View leftView) {
        com.wellatra.base.utils.IntentUtils.openMainActivity((Activity) this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down is handled, so holding the key does not reopen the main activity
        // repeatedly; returning true consumes the event, so the default back handling does not
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            com.wellatra.base.utils.IntentUtils.openMainActivity((Activity) this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void initResultViews() {
        resultImageView = (ImageView) findViewById(R.id.imageview_result);
        resultImageView.setImageResource(verification ? R.drawable.icon_success : R.drawable.icon_fail);
        resultTextView = (TextView) findViewById(R.id.textview_result);
        resultDetailTextView = (TextView) findViewById(R.id.textview_result_detail);
        resultTextView.setText(tipTitle);
        // If StringUtils.isEmpty reports the subtitle as empty, the detail line is set to an empty
        // string instead.
        resultDetailTextView.setText(StringUtils.isEmpty(tipSubTitle) ? "" : tipSubTitle);
        leftOperationView = (TextView) findViewById(R.id.textview_left_operation);
        leftOperationView.setText("返回");
        rightOperationView = (TextView) findViewById(R.id.textview_right_operation);
        rightOperationView.setText(verification ? getResources().getString(R.string.text_continue_verification) : getResources()
                .getString(R.string.text_try));
        leftOperationView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                com.wellatra.base.utils.IntentUtils.openMainActivity((Activity) VerificationResultActivity.this);
            }
        });

        rightOperationView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // On success the button starts another scan; on failure it returns result code 1
                // to the caller and closes this screen.
                if (verification) {
                    goToRecord();
                } else {
                    setResult(1);
                    finish();
                }
            }
        });
    }

    /**
     * Opens the scan-QR verification screen through the app's IntentUtils, not the base-module
     * IntentUtils used for the main activity.
     */
    private void goToRecord() {
        IntentUtils.openScanQrVerification(VerificationResultActivity.this);
    }

    /**
     * Does nothing on failure. With no card number the apply-member panel is used, otherwise the
     * member panel; its view is added to the frame before bindParams, and memberCardNo is passed
     * even when empty.
     */
    void setupMemberView() {
        if (verification) {
            if (StringUtils.isEmpty(memberCardNo)) {
                memberViewManager = new VerificationApplyMemberViewManager(this);
            } else {
                memberViewManager = new VerificationMemberViewManager(this);
            }
            contentFrame.addView(memberViewManager.createView());
            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            
            paramsMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
            paramsMap.put("memberCardNo", memberCardNo);
            memberViewManager.bindParams(paramsMap);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
