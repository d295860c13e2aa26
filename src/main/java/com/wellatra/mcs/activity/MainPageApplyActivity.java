/*
 * Shows MainPageApplyFragment as a screen of its own by placing a new instance into the shared
 * single-fragment layout when the activity is created.
 */
package com.wellatra.mcs.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wellatra.apply.fragment.MainPageApplyFragment;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.mcs.R;

public class MainPageApplyActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        showFragment();
    }

    private void showFragment(){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes any fragment already in flCommentList, and the class name is used as the
        // tag.
        transaction.replace(R.id.flCommentList, MainPageApplyFragment.newInstance(), MainPageApplyActivity.class.getSimpleName());
        transaction.commit();
    }

}
