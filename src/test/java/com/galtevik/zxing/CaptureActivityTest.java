/*
 * Drives the QR scan screen under Robolectric. The test opens VerificationBookActivity, starts the
 * camera preview through CameraManager, and feeds generated NV21 preview frames. Only a frame
 * carrying a QR code may lead to a searchVerifyInfo request with the decoded text, and pausing the
 * screen must release the camera.
 */
package com.galtevik.zxing;

import static com.wellatra.base.BaseTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;

import com.galtevik.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.wellatra.apply.activity.VerificationBookActivity;
import com.wellatra.base.BaseTestSupport;
import com.wellatra.qrcodezxing.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    private static final String SEARCH = "/storeapp/reserveNewService/API/searchVerifyInfo";
    /**
     * Created for each test instance and closed in tearDown, so each test gets its own backend.
     */
    private final BaseTestSupport support;

    public CaptureActivityTest() throws Exception {
        support = new BaseTestSupport();
    }

    @After
    public void tearDown() throws Exception {
        support.close();
    }

    /** An NV21 frame of the preview size: white, with the QR code of text in the middle (or none). */
    private static byte[] frame(Point size, String text) throws Exception {
        // NV21 is a full luma plane of width×height bytes followed by interleaved chroma of
        // width×height/2 bytes. Luma 255 with chroma 128 gives a plain white image.
        byte[] data = new byte[size.x * size.y * 3 / 2];
        Arrays.fill(data, (byte) 255);
        Arrays.fill(data, size.x * size.y, data.length, (byte) 128);
        if (text != null) {
            // The code takes two thirds of the shorter side and is centred. For example, a 640×480
            // preview gives side 320, left 160 and top 80. Only luma changes: dark modules are set
            // to 0.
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

    private static void idleFor(int millis) throws InterruptedException {
        // Sleeps in 10 ms steps and runs the main looper after each one, so 300 means 30 rounds. A
        // remainder below 10 ms is dropped.
        for (int i = 0; i < millis / 10; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aFedQrFrameIsDecodedAndHandedToTheScreen() throws Exception {
        BaseTestSupport.signIn();
        // The backend answers with code 404, so the test checks only the request's verifyCode, not
        // what the screen shows.
        support.backend.answer(SEARCH, "{\"code\":404,\"promptInfo\":\"无效的核销码\"}");
        ActivityController<VerificationBookActivity> controller = Robolectric.buildActivity(VerificationBookActivity.class).setup();
        VerificationBookActivity activity = controller.get();
        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.qr_preview_view);
        // Calling surfaceCreated directly opens the camera and starts the preview without waiting
        // for a real surface.
        activity.surfaceCreated(preview.getHolder());

        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        assertNotNull(CameraManager.get().getFramingRect());
        Point size = CameraManager.get().getCameraResolution();

        // A frame with no code is dropped and the next frame is asked for.
        shadowOf(camera).invokePreviewCallback(frame(size, null));
        // Waiting here gives a wrongly sent request time to show up before the check that none was
        // made.
        idleFor(300);
        assertNull(support.backend.last(SEARCH));

        shadowOf(camera).invokePreviewCallback(frame(size, "BK20261216-8866"));
        // Waits on the backend until the request arrives instead of idling for a fixed time.
        await(() -> support.backend.last(SEARCH) != null);
        assertEquals("BK20261216-8866", support.backend.last(SEARCH).getRequestUrl().queryParameter("verifyCode"));

        controller.pause();
        assertTrue(shadowOf(camera).isReleased());
        controller.stop().destroy();
    }
}
