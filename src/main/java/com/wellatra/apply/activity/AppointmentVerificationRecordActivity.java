/*
 * Sets up the navigation bar with a back icon and title, then makes sure exactly one record list
 * sits in the container. It reuses a fragment the FragmentManager restored after recreation, and
 * otherwise creates one and adds it through addFragment.
 */
package com.wellatra.apply.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wellatra.apply.R;
import com.wellatra.apply.fragment.AppointmentRecordFragmentNew;
import com.wellatra.base.activity.base.BaseActivity;

/**
 * Hosts the appointment record list in R.id.fragment_container; onCreate adds a new list
 * fragment unless one was restored.
 */
public class AppointmentVerificationRecordActivity extends BaseActivity {
	private Fragment currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_appointment_verification_record);
		mNaviBarHelper.showLeftIcon();
		mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
		mNaviBarHelper.setTitle("预约核销记录");
		// After recreation the manager has already re-attached the old fragment, so adding a new
		// one here would stack a second list over it.
		currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		if (currentFragment == null) {
			currentFragment= new AppointmentRecordFragmentNew();
			addFragment(currentFragment);
		}
	}

	/**
	 * 添加Fragment 到 页面
	 * 
	 * @param fragment
	 */
	public void addFragment(Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.add(R.id.fragment_container, fragment);
		// Allowing state loss lets the commit go through even after state was saved, but such a
		// transaction is not kept if the activity is later restored.
		fragmentTransaction.commitAllowingStateLoss();
	}
}
