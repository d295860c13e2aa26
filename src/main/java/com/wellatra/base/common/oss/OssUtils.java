/*
 * Uploads local files to an OSS bucket and builds the public image URLs and thumbnail variants for
 * the stored objects. initOss keeps one static OSS client, built on OkHttpUtils.sharedClient and
 * the current endpoint, and rebuilds it whenever either has changed. The client obtains
 * credentials through fetchStsToken, which posts to the app server synchronously and may also
 * replace the bucket and endpoint with server-sent values, persisting them and scheduling a
 * rebuild on the main thread. putObject ensures the client is current, starts an asynchronous put
 * under a "mobileapp"-prefixed key and reports progress, the resulting URL or failure to the
 * caller's listener. uploadListener holds the most recent caller's listener so token-fetch network
 * errors can also be reported.
 */
package com.wellatra.base.common.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.FileUploadUtils;
import com.wellatra.base.common.net.OkBody;
import com.wellatra.base.common.net.OkHttpUtils;
import com.wellatra.base.utils.DateUtils;
import com.wellatra.base.utils.LogUtils;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.network.utils.MD5Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OssUtils {
    private static OSS ossClient;
    /** The app's client (OkHttpUtils.sharedClient) that ossClient was built with. */
    private static OkHttpClient ossHttpClient;
    /** The endpoint that ossClient was built with. */
    private static String ossEndpoint;
    /**
     * Replaced by the endpoint sent by the server in fetchStsToken; a change forces initOss to
     * rebuild the client.
     */
    private static String endpoint = "https://oss-cn-hangzhou.aliyuncs.com";
    /**
     * Replaced by the server-sent bucket; the value in use when putObject builds its request is
     * the bucket written to.
     */
    private static String bucketName = "hs-net-shop-img";
    private static String urlPrefix = "http://shopimg.example/";
    /**
     * Holds the listener of the latest putObject call only; cleared when an upload finishes, and
     * read by fetchStsToken when the token request fails.
     */
    private static FileUploadUtils.OnUploadOverlistener uploadListener;

    /**
     * 初始化
     */
    public static void initOss(Context context) {
        // The reference comparison means a later OkHttpUtils.initClient call, which always
        // installs a new client, also leads to a rebuild here.
        if (ossClient == null || ossHttpClient != OkHttpUtils.sharedClient || !endpoint.equals(ossEndpoint)) {
            // The SDK asks this provider for a token when it needs credentials, so fetchStsToken
            // runs on the SDK's own thread rather than here.
            OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() {
                    return fetchStsToken();
                }
            };
            // 超时、并发与重试配置
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(30 * 1000);
            conf.setSocketTimeout(30 * 1000);
            // At most five uploads run at once, and each failed request is retried at most twice
            // by the SDK.
            conf.setMaxConcurrentRequest(5);
            conf.setMaxErrorRetry(2);
            // Recorded together with the endpoint so the check above can tell when the client is
            // stale.
            ossHttpClient = OkHttpUtils.sharedClient;
            conf.setOkHttpClient(ossHttpClient); // the app's network settings apply to uploads too
            OSSLog.enableLog(); //日志设置
            ossEndpoint = endpoint;
            ossClient = new OSSClient(MCSApplication.getInstance(), endpoint, credentialProvider, conf);
        }
    }

    /**
     * 从远程服务器获得STS token，并同步服务端下发的bucket与endpoint
     */
    private static OSSFederationToken fetchStsToken() {
        // The request is sent synchronously on the SDK's calling thread, so the SDK waits for this
        // token before uploading.
        String stsTokenURLString = "https://api.example/mobileapp/aliyunOssService/API/getStsToken?param=test";
        OSSFederationToken ossFederationToken = null;
        String jsonResult = null;
        OkBody body = new OkBody();
        HashMap<String, Object> map = new HashMap<>();
        map.put("roleSessionName", "roleSessionNameTest");
        body.buildBody(MCSApplication.getInstance(), map);
        Request request = new Request.Builder()
                .url(stsTokenURLString)
                .addHeader("token", body.getToken())
                .addHeader("sign", MD5Util.md5(body.getBodyString()))
                .post(body)
                .build();
        // Any failure path returns null, leaving the SDK without credentials for this attempt.
        try {
            Response response = OkHttpUtils.sharedClient.newCall(request).execute();

            if (response.isSuccessful()) {
                jsonResult = response.body().string();
            } else {
                LogUtils.error("getFederationToken", "Unexpected code " + response);
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("GetSTSTokenFail", e.toString());
            // Only a transport error is reported to the pending upload's listener, with an empty
            // message; an HTTP error status or bad JSON only logs.
            if (uploadListener != null) {
                uploadListener.onFailure("");
            }
            return ossFederationToken;
        }

        if (jsonResult == null) {
            return ossFederationToken;
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonResult);
            // A missing "data" object falls through to return null; a missing field inside it
            // makes getString throw JSONException, which is caught below.
            JSONObject jsonObjs = jsonObj.optJSONObject("data");
            if (jsonObjs != null) {
                String accessKeyId = jsonObjs.getString("accessKeyId");
                String accessKeySecret = jsonObjs.getString("accessKeySecret");
                String securityToken = jsonObjs.getString("securityToken");
                String expiration = jsonObjs.getString("expiration");

                String bucketStr = jsonObjs.getString("bucketNameStr");
                String endpointStr = jsonObjs.getString("endPoint");
                // The new bucket is persisted and applies to the next putObject request, not to
                // one already built.
                if (bucketStr != null && !bucketStr.equals(bucketName)) {
                    bucketName = bucketStr;
                    SharedPreferencesUtils.saveString("bucketNameStr", bucketName);
                }
                // The token just fetched is still returned to the current client, while a client
                // for the new endpoint is built on the main thread afterwards.
                if (endpointStr != null && !endpointStr.equals(endpoint)) {
                    endpoint = endpointStr;
                    SharedPreferencesUtils.saveString("endpoint", endpoint);
                    // The handler is bound to the main Looper, so this works from any thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            initOss(MCSApplication.getInstance());
                        }
                    });
                }
                LogUtils.debug("getFederationToken", "bucketStr code " + bucketStr);
                LogUtils.debug("getFederationToken", "endpointStr code " + endpointStr);
                return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
            }

        } catch (JSONException e) {
            Log.e("GetSTSTokenFail", e.toString());
            e.printStackTrace();
        }
        return ossFederationToken;
    }

    private static String buildImageUrl(String fileKey) {
        // Uses the same "mobileapp" prefix as the object key in putObject; for example a name of
        // "u1/a.jpg" yields urlPrefix + "mobileappu1/a.jpg".
        return urlPrefix + "mobileapp" + fileKey;
    }

    /**
     * 缩略图功能
     *
     * @param url         图片地址
     * @param thumbWidth  缩略图宽度
     * @param thumbHeight 缩略图高度
     */
    public static String resizeImageUrl(String url, int thumbWidth, int thumbHeight) {
        // Any existing "@" suffix is replaced rather than stacked: "x.jpg@100w_100h" with 200 and
        // 150 becomes "x.jpg@200w_150h"; zero or negative sizes, or an empty or null url, return
        // the url unchanged.
        if (thumbWidth > 0 && thumbHeight > 0 && !TextUtils.isEmpty(url)) {
            if (url.contains("@")) {
                return url.substring(0, url.indexOf("@")) + "@" + thumbWidth + "w_" + thumbHeight + "h";
            } else {
                return url + "@" + thumbWidth + "w_" + thumbHeight + "h";
            }
        } else {
            return url;
        }
    }

    /**
     * 另外一个缩略图
     */
    public static String thumbnailUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("@")) {
                // Like resizeImageUrl, everything from the first "@" is cut before the fixed
                // thumbnail suffix is appended.
                return url.substring(0, url.indexOf("@")) + "@0e_320w_320h_0c_0i_0o_90Q_1x.src";
            } else {
                return url + "@0e_320w_320h_0c_0i_0o_90Q_1x.src";
            }
        } else {
            return url;
        }
    }


    /**
     * ossUtils 生成上传文件名
     */
    public static String generateFileName() {
        Random random = new Random();
        // nextInt(90) yields 0 to 89, so the appended number always has two digits, 10 to 99.
        int rand = random.nextInt(90) + 10;
        return MCSApplication.getInstance().getUserInfo().cusId + DateUtils.currentDateTimeCompact() + rand;
    }

    public static OSSAsyncTask uploadFile(String prefix, String fileName, String filePath, FileUploadUtils.OnUploadOverlistener onUploadOverlistener) {
        // Returns null without uploading when the prefix is empty; the object name is simply
        // prefix plus fileName.
        if (TextUtils.isEmpty(prefix))
            return null;
        return putObject(prefix + fileName, filePath, onUploadOverlistener);
    }

    /**
     * Builds the client again when the app's network client has changed since. An empty name or
     * path returns null.
     */
    private static OSSAsyncTask putObject(final String name, String filePath, final FileUploadUtils.OnUploadOverlistener onUploadOverlistener) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(filePath)) {
            return null;
        }

        // Called on every upload so a changed network client or endpoint is picked up before the
        // request is made.
        initOss(MCSApplication.getInstance());
        // 构造上传请求
        uploadListener = onUploadOverlistener;
        PutObjectRequest request = new PutObjectRequest(bucketName, "mobileapp" + name, filePath);
        // 异步上传时可以设置进度回调
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.i("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                if (onUploadOverlistener != null) {
                    // Float division; for example 50 of 1000 bytes gives 0.05 and is reported,
                    // while 5 of 1000 gives 0.005 and is skipped by the 1% threshold below.
                    float percent = (float) currentSize / totalSize;
                    Log.i("onProgress", "percent1:" + percent);
                    if (percent > 0.01)
                        onUploadOverlistener.onProgress(totalSize, percent);
                }
            }
        });
        // 异步上传
        OSSAsyncTask<PutObjectResult> task = ossClient.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                LogUtils.info("PutObject", "UploadSuccess:thread id:" + Thread.currentThread().getId());
                LogUtils.info("ETag", result.getETag());
                LogUtils.info("RequestId", result.getRequestId());
                if (onUploadOverlistener != null) {
                    // The URL is built from the same name used for the key, so it points at the
                    // uploaded object.
                    onUploadOverlistener.onSuccess(buildImageUrl(name));
                    uploadListener = null;
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                if (onUploadOverlistener != null) {
                    // Client and service errors are both reported with an empty message; their
                    // details go only to the log.
                    onUploadOverlistener.onFailure("");
                    uploadListener = null;
                }
            }
        });

        return task;
    }
}
