/*
 * Fluent request builder around OkHttpUtils. newBuilder and its aliases create an HttpBuilder,
 * setters fill in the URL, parameters, callback, encryption and download target, and one of three
 * send methods finishes it. execute() appends the parameters to the URL as a query string and
 * submits it. executeIfNetworkAvailable() checks the URL and connectivity, serialises the
 * parameters into the JSON OkBody, posts it and reports statistics. cancel() passes the builder to
 * OkHttpUtils.downloadFile. The static currentPath is shared by every builder.
 */
package com.wellatra.base.common.net;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.R;
import com.wellatra.base.utils.NetWorkUtils;
import com.wellatra.base.utils.NetworkRequestFlagUtils;
import com.wellatra.network.Callback;
import com.wellatra.network.DownloadListener;
import com.wellatra.network.utils.NetLogUtils;

import java.util.HashMap;

public class HttpProxy {

    /**
     * Written by any builder's setPath and read when executeIfNetworkAvailable sends statistics.
     * With several builders in use, the statistics carry whichever path was set last.
     */
    public static String currentPath;

    public static HttpBuilder newBuilder(Context context) {
        return new HttpBuilder(context);
    }

    // Names the callers use for newBuilder.
    public static HttpBuilder with(Context context) { return newBuilder(context); }
    public static HttpBuilder create(Context context) { return newBuilder(context); }
    public static HttpBuilder Builder(Context context) { return newBuilder(context); }

    public static class HttpBuilder {

        public Context context;
        public int requestType;
        public String url;
        /**
         * Each builder owns its own OkBody. setEncryption sets its encrypt flag, and
         * executeIfNetworkAvailable fills it from params.
         */
        public OkBody body = new OkBody();
        public Callback callback;
        public DownloadListener downloadListener;
        public HashMap<String, Object> params;
        public boolean useCache = true;
        public boolean retryOnFailure = true;
        public boolean noRetry = false;
        public boolean async = true;
        public String localPath;
        public String fileName;

        public HttpBuilder(Context context) {
            this.context = context;
        }
        /**
         * 是否不重试
         * @param head
         * @return
         */
        public HttpBuilder setNoRetry(boolean head) {
            this.noRetry = head;
            return this;
        }

        public HttpBuilder setEncryption(boolean head) {
            this.body.encrypt = head;
            return this;
        }

        public HttpBuilder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public HttpBuilder setDownloadListener(DownloadListener downloadListener) {
            this.downloadListener = downloadListener;
            return this;
        }

        public HttpBuilder setLocalPath(String localPath) {
            this.localPath = localPath;
            return this;
        }

        public HttpBuilder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public HttpBuilder setPath(String url) {
            // An empty or null path is ignored, so url and currentPath keep their earlier values.
            if(!TextUtils.isEmpty(url)) {
                HttpProxy.currentPath = url;
                this.url = "https://api.shop.example/storeapp/" + url;
            }
            return this;
        }

        /**
         * A relative url (no scheme) is a backend path and gets the base URL as in setPath.
         */
        public HttpBuilder setUrl(String url) {
            // For example, "/order/list" has no "://", so its leading slash is stripped and
            // setPath("order/list") adds the base URL. A full URL is stored unchanged and leaves
            // currentPath as it was, and null is stored as null.
            if (url != null && !url.contains("://")) {
                return setPath(url.startsWith("/") ? url.substring(1) : url);
            }
            this.url = url;
            return this;
        }

        public HttpBuilder addParam(String key, Object value) {
            if (null == params) {
                params = new HashMap();
            }
            // Null values are dropped, but the map is still created, so params is non-null after
            // any addParam call.
            if(value != null) {
                this.params.put(key, value);
            }
            return this;
        }

        public HttpBuilder addParams(HashMap value) {
            if (null == params) {
                params = new HashMap();
            }
            // putAll keeps null values that addParam would drop; execute skips them when it builds
            // the query.
            this.params.putAll(value);
            return this;
        }

