/*
 * Collects a seller's refusal reason, submits it to one of two server endpoints, and closes with
 * RESULT_OK on success. onCreate reads the "rrNo" and "refuseType" extras before initUI sets up
 * the navigation bar and the input box. Tapping the right navigation item picks an internal
 * request code from refuseType. requestData then checks the trimmed text, shows progress and posts
 * the request. In each branch, a response with code 200 counts as success; any other code, or a
 * body that is not JSON, goes through onFailure, which hides progress and shows the message as a
 * toast.
 */
package com.wellatra.shopbusiness.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.network.Callback;
import com.wellatra.shopbusiness.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**下发拒绝退款理由
 */
public class MaintainRightsAlterActivity extends BaseActivity {

    /**
     * These are switch keys for requestData only, not activity request codes: KLD_SUBMIT_REFUSAL
     * posts to confirmRefund and SUBMIT_REFUSAL posts to rejectRtnOrder.
     */
    private final static  int SUBMIT_REFUSAL=101;
    private final static  int KLD_SUBMIT_REFUSAL=102;
    private EditText inputEditText;
    private String refuseType;
    private String rrNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain_right_alter);
        // rrNo is used only by the KLD branch; the other branch reads the "id" extra at submit
        // time instead.
        rrNo=getIntent().getStringExtra("rrNo");
        refuseType=getIntent().getStringExtra("refuseType");
        initUI();
    }

    @Override
    protected void initUI() {
        mNaviBarHelper.setTitle(getString(R.string.refuse_refund));
        mNaviBarHelper.showLeftView();
        mNaviBarHelper.setRightText(getString(R.string.commit), getResources().getColor(R.color.font_blue));
        mNaviBarHelper.setLeftText(getString(R.string.text_cancel));
		mNaviBarHelper.setLeftImage(-1);
        inputEditText= (EditText) findViewById(R.id.etInput);
    }

    @Override
    protected void onNaviRightClick(View view) {
        super.onNaviRightClick(view);
        // Both checks read the same extra, because the field was copied from it in onCreate. Only
        // the exact value "kld_refuseRefunding" takes the KLD branch; null, empty or any other
        // value falls through to SUBMIT_REFUSAL.
        if (!TextUtils.isEmpty(refuseType)&&"kld_refuseRefunding".equals(getIntent().getStringExtra("refuseType"))){
            requestData(KLD_SUBMIT_REFUSAL);
        }else {
            requestData(SUBMIT_REFUSAL);
        }


    }

    protected void requestData(final int request) {
        switch (request) {

            case KLD_SUBMIT_REFUSAL:
                String content = inputEditText.getText().toString().trim();
                // An empty or whitespace-only reason shows a prompt and returns before the
                // progress bar appears, so no request is sent.
                if (TextUtils.isEmpty(content)) {
                    showToast("请输入拒绝理由");
                    return;
                }

                showProgressBar();
                HashMap<String, Object> kldparams = new HashMap<String, Object>();
                kldparams.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                JSONObject json = new JSONObject();
                // The refusal fields go into a JSON object sent under "data", alongside the
                // account aid; status is always sent as 2.
                try {
                    json.put("rrNo", rrNo);
                    json.put("status", 2);
                    json.put("refuseInfo", content);
                }catch (JSONException j){
                    j.printStackTrace();
                }
                kldparams.put("data", json);
                HttpProxy.with(this).setParams(kldparams).setUrl("/kldRefundService/API/confirmRefund").setCallback(new  Callback<String>() {
                    @Override
                    public String parseResponse(String responseTxt) {
                        return responseTxt;
                    }

                    @Override
                    public void onSuccess(String responseData, int id) {
                        handleSuccess(responseData, id);
                    }

                    public void handleSuccess(String responseData, int id) {
                        // Once the activity is finishing, the response is dropped, so no result is
                        // set and no toast appears on a closing screen.
                        if (this != null && !MaintainRightsAlterActivity.this.isFinishing()) {
                            try {
                                JSONObject json = new JSONObject(responseData);
                                if (json != null) {
                                    // Any code other than 200 goes through onFailure with the
                                    // server's promptInfo and id 0, as does a body that is not
                                    // JSON.
                                    if (json.optInt("code") != 200) {
                                        onFailure(json.optString("promptInfo"), 0);
                                    } else {
                                        // No result data is attached; the caller learns only that
                                        // the refusal went through.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Routing through onFailure hides the progress bar; the success
                                // path never hides it because finish closes the screen.
                                onFailure("数据解析失败", 0);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg, int id) {
                        // Reached both from the network layer and from handleSuccess with id 0;
                        // either way the progress bar is hidden and the message shown as a toast.
                        if (this != null && !MaintainRightsAlterActivity.this.isFinishing()) {
                            hideProgressBar();
                            showToast(msg);
                        }
                    }

                }).execute();
                break;



            case SUBMIT_REFUSAL://下发拒绝申请

                final String reason = inputEditText.getText().toString().trim();
                if (TextUtils.isEmpty(reason)) {
                    showToast("请输入拒绝理由");
                    return;
                }

                showProgressBar();
                // This endpoint takes flat parameters: aid, the return order id from the "id"
                // extra, and the trimmed reason.
                HashMap<String, Object> params = new HashMap<>();
                params.put("aid", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
                params.put("returnOrderId", getIntent().getStringExtra("id"));
                params.put("rejectReason", reason);
                HttpProxy.with(this).setParams(params).setUrl("rtnService/API/rejectRtnOrder").setCallback(new Callback<String>() {
                    @Override
                    public String parseResponse(String responseTxt) {
                        return responseTxt;
                    }

                    @Override
                    public void onSuccess(String responseData, int id) {
                        handleSuccess(responseData, id);
                    }

                    public void handleSuccess(String responseData, int id) {
                        if (this != null && !MaintainRightsAlterActivity.this.isFinishing()) {
                            try {
                                JSONObject json = new JSONObject(responseData);
                                if (json != null) {
                                    if (json.optInt("code") != 200) {
                                        onFailure(json.optString("promptInfo"), 0);
                                    } else {
                                        // Unlike the KLD branch, this one shows the server's
                                        // promptInfo as a toast before the screen closes.
                                        showToast(json.optString("promptInfo"));
                                        setResult(RESULT_OK, null);
                                        finish();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                onFailure("数据解析失败", 0);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg, int id) {
                        if (this != null && !MaintainRightsAlterActivity.this.isFinishing()) {
                            hideProgressBar();
                            showToast(msg);
                        }
                    }

                }).execute();
                break;

        }
    }


}
