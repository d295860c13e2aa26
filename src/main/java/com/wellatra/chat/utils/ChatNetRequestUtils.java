/*
 * Asks the server whether the current account may receive a given fan. It then writes the returned
 * ids, token and blacklist state into the caller's ChatParamsVO and reports through
 * OnRequestOverListener. A progress bar is shown for the request and hidden again in each
 * callback. When the request fails or the fan cannot be contracted, isNeedBack decides the
 * outcome: a dialog that finishes the activity, or else a fall back to a view-only chat. Callers
 * should read chatParamsVO only after onRequestOver, because the callback fills it in.
 */
package com.wellatra.chat.utils;

import com.easemob.easeui.R;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.chat.vo.ChatParamsVO;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.network.Callback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatNetRequestUtils {

    /**
     * 检查粉丝接待
     */
    public static void requestChatParams(final BaseActivity mBaseActivity, final ChatParamsVO chatParamsVO, final OnRequestOverListener requestOverListener) {
        // A null chatParamsVO does nothing at all: no request, no progress bar and no callback.
        if (chatParamsVO != null) {
            mBaseActivity.showProgressBar(false);
            //约束接待者openId ,wellatraOpenId 类型
            HashMap params = new HashMap<>();
            UserInfoVO uvo = MCSApplication.getInstance().getUserInfo();
            // Without a current account no request is sent and onRequestOver never fires.
            if (uvo.currentAccoutVO == null) {
                mBaseActivity.hideProgressBar();
                return;
            }
            params.put("aId", uvo.currentAccoutVO.aid);
            params.put("cusId", uvo.cusId);
            // The fan ids come from the incoming chatParamsVO. The success path overwrites them
            // below with the server's values.
            CommonUtils.putOpenIds(params, chatParamsVO.openId, chatParamsVO.wellatraOpenId);
            HttpProxy.newBuilder(mBaseActivity).url("kfService/API/checkFansIsRecep")
                    .params(params).callback(new Callback() {
                @Override
                public Object parseResponse(String s) {
                    // The raw body is passed through unchanged, which is why onSuccess can cast it
                    // to String.
                    return echoResponse(s);
                }

                @Override
                public void onSuccess(Object o, int i) {
                    handleResponse((String) o, i);
                }

                public void handleResponse(String response, int requestCode) {
                    mBaseActivity.hideProgressBar();
                    try {
                        JSONObject datas = new JSONObject(response);
                        // Any code other than 200, or a 200 without data, goes through onFailure
                        // with the server's promptInfo, so it gets the same dialog or view-only
                        // handling as a network failure.
                        if (datas.optInt("code") != 200 || datas.optJSONObject("data") == null) {
                            onFailure(datas.optString("promptInfo"), 0);
                        } else {
                            JSONObject jobjData = datas.optJSONObject("data");
                            //查看当前粉丝是否签约
                            boolean canContract = jobjData.optBoolean("canContract");
                            //查看客服是否接待
                            boolean recep = jobjData.optBoolean("recep");
                            // These fields replace the caller's values with what the server sent.
                            // For a missing key, org.json's optString gives an empty string, so an
                            // absent openId clears the old one.
                            chatParamsVO.fansType = jobjData.optInt("fromType");
                            chatParamsVO.openId = jobjData.optString("openId");
                            chatParamsVO.wellatraOpenId = jobjData.optString("wellatraOpenId");
                            //获取环信ID
                            chatParamsVO.oppositeHxId = jobjData.optString("hxAccount");
                            chatParamsVO.token = jobjData.optString("token");
                            //粉丝是否在黑名单中
                            chatParamsVO.isInBlack = jobjData.optBoolean("isInBlack");
                            // The new token is also stored globally as the current chat token
                            // before any dialog or callback runs.
                            MCSApplication.getInstance().mUnreadNumVO.curChatToken = chatParamsVO.token;
                            // Records whether the reception or contract status changed. That flag
                            // is what the listener receives on success.
                            boolean isStatusChange = ChatUtils.updateContactFlags(chatParamsVO, recep, canContract);
                            // When the fan cannot be contracted and the screen should close, the
                            // listener is not called; the dialog's button finishes the activity
                            // instead.
                            if (!canContract && chatParamsVO.isNeedBack) {
                                DialogUtils.showTipDialog(mBaseActivity, mBaseActivity.getString(R.string.failed_request_notice)
                                        , mBaseActivity.getResString(R.string.sure), new DialogUtils.OnDialogSureClickListener() {
                                            @Override
                                            public void onSureClick() {
                                                mBaseActivity.finish();
                                            }
                                        });
                            } else {
                                //获取环信ID
                                String hxAccount = jobjData.optString("hxAccount");
                                if (!CommonUtils.isNullOrEmpty(hxAccount) && !hxAccount.equals(chatParamsVO.oppositeHxId))
                                    chatParamsVO.oppositeHxId = hxAccount;
                                if (requestOverListener != null)
                                    requestOverListener.onRequestOver(isStatusChange);
                            }


                        }
                    } catch (JSONException e) {
                        // A malformed body only prints the trace. The progress bar is already
                        // hidden, but no dialog or callback follows, so the caller hears nothing.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String errorMessage, int errorType) {
                    mBaseActivity.hideProgressBar();
                    // Reached both from the network layer and from handleResponse on a bad code or
                    // missing data. With isNeedBack set, the user sees the message and the
                    // activity finishes.
                    if (chatParamsVO.isNeedBack) {
                        DialogUtils.showTipDialog(mBaseActivity, errorMessage, mBaseActivity.getResString(R.string.sure), new DialogUtils.OnDialogSureClickListener() {
                            @Override
                            public void onSureClick() {
                                mBaseActivity.finish();
                            }
                        });
                    } else {
                        //只查看消息
                        chatParamsVO.isOnlyCheckMsg = true;
                        // In view-only mode the listener gets true, so the caller refreshes its
                        // chat status.
                        if (requestOverListener != null)
                            requestOverListener.onRequestOver(true);
                    }
                }

                public String echoResponse(String s) {
                    return s;
                }

            }).execute();
        }
    }

    /**
     * Receives whether the caller should refresh its chat status.
     */
    public interface OnRequestOverListener {
        void onRequestOver(boolean isFreshChatStatus);
    }
}
