/*
 * Hosts MaterialLibraryFragment, which is built from the "isSearch" and "openid" intent extras.
 * When a screen launched from here returns RESULT_OK, the activity passes that result straight
 * back to its own caller and closes, so a pick made on a nested search page reaches the chat page.
 */
package com.wellatra.chat.activity;

import android.content.Intent;
import android.os.Bundle;

import com.easemob.easeui.R;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.chat.fragment.MaterialLibraryFragment;

/**
 * 素材库 / 推荐商品选择页，也是它们的搜索页；选中的结果交回聊天页
 */
public class MaterialLibraryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, so the screen never holds two copies.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.flCommentList,
                    MaterialLibraryFragment.newInstance(getIntent().getBooleanExtra("isSearch", false),
                            getIntent().getStringExtra("openid"))).commit();
        }
    }

    /**
     * 搜索页选好后把结果原样交回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves this page open so the user can keep choosing.
        if (resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
