/*
 * Hosts a single AddressRefundGoodsFragment, built from the "addressId" long extra, which defaults
 * to 0 when absent.
 */
package com.wellatra.mcs.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.fragment.AddressRefundGoodsFragment;

public class AddressRefundGoodsActivity extends BaseActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_base_fragment);

    addFragment();
  }

  private void addFragment() {
    AddressRefundGoodsFragment fragment;
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction transaction = fm.beginTransaction();

    fragment = AddressRefundGoodsFragment.newInstance(getIntent().getLongExtra("addressId", 0));
    // replace, not add, so any fragment already in the container is swapped out. The tag is this
    // activity's simple class name.
    transaction.replace(R.id.flCommentList, fragment, AddressRefundGoodsActivity.class.getSimpleName());
    transaction.commit();
  }
}
