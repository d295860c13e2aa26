/*
 * Request body for the JSON POST path. buildBody gathers common device and account fields, nests
 * the caller's parameters under "param", AES-encrypts the JSON text when encrypt is set, and
 * caches the result as UTF-8 bytes. contentLength and writeTo read only those cached bytes, so
 * buildBody must run before OkHttp sends the body. The context passed to buildBody is kept for
 * buildCommonParams.
 */
package com.wellatra.base.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.common.utils.AESUtil;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.mcs.common.ConstantsJni;
import com.wellatra.network.utils.NetLogUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Describe 构建请求参数，统一添加公用参数，加密过程，返回RequestBody
 */
public class OkBody extends RequestBody{
    private final static MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
    private Context context;
    private String bodyString;
    private byte[] bodyBytes;
    public boolean encrypt;
    private String token;
    /**
     * Reads the "token" preference only while the cached value is empty, then keeps it for this
     * body.
     */
    public String getToken() {
        if(TextUtils.isEmpty(token)){
            token = SharedPreferencesUtils.getString2("token");
        }
        return token;
    }
    public String getBodyString() {
        return bodyString;
    }

    public void buildBody(Context context, HashMap<String, Object> paramMap) {
        this.context = context;

        // this.context is assigned first because buildCommonParams uses it for the app version.
        JSONObject jsonObject = buildCommonParams();
        try {
            if (paramMap != null) {
                JSONObject params = new JSONObject();
                for(Map.Entry<String,Object> entry : paramMap.entrySet()){
                    Object value = entry.getValue();
                    if(value instanceof String){
                        value = !TextUtils.isEmpty((String)value)?(String)value:"";
                    }
                    params.put(entry.getKey(),value);
                }
                // A null paramMap leaves out the "param" key, and an empty one gives an empty
                // object.
                jsonObject.put("param", params);
            }
        } catch (JSONException e) {

            // On a JSON error the body keeps whatever fields were added before it.
            e.printStackTrace();
        }
        NetLogUtils.logInfo("params","===============partams==="+jsonObject.toString());
        if (encrypt) {
            // If the native key cannot be loaded, the error is only logged and bodyString is not
            // assigned. On a first build bodyBytes then stays null and writeTo later throws.
            try {
                bodyString = AESUtil.encrypt(jsonObject.toString(), ConstantsJni.ka());
            }catch (UnsatisfiedLinkError e){
                e.printStackTrace();
            }
        } else {
            bodyString = jsonObject.toString();
        }
        if (bodyString != null) {
            // Bytes, not characters, set the length. For example, {"a":"é"} is 9 characters but 10
            // UTF-8 bytes, and contentLength must match what writeTo writes.
            bodyBytes = bodyString.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    public JSONObject buildCommonParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("osType", "android");
            jsonObject.put("osVersion", CommonUtils.getOsVersion());
            jsonObject.put("deviceType", CommonUtils.getDeviceType());
            jsonObject.put("appVersion", CommonUtils.getAppVersion(context));
            jsonObject.put("isWPAccount", UserInfoUtils.isAccountTypeOne() ? 1 : 0);
            MCSApplication application = MCSApplication.getInstance();
            // Without an application instance only the device and app fields are sent.
            if(application != null){
                UserInfoVO userinfo = MCSApplication.getInstance().getUserInfo();
                // These flags go out as 1 or 0 rather than booleans.
                jsonObject.put("isAdmin",userinfo.isAdmin?1:0);
                if (!TextUtils.isEmpty(application.getLoginAccount())) {
                    jsonObject.put("loginName", application.getLoginAccount());
                }
                if (!TextUtils.isEmpty(userinfo.serviceName)) {
                    jsonObject.put("userName", userinfo.serviceName);
                }
                jsonObject.put("weimobid",MCSApplication.getInstance().getUserInfo().bid);
                // When msAccountInfo is present, cId, aId and userName come from it, and that
                // userName replaces the serviceName set above. Otherwise cId is cusId, and aId and
                // isAuth are added only when currentAccoutVO is set.
                if(MCSApplication.getInstance().getUserInfo().msAccountInfo != null){
                    jsonObject.put("cId",MCSApplication.getInstance().getUserInfo().msAccountInfo.accountId);
                    jsonObject.put("aId",MCSApplication.getInstance().getUserInfo().msAccountInfo.aId);
                    jsonObject.put("userName",MCSApplication.getInstance().getUserInfo().msAccountInfo.accountName);
                }else{
                    jsonObject.put("cId",MCSApplication.getInstance().getUserInfo().cusId);
                    if(MCSApplication.getInstance().getUserInfo().currentAccoutVO != null) {
                        jsonObject.put("aId", userinfo.currentAccoutVO.aid);
                        jsonObject.put("isAuth", userinfo.currentAccoutVO.isAuth);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public long contentLength() {
        // -1 tells OkHttp the length is unknown, which is the case when no body was built.
        return bodyBytes != null ? bodyBytes.length : -1;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (bodyBytes == null) {
            throw new IOException("request body was not built");
        }
        sink.write(bodyBytes,0,bodyBytes.length);
    }
}
