/*
 * Hosts the refund-goods address screen: onCreate sets a layout with a fragment container and
 * places an AddressRefundGoodsFragment there, built from the intent's "addressId".
 */
package com.wellatra.shopbusiness.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.shopbusiness.R;
import com.wellatra.shopbusiness.fragment.AddressRefundGoodsFragment;

/**
 * 交易退货地址
 */

public class AddressRefundGoodsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_fragment);
        showRefundFragment();
    }

    private void showRefundFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // A missing "addressId" extra gives the default 0L.
        AddressRefundGoodsFragment fragment = AddressRefundGoodsFragment.newInstance(getIntent().getLongExtra("addressId", 0L));
        // replace removes whatever fragment the container holds and adds this one under the given
        // tag.
        transaction.replace(R.id.flCommentList, fragment, "AddressRefundGoodsActivity");
        transaction.commit();
    }
}
