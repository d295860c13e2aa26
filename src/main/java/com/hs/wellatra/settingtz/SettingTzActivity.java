/*
 * Shows the account's notice settings as switches and a radio group, and saves each change at
 * once. Each switch is bound by bind(), and the single onCheckedChanged maps its id to one field
 * of User. The radio group saves the chosen sound, 1 to 3. Every change writes the whole User
 * through UserCenter.updateUser. Without a logged-in user the screen closes before anything is
 * bound.
 */
package com.hs.wellatra.settingtz;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.view.SwitchButton;

/**
 * Notice settings of the account, read by NotificationUtil: notices at all, vibration, a sound for
 * new messages, browsing customers, new dialogs and transfers, which of the three sounds, and
 * whether a text message's content shows in the notice. Each change is saved at once (1 on, 0 off).
 */
public class SettingTzActivity extends WellatraBaseActivity implements CompoundButton.OnCheckedChangeListener {
	private UserCenter userCenter;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_tz_layout);
		userCenter = UserCenter.getInstance(this);
		user = userCenter.getUser();
		if (user == null) {
			ifinish();
			return;
		}
		((TextView) findViewById(R.id.common_toplayout_left)).setText(getResources().getString(R.string.shezhi));
		((TextView) findViewById(R.id.common_toplayout_title)).setText(getResources().getString(R.string.setting_tongzhi));
		findViewById(R.id.common_toplayout_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ifinish();
			}
		});

		// the saved state is shown before the listeners are attached, so showing it writes nothing
		bind(R.id.settingtz_push_check, user.getSet_msg_push());
		bind(R.id.settingtz_zd_check, user.getSet_msg_zd());
		bind(R.id.settingtz_sy1_check, user.getSet_msg_sy_1());
		bind(R.id.settingtz_sy2_check, user.getSet_msg_sy_2());
		bind(R.id.settingtz_sy3_check, user.getSet_msg_sy_3());
		bind(R.id.settingtz_sy4_check, user.getSet_msg_sy_4());
		bind(R.id.settingtz_detail_check, user.getSet_msg_detail());

		RadioGroup soundType = (RadioGroup) findViewById(R.id.settingtz_sytype_group);
		// A stored value other than 1, 2 or 3 leaves no sound button checked.
		switch (user.getSet_msg_sy_type()) {
		case 1:
			soundType.check(R.id.settingtz_sytype_1);
			break;
		case 2:
			soundType.check(R.id.settingtz_sytype_2);
			break;
		case 3:
			soundType.check(R.id.settingtz_sytype_3);
			break;
		}
		// Attached after the saved choice is checked, so showing it does not save.
		soundType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.settingtz_sytype_1) {
					user.setSet_msg_sy_type(1);
				} else if (checkedId == R.id.settingtz_sytype_2) {
					user.setSet_msg_sy_type(2);
				} else if (checkedId == R.id.settingtz_sytype_3) {
					user.setSet_msg_sy_type(3);
				}
				// Saved for any change, even one to an id outside the three, which leaves the type
				// as it was.
				userCenter.updateUser(user);
			}
		});
	}

	/**
	 * Sets the state first and then the listener. Only the value 1 shows as on; 0 or 2, for
	 * example, show as off.
	 */
	private void bind(int id, int value) {
		SwitchButton switchButton = (SwitchButton) findViewById(id);
		switchButton.setChecked(value == 1);
		switchButton.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Turns the switch state into the stored form: on gives 1, off gives 0.
		int value = isChecked ? 1 : 0;
		switch (buttonView.getId()) {
		case R.id.settingtz_push_check:
			user.setSet_msg_push(value);
			break;
		case R.id.settingtz_zd_check:
			user.setSet_msg_zd(value);
			break;
		case R.id.settingtz_sy1_check:
			user.setSet_msg_sy_1(value);
			break;
		case R.id.settingtz_sy2_check:
			user.setSet_msg_sy_2(value);
			break;
		case R.id.settingtz_sy3_check:
			user.setSet_msg_sy_3(value);
			break;
		case R.id.settingtz_sy4_check:
			user.setSet_msg_sy_4(value);
			break;
		case R.id.settingtz_detail_check:
			user.setSet_msg_detail(value);
			break;
		}
		// The whole user is saved after every switch change, including ids not listed above.
		userCenter.updateUser(user);
	}
}
