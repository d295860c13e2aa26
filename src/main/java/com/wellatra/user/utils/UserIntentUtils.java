/*
 * Static helpers that each start one fixed activity from the given one; only account selection is
 * launched for a result, which returns to the caller's onActivityResult under the passed request
 * code.
 */
package com.wellatra.user.utils;

import android.app.Activity;
import android.content.Intent;

import com.wellatra.user.activity.AboutActivity;
import com.wellatra.user.activity.AccountChooseActivity;
import com.wellatra.user.activity.MessageSetActivity;
import com.wellatra.user.activity.MineSuggestActivity;
import com.wellatra.user.activity.PrintSetActivity;

public class UserIntentUtils {

	//系统
	public static void openPrintSet(Activity activity){
		// An explicit intent naming the target class is built, so no intent filter is involved.
		activity.startActivity(new Intent(activity,PrintSetActivity.class));
	}

	public static void openMessageSet(Activity activity){
		activity.startActivity(new Intent(activity, MessageSetActivity.class));
	}

	public static void openAbout(Activity activity){
		activity.startActivity(new Intent(activity, AboutActivity.class));
	}

	public static void openSuggest(Activity activity){
		activity.startActivity(new Intent(activity, MineSuggestActivity.class));
	}

	public static void chooseAccount(Activity activity, boolean isGoMain, int requestCode){
		// isGoMain travels as a boolean extra under this exact key name.
		Intent it = new Intent(activity, AccountChooseActivity.class).putExtra("isGoMain",isGoMain);
		activity.startActivityForResult(it, requestCode);
	}
}
