/*
 * Hosts the chat record search by building a MsgSearcherFragment from the launching intent and
 * placing it in the shared fragment layout.
 */
package com.wellatra.mcs.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.wellatra.mcs.R;
import com.wellatra.mcs.activity.base.BaseActivity;
import com.wellatra.mcs.fragment.MsgSearcherFragment;

/**
 * 聊天记录搜索界面
 */
public class MsgSearcherActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_fragment);
		loadSearcherFragment();
	}
	
	 private void loadSearcherFragment(){
		 FragmentManager manager = getSupportFragmentManager();
		 FragmentTransaction transaction = manager.beginTransaction();
		 // A new fragment is built on every call, with false as its first argument and the
		 // "key_word" and "from_id" extras, which are null when the intent lacks them.
		 MsgSearcherFragment fragment = MsgSearcherFragment.newInstance(false, getIntent().getStringExtra("key_word"), getIntent().getStringExtra("from_id"));
		 transaction.replace(R.id.flCommentList,
		 fragment ,MsgSearcherActivity.class.getSimpleName());
		 transaction.commit();
	}
}
