/*
 * Shows the reservation manager main screen by putting the fragment from
 * ReservationManagerMainFragment.initFragments() into flCommentList, tagged
 * "ReservationManagerActivity".
 */
package com.wellatra.apply.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wellatra.apply.R;
import com.wellatra.apply.fragment.ReservationManagerMainFragment;
import com.wellatra.base.activity.base.BaseActivity;

public class ReservationManagerActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_fragment);

		addMainFragment();
	}
	
	/**
	 * 添加主页面的fragment
	 */
	private void addMainFragment() {
		FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes any fragment already in the container. Because this runs on every
        // onCreate, including recreation, a restored fragment is swapped for a new one.
        transaction.replace(R.id.flCommentList, ReservationManagerMainFragment.initFragments(), "ReservationManagerActivity");
        transaction.commit();
	}
}
