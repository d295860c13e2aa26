/*
 * Hosts MineFragment as the whole screen: onCreate sets a fragment-container layout and swaps in a
 * new MineFragment tagged "MineActivity".
 */
package com.wellatra.user.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.user.R;
import com.wellatra.user.fragment.MineFragment;

public class MineActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        showMineFragment();
    }

    private void showMineFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.replace(R.id.flCommentList, new MineFragment(),
                "MineActivity");
        // The commit goes through even after the activity's state has been saved. A change made
        // that way can be lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
