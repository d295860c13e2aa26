/*
 * Collects a name, a mail address and feedback text and submits them to the server. Tapping the
 * right top-bar button checks that each field is filled before calling send. send builds the
 * request URL from the three fields, fires an asynchronous GET and shows a progress dialog. The
 * callback dismisses the dialog. A status of 200 shows a success toast and closes the screen,
 * while any other outcome shows a failure toast and keeps the typed input for another try.
 */
package com.hs.wellatra.aboutus;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;
import com.hs.wellatra.json.SaveFeedBackJSON;
import com.hs.wellatra.net.HttpCallback;
import com.hs.wellatra.net.HttpRequest;
import com.hs.wellatra.url.SaveFeedBackUrl;
import com.hs.wellatra.utils.DialogUtil;
import com.hs.wellatra.utils.LogUtil;
import com.hs.wellatra.utils.ToastUtil;
import com.hs.wellatra.utils.Util;

public class WellatraFeedbackActivity extends WellatraBaseActivity {

	private Dialog dialog;

	private EditText name;
	private EditText mail;
	private EditText text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus_feedback_layout);

		((TextView) findViewById(R.id.common_toplayout_left)).setText(getResources().getString(R.string.fanhui));
		((TextView) findViewById(R.id.common_toplayout_title)).setText(getResources().getString(R.string.aboutus_feedback));
		((TextView) findViewById(R.id.common_toplayout_right)).setText(getResources().getString(R.string.fasong));

		name = (EditText) findViewById(R.id.feedback_name);
		mail = (EditText) findViewById(R.id.feedback_mail);
		text = (EditText) findViewById(R.id.feedback_text);
		
		dialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.feedbacking_process_message));


		findViewById(R.id.common_toplayout_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ifinish();
					}
				});

		findViewById(R.id.common_toplayout_right).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The fields are checked in the order name, mail, text, and only the first
						// empty one gets a toast; send runs only when all three have content.
						if (Util.isEmpty(name.getText().toString())) {
							ToastUtil.showShort(
									WellatraFeedbackActivity.this,
									getResources().getString(R.string.qing_shuruxingm));
						} else if (Util.isEmpty(mail.getText().toString())) {
							ToastUtil.showShort(
									WellatraFeedbackActivity.this,
									getResources().getString(R.string.qing_shuruyoux));
						} else if (Util.isEmpty(text.getText().toString())) {
							ToastUtil.showShort(
									WellatraFeedbackActivity.this,
									getResources().getString(R.string.qing_shurufanklr));
						} else {
							send();
						}
					}
				});
	}

	private HttpCallback httpCallback = new HttpCallback() {
		@Override
		public void success(String response) {
			LogUtil.d("SaveFeedBackUrl response:" + response);
			// The dialog is dismissed before the response is checked, so it closes on both success
			// and error codes.
			if (dialog != null) {
				dialog.dismiss();
			}
			// Only a 200 status counts as success; other codes keep the screen open so the user
			// can resend without retyping.
			if (SaveFeedBackJSON.statusCode(response) == 200) {
				ToastUtil.showShort(
						WellatraFeedbackActivity.this,
						getResources().getString(R.string.fankuichengg));
				ifinish();
			} else {
				ToastUtil.showShort(
						WellatraFeedbackActivity.this,
						getResources().getString(R.string.fankuishibai));
			}
		}

		@Override
		public void failure() {
			if (dialog != null) {
				dialog.dismiss();
			}
			// A transport failure gives the same toast as a non-200 reply, so the user cannot tell
			// the two apart.
			ToastUtil.showShort(
					WellatraFeedbackActivity.this,
					getResources().getString(R.string.fankuishibai));
		}
	};

	private void send() {
		// The field values go to SaveFeedBackUrl.generate exactly as typed, without trimming.
		String url = SaveFeedBackUrl.generate(this, name.getText().toString(),
				mail.getText().toString(), text.getText().toString());
		HttpRequest.get(url, httpCallback);
		LogUtil.d("SaveFeedBackUrl url:" + url);
		if (dialog != null) {
			dialog.show();
		}
	}
}
