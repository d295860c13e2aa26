/*
 * Records a short MP4 clip with the Camera and MediaRecorder APIs, shows a live preview on a
 * VideoView surface, and then offers to send the clip. surfaceCreated opens the camera, starts the
 * preview and picks a frame rate and size. The start button runs startRecording, which prepares a
 * recorder bound to the unlocked camera. Stopping, either by the stop button or by reaching the 5
 * MiB limit, releases both recorder and camera and asks whether to send. Sending scans the file
 * into the media store and finishes with its content Uri under "uri" and RESULT_OK. A
 * bright-screen wake lock is held from onCreate or onResume until onPause or onDestroy.
 */
package com.wellatra.chat.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.VideoView;

import com.easemob.easeui.R;
import com.hyphenate.util.EMLog;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.chat.utils.EaseCommonUtils;
import com.wellatra.chat.utils.video.Utils;
import com.wellatra.common.utils.PathUtils;
import com.wellatra.common.widget.CustomToast;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * 录制视频类
 */
public class RecorderVideoActivity extends BaseActivity implements MediaRecorder.OnErrorListener,
        MediaRecorder.OnInfoListener, SurfaceHolder.Callback, View.OnClickListener {

    private MediaRecorder mediaRecorder;
    private VideoView videoView;
    private ImageView startButton, stopButton;
    private Button switchButton;
    private Chronometer chronometer;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * Empty until prepareRecorder assigns a new file path; sendVideo refuses to run while it is
     * empty.
     */
    String outputPath = "";
    private PowerManager.WakeLock wakeLock;

    /**
     * The default 480x480 is replaced by configureCamera and later used as the recorded video
     * size.
     */
    private int previewWidth = 480;
    private int previewHeight = 480;
    /**
     * 0 opens camera 0 and 1 opens camera 1, which the code treats as the front camera: it uses
     * orientation hint 270 for it. switchCamera toggles between the two values.
     */
    private int cameraId = 0;
    Camera.Parameters cameraParameters = null;
    /**
     * -1 means no rate was chosen, and prepareRecorder then leaves the recorder's frame rate at
     * its default.
     */
    int frameRate = -1;

    MediaScannerConnection mediaScanner = null;

    ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A window feature has to be requested before any content is set on the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        setContentView(R.layout.em_recorder_activity);
        // Keeps the screen on and bright while recording; onPause releases it and onResume
        // acquires a new one.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "RecordActivity");
        wakeLock.acquire();

        initViews();
    }

    private void initViews() {
        switchButton = (Button) findViewById(R.id.switch_btn);
        switchButton.setOnClickListener(this);
        switchButton.setVisibility(View.VISIBLE);
        videoView = (VideoView) findViewById(R.id.mVideoView);
        startButton = (ImageView) findViewById(R.id.recorder_start);
        stopButton = (ImageView) findViewById(R.id.recorder_stop);
        startButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        surfaceHolder = videoView.getHolder();
        surfaceHolder.addCallback(this);
        // Push-buffer surfaces are needed for camera preview on older Android releases.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        chronometer = (Chronometer) findViewById(R.id.chronometer);
    }

    /**
     * Releases the recorder before the camera, because the recorder holds the unlocked camera;
     * onBackPressed uses the same path.
     */
    public void back(View view) {
        releaseRecorder();
        releaseCamera();
        finish();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // wakeLock is null only after onPause released it. On the first resume after onCreate the
        // lock already exists and this block is skipped.
        if (wakeLock == null) {
            // 恢复wakeLock
            wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "RecordActivity");
            wakeLock.acquire();
        }
        // onPause released the camera through stopRecording, but a surface that stayed valid does
        // not fire surfaceCreated again, so it is called directly to reopen the camera and restart
        // the preview.
        if (camera == null && surfaceHolder != null && surfaceHolder.getSurface() != null
                && surfaceHolder.getSurface().isValid()) {
            surfaceCreated(surfaceHolder);
        }
    }

    /**
     * Opens camera 0 or 1 according to cameraId and returns false instead of throwing when the
     * open fails with a RuntimeException, for example when another app holds the camera.
     */
    @SuppressLint("NewApi")
    private boolean openCamera() {
        boolean isopen = true;
        try {
            if (cameraId == 0) {
                camera = Camera.open(0);
            } else {
                //前置摄像头
                camera = Camera.open(1);
            }
            camera.getParameters();

            camera.lock();
            surfaceHolder = videoView.getHolder();
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            // Rotates the preview by 90 degrees so it appears upright in portrait.
            camera.setDisplayOrientation(90);
        } catch (RuntimeException e) {
            EMLog.e("video", "init Camera fail " + e.getMessage());
            isopen = false;
        }
        return isopen;
    }

    /**
     * Fills only the frameRate and preview size fields from what the camera supports; no camera
     * parameters are changed here, and prepareRecorder reads the values. A null camera finishes
     * the activity.
     */
    private void configureCamera() {
        if (camera == null) {
            finish();
            return;
        }

        // get camera support frame rate
        List<Integer> fps = camera.getParameters().getSupportedPreviewFrameRates();
        if (fps != null && fps.size() > 0) {
            Collections.sort(fps);
            boolean hasSupport = false;
            for (int i = 0; i < fps.size(); i++) {
                int f = fps.get(i);
                if (f == 15)
                    hasSupport = true;
            }
            // 15 fps is used when supported; otherwise the lowest rate, since the list was sorted
            // ascending. For example [15, 30] gives 15 and [10, 20, 30] gives 10.
            if (hasSupport) {
                frameRate = 15;
            } else {
                frameRate = fps.get(0);
            }
        }

        List<Camera.Size> resolutionList = Utils.getResolutionList(camera);
        if (resolutionList != null && resolutionList.size() > 0) {
            Collections.sort(resolutionList, new Utils.ResolutionComparator());
            Camera.Size previewSize = null;
            boolean hasSize = false;
            for (int i = 0; i < resolutionList.size(); i++) {
                Camera.Size size = resolutionList.get(i);
                // An exact 640x480 entry wins outright, and the loop stops at the first match.
                if (size != null && size.width == 640 && size.height == 480) {
                    previewSize = size;
                    previewWidth = previewSize.width;
                    previewHeight = previewSize.height;
                    hasSize = true;
                    break;
                }
            }
            if (!hasSize) {
                // Without 640x480 the middle entry in ResolutionComparator order is taken; for
                // example a list of 5 sizes gives index 2.
                int index = resolutionList.size() / 2;
                if (index >= resolutionList.size())
                    index = resolutionList.size() - 1;
                previewSize = resolutionList.get(index);
                previewWidth = previewSize.width;
                previewHeight = previewSize.height;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases the recorder and the camera each time the activity leaves the
        // foreground; onResume reopens the camera.
        stopRecording();
        if (wakeLock != null) {
            // 锁屏时释放wakeLock
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.switch_btn) {
            switchCamera();

        } else if (id == R.id.recorder_start) {
            // The controls change only when recording really started; while recording, only the
            // stop button is shown.
            if (startRecording()) {
                CustomToast.show(this, R.string.The_video_to_start);
                switchButton.setVisibility(View.INVISIBLE);
                startButton.setVisibility(View.INVISIBLE);
                startButton.setEnabled(false);
                stopButton.setVisibility(View.VISIBLE);

                // Resets the chronometer's base to now so it counts from zero.
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
            }

        } else if (id == R.id.recorder_stop) {
            // Disabled before stopping so a second tap does nothing while the first one is
            // handled.
            stopButton.setEnabled(false);
            stopRecording();
            switchButton.setVisibility(View.VISIBLE);
            chronometer.stop();
            startButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.INVISIBLE);

            // The logged size is in whole MiB through integer division; for example 3,500,000
            // bytes logs as 3.
            LogUtils.logInfo("RecorderVideoActivity", "file size m:" + new File(outputPath).length() / 1024 / 1024);
            // The dialog cannot be dismissed without a choice. OK sends the clip; Cancel deletes
            // the recorded file and closes the activity.
            new AlertDialog.Builder(this).setMessage(R.string.Whether_to_send).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    sendVideo(null);
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (outputPath != null) {
                        File file = new File(outputPath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    finish();
                }
            }).setCancelable(false).show();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Keeps the latest holder so later setPreviewDisplay calls use the current surface.
        surfaceHolder = holder;

    }

    /**
     * Opens the camera if needed, then starts the preview and computes the recording settings; any
     * failure shows the error dialog, which finishes the activity.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera == null) {
            if (!openCamera()) {
                showCameraErrorDialog();
                return;
            }

        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            //配置摄像头为了录制 分辨率更高
            configureCamera();
        } catch (Exception ex) {
            EMLog.e("video", "start preview fail " + ex.getMessage());
            showCameraErrorDialog();
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        EMLog.v("video", "surfaceDestroyed");
    }

    /**
     * 开始录制
     */
    public boolean startRecording() {
        // A recorder is prepared only when none exists; a failed start releases it, so the next
        // tap prepares a fresh one.
        if (mediaRecorder == null) {
            if (!prepareRecorder()) {
                return false;
            }
        }
        mediaRecorder.setOnInfoListener(this);
        mediaRecorder.setOnErrorListener(this);
        
        try {
            mediaRecorder.start();            
        } catch (IllegalStateException e) {
            e.printStackTrace();
            showToast("启动录制失败，请重试");
            releaseRecorder();
            return false;
        }
        return true;
    }

    /**
     * MediaRecorder must be configured in the order used here: camera, then audio and video
     * sources, then output format, encoders, size, bitrate and rate, output file, preview surface,
     * and prepare last. Returns false when there is no SD card, the camera cannot be opened, or
     * prepare throws.
     */
    @SuppressLint("NewApi")
    private boolean prepareRecorder() {
        boolean canRec = true;
        if (!EaseCommonUtils.isSdCardMounted()) {// sd卡无效
            showNoSdCardDialog();
            return false;
        }

        if (camera == null) {
            if (!openCamera()) {
                showCameraErrorDialog();
                return false;
            }

        }

        videoView.setVisibility(View.VISIBLE);
        // The preview is stopped and the camera unlocked so that MediaRecorder can take control of
        // it.
        camera.stopPreview();
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }
        camera.unlock();
        mediaRecorder.setCamera(camera);
        // 这两项需要放在setOutputFormat之前
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        // if camera is front camera ,then must set orientation hint
        if (cameraId == 1) {
            // The hint is stored in the MP4 so players rotate the video: 270 degrees for camera 1
            // and 90 for camera 0, to match the portrait preview.
            mediaRecorder.setOrientationHint(270);
        } else {
            mediaRecorder.setOrientationHint(90);
        }
        // Set output format and encoding. This must be after
        // setVideoSource(), setAudioSource().
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setVideoSize(previewWidth, previewHeight);
        // 384 * 1024 = 393,216 bits per second.
        mediaRecorder.setVideoEncodingBitRate(384 * 1024);
        if (frameRate != -1)
            mediaRecorder.setVideoFrameRate(frameRate);

        // Each recording gets a new file named from the current time in milliseconds, ending in
        // .mp4, in the directory returned by getVoiceDir.
        outputPath = PathUtils.getVoiceDir(this) + "/" + System.currentTimeMillis() + ".mp4";
        mediaRecorder.setOutputFile(outputPath);
        // 5 * 1024 * 1024 = 5,242,880 bytes; reaching it sends
        // MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED to onInfo.
        mediaRecorder.setMaxFileSize(5 * 1024 * 1024);

        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
        try {
            mediaRecorder.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            canRec = false;
        } catch (IOException e) {
            e.printStackTrace();
            canRec = false;
        }
        return canRec;
    }

    /**
     * 停止录制
     */
    public void stopRecording() {
        // Listeners are removed before stop so that stopping does not call onInfo or onError. stop
        // throws when too little was recorded, for example right after start; that exception is
        // logged and cleanup goes on.
        if (mediaRecorder != null) {
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setOnInfoListener(null);
            try {
                mediaRecorder.stop();
            } catch (Exception e) {
                EMLog.e("video", "stopRecording error:" + e.getMessage());
            }
        }
        // The recorder and the camera are both released, so the next recording reopens the camera
        // in prepareRecorder.
        releaseRecorder();
        if (camera != null) {
            camera.stopPreview();
            releaseCamera();
        }

    }

    /**
     * Setting the field to null makes startRecording prepare a new recorder next time.
     */
    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * Any exception during release is ignored, so teardown paths such as back and onDestroy always
     * run to the end.
     */
    protected void releaseCamera() {
        try {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing without an open camera or with fewer than two cameras. The switch button stays
     * disabled during the switch and is enabled again on every exit after that point.
     */
    @SuppressLint("NewApi")
    public void switchCamera() {
        if (camera == null || Camera.getNumberOfCameras() < 2) {
            return;
        }

        switchButton.setEnabled(false);
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        try {
            // If opening the other camera throws, cameraId keeps its old value and camera stays
            // null.
            switch (cameraId) {
                case 0:
                    camera = Camera.open(1);
                    cameraId = 1;
                    break;
                case 1:
                    camera = Camera.open(0);
                    cameraId = 0;
                    break;
            }
        } catch (RuntimeException e) {
            EMLog.e("video", "switch camera fail " + e.getMessage());
            switchButton.setEnabled(true);
            return;
        }
        // The new camera gets the same orientation and preview as in openCamera, and
        // configureCamera recomputes the frame rate and size for it; if the preview display cannot
        // be set, that camera is released.
        try {
            camera.lock();
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(videoView.getHolder());
            camera.startPreview();
            configureCamera();
        } catch (IOException e) {
            camera.release();
            camera = null;
        }

        switchButton.setEnabled(true);

    }

    /**
     * Connects to the media scanner, scans the recorded file once connected, and on completion
     * finishes with the file's Uri. The scanner and the progress dialog are created on the first
     * call and reused afterwards.
     */
    public void sendVideo(View view) {

        if (TextUtils.isEmpty(outputPath)) {
            EMLog.e("Recorder", "recorder fail please try again!");
            return;
        }

        if (mediaScanner == null) {
            mediaScanner = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    EMLog.d("RecorderVideoActivity", "scanner completed");
                    mediaScanner.disconnect();
                    progressDialog.dismiss();
                    // The Uri goes back in this activity's own launch intent under the key uri,
                    // with RESULT_OK.
                    setResult(RESULT_OK, getIntent().putExtra("uri", uri));
                    finish();
                }

                @Override
                public void onMediaScannerConnected() {
                    mediaScanner.scanFile(outputPath, "video/*");
                }
            });
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("处理中...");
            progressDialog.setCancelable(false);
        }

        progressDialog.show();
        mediaScanner.connect();
    }

    /**
     * When the size limit is reached this resets the controls like the stop button does and asks
     * whether to send. Here Cancel only closes the dialog, leaving the file in place and the
     * activity open.
     */
    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {

        EMLog.v("video", "onInfo");
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            // 达到最大文件大小，停止录制并询问是否发送
            LogUtils.logInfo("video", "max size reached");
            stopRecording();
            switchButton.setVisibility(View.VISIBLE);
            chronometer.stop();
            startButton.setVisibility(View.VISIBLE);
            startButton.setEnabled(true);
            stopButton.setVisibility(View.INVISIBLE);

            chronometer.stop();
            if (outputPath != null) {
                LogUtils.logInfo("RecorderVideoActivity", "file size m:" + new File(outputPath).length() / 1024 / 1024);
                String sendPromt = getResources().getString(R.string.Whether_to_send);
                new AlertDialog.Builder(this).setMessage(sendPromt).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        sendVideo(null);
                    }
                }).setNegativeButton(R.string.cancel, null).setCancelable(false).show();
            }
        }
    }

    /**
     * A recorder error stops recording, releases the recorder and the camera, and shows a toast.
     */
    @Override
    public void onError(MediaRecorder mr, int what, int extra) {

        EMLog.e("video", "recording onError:");
        stopRecording();
        CustomToast.show(this, "录制失败");
    }

    /**
     * Releases the camera and any wake lock still held, for paths where onPause has not already
     * done so.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        releaseCamera();
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public void onBackPressed() {

        back(null);
    }

    /**
     * Used when the camera cannot be opened or previewed; pressing OK closes the activity.
     */
    private void showCameraErrorDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.prompt).setMessage(R.string.Open_the_equipment_failure).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                finish();
            }
        }).setCancelable(false).show();
    }

    /**
     * Shown when prepareRecorder finds no mounted SD card; pressing OK closes the activity.
     */
    private void showNoSdCardDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.prompt).setMessage("No sd card!").setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                finish();
            }
        }).setCancelable(false).show();
    }
}
