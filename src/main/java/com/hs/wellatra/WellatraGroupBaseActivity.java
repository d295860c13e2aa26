/*
 * ActivityGroup base with the same Home-key notification, resume-time login check and slide-in
 * start as WellatraFragmentBaseActivity. It also initialises the shared ImageLoader with default
 * settings when nothing has done so yet.
 */
package com.hs.wellatra;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;

import com.hs.wellatra.handler.HomeKeyHandler;
import com.hs.wellatra.user.UserCenter;
import com.hs.wellatra.utils.LogUtil;
import com.hs.wellatra.utils.NotificationUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class WellatraGroupBaseActivity extends ActivityGroup {
	private HomeKeyHandler homeKeyHandler;
	private HomeKeyHandler.OnHomePressedListener onHomePressedListener = new HomeKeyHandler.OnHomePressedListener() {
		
		@Override
		public void onHomePressed() {
			NotificationUtil.showAlwayNotification(WellatraGroupBaseActivity.this);
		}
		
		@Override
		public void onHomeLongPressed() {
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		homeKeyHandler = new HomeKeyHandler(this);
		// ImageLoader is a process-wide singleton, so this guard lets whichever screen gets there
		// first set it up once.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
		homeKeyHandler.setOnHomePressedListener(onHomePressedListener);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		// A missing user or a logged-out state closes the group; the notification and watch steps
		// below still execute first.
		if(UserCenter.getInstance(this).getUser() == null ||( ! UserCenter.getInstance(this).isLogin())) {
			LogUtil.d("-------onResume--finish--------");
			finish();
		}
		NotificationUtil.cancelAlwayNotification(this);
		homeKeyHandler.startWatch();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		homeKeyHandler.stopWatch();
		super.onPause();
	}
	
	public void iStartActivity(Intent intent) {
		if (intent != null) {
			startActivity(intent);
			overridePendingTransition(R.anim.anim_start_slide_enter,
					R.anim.anim_start_slide_exit);
		}
	}
}
