/*
 * Main-thread coordinator of a scan session. The constructor starts a DecodeThread and the
 * preview, then requests one frame. Each DECODE_FAILED reply requests another frame, and
 * DECODE_SUCCEEDED hands the Result to CaptureActivity and stops requesting until
 * restartPreviewAndDecode. State marks a frame in flight (PREVIEW), a result awaiting the activity
 * (SUCCESS) or a shut-down session (DONE), and quitSynchronously stops preview and the decode
 * looper and drops queued replies.
 */
package com.galtevik.zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galtevik.zxing.CaptureActivity;
import com.galtevik.zxing.camera.CameraManager;
import com.galtevik.zxing.view.ViewfinderResultPointCallback;
import com.google.zxing.Result;

/**
 * 扫码界面的主线程 Handler：请求预览帧交给解码线程，识别成功后交给 CaptureActivity，失败则取下一帧。
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * DECODE and QUIT go to the decode thread; DECODE_SUCCEEDED and DECODE_FAILED come back here.
     */
    static final int DECODE = 1;
    static final int DECODE_SUCCEEDED = 2;
    static final int DECODE_FAILED = 3;
    static final int QUIT = 4;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(CaptureActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
        decodeThread = new DecodeThread(this, new ViewfinderResultPointCallback(activity.getViewfinderView()));
        decodeThread.start();
        // Starting in SUCCESS is what lets the restartPreviewAndDecode call below pass its guard
        // and issue the first frame request.
        state = State.SUCCESS;
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case DECODE_SUCCEEDED:
                // 识别后停止取帧，直到 restartPreviewAndDecode
                state = State.SUCCESS;
                activity.handleDecode((Result) message.obj);
                break;
            case DECODE_FAILED:
                // Another frame is requested at once; once preview has stopped, that request does
                // nothing.
                state = State.PREVIEW;
                CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
                break;
            default:
                break;
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.get().stopPreview();
        // QUIT is queued behind any pending DECODE, then join waits at most 500 ms for the looper
        // to exit.
        Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Replies the decode thread sent before quitting are removed, so handleDecode does not run
        // after pause.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    public void restartPreviewAndDecode() {
        // Only SUCCESS restarts, so calls made while a frame is in flight, or after DONE, are
        // ignored.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), DECODE);
            activity.drawViewfinder();
        }
    }
}
