/*
 * Background decoder: run gives the thread its own Looper and DecodeHandler, and getHandler waits
 * on a latch until that handler exists, so the main thread can post DECODE messages right after
 * start(). Each DECODE carries one preview frame; in portrait the frame is rotated, then ZXing's
 * MultiFormatReader decodes it with UTF-8 and result-point hints, and the thread answers the
 * result handler with DECODE_SUCCEEDED or DECODE_FAILED. QUIT stops the looper, which ends the
 * thread.
 */
package com.galtevik.zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galtevik.zxing.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：在自己的 Looper 上解码预览帧，结果发回 CaptureActivityHandler。
 */
final class DecodeThread extends Thread {

    private final Handler resultHandler;
    /**
     * Filled in the constructor, before start(), and applied once when DecodeHandler is built on
     * the new thread.
     */
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    /**
     * Counted down once in run, after handler is assigned; the latch also makes that assignment
     * visible to the waiting thread.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(Handler resultHandler, ResultPointCallback resultPointCallback) {
        this.resultHandler = resultHandler;
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    Handler getHandler() {
        // Blocks until run has created the handler; if the wait is interrupted first, null can be
        // returned.
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Created after Looper.prepare so it binds to this thread's looper; it is the target of
        // DECODE and QUIT.
        handler = new DecodeHandler();
        handlerInitLatch.countDown();
        Looper.loop();
    }

    private final class DecodeHandler extends Handler {
        private final MultiFormatReader multiFormatReader = new MultiFormatReader();

        DecodeHandler() {
            multiFormatReader.setHints(hints);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == CaptureActivityHandler.DECODE) {
                decode((byte[]) message.obj, message.arg1, message.arg2);
            } else if (message.what == CaptureActivityHandler.QUIT) {
                // Quitting lets Looper.loop return and run finish, which is what quitSynchronously
                // joins on.
                Looper.myLooper().quit();
            }
        }

        /**
         * 竖屏时先把亮度平面转 90 度，使条码方向与取景框一致。
         */
        private void decode(byte[] data, int width, int height) {
            if (CameraManager.get() != null && CameraManager.get().isPortrait()) {
                // Only the first width*height bytes, the luminance plane, are copied; the rest of
                // the frame is ignored.
                byte[] rotated = new byte[width * height];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        // Clockwise turn: source (x, y) lands in row x, column height-1-y of an
                        // image height pixels wide. Example with width 4 and height 2: pixel (0,0)
                        // goes to index 0*2+2-0-1 = 1, and pixel (3,1) goes to 3*2+2-1-1 = 6.
                        rotated[x * height + height - y - 1] = data[x + y * width];
                    }
                }
                data = rotated;
                // The dimensions swap to describe the rotated image.
                int tmp = width;
                width = height;
                height = tmp;
            }
            Result rawResult = null;
            try {
                // The crop covers the whole frame, and the final false means no horizontal flip.
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
                rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (ReaderException re) {
                // not found in this frame
            } catch (IllegalArgumentException e) {
                // frame smaller than its size says
            } finally {
                // Runs after every frame, success or failure, because decodeWithState keeps state
                // in the reader between calls.
                multiFormatReader.reset();
            }
            // Both outcomes are reported, which keeps the frame request loop in
            // CaptureActivityHandler going.
            if (rawResult != null) {
                Message.obtain(resultHandler, CaptureActivityHandler.DECODE_SUCCEEDED, rawResult).sendToTarget();
            } else {
                Message.obtain(resultHandler, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
            }
        }
    }
}
