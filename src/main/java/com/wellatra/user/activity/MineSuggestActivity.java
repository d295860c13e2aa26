/*
 * Lets the user send feedback text plus an optional contact to the server. A text watcher enables
 * the commit button only while the feedback box holds text. Tapping the button calls
 * submitSuggestion(101), which checks the trimmed text, posts it with the account name and service
 * name, and handles the reply in the callback. A successful reply closes the screen, and other
 * replies leave the form filled for another try.
 */
package com.wellatra.user.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.network.Callback;
import com.wellatra.user.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MineSuggestActivity extends BaseActivity implements View.OnClickListener {
    private EditText suggestEdit;
    private EditText contactsEdit;
    private Button commitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_suggest);
        initUI();
    }

    @Override
    protected void initUI() {
        mNaviBarHelper.setDefaultStyle();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitle("意见反馈");

        suggestEdit = (EditText) findViewById(R.id.etSuggest);
        contactsEdit= (EditText) findViewById(R.id.etInputContactsStyle);
        commitButton = (Button) findViewById(R.id.btnCommit);
        suggestEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This check does not trim. A box holding only spaces enables the button, and
                // submitSuggestion then rejects the text with a toast.
                if (editable == null || TextUtils.isEmpty(editable.toString())) {
                    commitButton.setEnabled(false);
                } else {
                    commitButton.setEnabled(true);
                }
            }
        });
        commitButton.setOnClickListener(this);
    }

    /**
     * Only tag 101 does anything; any other tag falls through the switch without effect.
     */
    protected void submitSuggestion(int requestTag) {
        switch (requestTag) {
            case 101: {
                final String commit = suggestEdit.getText().toString().trim();
                if (TextUtils.isEmpty(commit)) {
                    showToast("请输入反馈内容");
                } else {
                    final String  contactsStyle = contactsEdit.getText().toString().trim();
                    showProgressBar();
                    // addCommonParams(true) supplies the shared request fields, and the four
                    // entries below are added on top. The contact is not checked, so it may be an
                    // empty string.
                    HashMap map = addCommonParams(true);
                    map.put("accountName",MCSApplication.getInstance().getUserInfo().currentAccoutVO.name);//账号名称
                    map.put("paIdentity",MCSApplication.getInstance().getUserInfo().serviceName);
                    map.put("content",commit);//反馈内容
                    map.put("contact",contactsStyle);//联系方式
                    HttpProxy.newBuilder(this).setUrl("userService/API/addUserFeedback").setParams(map).setCallback(new Callback() {
                        @Override
                        public Object parseResponse(String result) {
                            // The raw body is passed through unchanged, so onSuccess receives the
                            // response string and parses the JSON itself.
                            return extractResponse(result);
                        }

                        @Override
                        public void onSuccess(Object response, int requestTag) {
                            handleResponse((String) response, requestTag);
                        }

                        public void handleResponse(String response, int requestTag) {
                            // Once the screen is finishing, the reply is dropped with no toast,
                            // and the progress bar is left as it was.
                            if (MineSuggestActivity.this == null || isFinishing()) {
                                return;
                            }
                            hideProgressBar();
                            try {
                                JSONObject data = new JSONObject(response);
                                if (data != null) {
                                    // optInt yields 0 when code is missing, which takes the
                                    // failure branch.
                                    int code = data.optInt("code");
                                    // On code 200 the server's promptInfo is toasted and the
                                    // screen closes. Any other code shows promptInfo through
                                    // onFailure. On malformed JSON a toast says the result is
                                    // unknown and the form stays open.
                                    if (code == 200) {
                                        showToast(data.optString("promptInfo"));
                                        finish();
                                    } else {
                                        // A refusal goes through onFailure, so it toasts the same
                                        // way a transport failure does.
                                        onFailure(data.optString("promptInfo"), 0);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showToast("提交结果未知，请稍后重试");
                            }
                        }

                        @Override
                        public void onFailure(String message, int requestTag) {
                            if (MineSuggestActivity.this == null || isFinishing()) {
                                return;
                            }
                            hideProgressBar();
                            showToast(message);
                        }

                        public String extractResponse(String result) {
                            return result;
                        }
                    }).send();
                }
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the commit button registers this listener, so every tap here is a submit attempt.
        submitSuggestion(101);
    }
}
