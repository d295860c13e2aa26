/*
 * Shows the about screen and checks on creation whether a newer app version exists, using an
 * asynchronous GET whose result goes to httpCallback. onClick sends row taps to other screens, to
 * a confirm dialog that places a phone call, or to a repeat version check. The callback compares
 * the server's version code with the installed one and writes the result into updateInfoText. For
 * a version below the server's minimum it calls updatemust, and otherwise it offers an optional
 * update dialog. The isChecking flag is shared between onClick and both callbacks so that only one
 * check runs at a time.
 */
package com.hs.wellatra.aboutus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;
import com.hs.wellatra.WellatraGuideActivity;
import com.hs.wellatra.entities.UpdateVersion;
import com.hs.wellatra.json.GetVersionInfoJSON;
import com.hs.wellatra.net.HttpCallback;
import com.hs.wellatra.net.HttpRequest;
import com.hs.wellatra.url.GetVersionInfoURL;
import com.hs.wellatra.utils.DialogUtil;
import com.hs.wellatra.utils.Util;
import com.hs.wellatra.view.ConfirmCallback;
import com.hs.wellatra.view.ConfirmDialog;

public class WellatraAboutActivity extends WellatraBaseActivity implements
		View.OnClickListener {
	
	/**
	 * Progress dialog that only a tap on the update row shows; whichever callback finishes the
	 * check dismisses it, so the check started in onCreate runs without it.
	 */
	private Dialog dialog;
	private TextView updateInfoText;
	/**
	 * Starts true because onCreate already fires a check. A tap sets it when it starts a check and
	 * the callbacks clear it, so it blocks a second request while any check is pending.
	 */
	private boolean isChecking = true;
	
	/**
	 * Built once in initView; only its second() callback acts, by placing the phone call.
	 */
	private ConfirmDialog confirmDialog;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus_layout);

		// Must run before the first check so that updateInfoText and dialog already exist when a
		// callback uses them.
		initView();
		checkUpdatelocal();
	}

	private void checkUpdatelocal() {
		String url = GetVersionInfoURL.generate();
		HttpRequest.get(url, httpCallback);
	}
	

	private void initView() {
		((TextView) findViewById(R.id.common_toplayout_left)).setText(getResources().getString(R.string.fanhui));
		((TextView) findViewById(R.id.common_toplayout_title)).setText(getResources().getString(R.string.setting_guanyuweimeng));
		
		findViewById(R.id.about_update_layout).setOnClickListener(this);
		findViewById(R.id.about_welcome_layout).setOnClickListener(this);
		findViewById(R.id.about_function_layout).setOnClickListener(this);
		findViewById(R.id.about_feedback_layout).setOnClickListener(this);
		findViewById(R.id.about_copyright_contact_1).setOnClickListener(this);
		findViewById(R.id.about_copyright_contact_2).setOnClickListener(this);
		findViewById(R.id.common_toplayout_left).setOnClickListener(this);
		
		updateInfoText = (TextView) findViewById(R.id.about_update_info);
		
		dialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.checking));
		
		confirmDialog = new ConfirmDialog(this, 1, function1Callback);
		confirmDialog.setText(getResources().getString(R.string.about_call_info),getResources().getString(R.string.boda), getResources().getString(R.string.quxiao));
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.about_update_layout:
			// The dialog shows even while a check is already pending; that pending request's
			// callback then dismisses it.
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			if (!isChecking) {
				isChecking = true;
				checkUpdatelocal();
			}
			break;
		case R.id.about_welcome_layout:
			iStartActivity(new Intent(WellatraAboutActivity.this, WellatraGuideActivity.class).putExtra("flag", "about"));
			break;
		case R.id.about_function_layout:
			iStartActivity(new Intent(WellatraAboutActivity.this, WellatraFunctionActivity.class));
			break;
		case R.id.about_feedback_layout:
			iStartActivity(new Intent(WellatraAboutActivity.this, WellatraFeedbackActivity.class));
			break;
		case R.id.about_copyright_contact_1:
			iStartActivity(new Intent(WellatraAboutActivity.this, WellatraStipulationActivity.class));
			break;
		case R.id.about_copyright_contact_2:
			confirmDialog.show();
			break;
		case R.id.common_toplayout_left:
			ifinish();
			break;


		default:
			break;
		}
	}

	
	private HttpCallback httpCallback = new HttpCallback() {
		@Override
		public void success(String response) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			isChecking = false;
			// The body is parsed only after a status code of 200; any other code shows the failure
			// text.
			if (GetVersionInfoJSON.statusCode(response) == 200) {
				final UpdateVersion updateVersion = GetVersionInfoJSON.parse(response);
				int versionCode = Util.getVersionCode(WellatraAboutActivity.this);
				// A value of -1 means the installed version code could not be read, which is
				// reported as a failed check.
				if (versionCode != -1) {
					// For example, server 12 and installed 12 shows the up-to-date text, while
					// server 13 and installed 12 shows the new version name in red.
					if (updateVersion.getVersionCode() <= versionCode) {
						updateInfoText.setText(getResources().getString(R.string.yishizuixinbanben));
						updateInfoText.setTextColor(getResources().getColor(
								R.color.tab_selected));
					} else {
						updateInfoText.setText(updateVersion.getVersionName());
						updateInfoText.setTextColor(getResources().getColor(
								R.color.red));

						// Below the minimum supported version the update is forced
						if (versionCode < updateVersion.getMinversionCode()) {
							updatemust(updateVersion.getDownloadUrl());
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(WellatraAboutActivity.this);
							// The user must choose a button, because back and outside taps cannot
							// close the dialog.
							builder.setCancelable(false);
							builder.setTitle(getResources().getString(R.string.youxindebanbenfdabu));
							builder.setMessage(getResources().getString(R.string.xindebanben) + updateVersion.getVersionName() + "\n" + getResources().getString(R.string.banbenxinxi) + updateVersion.getMessage());
							builder.setPositiveButton(getResources().getString(R.string.gengxin), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									update(updateVersion.getDownloadUrl());
								}
							});
							// Cancel only closes the dialog, and the status text keeps showing the
							// newer version name.
							builder.setNegativeButton(getResources().getString(R.string.quxiao), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
							builder.show();
						}
					}
				} else {
					updateInfoText.setText(getResources().getString(R.string.jianceshibai));
					updateInfoText.setTextColor(getResources().getColor(
							R.color.red));
				}
			} else {
				updateInfoText.setText(getResources().getString(R.string.jianceshibai));
				updateInfoText.setTextColor(getResources().getColor(
						R.color.red));
			}
		}

		@Override
		public void failure() {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			isChecking = false;
		}
	};
	
	private ConfirmCallback function1Callback = new ConfirmCallback() {

		@Override
		public void second() {
			// ACTION_CALL dials the number directly instead of opening the dialer, which needs the
			// CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:000-000-0000"));
			startActivity(intent);
		}

		@Override
		public void frist() {

		}

		@Override
		public void dismiss() {
		}
	};
	
}
