/*
 * Runs the CaptureActivity scanner and returns its decoded text to the caller in the extra "code"
 * of the launching intent, with result code 0. The first back press also finishes with result code
 * 0 but no data, so callers tell the two cases apart by whether "code" is present.
 */
package com.wellatra.shopbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galtevik.zxing.CaptureActivity;
import com.wellatra.shopbusiness.R;

public class ScanQrActivity extends CaptureActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onScanned(String result) {
		Intent intent = getIntent();
		intent.putExtra("code", result);
		this.setResult(0, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Repeated back events from a held key go to the base class.
			if (event.getRepeatCount() == 0) {
				this.setResult(0);
				finish();
				
				result = true;
			} else {
				result = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}

		return result;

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
