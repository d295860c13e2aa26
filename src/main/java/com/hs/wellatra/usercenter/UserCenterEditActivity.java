/*
 * Fills four text fields from the passed profile. The save button sends their current text, with
 * the stored account's ids, as one GET request. The progress dialog stays up until saveCallback
 * runs. On status 200 the same field values are copied into the User held by UserCenter, a usable
 * head image address is added, and the account is stored before the screen closes.
 */
package com.hs.wellatra.usercenter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.entities.UserProfile;
import com.hs.wellatra.json.UpdateCustomerUsersDataJSON;
import com.hs.wellatra.net.HttpCallback;
import com.hs.wellatra.net.HttpRequest;
import com.hs.wellatra.url.UpdateCustomerUsersDataURL;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.utils.DialogUtil;
import com.hs.wellatra.utils.ToastUtil;
import com.hs.wellatra.utils.Util;

/**
 * Edits the agent's own profile (extra "userprofile", as UserCenterActivity loaded it): name, phone,
 * mail and QQ. Saved values go to the server and, once it accepts them, to the stored account;
 * the profile screen reloads on return.
 */
public class UserCenterEditActivity extends WellatraBaseActivity implements View.OnClickListener {
	private EditText nickname, tel, mail, qq;
	private Dialog dialog;
	private UserCenter userCenter;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_edit_layout);
		// The User is taken once here and supplies aid and id for the request. The callback later
		// changes and stores this same object.
		userCenter = UserCenter.getInstance(this);
		user = userCenter.getUser();
		((TextView) findViewById(R.id.common_toplayout_left)).setText(getResources().getString(R.string.fanhui));
		((TextView) findViewById(R.id.common_toplayout_title)).setText(getResources().getString(R.string.gerenziliao));
		((TextView) findViewById(R.id.common_toplayout_right)).setText(getResources().getString(R.string.baocun));
		findViewById(R.id.common_toplayout_left).setOnClickListener(this);
		findViewById(R.id.common_toplayout_right).setOnClickListener(this);
		nickname = (EditText) findViewById(R.id.usercenter_edit_nickname);
		tel = (EditText) findViewById(R.id.usercenter_edit_tel);
		mail = (EditText) findViewById(R.id.usercenter_edit_mail);
		qq = (EditText) findViewById(R.id.usercenter_edit_qq);
		// Created once and reused for every save. It is shown after the request starts and
		// dismissed in both callback paths.
		dialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.baocunzhong));
		// Without this extra the fields stay empty, and a save then sends empty strings for all
		// four values.
		UserProfile profile = (UserProfile) getIntent().getSerializableExtra("userprofile");
		if (profile != null) {
			nickname.setText(profile.getNickname());
			tel.setText(profile.getTel());
			mail.setText(profile.getMail());
			qq.setText(profile.getQq());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_toplayout_left:
			ifinish();
			break;
		case R.id.common_toplayout_right:
			// Values are read at tap time and are not checked locally, so the server alone decides
			// whether they are accepted.
			HttpRequest.get(UpdateCustomerUsersDataURL.generate(user.getAid(), user.getId(), nickname.getText().toString(),
					tel.getText().toString(), mail.getText().toString(), qq.getText().toString()), saveCallback);
			dialog.show();
			break;
		default:
			break;
		}
	}

	private HttpCallback saveCallback = new HttpCallback() {
		@Override
		public void success(String response) {
			dialog.dismiss();
			// Only status 200 counts as saved. Any other status leaves the screen open with its
			// text, so the agent can try again.
			if (UpdateCustomerUsersDataJSON.statusCode(response) == 200) {
				user.setNickNme(nickname.getText().toString());
				user.setTel(tel.getText().toString());
				user.setEmail(mail.getText().toString());
				user.setQq(qq.getText().toString());
				String headUrl = UpdateCustomerUsersDataJSON.getHeadUrl(response);
				// The head image address is kept only when it is non-empty and not the literal
				// text "null". A missing value in the answer therefore leaves the stored image
				// address unchanged.
				if (!Util.isEmpty(headUrl) && !headUrl.equals("null")) {
					user.setHeadUrl(headUrl);
				}
				// Stores the User through UserCenter only after all of its fields have been set.
				userCenter.updateUser(user);
				ToastUtil.showShort(UserCenterEditActivity.this, getResources().getString(R.string.yibaochun));
				ifinish();
			} else {
				ToastUtil.showShort(UserCenterEditActivity.this, getResources().getString(R.string.baocunshibai));
			}
		}

		@Override
		public void failure() {
			// A failed request is reported the same way as a refused save, and the screen stays
			// open.
			dialog.dismiss();
			ToastUtil.showShort(UserCenterEditActivity.this, getResources().getString(R.string.baocunshibai));
		}
	};
}
