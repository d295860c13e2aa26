/*
 * Sends JSON POST requests asynchronously through one shared OkHttp client and turns the server's
 * reply envelope into typed callbacks. post can first ask an HEMHttpInterceptor whether to skip
 * the call. It then wraps the payload with a freshly built header in an HEMPostModel, serializes
 * it and enqueues it. An interceptor on the client hands each exchange to
 * HEMDataCollectUtil.collectNetData. On a reply the body is parsed into HEMHttpModel, and errcode
 * 0 leads to onResponse with data parsed into the caller's class; non-zero or missing codes, parse
 * errors and I/O errors lead to onFailure. Callbacks run on OkHttp's worker thread, not on the
 * caller's.
 */
package com.wellatra.hem.http;

import com.google.gson.JsonSyntaxException;
import com.wellatra.hem.core.HEMApp;
import com.wellatra.hem.core.HEMLog;
import com.wellatra.hem.http.model.HEMHeaderModel;
import com.wellatra.hem.http.model.HEMHttpModel;
import com.wellatra.hem.http.model.HEMPostModel;
import com.wellatra.hem.util.HEMDataCollectUtil;
import com.wellatra.hem.util.HEMJsonUtil;
import com.wellatra.hem.util.HEMSystemInfoUtil;
import com.wellatra.hem.util.HEMTestUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HEMHttpClient {
    /**
     * Created eagerly; the private constructor leaves Instance() as the only way to reach it.
     */
    private static HEMHttpClient instance = new HEMHttpClient();
    public static HEMHttpClient Instance(){
        return instance;
    }

    private HEMHttpClient(){

    }

    /**
     * Public so that a run can point HEM at another host by rebuilding it. Every call made with it
     * is handed to HEMDataCollectUtil.collectNetData.
     */
    public OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // The start time is handed to collectNetData together with the request and the
            // response.
            long timePre = System.currentTimeMillis();
            Response response = null;
            try {
                response = chain.proceed(chain.request());
                return response;
            } finally {
                // finally also runs when proceed throws. In that case response is still null, so
                // collectNetData gets a null response and the exception then propagates.
                HEMDataCollectUtil.collectNetData(chain.request(), response, timePre);
            }
        }
    }).build();

    /**
     * Built anew for each post, so reportTime is the moment of sending and commonId and userId
     * reflect HEMApp's state at that moment. A common id cleared by HEMHttpHelper is sent as null
     * unless an interceptor stops the call.
     */
    private HEMHeaderModel configHeader(){
        HEMHeaderModel header=new HEMHeaderModel();
        header.commonId = HEMApp.getInstance().mCommonId;
        header.deviceId = HEMApp.getInstance().getImei();
        header.reportTime = System.currentTimeMillis();
        header.ip = HEMSystemInfoUtil.getIpAddress(HEMApp.getInstance().appContext);
        header.userId = HEMApp.getInstance().mUserId;
        return header;
    }

    public <T,M> void post(String url, M data,final Class<T> clazz, final HEMHttpCallback<T> callback){
        post(null, url, data, clazz, callback);
    }

    /**
     * The call is skipped only when onHandleBlock and isBlockNextAction both return true, and then
     * no callback runs at all. For example, with HEMHttpCommonIdInterceptor and an empty common
     * id, a refetch is triggered and the method returns. If onHandleBlock is true but
     * isBlockNextAction is false, the request is still sent.
     */
    public <T,M> void post(HEMHttpInterceptor intercepter, String url, M data,final Class<T> clazz, final HEMHttpCallback<T> callback){
        //判断如果不满足请求条件，则直接返回
        if(intercepter != null && intercepter.onHandleBlock()){
            if(intercepter.isBlockNextAction()){
                return;
            }
        }
        // Taken before the body is serialized, so the logged time also covers building the body
        // and waiting in the queue.
        final long startTime=System.currentTimeMillis();
        HEMPostModel<M> postModel=new HEMPostModel<M>(configHeader(), data);
        String postBodyStr= HEMJsonUtil.obj2Json(postModel);
        RequestBody requestBody=RequestBody.create(MediaType.parse("application/json"), postBodyStr);
        final Request request=new Request.Builder().url(url).post(requestBody).build();

        HEMTestUtil.outMsg("请求网络数据 url："+url+"：参数："+postBodyStr);

        final String finalPostBodyStr = postBodyStr;
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(call!=null && call.request()!=null && call.request().url()!=null && call.request().url().url()!=null && e!=null) {
                    HEMTestUtil.outMsg("请求返回失败(网络异常):" + call.request().url().url().getPath() + "\n" +
                            "request: " + finalPostBodyStr + "\n" + "失败:" + e.getMessage());
                }
                // No callback is made when the exception is null.
                if (callback != null && e!=null) {
                    callback.onFailure(e.getMessage(), HEMHttpConstants.NetCode.SYSTEM_NET_ERROR);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                long endTime=System.currentTimeMillis();
                try {
                    long time = endTime - startTime;
                    // string() reads the whole body into memory; an IOException here goes to the
                    // IOException catch below.
                    String json = response.body().string();
                    HEMHttpModel rootModel = HEMJsonUtil.json2Obj(json, HEMHttpModel.class);
                    HEMLog.d("post", ":threadId:"+Thread.currentThread().getId());
                    // Success needs a parsed envelope, a code object and errcode 0. For example, a
                    // server errcode of 4 takes the else branch and reaches the callback as
                    // onFailure(errmsg, 4).
                    if (rootModel != null && rootModel.code!=null && rootModel.code.errcode == 0) {
                        //写入接口请求成功日志
                        HEMTestUtil.outMsg("请求返回成功：" + call.request().url().url().getPath() + "\n" +
                                "request: " + finalPostBodyStr + "\n" +
                                "耗时：" + time + "ms\n" +
                                "返回结果:" + rootModel.data);
                        // data stays a JsonElement in the envelope and is only converted to the
                        // caller's class here; a syntax error at this step is caught below.
                        T data = HEMJsonUtil.json2Obj(rootModel.data, clazz);
                        if (callback != null) {
                            callback.onResponse(data);
                        }
                    } else {
                        if (call != null && call.request() != null && call.request().url() != null && call.request().url().url() != null && rootModel != null && rootModel.code != null){
                            HEMTestUtil.outMsg("请求返回失败：" + call.request().url().url().getPath() + "\n" +
                                    "request: " + finalPostBodyStr + "\n" +
                                    "失败:" + rootModel.code.errmsg + " code:" + rootModel.code.errcode);
                        }
                        if (callback != null){
                            if(rootModel != null &&rootModel.code!=null) {
                                callback.onFailure(rootModel.code.errmsg, rootModel.code.errcode);
                            } else {
                                // Reached when the body was not a usable envelope or had no code
                                // object, and reported as UNKONW_ERROR, which is -2.
                                callback.onFailure("unknown error", HEMHttpConstants.NetCode.UNKONW_ERROR);
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    if (call != null && call.request() != null && call.request().url() != null && call.request().url().url() != null) {
                        HEMLog.d("query JsonSyntaxException", call.request().url().url().getPath() + "\n" +
                                "request: " + finalPostBodyStr + "\n" + "JsonSyntaxException");
                    }
                    if (callback != null && e!=null) {
                        // Uses -1, the same value as SYSTEM_NET_ERROR, so this code alone does not
                        // separate a malformed body from a network failure.
                        callback.onFailure(e.getMessage(), -1);
                    }
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onFailure(e.getMessage(), HEMHttpConstants.NetCode.SYSTEM_NET_ERROR);
                    }
                }
                // Runs after every branch to release the connection, whether or not the body
                // was fully consumed by string().
                ResponseBody body=response.body();
                body.close();

            }
        });
    }
}
