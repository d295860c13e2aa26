/*
 * Scanner screen built on CaptureActivity that returns a scanned logistics code to its caller. A
 * successful scan puts the code into the "code" extra, sets result code 0 and finishes. The back
 * key also finishes with result code 0, but with no data. The two overridden text methods supply
 * the tip line and the manual-entry label.
 */
package com.wellatra.multipleshop.ordermanager.activity;

import android.content.Intent;
import android.view.KeyEvent;

import com.galtevik.zxing.CaptureActivity;
import com.wellatra.multipleshop.R;

/**
 * 扫描物流信息
 */
public class ScanQrCodeActivity extends CaptureActivity {


    /**
     * 扫描成功返回扫描结果
     */
    @Override
    public void onScanned(String code) {
        // Reuses the launching intent as the result data. Because the result code is 0 for both a
        // scan and a back press, the caller must check for the "code" extra.
        Intent intent = getIntent();
        intent.putExtra("code", code);
        setResult(0, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean r;
        // Only the first back press is handled here; repeats from a held key go to
        // CaptureActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(0);
            finish();
            r = true;
        } else {
            r = super.onKeyDown(keyCode, event);
        }

        return r;
    }

    /**
     * @return 返回提示语
     */
    @Override
    public String getTipText() {
        return getResources().getString(R.string.text_express_tip);
    }

    /**
     * @return 返回输入快递单号的文字
     */
    @Override
    public String getInputCodeText() {
        return getResources().getString(R.string.text_input_express_code);
    }
}
