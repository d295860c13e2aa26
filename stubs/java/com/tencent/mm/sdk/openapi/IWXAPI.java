package com.tencent.mm.sdk.openapi;

/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): no WeChat client here. Only the members the app
 * calls; requests sent are recorded in WXAPIFactory.sent.
 */
public interface IWXAPI {
    int getWXAppSupportAPI();

    boolean sendReq(SendMessageToWX.Req req);
}
