package com.hs.wellatra.assist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hs.wellatra.R;
import com.hs.wellatra.WellatraBaseActivity;
import com.hs.wellatra.entities.User;
import com.hs.wellatra.user.UserCenter;

/**
 * The list of assistants, opened from the settings tab: platform messages and member messages, each
 * with whether it is on, opening its settings screen. The order assistant has no settings screen.
 */
public class WellatraAssistActivity extends WellatraBaseActivity implements View.OnClickListener {
	private UserCenter userCenter;
	private TextView wellatraState, vipState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assist_layout);
		userCenter = UserCenter.getInstance(this);
		((TextView) findViewById(R.id.common_toplayout_left)).setText(getResources().getString(R.string.shezhi));
		((TextView) findViewById(R.id.common_toplayout_title)).setText(getResources().getString(R.string.setting_fuzhugongneng));
		findViewById(R.id.common_toplayout_left).setOnClickListener(this);
		findViewById(R.id.assist_wellatra_layout).setOnClickListener(this);
		findViewById(R.id.assist_vip_layout).setOnClickListener(this);
		wellatraState = (TextView) findViewById(R.id.assist_wellatra_state);
		vipState = (TextView) findViewById(R.id.assist_vip_state);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the assistant screens change the stored states; they show here on return
		User user = userCenter.getUser();
		if (user == null) {
			ifinish();
			return;
		}
		wellatraState.setText(getResources().getString(user.getSet_assit_wm() == 1 ? R.string.yikaiqi : R.string.weikaiqi));
		vipState.setText(getResources().getString(user.getSet_assit_vip() == 1 ? R.string.yikaiqi : R.string.weikaiqi));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_toplayout_left:
			ifinish();
			break;
		case R.id.assist_wellatra_layout:
			iStartActivity(new Intent(this, WellatraAssistWellatraActivity.class));
			break;
		case R.id.assist_vip_layout:
			iStartActivity(new Intent(this, WellatraAssistVipActivity.class));
			break;
		default:
			break;
		}
	}
}
