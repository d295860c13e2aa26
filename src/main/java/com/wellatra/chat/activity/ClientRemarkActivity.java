/*
 * Lets the user edit a remark for a fan and save it to the server. The navigation bar's right
 * button submits the trimmed text together with the account id and the fan's two open ids to the
 * remark endpoint. A JSON code of 200 returns the remark to the caller with result code 2000 and
 * closes the page. Any other code shows the server's promptInfo and also closes the page. A
 * network failure only shows the error and keeps the page open, so the user can retry.
 */
package com.wellatra.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.easemob.easeui.R;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.chat.vo.FransInfoVO;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientRemarkActivity extends BaseActivity {
    private FransInfoVO fransInfo;
    private EditText remarkInput;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_remark);
        // Must be present in the intent; its open ids are read when the user submits.
        fransInfo = (FransInfoVO) getIntent().getSerializableExtra("fransInfoVO");
        initUI();
    }
    
    @Override
    protected void initUI() {
        mNaviBarHelper.setNaviTitle(getString(R.string.update_client_remark));
        mNaviBarHelper.initNaviBar();
        mNaviBarHelper.setNaviRightText(getString(R.string.commit), getResources().getColor(R.color.font_blue));
        mNaviBarHelper.setNaviLeftText(getString(R.string.text_cancel));
        // -1 is passed as the left icon, and the left side shows the cancel text.
        mNaviBarHelper.setNaviLeftIcon(-1);
        remarkInput = (EditText) findViewById(R.id.etInput);
    }
    
    @Override
    protected void onNaviRightClick(View v) {
        super.onNaviRightClick(v);
        showProgressBar();
        // The trimmed text is sent, so a remark made only of spaces is posted as an empty string.
        HashMap params = new HashMap<>();
        params.put("aId", MCSApplication.getInstance().getUserInfo().currentAccoutVO.aid);
        params.put("mark", remarkInput.getText().toString().trim());
        params.put("wellatraOpenId", fransInfo.wellatraOpenId);
        params.put("openId", fransInfo.openId);
        
        HttpProxy.newBuilder(this)
                .postUrl("/kfService/API/addOrUpdateFansMark")
                .params(params)
                .callback(new com.wellatra.network.Callback() {
                    @Override
                    public Object parseResponse(String responseTxt) {
                        
                        // The raw response text is passed through unchanged; onSuccess casts it
                        // back to String.
                        return extractResponse(responseTxt);
                    }
                    
                    public String extractResponse(String responseTxt) {
                        return responseTxt;
                    }
                    
                    @Override
                    public void onSuccess(Object response, int returnCode) {
                        
                        handleSuccess((String) response, returnCode);
                    }
                    
                    public void handleSuccess(String response, int returnCode) {
                        // The progress bar is hidden before the isFinishing check, so it is
                        // dismissed even when the result is dropped.
                        hideProgressBar();
                        if (isFinishing()) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt returns 0 when "code" is absent, so a response without a code
                            // takes the failure branch.
                            if (jsonObject.optInt("code") == 200) {
                                showToast("提交成功!");
                                Intent i = new Intent();
                                // The extra is read again from the input, so the caller receives
                                // the same trimmed text that was sent.
                                i.putExtra("clientRemark", remarkInput.getText().toString().trim());
                                ClientRemarkActivity.this.setResult(2000, i);
                                ClientRemarkActivity.this.finish();
                            } else {
                                String promptInfo = jsonObject.optString("promptInfo");
                                ClientRemarkActivity.this.showToast(promptInfo);
                                // The page closes on a server-side rejection too, without setting
                                // a result.
                                ClientRemarkActivity.this.finish();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged; the page stays open with the progress
                            // bar hidden.
                            e.printStackTrace();
                        }
                        
                    }
                    
                    @Override
                    public void onFailure(String errorMsg, int returnCode) {
                        hideProgressBar();
                        if (isFinishing()) {
                            return;
                        }
                        showToast(errorMsg);
                    }
                }).execute();
    }
}
