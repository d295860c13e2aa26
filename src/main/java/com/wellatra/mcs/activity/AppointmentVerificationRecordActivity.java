/*
 * Shows the appointment verification records: the activity puts an AppointmentRecordFragmentNew
 * into fragment_container under a navigation bar with a back icon and a title.
 */
package com.wellatra.mcs.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.fragment.AppointmentRecordFragmentNew;

public class AppointmentVerificationRecordActivity extends BaseActivity {

  private Fragment fragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_appointment_verification_record);
    mNaviBarHelper.initNaviBar();
    mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
    mNaviBarHelper.setTitle("预约核销记录");
    // The fragment is added only on first creation. After recreation the fragment manager has
    // already restored it, so it is looked up by container id instead of being added a second
    // time.
    if (savedInstanceState == null) {
      fragment = new AppointmentRecordFragmentNew();
      addFragment(fragment);
    } else {
      fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
  }

  public void addFragment(Fragment fragment) {
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.add(R.id.fragment_container, fragment);
    // Does not throw if state was already saved, but then the transaction can be lost. A new
    // fragment is added on every call.
    fragmentTransaction.commitAllowingStateLoss();
  }
}
