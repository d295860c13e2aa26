/*
 * Shares commodities or bitmaps to WeChat chats or Moments through the WeChat SDK. A commodity
 * share decodes the product's default image on a background thread, then posts back to the main
 * looper to call shareWebpage, which sends a webpage message using that image as the thumbnail. An
 * image share wraps the bitmap itself and attaches a 150x150 thumbnail. Both send paths create a
 * fresh IWXAPI and return silently when the installed WeChat reports an API level below the
 * timeline threshold, even for chat shares.
 */
package com.wellatra.mcs.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.common.bitmap.DecodeServerImage;
import com.wellatra.mcs.common.bitmap.base.IDecodeImage;
import com.wellatra.mcs.vo.shop.CcommondityVO;

/**
 * 微信分享服务的帮助类
 * <p>
 * 分享好友和朋友圈的路径没有做区别
 *
 */
public class WeChatShareUtils {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /** 支持朋友圈分享的最低微信 API 版本 */
    private static final int TIMELINE_SUPPORTED_VERSION = 553779201;

    /**
     * The scene value picks the chat or Moments target, and url becomes the page opened from the
     * shared card.
     */
    public static void shareWebpage(int scene, String url, String title, String description, Bitmap thumbBitmap) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(MCSApplication.getInstance(), WECHAT_APP_ID);
        if (!isTimelineSupported(wxApi)) {
            return;
        }
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = description;
        msg.thumbData = Util.bmpToByteArray(thumbBitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The type prefix plus the current millisecond count, for example "webpage" and 123456789,
        // gives "webpage123456789".
        req.transaction = buildTransactionId("webpage");
        req.message = msg;
        req.scene = scene;

        wxApi.sendReq(req);
    }

    private static void shareImage(Bitmap bitmap, int scene) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(MCSApplication.getInstance(), WECHAT_APP_ID);
        if (!isTimelineSupported(wxApi)) {
            return;
        }
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        // The thumbnail must be scaled before the next line recycles the source, so callers must
        // not use the bitmap after sharing it.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        bitmap.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("img");
        req.message = msg;
        req.scene = scene;

        wxApi.sendReq(req);
    }

    /**
     * A null type yields only the millisecond timestamp.
     */
    private static String buildTransactionId(String type) {
        return ((type == null) ? String.valueOf(System.currentTimeMillis())
                : (type + System.currentTimeMillis()));
    }

    private static boolean isTimelineSupported(IWXAPI wxApi) {
        return (wxApi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION);
    }


    private static void shareCommodity(final int scene, final CcommondityVO ccommondityVO) {
        // A missing commodity or an empty default image URL ends the share before any thread is
        // started.
        if (ccommondityVO == null || StringUtils.isEmptyText(ccommondityVO.getDefaultImg())) {
            return;
        }
        // The main-looper handler makes shareWebpage run on the UI thread after the decode
        // finishes off it.
        final Handler handler = new Handler(Looper.getMainLooper());
        // The same pixel size is used for both width and height, so the decode is bounded to a
        // square.
        final int wh = MCSApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.view_width_level_six);
        final IDecodeImage<String> dm = new DecodeServerImage();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap logoBp = dm.decode(MCSApplication.getInstance().getResources(),
                        ccommondityVO.getDefaultImg(), wh, wh);
                // A failed or already recycled decode abandons the share with no callback.
                if (logoBp == null || logoBp.isRecycled()) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The commodity name fills both the title and the description.
                        WeChatShareUtils.shareWebpage(scene, ccommondityVO.getGoodsDetailPage(), ccommondityVO.getName(), ccommondityVO.getName(), logoBp);
                    }
                });
            }
        }).start();
    }

    public static void shareCommodityToSession(CcommondityVO ccommondityVO) {
        shareCommodity(SendMessageToWX.Req.WXSceneSession, ccommondityVO);
    }

    public static void shareCommodityToTimeline(CcommondityVO ccommondityVO) {
        shareCommodity(SendMessageToWX.Req.WXSceneTimeline, ccommondityVO);
    }

    /**
     * The bitmap is recycled during the share.
     */
    public static void shareImageToTimeline(Bitmap bitmap) {
        shareImage(bitmap, SendMessageToWX.Req.WXSceneTimeline);
    }

    public static void shareImageToSession(Bitmap bitmap) {
        shareImage(bitmap, SendMessageToWX.Req.WXSceneSession);
    }
}
