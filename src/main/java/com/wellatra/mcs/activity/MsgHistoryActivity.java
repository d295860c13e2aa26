/*
 * Hosts the message history list by placing a MsgHistoryFragment into the shared fragment layout.
 */
package com.wellatra.mcs.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.fragment.MsgHistoryFragment;
import com.wellatra.mcs.fragment.base.BaseFragment;

/**
 * 历史消息界面
 */
public class MsgHistoryActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_fragment);
		loadHistoryFragment();
	}

	/**
	 * 加载历史消息界面
	 */
	private void loadHistoryFragment() {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// A fragment already registered under this activity's simple name is reused, such as one
		// restored by the fragment manager after recreation; otherwise a fresh instance is built.
		// Either way it is put into flCommentList under that same tag.
		BaseFragment bf =(BaseFragment) manager
				.findFragmentByTag(MsgHistoryActivity.class.getSimpleName());
		if(bf == null){
		    bf = MsgHistoryFragment.newInstance();
		}
		
		transaction.replace(R.id.flCommentList, bf,
				MsgHistoryActivity.class.getSimpleName());
		transaction.commit();
	}
}
