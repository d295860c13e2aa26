/*
 * Hosts reservation management by placing a new ReservationManagerMainFragment into the shared
 * fragment layout.
 */
package com.wellatra.mcs.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.fragment.ReservationManagerMainFragment;

/**
 * 预约管理
 */
public class ReservationManagerActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_fragment);
		loadManagerFragment();
	}

	/**
	 * 加载预约管理界面
	 */
	private void loadManagerFragment() {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// No lookup by tag is done, so each call replaces the container's current fragment with a
		// new instance tagged with this activity's simple name.
		transaction.replace(R.id.flCommentList, ReservationManagerMainFragment.newInstance(),
				ReservationManagerActivity.class.getSimpleName());
		transaction.commit();
	}
}
