/*
 * Dialog-styled activity on the dialog_only_txt_with_btn layout that stays open until its button
 * is used. Only type 2, the forced logout, fills the text and attaches a handler. Any other type,
 * including the default 1, shows the layout as it is.
 */
package com.wellatra.base.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellatra.base.R;
import com.wellatra.common.utils.SharedPreferencesUtils;

public class DialogActivityBase extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back presses are swallowed below as well, so outside taps and the back key cannot
		// dismiss it.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.dialog_only_txt_with_btn);
		
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		TextView tvNotice = (TextView) findViewById(R.id.tvNotice);
		TextView tvCancel = (TextView) findViewById(R.id.tvCancel);
		TextView tvSure = (TextView) findViewById(R.id.tvSure);
		
		int type = getIntent().getIntExtra("type", 1);
		if(type == 2){
			//强制退出弹窗
			SharedPreferencesUtils.saveBoolean(this, "key_is_show_logout_dialog", true);
			NoficationUtilsBase.cancelAllNotifications();
			tvTitle.setText("提示消息");
			tvNotice.setText(getIntent().getStringExtra("description"));
			
			tvSure.setText("确定");
			tvCancel.setVisibility(View.GONE);
			
			tvSure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Logs out before opening LoginActivity, so the login screen starts without
					// the old session.
					UserInfoUtils.logout();
					DialogActivityBase.this.finish();
					IntentUtils.openLogin(DialogActivityBase.this);
				}
			});
			
		}
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_open_in_anim, R.anim.dialog_activity_exit);
	}
}
