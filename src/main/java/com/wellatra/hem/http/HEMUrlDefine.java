/*
 * Builds endpoint URLs by appending a path constant to Host.
 */
package com.wellatra.hem.http;

public class HEMUrlDefine {
    public static final String Host = "https://apm.example/";

    /**
     * Plain concatenation: Host already ends in a slash, so paths are given without a leading one.
     */
    public static String getUrl(String path){
        return Host + path;
    }

    /**
     * 获取公共通信码
     */
    public static final String PATH_CONFIG_COMMON = "getConfig";
    /**
     * 获取策略
     */
    public static final String PATH_CONFIG_STRATEGY = "getStrategy";
    /**
     * 性能上传
     */
    public static final String  PATH_POST_APP_PERF = "postAppPerf";
    /**
     * 异常上传
     */
    public static final String PATH_POST_APP_EXCEPTION = "postAppException";
}
