package com.tencent.mm.sdk.openapi;

/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): no WeChat client here. Only the members the app
 * calls; requests sent are recorded in WXAPIFactory.sent.
 */
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject {
    public byte[] imageData;

    public WXImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        imageData = out.toByteArray();
    }
}
