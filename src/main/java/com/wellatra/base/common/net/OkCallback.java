/*
 * Adapts an OkHttp callback to the app's network Callback. On each outcome it first drops the
 * request tag from the owning BaseActivity. It then decrypts and screens the response, parses it
 * on the calling thread and delivers success or failure on the main thread through a shared
 * Handler. Canceled calls are only logged. Responses that carry one of the handled error codes end
 * in a logout dialog instead of a callback.
 */
package com.wellatra.base.common.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.example.jing.netandimgengine.R;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.common.utils.AESUtil;
import com.wellatra.mcs.common.ConstantsJni;
import com.wellatra.network.utils.NetLogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * okhttp异步请求的Callback，在此处处理解密、错误码弹框
 */

public class OkCallback<T> implements Callback {

    private com.wellatra.network.Callback<T> callback;
    private boolean isEncryption;
    private Context context;
    private String tag;
    /**
     * One main-looper Handler is shared by every instance, so onSuccess and onFailure always run
     * on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public OkCallback(com.wellatra.network.Callback<T> callback, boolean isEncryption, Context context, String tag) {
        this.callback = callback;
        this.isEncryption = isEncryption;
        this.context = context;
        this.tag = tag;
    }

    /**
     * The tag is removed from mTags only when the context is a BaseActivity.
     */
    public void removeTag() {
        if(context instanceof BaseActivity){
            ((BaseActivity) context).mTags.remove(tag);
            NetLogUtils.logError("OkHttpUtils", "remove tag:" + tag);
        }
    }

    @Override
    public void onFailure(Call request, final IOException e) {
        removeTag();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    NetLogUtils.logInfo("OkCallback", "net error onFailure :" + e.getMessage());
                    // A canceled call gets no callback at all. Other failures report the generic
                    // failure text with code -1, but only when the context is non-null.
                    if(request.isCanceled()){
                        NetLogUtils.logInfo("OkCallback", "net error request.isCanceled true :" + request.isCanceled());
                    }else {
                        if (callback != null && context != null) {
                            callback.onFailure(context.getResources().getString(R.string.failed_request_notice),-1);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResponse(Call request, Response response) {
        final int code = response.code();
        try {
            removeTag();
            String res = response.body().string();
            NetLogUtils.logInfo("OkCallback", "response.body().string():" + res);
            if (isEncryption) {
                res = AESUtil.decrypt(res, ConstantsJni.ka());
                NetLogUtils.logInfo("OkCallback", "response.body().string() decode:" + res);
            }
            // The body is read and decrypted before this check, so a null callback still consumes
            // the response.
            if (callback == null) {
                NetLogUtils.logError("OkCallback", "mCallback is null");
                return;
            }
            // 处理一些错误码
            if (handleErrorCode(res)) {
                return;
            }

            // Parsing runs on the thread that called onResponse and before the HTTP status is
            // checked, so it also sees the bodies of failed responses.
            final T t = callback.parseResponse(res);

            if (response.isSuccessful()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null parse result sends nothing.
                        if (t != null) {
                            callback.onSuccess(t, code);
                        }
                    }
                });

            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The HTTP status becomes the message text with code -1; for example,
                        // status 500 gives "500".
                        callback.onFailure(Integer.toString(code),-1);
                    }
                });
            }
        }catch(Exception e){
            e.printStackTrace();
            // Any exception, including a decryption or parse failure, reports the generic failure
            // text.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    NetLogUtils.logInfo("OkCallback", "net error:" + e.getMessage());
                    if (context != null && callback != null) {
                        callback.onFailure(context.getResources().getString(R.string.failed_request_notice), -1);
                    }
                }
            });
        }
    }

    /**
     * 判断各类异常code，提示用户弹框。
     *
     * @param res
     * @return
     */
    private boolean handleErrorCode(String res) {
        if (!TextUtils.isEmpty(res)) {
            try {
                final JSONObject jobj = new JSONObject(res);
                // optInt gives 0 when "code" is missing, so such bodies pass through. A body that
                // is not a JSON object throws, is caught, and also returns false.
                int code = jobj.optInt("code");
                if (code == 1006 || code == 1007 || code == 10 || code == 1008) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            IntentUtils.showLogoutDialog(context, jobj.optString("promptInfo"));
                        }
                    });

                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
