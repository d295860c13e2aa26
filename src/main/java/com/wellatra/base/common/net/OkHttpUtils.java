/*
 * Wraps one shared OkHttp client and runs every request built from an HttpProxy.HttpBuilder on a
 * cached thread pool. initClient must run before the other methods, since posting, downloading and
 * cancelling read sharedClient directly. Requests made for a BaseActivity are tagged as URL plus
 * params and recorded in the activity's mTags vector, so a second identical request is dropped
 * while the first is still recorded. cancelTags and cancelByTag use the same tag strings to find
 * and cancel queued or running calls through the client's dispatcher. Downloads wrap sharedClient
 * with a progress listener and report to the builder's downloadListener.
 */
package com.wellatra.base.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.okHttp.body.BodyWrapper;
import com.okHttp.download.OkDownloadListener;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.AsynTaskExeUtils;
import com.wellatra.network.Progress;
import com.wellatra.network.utils.MD5Util;
import com.wellatra.network.utils.NetLogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ConcurrentModificationException;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    /**
     * Replaced with a new instance on every initClient call; OssUtils compares this reference to
     * decide whether its upload client must be rebuilt.
     */
    public static OkHttpClient sharedClient;
    /**
     * Each submitted task only builds a request and hands it to OkHttp, or runs one synchronous
     * call, so a cached pool grows only while such tasks overlap.
     */
    private static ExecutorService threadPool = Executors.newCachedThreadPool();

    public static OkHttpClient initClient(Context context) {
        // The check, the rebuild and the assignment happen under one class lock, so two concurrent
        // first calls cannot each install a different client.
        synchronized (OkHttpUtils.class) {
            if (sharedClient == null) {
                sharedClient = new OkHttpClient();
            }
            // newBuilder keeps the existing client's dispatcher and connection pool, so rebuilt
            // clients still share in-flight calls and open connections.
            OkHttpClient.Builder builder = sharedClient.newBuilder()
                    .connectTimeout(60, TimeUnit.SECONDS)//设置连接超时时间
                    .readTimeout(30, TimeUnit.SECONDS)//设置读取超时时间
                    .writeTimeout(30, TimeUnit.SECONDS)//设置写入超时时间
                    .retryOnConnectionFailure(true)//失败重连
                    ;
            sharedClient = builder.build();
        }
        return sharedClient;
    }

    /**
     * 构建没有重试策略的OkHttpClient
     */
    public static OkHttpClient buildClientWithoutRetry() {
        // Read once into a local so the null check and the builder use the same instance even if
        // initClient swaps sharedClient meanwhile.
        OkHttpClient mOkHttpClient = sharedClient;
        OkHttpClient client;
        // Without a shared client the result is a plain default client without the 60-second
        // timeouts set below.
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
            client = mOkHttpClient;
        } else {
            // Built fresh on every call; it shares sharedClient's dispatcher, so cancelByTag still
            // finds calls made through it.
            client = mOkHttpClient.newBuilder()
                    .connectTimeout(60, TimeUnit.SECONDS)//设置连接超时时间
                    .readTimeout(60, TimeUnit.SECONDS)//设置读取超时时间
                    .writeTimeout(60, TimeUnit.SECONDS)//设置写入超时时间
                    .retryOnConnectionFailure(false)//失败不重连
                    .build();
        }
        return client;
    }

    /**
     * 异步请求
     */
    public static void submitAsync(final HttpProxy.HttpBuilder httpBuilder) {
        threadPool.submit(new Runnable() {
            @Override
            public void run() {
                // No method is set, so the request goes out as a GET.
                Request.Builder builder = new Request.Builder()
                        .url(httpBuilder.url);
                // A null tag means the same URL and params are already recorded for this activity;
                // an empty tag means the context is not a BaseActivity and the request runs
                // untagged.
                String tag = OkHttpUtils.attachTag(httpBuilder, builder);
                if (tag != null) {//null代表已经包含在tag表中，无需继续执行
                    Request request = builder.build();
                    OkHttpClient okHttpClient = OkHttpUtils.selectClient(httpBuilder);
                    Call call = okHttpClient.newCall(request);
                    // The tag is passed along with the callback so the same string that was added
                    // to mTags can be used once the call ends.
                    call.enqueue(new OkCallback<>(httpBuilder.callback, httpBuilder.body.encrypt, httpBuilder.context, tag));
                }
            }
        });
    }

    /**
     * 为构造请求加标记
     *
     * @param httpBuilder httpBuilder
     * @param builder     请求Builder
     * @return tag为null代表此次请求不需要继续执行（同一tag已经存在队列当中）否则返回正常tag
     */
    public static String attachTag(HttpProxy.HttpBuilder httpBuilder, Request.Builder builder) {
        // Stays empty and is returned unchanged when the context is not a BaseActivity, which
        // callers treat as "proceed without a tag".
        String tag = "";
        if (httpBuilder.context instanceof BaseActivity) {
            BaseActivity ba = (BaseActivity) httpBuilder.context;
            // For example url "a/list" with no params gives the tag "a/list"; with params the
            // params' toString is appended, so different params give different tags.
            if (httpBuilder.params == null) {
                tag = httpBuilder.url;
            } else {
                tag = httpBuilder.url + httpBuilder.params.toString();
            }
            NetLogUtils.debug("OkHttpUtils", "net tag:" + tag);
            NetLogUtils.debug("OkHttpUtils", "net tags:" + ba.mTags.toString());
            // Locks the vector itself so the contains check and the add cannot interleave with
            // another thread doing the same.
            synchronized (ba.mTags) {
                if (ba.mTags.contains(tag)) {
                    NetLogUtils.debug("OkHttpUtils", "contains tag:" + tag);
                    // The earlier identical request still owns this tag, so the caller must not
                    // send a duplicate.
                    tag = null;
                } else {
                    ba.mTags.add(tag);
                    NetLogUtils.debug("OkHttpUtils", "add tag:" + tag);
                    // The same string is set as the OkHttp request tag, which is what cancelByTag
                    // compares against.
                    builder.tag(tag);
                }
            }
        }
        return tag;
    }

    /**
     * 根据请求配置选择client
     */
    public static OkHttpClient selectClient(HttpProxy.HttpBuilder httpBuilder) {
        // A noRetry request gets a newly built client each time; otherwise the shared client, with
        // retry on connection failure enabled, is used.
        return httpBuilder.noRetry ? OkHttpUtils.buildClientWithoutRetry() : sharedClient;
    }

    /**
     * post请求
     *
     * @param httpBuilder httpBuilder
     */
    public static void postRequest(final HttpProxy.HttpBuilder httpBuilder) {
        threadPool.submit(new Runnable() {
            @Override
            public void run() {
                Request.Builder builder = new Request.Builder();
                builder.url(httpBuilder.url);
                String tag = attachTag(httpBuilder, builder);//获得tag，并且把tag放到tag表中
                if (tag != null) {//null代表已经包含在tag表中，无需继续执行
                    // The token header is added only when the body carries a non-empty token.
                    if (!TextUtils.isEmpty(httpBuilder.body.getToken())) {
                        builder.addHeader("token", httpBuilder.body.getToken());
                    }
                    // The sign header is the MD5 of the body string and is sent only when a sign
                    // key is configured.
                    if (!TextUtils.isEmpty(MD5Util.getSignKey())) {
                        builder.addHeader("sign", MD5Util.md5(httpBuilder.body.getBodyString()));
                    }
                    builder.post(httpBuilder.body);
                    Request request = builder.build();
                    // Async calls finish through OkCallback on OkHttp's threads; sync calls block
                    // this pool thread and invoke the callback here.
                    if (httpBuilder.async) {//异步
                        // These counts are read from sharedClient's dispatcher, which clients from
                        // selectClient share.
                        NetLogUtils.debug("OkHttpUtils", "net mHttpClient.dispatcher().queuedCallsCount() pre:" + sharedClient.dispatcher().queuedCallsCount());
                        OkHttpClient okHttpClient = selectClient(httpBuilder);
                        Call call = okHttpClient.newCall(request);
                        call.enqueue(new OkCallback<>(httpBuilder.callback, httpBuilder.body.encrypt, httpBuilder.context, tag));
                        NetLogUtils.debug("OkHttpUtils", "net mHttpClient.dispatcher().queuedCallsCount():" + sharedClient.dispatcher().queuedCallsCount());
                        NetLogUtils.debug("OkHttpUtils", "net mHttpClient.dispatcher().runningCalls():" + sharedClient.dispatcher().runningCalls().size());

                    } else {//同步
                        try {
                            OkHttpClient okHttpClient = selectClient(httpBuilder);
                            Response response = okHttpClient.newCall(request).execute();
                            // The tag is removed as soon as a response arrives, before the
                            // callback runs, so the same request can be sent again from inside the
                            // callback.
                            if (httpBuilder.context != null && httpBuilder.context instanceof BaseActivity) {
                                if (tag != null) {
                                    BaseActivity ba = (BaseActivity) httpBuilder.context;
                                    ba.mTags.remove(tag);
                                }
                            }
                            // A non-2xx status is reported through onFailure with the HTTP status
                            // message; only 2xx bodies reach onSuccess.
                            if (response.isSuccessful()) {
                                if (httpBuilder.callback != null)
                                    httpBuilder.callback.onSuccess(response.body().string(), httpBuilder.requestType);
                            } else {
                                if (httpBuilder.callback != null)
                                    httpBuilder.callback.onFailure(response.message(), httpBuilder.requestType);
                            }
                            // Closing the body releases the connection back to the pool; string()
                            // has already consumed it on the success path.
                            response.body().close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // On a network error the tag is also dropped so a retry by the caller
                            // is not treated as a duplicate.
                            if (httpBuilder.context instanceof BaseActivity) {
                                ((BaseActivity) httpBuilder.context).mTags.remove(tag);
                            }
                            if (httpBuilder.callback != null)
                                httpBuilder.callback.onFailure(e.getMessage(), httpBuilder.requestType);
                        }
                    }
                }
            }
        });
    }

    /**
     * @param url 文件下载地址
     */
    private static okhttp3.Call startDownloadCall(String url, OkDownloadListener listener) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        // The wrapped client reports byte progress to the listener, while enqueueing the same
        // listener makes it the response callback that writes the file.
        okhttp3.Call call = BodyWrapper.wrapClient(sharedClient, listener).newCall(request);
        call.enqueue(listener);
        return call;
    }

    /**
     * 下载文件
     */
    public static void downloadFile(final HttpProxy.HttpBuilder builder) {
        startDownloadCall(builder.url, new OkDownloadListener(builder.localPath, builder.fileName) {
            @Override
            public void onProgress(Progress progress) {
                if (builder.downloadListener != null) {
                    // A total of 0 or less means the length is not known, and no progress is
                    // forwarded.
                    long divide = progress.getTotalBytes();
                    if (divide > 0) {
                        // The product is computed as a long before dividing, so large files do not
                        // overflow; for example 512 of 2048 bytes gives 25.
                        int pro = (int) (progress.getCurrentBytes() * 100 / divide);
                        NetLogUtils.verbose("OkHttpUtils", "pro = " + pro + " getCurrentBytes = " + progress.getCurrentBytes() + " getTotalBytes = " + progress.getTotalBytes());
                        builder.downloadListener.onProgress(progress);
                    }
                }
            }

            @Override
            public void onSuccess(File t) {
                if (builder.downloadListener != null) {
                    builder.downloadListener.onComplete(t);
                }
            }

            @Override
            public void onError(Exception e) {
                if (builder.downloadListener != null) {
                    builder.downloadListener.onError(e);
                }
            }
        });


    }

    /**
     * 根据tag表取消所有请求
     *
     * @param tags tag表
     */
    public static void cancelTags(final Vector<String> tags) {
        // Runs off the calling thread through AsynTaskExeUtils, so callers return at once.
        AsynTaskExeUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (tags == null)
                    return;
                if (tags.size() == 0)
                    return;
                try {
                    // The size is taken once while other threads may still remove tags, so get can
                    // run past the end or hit a concurrent change; both exceptions just end the
                    // loop.
                    int size = tags.size();
                    for (int i = 0; i < size; i++) {
                        cancelByTag(tags.get(i));
                    }
                } catch (ConcurrentModificationException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 根据tag取消请求
     *
     * @param tag 某个请求的tag
     */
    public static void cancelByTag(String tag) {
        // Queued calls are searched first, then running ones; the first call whose tag equals the
        // given string is cancelled and the method returns, so at most one call is cancelled per
        // tag.
        for (Call call : sharedClient.dispatcher().queuedCalls()) {
            NetLogUtils.info("OkHttpUtils", "net mHttpClient.dispatcher().queuedCalls():" + call.request().tag() + ":base tag:" + tag);
            if (tag.equals(call.request().tag())) {
                call.cancel();
                return;
            }
        }
        for (Call call : sharedClient.dispatcher().runningCalls()) {
            NetLogUtils.info("OkHttpUtils", "net mHttpClient.dispatcher().runningCalls():" + sharedClient.dispatcher().runningCalls().size() + ":tag:" + tag + ":call.request().tag():" + call.request().tag());
            NetLogUtils.info("OkHttpUtils", "tag.equals(call.request().tag():" + (tag.equals(call.request().tag())));
            // equals is called on the given tag, so the tag must be non-null, while untagged calls
            // simply never match.
            if (tag.equals(call.request().tag())) {
                call.cancel();
                return;
            }
            NetLogUtils.info("OkHttpUtils", "net mHttpClient.dispatcher().runningCalls():" + sharedClient.dispatcher().runningCalls().size());
        }
    }

}
