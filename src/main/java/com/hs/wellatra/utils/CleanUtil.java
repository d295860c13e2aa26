package com.hs.wellatra.utils;

import android.content.Context;

import com.hs.wellatra.database.WellatraMsgDB;

/**
 * Clears stored push messages.
 */
public class CleanUtil {

	/** Deletes every stored platform message (all accounts) with its attributes and buttons. */
	public static void cleanWellatraMessage(Context context) {
		new WellatraMsgDB(context).cleanAll();
	}
}
