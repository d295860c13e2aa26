/*
 * Single camera holder shared by the scan screen and the decode loop. init creates it for the
 * application context, openDriver opens the camera onto a preview surface and fixes the preview
 * size, startPreview and stopPreview toggle preview, and requestPreviewFrame arms a one-shot
 * callback that sends at most one frame to a given handler. The previewing flag makes frame
 * requests and stops no-ops outside an active preview. getFramingRect gives the on-screen scan
 * box, cached until the camera is closed.
 */
package com.galtevik.zxing.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 摄像头管理（单例）：打开/关闭摄像头、预览、按请求取一帧预览数据，给出取景框位置。
 */
public final class CameraManager {

    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    private Rect framingRect;
    private Point cameraResolution;
    private boolean previewing;
    private final PreviewCallback previewCallback = new PreviewCallback();

    public static void init(Context context) {
        // Rebuilt only when the application context differs, so repeat calls from each scan screen
        // keep the same instance and its camera state.
        if (cameraManager == null || cameraManager.context != context.getApplicationContext()) {
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    /**
     * Null until init has been called.
     */
    public static CameraManager get() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        // A second call while the camera is open does nothing, so the surface from the first call
        // stays attached.
        if (camera == null) {
            camera = Camera.open();
            // Camera.open() returns null on devices without a back-facing camera.
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            // If no size fits, or the list is null, the camera's default preview size is kept.
            Camera.Size size = chooseSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                camera.setParameters(parameters);
            }
            // Read back after setParameters so cameraResolution matches the size actually in use,
            // including when no size was chosen.
            Camera.Size preview = camera.getParameters().getPreviewSize();
            cameraResolution = new Point(preview.width, preview.height);
            // This rotates only the on-screen preview; frame data stays unrotated, which is why
            // DecodeThread rotates the luminance plane in portrait.
            if (isPortrait()) {
                camera.setDisplayOrientation(90);
            }
        }
    }

    /** The largest preview size no wider than 1280 (the long edge of the preview). */
    private static Camera.Size chooseSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size s : sizes) {
                // Example: from 1920x1080, 1280x720 and 640x480, the 1920-wide size is skipped and
                // 1280x720 (921600 pixels) beats 640x480 (307200); on a tie the earlier size
                // stays, because the comparison is strict.
                if (s.width <= 1280 && (best == null || s.width * s.height > best.width * best.height)) {
                    best = s;
                }
            }
        }
        return best;
    }

    public void closeDriver() {
        if (camera != null) {
            // Stopping first clears the one-shot callback and the previewing flag before release;
            // clearing framingRect makes the next open recompute it.
            stopPreview();
            camera.release();
            camera = null;
            framingRect = null;
        }
    }

    public void startPreview() {
        // Guarded by previewing, so repeated calls do not restart a running preview.
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // The pending one-shot request is cleared and its handler dropped, so no frame is
            // delivered after stop.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * 下一帧预览数据以 message（arg1 宽，arg2 高，obj 数据）发给 handler。
     */
    public void requestPreviewFrame(Handler handler, int message) {
        // Ignored when no preview is running; a new request replaces any pending handler and
        // message code.
        if (camera != null && previewing) {
            previewCallback.setHandler(handler, message);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * 取景框（屏幕坐标）：屏幕短边的 5/8 见方，居中偏上；摄像头未打开时为 null。
     */
    public Rect getFramingRect() {
        if (camera == null) {
            return null;
        }
        if (framingRect == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // Example: on a 1080x1920 screen, side = 1080*5/8 = 675, left = (1080-675)/2 = 202,
            // top = (1920-675)/3 = 415, giving Rect(202, 415, 877, 1090); integer division floors
            // each step.
            int side = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 8;
            int left = (dm.widthPixels - side) / 2;
            int top = (dm.heightPixels - side) / 3;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    public boolean isPortrait() {
        // Read from the current configuration on each call, so it follows rotation.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private final class PreviewCallback implements Camera.PreviewCallback {
        private Handler handler;
        private int message;

        void setHandler(Handler handler, int message) {
            this.handler = handler;
            this.message = message;
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (handler != null && cameraResolution != null) {
                // arg1 and arg2 come from cameraResolution, the size fixed in openDriver, not from
                // the frame itself.
                handler.obtainMessage(message, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                // Clearing the handler limits each request to one frame; the next frame needs a
                // new requestPreviewFrame.
                handler = null;
            }
        }
    }
}
