/*
 * Shows the redemption booking record list. It sets up the navigation bar with a back icon and
 * title, then places one AppointmentRecordFragmentNew whose "first" argument is true into
 * fragment_container.
 */
package com.wellatra.apply.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wellatra.apply.R;
import com.wellatra.apply.fragment.AppointmentRecordFragmentNew;
import com.wellatra.base.activity.base.BaseActivity;

public class BookVerRecordActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_verification);
        mNaviBarHelper.initNaviBar();
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
        mNaviBarHelper.setTitle("核销预约记录");
        AppointmentRecordFragmentNew bookVerificationFragment = new AppointmentRecordFragmentNew();
        Bundle proVeriBundle = new Bundle();
        proVeriBundle.putBoolean("first", true);
        bookVerificationFragment.setArguments(proVeriBundle);
        // After recreation the fragment manager restores the earlier fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            addFragment(bookVerificationFragment);
        }
    }
    public void addFragment(Fragment fragment){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, fragment);
        // commitAllowingStateLoss lets the commit go through even after the state has been saved;
        // the cost is that it may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();

    }
}
