/*
 * Shows the quick-reply chat screen by putting the fragment from
 * ReplyChatMainFragment.initFragments into the flCommentList container of the shared
 * single-fragment layout, tagged with this activity's simple name.
 */
package com.wellatra.chat.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.easemob.easeui.R;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.chat.fragment.ReplyChatMainFragment;

/**
 * 快捷回复聊天的界面
 */
public class ReplyChatActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_fragment);

        showReplyChatFragment();
    }

    /**
     * 显示快捷回复的fragment
     *
     */
    private void showReplyChatFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // initFragments is called on every create, and replace swaps out any fragment already in
        // the container.
        transaction.replace(R.id.flCommentList, ReplyChatMainFragment.initFragments(),
                ReplyChatActivity.class.getSimpleName());
        transaction.commit();
    }
}
