/*
 * Edits the account's away auto-reply text. The text saved in the account fills the field, and the
 * save button writes the trimmed text back through UserCenter and closes the screen. Without a
 * logged-in user the screen closes at once.
 */
package com.hs.wellatra.settingauto;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.utils.ToastUtil;

/**
 * The text sent on the agent's behalf to a customer who writes while the agent is away (online
 * type 2). It is kept with the account; left empty, the socket service sends its default text.
 */
public class AutoReplyActivity extends WellatraBaseActivity implements View.OnClickListener {
	private UserCenter userCenter;
	private User user;
	private EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_autoreply_layout);
		userCenter = UserCenter.getInstance(this);
		user = userCenter.getUser();
		// Closing before any listener is set means onClick never runs with a null user.
		if (user == null) {
			ifinish();
			return;
		}
		((TextView) findViewById(R.id.common_toplayout_left)).setText(getResources().getString(R.string.shezhi));
		((TextView) findViewById(R.id.common_toplayout_title)).setText(getResources().getString(R.string.setting_zidonghuifuyu));
		((TextView) findViewById(R.id.common_toplayout_right)).setText(getResources().getString(R.string.baocun));
		findViewById(R.id.common_toplayout_left).setOnClickListener(this);
		findViewById(R.id.common_toplayout_right).setOnClickListener(this);
		editText = (EditText) findViewById(R.id.autoreply_text);
		// With no saved text the field stays empty.
		if (user.getSet_leave_autotext() != null) {
			editText.setText(user.getSet_leave_autotext());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_toplayout_left:
			ifinish();
			break;
		case R.id.common_toplayout_right:
			// Trimmed, so text of only spaces is saved as an empty string.
			user.setSet_leave_autotext(editText.getText().toString().trim());
			// Saved at once; the toast and ifinish follow whether or not anything changed.
			userCenter.updateUser(user);
			ToastUtil.showShort(this, getResources().getString(R.string.yibaochun));
			ifinish();
			break;
		}
	}
}
