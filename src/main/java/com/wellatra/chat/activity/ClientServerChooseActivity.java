/*
 * Shows the client/server choice screen by placing a new ClientServerChooseFragment into the
 * generic fragment container layout.
 */
package com.wellatra.chat.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.easemob.easeui.R;
import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.chat.fragment.ClientServerChooseFragment;

public class ClientServerChooseActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        
        showFragment();
    }
    
    private void showFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace, not add, so recreating the activity leaves only one fragment in the container.
        transaction.replace(R.id.flCommentList, ClientServerChooseFragment.newInstance(),"ClientServerChooseActivity");
        transaction.commit();
    }
}
