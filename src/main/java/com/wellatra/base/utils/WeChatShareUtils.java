/*
 * Shares web pages and images to WeChat through the SDK's SendMessageToWX request. Scene 0 sends
 * to a chat session and 1 to the timeline. Each share creates an IWXAPI, stops silently if the
 * installed app's API level is too low, builds a WXMediaMessage and calls sendReq. Goods sharing
 * first decodes the product image on a worker thread, then posts shareWebpage to the main looper.
 */
package com.wellatra.base.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.R;
import com.wellatra.base.common.bitmap.DecodeServerImage;
import com.wellatra.base.common.bitmap.base.IDecodeImage;
import com.wellatra.base.vo.CcommondityVO;

public class WeChatShareUtils {

    /********************************************
     *
     * desc : 微信分享
     *
     ********************************************/
    public static void shareWebpage(int scene, String webpageUrl, String title, String desc, Bitmap thumb){
        IWXAPI api = WXAPIFactory.createWXAPI(MCSApplication.getInstance(),
                "YOUR_WECHAT_APP_ID");
        // Returns with no callback or message when the level check fails.
        if (!isWxSupported(api)) {
            return;
        }

        // init webpage object
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = webpageUrl;

        // init webpage msg
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.description = desc;
        msg.thumbData = Util.bmpToByteArray(thumb, true);

        // builder req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the type followed by the current time in milliseconds.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /********************************************
     * desc :分享图片
     ********************************************/
    private static void shareImage(Bitmap bmp,int scene){
        IWXAPI api = WXAPIFactory.createWXAPI(MCSApplication.getInstance(),
                "YOUR_WECHAT_APP_ID");
        if (!isWxSupported(api)) {
            return;
        }
        WXImageObject imgObj = new WXImageObject(bmp);//初始化一个WXImageObject对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // The source bitmap is recycled right after the 150x150 thumbnail is made, unless it is the
        // thumbnail itself, so callers must not use it afterwards.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true); if (thumbBmp != bmp) bmp.recycle();
        msg.thumbData = Util.bitmapToByteArray(thumbBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req(); req.transaction = buildTransaction("img");// 构造一个Req
        req.message = msg;
        req.scene = scene;// 表示发送给微信
        api.sendReq(req);
    }



    /**
     * 获得请求标识
     */
    private static String buildTransaction(final String type) {
        // A null type gives the time in milliseconds alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 判断 微信是否支持分享朋友圈
     */
    private static boolean isWxSupported(IWXAPI api) {
        // Shares go ahead only when the reported level is at least this constant.
        return api.getWXAppSupportAPI() >= 553779201;
    }


    /********************************************
     * desc : 分享商品
     ********************************************/
    private static void shareGoods(final int scene, final CcommondityVO ccommondityVO){
        // 图片不为空才能进行分享
        if(ccommondityVO!=null&&!StringUtils.isEmpty(ccommondityVO.getDefaultImg())){ // 开始加载图片
            // The handler is bound to the main looper, so the share call runs on the main thread
            // whichever thread called shareGoods.
            Handler handler = new Handler(Looper.getMainLooper());
            // The image is decoded at a square size taken from a dimension resource.
            final int wh = MCSApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.view_width_level_six);
            final IDecodeImage<String> dm = new DecodeServerImage();

            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Decoding runs on the new thread. A null or recycled bitmap ends the
                            // share without any notice.
                            final Bitmap logoBp = dm.decode(MCSApplication.getInstance().getResources(), ccommondityVO.getDefaultImg(), wh, wh);
                            if (logoBp != null && !logoBp.isRecycled()) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The goods name is used for both title and description,
                                        // and the detail page becomes the link.
                                        shareWebpage(scene,ccommondityVO.getGoodsDetailPage(),ccommondityVO.getName(),ccommondityVO.getName(),logoBp);
                                    }
                                });
                            }
                        }
                    }
            ).start();
        }

    }

    public static void shareGoodsToSession(CcommondityVO ccommondityVO){
        // Scene 0 is a chat session. The timeline variant below passes 1.
        shareGoods(0,ccommondityVO);
    }

    public static void shareGoodsToTimeline(CcommondityVO ccommondityVO){
        shareGoods(1,ccommondityVO);
    }

    public static void shareImageToSession(Bitmap bitmap){
        shareImage(bitmap,0);
    }

    public static void shareImageToTimeline(Bitmap bitmap){
        shareImage(bitmap,1);
    }
}
