package com.tencent.mm.sdk.openapi;

/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): no WeChat client here. Only the members the app
 * calls; requests sent are recorded in WXAPIFactory.sent.
 */
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    /** The API level the stand-in client reports (a run may lower it to act as an old client). */
    public static int supportApi = 0x21020001;
    /** Every request sent through an api from this factory, in order. */
    public static final List<SendMessageToWX.Req> sent = new ArrayList<>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public int getWXAppSupportAPI() {
                return supportApi;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                sent.add(req);
                return true;
            }
        };
    }
}
