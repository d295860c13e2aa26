/*
 * Shows a ChooseCrasherDeskFragment in the base fragment layout, built from the long "id" extra of
 * the launching intent. onCreate also prepares a ChooseMenStoreFragment with an "activity"
 * argument naming this screen. The back key always finishes the activity.
 */
package com.wellatra.mcs.activity.custoshop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.fragment.ChooseMenStoreFragment;
import com.wellatra.mcs.fragment.custoshop.ChooseCrasherDeskFragment;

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

        addDeskFragment();

    }



    private void addDeskFragment(){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // An absent "id" extra gives 0. Using replace rather than add leaves only this fragment in
        // the container.
        Fragment mChooseCrasherDeskFragment = ChooseCrasherDeskFragment.newInstance(getIntent().getLongExtra("id",0));
        transaction.replace(R.id.flCommentList, mChooseCrasherDeskFragment,"ChooseCrasherDeskActivity");
        transaction.commit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // finish runs first, and the event is still passed on to the default handling afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
