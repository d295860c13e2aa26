package com.wellatra.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeChatShareUtilsTest {

    @Before
    public void setUp() {
        WXAPIFactory.sent.clear();
        WXAPIFactory.supportApi = 0x21020001;
    }

    @Test
    public void imagesAndPagesGoToTheChosenScene() {
        WeChatShareUtils.shareImageToSession(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        WeChatShareUtils.shareImageToTimeline(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        WeChatShareUtils.shareWebpage(1, "https://shop.example/g/1", "Tea", "Green tea", Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888));

        assertEquals(3, WXAPIFactory.sent.size());
        assertEquals(0, WXAPIFactory.sent.get(0).scene); // session = chat
        assertEquals(1, WXAPIFactory.sent.get(1).scene); // timeline
        SendMessageToWX.Req page = WXAPIFactory.sent.get(2);
        assertEquals("https://shop.example/g/1", ((WXWebpageObject) page.message.mediaObject).webpageUrl);
        assertEquals("Tea", page.message.title);
        assertTrue(page.message.thumbData.length > 0);
        assertTrue(page.transaction.startsWith("webpage"));
    }

    @Test
    public void anOldClientGetsNothing() {
        WXAPIFactory.supportApi = 0x21020000;
        WeChatShareUtils.shareImageToSession(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        assertTrue(WXAPIFactory.sent.isEmpty());
    }
}
