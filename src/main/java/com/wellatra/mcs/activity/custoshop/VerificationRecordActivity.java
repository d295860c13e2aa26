/*
 * Hosts the verification record screen as three tabs on TabActivity. Titles come from
 * verification_record_array, the fragments from getFragments, and the off-screen page limit from
 * this class. Two tabs reuse VerificationRecordFragment and are told apart by the "type" argument,
 * 1 and 2. The appointment verification fragment sits between them.
 */
package com.wellatra.mcs.activity.custoshop;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.TabActivity;
import com.wellatra.mcs.fragment.custoshop.AppointmentVerificationRecordFragment;
import com.wellatra.mcs.fragment.custoshop.VerificationRecordFragment;

/**
 * 功能描述: 上门店验证记录
 */
public class VerificationRecordActivity extends TabActivity {

    private VerificationRecordFragment verificationFragment;
    /**
     * recordFragment holds type 1 and is the first tab. verificationFragment holds type 2 and is
     * the last tab.
     */
    private VerificationRecordFragment recordFragment;
    private AppointmentVerificationRecordFragment appointmentFragment;
    private Fragment[] fragments4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabs();
    }

    private void initTabs() {
        mNaviBarHelper.init();
        mNaviBarHelper.setTitleText(getResString(R.string.text_verification_record));
        mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
    }

    @Override protected String[] getTitles() {
        return getResources().getStringArray(R.array.verification_record_array);
    }

    @Override protected Fragment[] getFragments() {
        // Each fragment is built once and reused, with its arguments set right after construction.
        if (recordFragment == null) {
            recordFragment = new VerificationRecordFragment();
            Bundle proVeriBundle = new Bundle();
            // Only the first tab gets first=true.
            proVeriBundle.putBoolean("first", true);
            proVeriBundle.putInt("type", 1);
            recordFragment.setArguments(proVeriBundle);
        }
        if (verificationFragment == null) {
            Bundle appoVeriBundle = new Bundle();
            appoVeriBundle.putInt("type", 2);
            verificationFragment = new VerificationRecordFragment();
            verificationFragment.setArguments(appoVeriBundle);
        }

        if (appointmentFragment == null) {
            appointmentFragment = new AppointmentVerificationRecordFragment();
        }
        // This order must line up with the titles array: type 1, appointment, then type 2.
        fragments4 = new Fragment[] {recordFragment, appointmentFragment, verificationFragment};
        return fragments4;
    }

    @Override protected int getOffscreenPageLimit() {
        // A limit of 3 exceeds the two other pages any tab can have, so all three fragments stay
        // alive.
        return 3;
    }

}
