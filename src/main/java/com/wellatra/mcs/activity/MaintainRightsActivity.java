/*
 * Hosts a MaintainRightsMainFragment inside the base fragment layout and passes every activity
 * result on to it. onCreate has to run showRightsFragment first, because onActivityResult calls
 * the stored rightsFragment directly.
 */
package com.wellatra.mcs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.fragment.MaintainRightsMainFragment;

public class MaintainRightsActivity extends BaseActivity {
    private MaintainRightsMainFragment rightsFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        showRightsFragment();
    }

    private void showRightsFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        rightsFragment = MaintainRightsMainFragment.createFragments();
        // replace swaps out whatever is already in flCommentList, and the tag names this fragment
        // in the fragment manager.
        transaction.replace(R.id.flCommentList, rightsFragment, "MaintainRightsActivity");
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment receives each result after the base class has handled it.
        rightsFragment.onActivityResult(requestCode, resultCode, data);
    }
}
