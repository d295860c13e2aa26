/*
 * Shows MicroClientServiceMainFragment as a screen of its own by putting a new instance into the
 * flContent container of the base layout in onCreate.
 */
package com.wellatra.mcs.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.chat.fragment.MicroClientServiceMainFragment;
import com.wellatra.mcs.R;

public class MicroClientServiceActivity extends BaseActivity {
    private static String TAG = MicroClientServiceActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        showFragment();
    }

    private void showFragment(){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // TAG, the class's simple name, is the fragment tag, so the fragment can be found again
        // with findFragmentByTag.
        transaction.replace(R.id.flContent, MicroClientServiceMainFragment.newInstance(), TAG);
        transaction.commit();
    }
}
