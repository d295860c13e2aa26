/*
 * Hosts the main rights-maintenance fragment in a fragment container and forwards activity results
 * to it. onCreate sets the layout and replaces the container's content with a new
 * MaintainRightsMainFragment tagged "MaintainRightsActivity".
 */
package com.wellatra.shopbusiness.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.fragment.MaintainRightsMainFragment;

public class MaintainRightsActivity extends BaseActivity {

    private MaintainRightsMainFragment mainFragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        addMainFragment();
    }

    private void addMainFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        mainFragment = MaintainRightsMainFragment.initFragments();
        // replace rather than add, so any fragment already in the container is removed first.
        transaction.replace(R.id.flCommentList, mainFragment, "MaintainRightsActivity");
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on by hand to the fragment kept in mainFragment, which is set in
        // onCreate.
        mainFragment.onActivityResult(requestCode, resultCode, data);
    }
}
