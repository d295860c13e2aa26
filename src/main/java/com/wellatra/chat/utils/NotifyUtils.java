package com.wellatra.chat.utils;

import android.support.v4.app.Fragment;

import com.wellatra.base.MCSApplication;
import com.wellatra.chat.fragment.MicroClientServiceMainFragment;

public class NotifyUtils {
	/**
	 * 客服主界面可见时不再弹出聊天通知
	 */
	public static void onFragmentVisibilityChanged(Fragment fragment, boolean isVisible) {
		if (fragment instanceof MicroClientServiceMainFragment) {
			MCSApplication.getInstance().isBlockMcsNotify = isVisible;
		}
	}
}
