/*
 * Opens the shop's collection record screen. It sets the title and back button, then places a
 * ReceivablesRecordFragment in the base fragment container. The fragment is created fresh and
 * given a "first" flag of true in its arguments.
 */
package com.wellatra.mcs.activity.custoshop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.fragment.custoshop.ReceivablesRecordFragment;

/**
 * 店铺-收款记录
 */
public class CollectionMoneyRecordActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        mNaviBarHelper.setTitle("收款记录");
        mNaviBarHelper.showBackButton();
        mNaviBarHelper.setBackIcon(R.drawable.icon_shop_back);
        showRecordFragment();
    }

    /**
     * Called from onCreate after the navigation bar is set up. replace swaps whatever is in
     * flCommentList for the record fragment, tagged with this activity's class name.
     */
    private void showRecordFragment(){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment mOrderRecordFragment = new ReceivablesRecordFragment();
        Bundle orderRecordBundle = new Bundle();
        orderRecordBundle.putBoolean("first", true);
        mOrderRecordFragment.setArguments(orderRecordBundle);
        transaction.replace(R.id.flCommentList, mOrderRecordFragment,"CollectionMoneyRecordActivity");
        transaction.commit();
    }
}
