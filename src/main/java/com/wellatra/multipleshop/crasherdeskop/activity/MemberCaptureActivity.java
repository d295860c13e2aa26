/*
 * Scanner screen for the cashier desk. When the capture base class reports decoded text through
 * onScanned, the text is sent as an openId to the member lookup endpoint. A member that is found
 * is passed to MemberOperationActivity under the "memberInfo" extra, and this screen closes. A
 * non-200 reply or an unparsable body is reported through onFailure, which opens a dialog offering
 * to scan again or leave. The base class also asks this class for its prompt texts and for how to
 * fill the view stub it chooses.
 */
package com.wellatra.multipleshop.crasherdeskop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtevik.zxing.CaptureActivity;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.DialogUtils;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.crasherdeskop.vo.MemberVo;
import com.wellatra.network.Callback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberCaptureActivity extends CaptureActivity {
    @Override
    public void onScanned(String result) {
        queryMemberByOpenId(result);
    }

    @Override
    public String getTipText() {
        // Prompt over the camera asking the operator to scan the QR code the customer presents.
        return "扫描客户出示的二维码";
    }

    @Override
    public String getInputCodeText() {
        return "";
    }

    @Override
    protected void onViewsInitialized() {
        centerTextView.setText(getResources().getString(R.string.query_member));
    }

    private void queryMemberByOpenId(String openId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Reads aId straight from the stored multi-store account info, so this screen expects that
        // account to be present.
        params.put("aId", MCSApplication.getInstance().getUserInfo().msAccountInfo.aId);
        params.put("openId", openId);
        HttpProxy.newBuilder(this).setUrl("multiShopService/member/API/getMemberInfoByOpenId").setParams(params).setCallback(new Callback<MemberVo>() {
            @Override
            public MemberVo parseResponse(String s) {
                return parseMemberVo(s);
            }

            @Override
            public void onSuccess(final MemberVo memberVo, int id) {
                // Null means a non-200 reply or unparsable JSON. Both cases show the
                // failure dialog.
                if (memberVo != null) {
                    // Calling finish right after starting the member screen drops the scanner from
                    // the back stack, so backing out of the member screen does not return here.
                    Intent intent = new Intent(MemberCaptureActivity.this, MemberOperationActivity.class);
                    intent.putExtra("memberInfo", memberVo);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(final String errMsg, int id) {
                if (this != null && !isFinishing()) {
                    // "重试" (retry) resumes the camera preview so another code can be scanned, and
                    // "返回" (back) closes the scanner.
                    DialogUtils.showConfigurableDialog(MemberCaptureActivity.this,
                            null,
                            errMsg,
                            "重试",
                            "返回",
                            false,
                            new DialogUtils.OnDialogSureClickListener() {
                                @Override
                                public void onSureClick() {
                                    resumePreview();
                                }
                            },
                            null,
                            new DialogUtils.OnDialogCancelClickListener() {
                                @Override
                                public void onCancelClick() {
                                    finish();
                                }
                            });
                }

            }

            // Runs from parseResponse. On a non-200 code or a JSON error it posts onFailure to the
            // UI thread, and null is returned, so onSuccess then does nothing.
            public MemberVo parseMemberVo(final String json) {
                if (this != null && !isFinishing()) {
                    if (json != null) {
                        MemberVo memberVo = null;
                        try {
                            JSONObject object = new JSONObject(json);
                            if (object.optInt("code") == 200) {
                                JSONObject data = object.optJSONObject("data");
                                memberVo = MemberVo.buildFromJson(data);
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // promptInfo carries the server's message for non-200
                                        // codes. optString gives an empty string if it is absent,
                                        // which leaves the dialog message blank.
                                        onFailure(object.optString("promptInfo"), 0);
                                    }
                                });
                            }

                        } catch (final JSONException e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The JSON parser's exception message becomes the dialog text.
                                    onFailure(e.getMessage(), 0);
                                }
                            });
                        }
                        return memberVo;
                    }
                }
                return null;

            }
        }).enqueue();
    }


    /**
     * Builds the full-width bar in code: white centred text on the color_92ff background, with its
     * height taken from the view_wh_one dimension.
     */
    private TextView initViews() {
        TextView btn_input = new TextView(this);
        btn_input.setTextColor(Color.WHITE);
        btn_input.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_level_seven));
        btn_input.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.view_wh_one)));
        btn_input.setGravity(Gravity.CENTER);
        btn_input.setBackgroundColor(getResources().getColor(R.color.color_92ff));
        btn_input.setText(getResources().getString(R.string.text_verification_manual_input));
        return btn_input;
    }

    @Override
    protected void inflateViewStub(int stubReferId) {
        ViewStub vs = (ViewStub) findViewById(stubReferId);
        View inflateView = vs.inflate();
        if (inflateView != null) {
            if (inflateView instanceof LinearLayout) {
                LinearLayout layout = (LinearLayout) inflateView;
                TextView btn = initViews();
                layout.addView(btn);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }

    }

}
