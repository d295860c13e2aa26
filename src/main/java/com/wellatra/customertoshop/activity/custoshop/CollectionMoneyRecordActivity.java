/*
 * Shows the collection-record screen: it sets the navigation bar and puts a
 * ReceivablesRecordFragment, whose arguments carry "first" set to true, into flCommentList.
 */
package com.wellatra.customertoshop.activity.custoshop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.fragment.custoshop.ReceivablesRecordFragment;

/**
 * 收款页面记录
 *
 */
public class CollectionMoneyRecordActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        mNaviBarHelper.setTitle("收款记录");
        mNaviBarHelper.init();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);

        showRecordFragment();

    }

    private void showRecordFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment mOrderRecordFragment = new ReceivablesRecordFragment();
        Bundle orderRecordBundle = new Bundle();
        orderRecordBundle.putBoolean("first",true);
        mOrderRecordFragment.setArguments(orderRecordBundle);
        // replace, with a tag, swaps out any fragment restored into the container after recreation
        // instead of stacking a new one on top.
        ft.replace(R.id.flCommentList,mOrderRecordFragment,"CollectionMoneyRecordActivity");
        ft.commit();
    }
}
