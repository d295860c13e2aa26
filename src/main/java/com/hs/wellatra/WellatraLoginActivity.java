/*
 * Reads the name and password from the form, rejects empty input with a toast, then sends one HTTP
 * GET built by LoginUrl while a progress dialog shows. The callback closes the dialog on every
 * path, requires status 200, then parses the account list and stores it through UserCenter before
 * choosing the next screen. With one account the socket starts before the main screen opens; with
 * several, the selection screen starts it once an account is chosen. The form finishes only after
 * a next screen has been started, so every failure leaves it open for another try.
 */
package com.hs.wellatra;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hs.wellatra.entities.User;
import com.hs.wellatra.json.LoginJSON;
import com.hs.wellatra.net.HttpCallback;
import com.hs.wellatra.net.HttpRequest;
import com.hs.wellatra.socket.SocketCenter;
import com.hs.wellatra.url.LoginUrl;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.utils.DialogUtil;
import com.hs.wellatra.utils.LogUtil;
import com.hs.wellatra.utils.ToastUtil;
import com.hs.wellatra.utils.Util;

import java.util.List;

/**
 * Login with login name and password. The answer's public accounts are stored; with one account it
 * becomes the current one and the main screen opens, with several the account choice opens.
 */
public class WellatraLoginActivity extends WellatraBaseActivity implements View.OnClickListener {
	private EditText nameText;
	private EditText pwdText;
	private Dialog dialog;
	private String loginname;
	private String loginpwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hs_login_layout);
		nameText = (EditText) findViewById(R.id.hs_login_name);
		pwdText = (EditText) findViewById(R.id.hs_login_pwd);
		findViewById(R.id.hs_login_button).setOnClickListener(this);
		// Built once and reused for every tap; onClick shows it and both callback methods dismiss
		// it.
		dialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.login_process_message));
	}

	@Override
	public void onClick(View v) {
		// The name is trimmed but the password is taken exactly as typed, so spaces in a password
		// count.
		loginname = nameText.getText().toString().trim();
		loginpwd = pwdText.getText().toString();
		if (Util.isEmpty(loginname) || Util.isEmpty(loginpwd)) {
			ToastUtil.showShort(this, getResources().getString(R.string.hs_login_empty));
			return;
		}
		dialog.show();
		// The name and password stay in fields because the callback passes them to getLists when
		// the answer arrives.
		HttpRequest.get(LoginUrl.generate(0, 0, this, loginname, loginpwd, "1"), loginCallback);
	}

	private HttpCallback loginCallback = new HttpCallback() {
		@Override
		public void success(String response) {
			dialog.dismiss();
			LogUtil.d("login response:" + response);
			// Any status but 200 shows the server's error text, or the generic failure text when
			// that text is empty.
			if (LoginJSON.statusCode(response) != 200) {
				String msg = LoginJSON.errorMessage(response);
				ToastUtil.showShort(WellatraLoginActivity.this,
						Util.isEmpty(msg) ? getResources().getString(R.string.login_failure_message) : msg);
				return;
			}
			List<User> users = LoginJSON.getLists(WellatraLoginActivity.this, response, loginname, loginpwd);
			UserCenter userCenter = UserCenter.getInstance(WellatraLoginActivity.this);
			// An empty list or a failed save is treated as a failed login even though the server
			// answered 200.
			if (users.isEmpty() || !userCenter.saveUsers(users)) {
				ToastUtil.showShort(WellatraLoginActivity.this, getResources().getString(R.string.login_failure_message));
				return;
			}
			if (users.size() == 1) {
				SocketCenter.getInstance(WellatraLoginActivity.this).startSocket();
				iStartActivity(new Intent(WellatraLoginActivity.this, WellatraMainGroupActivity.class));
			} else {
				iStartActivity(new Intent(WellatraLoginActivity.this, WellatraUserSelectActivity.class),
						R.anim.anim_start_endtop_enter, R.anim.anim_no_effect);
			}
			// Reached only after a next screen was started, so back does not return to the login
			// form.
			finish();
		}

		@Override
		public void failure() {
			dialog.dismiss();
			ToastUtil.showShort(WellatraLoginActivity.this, getResources().getString(R.string.login_failure_message));
		}
	};
}
