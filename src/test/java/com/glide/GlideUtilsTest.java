/*
 * Checks that ImageLoaderProxy loads a network image into an ImageView with the requested
 * transforms: circle, gray, and rounded gray. A local MockWebServer serves a generated PNG and the
 * loader is started. await then runs the main looper until the view holds a drawable, whose bitmap
 * is inspected pixel by pixel.
 */
package com.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.wellatra.network.ImageLoaderProxy;

import java.io.ByteArrayOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** URL of a PNG of the given size and colour, served by a local server. */
    private String png(int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        final byte[] bytes = out.toByteArray();
        // Setting the dispatcher replaces any earlier one, so every request gets the latest PNG
        // whatever its path. The width in the path only keeps URLs for different sizes apart.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(bytes));
            }
        });
        return server.url("/logo" + width + ".png").toString();
    }

    /** Runs the main looper until Glide has put the image into the view. */
    private static Bitmap await(ImageView view) throws InterruptedException {
        // Gives up after 1000 rounds of 10 ms, about ten seconds, and then fails with "not
        // loaded".
        for (int i = 0; i < 1000 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Drawable d = view.getDrawable();
        assertTrue("not loaded", d != null);
        // Unwraps either Glide's GlideBitmapDrawable or a plain BitmapDrawable; any other drawable
        // type would fail the cast.
        return d instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) d).getBitmap() : ((BitmapDrawable) d).getBitmap();
    }

    @Test
    public void aCircleAvatarIsLoadedIntoTheView() throws Exception {
        String logo = png(80, 60, Color.RED);
        ImageView avatar = new ImageView(app);
        // The 80×60 source is requested at 40×40 as a circle. A square result with a red centre
        // and a transparent corner shows that both the crop and the mask ran.
        ImageLoaderProxy.withContext(app).setUrl(logo).setWidth(40).setHeight(40).setCircle(true).into(avatar);

        Bitmap shown = await(avatar);
        assertEquals(shown.getWidth(), shown.getHeight());
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
    }

    @Test
    public void grayAndRoundGrayAsBitmapsLoseTheirColour() throws Exception {
        String logo = png(50, 50, Color.RED);
        ImageView plain = new ImageView(app);
        // Both views load the same URL. The gray one must have equal red, green and blue at its
        // centre, and the round gray one must also leave its corner pixel transparent.
        ImageLoaderProxy.withContext(app).setUrl(logo).setAsBitmap(true).setGray(true).setWidth(50).setHeight(50).into(plain);
        ImageView round = new ImageView(app);
        ImageLoaderProxy.withContext(app).setUrl(logo).setAsBitmap(true).setGray(true).setRound(true).setWidth(50).setHeight(50).into(round);

        Bitmap gray = await(plain);
        int c = gray.getPixel(25, 25);
        assertEquals(Color.red(c), Color.green(c));
        assertEquals(Color.red(c), Color.blue(c));
        Bitmap roundGray = await(round);
        assertEquals(0, Color.alpha(roundGray.getPixel(0, 0)));
    }
}
