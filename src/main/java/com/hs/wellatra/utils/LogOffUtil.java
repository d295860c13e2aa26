/*
 * Shows a modal, non-cancelable dialog with a re-login button and an exit button, and routes each
 * click to the matching method of the caller's LogOffCallback.
 */
package com.hs.wellatra.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.hs.wellatra.R;

/**
 * The "logged in elsewhere" dialog: log in again (yes) or leave (no).
 */
public class LogOffUtil {
	public interface LogOffCallback {
		public void onClickYes();

		public void onClickNo();
	}

	public static void show(Activity activity, final LogOffCallback callback) {
		// When the activity is finishing, the method returns without showing anything, so neither
		// callback method is ever called.
		if (activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setCancelable(false)
				.setMessage(R.string.hs_logoff_message)
				.setPositiveButton(R.string.hs_logoff_relogin, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onClickYes();
					}
				})
				.setNegativeButton(R.string.hs_logoff_exit, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onClickNo();
					}
				}).show();
	}
}
