/*
 * Shows MainPageMongShopAvatarFragment as a screen of its own by putting a new instance into the
 * shared single-fragment layout when the activity is created.
 */
package com.wellatra.mcs.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.mcs.R;
import com.wellatra.shopbusiness.fragment.MainPageMongShopAvatarFragment;

public class MainPageMongShopAvatarActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        showFragment();
    }

    private void showFragment(){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace clears whatever flCommentList already holds, and the activity's class name is
        // used as the fragment tag.
        transaction.replace(R.id.flCommentList, MainPageMongShopAvatarFragment.newInstance(), MainPageMongShopAvatarActivity.class.getSimpleName());
        transaction.commit();
    }
}
