package com.hs.wellatra.childactivities;

import android.app.Activity;
import android.content.Intent;

import com.hs.wellatra.R;
import com.hs.wellatra.handler.INotificationReceiver;
import com.hs.wellatra.socket.SingleSocketService;

/**
 * Base of the main screen's tab pages. A page that listens to the socket or the network while
 * resumed is taken off those lists when it pauses.
 */
public class ChildBaseActivity extends Activity {

	@Override
	protected void onPause() {
		SingleSocketService.list.remove(this);
		INotificationReceiver.list.remove(this);
		super.onPause();
	}

	public void iStartActivity(Intent intent) {
		if (intent != null) {
			startActivity(intent);
			overridePendingTransition(R.anim.anim_start_slide_enter, R.anim.anim_start_slide_exit);
		}
	}
}
