/*
 * Mirrors the current account's two member-assistant flags on two switches. Each toggle sends both
 * flags in one request: the toggled one with its new value, the other with its stored value. Only
 * on status 200 are the flags written to the User and saved through UserCenter. In every outcome
 * showState redraws the switches from the User, so a refused or failed change puts the switch
 * back.
 */
package com.hs.wellatra.assist;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.json.SetPushMsgStateJSON;
import com.hs.wellatra.net.HttpCallback;
import com.hs.wellatra.net.HttpRequest;
import com.hs.wellatra.url.SetPushMsgStateURL;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.utils.DialogUtil;
import com.hs.wellatra.view.SwitchButton;

/**
 * The member assistant's settings: member messages on or off, and their new-message notice. A
 * change is sent to the server and kept on the account only once the server accepts it.
 */
public class WellatraAssistVipActivity extends WellatraBaseActivity implements View.OnClickListener {
	private UserCenter userCenter;
	private User user;
	private SwitchButton useSwitch, noticeSwitch;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assist_vip_layout);
		userCenter = UserCenter.getInstance(this);
		// Read once at creation; the switches and requests all use this same object, which a
		// successful change updates in place.
		user = userCenter.getUser();
		((TextView) findViewById(R.id.common_toplayout_left)).setText(getResources().getString(R.string.huiyuanxiaoxi));
		findViewById(R.id.common_toplayout_left).setOnClickListener(this);
		useSwitch = (SwitchButton) findViewById(R.id.assist_vip_use_switch);
		noticeSwitch = (SwitchButton) findViewById(R.id.assist_vip_notice_switch);
		dialog = DialogUtil.getProgressDialog(this, getResources().getString(R.string.chulizhong));
		showState();
	}

	private void showState() {
		// Listeners are detached while the checked state is set, so redrawing does not fire
		// onCheckedChanged and send another request.
		useSwitch.setOnCheckedChangeListener(null);
		noticeSwitch.setOnCheckedChangeListener(null);
		useSwitch.setChecked(user.getSet_assit_vip() == 1);
		noticeSwitch.setChecked(user.getSet_assit_vip_news() == 1);
		useSwitch.setOnCheckedChangeListener(changeListener);
		noticeSwitch.setOnCheckedChangeListener(changeListener);
	}

	private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
			// Example: turning the notice switch on while member messages are stored as 1 sends
			// use=true and notice=true.
			final boolean use = buttonView == useSwitch ? isChecked : user.getSet_assit_vip() == 1;
			final boolean notice = buttonView == noticeSwitch ? isChecked : user.getSet_assit_vip_news() == 1;
			dialog.show();
			// The module sent is Member, and the notice flag goes before the use flag in this
			// call.
			HttpRequest.get(SetPushMsgStateURL.generate(user.getAid(), user.getId(), "Member", notice, use), new HttpCallback() {
				@Override
				public void success(String response) {
					dialog.dismiss();
					if (SetPushMsgStateJSON.statusCode(response) == 200) {
						user.setSet_assit_vip(use ? 1 : 0);
						user.setSet_assit_vip_news(notice ? 1 : 0);
						userCenter.updateUser(user);
					}
					// Runs on a non-200 answer too, which returns the switch to the stored value.
					showState();
				}

				@Override
				public void failure() {
					dialog.dismiss();
					showState();
				}
			});
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_toplayout_left) {
			ifinish();
		}
	}
}
