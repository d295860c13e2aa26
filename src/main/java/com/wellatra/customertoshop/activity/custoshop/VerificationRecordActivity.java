/*
 * Hosts the verification record screen as three tabs on TabActivity: product verifications,
 * appointment verifications and other verifications. Tab titles come from
 * verification_record_array and must match the order of fragments returned by getTabFragments.
 */
package com.wellatra.customertoshop.activity.custoshop;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.wellatra.base.activity.base.TabActivity;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.fragment.custoshop.AppointmentVerificationRecordFragment;
import com.wellatra.customertoshop.fragment.custoshop.VerificationRecordFragment;

public class VerificationRecordActivity extends TabActivity {
    private AppointmentVerificationRecordFragment appointmentVerificationFragment;
    private Fragment[] fragments;
    private VerificationRecordFragment otherVerificationFragment;
    private VerificationRecordFragment productVerificationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabs();
    }

    private void initTabs() {
        mNaviBarHelper.init();
        mNaviBarHelper.setTitle(getResString(R.string.text_verification_record));
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
    }

    @Override
    protected String[] getTabTitles() {
        return getResources().getStringArray(R.array.verification_record_array);
    }

    @Override
    protected Fragment[] getTabFragments() {
        // One VerificationRecordFragment class serves two tabs, told apart by the "type" argument:
        // 1 for the first tab, which also gets "first" set to true, and 2 for the last tab.
        if (productVerificationFragment == null) {
            productVerificationFragment = new VerificationRecordFragment();
            Bundle proVeriBundle = new Bundle();
            proVeriBundle.putBoolean("first", true);
            proVeriBundle.putInt("type", 1);
            productVerificationFragment.setArguments(proVeriBundle);
        }
        if (otherVerificationFragment == null) {
            Bundle otherVeriBundle = new Bundle();
            otherVeriBundle.putInt("type", 2);
            otherVerificationFragment = new VerificationRecordFragment();
            otherVerificationFragment.setArguments(otherVeriBundle);
        }
        if (appointmentVerificationFragment == null) {
            appointmentVerificationFragment = new AppointmentVerificationRecordFragment();
        }
        // The appointment tab sits between the two VerificationRecordFragment tabs, at position 1
        // of this array.
        fragments = new Fragment[]{productVerificationFragment, appointmentVerificationFragment, otherVerificationFragment};
        return fragments;
    }

    @Override
    protected int getOffscreenPageLimit() {
        // Equal to the three tabs, so every page can stay loaded while another is shown.
        return 3;
    }
}
