/*
 * Lets the cashier find a member either by typed text or by opening a QR scan screen, then opens
 * MemberOperationActivity for the member found. Typed text is trimmed and must be non-empty before
 * searchMember runs, whether the search comes from the keyboard's search action or from the query
 * button. searchMember sends the text with the account's aId, shows a progress bar, parses the
 * JSON reply into a MemberVo and, on success, passes it on as the "memberInfo" extra. Failures
 * show a toast instead.
 */
package com.wellatra.multipleshop.crasherdeskop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatra.base.MCSApplication;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.common.net.HttpProxy;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.multipleshop.R;
import com.wellatra.multipleshop.crasherdeskop.vo.MemberVo;
import com.wellatra.network.Callback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查找会员Activity
 */
public class SearchMemberActivity extends BaseActivity implements View.OnClickListener{
    private EditText searchInput;
    private Button queryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_search_member);
        initUI();
    }

    @Override
    protected void initUI() {
        mNaviBarHelper.init();
        mNaviBarHelper.setBackIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitleRes(R.string.member_query);
        // 搜索框
        searchInput = (EditText) findViewById(R.id.et_memberSearch);
        // 查询按钮
        queryButton = (Button) findViewById(R.id.bt_queryMember);
        // 扫二维码查询会员
        findViewById(R.id.iv_scanMemberQRCode).setOnClickListener(this);
        queryButton.setOnClickListener(this);
        // 搜索框点击搜索
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled, and blank input after trimming shows the
                // search hint instead of sending a request. Returning false in every case reports
                // the action as not consumed.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    hideSoftInput();
                    if(StringUtils.isEmpty(searchInput.getText().toString().trim())){
                        showToast(R.string.search_hint);
                    }else{
                        searchMember();
                    }
                }
                return false;
            }
        });

        // 弹出输入键盘
        new Handler().postDelayed(new Runnable() {
            // Runs 300 ms after initUI on the looper of the thread that created this Handler,
            // which is the thread running initUI.
            @Override
            public void run() {
                showSoftInput();
            }
        }, 300);

        // 根据输入内容设置查询按钮的选中状态
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Selection only reflects whether the raw text is empty. Spaces alone select the
                // button, even though the click handler still rejects them after trimming.
                if(TextUtils.isEmpty(s)){
                    queryButton.setSelected(false);
                }else{
                    queryButton.setSelected(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_scanMemberQRCode) {
            // The scan screen is started without asking for a result, so anything it finds is not
            // handled here.
            IntentUtils.startActivityOf(this, MemberCaptureActivity.class);
        } else if (id == R.id.bt_queryMember) {
            // This is the same trimmed-emptiness check as the keyboard path, so both entry points
            // refuse blank input the same way.
            if(StringUtils.isEmpty(searchInput.getText().toString().trim())){
                showToast(R.string.search_hint);
            }else{
                searchMember();
            }
        }
    }

    /**
     * 根据输入的搜索内容查找会员
     */
    private void searchMember() {
        // onFailure and onSuccess each call hideProgressBar to undo this.
        showProgressBar();
        HashMap params = new HashMap<>();
        params.put("aId", MCSApplication.getInstance().getUserInfo().msAccountInfo.aId);
        // The same trimmed text that passed the emptiness check is sent, so surrounding spaces
        // never reach the server.
        params.put("searchContent", searchInput.getText().toString().trim());
        HttpProxy.newBuilder(this).url("multiShopService/member/API/getMemberInfoBySearch")
                .params(params).callback(new Callback<MemberVo>() {
            @Override
            public MemberVo parseResponse(final String json) {
                MemberVo member = null;
                if (isFinishing()) {
                    return null;
                }
                if (json != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        int code = jsonObject.optInt("code");
                        // Any non-200 code reports the server's promptInfo through onFailure and
                        // leaves member null.
                        if (code == 200) {
                            member = MemberVo.buildFromJson(jsonObject.optJSONObject("data"));
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onFailure(jsonObject.optString("promptInfo"), 0);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // A malformed body is logged and reported through onFailure, which also
                        // hides the progress bar.
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The toast shows the JSONException's own message rather than a
                                // fixed text.
                                onFailure(e.getMessage(), 0);
                            }
                        });
                    }
                }
                return member;
            }

            @Override
            public void onFailure(String message, int errorCode) {
                // The bar is hidden before the isFinishing check so it is cleared even when the
                // screen is closing, while the toast is skipped then.
                hideProgressBar();
                if(isFinishing()){
                    return;
                }
                showToast(message);
            }

            @Override
            public void onSuccess(MemberVo member, int returnCode) {
                hideProgressBar();
                if(member != null){
                    // A null member opens nothing. This activity is not finished, so it stays on
                    // the back stack under the transaction screen.
                    Intent intent = new Intent(SearchMemberActivity.this, MemberOperationActivity.class);
                    intent.putExtra("memberInfo", member);
                    startActivity(intent);
                }
            }
        }).execute();
    }
}
