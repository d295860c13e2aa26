package com.wellatra.base.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.wellatra.base.R;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.network.DownloadListener;
import com.wellatra.network.Progress;

import java.io.File;

/**
 * 下载安装包：通知栏显示进度，下载完成后打开安装界面
 * (extras: url, id = notification id, name = title)
 */
public class DownloadAppService extends Service {

    private static final String CHANNEL = "download";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || intent.getStringExtra("url") == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        final int id = intent.getIntExtra("id", 10001);
        final String name = intent.getStringExtra("name");
        final NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, name, NotificationManager.IMPORTANCE_LOW));
        }
        nm.notify(id, progressNotification(name, 0));
        File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
        HttpProxy.newBuilder(this).setUrl(intent.getStringExtra("url")).setLocalPath(dir.getAbsolutePath())
                .setFileName(id + ".apk").setDownloadListener(new DownloadListener() {
                    private int shown;

                    @Override
                    public void onProgress(Progress progress) {
                        int percent = (int) (progress.getCurrentBytes() * 100 / progress.getTotalBytes());
                        if (percent > shown) {
                            shown = percent;
                            nm.notify(id, progressNotification(name, percent));
                        }
                    }

                    @Override
                    public void onComplete(File file) {
                        nm.cancel(id);
                        // Android 7+ refuses file:// uris in intents; the installer before it reads only those
                        Uri apk = Build.VERSION.SDK_INT >= 24
                                ? FileProvider.getUriForFile(DownloadAppService.this, getPackageName() + ".fileprovider", file)
                                : Uri.fromFile(file);
                        Intent install = new Intent(Intent.ACTION_VIEW)
                                .setDataAndType(apk, "application/vnd.android.package-archive")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(install);
                        stopSelf();
                    }

                    @Override
                    public void onError(Exception e) {
                        nm.cancel(id);
                        stopSelf();
                    }
                }).cancel(); // cancel() is the builder's download call
        return START_NOT_STICKY;
    }

    private Notification progressNotification(String name, int percent) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this, CHANNEL) : new Notification.Builder(this);
        return builder.setSmallIcon(R.drawable.app_icon).setContentTitle(name).setProgress(100, percent, false)
                .setOngoing(true).build();
    }
}
