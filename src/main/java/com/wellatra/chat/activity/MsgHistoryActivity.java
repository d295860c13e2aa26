/*
 * Hosts MsgHistoryFragment in the flCommentList container of the shared single-fragment layout.
 * The fragment is tagged with this activity's simple name, so an instance already held by the
 * fragment manager under that tag is reused instead of a new one being created.
 */
package com.wellatra.chat.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.easemob.easeui.R;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.base.fragment.base.BaseFragment;
import com.wellatra.chat.fragment.MsgHistoryFragment;

/**
 * 历史消息查询的activity
 *
 */
public class MsgHistoryActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_fragment);

        showHistoryFragment();
    }

    /**
     * 显示历史记录
     *
     */
    private void showHistoryFragment() {
        // Begin a transaction
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // After the activity is recreated the fragment manager restores fragments by tag, so this
        // lookup can return the earlier instance.
        BaseFragment bf = (BaseFragment)(fm.findFragmentByTag(MsgHistoryActivity.class.getSimpleName()));
        if (bf == null) {
            bf = MsgHistoryFragment.newInstance();
        }

        transaction.replace(R.id.flCommentList, bf, MsgHistoryActivity.class.getSimpleName());
        transaction.commit();
    }
}
