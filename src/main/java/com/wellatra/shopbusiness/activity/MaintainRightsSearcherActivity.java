/*
 * Shows MaintainRightsListFragment, created with -1 and true, as the only content of the
 * activity_base_fragment layout.
 */
package com.wellatra.shopbusiness.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.fragment.MaintainRightsListFragment;

/**
 * 买家维权搜索
 */
public class MaintainRightsSearcherActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        showListFragment();
    }

    private void showListFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Runs on every onCreate, so after the activity is recreated, a fresh fragment replaces
        // any restored one under the same tag.
        transaction.replace(R.id.flCommentList, MaintainRightsListFragment.newInstance(-1, true), "MsgSearcherActivity");
        transaction.commit();
    }
}
