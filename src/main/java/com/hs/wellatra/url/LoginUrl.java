package com.hs.wellatra.url;

import android.content.Context;

import com.hs.wellatra.utils.Util;

/**
 * Logs an agent in with login name and password (aid/cid 0 when no account is chosen yet); the
 * device's id goes along so the server can tell devices apart.
 */
public class LoginUrl {
	public static String generate(int aid, int cid, Context context, String loginname, String loginpwd, String deviceType) {
		return BaseURL.build("Login", "AId", aid, "CId", cid, "LoginName", loginname, "LoginPwd", loginpwd,
				"DeviceType", deviceType, "DeviceToken", Util.getDeviceID(context), "UUID", Util.getAndroidId(context));
	}
}
