/*
 * Sends the app's customer-service and member requests through HttpProxy, filling each parameter
 * map from the user info held by MCSApplication. Every callback keeps the response as text and
 * reads it as a JSON envelope, where code 200 means success, promptInfo is the message and data is
 * the payload. Outcomes reach callers through OnRequestOverListener as a success flag plus a
 * message. reReceiveFans also rewrites the passed ChatParamsVO and the app's current chat token.
 * searchMember instead drives the calling activity's progress bar, dialogs and result.
 */
package com.wellatra.mcs.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.wellatra.common.utils.CommonUtils;
import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.activity.custoshop.CrasherDeskActivity;
import com.wellatra.mcs.activity.custoshop.MemberScanQrActivity;
import com.wellatra.mcs.common.ProgressBarAndToastHelper;
import com.wellatra.mcs.common.net.HttpProxy;
import com.wellatra.mcs.vo.ChatParamsVO;
import com.wellatra.mcs.vo.MemberDetailVO;
import com.wellatra.mcs.vo.PowerAccountRole;
import com.wellatra.mcs.vo.UserInfoVO;
import com.wellatra.network.Callback;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestUtils {

    /**
     * Reads aId and cusId from the current account, so the user info and its currentAccoutVO must
     * be set before calling. The request goes through the plainest postRequest overload, so
     * retries stay on, nothing is encrypted, and a success reports promptInfo rather than the
     * body.
     */
    public static void receiveFans(Context context, int fromType, String openId, String wellatraOpenId, long id , final OnRequestOverListener onRequestOverListener) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        paramsMap.put("cusId", MCSApplication.getInstance().getUserInfo().cusId);
        paramsMap.put("fromType", fromType);
        paramsMap.put("id", id);
        CommonUtils.putOpenIds(paramsMap, openId, wellatraOpenId);
        // The wrapper only forwards to the caller's listener, which lets that listener be null.
        postRequest(context, "kfService/API/recepFans", paramsMap, new OnRequestOverListener() {
            @Override
            public void onRequestOver(boolean isSuccess, String errMsg) {
                if (onRequestOverListener != null) {
                    onRequestOverListener.onRequestOver(isSuccess, errMsg);
                }
            }
        });
    }

    /**
     * Asks the server to reassign the chat described by chatParamsVO. On success it overwrites
     * that object's fan type, open ids, opposite chat account and token with the server's values,
     * so the caller sees the change in the object it passed in.
     */
    public static void reReceiveFans(final Context context, final ChatParamsVO chatParamsVO,
                                     final OnRequestOverListener onRequestOverListener) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        paramsMap.put("cusId", MCSApplication.getInstance().getUserInfo().cusId);
        ParamsUtils.putCusName(paramsMap);
        CommonUtils.putOpenIds(paramsMap, chatParamsVO.openId, chatParamsVO.wellatraOpenId);
        HttpProxy.newBuilder(context).setUrl("kfService/API/reRecepFans")
                .setParams(paramsMap).setCallback(new Callback<String>() {
                    @Override
                    public String parseResponse(String resultStr) {
                        // Keeps the body as plain text so that handleResponse can parse the
                        // envelope itself.
                        return resultStr;
                    }

                    @Override
                    public void onSuccess(String success, int responseID) {
                        handleResponse(success, responseID);
                    }

                    public void handleResponse(String success, int responseID) {
                        try {
                            JSONObject jobj = new JSONObject(success);
                            int code = jobj.optInt("code");
                            // A missing code reads as 0 and so counts as a failure, reported with
                            // promptInfo, which may be empty.
                            if (code != 200) {
                                onFailure(jobj.optString("promptInfo"), 0);
                            } else {
                                // Only a 200 reply that carries a data object updates chatParamsVO
                                // and reports success; the listener then gets the whole response
                                // body as its message.
                                JSONObject dataObj = jobj.optJSONObject("data");
                                if (dataObj != null) {
                                    chatParamsVO.fansType = dataObj.optInt("fromType");
                                    chatParamsVO.openId = dataObj.optString("openId");
                                    chatParamsVO.wellatraOpenId = dataObj.optString("wellatraOpenId");
                                    chatParamsVO.oppositeHxId = dataObj.optString("hxAccount");
                                    chatParamsVO.token = dataObj.optString("token");

                                    // The new token becomes the app's current chat token and is
                                    // added to tokenExpiry with value 0. The size of that map is
                                    // what isCustomerLimitReached counts.
                                    MCSApplication.getInstance().unreadNum.curChatToken = chatParamsVO.token;
                                    MCSApplication.getInstance().tokenExpiry.put(chatParamsVO.token, 0L);
                                    if (onRequestOverListener != null) {
                                        onRequestOverListener.onRequestOver(true, success);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is logged and reported to the listener as a
                            // failure.
                            e.printStackTrace();
                            onFailure(e.getMessage(), 0);
                        }
                    }

                    @Override
                    public void onFailure(String failMsg, int responseID) {
                        if (onRequestOverListener != null) {
                            onRequestOverListener.onRequestOver(false, failMsg);
                        }
                    }
                }).execute();
    }

    /**
     * Same as the three-argument form with keepOnline false, so the online flag follows the user's
     * isOffline state.
     */
    public static void updateAccountStatus(BaseActivity ba, final OnRequestOverListener onRequestOverListener) {
        updateAccountStatus(ba, false, onRequestOverListener);
    }

    /**
     * Reports the current account's online status together with the service name, avatar, chat
     * account and record flags. It returns without sending a request and without calling the
     * listener in three cases: the role is missing or lacks accountStatusPower, there is no
     * current account, or hxAccount is empty.
     */
    public static void updateAccountStatus(BaseActivity ba, boolean keepOnline, final OnRequestOverListener onRequestOverListener) {
        final UserInfoVO vo = MCSApplication.getInstance().getUserInfo();
        if (vo.curAccountRole == null || !vo.curAccountRole.accountStatusPower) {
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        if (vo.currentAccoutVO != null) {
            paramsMap.put("aId", vo.currentAccoutVO.aid);
            paramsMap.put("cusId", vo.cusId);
            // keepOnline forces appOnLine to "1"; otherwise isOffline true sends "1" and false
            // sends "0".
            if (keepOnline) {
                paramsMap.put("appOnLine", "1");
            } else {
                paramsMap.put("appOnLine", vo.isOffline ? "1" : "0");
            }
            if (!TextUtils.isEmpty(vo.hxAccount)) {
                paramsMap.put("huanXinId", vo.hxAccount);
                ParamsUtils.putCusName(paramsMap);
                paramsMap.put("cusHead", vo.serviceAvatar);

                // fillRecordFlags fills the array from the current role, and the array is sent as
                // recordFlagList.
                JSONArray array = new JSONArray();
                PowerAccountRole.fillRecordFlags(vo.getCurAccountRole(), array);
                paramsMap.put("recordFlagList", array);

                HttpProxy.newBuilder(ba).setUrl("kfService/API/setAccountStatus").setParams(paramsMap).setCallback(
                        new Callback<String>() {
                            @Override
                            public String parseResponse(String resultStr) {
                                return resultStr;
                            }

                            @Override
                            public void onSuccess(String success, int responseID) {
                                handleResponse(success, responseID);
                            }

                            public void handleResponse(String success, int responseID) {
                                try {
                                    JSONObject jobj = new JSONObject(success);
                                    int code = jobj.optInt("code");
                                    // A non-200 code goes to onFailure with promptInfo, and a 200
                                    // passes promptInfo to the listener as the success message.
                                    if (code != 200) {
                                        onFailure(jobj.optString("promptInfo"), 0);
                                    } else {
                                        if (onRequestOverListener != null) {
                                            onRequestOverListener.onRequestOver(true, jobj.optString("promptInfo"));
                                        }
                                    }
                                } catch (JSONException e) {
                                    // Unparseable JSON is logged and reported to the listener as a
                                    // failure.
                                    e.printStackTrace();
                                    onFailure(e.getMessage(), 0);
                                }
                            }

                            @Override
                            public void onFailure(String failMsg, int responseID) {
                                if (onRequestOverListener != null) {
                                    onRequestOverListener.onRequestOver(false, failMsg);
                                }
                            }
                        }).execute();
            }
        }
    }

    /**
     * Defaults isNoRetry, isNeedJsonData and isEncryption to false.
     */
    public static void postRequest(Context context, String url, HashMap paramsMap, final OnRequestOverListener onRequestOverListener) {
        postRequest(context, url, paramsMap, false, false, onRequestOverListener);
    }

    /**
     * Defaults isEncryption to false.
     */
    public static void postRequest(Context context, String url, HashMap paramsMap, final boolean isNoRetry, final boolean isNeedJsonData, final OnRequestOverListener onRequestOverListener) {
        postRequest(context, url, paramsMap, isNoRetry, isNeedJsonData, false, onRequestOverListener);
    }

    /**
     * Posts paramsMap to url with the given retry and encryption settings and reduces the reply to
     * one listener call. On failure the message depends on the cause: promptInfo for a non-200
     * code, the parse error text for a body that is not JSON, or whatever HttpProxy passes to
     * onFailure.
     */
    public static void postRequest(Context context, String url, HashMap paramsMap, final boolean isNoRetry, final boolean isNeedJsonData, final boolean isEncryption,final OnRequestOverListener onRequestOverListener) {
        HttpProxy.newBuilder(context).setUrl(url).setEncryption(isEncryption).setNoRetry(isNoRetry).setParams(paramsMap)
                .setCallback(new Callback<String>() {
                    @Override
                    public String parseResponse(String resultStr) {
                        return resultStr;
                    }

                    @Override
                    public void onSuccess(String success, int responseID) {
                        handleResponse(success, responseID);
                    }

                    public void handleResponse(String success, int responseID) {
                        try {
                            JSONObject jobj = new JSONObject(success);
                            int code = jobj.optInt("code");
                            if (code != 200) {
                                onFailure(jobj.optString("promptInfo"), 0);
                            } else {
                                if (onRequestOverListener != null) {
                                    // isNeedJsonData lets a caller read the data payload, because
                                    // the whole raw body is passed on; otherwise only promptInfo
                                    // is handed on.
                                    if (isNeedJsonData) {
                                        onRequestOverListener.onRequestOver(true, success);
                                    } else {
                                        onRequestOverListener.onRequestOver(true, jobj.optString("promptInfo"));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Unparseable JSON is logged and reported to the listener as a failure.
                            e.printStackTrace();
                            onFailure(e.getMessage(), 0);
                        }
                    }

                    @Override
                    public void onFailure(String failMsg, int responseID) {
                        if (onRequestOverListener != null) {
                            onRequestOverListener.onRequestOver(false, failMsg);
                        }
                    }
                }).execute();
    }

    /**
     * Looks up a member of the current account by phone number or member card number and hands the
     * result back to the calling activity. The activity must be a BaseActivity whenever
     * progressBarAndToastHelper is null or the empty-phone toast is shown, because it is cast to
     * one there.
     */
    public static void searchMember(final Activity activity, boolean isSearchByPhone, String checkString,
                                    final ProgressBarAndToastHelper progressBarAndToastHelper) {

        // Only a phone search checks for empty input; an empty card number is still sent.
        if (isSearchByPhone && TextUtils.isEmpty(checkString)) {
            ((BaseActivity) activity).showToast("请输入手机号");
            return;
        }
        // With no current account it returns before any progress is shown, so nothing else
        // happens.
        if (MCSApplication.getInstance().getUserInfo().currentAccoutVO == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);

        if (isSearchByPhone) {
            params.put("phone", checkString);
        } else {
            params.put("memberCardNo", checkString);
        }

        // The progress bar is shown through the helper when one is given, otherwise through the
        // activity. Both the success and failure paths hide it the same way.
        if (progressBarAndToastHelper == null) {
            ((BaseActivity) activity).showProgressBar();
        } else {
            progressBarAndToastHelper.showProgressBar();
        }

        HttpProxy.newBuilder(activity).setUrl("kldMembercardService/API/getMemberInfo").setParams(params)
                .setCallback(new Callback<String>() {
                    @Override
                    public String parseResponse(String resultStr) {
                        return resultStr;
                    }

                    @Override
                    public void onSuccess(String success, int responseID) {
                        handleResponse(success, responseID);
                    }

                    public void handleResponse(String success, int requestCode) {
                        // A null or finishing activity gets no UI updates, so the progress bar is
                        // left as it is.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        if (progressBarAndToastHelper == null) {
                            ((BaseActivity) activity).hideProgressBar();
                        } else {
                            progressBarAndToastHelper.hideProgressBar();
                        }

                        // An empty body only hides the progress bar and produces no dialog and no
                        // result.
                        if (TextUtils.isEmpty(success)) {
                            return;
                        }

                        MemberDetailVO memberDetailVO = null;

                        try {
                            JSONObject jsonObject = new JSONObject(success);
                            int code = jsonObject.optInt("code");
                            // A 200 without a data object leaves memberDetailVO null, so neither a
                            // result nor a dialog follows.
                            if (code == 200) {
                                jsonObject = jsonObject.optJSONObject("data");
                                if (jsonObject != null) {
                                    memberDetailVO = MemberDetailVO.buildFromJson(jsonObject);
                                }
                            } else {
                                onFailure(jsonObject.optString("promptInfo"), 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // responseID -1 marks a body that is not JSON, so onFailure shows the
                            // network message rather than the no-member one.
                            onFailure(null, -1);
                        }

                        // 当memberDetailVO有效时
                        if (memberDetailVO != null) {
                            // CrasherDeskActivity shows the member in its search fragment. Any
                            // other activity returns RESULT_OK with the member under the extra key
                            // MemberDetailVO and then finishes.
                            if (activity instanceof CrasherDeskActivity) {
                                ((CrasherDeskActivity) activity).showSearchFragment(false, memberDetailVO);
                            } else {
                                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("MemberDetailVO",
                                        memberDetailVO));
                                activity.finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg, int requestCode) {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        // The message is chosen as follows: -1 gives the fixed network text, an
                        // empty message gives the fixed no-member text, and anything else, such as
                        // a server promptInfo, is shown as it is.
                        if (requestCode == -1) {
                            errorMsg = "网络不稳定，查询失败";
                        } else if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = "无此会员，请确认后重试";
                        }
                        if (progressBarAndToastHelper == null) {
                            ((BaseActivity) activity).hideProgressBar();
                        } else {
                            progressBarAndToastHelper.hideProgressBar();
                        }
                        DialogUtils.showConfirmDialog(activity, errorMsg, "重试", "返回", new DialogUtils.OnDialogSureClickListener() {
                            @Override
                            public void onSureClick() {
                                // Retry only sets scanPending on MemberScanQrActivity; no new
                                // request is sent from here.
                                if (activity instanceof MemberScanQrActivity) {
                                    ((MemberScanQrActivity) activity).scanPending = true;
                                }
                            }
                        }, new DialogUtils.OnDialogCancelClickListener() {
                            @Override
                            public void onCancelClick() {
                                // Going back clears the search fragment on CrasherDeskActivity, or
                                // finishes any other activity with RESULT_OK and no extra. Callers
                                // can tell this apart from a found member by the missing
                                // MemberDetailVO extra.
                                if (activity instanceof CrasherDeskActivity) {
                                    ((CrasherDeskActivity) activity).showSearchFragment(false, null);
                                } else {
                                    activity.setResult(Activity.RESULT_OK);
                                    activity.finish();
                                }
                            }
                        });
                    }
                }).execute();
    }

    /**
     * The single callback used by the request helpers here. errMsg carries promptInfo, the raw
     * body or an error text depending on the path, so it is not used only for errors.
     */
    public interface OnRequestOverListener {
        void onRequestOver(boolean isSuccess, String errMsg);
    }
}
