/*
 * Asks the server to receive a fan again, which yields a new chat token, and copies the returned
 * ids and token into the caller's ChatParamsVO. Success and each failure path end in
 * RequestUtils.OnRequestOverListener. On success it gets true with the raw response body. On
 * failure it gets false with a message: the server's promptInfo, the JSON parse message, or the
 * text passed to onFailure.
 */
package com.wellatra.chat.utils;

import android.content.Context;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.ParamsUtils;
import com.wellatra.base.utils.RequestUtils;
import com.wellatra.chat.vo.ChatParamsVO;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.network.Callback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRequestUtils {
    /**
     * 重新接待粉丝,此时会生成新的chatToken信息
     */
    public static void requestReReception(Context context, final ChatParamsVO chatParamsVO, final RequestUtils.OnRequestOverListener onRequestOverListener) {
        HashMap params = new HashMap<>();
        // There is no check for a missing current account here, unlike requestChatParams in
        // ChatNetRequestUtils, so currentAccoutVO must be set before calling.
        params.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        params.put("cusId", MCSApplication.getInstance().getUserInfo().cusId);
        ParamsUtils.fillCusName(params);
        CommonUtils.putOpenIds(params, chatParamsVO.openId, chatParamsVO.wellatraOpenId);
        HttpProxy.newBuilder(context).url("/kfService/API/reRecepFans")
                .params(params).callback(new Callback() {
            @Override
            public Object parseResponse(String s) {
                return echoResponse(s);
            }

            @Override
            public void onSuccess(Object o, int i) {
                handleResponse((String) o, i);
            }

            public void handleResponse(String response, int requestCode) {
                try {
                    JSONObject datas = new JSONObject(response);
                    // Any code other than 200 goes to onFailure with the server's promptInfo.
                    if (datas.optInt("code") != 200) {
                        onFailure(datas.optString("promptInfo"), 0);
                    } else {
                        //获取粉丝IM信息
                        JSONObject jobj = datas.optJSONObject("data");
                        // When "data" is missing, onFailure is called with the server's promptInfo.
                        if (jobj != null) {
                            chatParamsVO.fansType = jobj.optInt("fromType");
                            chatParamsVO.openId = jobj.optString("openId");
                            chatParamsVO.wellatraOpenId = jobj.optString("wellatraOpenId");
                            chatParamsVO.oppositeHxId = jobj.optString("hxAccount");
                            chatParamsVO.token = jobj.optString("token");
                            // The new token becomes the global current chat token, just as it does
                            // after checkFansIsRecep.
                            MCSApplication.getInstance().mUnreadNumVO.curChatToken = chatParamsVO.token;
                            // The token is also registered in the global mInsertTokens map with
                            // 0L. ChatNetRequestUtils sets curChatToken but does not touch this
                            // map.
                            MCSApplication.getInstance().mInsertTokens.put(chatParamsVO.token, 0L);

                            if (onRequestOverListener != null) {
                                // The listener gets the whole raw response string, not the parsed
                                // data object.
                                onRequestOverListener.onRequestOver(true,response);
                            }
                        } else {
                            onFailure(datas.optString("promptInfo"), 0);
                        }
                    }
                } catch (JSONException e) {
                    // A JSON parse error is reported to the listener as a failure.
                    e.printStackTrace();
                    onFailure(e.getMessage(), 0);
                }
            }

            @Override
            public void onFailure(String errorMessage, int errorType) {
                if (onRequestOverListener != null) {
                    // No progress bar or dialog is involved here, so the caller decides how to
                    // show the message.
                    onRequestOverListener.onRequestOver(false,errorMessage);
                }
            }

            public String echoResponse(String s) {
                return s;
            }

        }).execute();

    }
}
