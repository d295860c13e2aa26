/*
 * Hosts MsgSearcherFragment in the flCommentList container of the shared single-fragment layout.
 * It passes the key_word and from_id intent extras to the fragment, along with a false flag.
 */
package com.wellatra.chat.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.easemob.easeui.R;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.chat.fragment.MsgSearcherFragment;

/**
 * 搜索界面
 */
public class MsgSearcherActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_fragment);

        showSearcherFragment();
    }

    /**
     * 显示搜索的fragment
     *
     */
    private void showSearcherFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // A new fragment is created on every call; a missing key_word or from_id extra reaches
        // newInstance as null.
        transaction.replace(R.id.flCommentList, MsgSearcherFragment.newInstance(false,
                getIntent().getStringExtra("key_word"),getIntent().getStringExtra("from_id"))
                ,MsgSearcherActivity.class.getSimpleName());
        transaction.commit();
    }
}
