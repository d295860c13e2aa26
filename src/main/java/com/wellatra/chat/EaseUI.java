package com.wellatra.chat;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面的入口：记录前台正在显示聊天内容的界面
 */
public class EaseUI {
    private static EaseUI instance;

    private final List<Activity> activityList = new ArrayList<Activity>();

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        if (activity != null && !activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    public boolean hasForegroundActivies() {
        return activityList.size() != 0;
    }
}
