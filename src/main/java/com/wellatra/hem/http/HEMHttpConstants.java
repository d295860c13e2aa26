/*
 * Integer constants for request categories and for the failure codes that HEMHttpClient passes to
 * onFailure.
 */
package com.wellatra.hem.http;

public class HEMHttpConstants {
    public static class RequestType{
        /**
         * 网络
         */
        public static final int NET = 0;
        /**
         * 各种交互
         */
        public static final int MUTUAL_OPERATE = 1;
        /**
         * webView
         */
        public static final int WEB_VIEW = 2;
    }
    /**
     * SYSTEM_NET_ERROR marks I/O failures and UNKONW_ERROR a reply without a code.
     * COMMOND_ID_NOEFFECT makes HEMHttpHelper clear the common id and fetch it again.
     */
    public static class NetCode {
        /**
         * 系统网络错误
         */
        public static final int SYSTEM_NET_ERROR = -1;
        /**
         * 未知错误
         */
        public static final int UNKONW_ERROR = -2;

        /**
         * commonid 失效 需要重新请求
         */
        public static final int COMMOND_ID_NOEFFECT = 4;
    }

}
