/*
 * Hosts a two-page view pager of InsertFragment lists, one for accepted and one for waiting
 * conversations, and shows the agent's online or offline status as the left navigation icon. The
 * live instance is kept in a static field so other code can reach it. Status changes come from the
 * action_online broadcast, from the automatic switch to online in onResume, and from the left-icon
 * popup. Each successful change updates the icon and refreshes every page's listAdapter; the popup
 * and onResume paths also update the saved user info and chat login.
 */
package com.wellatra.chat.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.easemob.easeui.R;
import com.wellatra.base.MCSApplication;
import com.wellatra.base.fragment.base.BaseFragment;
import com.wellatra.base.fragment.base.BaseViewPagerFragment;
import com.wellatra.base.utils.BroadCastUtilNews;
import com.wellatra.base.utils.PopuWindowUtils;
import com.wellatra.base.utils.RequestUtils;
import com.wellatra.base.utils.UserInfoUtils;
import com.wellatra.base.vo.UserInfoVO;
import com.wellatra.chat.utils.ChatIntentUtils;
import com.wellatra.chat.utils.ChatUtils;
import com.wellatra.chat.utils.NotifyUtils;

public class MicroClientServiceMainFragment extends BaseViewPagerFragment {

	/**
	 * Set in onCreate and cleared in onDestroy. getInstance returns null when no instance is
	 * alive.
	 */
	private static MicroClientServiceMainFragment sInstance;
	
