package com.hs.wellatra.url;

import android.content.Context;

import com.hs.wellatra.utils.Util;

/**
 * Sets the agent online (1) or away (2); the device's id goes along as the login sends it.
 */
public class SetOnlineTypeURL {
	public static String generate(Context context, int aid, int cid, int onlineType) {
		return BaseURL.build("SetOnlineType", "AId", aid, "CId", cid, "OnlineType", onlineType, "UUID", Util.getAndroidId(context));
	}
}
