package com.tencent.mm.sdk.openapi;

/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): no WeChat client here. Only the members the app
 * calls; requests sent are recorded in WXAPIFactory.sent.
 */
public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public Object mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(Object mediaObject) {
        this.mediaObject = mediaObject;
    }
}
