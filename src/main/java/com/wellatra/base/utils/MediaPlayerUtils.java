/*
 * Plays short notification sounds through one shared MediaPlayer held by a lazily created
 * singleton bound to the application context. The static URIs and playWellatraMessage build
 * android.resource paths to raw sounds, and playMedia resets, prepares and starts the player on
 * the ring stream.
 */
package com.wellatra.base.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.R;

import java.io.IOException;

public class MediaPlayerUtils {
    private static MediaPlayerUtils instance = null;
    private Context context;
    private MediaPlayer mediaPlayer;
    private String packageName;

    /**
     * These URIs are built when the class is initialized, so MCSApplication.getInstance() must
     * already return the application the first time this class is touched.
     */
    public static final String shopMessageUri = "android.resource://" + MCSApplication.getInstance().getPackageName() + "/" + R.raw.shop_message;
    public static final String kldMessageUri = "android.resource://" + MCSApplication.getInstance().getPackageName() + "/" + R.raw.kld_message;
    public static final String orderMessageUri = "android.resource://" + MCSApplication.getInstance().getPackageName() + "/" + R.raw.order_message;
    public static final String appointmentMessageUri = "android.resource://" + MCSApplication.getInstance().getPackageName() + "/" + R.raw.appointment_message;
    public static final String multistoreMessageUri = "android.resource://" + MCSApplication.getInstance().getPackageName() + "/" + R.raw.multistore_message;

    private MediaPlayerUtils(Context context) {
        this.context = context;
        this.mediaPlayer = new MediaPlayer();
        this.packageName = this.context.getPackageName();
    }

    /**
     * Double-checked locking means concurrent first calls create the instance only once, always
     * with the application context rather than an activity.
     */
    public static MediaPlayerUtils getInstance() {
        if (instance == null) {
            synchronized (MediaPlayerUtils.class) {
                if (instance == null) {
                    instance = new MediaPlayerUtils(MCSApplication.getInstance());
                }
            }
        }
        return instance;
    }

    public void playWellatraMessage() {
        playMedia("android.resource://" + this.packageName + "/" + R.raw.wellatra_message);
    }

    /**
     * An empty or null path is ignored, and the player is re-created if it was nulled.
     */
    public void playMedia(String mediaPath) {
        try {
            if (!TextUtils.isEmpty(mediaPath)) {
                if (this.mediaPlayer == null) {
                    this.mediaPlayer = new MediaPlayer();
                }
                // A request that arrives while a sound is still playing is dropped, not queued and
                // not interrupting the current sound.
                if (!this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.reset();
                    this.mediaPlayer.setLooping(false);
                    Uri uri = Uri.parse(mediaPath);
                    // "audio" is AUDIO_SERVICE and stream 2 is STREAM_RING, so the sound follows
                    // the ringer volume and audio routing.
                    AudioManager audioManager = (AudioManager) this.context.getSystemService("audio");
                    int currVolume = audioManager.getStreamVolume(2);
                    audioManager.setStreamVolume(2, currVolume, 0);
                    this.mediaPlayer.setAudioStreamType(2);
                    this.mediaPlayer.setDataSource(this.context.getApplicationContext(), uri);
                    // prepare() blocks until the resource is ready. Only IOException is caught and
                    // printed; other exceptions from the player reach the caller.
                    this.mediaPlayer.prepare();
                    this.mediaPlayer.start();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
