/*
 * Stores a set of uid strings for each account in the wellatra_toputil preferences file, keyed by
 * the account id as text. getTopList reads that set and update replaces it. clear removes every
 * entry in the file.
 */
package com.hs.wellatra.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.HashSet;
import java.util.Set;

public class TopUtil {

	private final static String TOP_PRE_NAME = "wellatra_toputil";

	/**
	 * getStringSet needs API 11, hence the annotation. A missing key returns a new empty set.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static Set<String> getTopList(Context context, int accountId) {

		SharedPreferences accountPrefs = context.getSharedPreferences(TOP_PRE_NAME, 0);
		Set<String> list = new HashSet<String>();
		return accountPrefs.getStringSet(String.valueOf(accountId), list);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void update(Context context, int accountId, Set<String> uids) {
		SharedPreferences accountPrefs = context.getSharedPreferences(TOP_PRE_NAME, 0);
		SharedPreferences.Editor accountPrefsEditor = accountPrefs.edit();
		accountPrefsEditor.putStringSet(String.valueOf(accountId), uids);
		// commit writes synchronously, so a getTopList call right after this sees the new set.
		accountPrefsEditor.commit();
	}
	
	public static void clear(Context context, int accountId) {
		SharedPreferences accountPrefs = context.getSharedPreferences(TOP_PRE_NAME, 0);
		SharedPreferences.Editor accountPrefsEditor = accountPrefs.edit();
		accountPrefsEditor.clear();
		accountPrefsEditor.commit();
	}
	
}
