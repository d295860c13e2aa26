package com.hs.wellatra.url;

import android.content.Context;

import com.hs.wellatra.utils.Util;

/**
 * Sends the user's feedback (name, mail, text) with the device's id.
 */
public class SaveFeedBackUrl {
	public static String generate(Context context, String name, String mail, String text) {
		return BaseURL.build("SaveFeedBack", "Name", name, "Mail", mail, "Content", text, "UUID", Util.getAndroidId(context));
	}
}
