/*
 * Tracks whether the app is in the background by counting started minus stopped activities in a
 * lifecycle callback registered on the application, and keeps the result in a static flag. On API
 * 14 and up, registerStatusCallbacks must run before isInBackground reports anything but the
 * flag's default of false. Below that level no callback is registered, and the check asks
 * EasyUtils whether the app is running in the foreground.
 */
package com.wellatra.base.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.hyphenate.util.EasyUtils;
import com.wellatra.base.MCSApplication;

/**
 * 应用程序前后台状态检测
 * 
 */
public class AppStatusUtils {

	// 后台标识
	public static boolean inBackground;

	/**
	 * 注册MCS应用程序生命周期回调
	 * 
	 * @param context 应用程序实例
	 */
	public static void registerStatusCallbacks(MCSApplication context) {
		if (context == null)
			return;

		// Activity lifecycle callbacks exist only from ICE_CREAM_SANDWICH (API 14), so older
		// devices register nothing here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

				// 对应onStop与onStart生命周期回调相加减
				public int activityCount;

				@Override
				public void onActivityStopped(Activity activity) {
					// The count falls with each stop; one start followed by one stop gives 0,
					// which means no activity is visible and sets the flag.
					activityCount--;
					if (activityCount <= 0) {
						inBackground = true;
					}
					LogUtils.logInfo("AppStatusUtils", "onActivityStopped count:" + activityCount);

				}

				@Override
				public void onActivityStarted(Activity paramActivity) {
					++activityCount;
					LogUtils.logInfo("AppStatusUtils", "onActivityStarted:count:" + activityCount);

				}

				@Override
				public void onActivitySaveInstanceState(Activity paramActivity, Bundle paramBundle) {

				}

				@Override
				public void onActivityResumed(Activity paramActivity) {
					// Resuming any activity clears the flag at once; the start counter is left
					// unchanged.
					inBackground = false;
				}

				@Override
				public void onActivityPaused(Activity paramActivity) {

				}

				@Override
				public void onActivityDestroyed(Activity paramActivity) {

				}

				@Override
				public void onActivityCreated(Activity paramActivity, Bundle paramBundle) {

				}
			});
		}

	}

	/**
	 * 获取应用程序后台标识
	 * 
	 * @return true表示在后台
	 */
	public static boolean isInBackground() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return inBackground;
		}
		return !EasyUtils.isAppRunningForeground(MCSApplication.getInstance());
	}

}
