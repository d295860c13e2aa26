/*
 * Collects a reason for refusing a refund and sends it to one of two services. The intent supplies
 * rrNo, refuseType and id. onNaviRightClick maps refuseType kld_refuseRefunding to request 102 and
 * any other value to 101, and submitRefuse builds the matching request. Both requests need a
 * non-empty trimmed reason and show a progress bar. A response with code 200 sets RESULT_OK and
 * finishes; any other code shows the promptInfo text.
 */
package com.wellatra.mcs.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.wellatra.mcs.MCSApplication;
import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.common.net.HttpProxy;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MaintainRightsAlterActivity extends BaseActivity {
    private EditText reasonInput;
    /**
     * Order number read from the intent, used only by request 102.
     */
    private String rrNo;
    /**
     * Read from the intent; decides which refusal service the commit button calls.
     */
    private String refuseType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain_right_alter);
        rrNo = getIntent().getStringExtra("rrNo");
        refuseType = getIntent().getStringExtra("refuseType");
        initUI();
    }

    @Override
    protected void initUI() {
        mNaviBarHelper.setTitle(getString(R.string.refuse_refund));
        mNaviBarHelper.hideLeftIcon();
        // The commit action sits in the right text of the navigation bar, and the left icon is
        // replaced by white cancel text.
        mNaviBarHelper.setRightText(getString(R.string.commit), getResources().getColor(R.color.font_blue));
        mNaviBarHelper.setLeftText(getString(R.string.text_cancel));
        mNaviBarHelper.setLeftTextColor(Color.WHITE);
        reasonInput = (EditText) findViewById(R.id.etInput);
    }

    @Override
    protected void onNaviRightClick(View view) {
        super.onNaviRightClick(view);
        // A null or empty refuseType, or any value other than kld_refuseRefunding, falls back to
        // request 101.
        if (!TextUtils.isEmpty(refuseType) && "kld_refuseRefunding".equals(getIntent().getStringExtra("refuseType"))) {
            submitRefuse(102);
        } else {
            submitRefuse(101);
        }
    }

    /**
     * 提交拒绝
     */
    protected void submitRefuse(int requestType) {
        // Request types other than 101 and 102 do nothing.
        switch (requestType) {
            case 101:
                String input = reasonInput.getText().toString().trim();
                // An empty reason stops here with a toast, before the progress bar appears.
                if (TextUtils.isEmpty(input)) {
                    showToast("请输入拒绝理由");
                    return;
                }
                showProgressBar();
                // 请求参数
                HashMap<String, Object> map = new HashMap<>();
                // This needs a logged-in user with a current account, since aid is read through
                // getUserInfo().currentAccoutVO.
                map.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                // The order to refuse is identified by the intent's id extra, not by rrNo.
                map.put("returnOrderId", getIntent().getStringExtra("id"));
                map.put("rejectReason", input);
                // 发送请求
                HttpProxy.newBuilder(this).setParams(map).setUrl("rtnService/API/rejectRtnOrder").
                        setCallback(new com.wellatra.network.Callback() {


                            @Override
                            public Object parseResponse(String response) {
                                // The raw body is passed through unchanged, so JSON parsing and
                                // the code check happen in handleResult.
                                return parseResult(response);
                            }

                            @Override
                            public void onSuccess(Object object, int requestCode) {
                                handleResult((String) object, requestCode);
                            }

                            public void handleResult(final String vo, int requestCode) {
                                if (MaintainRightsAlterActivity.this == null || isFinishing()) {
                                    return;
                                }
                                try {
                                    JSONObject datas = new JSONObject(vo);

                                    if (datas == null) {
                                        return;
                                    }

                                    // A missing code reads as 0 and takes the failure path, which
                                    // shows promptInfo.
                                    if (datas.optInt("code") != 200) {
                                        onFailure(datas.optString("promptInfo"), 0);
                                    } else {
                                        showToast(datas.optString("promptInfo"));
                                        // RESULT_OK with no data tells the caller the refusal was
                                        // accepted.
                                        setResult(RESULT_OK, null);
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Malformed JSON shows a fixed parse-failure message through
                                    // the same onFailure path.
                                    onFailure("数据解析失败", 0);
                                }

                            }

                            @Override
                            public void onFailure(String error, int requestCode) {
                                if (MaintainRightsAlterActivity.this == null || isFinishing()) return;
                                // The progress bar is hidden only on failure; on success the
                                // activity finishes instead.
                                hideProgressBar();
                                showToast(error);
                            }

                            public String parseResult(String response) {
                                return response;
                            }
                        }).execute();
                break;
            case 102:

                String kldInput = reasonInput.getText().toString().trim();
                if (TextUtils.isEmpty(kldInput)) {
                    showToast("请输入拒绝理由");
                    return;
                }
                showProgressBar();
                // 请求参数
                HashMap<String, Object> kldMap = new HashMap<>();
                kldMap.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                // This request nests rrNo, status 2 and the reason in a JSON object sent as the
                // data parameter, beside aid.
                JSONObject json = new JSONObject();
                try {
                    json.put("rrNo", rrNo);
                    json.put("status", 2);
                    json.put("refuseInfo", kldInput);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                kldMap.put("data", json);
                // 发送请求
                HttpProxy.newBuilder(this).setParams(kldMap).setUrl("kldRefundService/API/confirmRefund").
                        setCallback(new com.wellatra.network.Callback() {


                            @Override
                            public Object parseResponse(String response) {
                                // As in request 101, the raw body is kept for handleResult to
                                // parse.
                                return parseResult(response);
                            }

                            @Override
                            public void onSuccess(Object object, int requestCode) {
                                handleResult((String) object, requestCode);
                            }

                            public void handleResult(final String vo, int requestCode) {
                                if (MaintainRightsAlterActivity.this == null || isFinishing()) {
                                    return;
                                }
                                try {
                                    JSONObject datas = new JSONObject(vo);
                                    if (datas == null) {
                                        return;
                                    }
                                    // The same code check as request 101: anything but 200 is
                                    // shown as a failure with promptInfo.
                                    if (datas.optInt("code") != 200) {
                                        onFailure(datas.optString("promptInfo"), 0);
                                    } else {
                                        // Unlike request 101, success here shows no toast and only
                                        // returns RESULT_OK.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A body that is not valid JSON gets the fixed parse-failure
                                    // message.
                                    onFailure("数据解析失败", 0);
                                }

                            }

                            @Override
                            public void onFailure(String error, int requestCode) {
                                if (MaintainRightsAlterActivity.this == null || isFinishing()) return;
                                // A failure hides the progress bar and leaves the screen open so
                                // the user can try again.
                                hideProgressBar();
                                showToast(error);
                            }

                            public String parseResult(String response) {
                                return response;
                            }
                        }).execute();
                break;
        }

    }
}
