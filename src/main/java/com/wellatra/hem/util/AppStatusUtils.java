/*
 * Tracks whether the host app is in the foreground by counting activities through lifecycle
 * callbacks. On API levels below 14 it falls back to querying the top running task. The callbacks
 * also call HEMUploadHelper.startUpload on every resume and report each activity's creation time
 * to HEMDataCollectUtil.collectMutualOperateData at its first start. The static isBackground flag
 * is written by the callbacks and read by isBackground(Application), so registration must happen
 * first.
 */
package com.wellatra.hem.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.wellatra.hem.core.HEMLog;

import java.util.List;

/**
 * 判断app是否在运行
 */

public class AppStatusUtils {
    private static final String TAG = "AppStatusUtils";
    /**
     * Starts false, so the app reads as foreground until an activity stops with the count at zero
     * or below.
     */
    public static boolean isBackground;                              //程序是否在后台


    /**
     *  监听Activity的生命周期。
     * @param app 传入宿主的application
     */
    public static void registerActivityLifecycleCallbacks(Application app) {

        // Lifecycle callbacks exist only from API 14; below that nothing is registered and
        // isBackground(app) uses the task query instead.
        if (app == null || Build.VERSION.SDK_INT < 14) {
            return;
        }

        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Rises on each create and falls on each stop; once it reaches 0 or below, the app is
            // marked as in the background.
            private int activityCount;
            private long createdTime;                               // 程序进入的具体时间

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                createdTime = System.currentTimeMillis();
                activityCount++;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // -1 marks the creation time as used. Created at 1000 and then started, the
                // activity reports 1000 once; a later start without a new create reports nothing.
                if (createdTime != -1) {
                    HEMDataCollectUtil.collectMutualOperateData(createdTime, activity.getPackageName() +
                            "." + activity.getLocalClassName());        //记录进入Activity的时间
                    createdTime = -1;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Every resume, not only the first, clears the background flag and starts an
                // upload.
                isBackground = false;
                // 进入前台上传数据
                HEMUploadHelper.startUpload();
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--activityCount <= 0) {
                    isBackground = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * 程序是否在后台
     * @return true：程序在后台 ；  false：程序在前台
     */
    public static boolean isBackground(Application app) {
        if (Build.VERSION.SDK_INT >= 14) {
            return isBackground;
        }
        return !isAppRunningForeground(app);
    }

    /**
     * Compares the package of the top task's base activity with this app's package, ignoring case.
     * Without the GET_TASKS permission, the SecurityException is logged and the result stays
     * false.
     */
    public static boolean isAppRunningForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isInForeground = false;
        try {
            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
            if (taskInfo != null && taskInfo.size() >= 1) {
                ComponentName rootActivity = taskInfo.get(0).baseActivity;
                isInForeground = context.getPackageName().equalsIgnoreCase(rootActivity.getPackageName());
                HEMLog.d("utils", "app running in foregroud：" + isInForeground);
            }
        } catch (SecurityException e) {
            HEMLog.d("EasyUtils", "Apk doesn't hold GET_TASKS permission");
            e.printStackTrace();
        }

        return isInForeground;
    }
}
