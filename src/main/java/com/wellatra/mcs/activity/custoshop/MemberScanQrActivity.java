/*
 * Camera scan screen for member QR codes. Each decoded code goes to RequestUtils.searchMember
 * together with a progress-and-toast helper created in onCreate. scanPending is never set true
 * within this class; when it is true as the window regains focus, it is cleared and scanning
 * restarts.
 */
package com.wellatra.mcs.activity.custoshop;

import android.os.Bundle;

import com.galtevik.zxing.CaptureActivity;
import com.wellatra.mcs.common.ProgressBarAndToastHelper;
import com.wellatra.mcs.utils.LogUtils;
import com.wellatra.mcs.utils.RequestUtils;

/**
 * 扫描会员二维码
 */
public class MemberScanQrActivity extends CaptureActivity {
    /**
     * Public flag that onWindowFocusChanged checks and clears before restarting the scan.
     */
    public boolean scanPending;
    private ProgressBarAndToastHelper progressHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressHelper = new ProgressBarAndToastHelper(this);
        titleTextView.setText("扫描会员二维码");
    }
    @Override
    public void onScanResult(String code) {
        LogUtils.debug("result", "code===================" + code +"====params=====");
        // The search is not a silent one: false is passed as the second argument, and
        // progressHelper supplies the progress bar and toasts.
        RequestUtils.searchMember(this, false, code, progressHelper);
    }

    @Override
    public String getTitleText() {
        return "扫描会员二维码";
    }

    @Override
    public String getHintText() {
        return "";
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Clearing the flag first means only one restart happens for each time the flag is set.
        if (hasFocus && scanPending) {
            scanPending = false;
            restartScan();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
