/*
 * Turns the camera scanner screen into a member-code scanner: it sets the title and tip text, and
 * hands each scanned code to CtsRequestUtils.searchMember together with a progress and toast
 * helper. The public pendingScan flag lets camera preview resume the next time the window regains
 * focus.
 */
package com.wellatra.customertoshop.activity.custoshop;

import android.os.Bundle;

import com.galtevik.zxing.CaptureActivity;
import com.wellatra.base.common.ProgressBarAndToastHelper;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.customertoshop.utils.CtsRequestUtils;

public class MemberScanQrActivity extends CaptureActivity {

    private ProgressBarAndToastHelper progressHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any scan can arrive, since onScanned passes it to the member search.
        progressHelper = new ProgressBarAndToastHelper(this);
        centerTextView.setText("扫描会员二维码");
    }

    @Override
    public void onScanned(String code) {
        LogUtils.logInfo("result", "code==================="+code+"====params=====");
        CtsRequestUtils.searchMember(this, false, code, progressHelper);
    }

    @Override
    public String getTipText() {
        return "扫描会员二维码";
    }

    @Override
    public String getInputCodeText() {
        return "";
    }

    /**
     * 标识获得焦点时是否需要恢复预览
     */
    public boolean pendingScan;

    /**
     * 获得焦点时按需恢复预览
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Preview resumes only when focus is gained while the flag is set. The flag is cleared
        // first, so one setting causes at most one resume.
        if (hasFocus && pendingScan) {//获得焦点
            pendingScan = false;
            resumePreview();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
