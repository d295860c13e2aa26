/*
 * Store-selection screen: it hosts a single ChooseMenStoreFragment in fragment_container, keeps it
 * in a public field, and sets the navigation bar title and back icon.
 */
package com.wellatra.customertoshop.activity.custoshop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wellatra.base.activity.base.BaseActivity;
import com.wellatra.customertoshop.R;
import com.wellatra.customertoshop.fragment.custoshop.ChooseMenStoreFragment;

public class ChooseMenStoreActivity extends BaseActivity {
	
	public ChooseMenStoreFragment menStoreFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose);
		// After recreation the FragmentManager has already restored the fragment, so it is reused;
		// adding a new one would place a second copy in the container.
		Fragment existing = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		if (existing instanceof ChooseMenStoreFragment) {
			menStoreFragment = (ChooseMenStoreFragment) existing;
		} else {
			menStoreFragment = new ChooseMenStoreFragment();
			addFragment(menStoreFragment);
		}
		mNaviBarHelper.setTitle("选择门店");
		mNaviBarHelper.init();
		mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
	}

	/**
	 * 添加 Fragment
	 */

	public void addFragment(Fragment fragment) {

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.fragment_container, fragment);
		// Unlike commit, this does not throw if the activity's state has already been saved, but
		// the change can then be lost on restore.
		fragmentTransaction.commitAllowingStateLoss();

	}
	
}
