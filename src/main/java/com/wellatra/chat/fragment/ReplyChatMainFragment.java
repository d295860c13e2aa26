/*
 * Hosts two quick-reply pages in a view pager: personal replies at index 0 and common replies at
 * index 1, each a ReplyChatFragment. The page shown last is remembered between openings. onDestroy
 * saves the current pager item to shared preferences, and getDefaultPosition reads it back as the
 * starting page. A static field holds the live instance from onCreate until onDestroy.
 */
package com.wellatra.chat.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.easemob.easeui.R;
import com.wellatra.base.fragment.base.BaseFragment;
import com.wellatra.base.fragment.base.BaseViewPagerFragment;
import com.wellatra.base.utils.IntentUtils;
import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.common.utils.SharedPreferencesUtils;

public class ReplyChatMainFragment extends BaseViewPagerFragment {

	public static ReplyChatMainFragment initFragments() {
		return new ReplyChatMainFragment();
	}
	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while a fragment is alive.
	 */
	private static ReplyChatMainFragment instance;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		instance = this;
		setRecycleFragment(true);
		super.onCreate(savedInstanceState);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void initTabStrip() {
		super.initTabStrip();
		tabStrip.setIndicatorOffset(DisplayUtils.dp2px(activity, 50));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onDestroy() {
		instance = null;
		if (viewPager != null) {
			// Saved before super.onDestroy, and only when the pager exists. getDefaultPosition
			// reads the same key back.
			SharedPreferencesUtils.saveInt("key_reply_chat_index",
					viewPager.getCurrentItem()); // 保存当前页
		}
		super.onDestroy();
	}

	/**
	 * 导航栏右侧按钮
	 */
	@Override
	protected void onNaviRightClick(View view) {
		IntentUtils.openMaintainRightsSearch(activity);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String[] getPageTitles() {
		return new String[] { "个人回复", "公共回复" };
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected int getPageCount() {
		return 2;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected int getDefaultPosition() {
		return SharedPreferencesUtils.getInt("key_reply_chat_index");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initNavi();
		navBar.setTitle("选择快捷回复");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected BaseFragment createFragment(int index) {
		ReplyChatFragment fragment = null;
		// Only indexes 0 and 1 create a page. Any other index returns null, and getPageCount keeps
		// the index within that range.
		switch (index) {
		case 0:
			fragment = ReplyChatFragment.newInstance(false);
			break;
		case 1:
			fragment = ReplyChatFragment.newInstance(true);
			break;
		}
		return fragment;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.reservation_viewpager_fragement;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected ViewPager createViewPager() {
		// getView() must already return the view inflated from getLayoutId, so this works only
		// after the view is created.
		return (ViewPager) getView().findViewById(R.id.viewpagerReservation);
	}
}
