/*
 * Marks one-time setup with a synchronized flag that is set on the first call only.
 */
package com.wellatra.chat.parse;

import android.content.Context;

/**
 * 用户信息管理类
 *
 */
public class UserProfileManager {
	private boolean initialized = false;

	public synchronized boolean initOnce(Context context) {
		if (!initialized) {
			initialized = true;

		}

		return true;
	}
}
