/*
 * Hosts PullHeaderViewFragment: onCreate sets the base fragment layout, then replaces whatever the
 * flCommentList container holds with a new fragment instance.
 */
package com.wellatra.mcs.example;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.mcs.R;

public class ExampleFragmentActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        addFragment();
    }

    private void addFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Replace rather than add, so any fragment already in the container is removed first; the
        // tag InsertActivity lets the fragment be found later by tag.
        transaction.replace(R.id.flCommentList, PullHeaderViewFragment.newInstance(), "InsertActivity");
        transaction.commit();
    }
}
