/*
 * Opens the cash-desk choice screen by placing a ChooseCrasherDeskFragment built from the intent's
 * long "id" extra into flCommentList. It also prepares a ChooseMenStoreFragment, kept in a public
 * field, with an "activity" argument naming this activity. The back key finishes the activity.
 */
package com.wellatra.customertoshop.activity.custoshop;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.fragment.custoshop.ChooseCrasherDeskFragment;
import com.wellatra.customertoshop.fragment.custoshop.ChooseMenStoreFragment;

public class ChooseCrasherDeskActivity extends BaseActivity {

    public ChooseMenStoreFragment menStoreFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        menStoreFragment = new ChooseMenStoreFragment();

        Bundle bundle = new Bundle();
        bundle.putString("activity", "ChooseCrasherDeskActivity");
        menStoreFragment.setArguments(bundle);
        addCrasherDeskFragment();
    }

    private void addCrasherDeskFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // getLongExtra returns 0 when "id" is missing. replace, rather than add, means a fragment
        // restored after recreation is swapped out instead of having a second one stacked over it.
        ft.replace(R.id.flCommentList, ChooseCrasherDeskFragment.newInstance(getIntent().getLongExtra("id", 0)), "ChooseCrasherDeskActivity");
        ft.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听界面的返回键，直接关闭界面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key event is still passed on to super after finish.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
