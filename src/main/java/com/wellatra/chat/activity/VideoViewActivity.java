/*
 * Plays one video, whose address comes from the "url" intent extra, in landscape through a
 * VideoView with standard media controls. onCreate locks the orientation and sets the layout, then
 * initUI wires the back arrow and the prepared listener before any playback starts. playVideo
 * shows a progress bar, and the prepared callback hides it. If the address is null or empty, a
 * toast is shown and the player is never started.
 */
package com.wellatra.chat.activity;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.easemob.easeui.R;
import com.wellatra.base.activity.base.BaseActivity;

public class VideoViewActivity extends BaseActivity {

    private VideoView videoView;
    private String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_video);
        initUI();
    }

    @Override
    public void initUI() {
        videoView = (VideoView) findViewById(R.id.video_player);
        // Registered before setVideoURI is called in playVideo, so the prepared event that hides
        // the progress bar cannot be missed.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                hideProgressBar();
            }
        });
        ImageView iv = (ImageView) findViewById(R.id.ivBack);
        iv.setVisibility(View.VISIBLE);
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        url = getIntent().getStringExtra("url");
        // TextUtils.isEmpty is true for both a missing extra (null) and an empty string.
        if (TextUtils.isEmpty(url)) {
            showToast("未找到视频源");
        } else {
            playVideo();
        }
    }

    /**
     * 播放视频
     */
    public void playVideo() {
        showProgressBar();
        Uri uri = Uri.parse(url);
        videoView.setVideoURI(uri);
        videoView.setMediaController(new MediaController(this));
        videoView.requestFocus();
        // Called right after setVideoURI, before the source is prepared; VideoView holds the start
        // request until preparation finishes.
        startVideo();
    }

    public void startVideo() {
        videoView.start();
    }

}
