/*
 * Lazily created process-wide singleton holding the chat notifier, the settings provider and a
 * stack of activities showing chat content. init creates the notifier on its first call only, so
 * getNotifier returns null until then.
 */
package com.wellatra.chat;

import android.app.Activity;
import android.content.Context;

import com.hyphenate.chat.EMMessage;
import com.wellatra.chat.notify.EaseNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面的入口：聊天的全局设置（通知、设置提供者），记录前台正在显示聊天内容的界面
 */
public class EaseUI {
    private static EaseUI instance;

    /**
     * Newest activity first; null and duplicate entries are not added.
     */
    private final List<Activity> activityList = new ArrayList<Activity>();

    private EaseUserProfileProvider userProvider;
    private EaseSettingsProvider settingsProvider;
    private EaseNotifier notifier;
    private boolean sdkInited = false;

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /**
     * 进程内只设置一次：第一次返回 true（调用者随后注册提供者和监听），之后返回 false
     */
    public synchronized boolean init(Context context) {
        if (sdkInited) {
            return false;
        }
        notifier = new EaseNotifier(context);
        // The flag is set after the notifier exists, and both run under the instance lock, so
        // concurrent first calls create one notifier.
        sdkInited = true;
        return true;
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public void setSettingsProvider(EaseSettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    public EaseSettingsProvider getSettingsProvider() {
        return settingsProvider;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public void pushActivity(Activity activity) {
        if (activity != null && !activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        // Removing an activity that was never pushed changes nothing.
        activityList.remove(activity);
    }

    public boolean hasForegroundActivies() {
        // True while at least one pushed activity has not been popped.
        return activityList.size() != 0;
    }

    /**
     * 用户资料提供者（聊天界面的头像、昵称取自消息本身，没有需要提供的内容）
     */
    public interface EaseUserProfileProvider {
    }

    /**
     * 新消息提醒的设置
     */
    public interface EaseSettingsProvider {
        /**
         * Each check except the speaker one receives the incoming message.
         */
        boolean isSpeakerOpened();

        boolean isMsgVibrateAllowed(EMMessage message);

        boolean isMsgSoundAllowed(EMMessage message);

        boolean isMsgNotifyAllowed(EMMessage message);
    }
}
