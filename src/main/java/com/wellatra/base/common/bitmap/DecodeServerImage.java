package com.wellatra.base.common.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.wellatra.base.common.bitmap.base.IDecodeImage;
import com.wellatra.base.common.net.OkHttpUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches an image by URL with the app's shared client and decodes it scaled to width x height. Blocking: call off
 * the main thread.
 */
public class DecodeServerImage implements IDecodeImage<String> {

    @Override
    public Bitmap decode(Resources res, String url, int width, int height) {
        OkHttpClient client = OkHttpUtils.sharedClient != null ? OkHttpUtils.sharedClient : new OkHttpClient();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            byte[] bytes = response.body().bytes();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