        public void execute() {
            if (!TextUtils.isEmpty(url)) {
                // The query starts with the fixed StatType pair, and each non-null entry adds
                // "&key=value" with both sides Uri-encoded. For example, {page: 1} turns url into
                // url + "?StatType=storeapp&page=1". With no params the url is sent unchanged.
                // Because this.url itself is extended, a second execute on the same builder
                // appends the query again.
                if(params != null && params.size() > 0) {
                    StringBuffer sb = new StringBuffer();
                    for (Object key : params.keySet()) {
                        Object value = params.get(key);
                        if(value != null) {
                            sb.append("&").append(Uri.encode(String.valueOf(key))).append("=").append(Uri.encode(String.valueOf(value)));
                        }
                    }
                    this.url = this.url+"?StatType=storeapp"+sb.toString();
                }
                NetLogUtils.logInfo("HttpBuilder","new url:"+url);
                // This path does not check connectivity, build the body or send statistics.
                OkHttpUtils.submitAsync(this);
            }
        }

        public void executeIfNetworkAvailable() {
            if(TextUtils.isEmpty(url)){
                if(callback != null){
                    // A missing URL fails at once with an empty message and code 0, before any
                    // connectivity check.
                    callback.onFailure("",0);
                }
                return;
            }
            // With a null context the connectivity check is skipped and the request is sent.
            if(context != null) {
                if (!NetWorkUtils.isNetworkConnected(context)) {
                    if (callback != null) {
                        callback.onFailure(context.getResources().getString(R.string.failed_request_notice),-1);
                    }
                    return;
                }
            }
            // Here the params go into the JSON body rather than into the URL as in execute.
            body.buildBody(context, params);
            NetLogUtils.logInfo("HttpBuilder","new url:"+url+":paramMap:"+params);
            //提交网络请求
            OkHttpUtils.postRequest(this);
            //网络请求统计
            NetworkRequestFlagUtils.sendStatistics(MCSApplication.getInstance(),HttpProxy.currentPath);
        }

        public void cancel() {
            // Hands the builder to OkHttpUtils.downloadFile when a URL is set. download() and
            // executeDownload() also come here.
            if (!TextUtils.isEmpty(url)) {
                OkHttpUtils.downloadFile(this);
            }
        }

        // Names the callers use for the members above. send() sends as execute() does: it carries the
        // statistics, which must not go through executeIfNetworkAvailable (that would send statistics again).
        public HttpBuilder url(String url) { return setUrl(url); }
        public HttpBuilder postUrl(String url) { return setUrl(url); }
        public HttpBuilder path(String path) { return setPath(path); }
        public HttpBuilder downloadUrl(String url) { return setUrl(url); }
        public HttpBuilder param(String key, Object value) { return addParam(key, value); }
        public HttpBuilder params(java.util.Map value) { return addParams(new HashMap(value)); }
        public HttpBuilder setParams(java.util.Map value) { return params(value); }
        public HttpBuilder callback(Callback callback) { return setCallback(callback); }
        public HttpBuilder parser(Callback callback) { return setCallback(callback); }
        public HttpBuilder setParser(Callback callback) { return setCallback(callback); }
        public HttpBuilder fileName(String fileName) { return setFileName(fileName); }
        public HttpBuilder fileDir(String dir) { return setLocalPath(dir); }
        public HttpBuilder saveDir(String dir) { return setLocalPath(dir); }
        public HttpBuilder savePath(String dir) { return setLocalPath(dir); }
        public HttpBuilder downloadListener(DownloadListener l) { return setDownloadListener(l); }
        public HttpBuilder listener(DownloadListener l) { return setDownloadListener(l); }
        public void send() { execute(); }
        public void request() { executeIfNetworkAvailable(); }
        public void enqueue() { executeIfNetworkAvailable(); }
        public void enqueue(Callback callback) { setCallback(callback).executeIfNetworkAvailable(); }
        public void post() { executeIfNetworkAvailable(); }
        public void download() { cancel(); }
        public void executeDownload() { cancel(); }
    }
}
