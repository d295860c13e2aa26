package com.tencent.mm.sdk.openapi;

/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi): no WeChat client here. Only the members the app
 * calls; requests sent are recorded in WXAPIFactory.sent.
 */
public class SendMessageToWX {
    public static class Req {
        public String transaction;
        public WXMediaMessage message;
        /** 0 session (chat), 1 timeline */
        public int scene;
    }
}
