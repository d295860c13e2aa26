/*
 * Scan screen built on CaptureActivity that returns the scanned text to the caller under the
 * "code" extra. A first back press returns RESULT_CANCELED with no code. The tip and manual-input
 * labels come from string resources.
 */
package com.wellatra.mcs.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galtevik.zxing.CaptureActivity;
import com.wellatra.mcs.R;

public class ScanQrActivity extends CaptureActivity {

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
    }

    @Override
    public void onScanResult(String result) {
        // The launching intent is reused as the result, so the caller gets back its own extras
        // plus "code".
        Intent resultIntent = getIntent();
        resultIntent.putExtra("code", result);
        // Result code 0 equals RESULT_CANCELED, the value the back key also sets; only the "code"
        // extra differs.
        setResult(0, resultIntent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Only the first back event (repeat count 0) finishes the screen; auto-repeats
                // from a held key go to the superclass.
                if (event.getRepeatCount() == 0) {
                    setResult(RESULT_CANCELED);
                    finish();
                    flag = true;
                } else {
                    flag = super.onKeyDown(keyCode, event);
                }
                break;
            }
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    @Override
    public String getTipText() {
        return getResources().getString(R.string.text_express_tip);
    }

    @Override
    public String getInputCodeText() {
        return getResources().getString(R.string.text_input_express_code);
    }
}
