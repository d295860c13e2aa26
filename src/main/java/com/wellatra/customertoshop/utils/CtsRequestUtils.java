/*
 * Looks up a member for the current account by phone number or member card number over HTTP, then
 * hands the outcome back to the calling activity. A found member either switches the search
 * fragment of CrasherDeskActivity or finishes any other activity with the MemberDetailVO as its
 * result. A server error, an unparsable reply or a request failure ends in a retry/back dialog
 * instead. The progress indicator shown before the request is hidden on every path that reaches
 * the activity, through the helper when one is given and through the activity's own progress bar
 * otherwise.
 */
package com.wellatra.customertoshop.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.ProgressBarAndToastHelper;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.base.vo.MemberDetailVO;
import com.wellatra.customertoshop.activity.custoshop.CrasherDeskActivity;
import com.wellatra.customertoshop.activity.custoshop.MemberScanQrActivity;
import com.wellatra.network.Callback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CtsRequestUtils {

    /**
     * The activity is cast to BaseActivity without a check on the toast path and whenever
     * progressBarAndToastHelper is null. checkString is sent as "phone" or as "memberCardNo"
     * depending on isSearchByPhone.
     */
    public static void searchMember(final Activity activity, boolean isSearchByPhone, String checkString, final ProgressBarAndToastHelper progressBarAndToastHelper) {
        // Only a phone search rejects empty input; a card-number search with an empty string still
        // goes to the server.
        if (isSearchByPhone && TextUtils.isEmpty(checkString)) {
            ((BaseActivity) activity).showToast("请输入手机号");
            return;
        }

        // Without a current account there is no aId to send, so the method returns silently, with
        // no toast and no progress shown.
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

        // The same null test picks the hide call in onSuccess and onFailure, so show and hide
        // always go through the same indicator.
        if (progressBarAndToastHelper == null) {
            ((BaseActivity) activity).showProgressBar();
        } else progressBarAndToastHelper.showProgress();

        HttpProxy
                .newBuilder(activity)
                .path("kldMembercardService/API/getMemberInfo")
                .params(params)
                .callback(new Callback<String>() {

                    // The raw text is passed through unchanged; the JSON is parsed in onSuccess.
                    @Override
                    public String parseResponse(String responseTxt) {
                        return responseTxt;
                    }

                    @Override
                    public void onSuccess(String response, int requestCode) {
                        // While the activity is finishing, nothing is touched, not even the
                        // progress indicator.
                        if (activity != null && !activity.isFinishing()) {
                            if (progressBarAndToastHelper == null) {
                                ((BaseActivity) activity).hideProgressBar();
                            } else progressBarAndToastHelper.hideProgress();

                            // An empty response hides the progress and then does nothing more,
                            // with no dialog and no result.
                            if (!TextUtils.isEmpty(response)) {
                                MemberDetailVO data = null;
                                JSONObject root = null;
                                try {
                                    root = new JSONObject(response);
                                    int code = root.optInt("code");
                                    // With code 200 and no "data" object, data stays null and
                                    // nothing further happens. Any other code sends "promptInfo"
                                    // to onFailure with status 0.
                                    if (code == 200) {
                                        JSONObject dataJson = root.optJSONObject("data");
                                        if (dataJson != null)
                                            data = MemberDetailVO.buildFromJson(dataJson);
                                        else data = null;
                                    } else {
                                        String msg = root.optString("promptInfo");
                                        onFailure(msg, 0);
                                    }
                                } catch (JSONException e) {
                                    data = null;
                                    e.printStackTrace();
                                    // Status -1 makes onFailure show the network message whatever
                                    // the text is.
                                    onFailure(null, -1);
                                }

                                // Only a parsed member reaches the activity; the failure paths
                                // above have already opened the dialog.
                                if (data != null) {
                                    if (activity instanceof CrasherDeskActivity) {
                                        ((CrasherDeskActivity) activity).switchSearchFragment(false, data);
                                    } else {
                                        // The caller reads the member from the extra under the key
                                        // "MemberDetailVO".
                                        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("MemberDetailVO", data));
                                        activity.finish();
                                    }
                                }
                            }

                        }
                    }

                    @Override
                    public void onFailure(String data, int status) {
                        if (activity != null && !activity.isFinishing()) {

                            String tipq = data;
                            // Message choice: status -1 gives the network message. Status 0 with
                            // an empty promptInfo gives the no-member message. Otherwise the
                            // server's text is shown as it is.
                            if (status == -1) {
                                tipq = "网络不稳定，查询失败";
                            } else if (TextUtils.isEmpty(tipq)) {
                                tipq = "无此会员，请确认后重试";
                            }

                            if (progressBarAndToastHelper == null) {
                                ((BaseActivity) activity).hideProgressBar();
                            } else progressBarAndToastHelper.hideProgress();

                            DialogUtils.showSureCancelDialog(
                                    activity,
                                    tipq,
                                    "重试",
                                    "返回",
                                    new DialogUtils.OnDialogSureClickListener() {
                                        @Override
                                        public void onSureClick() {
                                            // Retry only sets pendingScan on MemberScanQrActivity;
                                            // for other activities it just closes the dialog.
                                            if (activity instanceof MemberScanQrActivity) {//继续扫描
                                                ((MemberScanQrActivity) activity).pendingScan = true;
                                            }
                                        }
                                    },
                                    new DialogUtils.OnDialogCancelClickListener() {
                                        @Override
                                        public void onCancelClick() {
                                            if (activity instanceof CrasherDeskActivity) {
                                                ((CrasherDeskActivity) activity).switchSearchFragment(false, null); //显示默认状态的页面
                                            } else {
                                                // Backing out also returns RESULT_OK, but without
                                                // the MemberDetailVO extra. A caller therefore has
                                                // to treat a missing extra as "no member".
                                                activity.setResult(Activity.RESULT_OK);
                                                activity.finish();
                                            }
                                        }
                                    });
                        }
                    }
                })
                .execute();
    }

}
