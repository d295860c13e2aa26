package com.wellatra.mcs.utils;

import android.app.Activity;
import android.content.Intent;

import com.wellatra.mcs.activity.GuideActivity;

/**
 * The shell's own routes. Login, the main screen and the message centre are opened through
 * com.wellatra.base.utils.IntentUtils.
 */
public class IntentUtils {

    public static void toGuiderActivity(Activity activity) {
        activity.startActivity(new Intent(activity, GuideActivity.class));
    }

    /**
     * The settings of a self pick-up account, whose main screen has no Mine tab.
     */
    public static void startSettings(Activity activity) {
        activity.startActivity(com.wellatra.base.utils.IntentUtils.createIntent(activity, "com.wellatra.user.activity.MineActivity"));
    }
}
