/*
 * Turns an incoming chat message into one status-bar notification when no chat screen is in the
 * foreground, the message does not ask to be ignored, and the settings allow it. The text, small
 * icon and tap target come from an EaseNotificationInfoProvider. Sound and vibration follow the
 * per-message settings. Every notification uses the same id, so a new message replaces the
 * previous one.
 */
package com.wellatra.chat.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.easemob.easeui.R;
import com.hyphenate.chat.EMMessage;
import com.wellatra.chat.EaseUI;
import com.wellatra.chat.utils.ChatUtils;

/**
 * 新消息的状态栏通知：聊天列表和聊天界面都不在前台时，按提醒设置发一条通知（新消息替换上一条），点按打开提供者给的界面
 */
public class EaseNotifier {
    /**
     * Used both as the notification id and as the PendingIntent request code, so each new
     * notification and its tap intent replace the previous ones instead of piling up.
     */
    protected static final int NOTIFY_ID = 525;
    private static final String CHANNEL = "chat_message";

    protected Context appContext;
    protected NotificationManager notificationManager;
    protected EaseNotificationInfoProvider notificationInfoProvider;

    public EaseNotifier(Context context) {
        appContext = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        notificationInfoProvider = provider;
    }

    /**
     * Synchronized so messages arriving on several threads post one at a time.
     * setNotificationInfoProvider must have been called first, since the provider is used without
     * a null check.
     */
    public synchronized void onNewMsg(EMMessage message) {
        EaseUI.EaseSettingsProvider settings = EaseUI.getInstance().getSettingsProvider();
        // 在前台的聊天界面自己显示新消息；要求不提醒的消息和关闭了提醒时不发通知
        if (EaseUI.getInstance().hasForegroundActivies() || ChatUtils.isIgnoreNotification(message)
                || !settings.isMsgNotifyAllowed(message)) {
            return;
        }
        String text = notificationInfoProvider.getDisplayedText(message);
        int smallIcon = notificationInfoProvider.getSmallIcon(message);
        // FLAG_UPDATE_CURRENT puts the latest message's launch intent extras into the existing
        // PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(appContext, NOTIFY_ID,
                notificationInfoProvider.getLaunchIntent(message), PendingIntent.FLAG_UPDATE_CURRENT);
        // Starts as a bitmask with nothing set; each allowed effect is OR-ed in. With both sound
        // and vibration allowed, the value is DEFAULT_SOUND | DEFAULT_VIBRATE.
        int defaults = 0;
        if (settings.isMsgSoundAllowed(message)) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (settings.isMsgVibrateAllowed(message)) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        // On API 26 and later a notification needs a channel. Creating the channel again with the
        // same id on every message does not make a second channel.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    appContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(appContext, CHANNEL) : new Notification.Builder(appContext);
        // A provider icon of 0 falls back to the app icon.
        builder.setSmallIcon(smallIcon != 0 ? smallIcon : R.drawable.app_icon)
                .setContentTitle(appContext.getString(R.string.app_name))
                .setContentText(text)
                .setTicker(text)
                .setDefaults(defaults)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    /**
     * 通知的内容、小图标和点按后打开的界面
     */
    public interface EaseNotificationInfoProvider {
        String getDisplayedText(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);
    }
}