	/**
	 * Public counters set from outside and rendered by updateTabTitles, which clamps them at zero.
	 */
	public int acceptedCount;
	public int waitingCount;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		sInstance = this;
		super.onCreate(savedInstanceState);
    	// Unregistered in onDestroy. The broadcast forces the online icon and refreshes each
    	// page's list.
    	BroadCastUtilNews.register(this, "action_online", new BroadCastUtilNews.OnRisterLiseter() {
			
			@Override
			public void onBroadcastReceived() {
				naviBar.setLeftIcon(R.drawable.online);
				int size = fragments.size();
				for (int i = 0; i < size; i++) {
					// The cast holds because createFragment only builds InsertFragment pages.
					if (((InsertFragment) fragments.get(i)).listAdapter != null) {
						((InsertFragment) fragments.get(i)).listAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}
	
	@Override
	public void onDestroy() {
		BroadCastUtilNews.unregister(this, "action_online");
		super.onDestroy();
		sInstance = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// isClickHomeKeyOnline is cleared at once, while isStartApp is only cleared after the
		// request finishes. A user whose saved status is offline is left offline, and the method
		// returns before the icon update at the end.
		if (MCSApplication.getInstance().isClickHomeKeyOnline || MCSApplication.getInstance().isStartApp) {
			//此时设为在线
			MCSApplication.getInstance().isClickHomeKeyOnline = false;
			final UserInfoVO vo = MCSApplication.getInstance().getUserInfo();
			if (vo.isOffline) {
				return;
			}
			RequestUtils.setAccountStatusOnline(baseActivity, true, new RequestUtils.OnRequestOverListener() {
				@Override
				public void onRequestOver(boolean isSuccess, String msg) {
					if (isSuccess) {//设为在线
						baseActivity.hideProgressBar();
						vo.isOffline = false;
						UserInfoUtils.saveUserInfo(vo);
						naviBar.setLeftIcon(vo.isOffline ? R.drawable.offline : R.drawable.online);
						int size = fragments.size();
						for (int i = 0; i < size; i++) {
							if (((InsertFragment) fragments.get(i)).listAdapter != null) {
								((InsertFragment) fragments.get(i)).listAdapter.notifyDataSetChanged();
							}
						}
						// Chat login is only attempted if the chat connection is not already
						// online.
						if (!ChatUtils.isChatOnline()) {
							ChatUtils.loginChat(baseActivity, MCSApplication.getInstance().getUserInfo().hxAccount, MCSApplication.getInstance().getUserInfo().hxPassWord, false, null);
						}
					} else {
						baseActivity.hideProgressBar();
						baseActivity.showToast(msg);
					}
					MCSApplication.getInstance().isStartApp = false;
				}
			});
		}
		// Reapplies the icon from the stored status on every resume that gets this far.
		naviBar.setLeftIcon(MCSApplication.getInstance().getUserInfo().isOffline ? R.drawable.offline : R.drawable.online);
	}

	public static MicroClientServiceMainFragment getInstance() {
		return sInstance;
	}

	public static MicroClientServiceMainFragment newInstance() {
		return new MicroClientServiceMainFragment();
	}

	public void updateTabTitles() {
		// Negative counts show as zero: a waitingCount of -1 gives the title with (0).
		if (acceptedCount < 0) {
			acceptedCount = 0;
		}
		if (waitingCount < 0) {
			waitingCount = 0;
		}
		setTabTitles(new String[]{"已接入(" + acceptedCount + ")", "等待接入(" + waitingCount + ")"});
	}

	@Override
	protected void onNaviLeftClick(View view) {
		//设为在线或离线
		PopuWindowUtils.showOnlineStatusPopup(baseActivity, getView(), !MCSApplication.getInstance().getUserInfo().isOffline, new PopuWindowUtils.OnPopupItemClickLister() {
			
			@Override
			public void onItemSelected(int position) {
				final UserInfoVO vo = MCSApplication.getInstance().getUserInfo();
				if ((vo.isOffline && position == 1) || (!vo.isOffline && position == 0)) {//选中的状态与当前状态相同，则do nothing
					return;
				}
				baseActivity.showProgressBar();
				RequestUtils.setAccountStatus(baseActivity, new RequestUtils.OnRequestOverListener() {
					@Override
					public void onRequestOver(boolean isSuccess, String msg) {
						if (isSuccess) {
							baseActivity.hideProgressBar();
							baseActivity.showToast(msg);
							// The local flag is only flipped after the server confirms. Going
							// offline logs out of chat at once; going online logs back in when a
							// chat account is present.
							vo.isOffline = !vo.isOffline;
							UserInfoUtils.saveUserInfo(vo);
							naviBar.setLeftIcon(vo.isOffline ? R.drawable.offline : R.drawable.online);
							int size = fragments.size();
							for (int i = 0; i < size; i++) {
								if (((InsertFragment) fragments.get(i)).listAdapter != null) {
									((InsertFragment) fragments.get(i)).listAdapter.notifyDataSetChanged();
								}
							}
							if (vo.isOffline) {
								ChatUtils.logoutChatNow();
							} else {
								if (!TextUtils.isEmpty(vo.hxAccount)) {
									ChatUtils.loginChat(baseActivity, vo.hxAccount, vo.hxPassWord, true, null);
								}
							}
						} else {
							baseActivity.hideProgressBar();
							baseActivity.showToast(msg);
						}
					}
				});
			}
		});
	}

	@Override
	protected void onNaviRightClick(View view) {
		//跳往消息历史
		if (fragments != null && fragments.size() > 0) {
			// The unread count is read from the first page and stored globally before the history
			// screen opens; nothing happens before the pages exist.
			MCSApplication.getInstance().mUnreadNumVO.unreadNum = ((InsertFragment) fragments.get(0)).getUnreadCountExcluding(-1);
			ChatIntentUtils.startMsgHistoryActivity(baseActivity);
		}
	}

	@Override
	protected String[] getPageTitles() {
		return new String[]{"已接入", "等待接入"};
	}

	@Override
	protected int getPageCount() {
		return 2;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViewPager();

		naviBar.setTitle(baseActivity.getString(R.string.micro_client_server));
		naviBar.setRightIcon(R.drawable.msg_history);
		naviBar.setLeftIcon(MCSApplication.getInstance().getUserInfo().isOffline ? R.drawable.offline : R.drawable.online);
	}

	@Override
	protected BaseFragment createFragment(int position) {
		InsertFragment fragment = null;
		switch (position) {
		case 0:
			fragment = InsertFragment.newInstance(true);//true已接入
			break;
		case 1:
			fragment = InsertFragment.newInstance(false);//false 等待接入
			break;
		}
		return fragment;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Forwards visibility only to the page currently shown, and only once the pages exist.
		if (fragments != null) {
			((InsertFragment) fragments.get(viewPager.getCurrentItem())).onUserVisibleChanged(isVisibleToUser);
		}

		NotifyUtils.updateMainFragmentVisible(this, isVisibleToUser);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.base_viewpager_fragement;
	}

	@Override
	protected ViewPager createViewPager() {
		// Uses getView(), so this only works after the view has been created.
		return (ViewPager) getView().findViewById(R.id.viewpager1);
	}
	
}
