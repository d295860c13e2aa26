/*
 * Hosts the chat screen by placing a new ReplyChatMainFragment into the shared fragment layout.
 */
package com.wellatra.mcs.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.fragment.ReplyChatMainFragment;

/**
 * 聊天界面
 */
public class ReplyChatActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_fragment);
		loadChatFragment();
	}

	/**
	 * 加载聊天界面
	 */
	private void loadChatFragment() {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// Replace removes whatever fragment flCommentList holds, so a recreated activity shows a
		// fresh instance tagged with this activity's simple name instead of reusing a restored
		// one.
		transaction.replace(R.id.flCommentList, ReplyChatMainFragment.newInstance(),
				ReplyChatActivity.class.getSimpleName());
		transaction.commit();
	}
}
