package com.galtevik.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;

import com.galtevik.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.wellatra.qrcodezxing.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /** A scan screen with the contract of the app's ScanQrActivity: the text goes back under "code". */
    public static class ScanActivity extends CaptureActivity {
        @Override
        public void onScanned(String result) {
            Intent intent = getIntent();
            intent.putExtra("code", result);
            setResult(0, intent);
            finish();
        }

        @Override
        public String getTipText() {
            return getString(R.string.text_scan_qr);
        }

        @Override
        public String getInputCodeText() {
            return "";
        }
    }

    /** An NV21 frame of the preview size: white, with the QR code of text in the middle (or none). */
    private static byte[] frame(Point size, String text) throws Exception {
        byte[] data = new byte[size.x * size.y * 3 / 2];
        Arrays.fill(data, (byte) 255);
        Arrays.fill(data, size.x * size.y, data.length, (byte) 128);
        if (text != null) {
            int side = Math.min(size.x, size.y) * 2 / 3;
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            int left = (size.x - side) / 2;
            int top = (size.y - side) / 2;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (m.get(x, y)) {
                        data[(top + y) * size.x + left + x] = 0;
                    }
                }
            }
        }
        return data;
    }

    /** Runs the main looper until the decode thread's answer has arrived. */
    private static void awaitDecode(ScanActivity activity) throws InterruptedException {
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aFedQrFrameIsDecodedAndReturnedToTheCaller() throws Exception {
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class, new Intent()).setup();
        ScanActivity activity = controller.get();
        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.qr_preview_view);
        activity.surfaceCreated(preview.getHolder());

        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        assertTrue(CameraManager.get().getFramingRect() != null);
        Point size = CameraManager.get().getCameraResolution();

        // A frame with no code is dropped and the next frame is asked for.
        shadowOf(camera).invokePreviewCallback(frame(size, null));
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.isFinishing());

        shadowOf(camera).invokePreviewCallback(frame(size, "https://shop.example/v?code=8812&t=1"));
        awaitDecode(activity);

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals("https://shop.example/v?code=8812&t=1", shadow.getResultIntent().getStringExtra("code"));
        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        controller.stop().destroy();
    }
}
