/*
 * Sends parameter maps to server endpoints through the HttpProxy builder and reports each outcome
 * to an OnRequestOverListener as a success flag plus a text. Every reply is treated as JSON. A
 * "code" of 200 counts as success. Any other code becomes a failure carrying the reply's
 * "promptInfo". A body that cannot be parsed becomes a failure carrying the exception message.
 * postRequest and postRequestWithRetry only fill in defaults and hand off to
 * postRequestWithOptions. receiveFans and setAccountStatusOnline build their parameters from the
 * user info held by MCSApplication.
 */
package com.wellatra.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.vo.PowerAccountRole;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.network.Callback;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求工具
 */
public class RequestUtils {

    /**
     * isSuccess is true only for a reply whose code is 200. promptInfo then holds the server's
     * promptInfo, or the whole reply body when isNeedJsonData was set. On failure it holds the
     * error text.
     */
    public interface OnRequestOverListener {
        void onRequestOver(boolean isSuccess, String promptInfo);
    }

    /**
     * Expects a logged-in user, because it reads getUserInfo().currentAccoutVO.aid with no null
     * check. The wrapper listener lets callers pass null.
     */
    public static void receiveFans(Context context, int fromType, String openId, String wellatraOpenId, long id, OnRequestOverListener onRequestOverListener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        map.put("cusId", MCSApplication.getInstance().getUserInfo().cusId);
        map.put("fromType", fromType);
        map.put("id", id);
        CommonUtils.putOpenIds(map, openId, wellatraOpenId);
        // Goes through postRequest, so retries are allowed, encryption is off and the listener
        // gets promptInfo rather than the raw body.
        postRequest(context, "kfService/API/recepFans", map, new OnRequestOverListener() {
            @Override
            public void onRequestOver(boolean isSuccess, String promptInfo) {
                if (onRequestOverListener != null) {
                    onRequestOverListener.onRequestOver(isSuccess, promptInfo);
                }
            }
        });
    }

    public static void setAccountStatus(BaseActivity ba, OnRequestOverListener onRequestOverListener) {
        setAccountStatusOnline(ba, false, onRequestOverListener);
    }

    /**
     * The request is sent only when the role has weikefuService, currentAccoutVO is set and
     * hxAccount is non-empty. In every other case the method returns without calling the listener.
     */
    public static void setAccountStatusOnline(BaseActivity ba, boolean online, OnRequestOverListener onRequestOverListener) {
        UserInfoVO vo = MCSApplication.getInstance().getUserInfo();
        // 判断用户是否有权限
        if (vo.curAccountRole != null && vo.curAccountRole.weikefuService) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            if (vo.currentAccoutVO != null) {
                map.put("aId", vo.currentAccoutVO.aid);
                map.put("cusId", vo.cusId);
                // online=true always sends "1". Otherwise vo.isOffline true sends "1" and false
                // sends "0".
                if (online) {
                    map.put("appOnLine", "1");
                } else {
                    map.put("appOnLine", vo.isOffline ? "1" : "0");
                }
                if (!TextUtils.isEmpty(vo.hxAccount)) {
                    map.put("huanXinId", vo.hxAccount);
                    ParamsUtils.fillCusName(map);
                    map.put("cusHead", vo.serviceAvatar);
                    // The current role's codes are collected into a JSONArray and sent as
                    // recordFlagList.
                    JSONArray ja = new JSONArray();
                    PowerAccountRole.appendRoleCodes(vo.getCurAccountRole(), ja);
                    map.put("recordFlagList", ja);
                    HttpProxy.newBuilder(ba)
                            .setUrl("kfService/API/setAccountStatus")
                            .setParams(map)
                            .setCallback(new Callback() {
                                @Override
                                public Object parseResponse(String responseText) {
                                    return parseResponseText(responseText);
                                }

                                @Override
                                public void onSuccess(Object result, int requestCode) {
                                    handleResponse((String) result, requestCode);
                                }

                                // A missing "code" reads as 0 through optInt, so it is treated as
                                // failure. Example: {"code":500,"promptInfo":"x"} ends as
                                // onRequestOver(false, "x").
                                public void handleResponse(String response, int requestCode) {
                                    try {
                                        JSONObject datas = new JSONObject(response);
                                        if (datas.optInt("code") != 200) {
                                            this.onFailure(datas.optString("promptInfo"), 0);
                                        } else {
                                            if (onRequestOverListener != null) {
                                                onRequestOverListener.onRequestOver(true, datas.optString("promptInfo"));
                                            }
                                        }
                                    } catch (JSONException e) {
                                        // A reply that is not JSON is logged and reported to
                                        // the listener as a failure.
                                        e.printStackTrace();
                                        this.onFailure(e.getMessage(), 0);
                                    }
                                }

                                @Override
                                public void onFailure(String error, int requestCode) {
                                    if (onRequestOverListener != null) {
                                        onRequestOverListener.onRequestOver(false, error);
                                    }
                                }

                                // Passes the body through unchanged, so onSuccess can cast the
                                // result back to String.
                                public String parseResponseText(String responseTxt) {
                                    return responseTxt;
                                }

                            })
                            .execute();
                }
            }
        }
    }

    /**
     * Defaults: retry allowed, promptInfo instead of the raw body, no encryption.
     */
    public static void postRequest(Context context, String url, HashMap paramMap, OnRequestOverListener onRequestOverListener) {
        postRequestWithRetry(context, url, paramMap, false, false, onRequestOverListener);
    }

    public static void postRequestWithRetry(Context context, String url, HashMap paramMap, boolean noRetry, boolean isNeedJsonData, OnRequestOverListener onRequestOverListener) {
        postRequestWithOptions(context, url, paramMap, noRetry, isNeedJsonData, false, onRequestOverListener);
    }

    /**
     * Encryption, the retry flag and the params are all set on the builder before execute starts
     * the request.
     */
    public static void postRequestWithOptions(Context context, String url, HashMap paramMap, boolean noRetry, boolean isNeedJsonData, boolean isEncryption, OnRequestOverListener onRequestOverListener) {
        HttpProxy.newBuilder(context)
                .setUrl(url)
                .setEncryption(isEncryption)
                .setNoRetry(noRetry)
                .setParams(paramMap)
                .setCallback(new Callback() {
                    @Override
                    public Object parseResponse(String responseText) {
                        return parseResponseText(responseText);
                    }

                    @Override
                    public void onSuccess(Object result, int requestCode) {
                        handleResponse((String) result, requestCode);
                    }

                    public void handleResponse(String response, int requestCode) {
                        try {
                            JSONObject datas = new JSONObject(response);
                            if (datas.optInt("code") != 200) {
                                this.onFailure(datas.optString("promptInfo"), 0);
                            } else {
                                if (onRequestOverListener != null) {
                                    // With isNeedJsonData the caller receives the full response
                                    // text on success, so it can read the payload fields itself.
                                    if (isNeedJsonData) {
                                        onRequestOverListener.onRequestOver(true, response);
                                    } else {
                                        onRequestOverListener.onRequestOver(true, datas.optString("promptInfo"));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // As above, a body that cannot be parsed is reported as a failure.
                            e.printStackTrace();
                            this.onFailure(e.getMessage(), 0);
                        }
                    }

                    @Override
                    public void onFailure(String error, int requestCode) {
                        if (onRequestOverListener != null) {
                            onRequestOverListener.onRequestOver(false, error);
                        }
                    }

                    public String parseResponseText(String responseTxt) {
                        return responseTxt;
                    }

                })
                .execute();
    }
}
