/*
 * Turns monitored events into rows stored through HEMDBService. Crashes, ANRs and stuck reports
 * become HEMPostExceptionModel records tagged "Crash", "ANR" or "STUCK". Network calls, WebView
 * loads and activity start timings become HEMNetDataModel records whose last constructor argument
 * is 0, 2 or 1. Most entry points wrap the write in a Runnable passed to HEMAsyncUtil.submit. The
 * OkHttp path checks the collect strategy, measures sizes and then funnels into the long-based
 * collectNetData. That method also keeps the newest record for the monitor's own host in
 * mNetDataModel.
 */
package com.wellatra.hem.util;

import com.wellatra.hem.core.HEMApp;
import com.wellatra.hem.core.HEMLog;
import com.wellatra.hem.db.HEMDBService;
import com.wellatra.hem.http.HEMUrlDefine;
import com.wellatra.hem.model.appperf.HEMPostNetModel;
import com.wellatra.hem.model.exception.HEMPostExceptionModel;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class HEMDataCollectUtil {
    private static final String TAG = "HEMDataCollectUtil";

    /**
     * Overwritten by every record whose URL contains HEMUrlDefine.Host, so it holds only the
     * latest such request; it stays null until one arrives.
     */
    public static HEMPostNetModel.HEMNetDataModel mNetDataModel;        //网络采集

    /**
     * 崩溃捕捉
     */
    public static void collectCrashData(final String message, final String errorDetail) {
        // The start time is read inside the task, so it marks when the task runs rather than when
        // the crash was reported; no strategy flag is checked on this path.
        HEMAsyncUtil.submit(new Runnable() {
            @Override
            public void run() {
                HEMTestUtil.outMsg("采集Crash数据:message:" + message + ":错误详情:" + errorDetail);
                HEMPostExceptionModel exceptionModel = new HEMPostExceptionModel(System.currentTimeMillis(),
                        "Crash", message, errorDetail);
                HEMLog.d("query", "get time = " + exceptionModel.startTime + ":threadId:" + Thread.currentThread().getId() + ":name:" + Thread.currentThread().getName());
                HEMDBService hemdbService = HEMDBService.create(HEMPostExceptionModel.class);
                hemdbService.insertObjectToDB(exceptionModel);
            }
        });
    }


    /**
     * anr采集
     */
    public static void collectANRData(final String message, final String errorDetail) {
        // Same flow as collectCrashData with the tag "ANR"; the timestamp again comes from when
        // the task runs.
        HEMAsyncUtil.submit(new Runnable() {
            @Override
            public void run() {
                HEMTestUtil.outMsg("采集anr数据:message:" + message + ":错误详情:" + errorDetail);
                HEMPostExceptionModel exceptionModel = new HEMPostExceptionModel(System.currentTimeMillis(),
                        "ANR", message, errorDetail);
                HEMDBService hemdbService = HEMDBService.create(HEMPostExceptionModel.class);
                hemdbService.insertObjectToDB(exceptionModel);
            }
        });
    }


    /**
     * 卡顿采集
     */
    public static void collectBlockData(final String message, final String errorDetail) {
        // Same flow with the tag "STUCK", and again no strategy check before storing.
        HEMAsyncUtil.submit(new Runnable() {
            @Override
            public void run() {
                HEMTestUtil.outMsg("采集卡顿数据:message:" + message + ":错误详情:" + errorDetail);
                HEMPostExceptionModel exceptionModel = new HEMPostExceptionModel(System.currentTimeMillis(),
                        "STUCK", message, errorDetail);
                HEMDBService hemdbService = HEMDBService.create(HEMPostExceptionModel.class);
                hemdbService.insertObjectToDB(exceptionModel);
            }
        });
    }

    /**
     * 网络请求采集
     */
    public static void collectNetData(final long timeRequest, final String url, final int codeReturn,
                                      final long requestByte, final long responseByte, final String requestId) {
        // Runs on the calling thread with no strategy check; the OkHttp overload calls it from
        // inside its queued task after filtering. The logged duration is now minus timeRequest,
        // for example 1500 - 1000 = 500 ms.
        HEMTestUtil.outMsg("采集网络数据:url:" + url + ":耗时:" + (System.currentTimeMillis() - timeRequest) + "::codeReturn" + codeReturn + ":requestByte:"
                + requestByte + ":responseByte:" + responseByte + ":requestId:" + requestId);
        // Type 0 marks a plain network record, and the end time stored is the moment of this call.
        HEMPostNetModel.HEMNetDataModel dataModel = new HEMPostNetModel.HEMNetDataModel(timeRequest, url, codeReturn, requestByte, responseByte,
                System.currentTimeMillis(), requestId, 0);
        // 记录APM自身接口的请求数据
        if (url != null && url.contains(HEMUrlDefine.Host)) {
            mNetDataModel = dataModel;
        }
        HEMDBService hemdbService = HEMDBService.create(HEMPostNetModel.HEMNetDataModel.class);
        hemdbService.insertObjectToDB(dataModel);
    }

    /**
     * 网络请求的采集
     */
    public static void collectNetData(final Request request, final Response response, final long timePre) {
        // If the collect model was created empty by its lazy getter, network is 0 and this returns
        // at once.
        if (!HEMApp.getInstance().getConfigStrategy().getCollectStrategy().isCollectNetworkData()) {
            HEMLog.i(TAG, "不采集网络数据 isCollectNetworkData() " + HEMApp.getInstance().
                    getConfigStrategy().getCollectStrategy().isCollectNetworkData());
            return;
        }
        // 不采集get请求

        if (request != null && "GET".equals(request.method())) {
            return;
        }

        final  String url = request.url().toString();
        HEMLog.i(TAG, "网络采集的 url:" + url);
        HEMLog.i(TAG, "网络采集的时间 timePre:" + timePre);
        // 判断是否采集上传自己的数据
        if (!HEMApp.getInstance().getConfigStrategy().getCollectStrategy().isCollectApmSelf()) {        //不允许采集自已
            if (url.contains(HEMUrlDefine.Host)) {
                HEMTestUtil.outMsg("不采集自己的网络数据");
                return;
            }
        }
        long bufferByte = 0;
        // The response size is worked out before the task is queued and captured in
        // responseBodyByte. A contentLength of -1 or 0 falls back to the bytes already buffered in
        // the body's source; for example, -1 with 2048 bytes buffered gives 2048.
        if (response != null && response.body() != null) {
            bufferByte = response.body().contentLength();
            //如果返回的是-1或者0，则取buffer的大小
            if ((bufferByte == -1L || bufferByte == 0L) && response.body().source().buffer() != null) {
                bufferByte = response.body().source().buffer().size();
            }
        }
        final long responseBodyByte = bufferByte;
        HEMAsyncUtil.submit(new Runnable() {
            @Override
            public void run() {
                if (request != null) {
                    // A request with no body, or whose contentLength throws IOException, counts as
                    // 0 bytes; OkHttp's -1 for an unknown length is passed on as -1.
                    long requestByte = 0;
                    if (request.body() == null) {
                        HEMLog.i(TAG, "test####### request().body():" + request.body());
                    } else {
                        try {
                            HEMLog.i(TAG, "test####### request().body():" + request.body().contentLength());
                            requestByte = request.body().contentLength();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    long responseByte = 0;
                    // Without a response, the status code stays 1 and the request id stays null;
                    // with one, the globalTicket response header becomes the request id.
                    int code = 1;
                    String globalTicket = null;
                    if (response != null) {
                        code = response.code();
                        globalTicket = response.header("globalTicket");
                        HEMLog.i(TAG, "test####### response.code():" + response.code());
                        if (response.body() == null) {
                            HEMLog.i(TAG, "test####### response.body().contentLength():" + response.body());
                        } else {
                            HEMLog.i(TAG, "test####### response.body().contentLength():" + response.body().contentLength());
                            // The size measured before queueing is used only if the body is
                            // non-null when the task runs; otherwise 0 is stored.
                            responseByte = responseBodyByte;

                        }
                    }
                    HEMLog.i(TAG, "test####### timeAfter:" + System.currentTimeMillis());
                    // The (int) casts keep only 32 bits before widening back to long, so a length
                    // of 3000000000 arrives as a negative value.
                    collectNetData(timePre, url, code, (int) requestByte, (int) responseByte, globalTicket);
                }
            }
        });

    }

    /**
     * WebView采集
     */
    public static void collectWebViewData(final long timeRequest, final String url, final int codeReturn) {
        if (!HEMApp.getInstance().getConfigStrategy().getCollectStrategy().isCollectWebView()) {
            HEMTestUtil.outMsg("不采集webView数据");
            return;
        }
        HEMAsyncUtil.submit(new Runnable() {
            @Override
            public void run() {
                HEMTestUtil.outMsg("采集webView数据:url：" + url + ":耗时:" + (System.currentTimeMillis() - timeRequest) + ":code:" + codeReturn);
                // Both sizes are -1 to mark them as not measured, the request id is null, and type
                // 2 marks a WebView record.
                HEMPostNetModel.HEMNetDataModel dataModel = new HEMPostNetModel.HEMNetDataModel(timeRequest, url, codeReturn, -1L, -1L,
                        System.currentTimeMillis(), null, 2);
                HEMDBService hemdbService = HEMDBService.create(HEMPostNetModel.HEMNetDataModel.class);
                hemdbService.insertObjectToDB(dataModel);
            }
        });

    }

    /**
     * 用户交互采集
     */
    public static void collectMutualOperateData(final long timeStart, final String packageWithClassName) {
        if (!HEMApp.getInstance().getConfigStrategy().getCollectStrategy().isCollectInteractive()) {
            HEMTestUtil.outMsg("不采集交互数据");
            return;
        }
        HEMAsyncUtil.submit(new Runnable() {
            @Override
            public void run() {
                HEMTestUtil.outMsg("采集交互数据:调用方法：" + packageWithClassName + ":耗时:" + (System.currentTimeMillis() - timeStart));
                // The URL slot holds the package and class name plus ".onCreate", the code is -1
                // and type 1 marks an interaction record. When AppStatusUtils is the caller,
                // timeStart is the activity's creation time.
                HEMPostNetModel.HEMNetDataModel dataModel = new HEMPostNetModel.HEMNetDataModel(timeStart, packageWithClassName + ".onCreate", -1, -1L, -1L,
                        System.currentTimeMillis(), null, 1);
                HEMDBService hemdbService = HEMDBService.create(HEMPostNetModel.HEMNetDataModel.class);
                hemdbService.insertObjectToDB(dataModel);
            }
        });

    }
}
