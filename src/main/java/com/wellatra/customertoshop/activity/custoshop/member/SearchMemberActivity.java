/*
 * Lets the user find a member by typed text or by scanning a code. The keyboard's search action
 * and the query button both trim the input, show a hint toast when it is empty, and otherwise open
 * the search-result screen with the trimmed text; the scan icon opens MemberCaptureActivity. The
 * soft keyboard is raised shortly after the screen is built.
 */
package com.wellatra.customertoshop.activity.custoshop.member;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.utils.StringUtils;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.utils.IntentUtils;

/**
 * 会员信息查询页面
 */

public class SearchMemberActivity extends BaseActivity implements View.OnClickListener{
    private EditText searchInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_member);
        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();
        mNaviBarHelper.setTitleRes(R.string.member_query);

        searchInput = (EditText) findViewById(R.id.et_memberSearch);
        findViewById(R.id.iv_scanMemberQRCode).setOnClickListener(this);
        findViewById(R.id.bt_queryMember).setOnClickListener(this);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; this path hides the keyboard before the
                // emptiness check, while the button path hides it only for non-empty input.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//搜索
                    hideSoftInput();
                    //查询会员
                    if(StringUtils.isEmpty(searchInput.getText().toString().trim())){
                        showToast(R.string.search_hint);
                    }else{
                        IntentUtils.openSearchMemberResult(SearchMemberActivity.this, searchInput.getText().toString().trim());
                    }


                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        // The Handler is created on the UI thread here, so showSoftInput runs there 300 ms after
        // initUI.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput();
            }
        },300);

    }

    @Override
    public void onClick(View v) {
        int cardId=v.getId();
        if (cardId == R.id.iv_scanMemberQRCode) {
            // Uses the base utils' startActivityOf, not the member IntentUtils imported above.
            com.wellatra.base.utils.IntentUtils.startActivityOf(this, MemberCaptureActivity.class);
        } else if (cardId == R.id.bt_queryMember) {
            if(StringUtils.isEmpty(searchInput.getText().toString().trim())){
                showToast(R.string.search_hint);
            }else{
                hideSoftInput();
                IntentUtils.openSearchMemberResult(SearchMemberActivity.this, searchInput.getText().toString().trim());

            }

        }
    }

}
