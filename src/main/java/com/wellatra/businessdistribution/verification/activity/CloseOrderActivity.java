/*
 * Shows two tabs, each a CloseOrderFragment, told apart only by the boolean "hxStatus" argument:
 * false for the pending tab and true for the verified tab. onCreate sets up the navigation bar,
 * and its right-hand text opens SelfCloseOrderActivity. In getTabFragments, restoreFragments runs
 * first and picks up fragments the FragmentManager already holds. New fragments are therefore
 * built only for slots that are still empty, so a recreated activity keeps its existing pages
 * instead of stacking duplicates.
 */
package com.wellatra.businessdistribution.verification.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.wellatra.base.activity.base.TabActivity;
import com.wellatra.businessdistribution.R;
import com.wellatra.businessdistribution.verification.fragment.CloseOrderFragment;

import java.util.List;

public class CloseOrderActivity extends TabActivity {

	private CloseOrderFragment pendingFragment;
	private CloseOrderFragment verifiedFragment;
	private Fragment[] fragments;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initTabs();
	}

	private void initTabs() {
		mNaviBarHelper.setDefaultStyle();
		mNaviBarHelper.setLeftIcon(R.drawable.icon_shop_back);
		mNaviBarHelper.setTitleRes(R.string.text_close_cancel_order);
		mNaviBarHelper.setRightText(getString(R.string.text_close),getResources().getColor(R.color.font_blue));
	}

	@Override
	protected void onNaviRightClick(View v) {
		startActivity(new Intent(this, SelfCloseOrderActivity.class));
	}

	@Override
	protected String[] getTabTitles() {
		return getResources().getStringArray(R.array.close_order_title_array);
	}

	/**
	 * Returns the pending and verified fragments in that order, so index 0 is pending and index 1
	 * is verified, matching currentPosition.
	 */
	@Override
	protected Fragment[] getTabFragments() {
		restoreFragments();
		if(pendingFragment == null) {
			pendingFragment = new CloseOrderFragment();
			Bundle prepareBundle = new Bundle();
			prepareBundle.putBoolean("hxStatus",false);
			// Only the fragment whose tab equals currentPosition gets "first" set to true. For
			// example, currentPosition 1 marks just the verified fragment.
			if(currentPosition == 0) {//待核销
				prepareBundle.putBoolean("first",true);
			}
			pendingFragment.setArguments(prepareBundle);
		}

		if(verifiedFragment == null) {
			verifiedFragment = new CloseOrderFragment();
			Bundle alreadyBundle = new Bundle();
			alreadyBundle.putBoolean("hxStatus",true);
			if(currentPosition == 1) {//已核销
				alreadyBundle.putBoolean("first",true);
			}
			verifiedFragment.setArguments(alreadyBundle);
		}

		// The array is rebuilt on every call from the two fields, which may hold restored or newly
		// created fragments.
		fragments = new Fragment[] { pendingFragment, verifiedFragment };
		return fragments;
	}

	@Override
	protected int getOffscreenPageLimit() {
		return 2;
	}

	/**
	 * 根据fragment的hxStatus参数，找回FragmentManager中已存在的fragment，并重新赋值。
	 */
	private void restoreFragments() {
		// Scans every fragment the manager holds and sorts each CloseOrderFragment into a field by
		// its "hxStatus" argument.
		List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
		boolean noDisplay;
		if(fragmentList != null && fragmentList.size() != 0){
			for(Fragment fg : fragmentList){
				if(fg instanceof CloseOrderFragment){
					CloseOrderFragment fragment = (CloseOrderFragment)fg;
					Bundle bundle = fragment.getArguments();
					noDisplay = false;
					// A fragment with no arguments counts as pending. If two fragments share a
					// status, the later one in the list overwrites the earlier.
					if(bundle != null) {
						noDisplay = bundle.getBoolean("hxStatus");
					}
					if(noDisplay) {
						verifiedFragment = fragment;
					} else {
						pendingFragment = fragment;
					}
				}
			}
		}
	}
}
